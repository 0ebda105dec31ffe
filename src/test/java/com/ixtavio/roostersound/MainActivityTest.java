/*
 * Robolectric tests that drive MainActivity through its real views and listeners, then check its
 * fields and widgets. Before every test, setUp builds a fresh activity and gives each sound a
 * fixed length, so the shadow players can prepare and report positions. The helpers click, tap or
 * press, then drain the main looper so posted work has run before asserting. idleFor advances the
 * looper clock to fire delayed work such as track completion and the end-of-track pause. Storage
 * space, content resolver statements and settings values all come from Robolectric shadows.
 */
package com.ixtavio.roostersound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Length in ms that every registered sound reports; the timing tests idle by amounts built
     * from it.
     */
    private static final int DURATION = 2000;

    private MainActivity activity;
    private ListView playlist;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and its listeners are attached.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        playlist = activity.findViewById(R.id.listView);
        // The device's decoder is the host's part: each sound plays for DURATION ms
        for (int soundId : activity.soundIds) {
            // Media info of DURATION length with no preparation delay, so a player for each sound
            // prepares at once and completes after DURATION ms of looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + activity.getPackageName() + "/" + soundId), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
    }

    @Test
    public void launchShowsHeaderAdPlaylistControlsAndMenu() {
        TextView header = activity.findViewById(R.id.txtHeader);
        // The shadow typeface keeps the name of the font source, so this checks that the header
        // uses that asset font.
        assertTrue(shadowOf(header.getTypeface()).getFontDescription().getFamilyName().endsWith("AlsmileArounvilas.ttf"));
        assertTrue(activity.findViewById(R.id.DreamAdView) instanceof AdView);
        // Eight rows; the adapter's own getView is called with no recycled row, so each row below
        // is freshly inflated.
        assertEquals(8, playlist.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            View row = playlist.getAdapter().getView(i, null, playlist);
            assertEquals("Rooster Sound " + (i + 1), ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
            assertEquals(R.drawable.listview_play, shadowOf(((ImageView) row.findViewById(R.id.itemIcon)).getDrawable()).getCreatedFromResId());
        }
        assertImage(R.id.btnPlay, R.drawable.play);
        RoboMenu menu = new RoboMenu(activity);
        // Both menu callbacks must return true; selecting Settings is only checked to be handled.
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem settings = menu.findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(settings));
    }

    @Test
    public void tappingRowsPlaysEachTrack() {
        tapRow(2);
        assertPlaying(2);
        // A second tap while track 2 plays must replace it.
        tapRow(5);
        assertPlaying(5);
    }

    @Test
    public void playButtonStopsThePlayingTrackAndPlaysTheCurrentOne() {
        tapRow(3);
        click(R.id.btnPlay);
        // Stopping must clear mediaPlayer to null, the state PlayClickListener reads.
        assertNull(activity.mediaPlayer);
        assertImage(R.id.btnPlay, R.drawable.play);
        click(R.id.btnPlay);
        // currentIndex is still 3, so the same track restarts.
        assertPlaying(3);
    }

    @Test
    public void nextAndBackWrapAroundThePlaylist() {
        // From the last row, Next wraps to 0, then Back wraps to 7, which checks both modulo
        // formulas.
        tapRow(7);
        click(R.id.btnNext);
        assertPlaying(0);
        click(R.id.btnBack);
        assertPlaying(7);
        click(R.id.btnBack);
        assertPlaying(6);
    }

    @Test
    public void trackEndStopsOrRepeatsTheListAfterAPause() {
        tapRow(7);
        // Without Repeat, completion after DURATION ms must release the player and reset the
        // button icon.
        idleFor(DURATION);
        assertNull(activity.mediaPlayer);
        assertImage(R.id.btnPlay, R.drawable.play);

        // Ticks the box; RepeatClickListener copies its state into repeating.
        click(R.id.chkRepeat);
        tapRow(7);
        // The title still shows track 8 at 1400 ms past completion, and track 0 plays 100 ms
        // later, which pins the pause to more than 1400 and at most 1500 ms.
        idleFor(DURATION + 1400);
        assertEquals("Rooster Sound 8", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        idleFor(100);
        assertPlaying(0);
        // Unticked while track 0 plays, so its end brings no repeat even after the full pause.
        click(R.id.chkRepeat);
        idleFor(DURATION + 1500);
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void seekBarFollowsThePlayerAndSeeksWhereReleased() {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        tapRow(1);
        // 1000 ms of 2000 gives 1000 * 100 / 2000 = 50 through toProgress.
        idleFor(DURATION / 2);
        assertEquals(50, seekBar.getProgress());

        // x lies 80% across the track area between the paddings, so the thumb is released at
        // progress 80.
        float x = seekBar.getPaddingLeft() + 0.8f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(80, seekBar.getProgress());
        // After release the player must sit at 80 * 2000 / 100 = 1600 ms, the convert direction.
        assertEquals(DURATION * 80 / 100, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void settingCopiesTheTrackAndMakesItTheDefaultOfTheChosenType() throws IOException {
        // Exactly 10 MB available
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 2560, 2560);
        ContentResolver resolver = activity.getContentResolver();
        String[] defaults = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        // Tracks 1 and 6 are each set as all three types in turn.
        for (int track : new int[]{1, 6}) {
            tapRow(track);
            // The copy's file name counts tracks from 1, so track 1 is rooster2.mp3.
            File copy = new File(Environment.getExternalStorageDirectory(), "MyRingtone/rooster" + (track + 1) + ".mp3");
            for (int type = 0; type < 3; type++) {
                chooseSetting(type);
                assertArrayEquals(readRaw(activity.soundIds[track]), Files.readAllBytes(copy.toPath()));
                ShadowContentResolver.DeleteStatement delete = last(shadowOf(resolver).getDeleteStatements());
                ShadowContentResolver.InsertStatement insert = last(shadowOf(resolver).getInsertStatements());
                // Each set first deletes rows whose where clause names the copy's path, on the
                // same table the insert then uses.
                assertTrue(delete.getWhere().contains(copy.getAbsolutePath()));
                assertEquals(delete.getUri(), insert.getUri());
                assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
                // Robolectric's resolver numbers the rows it inserts from 1
                int rowId = shadowOf(resolver).getInsertStatements().size();
                // The default must be the inserted row's URI, that is, the table URI plus the row
                // id.
                assertEquals(insert.getUri() + "/" + rowId, Settings.System.getString(resolver, defaults[type]));
                assertEquals("Completed Setting!", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void settingRefusesUnder10MBAndReusesAnEarlierCopy() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        ContentResolver resolver = activity.getContentResolver();
        // One block below the amount that succeeds in the other test, so the activity must refuse.
        ShadowStatFs.registerStats(storage, 10000, 2559, 2559);
        chooseSetting(0);
        assertEquals("The space on your mobile not enough for keep ringtone", ShadowToast.getTextOfLatestToast());
        // On refusal, no folder is made, nothing is inserted and the ringtone default stays unset.
        assertFalse(new File(storage, "MyRingtone").exists());
        assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(resolver, Settings.System.RINGTONE));

        ShadowStatFs.registerStats(storage, 10000, 2560, 2560);
        // No row was tapped, so currentIndex is 0 and its copy is named rooster1.mp3.
        File copy = new File(storage, "MyRingtone/rooster1.mp3");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), new byte[]{1, 2, 3});
        chooseSetting(0);
        // The existing file with other content must be kept, not overwritten.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // SIZE must be the existing file's 3 bytes, not the resource's length.
        assertEquals(3L, (long) last(shadowOf(resolver).getInsertStatements()).getContentValues().getAsLong(MediaStore.MediaColumns.SIZE));
        assertEquals("Completed Setting!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksBeforeClosing() {
        pressBack();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button leaves the activity running.
        assertFalse(activity.isFinishing());
        pressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button calls finish(), which isFinishing reports.
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the dialog and picks the item at type, the index SettingClickListener passes to
     * setRingtone.
     */
    private void chooseSetting(int type) {
        click(R.id.btnSetting);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a full down and up pair, as a real key press would, then drains the looper so the
     * dialog shows.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws on an empty list, so callers need at least one recorded statement.
     */
    private static <T> T last(List<T> statements) {
        return statements.get(statements.size() - 1);
    }

    /**
     * Reads the whole raw resource; the copy on storage is compared against these bytes.
     */
    private byte[] readRaw(int resId) throws IOException {
        try (InputStream in = activity.getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    private void tapRow(int position) {
        // Goes through the ListView's item click listener, as a tap on the row would.
        shadowOf(playlist).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(int ms) {
        // Advances the looper clock, running the delayed messages that fall due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertImage(int buttonId, int drawableId) {
        // Compares the resource id the button's drawable was created from.
        assertEquals(drawableId, shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Checks every sign of a playing track at once: player state and source, the title numbered
     * from 1, the list selection and the stop icon.
     */
    private void assertPlaying(int track) {
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(activity.soundIds[track], shadowOf(activity.mediaPlayer).getSourceResId());
        assertEquals("Rooster Sound " + (track + 1), ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(track, playlist.getSelectedItemPosition());
        assertImage(R.id.btnPlay, R.drawable.stop);
    }
}
