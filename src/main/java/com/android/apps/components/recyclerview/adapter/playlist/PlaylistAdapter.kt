/*
 * Lists playlists from a live Realm query and opens a playlist's songs on tap. The adapter
 * subscribes to the results only while it is attached to a RecyclerView, and RealmListAdapter
 * turns each change into row notifications. Built-in playlists get localized names, and each row's
 * thumbnail is the artwork of the playlist's first song.
 */
package com.android.apps.components.recyclerview.adapter.playlist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.adapter.realm.RealmListAdapter
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.ItemPlaylistBinding
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.utils.fragment.push
import com.android.apps.views.fragments.main.songs.RealmSongsFragment
import io.realm.RealmResults

/**
 * All playlists, live; a tap opens the playlist's songs.
 */
class PlaylistAdapter(
    private val playlists: RealmResults<RealmPlaylist>
) : RealmListAdapter<DataBindingViewHolder<ItemPlaylistBinding>, RealmResults<RealmPlaylist>>() {

    override fun getItems(): RealmResults<RealmPlaylist> = playlists

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Listening starts on attach and stops on detach, so a detached adapter receives no
        // updates and leaves no listener registered on the results.
        playlists.addChangeListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        playlists.removeChangeListener(this)
    }

    override fun onBindViewHolder(holder: DataBindingViewHolder<ItemPlaylistBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Binding stops after the base class bind when the results hold no object at this
        // position.
        val playlist = playlists[position] ?: return
        val title = playlist.displayTitle(holder.itemView.context)
        with(holder.binding) {
            this.title = title
            // An empty playlist gets an empty URL rather than null.
            thumbnailURL = playlist.items.firstOrNull()?.thumbnailUrl.orEmpty()
            executePendingBindings()
        }
        holder.itemView.setOnClickListener {
            (it.context as FragmentActivity).supportFragmentManager.push(
                RealmSongsFragment.getInstance(title, playlist.id),
                containerId = R.id.layout_viewpager_main
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<ItemPlaylistBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return DataBindingViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_playlist, parent, false))
    }

    /**
     * The built-in playlists are named by their type; the user's own ones by their title.
     */
    private fun RealmPlaylist.displayTitle(context: Context) = when (getPlaylistType()) {
        RealmPlaylist.PlaylistType.DOWNLOAD -> context.getString(R.string.text_downloads)
        RealmPlaylist.PlaylistType.FAVORITES -> context.getString(R.string.text_favorites)
        RealmPlaylist.PlaylistType.HISTORY -> context.getString(R.string.text_history)
        // User-made playlists keep the title that is stored for them.
        RealmPlaylist.PlaylistType.NORMAL -> title
    }
}
