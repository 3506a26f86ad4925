/*
 * Stand-in for the sign-in service of Google Play services, which cannot run here: a Google
 * account with the scopes granted to the game.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.List;

public class GoogleSignInAccount {
    private final String mId;
    private final String mEmail;
    final List<Scope> mGrantedScopes;

    public GoogleSignInAccount(String id, String email, Scope... grantedScopes) {
        this.mId = id;
        this.mEmail = email;
        this.mGrantedScopes = Arrays.asList(grantedScopes);
    }

    public String getId() {
        return this.mId;
    }

    /**
     * Returns the email even without the email scope, whereas Play services then gives null.
     */
    public String getEmail() {
        return this.mEmail;
    }
}
