/*
 * Drives downloads through the UI: songs are found on Home or through a YouTube search, opened in
 * Now playing and downloaded with its download button. The tests then check the saved file, the
 * RealmDownloadItem records, the Downloads playlist, toasts and the progress notification. The
 * server's catalog is edited in place for failure cases and restored in finally blocks. The
 * helpers use the activity field, so each test sets it, directly or through startInVietnam, before
 * calling them.
 */
package com.android.apps.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTestBase;
import com.android.apps.R;
import com.android.apps.realm.Realm_ExtensionsKt;
import com.android.apps.realm.model.PlaybackState;
import com.android.apps.realm.model.RealmDownloadItem;
import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.android.apps.services.download.DownloadSongServices;
import com.android.apps.utils.prefs.SettingsKt;
import com.android.apps.views.activities.main.MainActivity;
import com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment;
import com.android.apps.views.fragments.main.search.SearchFragment;
import com.android.apps.views.fragments.main.songs.RealmSongsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import io.realm.Realm;

/** Downloads from Now playing: YouTube (Fuel) and SoundCloud (ExoPlayer), their notification, removal, permission, ads. */
public class DownloadTest extends AppTestBase {
    /**
     * Set by each test before any helper that looks up views or fragments.
     */
    private MainActivity activity;
    /**
     * Opened when the test instance is built; used to count download records and read the
     * Downloads playlist.
     */
    private final Realm realm = Realm.getDefaultInstance();

    /** Each test is a new start of the app: ExoPlayer's DownloadService keeps its DownloadManager per process. */
    @Before
    public void newProcessForDownloadService() throws Exception {
        // The private static map is emptied by reflection, so no DownloadManager kept from an
        // earlier test is found again.
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
    }

    private <T extends Fragment> T top(Class<T> type) {
        // Keeps the last match in the manager's list, for example the newest SearchFragment; null
        // when there is none.
        T top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) top = type.cast(f);
        return top;
    }

    /** Starts the app in Vietnam, a special country (search through YouTube), and waits for the config. */
    private void startInVietnam() {
        // Set before start so the app's first config check already sees the country vn.
        Locale.setDefault(new Locale("vi", "VN"));
        activity = startMain();
        waitUntil("the config", () -> UIConfigRepository.getInstance().isSpecialCountry("vn"));
    }

    /** Opens Search from Home and submits the query; returns the result page. */
    private SearchFragment search(String query) {
        activity.findViewById(R.id.text_search_home).performClick();
        pump();
        ((SearchView) top(SearchFragment.class).requireView().findViewById(R.id.search_view)).setQuery(query, true);
        pump();
        return top(SearchFragment.class);
    }

    private void tapRow(RecyclerView list, int row) {
        waitUntil("row " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        pump();
    }

    /** Taps the song row, then the player bar; returns Now playing. */
    private View nowPlaying(RecyclerView list, int row) {
        tapRow(list, row);
        activity.findViewById(R.id.player_bottom_bar).performClick();
        pump();
        return top(NowPlayingFragment.class).requireView();
    }

    private View homeNowPlaying() {
        return nowPlaying(activity.findViewById(R.id.recycler_view_home), 0);
    }

    private static boolean checked(ImageView icon) {
        // The button shows the green check once the song is stored; the resource id the drawable
        // was created from tells the two states apart.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_green_a700_24dp;
    }

    private void confirm() {
        // Presses the positive button of the most recently shown dialog, which here is the
        // confirmation of a removal.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump();
    }

    private File file(String songId) {
        // Downloaded songs are expected in the app's files directory, named by song id with an mp3
        // ending.
        return new File(app.getFilesDir(), songId + ".mp3");
    }

    private long downloads() {
        return realm.where(RealmDownloadItem.class).count();
    }

    @Test
    public void youtubeSongDownloadsPlaysFromItsFileAndIsRemovedInNowPlaying() throws Exception {
        startInVietnam();
        RecyclerView results = search("sunrise").requireView().findViewById(R.id.recycler_view_search_result);
        View now = nowPlaying(results, 0);
        ImageView download = now.findViewById(R.id.image_button_download);
        // Granted before the tap; without it the app asks for the permission instead, as the
        // denied-permission test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        download.performClick();
        waitUntil("the download", () -> checked(download));
        assertTrue(file("vid-sunrise").exists());
        assertEquals("vid-sunrise", Realm_ExtensionsKt.getDownloaded(realm).getItems().get(0).getId());

        // With the YouTube address pointing at a missing path no stream can be fetched, so
        // reaching PLAYING shows the song plays from its file.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SettingsKt.KEY_YOUTUBE_URL, server.getBaseUrl() + "/gone").commit();
        tapRow(results, 0);
        waitUntil("playing from the file", () -> Realm_ExtensionsKt.getPlaybackState(realm).getPlaybackStateValue() == PlaybackState.PLAYING);

        // On a downloaded song the same button offers removal; confirming deletes the file, the
        // record and the playlist entry.
        download.performClick();
        pump();
        confirm();
        assertFalse(file("vid-sunrise").exists());
        assertEquals(0, downloads());
        assertTrue(Realm_ExtensionsKt.getDownloaded(realm).getItems().isEmpty());
        assertEquals(app.getString(R.string.text_removed), ShadowToast.getTextOfLatestToast());
        waitUntil("the download icon back", () -> !checked(download));
    }

    @Test
    public void soundcloudSongsQueuedTogetherAreCountedAndRemovedByRemoveAll() throws Exception {
        activity = startMain();
        View now = homeNowPlaying();
        ImageView download = now.findViewById(R.id.image_button_download);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Download, then next at once: the first song is still on its way when the second is asked for.
        download.performClick();
        now.findViewById(R.id.image_button_next).performClick();
        pump();
        download.performClick();
        pump();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Both songs are in the service at once, so the notification counts two left; it is gone
        // once both have finished.
        assertEquals("2 song(s) left", shadowOf(manager).getNotification(DownloadSongServices.NOTIFICATION_ID)
                .extras.getCharSequence("android.text").toString());
        waitUntil("both downloads", () -> Realm_ExtensionsKt.getDownloaded(realm).getItems().size() == 2 && checked(download));
        assertTrue(file("1002").exists() && file("1005").exists());
        assertNull(shadowOf(manager).getNotification(DownloadSongServices.NOTIFICATION_ID));

        top(NowPlayingFragment.class).dismiss();
        ((TabLayout) activity.findViewById(R.id.tab_layout_main)).getTabAt(2).select();
        pump();
        RecyclerView playlists = activity.findViewById(R.id.recycler_view_playlist);
        waitUntil("the playlists", () -> playlists.getChildCount() > 2);
        // The Downloads playlist is found by its visible title among the rows laid out.
        for (int i = 0; i < playlists.getChildCount(); i++) {
            if (withText(playlists.getChildAt(i), "Downloads") != null) playlists.getChildAt(i).performClick();
        }
        pump();
        Toolbar toolbar = top(RealmSongsFragment.class).requireView().findViewById(R.id.tool_bar_songs);
        // Remove all in the toolbar menu asks for confirmation, then deletes every downloaded file
        // and record.
        toolbar.getMenu().performIdentifierAction(R.id.menu_action_remove_all, 0);
        pump();
        confirm();
        assertFalse(file("1002").exists() || file("1005").exists());
        assertEquals(0, downloads());
        // The emptied playlist shows its two-line placeholder text.
        assertNotNull(withText(top(RealmSongsFragment.class).requireView(),
                app.getString(R.string.empty) + "\n" + app.getString(R.string.please_add_songs_in_the_playlist)));
    }

    @Test
    public void songWhoseStreamCannotBeFetchedIsDroppedWithAMessageAndTheNextDownloads() {
        activity = startMain();
        View now = homeNowPlaying();
        ImageView download = now.findViewById(R.id.image_button_download);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the SoundCloud API at a missing path the song's stream address cannot be fetched.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SettingsKt.KEY_SOUNDCLOUD_API_URL, server.getBaseUrl() + "/gone").commit();
        download.performClick();
        waitUntil("the failure", () -> downloads() == 0
                && app.getString(R.string.text_download_unsuccessfully).equals(ShadowToast.getTextOfLatestToast()));

        // With the path restored, the next song downloads, so the failed one left nothing behind
        // that blocks the queue.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SettingsKt.KEY_SOUNDCLOUD_API_URL, server.getBaseUrl() + "/soundcloud").commit();
        now.findViewById(R.id.image_button_next).performClick();
        pump();
        download.performClick();
        waitUntil("the next song's download", () -> Realm_ExtensionsKt.getDownloaded(realm).getItems().size() == 1);
        assertTrue(file("1005").exists());
    }

    @Test
    public void deniedPermissionShowsTheMessageAndNoAdSpaceShows() {
        activity = startMain();
        View now = homeNowPlaying();
        now.findViewById(R.id.image_button_download).performClick();
        pump();
        // Without a grant the app requests write storage; the denial leads to the message and no
        // download record.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(app.getString(R.string.permission_denied_write_storage), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads());
        // The native ad area stays hidden in Now playing.
        assertEquals(View.GONE, now.findViewById(R.id.native_ad_wrapper).getVisibility());
    }

    @Test
    public void searchAtAnInterstitialPositionOpensTheResultsAtOnce() {
        startInVietnam();
        waitUntil("the ad positions", () -> UIConfigRepository.getInstance().getSearchIntersAd().contains(2));
        // Counter 1 becomes 2 with this search, a position in the served interstitial list; the
        // results still open at once with the query kept.
        SearchFragment.Companion.setCounterForDisplayAd(1);
        SearchFragment result = search("golden");
        assertEquals(2, SearchFragment.Companion.getCounterForDisplayAd());
        assertEquals("golden", ((SearchView) result.requireView().findViewById(R.id.search_view)).getQuery().toString());
    }

    @Test
    public void outsideTheDownloadCountriesNowPlayingOffersNoDownload() {
        JsonObject config = server.getCatalog().getAsJsonObject("config");
        JsonElement countries = config.get("countries");
        // Only us may download, and the app's country here is vn, so Now playing must not show the
        // download button.
        config.add("countries", JsonParser.parseString("[\"us\"]"));
        try {
            startInVietnam();
            // Waits until the edited list, which lacks all, has been loaded by the app.
            waitUntil("the config", () -> !UIConfigRepository.getInstance().getConfig().getCountries().contains("all"));
            assertNotEquals(View.VISIBLE, homeNowPlaying().findViewById(R.id.image_button_download).getVisibility());
        } finally {
            config.add("countries", countries);
            UIConfigRepository.getInstance().checkConfig(app);
            waitUntil("the config back", () -> UIConfigRepository.getInstance().getConfig().getCountries().contains("all"));
        }
    }

    @Test
    public void soundcloudDownloadWhoseAudioIsGoneLeavesNoItemAndSaysSo() throws Exception {
        activity = startMain();
        View now = homeNowPlaying();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        now.findViewById(R.id.image_button_download).performClick();
        pump();
        // The song goes to ExoDownloadServices with its stream address; the audio is gone before it is fetched.
        for (int i = 0; i < 3000 && shadowOf(app).peekNextStartedService() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        JsonArray tracks = server.getCatalog().getAsJsonArray("tracks");
        // Emptying the tracks makes the audio unavailable before it is fetched; the original array
        // is put back whatever the outcome.
        server.getCatalog().add("tracks", new JsonArray());
        try {
            waitUntil("the failure", () -> downloads() == 0);
        } finally {
            server.getCatalog().add("tracks", tracks);
        }
        // The failure leaves no record and no file, and the user is told with the
        // unsuccessful-download message.
        assertEquals(app.getString(R.string.text_download_unsuccessfully), ShadowToast.getTextOfLatestToast());
        assertFalse(file("1002").exists());
    }
}
