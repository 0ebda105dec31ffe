/*
 * Passes the tapped row's position straight to playTrack, so row order must match soundIds order;
 * the test checks that tapping row i plays soundIds[i].
 */
package com.ixtavio.roostersound;

import android.view.View;
import android.widget.AdapterView;

// Tapping a row of the playlist plays the track at that position
public class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    private final MainActivity activity;

    public PlaylistItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.playTrack(position);
    }
}
