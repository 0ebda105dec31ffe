package com.ixtavio.roostersound;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.playlist.PlaylistAdapter;
import com.ixtavio.playlist.PlaylistItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private ListView playlistView;
    private ImageButton backButton;
    private ImageButton nextButton;
    private ImageButton settingButton;
    private PlaylistAdapter playlistAdapter;

    /**
     * Index into the parallel arrays of the track most recently started by playTrack.
     */
    int currentIndex = 0;
    boolean repeating = false;
    private boolean ready = false;

    // Tracklist of audio files
    int[] soundIds = {R.raw.rooster1,
            R.raw.rooster2,
            R.raw.rooster3,
            R.raw.rooster4,
            R.raw.rooster5,
            R.raw.rooster6,
            R.raw.rooster7,
            R.raw.rooster8};

    int[] ringtoneIds = {R.raw.rooster1,
            R.raw.rooster2,
            R.raw.rooster3,
            R.raw.rooster4,
            R.raw.rooster5,
            R.raw.rooster6,
            R.raw.rooster7,
            R.raw.rooster8};

    /**
     * soundIds, ringtoneIds, fileNames and titles are parallel arrays. Index i names the same
     * sound in each, so they must keep the same length and order.
     */
    String[] fileNames = {"rooster1.mp3",
            "rooster2.mp3",
            "rooster3.mp3",
            "rooster4.mp3",
            "rooster5.mp3",
            "rooster6.mp3",
            "rooster7.mp3",
            "rooster8.mp3"};


    // Titles of audio files
    String[] titles = {"Rooster Sound 1",
            "Rooster Sound 2",
            "Rooster Sound 3",
            "Rooster Sound 4",
            "Rooster Sound 5",
            "Rooster Sound 6",
            "Rooster Sound 7",
            "Rooster Sound 8"};

    // The entries shown in the playlist
    private PlaylistItem[] playlistItems;

    // A reference to the application context to be used when creating media resources
    Context appContext;

    // The media player that will be used to play sounds in the app
    MediaPlayer mediaPlayer;
    /**
     * Holds the pending end-of-track task while repeating. It is cleared whenever playback stops
     * or a new track starts.
     */
    Handler stopHandler;

    // A reference to the ImageButton used to play and stop sounds
    ImageButton playButton;

    // A reference to the TextView where song titles will be displayed
    TextView titleText;

    // A simple helper class to convert between progress bar position and track duration
    ProgressConverter progressConverter;

    // This handler will be used to schedule updates to the progress bar as the sound plays
    Handler updateHandler = new Handler();

    // A dialog shown to the user
    AlertDialog dialog;

    // This builder will be used to build dialog (notification boxes) for the user
    AlertDialog.Builder dialogBuilder;

    // A list view of songs in the playlist
    ListView songList;

    // A checkbox indicating whether to repeat the whole list of songs or not
    CheckBox repeatBox;

    // This runnable will be used to update the progress bar as the audio plays
    private Runnable progressUpdater = new ProgressRunnable(this);


    /**
     * Copies the sound at this index to external storage unless it is already there, then
     * registers it. A type of 0 sets the ringtone, 1 the notification sound and 2 the alarm. Any
     * other value only shows the completion toast.
     */
    void setRingtone(int index, int ringtoneType) {
        // Check SD card available space
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Integer division gives whole megabytes, so the free space is rounded down. For example,
        // 2,560 free blocks of 4,096 bytes make 10,485,760 bytes, which is exactly 10 MB and
        // passes the check. Anything less is refused.
        long availableSize = availCount * blockSize / (1024 * 1024);
        if (availableSize < 10) {
            Toast.makeText(getApplicationContext(), "The space on your mobile not enough for keep ringtone", Toast.LENGTH_LONG).show();
        } else {
            String ringtonePath = Environment.getExternalStorageDirectory() + "/MyRingtone/" + fileNames[index];
            File ringtoneFile = new File(ringtonePath);
            // A file already at this path is reused as is and is not copied again.
            if (ringtoneFile.exists()) {
                registerRingtone(index, ringtoneType);
            } else {
                // Registration runs only when the copy finished.
                if (copySoundToStorage(index)) {
                    registerRingtone(index, ringtoneType);
                }
            }
        }
    }

    /**
     * Copies a raw resource file to the given location
     *
     * @param resId   of the raw resource
     * @param newFile where you want the file to end up
     * @throws IOException will be thrown for IO related errors
     */
    private void copyRawResource(int resId, String newFile)
            throws IOException {
        // Something to read with
        InputStream is = getResources().openRawResource(resId);

        FileOutputStream fos = null;

        // Some temporary storage
        byte[] buf = new byte[1024];
        int len;

        // While there is still something to read, read it
        try {
            // Something to write with
            fos = new FileOutputStream(newFile);
            // read returns -1 at end of stream, which ends the loop. Each write uses only the len
            // bytes actually read.
            while ((len = is.read(buf)) > 0)
                fos.write(buf, 0, len);
        } finally {
            // Close the streams
            is.close();
            if (fos != null) {
                fos.close();
            }
        }

    }

    private boolean copySoundToStorage(int index) {
        String soundPath = Environment.getExternalStorageDirectory() + "/MyRingtone";
        try {
            File folder = new File(soundPath);
            boolean existFolder = false;
            // mkdirs returns false when the folder already exists, so isDirectory is needed to
            // tell an existing folder apart from one that could not be created.
            if (folder.mkdirs()) {
                existFolder = true;
            } else {
                if (folder.isDirectory()) {
                    existFolder = true;
                }
            }

            // If the folder is missing and cannot be made, nothing is copied and no message is
            // shown.
            if (existFolder) {
                soundPath += File.separator + fileNames[index];
                copyRawResource(ringtoneIds[index], soundPath);
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy would otherwise be reused as is by the next setting
            new File(soundPath).delete();
        }
        return false;
    }

    /**
     * Builds one media store row that marks the file as ringtone, notification and alarm, then
     * sets it as the default for the requested type.
     */
    private void registerRingtone(int index, int ringtoneType) {
        String ringtonePath = Environment.getExternalStorageDirectory() + "/MyRingtone/" + fileNames[index];

        File ringtoneFile = new File(ringtonePath);

        if (ringtonePath != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
            values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.AudioColumns.ARTIST, "Rooster Sound");
            values.put(MediaStore.Audio.AudioColumns.DURATION, 230);
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            if (ringtoneType == 0) {
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                // Removing any earlier row with the same DATA path before inserting keeps one
                // media store entry per file, even when the same sound is set more than once.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"", null);

                Uri newUri = getContentResolver().insert(uri, values);
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            } else {
                if (ringtoneType == 1) {
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"", null);

                    Uri newUri = getContentResolver().insert(uri, values);
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
                } else {
                    if (ringtoneType == 2) {
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"", null);

                        Uri newUri = getContentResolver().insert(uri, values);
                        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
                    }
                }
            }
            Toast.makeText(getApplicationContext(), "Completed Setting!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases any current player before creating a new one, so only one MediaPlayer holds
     * resources at a time. trackIndex must be valid for both soundIds and titles.
     */
    public void playTrack(int trackIndex) {
        // If the media player is already playing a track, stop it first
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // If there are previous playback stoppages scheduled, terminate them
        if (stopHandler != null) {
            // Cancels a pending end-of-track task so it cannot act on the track being started
            // here.
            stopHandler.removeCallbacksAndMessages(null);
        }

        mediaPlayer = MediaPlayer.create(appContext, soundIds[trackIndex]);

        mediaPlayer.start();

        // Restart the progress bar updates for this track, so only one chain of them runs
        updateHandler.removeCallbacks(progressUpdater);
        scheduleProgressUpdate();

        playButton.setImageResource(R.drawable.stop);

        currentIndex = trackIndex;
        titleText.setText(titles[currentIndex]);
        // Taking focus first makes the selection highlight visible in touch mode.
        playlistView.requestFocusFromTouch();
        playlistView.setSelection(trackIndex);

        // listen for the end of song completion
        mediaPlayer.setOnCompletionListener(new TrackCompletionListener(this));
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (stopHandler != null) {
            stopHandler.removeCallbacksAndMessages(null);
        }
    }

    public void scheduleProgressUpdate() {
        updateHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * When repeating, the end-of-track task runs after a 1.5 second pause. Otherwise the player is
     * released and the button goes back to the play icon.
     */
    public void onTrackFinished() {
        if (repeating) {
            // When repeating, schedule the end-of-track task after a 1.5 second delay
            stopHandler = new Handler();
            stopHandler.postDelayed(new TrackEndTask(this), 1500);
        } else {
            // Stop the player
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // If there are previous playback stoppages scheduled, terminate them
            if (stopHandler != null) {
                stopHandler.removeCallbacksAndMessages(null);
            }

            playButton.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onBackPressed() {
        ExitDialogListener dialogClickListener = new ExitDialogListener(this);
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_exit_message)
                .setPositiveButton(R.string.confirm_exit_yes, dialogClickListener)
                .setNegativeButton(R.string.confirm_exit_no, dialogClickListener)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Create an advertisement request and start loading it in the adView object
        AdView adView = findViewById(R.id.DreamAdView);
        adView.loadAd(new AdRequest.Builder().build());

        // References the application context
        appContext = getApplicationContext();

        playlistView = findViewById(R.id.listView);
        backButton = findViewById(R.id.btnBack);
        nextButton = findViewById(R.id.btnNext);
        playButton = findViewById(R.id.btnPlay);
        titleText = findViewById(R.id.txtTitle);
        repeatBox = findViewById(R.id.chkRepeat);
        settingButton = findViewById(R.id.btnSetting);
        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.release();
        mediaPlayer = null;

        progressConverter = new ProgressConverter();

        // Apply custom font-face to clipped header
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(),
                "AlsmileArounvilas.ttf");
        TextView clippedHeader = findViewById(R.id.txtHeader);
        clippedHeader.setTypeface(myCustomFont);
        // Points are physical units (1/72 inch), so this size ignores the user's font-scale
        // setting.
        clippedHeader.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12.5f);

        // One row per title, in array order, so a list position equals the track index that
        // playTrack selects.
        playlistItems = new PlaylistItem[]{
                        new PlaylistItem(R.drawable.listview_play, titles[0]),
                        new PlaylistItem(R.drawable.listview_play, titles[1]),
                        new PlaylistItem(R.drawable.listview_play, titles[2]),
                        new PlaylistItem(R.drawable.listview_play, titles[3]),
                        new PlaylistItem(R.drawable.listview_play, titles[4]),
                        new PlaylistItem(R.drawable.listview_play, titles[5]),
                        new PlaylistItem(R.drawable.listview_play, titles[6]),
                        new PlaylistItem(R.drawable.listview_play, titles[7])
        };

        playlistAdapter = new PlaylistAdapter(this, R.layout.playlist_item, playlistItems);
        playlistView.setAdapter(playlistAdapter);

        playlistView.setOnItemClickListener(new PlaylistItemClickListener(this));

        settingButton.setOnClickListener(new SettingClickListener(this));

        repeatBox.setOnClickListener(new RepeatClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));

        playButton.setOnClickListener(new PlayClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Remove progress updates from the message loop
        updateHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Remove progress updates from the message loop
        updateHandler.removeCallbacks(progressUpdater);

        //Set media player position
        int duration = mediaPlayer.getDuration();
        int seekPosition = progressConverter.convert(seekBar.getProgress(), duration);
        mediaPlayer.seekTo(seekPosition);

        //Set to new progress value
        scheduleProgressUpdate();
    }
}
