package com.ss.library.android.ytextractor.extractor.search

import com.android.apps.utils.prefs.DEFAULT_YOUTUBE_URL
import com.android.apps.utils.prefs.KEY_YOUTUBE_URL
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.get
import com.github.kittinunf.fuel.json.FuelJson
import com.ss.library.android.ytextractor.extractor.Extractor
import com.ss.library.android.ytextractor.model.SearchResults
import com.ss.library.android.ytextractor.parser.SearchParser

/**
 * Fetches a results page; with a nextToken it fetches the page that the token continues to.
 * Parameters are sent once, so set them again before each execute().
 */
class SearchExtractor : Extractor<SearchResults, SearchParser>() {
    enum class SearchType(val filter: String) { VIDEO("EgIQAQ==") }

    var query: String = ""
        set(value) {
            field = value
            putParam("search_query", value)
        }

    var searchType: SearchType = SearchType.VIDEO
        set(value) {
            field = value
            putParam("sp", value.filter)
        }

    var nextToken: String = ""
        set(value) {
            field = value
            putParam("ctoken", value)
            putParam("continuation", value)
        }

    override fun getParser() = SearchParser()

    override fun getUrl(): String = Preferences.default[KEY_YOUTUBE_URL, DEFAULT_YOUTUBE_URL] + "/results"

    override fun onFetched(json: FuelJson) = getParser().parse(json)
}
