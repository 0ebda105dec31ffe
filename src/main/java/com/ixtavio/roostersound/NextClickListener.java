/*
 * Calls run() on a new TrackEndTask directly instead of posting it, so the next track starts at
 * once, without the end-of-track pause.
 */
package com.ixtavio.roostersound;

import android.view.View;

// Plays the next track, the last wrapping to the first
public class NextClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public NextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The same step as the end of a track while repeating
        new TrackEndTask(activity).run();
    }
}
