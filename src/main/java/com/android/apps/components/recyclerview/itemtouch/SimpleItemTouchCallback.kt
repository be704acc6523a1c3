/*
 * Reports the drag of one row to an ItemTouchHelperAdapter: each step goes to onItemMove, and when
 * the row is released one onEndedMoved follows with the start and final positions. The two fields
 * hold those positions for the current drag only and return to NO_POSITION afterwards.
 */
package com.android.apps.components.recyclerview.itemtouch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical drag only, no swipe. With [longPressDragEnabled] false a drag starts only through
 * ItemTouchHelper.startDrag.
 */
class SimpleItemTouchCallback(
    private val adapter: ItemTouchHelperAdapter,
    private val longPressDragEnabled: Boolean
) : ItemTouchHelper.Callback() {

    private var fromPosition = RecyclerView.NO_POSITION
    private var toPosition = RecyclerView.NO_POSITION

    override fun isLongPressDragEnabled() = longPressDragEnabled

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Only the first step sets the start. For example, steps 2→3 and then 3→4 report 2 and 4
        // at the end.
        if (fromPosition == RecyclerView.NO_POSITION) fromPosition = from
        toPosition = to
        adapter.onItemMove(from, to)
        // Returning true tells the helper the move was applied, so the drag continues from the new
        // position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Reported once per drag, with the first and the last position.
        if (fromPosition != RecyclerView.NO_POSITION && fromPosition != toPosition) {
            // A row dropped back where it started makes no call.
            adapter.onEndedMoved(fromPosition, toPosition)
        }
        // The reset keeps the next drag, or a drag with no steps, from reusing these positions.
        fromPosition = RecyclerView.NO_POSITION
        toPosition = RecyclerView.NO_POSITION
    }
}
