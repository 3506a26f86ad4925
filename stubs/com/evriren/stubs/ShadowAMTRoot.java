/*
 * Stand-in for the engine's native core, which is a whole engine and is not rebuilt here: a
 * Robolectric shadow of AMTRoot (named in robolectric.properties). It records each callback with
 * its arguments, for runs and tests to read, and logs it.
 */
package com.evriren.stubs;

import android.util.Log;

import com.evriren.AMTRoot;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike AMTRoot, whose methods are native, these only record and log the call, and nothing
 * reaches the engine's native code.
 */
@Implements(AMTRoot.class)
public class ShadowAMTRoot {
    /** Each callback as its name and its arguments, e.g. "onGameCenterLoggedInStatusChanged[true, false, 7]". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void onGameCenterLoggedInStatusChanged(boolean loggedIn, boolean isCanceled, long callbackAddress) {
        record("onGameCenterLoggedInStatusChanged", loggedIn, isCanceled, callbackAddress);
    }

    @Implementation
    protected static void onGameCenterLoadAchievementsComplete(boolean success, String[] ids, String[] titles, String[] descs, double[] progresses, boolean[] completes, boolean[] hiddens, long callbackAddress) {
        record("onGameCenterLoadAchievementsComplete", success, ids, titles, descs, progresses, completes, hiddens, callbackAddress);
    }

    @Implementation
    protected static void onGameCenterAchievementUpdated(boolean success, String achievementId, long callbackAddress) {
        record("onGameCenterAchievementUpdated", success, achievementId, callbackAddress);
    }

    private static void record(String name, Object... args) {
        String call = name + Arrays.deepToString(args);
        Log.i("AMTRoot", call);
        calls.add(call);
    }
}
