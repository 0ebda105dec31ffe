/*
 * NextClickListener also runs this directly; from the last of 8 tracks, (7 + 1) % 8 gives 0.
 */
package com.ixtavio.roostersound;

// Run after the pause at the end of a track while repeating: plays the next track, the last
// wrapping to the first, so the whole list repeats
public class TrackEndTask implements Runnable {

    private final MainActivity activity;

    public TrackEndTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playTrack((activity.currentIndex + 1) % activity.soundIds.length);
    }
}
