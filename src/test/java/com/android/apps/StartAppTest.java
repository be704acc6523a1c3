/*
 * Starts the main screen once and checks what a first-time user sees: four tabs, the player bar,
 * the like button and a home song list with rows in it. After the checks it prints the texts found
 * on the screen and the path of a saved screenshot, so a person running the test alone can look at
 * the result.
 */
package com.android.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.components.recyclerview.adapter.top.SongAdapter;
import com.android.apps.views.activities.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** The start: MainActivity as a person first sees it. Run alone, it prints the screen's texts and writes its picture. */
public class StartAppTest extends AppTestBase {

    @Test
    public void startShowsTabsPlayerBarLikeButtonAndHomeSongs() throws Exception {
        MainActivity activity = startMain();
        View root = activity.getWindow().getDecorView();

        TabLayout tabs = activity.findViewById(R.id.tab_layout_main);
        // The message lists the tabs in their expected order; with discover turned off by the
        // config only three remain, as ConfigTest checks.
        assertEquals("search, discover, playlists, settings", 4, tabs.getTabCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_like_us).getVisibility());
        // The home list is filled after start-up, so the test waits for a SongAdapter holding at
        // least one row instead of checking at once.
        waitUntil("the home songs", () -> {
            RecyclerView list = activity.findViewById(R.id.recycler_view_home);
            return list.getAdapter() instanceof SongAdapter && list.getAdapter().getItemCount() > 0;
        });
        assertTrue(texts(root).size() > 3);

        System.out.println("Screen texts: " + texts(root));
        System.out.println("Picture: " + screenshot(activity, "main").getAbsolutePath());
    }
}
