/*
 * Calls onLoadMore with increasing page numbers as the user scrolls down to within five items of
 * the end. After each call it waits until the item count grows before it fires again, so only one
 * page is asked for at a time.
 */
package com.android.apps.components.recyclerview.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled down near its end, once per growth of the
 * list.
 */
abstract class EndlessScrollListener(
    private val layoutManager: RecyclerView.LayoutManager
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotal = 0
    /**
     * Starts true, so the first growth of the list, the initial page, arms the listener.
     */
    private var loading = true

    abstract fun onLoadMore(currentPage: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val total = layoutManager.itemCount
        // With a layout manager other than LinearLayoutManager, no load is ever triggered.
        val lastVisible = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        // For example, with 20 items and item 15 last visible, 15 + 5 >= 20 asks for page 1.
        if (!loading && lastVisible + VISIBLE_THRESHOLD >= total) {
            loading = true
            currentPage++
            onLoadMore(currentPage)
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
