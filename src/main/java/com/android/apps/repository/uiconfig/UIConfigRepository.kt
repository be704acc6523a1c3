package com.android.apps.repository.uiconfig

import android.content.Context
import com.android.apps.realm.createRealmSearch
import com.android.apps.realm.executeInTransaction
import com.android.apps.utils.prefs.DEFAULT_CONFIG_URL
import com.android.apps.utils.prefs.KEY_CONFIG_URL
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.defaultPrefs
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import java.net.URL

/**
 * The remote UI config, a JSON document served at the [KEY_CONFIG_URL] setting:
 * - "apiKey": SoundCloud client id
 * - "countries": country codes allowed to download, "all" for every country
 * - "searchHistory": country code (or "default" for any other) -> suggested search queries
 * - "home": {"playlist": YouTube playlist id or null, "search": YouTube query or null}; with
 *   neither, Home shows the SoundCloud charts
 * - "enableDiscover": whether the Discover tab shows
 * - "searchIntersAd": search submission counts at which an interstitial is shown
 * - "specialCountries": country codes searched through YouTube instead of SoundCloud
 * The last fetched document is kept in the preferences; until one arrives the shipped default applies.
 */
class UIConfigRepository private constructor() {

    class Config(
        val apiKey: String = "",
        val countries: List<String>? = null,
        val searchHistory: Map<String, List<String>>? = null,
        val home: Home = Home(),
        val enableDiscover: Boolean = false,
        val searchIntersAd: List<Int> = emptyList(),
        val specialCountries: List<String> = emptyList()
    ) {
        class Home(val playlist: String? = null, val search: String? = null)
    }

    @Volatile
    var config: Config = parse(Preferences.default[KEY_CONFIG, DEFAULT_CONFIG])
        private set

    val apiKey: String
        get() = config.apiKey

    val isEnableDiscover: Boolean
        get() = config.enableDiscover

    val searchIntersAd: Collection<Int>
        get() = config.searchIntersAd

    fun isSpecialCountry(country: String?) = config.specialCountries.contains(country)

    /**
     * Stores the current config's search suggestions, then fetches the config in the background.
     * A fetched config applies at once and is kept for later starts; what screens have already
     * read stays until they read again.
     */
    fun checkConfig(context: Context) {
        saveSearchHistory()
        val prefs = defaultPrefs(context)
        val url: String = prefs[KEY_CONFIG_URL, DEFAULT_CONFIG_URL]
        if (url.isEmpty()) return
        Observable.fromCallable { URL(url).readText().also { parse(it) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                prefs.put(KEY_CONFIG, json)
                config = parse(json)
                saveSearchHistory()
            }, { it.printStackTrace() })
    }

    private fun saveSearchHistory() {
        Realm.getDefaultInstance().use { realm ->
            realm.executeInTransaction {
                config.searchHistory?.forEach { (country, keys) ->
                    keys.forEach { realm.createRealmSearch(it, country) }
                }
            }
        }
    }

    private fun parse(json: String): Config = Gson().fromJson(json, Config::class.java)

    companion object {
        private const val KEY_CONFIG = "com.android.apps.repository.uiconfig.UIConfigRepository.CONFIG"

        private const val DEFAULT_CONFIG = """{"apiKey": "client_id", "countries": ["all"],
            "searchHistory": {"default": ["pop", "rock", "piano", "chill"]},
            "home": {"playlist": null, "search": null}, "enableDiscover": true,
            "searchIntersAd": [], "specialCountries": []}"""

        private val repository by lazy { UIConfigRepository() }

        @JvmStatic
        fun getInstance() = repository
    }
}
