/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: the Games
 * settings screen and the view for Games popups.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    GamesClient() {
    }

    public Task<Intent> getSettingsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SETTINGS"));
    }

    public void setViewForPopups(View view) {
        Games.viewForPopups = view;
    }
}
