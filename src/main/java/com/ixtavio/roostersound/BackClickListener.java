/*
 * Back button handler that hands playTrack the index just before the activity's current one.
 */
package com.ixtavio.roostersound;

import android.view.View;

// Plays the previous track, the first wrapping to the last
public class BackClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int count = activity.soundIds.length;
        // Adding count keeps the remainder non-negative: from index 0 of 8, (0 + 8 - 1) % 8 gives
        // 7.
        activity.playTrack((activity.currentIndex + count - 1) % count);
    }
}
