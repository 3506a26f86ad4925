/*
 * Each method matches a GameCenter static method of the same name and arguments, so a new call has
 * to be added to both and to every implementation. GameCenter.create() builds the single
 * implementation in use, and the activity lifecycle reaches it through GameCenter in Android's
 * order: start, resume, pause, stop, destroy.
 */
package com.evriren.game_center;

import android.content.Intent;

import com.evriren.AMTActivity;

/**
 * What a game center implementation offers the engine, through GameCenter's static methods.
 */
public interface GameCenter_impl_base {
    boolean isSupported();

    boolean login();

    boolean silentLogin();

    boolean logout();

    boolean isLoggedIn();

    String getPlayerName();

    String getPlayerId();

    String getPlayerEmail();

    /**
     * This is the native core's own value, handed back unchanged in AMTRoot callbacks, as the
     * trailing 7 in GameCenterTest's LOGGED_IN shows.
     */
    void setLoggedInStatusCallbackAddress(long callbackAddress);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(AMTActivity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean requestFriends(long callbackId);

    boolean saveData(byte[] bytes, String key, long callbackId);

    boolean loadData(String occasion, long callbackId);

    boolean loadAchievements(long callbackAddress);

    boolean updateAchievementProgress(String achievementId, double percentage, long callbackAddress);

    boolean showAchievementsUI();

    boolean submitScoreToLeaderboard(long score, String leaderboardId);

    boolean showLeaderboardsUI(String leaderboardId);

    boolean isUIVisible();

    void loadAdvertisingId(GameCenter.AdvertisingIdListener listener);

    void setWithEmailRequest(boolean isNeedEmailRequest);
}
