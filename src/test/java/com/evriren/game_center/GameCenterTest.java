/*
 * Exercises GameCenter under Robolectric against the GoogleSignIn, Games and AdvertisingIdClient
 * classes it seeds, and checks both the boolean answers and the native callbacks in
 * ShadowAMTRoot.calls. start() registers callback address 7, which is why LOGGED_IN and LOGGED_OUT
 * end in 7. Every call's effects are asserted only after idle(), because the work is posted to
 * other threads.
 */
package com.evriren.game_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evriren.AMTActivity;
import com.evriren.stubs.ShadowAMTRoot;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    /**
     * The string ShadowAMTRoot records for a status change: loggedIn, isCanceled, then the address
     * 7.
     */
    static final String LOGGED_IN = "onGameCenterLoggedInStatusChanged[true, false, 7]";
    static final String LOGGED_OUT = "onGameCenterLoggedInStatusChanged[false, false, 7]";
    private ActivityController<AMTActivity> controller;
    /**
     * Written by the listener in loadAdvertisingId, which resets it to null first. A null result
     * therefore means the listener was never called, while "" means an empty id.
     */
    private String advertisingId;

    /** The device and the game's server: an account, a player and three achievements. */
    @Before
    public void setUp() {
        // Statics of these classes keep their values from the previous test in the run, so every
        // one is reset here.
        ShadowAMTRoot.calls.clear();
        GoogleApiAvailability.status = ConnectionResult.SUCCESS;
        GoogleSignIn.deviceAccount = new GoogleSignInAccount("77", "ada@example.com");
        GoogleSignIn.lastSignedInAccount = null;
        Games.player = new Player("g1", "Ada");
        Games.achievements.clear();
        // The load test reads these back as a1 at progress 0.3, a2 hidden and a3 complete.
        Games.achievements.add(new Achievement("a1", "Walker", "Walk ten steps", 1, 10, 3, 1));
        Games.achievements.add(new Achievement("a2", "Secret", "Find the door", 0, 0, 0, 2));
        Games.achievements.add(new Achievement("a3", "Hello", "Start the game", 0, 0, 0, 0));
        Games.staleLoads = 0;
        Games.bestScores.clear();
        AdvertisingIdClient.deviceInfo = new AdvertisingIdClient.Info("ad-1", false);
    }

    /** Runs what the main thread and then the game thread have been posted. */
    public static void idle() {
        // Runs the main looper first, then every looper Robolectric tracks, AMTActivity's
        // GameThread among them.
        shadowOf(Looper.getMainLooper()).idle();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /** Launches AMTActivity and registers the native core's logged-in status callback. */
    ShadowActivity start() {
        // setup() drives create, start, postCreate, resume and visible, so GameCenter.create(),
        // onStart and onResume have all run when it returns.
        this.controller = Robolectric.buildActivity(AMTActivity.class).setup();
        // This comes after setup() because onCreate's GameCenter.create() makes a new
        // implementation that has no address yet.
        GameCenter.setLoggedInStatusCallbackAddress(7L);
        return shadowOf(this.controller.get());
    }

    ShadowActivity startSignedIn() {
        ShadowActivity activity = this.start();
        assertTrue(GameCenter.silentLogin());
        idle();
        assertTrue(GameCenter.isLoggedIn());
        // Drops this sign-in's LOGGED_IN so that each test asserts only its own callbacks.
        ShadowAMTRoot.calls.clear();
        return activity;
    }

    @Test
    public void startChecksServicesAndRestoresThePlayer() {
        // A sign-in left from an earlier session, so start() alone restores the player without
        // login.
        GoogleSignIn.lastSignedInAccount = GoogleSignIn.deviceAccount;
        this.start();
        idle();
        assertTrue(GameCenter.isSupported());
        assertTrue(GameCenter.isLoggedIn());
        assertEquals("Ada", GameCenter.getPlayerName());

        GoogleApiAvailability.status = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        // Going through pause and resume makes the implementation check Play services again, now
        // with the update-required status.
        this.controller.pause().resume();
        assertFalse(GameCenter.isSupported());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginSignsInThroughTheSignInScreenAndBackingOutLogsOut() {
        ShadowActivity activity = this.start();
        assertTrue(GameCenter.login());
        ShadowActivity.IntentForResult screen = activity.getNextStartedActivityForResult();
        assertEquals(12014, screen.requestCode);
        // Null data is the player backing out. GoogleSignIn fails with 12501, and the native core
        // hears LOGGED_OUT with isCanceled still false.
        activity.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(List.of(LOGGED_OUT), ShadowAMTRoot.calls);

        assertTrue(GameCenter.login());
        screen = activity.getNextStartedActivityForResult();
        // The screen answers with its own intent, whose scopes let GoogleSignIn sign the device
        // account in.
        activity.receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
        idle();
        assertEquals(List.of(LOGGED_OUT, LOGGED_IN), ShadowAMTRoot.calls);
        assertEquals("Ada", GameCenter.getPlayerName());
        // Player id g1 is joined by | to account id 77 because the two differ.
        assertEquals("g1|77", GameCenter.getPlayerId());
        assertSame(this.controller.get().getMainView(), Games.viewForPopups);
    }

    @Test
    public void silentLoginUsesTheLastAccountElseLogsOut() {
        GoogleSignIn.deviceAccount = null;
        this.start();
        assertTrue(GameCenter.silentLogin());
        idle();
        assertEquals(List.of(LOGGED_OUT), ShadowAMTRoot.calls);

        // deviceAccount is still null, so this LOGGED_IN can only come from the remembered
        // account. One that already holds the games scope is used without signing in again.
        GoogleSignIn.lastSignedInAccount = new GoogleSignInAccount("77", null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopeArray());
        assertTrue(GameCenter.silentLogin());
        idle();
        assertEquals(List.of(LOGGED_OUT, LOGGED_IN), ShadowAMTRoot.calls);
    }

    @Test
    public void emailRequestAsksForIdProfileAndEmail() {
        this.start();
        // Set before silentLogin, so that sign-in asks for openid, profile and email as well.
        GameCenter.setWithEmailRequest(true);
        assertTrue(GameCenter.silentLogin());
        idle();
        assertEquals("ada@example.com", GameCenter.getPlayerEmail());
        assertTrue(GoogleSignIn.hasPermissions(GoogleSignIn.lastSignedInAccount, new Scope("openid"), new Scope("profile"), new Scope("email")));
    }

    @Test
    public void logoutAndGamesScreenResult10001SignOut() {
        // First case: logout() reports LOGGED_OUT, empties the player id and clears the remembered
        // account.
        this.startSignedIn();
        assertTrue(GameCenter.logout());
        idle();
        assertEquals(List.of(LOGGED_OUT), ShadowAMTRoot.calls);
        assertEquals("", GameCenter.getPlayerId());
        assertNull(GoogleSignIn.lastSignedInAccount);

        ShadowActivity activity = this.startSignedIn();
        assertTrue(GameCenter.showAchievementsUI());
        idle();
        // Result code 10001 from the achievements screen, delivered through
        // AMTActivity.onActivityResult, leaves the player signed out just as logout() does.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, 10001, null);
        idle();
        assertFalse(GameCenter.isLoggedIn());
        assertNull(GoogleSignIn.lastSignedInAccount);
    }

    @Test
    public void loadAchievementsGivesProgressAndFlags() {
        this.startSignedIn();
        // a1 at 3 of 10 steps gives 3 / 10 = 0.3 and is neither complete nor hidden. a2 comes back
        // hidden and a3 complete, both at 0.0. Each array has one entry per achievement, and the
        // call ends with the address 9.
        assertTrue(GameCenter.loadAchievements(9L));
        idle();
        assertEquals(List.of("onGameCenterLoadAchievementsComplete[true, [a1, a2, a3], [Walker, Secret, Hello], "
                + "[Walk ten steps, Find the door, Start the game], [0.3, 0.0, 0.0], [false, false, true], [false, true, false], 9]"), ShadowAMTRoot.calls);
    }

    @Test
    public void staleAchievementsAreReloadedThreeTimesAndASecondLoadIsRefused() {
        this.startSignedIn();
        Games.staleLoads = 5;
        // staleLoads ends at 1, so four loads ran: the first and three reloads. After those the
        // data is reported as a success anyway.
        assertTrue(GameCenter.loadAchievements(9L));
        // Refused because the load for 9 is pending. The refusal sends no callback, so calls holds
        // a single entry, ending in 9.
        assertFalse(GameCenter.loadAchievements(10L));
        idle();
        assertEquals(1, Games.staleLoads);
        assertEquals(1, ShadowAMTRoot.calls.size());
        assertTrue(ShadowAMTRoot.calls.get(0).startsWith("onGameCenterLoadAchievementsComplete[true, [a1,"));
        assertTrue(ShadowAMTRoot.calls.get(0).endsWith(", 9]"));
    }

    @Test
    public void loadWithoutTheAccountAnswersFalseAndLetsTheNextLoadRun() {
        this.startSignedIn();
        GoogleSignInAccount account = GoogleSignIn.lastSignedInAccount;
        GoogleSignIn.lastSignedInAccount = null;
        // With no account the load answers false at once, yet still sends an empty failure for 9.
        assertFalse(GameCenter.loadAchievements(9L));
        GoogleSignIn.lastSignedInAccount = account;
        Games.staleLoads = 1;
        assertTrue(GameCenter.loadAchievements(10L));
        // staleLoads of 1 makes the load for 10 reload once. The account is gone before idle()
        // runs that reload, so 10 ends as an empty failure even though the call returned true.
        GoogleSignIn.lastSignedInAccount = null;
        idle();
        GoogleSignIn.lastSignedInAccount = account;
        // Accepted, which shows that the failed loads cleared the pending state that refuses a
        // second call in the stale test.
        assertTrue(GameCenter.loadAchievements(11L));
        idle();
        assertEquals(List.of("onGameCenterLoadAchievementsComplete[false, [], [], [], [], [], [], 9]",
                "onGameCenterLoadAchievementsComplete[false, [], [], [], [], [], [], 10]"), ShadowAMTRoot.calls.subList(0, 2));
        assertTrue(ShadowAMTRoot.calls.get(2).startsWith("onGameCenterLoadAchievementsComplete[true, [a1,"));
    }

    @Test
    public void updateAchievementProgressMovesTheServerToTheFraction() {
        this.startSignedIn();
        GameCenter.loadAchievements(9L);
        idle();
        ShadowAMTRoot.calls.clear();
        // 0.5 of a1's 10 steps is 5, up from 3, and the callback carries a1 and the address 11.
        assertTrue(GameCenter.updateAchievementProgress("a1", 0.5, 11L));
        idle();
        assertEquals(5, Games.achievements.get(0).getCurrentSteps());
        assertEquals(List.of("onGameCenterAchievementUpdated[true, a1, 11]"), ShadowAMTRoot.calls);
    }

    @Test
    public void achievementsUIOpensTheAchievementsListAndBlocksAnotherUI() {
        ShadowActivity activity = this.startSignedIn();
        assertTrue(GameCenter.showAchievementsUI());
        idle();
        ShadowActivity.IntentForResult screen = activity.getNextStartedActivityForResult();
        assertEquals(12016, screen.requestCode);
        assertTrue(screen.intent.getAction().endsWith("SHOW_ACHIEVEMENTS"));
        // Refused while the achievements screen is open. receiveResult delivers the result
        // synchronously, so the next call is accepted without idle().
        assertFalse(GameCenter.showLeaderboardsUI(null));
        activity.receiveResult(screen.intent, Activity.RESULT_OK, null);
        assertTrue(GameCenter.showLeaderboardsUI(null));
    }

    @Test
    public void submitScoreKeepsTheBestOnTheServer() {
        this.startSignedIn();
        assertTrue(GameCenter.submitScoreToLeaderboard(100L, "lb"));
        assertTrue(GameCenter.submitScoreToLeaderboard(50L, "lb"));
        assertEquals(Long.valueOf(100L), Games.bestScores.get("lb"));
    }

    @Test
    public void scoreOfZeroAndMissingLeaderboardIdAreRefused() {
        this.startSignedIn();
        assertFalse(GameCenter.submitScoreToLeaderboard(0L, "lb"));
        assertFalse(GameCenter.submitScoreToLeaderboard(10L, ""));
        assertFalse(GameCenter.submitScoreToLeaderboard(10L, null));
        assertTrue(Games.bestScores.isEmpty());
    }

    @Test
    public void leaderboardsUIShowsOneOrAll() {
        ShadowActivity activity = this.startSignedIn();
        assertTrue(GameCenter.showLeaderboardsUI("lb"));
        idle();
        ShadowActivity.IntentForResult one = activity.getNextStartedActivityForResult();
        assertEquals(12017, one.requestCode);
        assertEquals("lb", one.intent.getStringExtra("leaderboardId"));
        // Closing the first screen is needed, or the second show call would be refused.
        activity.receiveResult(one.intent, Activity.RESULT_OK, null);

        // An empty id opens the list of all leaderboards, with no leaderboardId extra.
        assertTrue(GameCenter.showLeaderboardsUI(""));
        idle();
        Intent all = activity.getNextStartedActivityForResult().intent;
        assertNull(all.getStringExtra("leaderboardId"));
        assertTrue(all.getAction().endsWith("LEADERBOARDS"));
    }

    @Test
    public void playerIdAppendsADifferentAccountIdOnly() {
        // A null account id still adds the separator but nothing after it: g1|.
        GoogleSignIn.deviceAccount = new GoogleSignInAccount(null, null);
        this.startSignedIn();
        assertEquals("g1|", GameCenter.getPlayerId());
        GameCenter.logout();

        GoogleSignIn.deviceAccount = new GoogleSignInAccount("g1", null);
        this.startSignedIn();
        assertEquals("g1", GameCenter.getPlayerId());
    }

    @Test
    public void unsupportedDeviceShowsTheErrorAndRefusesCalls() {
        GoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
        // With Play services missing, start() shows the error dialog, and even the remembered
        // account leaves the player logged out.
        GoogleSignIn.lastSignedInAccount = GoogleSignIn.deviceAccount;
        this.start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(GameCenter.login());
        idle();
        assertEquals(List.of(LOGGED_OUT), ShadowAMTRoot.calls);
        assertFalse(GameCenter.isLoggedIn());
        assertFalse(GameCenter.loadAchievements(9L));
        assertFalse(GameCenter.showAchievementsUI());
        assertFalse(GameCenter.submitScoreToLeaderboard(10L, "lb"));
    }

    @Test
    public void callsAreRefusedWhenNotLoggedIn() {
        // Never signed in: every call returns false, none reaches the native core, and a1 stays at
        // 3 steps on the server.
        this.start();
        assertFalse(GameCenter.logout());
        assertFalse(GameCenter.loadAchievements(9L));
        assertFalse(GameCenter.updateAchievementProgress("a1", 0.5, 11L));
        assertFalse(GameCenter.showAchievementsUI());
        assertFalse(GameCenter.submitScoreToLeaderboard(10L, "lb"));
        assertFalse(GameCenter.showLeaderboardsUI("lb"));
        idle();
        assertTrue(ShadowAMTRoot.calls.isEmpty());
        assertEquals(3, Games.achievements.get(0).getCurrentSteps());
    }

    String loadAdvertisingId() {
        this.advertisingId = null;
        GameCenter.loadAdvertisingId(id -> this.advertisingId = id);
        // Advances the main looper by 3 seconds. In these tests that is enough for the listener to
        // be called, even when the lookup never ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return this.advertisingId;
    }

    @Test
    public void advertisingIdIsTheDevicesId() {
        this.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals("ad-1", this.loadAdvertisingId());
    }

    @Test
    public void advertisingIdIsEmptyWhenLimitedMissingOrLate() {
        this.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdvertisingIdClient.deviceInfo = new AdvertisingIdClient.Info("ad-1", true);
        // Limited ad tracking gives an empty string even though the device has the id ad-1.
        assertEquals("", this.loadAdvertisingId());
        AdvertisingIdClient.deviceInfo = null;
        assertEquals("", this.loadAdvertisingId());

        AdvertisingIdClient.deviceInfo = new AdvertisingIdClient.Info("ad-1", false);
        // An executor that drops the task, so the lookup never runs. The listener still gets an
        // empty string within the 3 seconds.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        assertEquals("", this.loadAdvertisingId());
    }
}
