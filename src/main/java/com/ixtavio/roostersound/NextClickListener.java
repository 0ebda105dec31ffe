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
        activity.playTrack((activity.currentIndex + 1) % activity.soundIds.length);
    }
}
