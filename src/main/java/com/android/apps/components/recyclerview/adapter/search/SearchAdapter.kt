/*
 * Shows a list of strings in RecyclerView rows inflated from item_history_search, binding each
 * string and one shared image-visibility flag through data binding. Callers replace the whole list
 * with initialData, which redraws every row, and may register one listener that receives the
 * tapped row's text.
 */
package com.android.apps.components.recyclerview.adapter.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.ItemHistorySearchBinding

class SearchAdapter : RecyclerView.Adapter<DataBindingViewHolder<ItemHistorySearchBinding>>() {

    interface ItemOnClick { fun onAction(text: String) }

    private val textList = mutableListOf<String>()
    /**
     * Only one listener is kept, so registering again replaces it; taps before any registration do
     * nothing.
     */
    private var itemOnClick: ItemOnClick? = null
    private var isVisibleImage = true

    override fun getItemCount() = textList.size

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not shown until this is called again.
     */
    fun initialData(textList: List<String>, isVisibleImage: Boolean = true) {
        this.textList.clear()
        this.textList.addAll(textList)
        this.isVisibleImage = isVisibleImage
        notifyDataSetChanged()
    }

    fun registerItemOnClick(itemOnClick: ItemOnClick) { this.itemOnClick = itemOnClick }

    override fun onBindViewHolder(holder: DataBindingViewHolder<ItemHistorySearchBinding>, position: Int) {
        val text = textList[holder.absoluteAdapterPosition]
        with(holder.binding) {
            this.text = text
            this.isVisibleImage = this@SearchAdapter.isVisibleImage
            // Applies the text and flag now rather than on the next frame, so a recycled row does
            // not briefly show its previous string.
            executePendingBindings()
        }
        // The listener captures this bind's text, so a tap reports the string the row was last
        // bound with.
        holder.itemView.setOnClickListener {
            itemOnClick?.onAction(text)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<ItemHistorySearchBinding> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemHistorySearchBinding>(inflater, R.layout.item_history_search, parent, false)
        return DataBindingViewHolder(binding)
    }

}
