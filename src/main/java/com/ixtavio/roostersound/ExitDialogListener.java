/*
 * Compares the button id that the dialog passes as which with BUTTON_POSITIVE, so any other
 * button, negative or neutral, leaves the activity running.
 */
package com.ixtavio.roostersound;

import android.content.DialogInterface;

// Answers the exit confirmation: Yes closes the app, No only closes the dialog
public class ExitDialogListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}
