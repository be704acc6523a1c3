/*
 * Plays songs through the UI under Robolectric and checks both the views and the Realm records the
 * player writes: playback state, play queue and history. tapHomeSong starts MainActivity and taps
 * a Home row, which fills the queue from the Home list and starts that song. openNowPlaying opens
 * Now playing from the player bar and keeps the fragment in nowPlaying, so openTimer only works
 * after it. waitState and the other waits poll the stored records until the player reaches the
 * expected state. The served songs are about three seconds long, which the timing and seek checks
 * rely on.
 */
package com.android.apps.playback;

import static com.android.apps.realm.model.PlaybackState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTestBase;
import com.android.apps.R;
import com.android.apps.realm.Realm_ExtensionsKt;
import com.android.apps.realm.model.PlaybackState;
import com.android.apps.realm.model.RealmPlaybackState;
import com.android.apps.realm.model.RealmQueue;
import com.android.apps.realm.model.RealmSong;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.dialog.timer.SetTimerDialogFragment;
import com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Playing songs from Home, the player bar, Now playing, its queue, the sleep timer and the start paths. */
public class PlaybackTest extends AppTestBase {
    /**
     * Opened once per test instance; state(), queue() and title() read the current records through
     * it.
     */
    private final Realm realm = Realm.getDefaultInstance();
    private MainActivity activity;
    /**
     * Set by openNowPlaying; openTimer reads it, so the timer can only be opened after Now
     * playing.
     */
    private Fragment nowPlaying;

    private RealmPlaybackState state() {
        return Realm_ExtensionsKt.getPlaybackState(realm);
    }

    private RealmQueue queue() {
        return Realm_ExtensionsKt.getPlayQueue(realm);
    }

    /**
     * Index into the play queue; a Home tap fills the queue in Home order, so index n is Home row
     * n.
     */
    private String title(int index) {
        return queue().getItems().get(index).getTitle();
    }

    private void waitState(PlaybackState s) {
        waitUntil(s.name(), () -> state().getPlaybackStateValue() == s);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        // Icons are compared by the drawable resource they were created from.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private View bar() {
        return activity.findViewById(R.id.player_bottom_bar);
    }

    /** Starts the app and taps this Home row; returns the row. */
    private View tapHomeSong(int row) {
        activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recycler_view_home);
        // Waits for more rows than the index, so the row exists before scrolling to it.
        waitUntil("home songs", () -> list.getAdapter().getItemCount() > row);
        list.scrollToPosition(row);
        waitUntil("row shown", () -> list.findViewHolderForAdapterPosition(row) != null);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        item.performClick();
        pump();
        return item;
    }

    /** Opens Now playing from the player bar; returns its view. */
    private View openNowPlaying() {
        bar().performClick();
        pump();
        nowPlaying = activity.getSupportFragmentManager().findFragmentByTag(NowPlayingFragment.class.getName());
        // The pump above lets the fragment transaction run; requireView throws if the fragment has
        // no view yet.
        return nowPlaying.requireView();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        pump();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. Idling 20 ms of main-looper time after
        // each event lets its handlers run and spaces out successive moves.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void homeSongShowsLoadingThenPlayingAndTimingAdvances() throws Exception {
        View row = tapHomeSong(1);
        String title = title(1);
        assertNotNull(withText(row, title));
        // Right after the tap, the song is stored as LOADING and the bar hides its play button
        // until playback starts.
        assertEquals(LOADING, state().getPlaybackStateValue());
        assertEquals(title, text(bar(), R.id.text_title));
        assertEquals(View.INVISIBLE, bar().findViewById(R.id.image_button_playback).getVisibility());

        waitState(PLAYING);
        assertEquals(View.VISIBLE, bar().findViewById(R.id.image_button_playback).getVisibility());
        View np = openNowPlaying();
        assertEquals(title, text(np, R.id.text_title));
        // A three-second song shows 0:03 as its end.
        assertEquals("0:03", text(np, R.id.text_timing_end));
        waitUntil("timing 0:01", () -> text(np, R.id.text_timing_start).equals("0:01"));
        // The played song is first in history.
        assertEquals(title, Realm_ExtensionsKt.getHistory(realm).getItems().get(0).getTitle());
        screenshot(((DialogFragment) nowPlaying).requireDialog().getWindow().getDecorView(), "now_playing");
    }

    @Test
    public void pauseAndPlayToggleFromBarAndNowPlaying() {
        tapHomeSong(0);
        waitState(PLAYING);
        assertEquals(R.drawable.ic_pause_grey_900_36dp, icon(bar(), R.id.image_button_playback));
        click(bar(), R.id.image_button_playback);
        waitState(PAUSED);
        assertEquals(R.drawable.ic_play_arrow_grey_900_36dp, icon(bar(), R.id.image_button_playback));
        int timing = state().getTiming();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One second of looper time passes while paused, and the stored timing does not move.
        assertEquals(timing, state().getTiming());

        View np = openNowPlaying();
        click(np, R.id.image_button_playback);
        waitState(PLAYING);
        assertEquals(R.drawable.ic_pause_grey_900_36dp, icon(np, R.id.image_button_playback));
        waitUntil("playing on", () -> state().getTiming() > timing);
    }

    @Test
    public void nextPreviousRepeatAndSeekChangeWhatPlays() {
        tapHomeSong(0);
        waitState(PLAYING);
        View np = openNowPlaying();
        // Previous on the first song keeps index 0 and keeps playing.
        click(np, R.id.image_button_prev);
        assertEquals(0, queue().getIndex());
        assertEquals(PLAYING, state().getPlaybackStateValue());
        click(np, R.id.image_button_next);
        assertEquals(1, queue().getIndex());
        assertEquals(title(1), text(np, R.id.text_title));
        assertEquals(title(1), text(bar(), R.id.text_title));
        waitState(PLAYING);
        click(np, R.id.image_button_prev);
        assertEquals(title(0), text(np, R.id.text_title));
        waitState(PLAYING);

        // Each click moves the repeat mode on, in this array's order. It starts with repeat off,
        // so one click gives repeat one, two give repeat all and three return to off.
        int[] icons = {R.drawable.ic_repeat_one_white_24dp, R.drawable.ic_repeat_white_24dp, R.drawable.ic_repeat_grey_500_24dp};
        for (int i : icons) {
            click(np, R.id.image_button_repeat);
            assertEquals(i, icon(np, R.id.image_button_repeat));
        }

        View seek = np.findViewById(R.id.seekbar_progress);
        // A tap at the middle of the bar seeks to half of the three-second song, about 1500 ms,
        // checked with a 300 ms margin.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, seek.getHeight() / 2f);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() / 2f, seek.getHeight() / 2f);
        pump();
        int seeked = state().getTiming();
        assertTrue("seeked to " + seeked, Math.abs(seeked - 1500) < 300);
        // 1500 ms is shown as 0:01.
        assertEquals("0:01", text(np, R.id.text_timing_start));
        waitUntil("next timing", () -> state().getTiming() != seeked);
        assertTrue("played on from there", state().getTiming() > seeked);
    }

    @Test
    public void songEndMovesOnPerRepeatMode() {
        // Row 4 of the six-song queue: when it ends the player moves to index 5, and at the end of
        // that song, with repeat off, it pauses.
        tapHomeSong(4);
        View np = openNowPlaying();
        waitUntil("next song after the end", () -> queue().getIndex() == 5);
        waitUntil("stop at the end of the queue", () -> state().getPlaybackStateValue() == PAUSED);
        assertEquals(5, queue().getIndex());

        // Two clicks turn repeat off into repeat all, so pressing play wraps to index 0.
        click(np, R.id.image_button_repeat);
        click(np, R.id.image_button_repeat);
        click(np, R.id.image_button_playback);
        waitUntil("wrap to the first song", () -> queue().getIndex() == 0);
        assertEquals(title(0), text(np, R.id.text_title));

        // Two more clicks go from repeat all through off to repeat one. The song then restarts:
        // timing drops below 1000 ms while playing, and the index stays 0.
        click(np, R.id.image_button_repeat);
        click(np, R.id.image_button_repeat);
        waitUntil("near the end", () -> state().getTiming() > 2500);
        waitUntil("the same song again", () -> state().getTiming() < 1000 && state().getPlaybackStateValue() == PLAYING);
        assertEquals(0, queue().getIndex());
    }

    @Test
    public void downloadedSongPlaysFromItsFileAndUnplayableSongStops() throws Exception {
        tapHomeSong(0);
        // Downloads queue item 2's audio from the server into app files and stores the path as its
        // localUrl.
        RealmSong kept = queue().getItems().get(2);
        File file = new File(app.getFilesDir(), "kept.wav");
        try (InputStream in = new URL(server.getBaseUrl() + "/audio/" + kept.getId() + ".wav").openStream()) {
            Files.copy(in, file.toPath());
        }
        realm.executeTransaction(r -> kept.setLocalUrl(file.getPath()));
        // From here the server streams no track: only a song with a file can play.
        JsonObject catalog = server.getCatalog();
        // Copied before the catalog's list is emptied, so the finally block can put the tracks
        // back.
        JsonArray tracks = catalog.getAsJsonArray("tracks").deepCopy();
        catalog.add("tracks", new JsonArray());
        try {
            ((RecyclerView) activity.findViewById(R.id.recycler_view_home)).findViewHolderForAdapterPosition(2).itemView.performClick();
            waitState(PLAYING);
            assertEquals(kept.getTitle(), text(bar(), R.id.text_title));
            click(openNowPlaying(), R.id.image_button_next);
            // The next song has neither a file nor a stream, so it ends STOPPED with its title in
            // the bar and the play button shown.
            waitState(STOPPED);
            assertEquals(title(3), text(bar(), R.id.text_title));
            assertEquals(View.VISIBLE, bar().findViewById(R.id.image_button_playback).getVisibility());
        } finally {
            catalog.add("tracks", tracks);
        }
    }

    @Test
    public void queueRowTapPlaysAndHighlightsIt() {
        tapHomeSong(0);
        RecyclerView list = openNowPlaying().findViewById(R.id.list_queue);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        pump();
        assertEquals(2, queue().getIndex());
        assertEquals(title(2), state().getTitle());
        waitState(PLAYING);
        int accent = activity.getColor(R.color.colorAccent);
        // The playing row's first line is drawn in the accent colour, and other rows are not.
        assertEquals(accent, ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_line1)).getCurrentTextColor());
        assertNotEquals(accent, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_line1)).getCurrentTextColor());
    }

    @Test
    public void draggingQueueRowReordersQueue() {
        tapHomeSong(0);
        waitState(PLAYING);
        RecyclerView list = openNowPlaying().findViewById(R.id.list_queue);
        RealmSong first = queue().getItems().get(0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        View handle = row.findViewById(R.id.image_button_action);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // 25 moves of a tenth of a row each drag the handle 2.5 rows down in small steps, and the
        // release point drops the row at position 2.
        for (int i = 1; i <= 25; i++) touch(list, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() / 10f);
        touch(list, MotionEvent.ACTION_UP, x, y + 2.5f * row.getHeight());
        waitUntil("queue reordered", () -> queue().getItems().indexOf(first) == 2);
        // Moving the playing song carries the queue index with it, so it stays the current song.
        assertEquals(2, queue().getIndex());
        assertEquals(first.getTitle(), state().getTitle());
        assertTrue(texts(list.findViewHolderForAdapterPosition(2).itemView).toString().contains(first.getTitle()));

        // After the reorder, tapping row 1 plays whatever song now sits there.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        pump();
        assertEquals(1, queue().getIndex());
        assertEquals(title(1), state().getTitle());
    }

    @Test
    public void sleepTimerCountsDownStopsPlaybackAndDisableCancels() throws Exception {
        tapHomeSong(0);
        waitState(PLAYING);
        View np = openNowPlaying();
        // One click sets repeat one, so the song keeps looping and only the timer can stop it.
        click(np, R.id.image_button_repeat);
        AlertDialog dialog = openTimer(np, 2);
        View window = dialog.getWindow().getDecorView();
        screenshot(window, "sleep_timer");
        // Each button is checked for contrast: its text luminance must differ by more than 0.4
        // from the rendered pixel 2 px inside its top-left corner.
        Bitmap picture = picture(window);
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            int text = button.getCurrentTextColor(), behind = picture.getPixel(at[0] + 2, at[1] + 2);
            assertTrue(button.getText() + " readable", Math.abs(Color.luminance(text) - Color.luminance(behind)) > 0.4);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump();
        // The toast's text, spacing included, as the app formats it.
        assertEquals("Music will stop after   2 seconds", ShadowToast.getTextOfLatestToast());
        waitUntil("countdown", () -> text(np, R.id.text_timer).equals("0:01"));
        waitState(STOPPED);
        assertEquals(View.GONE, np.findViewById(R.id.text_timer).getVisibility());

        click(np, R.id.image_button_playback);
        waitState(PLAYING);
        // Sets a two-second timer again, then reopens the picker and cancels with the neutral
        // button, which hides the countdown.
        openTimer(np, 2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump();
        assertEquals(View.VISIBLE, np.findViewById(R.id.text_timer).getVisibility());
        openTimer(np, 0).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        pump();
        assertEquals(View.GONE, np.findViewById(R.id.text_timer).getVisibility());
        // Waits past the moment the cancelled timer would have fired.
        long end = SystemClock.uptimeMillis() + 3000;
        waitUntil("past the cancelled end", () -> SystemClock.uptimeMillis() > end);
        // Repeat-one restarts the song, so it may be LOADING for a moment; a stopped song stays stopped.
        waitState(PLAYING);
    }

    /** Opens the sleep timer from Now playing and picks 0 h 0 m and the seconds. */
    private AlertDialog openTimer(View np, int seconds) {
        // The timer dialog is a child of Now playing, so it is found in that fragment's child
        // manager.
        click(np, R.id.image_button_timer);
        DialogFragment timer = (DialogFragment) nowPlaying.getChildFragmentManager()
                .findFragmentByTag(SetTimerDialogFragment.class.getName());
        AlertDialog dialog = (AlertDialog) timer.requireDialog();
        ViewGroup picker = dialog.findViewById(R.id.timePicker);
        ((NumberPicker) picker.getChildAt(0)).setValue(0);
        ((NumberPicker) picker.getChildAt(2)).setValue(0);
        ((NumberPicker) picker.getChildAt(4)).setValue(seconds);
        return dialog;
    }

    @Test
    public void notificationTrackPlaysOnResumeStoredElseFetched() {
        // A track id left in prefs is played when the app starts. 1004 is not in any stored queue,
        // so it is fetched, and the key is removed so it plays only once.
        defaultPrefs().edit().putString(MainActivity.KEY_NOTIFICATION_TRACK_ID, "1004").commit();
        activity = startMain();
        waitState(PLAYING);
        assertEquals("Rain on the Window", text(bar(), R.id.text_title));
        assertFalse(defaultPrefs().contains(MainActivity.KEY_NOTIFICATION_TRACK_ID));

        tapHomeSong(1);
        // The second round stores the id of a song already in the queue, queue item 3.
        String stored = queue().getItems().get(3).getId();
        defaultPrefs().edit().putString(MainActivity.KEY_NOTIFICATION_TRACK_ID, stored).commit();
        activity = startMain();
        // Checked right after startMain: the queue is rebuilt with the stored song first and
        // current.
        assertEquals(stored, queue().getItems().get(0).getId());
        assertEquals(0, queue().getIndex());
        waitState(PLAYING);
        assertEquals(stored, state().getId());
        assertFalse(defaultPrefs().contains(MainActivity.KEY_NOTIFICATION_TRACK_ID));
    }

    private SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void widgetLaunchOpensNowPlayingOnce() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("open_from_widget", true);
        // The widget extra opens Now playing at launch. After recreate the restored activity must
        // still hold exactly one, not a second copy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        pump();
        assertEquals(1, nowPlayingCount(controller.get()));
        controller.recreate();
        pump();
        assertEquals(1, nowPlayingCount(controller.get()));
    }

    private static long nowPlayingCount(MainActivity activity) {
        // Counts Now playing fragments by type among the activity's fragments.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NowPlayingFragment).count();
    }
}
