/*
 * Feeds a ViewPager2 from fragments added in order. addFragment notifies nothing, so a page added
 * after the pager has read the count appears only after a refresh.
 */
package com.android.apps.components.viewpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * One page for each added fragment, in the order they were added.
 */
class FragmentContentPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItemCount() = fragments.size

    /**
     * Returns the stored instance itself, not a new fragment.
     */
    override fun createFragment(position: Int) = fragments[position]
}
