/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: an
 * achievement as it stands on the server, or a view of one in an AchievementBuffer.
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

    /**
     * The entry that the getters read: this one, or for a buffer's view the buffer's entry.
     */
    Achievement data() {
        return this;
    }

    /**
     * Gives an entry that stays readable after its buffer is released.
     */
    public Achievement freeze() {
        return this.data();
    }

    public String getAchievementId() {
        return this.data().mAchievementId;
    }

    public String getName() {
        return this.data().mName;
    }

    public String getDescription() {
        return this.data().mDescription;
    }

    public int getType() {
        return this.data().mType;
    }

    public int getTotalSteps() {
        return this.data().mTotalSteps;
    }

    public int getCurrentSteps() {
        return this.data().mCurrentSteps;
    }

    public int getState() {
        return this.data().mState;
    }
}
