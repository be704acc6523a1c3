package com.android.apps.components.viewpager.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * The pages are the ViewPager's own child views, declared in its layout: page i is child i.
 * fragment_now_playing's pager holds [PAGE_COUNT] of them.
 */
class ViewContentPagerAdapter : PagerAdapter() {

    override fun getCount() = PAGE_COUNT

    override fun instantiateItem(container: ViewGroup, position: Int): Any = container.getChildAt(position)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The page stays a child of the pager, so nothing is removed.
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    companion object {
        private const val PAGE_COUNT = 2
    }
}
