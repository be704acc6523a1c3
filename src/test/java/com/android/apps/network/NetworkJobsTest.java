/*
 * Drives the main screen end to end under Robolectric. config() edits the served catalog's home
 * entry and waits for UIConfigRepository to hold it. startMain opens MainActivity. Helpers pick
 * the topmost fragment view, wait for a list's exact row count and read titles by binding every
 * row. Home is filled from a config playlist, from a config search, or, with neither, from the
 * SoundCloud charts. The tests also cover search, suggestions, the country-based YouTube search,
 * Discover, genres and load failures.
 */
package com.android.apps.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.AppTestBase;
import com.android.apps.R;
import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.android.apps.utils.prefs.SettingsKt;
import com.android.apps.views.activities.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Home, search, suggestions, Discover and genres, from the main screen, against the stand-in server. */
public class NetworkJobsTest extends AppTestBase {
    private static final String SUN = "Sunrise Drive (Official Music Video)", HARBOR = "Harbor Lights (Official Music Video)",
            PAPER = "Paper Planes (Official Music Video)", SUMMER = "Summer Rain (Official Music Video)",
            ECHO = "Echo Valley (Official Music Video)", GOLDEN = "Golden Hour (Official Music Video)";
    private MainActivity main;

    /**
     * Each test starts from a home entry with neither source, fetched fresh into the repository.
     */
    @Before
    public void servedConfig() {
        config(null, null);
    }

    /**
     * Puts the served home entry back to neither source, so an edit made by one test does not
     * shape the next.
     */
    @After
    public void restoreConfig() {
        config(null, null);
    }

    /** Serves this home source and waits until the app has fetched it. */
    private void config(String playlist, String search) {
        JsonObject home = server.getCatalog().getAsJsonObject("config").getAsJsonObject("home");
        // Gson stores a null value as JSON null, which the wait below compares as a null playlist
        // or search.
        home.addProperty("playlist", playlist);
        home.addProperty("search", search);
        UIConfigRepository repository = UIConfigRepository.getInstance();
        repository.checkConfig(app);
        int[] polls = {0};
        // The wait also requires "vn" to count as a special country, which shows the whole config
        // arrived and not only a stale one.
        waitUntil("the served config", () -> {
            // A fetch begun before the catalog changed may land after this one: fetch again now and then.
            if (++polls[0] % 100 == 0) repository.checkConfig(app);
            return repository.isSpecialCountry("vn")
                    && Objects.equals(repository.getConfig().getHome().getPlaylist(), playlist)
                    && Objects.equals(repository.getConfig().getHome().getSearch(), search);
        });
    }

    /**
     * Takes the last fragment in the manager that has a view as the screen on top. It returns null
     * when no fragment has one.
     */
    private View top() {
        View top = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) top = fragment.getView();
        }
        return top;
    }

    private RecyclerView list(int id, int count) {
        // Waits for an exact count, so a first page still loading more rows does not pass. The
        // list is looked up again on each poll because the top fragment can change.
        waitUntil(count + " rows", () -> {
            RecyclerView list = top().findViewById(id);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return top().findViewById(id);
    }

    /** Each row's title, as the adapter binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Makes a fresh holder of view type 0 for every position, so rows off screen are read
            // too. Every row is assumed to use the layout with text_title_song.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            titles.add(((TextView) row.itemView.findViewById(R.id.text_title_song)).getText().toString());
        }
        return titles;
    }

    private List<String> home(String playlist, String search, int count) throws Exception {
        // The config must be in place before startMain, because the activity picks its home source
        // at launch.
        config(playlist, search);
        main = startMain();
        RecyclerView list = list(R.id.recycler_view_home, count);
        // The name records the sources, e.g. "home-PLtophits-null".
        screenshot(main, "home-" + playlist + "-" + search);
        return titles(list);
    }

    @Test
    public void homeFillsFromTheConfigPlaylist() throws Exception {
        assertEquals(Arrays.asList(HARBOR, SUN, ECHO, PAPER), home("PLtophits", null, 4));
    }

    @Test
    public void homeFillsFromBothPagesOfTheConfigSearch() throws Exception {
        // Both pages arrive in one main-thread turn, before the main looper applies the first.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            // Six rows in this order means the second page was appended after the first.
            assertEquals(Arrays.asList(SUN, HARBOR, PAPER, SUMMER, ECHO, GOLDEN), home(null, "official music video", 6));
            // A search of one page shows each song once.
            assertEquals(Arrays.asList(GOLDEN, "Golden Hour Acoustic Session"), home(null, "golden hour", 2));
        } finally {
            // Runs in finally, so later tests get the default io scheduler back even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void homeFillsFromTheSoundCloudCharts() throws Exception {
        // With neither a playlist nor a search configured, home lists the SoundCloud charts.
        assertEquals(Arrays.asList("City Lights Tonight", "Bassline Runner", "Morning Light", "Morning Coffee Jazz",
                "Deep Blue Groove", "Rain on the Window"), home(null, null, 6));
    }

    private SearchView openSearch() {
        main = startMain();
        // Tapping the home search field adds the search screen; the pump lets that transaction run
        // before its SearchView is looked up.
        main.findViewById(R.id.text_search_home).performClick();
        pump();
        return top().findViewById(R.id.search_view);
    }

    @Test
    public void soundCloudSearchThenSuggestionsWhileTyping() throws Exception {
        // Passing true submits the query and runs a search. Passing false, as below, only types
        // it, which asks for suggestions.
        openSearch().setQuery("morning", true);
        assertEquals(Arrays.asList("Morning Light", "Morning Coffee Jazz"),
                titles(list(R.id.recycler_view_search_result, 2)));
        View page = top();
        SearchView box = page.findViewById(R.id.search_view);
        box.setQuery("gold", false);
        waitUntil("typed suggestions", () -> texts(page.findViewById(R.id.recycler_view_search_suggestion))
                .equals(Arrays.asList("golden hour (official music video)", "golden hour acoustic session")));
        screenshot(main, "suggestions");
        // While suggestions show, the result list is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.recycler_view_search_result).getVisibility());
        // Typing the submitted query again hides the suggestions and brings the results back.
        box.setQuery("morning", false);
        waitUntil("the page's results again", () ->
                page.findViewById(R.id.recycler_view_search_suggestion).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.recycler_view_search_result).getVisibility());
    }

    @Test
    public void unknownQueryShowsNoSongsAndNoError() {
        openSearch().setQuery("zzqx", true);
        // Waiting on both conditions means loading has finished, rather than the list merely being
        // visible with a spinner still up.
        waitUntil("the answer", () -> top().findViewById(R.id.recycler_view_search_result).getVisibility() == View.VISIBLE
                && find(top(), ProgressBar.class) == null);
        assertEquals(0, list(R.id.recycler_view_search_result, 0).getAdapter().getItemCount());
        // No toast: an empty answer is not treated as a failure.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(qualifiers = "land")
    public void specialCountrySearchesYouTubeAndPagesOnScrollWithoutLiveVideos() throws Exception {
        // A "vn" SIM country matches the config's special country, which sends the search to
        // YouTube.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("vn");
        openSearch().setQuery("music", true);
        // The first page gives 4 rows; the scroll below must fetch the next page to reach 6.
        RecyclerView list = list(R.id.recycler_view_search_result, 4);
        screenshot(main, "youtube-search");
        list.scrollBy(0, 64);
        assertEquals(Arrays.asList(SUN, HARBOR, PAPER, SUMMER, ECHO, GOLDEN),
                titles(list(R.id.recycler_view_search_result, 6)));
        // Past the last page nothing more is fetched.
        list.scrollBy(0, 64);
        // Nothing fires when no fetch happens, so the test waits a fixed second of wall time and
        // then checks that the count is still 6.
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > end);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void discoverShowsTheSelections() throws Exception {
        main = startMain();
        ((TabLayout) main.findViewById(R.id.tab_layout_main)).getTabAt(1).select();
        waitUntil("the selections", () -> withText(main.findViewById(R.id.linear_wrapper), "Club Night") != null);
        screenshot(main, "discover");
        // texts reads every text in the wrapper in order, so section headings come between their
        // entries.
        assertEquals(Arrays.asList("Chill", "Calm Mornings", "Morning Picks", "Party", "Club Night"),
                texts(main.findViewById(R.id.linear_wrapper)));
    }

    @Test
    public void genreShowsItsSongs() throws Exception {
        main = startMain();
        main.findViewById(R.id.text_genres_home).performClick();
        pump();
        RecyclerView genres = top().findViewById(R.id.recycler_view_genres);
        // Row 16 is Pop. The row is scrolled into place first because
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        genres.scrollToPosition(16);
        waitUntil("the Pop row", () -> genres.findViewHolderForAdapterPosition(16) != null);
        screenshot(main, "genres");
        genres.findViewHolderForAdapterPosition(16).itemView.performClick();
        assertEquals(Arrays.asList("City Lights Tonight", "Morning Light"), titles(list(R.id.recycler_view_songs, 2)));
        screenshot(main, "genre-songs");
        // The songs screen's toolbar shows the genre's name.
        assertEquals("Pop", ((androidx.appcompat.widget.Toolbar) top().findViewById(R.id.tool_bar_songs)).getTitle());

        // A genre with no songs, Rock, says so once loaded.
        main.onBackPressed();
        // Row 19 is Rock.
        genres.scrollToPosition(19);
        waitUntil("the Rock row", () -> genres.findViewHolderForAdapterPosition(19) != null);
        genres.findViewHolderForAdapterPosition(19).itemView.performClick();
        waitUntil("the empty genre", () -> withText(top(), app.getString(R.string.empty)) != null);
        // The empty message appears only once loading has ended, so no spinner may remain.
        assertNull(find(top(), ProgressBar.class));
    }

    @Test
    public void unreachableServerEndsDiscoverAndSearchLoadingWithAMessage() {
        // Points the SoundCloud API at a path the server does not serve. commit writes it at once,
        // before startMain reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SettingsKt.KEY_SOUNDCLOUD_API_URL, server.getBaseUrl() + "/gone").commit();
        main = startMain();
        ((TabLayout) main.findViewById(R.id.tab_layout_main)).getTabAt(1).select();
        String failed = app.getString(R.string.text_load_unsuccessfully);
        waitUntil("Discover's message", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find(main.findViewById(R.id.linear_wrapper), ProgressBar.class));
        // Clears Discover's toast so the search wait cannot pass on it.
        ShadowToast.reset();
        ((TabLayout) main.findViewById(R.id.tab_layout_main)).getTabAt(0).select();
        pump();
        main.findViewById(R.id.text_search_home).performClick();
        pump();
        ((SearchView) top().findViewById(R.id.search_view)).setQuery("morning", true);
        waitUntil("the search's message", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The search's own progress view must be gone as well.
        assertNull(find(top().findViewById(R.id.progress_search), ProgressBar.class));
    }
}
