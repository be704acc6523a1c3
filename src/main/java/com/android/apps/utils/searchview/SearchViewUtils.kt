/*
 * Turns a SearchView's listener callbacks into Rx streams: typed text goes out through a new
 * subject returned to the caller, while submitted queries are pushed into the caller's own
 * subject. Setting the listener replaces any listener the view had before.
 */
package com.android.apps.utils.searchview

import androidx.appcompat.widget.SearchView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object SearchViewUtils {
    /**
     * Emits the query text as it is typed; a submitted query goes to [submit].
     */
    fun fromSearchView(searchView: SearchView, submit: PublishSubject<String>): Observable<String> {
        // A PublishSubject replays nothing, so text typed before anyone subscribes is lost.
        val textChanges = PublishSubject.create<String>()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled, so the view skips its default search
            // action.
            override fun onQueryTextSubmit(query: String): Boolean {
                submit.onNext(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                textChanges.onNext(newText)
                return true
            }
        })
        return textChanges
    }
}
