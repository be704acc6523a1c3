package com.ss.library.android.ytextractor.model

import com.ss.library.android.ytextractor.model.content.VideoContent

/**
 * One page of search results plus the token that fetches the next page.
 */
class SearchResults(val items: List<VideoContent>, val continuousToken: String)
