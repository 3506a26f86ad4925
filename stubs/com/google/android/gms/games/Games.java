/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: the game's
 * player, achievements and leaderboards on the server, and the clients that reach them.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    /** The player of the signed-in account, or null when there is none. */
    public static Player player = null;
    /** The game's achievements as they stand on the server. */
    public static final List<Achievement> achievements = new ArrayList<>();
    /** How many of the next achievement loads come back stale. */
    public static int staleLoads = 0;
    /** The best score submitted to each leaderboard, by its id. */
    public static final Map<String, Long> bestScores = new HashMap<>();
    /** The view that Games popups attach to. */
    public static View viewForPopups = null;

    /**
     * The activity and account are ignored, with no check on either, unlike Play services.
     */
    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }
}
