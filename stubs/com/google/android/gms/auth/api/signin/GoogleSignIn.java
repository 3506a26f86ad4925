/*
 * Stand-in for the sign-in service of Google Play services, which cannot run here: the device's
 * Google account and the account last signed in to the game.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;

public final class GoogleSignIn {
    static final String EXTRA_SCOPES = "scopes";
    /** The Google account set up on the device, or null when there is none. */
    public static GoogleSignInAccount deviceAccount = null;
    /** The account last signed in to the game, kept until it signs out. */
    public static GoogleSignInAccount lastSignedInAccount = null;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.mGrantedScopes.containsAll(Arrays.asList(scopes));
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The sign-in screen's result. The screen answers with the intent that opened it, which names
     * the scopes asked for, or with null data when the player backed out (12501, cancelled).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Play services reads the account that the sign-in screen returned in the data. This stub
        // instead signs deviceAccount in here, with the scopes the intent carries.
        ArrayList<Scope> scopes = data != null ? data.getParcelableArrayListExtra(EXTRA_SCOPES) : null;
        return signIn(scopes != null ? scopes.toArray(new Scope[0]) : null, 12501);
    }

    /**
     * Signs the device account in with the scopes, or fails with the status when there is no
     * account or no scopes were asked for.
     */
    static Task<GoogleSignInAccount> signIn(Scope[] scopes, int failureStatusCode) {
        if (deviceAccount == null || scopes == null) {
            return Tasks.forException(new ApiException(new Status(failureStatusCode)));
        }

        lastSignedInAccount = new GoogleSignInAccount(deviceAccount.getId(), deviceAccount.getEmail(), scopes);
        return Tasks.forResult(lastSignedInAccount);
    }
}
