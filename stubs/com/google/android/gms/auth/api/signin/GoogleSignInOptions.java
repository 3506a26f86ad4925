/*
 * Stand-in for the sign-in service of Google Play services, which cannot run here: the scopes
 * that a game asks for.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps only a set of scopes, which the Builder copies and extends one per request call; Google's
 * class also holds other sign-in settings.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(Collections.singleton(new Scope("https://www.googleapis.com/auth/games_lite")));
    private final Set<Scope> mScopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.mScopes = scopes;
    }

    public Scope[] getScopeArray() {
        return this.mScopes.toArray(new Scope[0]);
    }

    public static final class Builder {
        private final Set<Scope> mScopes;

        public Builder(GoogleSignInOptions options) {
            this.mScopes = new LinkedHashSet<>(options.mScopes);
        }

        public Builder requestId() {
            this.mScopes.add(new Scope("openid"));
            return this;
        }

        public Builder requestProfile() {
            this.mScopes.add(new Scope("profile"));
            return this;
        }

        public Builder requestEmail() {
            this.mScopes.add(new Scope("email"));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this.mScopes);
        }
    }
}
