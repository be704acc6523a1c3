package com.android.apps.components.recyclerview.itemtouch

interface ItemTouchHelperAdapter {
    /**
     * A dragged row passes over another; called for every step of the drag.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /**
     * The drag is over: the row moved from [beforePosition] to [afterPosition].
     */
    fun onEndedMoved(beforePosition: Int, afterPosition: Int)
}
