/*
 * Fills list rows from an array of PlaylistItem values. ArrayAdapter keeps the array and its
 * count, and getView inflates the row layout only when no recycled row is passed in. It then sets
 * the row's itemIcon image and itemTitle text from the item at that position, so the layout must
 * hold both views.
 */
package com.ixtavio.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.roostersound.R;

// Shows each playlist item's icon and title in a row of the given layout
public class PlaylistAdapter extends ArrayAdapter<PlaylistItem> {

    private final int rowLayout;

    public PlaylistAdapter(Context context, int rowLayout, PlaylistItem[] items) {
        super(context, rowLayout, items);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            // Passing false leaves attaching the row to the list; parent only supplies its layout
            // parameters.
            row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        PlaylistItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.itemIcon)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.itemTitle)).setText(item.title);
        return row;
    }
}
