/*
 * Resolves a YouTube video id to one stream url. It fetches the watch page as JSON (pbj=1) from
 * the base url kept in the preferences. The streamingData under the entry that has playerResponse
 * holds formats and adaptiveFormats. These are merged, kept only when Itag knows their itag, split
 * into audio and video, and handed to StreamData, which picks by the caller's itag order. Any
 * failure, from the request to a missing stream, ends the Observable with an error.
 */
package com.android.apps.utils.extractor

import com.android.apps.utils.prefs.DEFAULT_YOUTUBE_URL
import com.android.apps.utils.prefs.KEY_YOUTUBE_URL
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.json.responseJson
import com.ss.library.android.ytextractor.extentions.ContentExtractingException
import com.ss.library.android.ytextractor.extentions.JSONExtractException
import com.ss.library.android.ytextractor.extentions.findOrNull
import com.ss.library.android.ytextractor.extentions.getChains
import com.ss.library.android.ytextractor.extentions.iterator
import com.ss.library.android.ytextractor.model.Itag
import com.ss.library.android.ytextractor.model.StreamData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object ExtractorUtils {
    /**
     * The url of the first stream whose itag is in [itags] (earlier wins), read from the watch
     * page's streaming formats; audio streams when [isAudio], else video ones. Delivered on the
     * main thread, where the callers write their Realm objects.
     */
    fun extractStreamLink(videoId: String, itags: List<Int>, isAudio: Boolean): Observable<String> =
        Observable.fromCallable {
            val url = Preferences.default[KEY_YOUTUBE_URL, DEFAULT_YOUTUBE_URL] + "/watch"
            // array() expects the top-level body to be a JSON array; get() throws when the request
            // fails.
            val page = Fuel.get(url, listOf("v" to videoId, "pbj" to 1)).responseJson().third.get().array()
            // The first array element that has a playerResponse key supplies the data; if there is
            // none, the lookup fails with JSONExtractException.
            val streamingData = page.findOrNull<JSONObject> { (it as JSONObject).has("playerResponse") }
                ?.getChains<JSONObject>("playerResponse.streamingData")
                ?: throw JSONExtractException("streamingData not found")
            // A missing key gives an empty list, so a video with only one kind of format list
            // still yields streams.
            val streams = listOf("formats", "adaptiveFormats").flatMap { key ->
                streamingData.optJSONArray(key)?.iterator()?.asSequence()?.toList() ?: listOf()
            }.mapNotNull { format ->
                Itag.getItagById(format.getInt("itag"))?.let { StreamData.StreamUrl(it, format.getString("url")) }
            }
            // partition keeps the original order within each side, and StreamData searches them in
            // that order.
            val (audio, video) = streams.partition { it.itag.type == Itag.Type.AUDIO }
            // optString gives an empty string, not null, for a missing manifest key.
            StreamData(
                audio, video, streamingData.optString("hlsManifestUrl"), streamingData.optString("dashManifestUrl")
            ).getStreamUrlByItagsOrdered(itags, isAudio)?.url
                ?: throw ContentExtractingException("No stream of itags $itags for $videoId", null)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
