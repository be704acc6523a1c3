/*
 * Checks two things that change what the app shows: the config served by the test server and the
 * device's country. The first test edits the served config in place, starts the main screen again
 * and restores the config in a finally block, so later tests see discover enabled. The second test
 * clears LocationRepository's singleton by reflection and walks its fallback from network country
 * to SIM country to default locale.
 */
package com.android.apps.data;

import static com.android.apps.realm.Realm_ExtensionsKt.createRealmSearch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.android.apps.AppTestBase;
import com.android.apps.R;
import com.android.apps.repository.location.LocationRepository;
import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.android.apps.views.activities.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Locale;

/** The served config and the device's country change what the app shows. */
public class ConfigTest extends AppTestBase {

    @Test
    public void servedConfigHidesDiscoverAndFeedsTheSearchHistory() throws Exception {
        JsonObject config = server.getCatalog().getAsJsonObject("config");
        // The catalog object belongs to the server, so this edit is what the app receives at its
        // next config check.
        config.addProperty("enableDiscover", false);
        try {
            startMain();
            waitUntil("the served config", () -> !UIConfigRepository.getInstance().isEnableDiscover());
            createRealmSearch(Realm.getDefaultInstance(), "lofi", "");
            // The pause gives the two searches different times, so their order in the history is
            // fixed, with morning the newer.
            Thread.sleep(5);
            createRealmSearch(Realm.getDefaultInstance(), "morning", "");
            // Started again after the config has arrived, so this screen is built without the
            // discover tab.
            MainActivity activity = startMain();
            assertEquals("search, playlists, settings", 3,
                    ((TabLayout) activity.findViewById(R.id.tab_layout_main)).getTabCount());
            screenshot(activity, "main-without-discover");
            activity.findViewById(R.id.text_search_home).performClick();
            pump();
            // the user's own first, then the config's for this country (us) not already there
            assertEquals(asList("morning", "lofi", "golden hour"),
                    texts(activity.findViewById(R.id.recycler_view_search_suggestion)));
            screenshot(activity, "search-history");
        } finally {
            config.addProperty("enableDiscover", true);
            // Putting the property back is not enough on its own: checkConfig fetches it again,
            // and the wait makes sure the app holds discover enabled before the next test runs.
            UIConfigRepository.getInstance().checkConfig(app);
            waitUntil("the config restored", () -> UIConfigRepository.getInstance().isEnableDiscover());
        }
    }

    @Test
    public void locationIsTheTelephonyCountryElseTheLocale() throws Exception {
        Field instance = LocationRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process: the repository of this application
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        LocationRepository location = LocationRepository.getInstance(app);
        Locale locale = Locale.getDefault();
        try {
            shadowOf(telephony).setSimCountryIso("VN");
            assertEquals("vn", location.getLocation());
            // Once both are set the network country wins over the SIM country; either way the
            // result is lower case.
            shadowOf(telephony).setNetworkCountryIso("DE");
            assertEquals("de", location.getLocation());
            shadowOf(telephony).setNetworkCountryIso("");
            shadowOf(telephony).setSimCountryIso("");
            // With both codes empty the default locale's country is used; the finally block
            // restores the locale because it is shared by the whole JVM.
            Locale.setDefault(Locale.JAPAN);
            assertEquals("jp", location.getLocation());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
