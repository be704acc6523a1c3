/*
 * Drives the main activity through clicks under Robolectric and checks, after each step, which
 * page or fragment is on top and whether the tab bar shows. Each test starts a fresh activity with
 * startMain and stores it in the activity field. The helpers view, rows, tab and top all read that
 * field, so they only work after that assignment. Loading that finishes later is awaited with
 * waitUntil polls, while back presses and clicks are followed by pump before their asserts.
 * Screenshots are taken only once a page has content.
 */
package com.android.apps.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTestBase;
import com.android.apps.R;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment;
import com.android.apps.views.fragments.main.genres.GenresFragment;
import com.android.apps.views.fragments.main.genres.SongsGenresFragment;
import com.android.apps.views.fragments.main.search.SearchFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Moving between the screens by clicks: tabs, pushed pages and back, Now playing, the like-us dialogs. */
public class NavigationTest extends AppTestBase {

    /**
     * The activity under test, null until a test assigns it; a test that restarts the app
     * reassigns it, so later lookups hit the newest activity.
     */
    private MainActivity activity;

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Counts the rows the list has laid out, not its adapter's item count. A missing, hidden or
     * adapter-less list counts as 0, so waitUntil conditions on it stay false instead of throwing
     * while a page is still loading.
     */
    private int rows(int id) {
        RecyclerView list = (RecyclerView) view(id);
        return list == null || !list.isShown() || list.getAdapter() == null ? 0 : list.getChildCount();
    }

    /**
     * Clicks the tab's own view rather than selecting the tab, so the path of a user's tap is
     * used; getTabAt gives null past the last tab, which would throw here.
     */
    private void tab(int position) {
        TabLayout tabs = (TabLayout) view(R.id.tab_layout_main);
        tabs.getTabAt(position).view.performClick();
    }

    /**
     * The fragment in the view pager's container: pushed pages such as search or genres are
     * expected there, and null means only the tabs show, which the back tests assert.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_viewpager_main);
    }

    @Test
    public void everyTabOpensItsPage() throws Exception {
        activity = startMain();
        View root = activity.getWindow().getDecorView();
        tab(1);
        // Discover counts as loaded once its wrapper holds more than one child.
        waitUntil("discover selections", () -> {
            ViewGroup wrapper = (ViewGroup) view(R.id.linear_wrapper);
            return wrapper != null && wrapper.isShown() && wrapper.getChildCount() > 1;
        });
        screenshot(activity, "discover");
        tab(2);
        waitUntil("the playlists", () -> rows(R.id.recycler_view_playlist) >= 3);
        // The wait above only ensured at least three rows; this checks that the three built-in
        // playlists are among them.
        assertTrue(texts(root).containsAll(Arrays.asList("Favorites", "History", "Downloads")));
        screenshot(activity, "playlists");
        tab(3);
        waitUntil("settings", () -> view(R.id.text_sleep_timer) != null && view(R.id.text_sleep_timer).isShown());
        screenshot(activity, "settings");
        // Home is visited last to check that it still shows its songs and search box after the
        // other tabs were opened.
        tab(0);
        waitUntil("home songs", () -> rows(R.id.recycler_view_home) > 0);
        assertTrue(view(R.id.text_search_home).isShown());
        screenshot(activity, "home");
    }

    @Test
    public void homeSearchBoxOpensSearchAndBackBringsTheTabsBack() throws Exception {
        activity = startMain();
        view(R.id.text_search_home).performClick();
        // Both the fragment and its suggestion rows are awaited, so the screenshot shows a filled
        // page.
        waitUntil("search", () -> top() instanceof SearchFragment && rows(R.id.recycler_view_search_suggestion) > 0);
        assertTrue(view(R.id.search_view).isShown());
        // Pushed pages hide the tab bar as GONE, and going back must make it VISIBLE again.
        assertEquals(View.GONE, view(R.id.tab_layout_main).getVisibility());
        screenshot(activity, "search");

        activity.onBackPressed();
        // Lets the back transaction run before top() is read.
        pump();
        assertNull(top());
        assertEquals(View.VISIBLE, view(R.id.tab_layout_main).getVisibility());
        assertTrue(view(R.id.text_search_home).isShown());
    }

    @Test
    public void genresEntryOpensGenresThenAGenresSongs() throws Exception {
        activity = startMain();
        view(R.id.text_genres_home).performClick();
        waitUntil("genres", () -> top() instanceof GenresFragment && rows(R.id.recycler_view_genres) > 0);
        assertEquals(View.GONE, view(R.id.tab_layout_main).getVisibility());
        screenshot(activity, "genres");

        RecyclerView genres = (RecyclerView) view(R.id.recycler_view_genres);
        // The first text of the first row is taken as the genre's name and must appear somewhere
        // on the songs page.
        String genre = texts(genres.getChildAt(0)).get(0);
        genres.getChildAt(0).performClick();
        waitUntil("the genre's songs", () -> top() instanceof SongsGenresFragment && rows(R.id.recycler_view_songs) > 0);
        assertNotNull(withText(top().requireView(), genre));
        screenshot(activity, "genre-songs");

        // Each back press unwinds one page: songs to genres, with the tab bar still hidden, then
        // genres to the tabs.
        activity.onBackPressed();
        pump();
        assertTrue(top() instanceof GenresFragment);
        assertEquals(View.GONE, view(R.id.tab_layout_main).getVisibility());
        activity.onBackPressed();
        pump();
        assertNull(top());
        assertEquals(View.VISIBLE, view(R.id.tab_layout_main).getVisibility());
    }

    @Test
    public void bottomBarOpensNowPlayingAndBackClosesIt() throws Exception {
        activity = startMain();
        FragmentManager fm = activity.getSupportFragmentManager();
        view(R.id.player_bottom_bar).performClick();
        pump();
        // Now playing is found by a tag equal to its class name; it shows as a dialog, so its own
        // window, not the activity's, is waited on and captured.
        NowPlayingFragment nowPlaying = (NowPlayingFragment) fm.findFragmentByTag(NowPlayingFragment.class.getName());
        assertNotNull(nowPlaying);
        Dialog dialog = nowPlaying.getDialog();
        // A height above 0 means the dialog's window has been laid out, so the screenshot is not
        // blank.
        waitUntil("now playing shown", () -> dialog.isShowing() && dialog.getWindow().getDecorView().getHeight() > 0);
        screenshot(dialog.getWindow().getDecorView(), "now-playing");

        // Back goes to the dialog itself; closing it must also remove the fragment from the
        // manager.
        dialog.onBackPressed();
        pump();
        assertFalse(dialog.isShowing());
        assertNull(fm.findFragmentByTag(NowPlayingFragment.class.getName()));
        assertEquals(View.VISIBLE, view(R.id.tab_layout_main).getVisibility());
    }

    /**
     * Clicks one button of the newest dialog and returns that dialog so the caller can check
     * whether it closed; a click that opens another dialog makes that one the latest for the next
     * call.
     */
    private AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        pump();
        return dialog;
    }

    @Test
    public void likeAndDislikeBothOpenTheStoreAndHideTheButtonForGood() {
        // The flow runs twice, answering the first dialog positively and then negatively, since
        // both must lead to the store. The flag is removed with commit, which writes
        // synchronously, so each round starts with the button visible.
        for (int first : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .remove(MainActivity.KEY_IS_PRESS_RATING).commit();
            activity = startMain();
            View button = view(R.id.button_like_us);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            pump();
            answer(first);
            // Whichever way the first dialog was answered, the positive button of the second one
            // is what opens the store.
            answer(DialogInterface.BUTTON_POSITIVE);
            // getNextStartedActivity takes the recorded intent off the queue, so a later call only
            // sees newer starts.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=iap.music.video", store.getDataString());
            waitUntil("the button hides", () -> button.getVisibility() != View.VISIBLE);

            // A new activity has to read the stored flag, so the button being GONE here proves the
            // choice persisted.
            activity = startMain();
            assertEquals(View.GONE, view(R.id.button_like_us).getVisibility());
        }
    }

    @Test
    public void laterKeepsTheLikeButton() {
        activity = startMain();
        View button = view(R.id.button_like_us);
        // One activity serves both rounds; answering the second dialog negatively must close it,
        // start nothing and keep the button, and the restart after the loop checks that this
        // persisted.
        for (int first : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            button.performClick();
            pump();
            answer(first);
            assertFalse(answer(DialogInterface.BUTTON_NEGATIVE).isShowing());
            // Null means no activity was started, unlike the store intent in the test above.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        activity = startMain();
        assertEquals(View.VISIBLE, view(R.id.button_like_us).getVisibility());
    }

    @Test
    public void backOnTheTabsAsksForASecondPressBeforeLeaving() {
        activity = startMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // a device's clock is past the 2 s window
        activity.onBackPressed();
        pump();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.text_press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // This second press comes straight after the first, well inside the window, so the
        // activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
