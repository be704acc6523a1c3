/*
 * Fetches a playlist page from the configured host and parses it with PlaylistContentParser.
 * Assigning id records it as the list query parameter through putParam. The host is read from
 * preferences on each getUrl call, so Preferences.init must have run first or the lateinit access
 * throws.
 */
package com.ss.library.android.ytextractor.extractor.playlist

import com.android.apps.utils.prefs.DEFAULT_YOUTUBE_URL
import com.android.apps.utils.prefs.KEY_YOUTUBE_URL
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.github.kittinunf.fuel.json.FuelJson
import com.ss.library.android.ytextractor.extractor.Extractor
import com.ss.library.android.ytextractor.model.content.PlaylistContent
import com.ss.library.android.ytextractor.parser.PlaylistContentParser

class PlaylistContentExtractor : Extractor<PlaylistContent, PlaylistContentParser>() {
    var id: String = ""
        set(value) {
            field = value
            putParam("list", value)
        }

    /**
     * onFetched calls this each time, so each fetch gets a fresh parser.
     */
    override fun getParser() = PlaylistContentParser()

    override fun getUrl(): String = Preferences.default[KEY_YOUTUBE_URL, DEFAULT_YOUTUBE_URL] + "/playlist"

    override fun onFetched(json: FuelJson) = getParser().parse(json)
}
