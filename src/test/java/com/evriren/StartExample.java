/*
 * Runs the path once and prints its results instead of asserting them. The callback address is set
 * before silentLogin so the status change carries it. idle() follows each call because results are
 * posted to the main and game threads and appear only once those are run.
 */
package com.evriren;

import static com.evriren.game_center.GameCenterTest.idle;

import com.evriren.game_center.GameCenter;
import com.evriren.stubs.ShadowAMTRoot;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android launches AMTActivity, and the native core signs the player in silently and
 * loads the achievements. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Robolectric.buildActivity(AMTActivity.class).setup();
        GoogleSignIn.deviceAccount = new GoogleSignInAccount("1042", "ada@example.com");
        Games.player = new Player("g7", "Ada");
        Games.achievements.add(new Achievement("first_steps", "First steps", "Walk ten steps", 1, 10, 4, 1));
        Games.achievements.add(new Achievement("door", "The door", "Find the hidden door", 0, 0, 0, 2));

        GameCenter.setLoggedInStatusCallbackAddress(0x1001L);
        GameCenter.silentLogin();
        idle();
        // With player g7 and account 1042 this prints Ada and the id g7|1042, the two ids joined
        // because they differ.
        System.out.println("Player: " + GameCenter.getPlayerName() + ", id " + GameCenter.getPlayerId());
        GameCenter.loadAchievements(0x2002L);
        idle();
        // Two callbacks, in order: the logged-in status, with 0x1001 printed as 4097, then the
        // achievements, with 0x2002 printed as 8194.
        for (String call : ShadowAMTRoot.calls) {
            System.out.println("Native callback: " + call);
        }
    }
}
