/*
 * Holds one implementation in sImpl and passes every call and lifecycle event to it, returning its
 * answer unchanged. create() has to run first: until it has, sImpl is null and every other method
 * throws NullPointerException. The boolean calls answer whether a request was taken on, and
 * sign-in and achievement results reach the native core later through AMTRoot.
 */
package com.evriren.game_center;

import android.content.Intent;

import com.evriren.AMTActivity;

/**
 * The engine's entry to the game center. The native core calls these static methods through JNI,
 * and each hands on to the implementation that AMTActivity has created.
 */
public class GameCenter {
    /**
     * Replaced by each create(), so a relaunched activity gets a new implementation, and an
     * address set on the old one is lost.
     */
    private static GameCenter_impl_base sImpl = null;

    public interface AdvertisingIdListener {
        void onGotAdvertisingId(String advertisingId);
    }

    /**
     * Called by AMTActivity.onCreate, once AMTActivity.get() answers.
     */
    public static void create() {
        sImpl = new GameCenter_impl_google();
    }

    public static boolean isSupported() {
        return sImpl.isSupported();
    }

    public static boolean login() {
        return sImpl.login();
    }

    /**
     * The outcome comes through onGameCenterLoggedInStatusChanged with the address from
     * setLoggedInStatusCallbackAddress, so set that first. In the tests, true only means the
     * attempt started, because a failed sign-in still arrives as logged out.
     */
    public static boolean silentLogin() {
        return sImpl.silentLogin();
    }

    public static boolean logout() {
        return sImpl.logout();
    }

    public static boolean isLoggedIn() {
        return sImpl.isLoggedIn();
    }

    public static String getPlayerName() {
        return sImpl.getPlayerName();
    }

    /**
     * In the tests this is the player id, then | and the account id when the two differ. Player g1
     * with account 77 gives g1|77, and with account g1 just g1.
     */
    public static String getPlayerId() {
        return sImpl.getPlayerId();
    }

    public static String getPlayerEmail() {
        return sImpl.getPlayerEmail();
    }

    public static void setLoggedInStatusCallbackAddress(long callbackAddress) {
        sImpl.setLoggedInStatusCallbackAddress(callbackAddress);
    }

    public static void onStart() {
        sImpl.onStart();
    }

    public static void onResume() {
        sImpl.onResume();
    }

    public static void onPause() {
        sImpl.onPause();
    }

    public static void onStop() {
        sImpl.onStop();
    }

    public static void onDestroy(AMTActivity activity) {
        sImpl.onDestroy(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        sImpl.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean requestFriends(long callbackId) {
        return sImpl.requestFriends(callbackId);
    }

    public static boolean saveData(byte[] bytes, String key, long callbackId) {
        return sImpl.saveData(bytes, key, callbackId);
    }

    public static boolean loadData(String occasion, long callbackId) {
        return sImpl.loadData(occasion, callbackId);
    }

    /**
     * While one load is pending, a second call returns false. The outcome arrives through
     * onGameCenterLoadAchievementsComplete with callbackAddress.
     */
    public static boolean loadAchievements(long callbackAddress) {
        return sImpl.loadAchievements(callbackAddress);
    }

    /**
     * percentage is a fraction: in the tests, 0.5 on an achievement of 10 steps sets it to 5
     * steps.
     */
    public static boolean updateAchievementProgress(String achievementId, double percentage, long callbackAddress) {
        return sImpl.updateAchievementProgress(achievementId, percentage, callbackAddress);
    }

    /**
     * While a games screen is open, this and showLeaderboardsUI return false until that screen's
     * result comes back through onActivityResult.
     */
    public static boolean showAchievementsUI() {
        return sImpl.showAchievementsUI();
    }

    public static boolean submitScoreToLeaderboard(long score, String leaderboardId) {
        return sImpl.submitScoreToLeaderboard(score, leaderboardId);
    }

    public static boolean showLeaderboardsUI(String leaderboardId) {
        return sImpl.showLeaderboardsUI(leaderboardId);
    }

    public static boolean isUIVisible() {
        return sImpl.isUIVisible();
    }

    public static void loadAdvertisingId(AdvertisingIdListener listener) {
        sImpl.loadAdvertisingId(listener);
    }

    /**
     * Takes effect on the next sign-in, which then also asks for the email so that getPlayerEmail
     * can return it.
     */
    public static void setWithEmailRequest(boolean isNeedEmailRequest) {
        sImpl.setWithEmailRequest(isNeedEmailRequest);
    }
}
