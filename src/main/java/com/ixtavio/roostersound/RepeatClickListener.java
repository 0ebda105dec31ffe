/*
 * Copies the box's checked state on each click rather than toggling the flag, so the flag cannot
 * drift from the box.
 */
package com.ixtavio.roostersound;

import android.view.View;

// Keeps the activity's repeating flag at the Repeat box's state
public class RepeatClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public RepeatClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.repeating = activity.repeatBox.isChecked();
    }
}
