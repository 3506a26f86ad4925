/*
 * Stand-in for the ad service of Google Play services, which cannot run here: the device's ad settings.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    /** The device's ad settings; null on a device without the ad service. */
    public static Info deviceInfo = null;

    /**
     * Unlike Play services, which throws IllegalStateException on the main thread, this stub
     * answers on any thread and ignores the context.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (deviceInfo == null) {
            throw new IOException("The ad service is missing");
        }

        return deviceInfo;
    }

    public static class Info {
        private final String mId;
        private final boolean mLimitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.mId = id;
            this.mLimitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return this.mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.mLimitAdTrackingEnabled;
        }
    }
}
