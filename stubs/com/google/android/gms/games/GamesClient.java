/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: the view for
 * Games popups.
 */
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    GamesClient() {
    }

    public void setViewForPopups(View view) {
        Games.viewForPopups = view;
    }
}
