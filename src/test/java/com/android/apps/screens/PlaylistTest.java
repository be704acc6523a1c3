/*
 * Exercises the playlist screens end to end under Robolectric: it seeds data straight into Realm,
 * clicks through the playlists tab, a playlist's page, its toolbar menu and dialogs, and then
 * checks both the views and the Realm objects. The activity field a is set by each test's
 * startMain and read by every view helper. Dialogs and popups are reached through top(), the
 * newest window, so pick and ok act on whatever opened last. Live Realm objects such as road are
 * read after the screens change them, which is how renames, deletes and reorders are verified.
 */
package com.android.apps.screens;

import static com.android.apps.realm.Realm_ExtensionsKt.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTestBase;
import com.android.apps.R;
import com.android.apps.content.song.Song;
import com.android.apps.databinding.ItemSongBinding;
import com.android.apps.realm.model.RealmDownloadItem;
import com.android.apps.realm.model.RealmPlaylist;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.fragments.dialog.SetPlaylistNameDialog;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Playlists: the tab's list, one playlist's screen and menu, the name dialog, and a Home song's popup. */
public class PlaylistTest extends AppTestBase {
    /**
     * Prefix of the music service's names; joined with ACTION_PLAY and KEY_INDEX it gives the
     * action and extra that a row tap is expected to send.
     */
    private static final String S = "com.android.apps.services.music.MusicStreamingServices.";
    private MainActivity a;
    private final Realm realm = Realm.getDefaultInstance();
    /**
     * A managed Realm object, so its title, items and validity reflect later edits made through
     * the screens.
     */
    private RealmPlaylist road;

    /** An own playlist "Road" of three songs, made outside the screens. */
    private void road() {
        // Some tests call this before startMain and one after the tab is open; the second order
        // checks that the list picks up a new playlist while shown.
        road = createPlaylist(realm, "road", "Road", RealmPlaylist.PlaylistType.NORMAL);
        // Ids "1" to "3" and titles "Song 1" to "Song 3" are what later asserts and drag checks
        // look for.
        for (int i = 1; i <= 3; i++) road.addSong(new Song("" + i, "Song " + i, "Artist", 60_000, "", 1), false);
    }

    private void playlistsTab() {
        TabLayout tabs = a.findViewById(R.id.tab_layout_main);
        // Counted from the end: with four tabs, 4 - 2 = 2.
        click(tabs.getTabAt(tabs.getTabCount() - 2).view);
    }

    private View root() {
        return a.getWindow().getDecorView();
    }

    /** The topmost window: the last dialog or popup shown, else the activity's. */
    private static View top() {
        // The last window view in the list is the newest, so a dialog or popup shown over the
        // activity is found here.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    private void click(View view) {
        assertNotNull(view);
        view.performClick();
        pump();
    }

    /** Waits until the text shows in the app's window, then taps its row. */
    private void tap(String text) {
        waitUntil(text, () -> withText(root(), text) != null);
        // The text's parent, the row, is clicked.
        click((View) withText(root(), text).getParent());
    }

    /** Picks the entry of the list in the topmost window: a popup menu's or a dialog's. */
    private void pick(String text) {
        // A popup menu or list dialog may show before its rows exist, so the wait requires
        // children before the search below.
        waitUntil("a list", () -> find(top(), ListView.class) != null && find(top(), ListView.class).getChildCount() > 0);
        ListView list = find(top(), ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                // The child index is passed as both position and id, which matches the adapter
                // position only while the list shows from its first item.
                list.performItemClick(list.getChildAt(i), i, i);
                pump();
                return;
            }
        }
        // The message lists the texts that were shown, so a wrong label is easy to spot.
        fail(text + " not in " + texts(list));
    }

    private void ok() {
        click(withText(top(), "OK"));
    }

    private Toolbar bar() {
        return a.findViewById(R.id.tool_bar_songs);
    }

    private void menu(int id) {
        // Runs the menu item's action directly, without opening the overflow menu.
        bar().getMenu().performIdentifierAction(id, 0);
        pump();
    }

    /** A Home row, once shown; its popup is opened by the row's "more" button. */
    private View homeRow(int i) {
        RecyclerView home = a.findViewById(R.id.recycler_view_home);
        // More than one child is required so that homeRow(1) exists for the download test.
        waitUntil("home songs", () -> home.getChildCount() > 1);
        return home.getChildAt(i);
    }

    private static Song song(View row) {
        // The row's data binding holds the Song it shows, which tells the test which song the
        // popup acts on.
        return ((ItemSongBinding) DataBindingUtil.getBinding(row)).getSong();
    }

    private Song popup(View row) {
        click(row.findViewById(R.id.image_button_more));
        return song(row);
    }

    /** Draws the topmost window to target/screens/NAME.png. */
    private static void shot(String name) throws Exception {
        screenshot(top(), name);
    }

    private static boolean holds(FragmentManager manager, Class<?> type) {
        // Searches child fragment managers recursively, so a dialog fragment nested under another
        // fragment is found too.
        for (Fragment f : manager.getFragments()) if (type.isInstance(f) || holds(f.getChildFragmentManager(), type)) return true;
        return false;
    }

    @Test
    public void tabListsBuiltInAndOwnPlaylistsLive() throws Exception {
        a = startMain();
        playlistsTab();
        road();
        // The built-in playlists must be listed along with Road, which was added after the tab was
        // shown.
        for (String t : new String[] {"Favorites", "History", "Downloads", "Road"}) {
            waitUntil(t, () -> withText(root(), t) != null);
        }
        shot("playlists");
    }

    @Test
    public void openedPlaylistShowsItsSongsAndTapPlaysItFromThatRow() throws Exception {
        a = startMain();
        road();
        playlistsTab();
        tap("Road");
        waitUntil("songs", () -> withText(root(), "Song 3") != null);
        assertEquals(View.GONE, a.findViewById(R.id.tab_layout_main).getVisibility());
        shot("playlist");
        ((View) withText(root(), "Song 2").getParent()).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(S + "ACTION_PLAY", play.getAction());
        assertEquals(1, play.getIntExtra(S + "KEY_INDEX", -1));
        assertEquals(road.getItems(), getPlayQueue(realm).getItems());
    }

    @Test
    public void createButtonMakesANamedPlaylist() throws Exception {
        a = startMain();
        playlistsTab();
        click(a.findViewById(R.id.button_create_playlist));
        ShadowDialog.getLatestDialog().onBackPressed(); // closed by back, the dialog's fragment goes too
        pump();
        // holds walks every level, so a name dialog left behind anywhere would fail this.
        assertFalse(holds(a.getSupportFragmentManager(), SetPlaylistNameDialog.class));
        click(a.findViewById(R.id.button_create_playlist));
        shot("name-dialog");
        find(top(), EditText.class).setText("Gym");
        ok();
        waitUntil("Gym listed", () -> withText(root(), "Gym") != null);
    }

    @Test
    public void renameFromTheMenuRetitlesThePlaylistLive() {
        a = startMain();
        road();
        playlistsTab();
        tap("Road");
        menu(R.id.menu_action_playlist_rename);
        EditText name = find(top(), EditText.class);
        // The rename field starts filled with the current title.
        assertEquals("Road", name.getText().toString());
        name.setText("Trip");
        // Pressing done on the keyboard must confirm the rename without an OK click.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // contentEquals is used because getTitle gives a CharSequence, which need not be a String.
        waitUntil("new title", () -> "Trip".contentEquals(bar().getTitle()));
        assertEquals("Trip", road.getTitle());
        a.onBackPressed();
        // After back, the list must show the new title and no longer the old one.
        waitUntil("list follows", () -> withText(root(), "Trip") != null && withText(root(), "Road") == null);
    }

    @Test
    public void deleteAfterConfirmGoesBackToTheListWithoutIt() throws Exception {
        a = startMain();
        road();
        playlistsTab();
        tap("Road");
        menu(R.id.menu_action_playlist_delete);
        shot("confirm-dialog");
        ok();
        // The app returns to the tabs: Favorites showing and Road missing mean the list reloaded,
        // and isValid false below means the Realm object itself was deleted.
        waitUntil("Road gone", () -> withText(root(), "Favorites") != null && withText(root(), "Road") == null);
        assertFalse(road.isValid());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab_layout_main).getVisibility());
    }

    @Test
    public void removeAllAfterConfirmEmptiesThePlaylist() {
        a = startMain();
        road();
        playlistsTab();
        tap("Road");
        menu(R.id.menu_action_remove_all);
        ok();
        // The empty-page text spans two lines, joined by the newline.
        waitUntil("empty page", () -> withText(root(), "Empty\nPlease add songs to the playlist") != null);
        assertTrue(road.getItems().isEmpty());
        // With nothing left, the remove-all item is hidden.
        assertFalse(bar().getMenu().findItem(R.id.menu_action_remove_all).isVisible());
    }

    @Test
    public void draggingTheHandleReordersThePlaylist() {
        a = startMain();
        road();
        playlistsTab();
        tap("Road");
        RecyclerView list = a.findViewById(R.id.recycler_view_songs);
        waitUntil("rows", () -> list.getChildCount() == 3);
        View handle = list.getChildAt(0).findViewById(R.id.image_button_action_move);
        assertEquals(View.VISIBLE, handle.getVisibility());
        // The pointer starts at half the handle's width and height, given in list coordinates, and
        // moves down in steps of an eighth of a row.
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f, rowHeight = list.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves carry the pointer 20 / 8 = 2.5 rows down over 400 ms, with a pump after
        // each so the list can react; the expected order afterwards is 2, 1, 3.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * rowHeight / 8, 0));
            pump();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + 20 * rowHeight / 8, 0));
        // The Realm order is checked first, then the row shown at position 2 in the list.
        waitUntil("Song 3 last", () -> road.getItems().get(2).getId().equals("3"));
        assertEquals("2", road.getItems().get(0).getId());
        waitUntil("rows in the new order", () -> withText(list.findViewHolderForAdapterPosition(2).itemView, "Song 3") != null);
    }

    @Test
    public void popupLikesTheSongIntoFavoritesAndUnlikesIt() throws Exception {
        a = startMain();
        View row = homeRow(0);
        Song song = popup(row);
        shot("song-popup");
        pick("Like");
        playlistsTab();
        tap("Favorites");
        View songs = a.findViewById(R.id.recycler_view_songs);
        waitUntil("liked song shown", () -> withText(songs, song.getTitle()) != null);
        // Favorites is built in, so its menu has no rename item and findItem gives null.
        assertNull(bar().getMenu().findItem(R.id.menu_action_playlist_rename));
        click(((View) withText(songs, song.getTitle()).getParent()).findViewById(R.id.image_button_more));
        pick("Unlike");
        waitUntil("unliked song gone", () -> withText(songs, song.getTitle()) == null);
        // The song must also be gone from favorites in Realm, not only from the list.
        assertFalse(isSongFavorites(realm, song.getId()));
    }

    @Test
    public void popupAddsTheSongToAPickedOrANewPlaylist() throws Exception {
        a = startMain();
        road();
        View row = homeRow(0);
        Song song = popup(row);
        pick("Add to playlist");
        shot("add-dialog");
        // The dialog shows its title, the new-playlist entry and the one own playlist, Road; the
        // built-in ones are not offered.
        assertEquals(List.of("Add to playlist", "New playlist", "Road"), texts(top()));
        pick("Road");
        assertEquals(song.getId(), road.getItems().get(0).getId());
        popup(row);
        pick("Add to playlist");
        pick("New playlist");
        EditText name = find(top(), EditText.class);
        // OK is pressed with the field left empty, so the hint becomes the name, and the query
        // below finds the new playlist by it.
        assertEquals("My Playlist #2", name.getHint().toString());
        ok();
        RealmPlaylist made = realm.where(RealmPlaylist.class).equalTo("title", "My Playlist #2").findFirst();
        assertEquals(song.getId(), made.getItems().get(0).getId());
    }

    @Test
    public void popupStartsADownloadUnlessTheSongIsDownloaded() {
        a = startMain();
        Song song = popup(homeRow(0));
        pick("Download");
        // Picking Download records a download item for the song in Realm before the test goes on.
        assertNotNull(getDownloadedItemBySongId(realm, song.getId()));
        View other = homeRow(1);
        // The second row's song is stored as downloaded successfully, so its popup must not offer
        // Download; waiting for Like first makes sure the popup has its entries before the check.
        createDownloadedItem(realm, createSong(realm, song(other))).updateState(RealmDownloadItem.DownloadState.SUCCESS);
        popup(other);
        waitUntil("popup", () -> texts(top()).contains("Like"));
        assertFalse(texts(top()).contains("Download"));
    }
}
