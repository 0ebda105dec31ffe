/*
 * Drives the seek bar from the player; in the test, 1000 ms into a 2000 ms track the bar reads 50.
 */
package com.ixtavio.roostersound;

import android.media.MediaPlayer;
import android.widget.SeekBar;

// Moves the progress bar to the player's position, then schedules the next update while a
// player is held
public class ProgressRunnable implements Runnable {

    private final MainActivity activity;

    public ProgressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read once, so the null check and the calls below use the same player.
        MediaPlayer player = activity.mediaPlayer;
        if (player != null) {
            SeekBar seekBar = activity.findViewById(R.id.seekBar);
            seekBar.setProgress(activity.progressConverter.toProgress(player.getCurrentPosition(), player.getDuration()));
            // Skipped when no player is held, which ends the chain of updates.
            activity.scheduleProgressUpdate();
        }
    }
}
