/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: the
 * current player.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        if (Games.player == null) {
            return Tasks.forException(new IllegalStateException("No player on the server"));
        }

        return Tasks.forResult(Games.player);
    }
}
