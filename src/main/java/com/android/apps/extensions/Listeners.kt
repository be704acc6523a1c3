/*
 * Provides empty implementations of the seek bar and tab listener interfaces, so subclasses
 * override only the callbacks they use.
 */
package com.android.apps.extensions

import android.widget.SeekBar
import com.google.android.material.tabs.TabLayout

open class SimpleOnSeekbarChangeListener : SeekBar.OnSeekBarChangeListener {
    /**
     * Every callback here does nothing unless it is overridden.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

open class SimpleOnTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
