/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: a player.
 */
package com.google.android.gms.games;

public class Player {
    private final String mPlayerId;
    private final String mDisplayName;

    public Player(String playerId, String displayName) {
        this.mPlayerId = playerId;
        this.mDisplayName = displayName;
    }

    public String getPlayerId() {
        return this.mPlayerId;
    }

    public String getDisplayName() {
        return this.mDisplayName;
    }
}
