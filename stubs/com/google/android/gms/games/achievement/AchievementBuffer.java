/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: the
 * achievements of one load, held until released.
 */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementBuffer {
    private final List<Achievement> mAchievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.mAchievements = new ArrayList<>(achievements);
    }

    public int getCount() {
        return this.mAchievements.size();
    }

    public Achievement get(int position) {
        return this.mAchievements.get(position);
    }

    public void release() {
        this.mAchievements.clear();
    }
}
