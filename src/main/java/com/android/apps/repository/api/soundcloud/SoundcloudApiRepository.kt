/*
 * Turns blocking SoundCloud API v2 requests into Observables that run on the io scheduler. Each
 * public method names a path and its query pairs. The private get prefixes that path with the base
 * url stored in the preferences, fetches the body with Fuel and parses it with Gson into the
 * requested type. Nothing is requested until the Observable is subscribed, and one shared instance
 * is handed out by instance().
 */
package com.android.apps.repository.api.soundcloud

import com.android.apps.content.song.Song
import com.android.apps.repository.api.soundcloud.model.ChartItem
import com.android.apps.repository.api.soundcloud.model.Page
import com.android.apps.repository.api.soundcloud.model.Track
import com.android.apps.utils.prefs.DEFAULT_SOUNDCLOUD_API_URL
import com.android.apps.utils.prefs.KEY_SOUNDCLOUD_API_URL
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

/**
 * SoundCloud API v2; the apiKey is the client id.
 */
class SoundcloudApiRepository {
    companion object {
        /**
         * Created on first use; lazy is synchronized by default, so concurrent first calls get the
         * same instance.
         */
        private val repository by lazy { SoundcloudApiRepository() }

        fun instance() = repository
    }

    private val gson = Gson()

    // A path, or a full url as the API hands out for media.
    private fun <T> get(path: String, type: Type, vararg params: Pair<String, Any?>): T {
        // For example "/tracks" becomes the stored base url followed by "/tracks", while an
        // absolute url passes through unchanged.
        val url = if (path.startsWith("http")) path
        else Preferences.default[KEY_SOUNDCLOUD_API_URL, DEFAULT_SOUNDCLOUD_API_URL] + path
        // The third element of the response is the Result; get() throws on a network or HTTP
        // failure, and call turns that into onError.
        return gson.fromJson(Fuel.get(url, params.toList()).responseString().third.get(), type)
    }

    /**
     * fromCallable runs the request only at subscription time, and any exception thrown by block
     * becomes onError.
     */
    private fun <T> call(block: () -> T): Observable<T> =
        Observable.fromCallable { block() }.subscribeOn(Schedulers.io())

    /**
     * The ids go out as one comma-separated parameter; for example [12, 34] is sent as ids=12,34.
     */
    fun getTracks(trackIds: List<Int>, apiKey: String): Observable<List<Track>> = call {
        get<List<Track>>(
            "/tracks", object : TypeToken<List<Track>>() {}.type,
            "ids" to trackIds.joinToString(","), "client_id" to apiKey
        )
    }

    fun search(query: String, apiKey: String): Observable<Page<Track>> = call {
        get<Page<Track>>(
            "/search/tracks", object : TypeToken<Page<Track>>() {}.type,
            "q" to query, "client_id" to apiKey, "limit" to 50
        )
    }

    fun getMixedSelection(apiKey: String): Observable<MixedSelection> = call {
        get<MixedSelection>("/mixed-selections", MixedSelection::class.java, "client_id" to apiKey)
    }

    /**
     * The top chart of a genre in a country (a lower-case country code), one Song per track.
     */
    fun getPlaylistId(genreId: String, country: String, apiKey: String): Observable<Song> = call {
        // The country is upper-cased, so "us" is sent as soundcloud:regions:US. Each chart item is
        // then emitted on its own as a Song, up to 50 of them.
        get<Page<ChartItem>>(
            "/charts", object : TypeToken<Page<ChartItem>>() {}.type,
            "kind" to "top", "genre" to "soundcloud:genres:$genreId",
            "region" to "soundcloud:regions:${country.uppercase()}", "client_id" to apiKey, "limit" to 50
        )
    }.flatMapIterable { it.collection }.map { it.track.toSong() }

    /**
     * Resolves the track's progressive transcoding to the url of its audio stream.
     */
    fun getStreamURLByTrackId(trackId: Int, apiKey: String): Observable<String> = call {
        val track = get<Track>("/tracks/$trackId", Track::class.java, "client_id" to apiKey)
        // first throws NoSuchElementException when no transcoding uses the progressive protocol,
        // and the Observable then ends with that error.
        val transcoding = track.media!!.transcodings.first { it.format.protocol == "progressive" }
        // The transcoding url is absolute, so get uses it as it is; the JSON it returns holds the
        // stream location under "url".
        get<JsonObject>(transcoding.url, JsonObject::class.java, "client_id" to apiKey)["url"].asString
    }
}
