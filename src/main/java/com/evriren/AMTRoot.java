/*
 * Declares native methods only, so each call runs code from the engine's native library and fails
 * with UnsatisfiedLinkError when that library is not loaded. The achievement arrays are parallel:
 * entry i of each describes the same achievement.
 */
package com.evriren;

/**
 * The engine's native core. The core calls GameCenter through JNI and gets every result back
 * through these callbacks, on the game thread, with the callback address that it handed in.
 */
public class AMTRoot {
    public static native void onGameCenterLoggedInStatusChanged(boolean loggedIn, boolean isCanceled, long callbackAddress);

    public static native void onGameCenterLoadAchievementsComplete(boolean success, String[] ids, String[] titles, String[] descs, double[] progresses, boolean[] completes, boolean[] hiddens, long callbackAddress);

    public static native void onGameCenterAchievementUpdated(boolean success, String achievementId, long callbackAddress);
}
