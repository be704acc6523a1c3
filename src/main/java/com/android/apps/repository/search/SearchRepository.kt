/*
 * Fetches completions for a typed query from the suggestion service, whose base url is kept in the
 * default preferences, on the io scheduler.
 */
package com.android.apps.repository.search

import android.content.Context
import com.android.apps.utils.prefs.DEFAULT_SUGGESTION_URL
import com.android.apps.utils.prefs.KEY_SUGGESTION_URL
import com.android.apps.utils.prefs.defaultPrefs
import com.android.apps.utils.prefs.get
import com.github.kittinunf.fuel.Fuel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class SearchRepository(private val context: Context) {
    /**
     * Completions of the typed text; the service answers ["query", ["completion", ...]].
     */
    fun getQuerySuggestion(query: String): Observable<List<String>> = Observable.fromCallable {
        // The base url is read on every call, so a changed setting applies to the next query.
        val url = defaultPrefs(context)[KEY_SUGGESTION_URL, DEFAULT_SUGGESTION_URL] + "/complete/search"
        val params = listOf("client" to "firefox", "ds" to "yt", "q" to query)
        // Element 1 of the top-level array is the completion list; for example ["pop", ["pop
        // songs", "pop mix"]] gives ["pop songs", "pop mix"]. A failed request or a malformed body
        // ends the Observable with onError.
        val suggestions = JSONArray(Fuel.get(url, params).responseString().third.get()).getJSONArray(1)
        (0 until suggestions.length()).map { suggestions.getString(it) }
    }.subscribeOn(Schedulers.io())
}
