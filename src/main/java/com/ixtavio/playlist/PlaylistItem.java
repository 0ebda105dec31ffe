/*
 * PlaylistAdapter reads both final fields directly when filling a row.
 */
package com.ixtavio.playlist;

// One row of the playlist: the icon's drawable id and the title shown beside it
public class PlaylistItem {

    public final int icon;
    public final String title;

    public PlaylistItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
