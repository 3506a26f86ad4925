/*
 * Stand-in for Google Play services, which cannot run here: the device's Play services status.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    /** The device's Play services status. */
    public static int status = ConnectionResult.SUCCESS;

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // Always gives a dialog, even for an error code that is not user-resolvable, where Play
        // services gives null.
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("Google Play services unavailable: status " + errorCode);
        return dialog;
    }
}
