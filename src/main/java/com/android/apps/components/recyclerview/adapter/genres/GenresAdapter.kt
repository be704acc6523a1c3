/*
 * Lists genres, each stored as an (id, title) pair. A tap pushes that genre's songs fragment into
 * the main view pager container. initialData replaces the whole list.
 */
package com.android.apps.components.recyclerview.adapter.genres

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.ItemGenresBinding
import com.android.apps.utils.fragment.push
import com.android.apps.views.fragments.main.genres.SongsGenresFragment

/**
 * Genre rows, each a pair of genre id and title; a tap opens that genre's songs.
 */
class GenresAdapter : RecyclerView.Adapter<DataBindingViewHolder<ItemGenresBinding>>() {

    private val genres = mutableListOf<Pair<String, String>>()

    fun initialData(genres: List<Pair<String, String>>) {
        this.genres.clear()
        this.genres.addAll(genres)
        // No per-item changes are computed, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = genres.size

    override fun onBindViewHolder(holder: DataBindingViewHolder<ItemGenresBinding>, position: Int) {
        val genre = genres[position]
        // Only the title is shown; the whole pair goes to the songs fragment.
        holder.binding.name = genre.second
        // Binds now rather than on the next frame, so a recycled row never shows the previous
        // genre's title.
        holder.binding.executePendingBindings()
        // Replaces any listener that was set when this holder showed another genre, so a tap
        // always opens the pair it displays.
        holder.itemView.setOnClickListener {
            (it.context as FragmentActivity).supportFragmentManager.push(
                SongsGenresFragment.getInstance(genre),
                containerId = R.id.layout_viewpager_main
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<ItemGenresBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return DataBindingViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_genres, parent, false))
    }
}
