/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: the
 * achievements of one load, held until released.
 */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementBuffer {
    private List<Achievement> mAchievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.mAchievements = new ArrayList<>(achievements);
    }

    public int getCount() {
        // After release this throws NullPointerException, where a released Play services buffer
        // counts 0.
        return this.mAchievements.size();
    }

    /**
     * Gives a view of the entry: it reads the buffer on each call, and fails once the buffer is
     * released. freeze() gives a copy that lasts.
     */
    public Achievement get(final int position) {
        return new Achievement(null, null, null, 0, 0, 0, 0) {
            @Override
            Achievement data() {
                if (AchievementBuffer.this.mAchievements == null) {
                    throw new IllegalStateException("The achievement buffer is released");
                }

                return AchievementBuffer.this.mAchievements.get(position);
            }
        };
    }

    public void release() {
        this.mAchievements = null;
    }
}
