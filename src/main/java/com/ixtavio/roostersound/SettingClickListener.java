/*
 * Serves as both the button's listener and the dialog's item listener. The button click builds and
 * shows a list dialog with this object as its item listener. Picking an item then passes the
 * chosen index, with currentIndex, to setRingtone.
 */
package com.ixtavio.roostersound;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

// Asks which of ringtone, notification and alarm the current track is to be, then sets it
public class SettingClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final MainActivity activity;

    public SettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stored on the activity and replaced on every tap.
        activity.dialogBuilder = new AlertDialog.Builder(activity)
                .setTitle(R.string.set_as)
                .setItems(R.array.ringtone_types, this);
        activity.dialog = activity.dialogBuilder.show();
    }

    // The choice's position is setRingtone's type: 0 ringtone, 1 notification, 2 alarm
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setRingtone(activity.currentIndex, which);
    }
}
