/*
 * Play button handler that treats a non-null mediaPlayer as the playing state.
 */
package com.ixtavio.roostersound;

import android.view.View;

// Stops the track that is held, or plays the current track when none is
public class PlayClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public PlayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mediaPlayer != null) {
            activity.stopPlayback();
            activity.playButton.setImageResource(R.drawable.play);
        } else {
            // currentIndex is kept across a stop, so the next tap restarts the same track.
            activity.playTrack(activity.currentIndex);
        }
    }
}
