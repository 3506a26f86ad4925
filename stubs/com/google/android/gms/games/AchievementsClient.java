/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: loads and
 * increments the game's achievements and opens the achievements screen.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    AchievementsClient() {
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        // forceReload is ignored and staleness comes only from Games.staleLoads, where Play
        // services reloads from the server when it is true.
        boolean isStale = Games.staleLoads > 0;
        if (isStale) {
            --Games.staleLoads;
        }

        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(Games.achievements), isStale));
    }

    /**
     * Adds the steps, at most up to the total, and unlocks (state 0) an achievement that reaches it.
     */
    public void increment(String id, int numSteps) {
        for (int i = 0; i < Games.achievements.size(); ++i) {
            Achievement a = Games.achievements.get(i);
            if (a.getAchievementId().equals(id) && numSteps > 0) {
                int steps = Math.min(a.getTotalSteps(), a.getCurrentSteps() + numSteps);
                int state = steps == a.getTotalSteps() ? 0 : a.getState();
                Games.achievements.set(i, new Achievement(id, a.getName(), a.getDescription(), a.getType(), a.getTotalSteps(), steps, state));
            }
        }
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }
}
