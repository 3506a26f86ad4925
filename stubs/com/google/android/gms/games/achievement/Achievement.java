/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: an
 * achievement as it stands on the server.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
    private final String mAchievementId;
    private final String mName;
    private final String mDescription;
    private final int mType;
    private final int mTotalSteps;
    private final int mCurrentSteps;
    private final int mState;

    /**
     * Type 0 is standard and 1 incremental; state 0 is unlocked, 1 revealed and 2 hidden.
     */
    public Achievement(String achievementId, String name, String description, int type, int totalSteps, int currentSteps, int state) {
        this.mAchievementId = achievementId;
        this.mName = name;
        this.mDescription = description;
        this.mType = type;
        this.mTotalSteps = totalSteps;
        this.mCurrentSteps = currentSteps;
        this.mState = state;
    }

    public String getAchievementId() {
        return this.mAchievementId;
    }

    public String getName() {
        return this.mName;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public int getType() {
        return this.mType;
    }

    public int getTotalSteps() {
        return this.mTotalSteps;
    }

    public int getCurrentSteps() {
        return this.mCurrentSteps;
    }

    public int getState() {
        return this.mState;
    }
}
