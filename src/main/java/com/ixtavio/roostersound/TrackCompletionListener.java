/*
 * Ignores the player argument; in the test, onTrackFinished then stops, or advances after a pause
 * when repeating.
 */
package com.ixtavio.roostersound;

import android.media.MediaPlayer;

// Hands the end of a track to the activity
public class TrackCompletionListener implements MediaPlayer.OnCompletionListener {

    private final MainActivity activity;

    public TrackCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.onTrackFinished();
    }
}
