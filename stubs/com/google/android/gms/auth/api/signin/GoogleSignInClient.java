/*
 * Stand-in for the sign-in service of Google Play services, which cannot run here: a game's
 * client for signing in and out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;

public class GoogleSignInClient {
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.mOptions = options;
    }

    public GoogleSignInOptions getApiOptions() {
        return this.mOptions;
    }

    /** Signs in without a screen. */
    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.signIn(this.mOptions.getScopeArray(), CommonStatusCodes.SIGN_IN_REQUIRED);
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.SIGN_IN").putParcelableArrayListExtra(GoogleSignIn.EXTRA_SCOPES, new ArrayList<>(Arrays.asList(this.mOptions.getScopeArray())));
    }

    /**
     * This stub only clears its static account and returns a finished task, whereas Play services
     * signs out through its service.
     */
    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
