/*
 * Shows the songs of one stored playlist, kept current by a Realm change listener, with optional
 * reordering by dragging a handle. Drag steps only move rows on screen. When the drag ends, the
 * move is written once to the playlist, and the flag makes the adapter skip the Realm change this
 * causes, because the rows are already in place. Tapping a row replaces the play queue with the
 * playlist and sends the play command with the row's index.
 */
package com.android.apps.components.recyclerview.adapter.playlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.popupmenu.ContentPopupMenu
import com.android.apps.components.recyclerview.adapter.realm.RealmListAdapter
import com.android.apps.components.recyclerview.itemtouch.ItemTouchHelperAdapter
import com.android.apps.components.recyclerview.itemtouch.SimpleItemTouchCallback
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder
import com.android.apps.databinding.ItemRealmSongBinding
import com.android.apps.extensions.asSong
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmSong
import com.android.apps.services.music.MusicStreamingServices
import io.realm.OrderedCollectionChangeSet
import io.realm.Realm
import io.realm.RealmList

/**
 * The songs of one playlist, live. A tap plays the playlist from that row; with
 * [isShowActionMove] the rows are reordered by dragging their handle.
 */
class RealmPlaylistSongAdapter(
    private val playlist: RealmPlaylist,
    itemCount: Int,
    private val isShowActionMove: Boolean
) : RealmListAdapter<DataBindingViewHolder<ItemRealmSongBinding>, RealmList<RealmSong>>(), ItemTouchHelperAdapter {

    /**
     * Long-press dragging is off, so a drag starts only from the touch listener on the handle.
     */
    private val itemTouchHelper = ItemTouchHelper(SimpleItemTouchCallback(this, false))

    /**
     * Set while a drag is written to the playlist, so its own change is not notified twice.
     */
    private var preventCallUpdated = false

    override fun getItems(): RealmList<RealmSong> = playlist.items

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        // The list is observed only while the adapter is attached.
        playlist.items.addChangeListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        playlist.items.removeChangeListener(this)
    }

    override fun onChange(t: RealmList<RealmSong>, changeSet: OrderedCollectionChangeSet) {
        // The flag is cleared as it is consumed, so only the one change that follows onEndedMoved
        // is skipped and later edits notify as usual.
        if (preventCallUpdated) {
            preventCallUpdated = false
            return
        }
        super.onChange(t, changeSet)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Only the order on screen changes during a drag; the stored list is left alone until the
        // drag ends.
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onEndedMoved(beforePosition: Int, afterPosition: Int) {
        preventCallUpdated = true
        // For example, dragging row 0 down to row 3 writes a single move from 0 to 3 after the
        // rows have already shifted on screen.
        playlist.move(beforePosition, afterPosition)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: DataBindingViewHolder<ItemRealmSongBinding>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Binding stops after the base class bind when the list has no song at this position.
        val song = playlist.items[position] ?: return
        with(holder.binding) {
            this.song = song
            this.isShowActionMove = this@RealmPlaylistSongAdapter.isShowActionMove
            executePendingBindings()
            // ACTION_DOWN alone starts the drag. Returning false lets the button handle the rest
            // of the touch as usual.
            imageButtonActionMove.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) itemTouchHelper.startDrag(holder)
                false
            }
            // The menu takes a plain Song, so the stored song is copied first.
            imageButtonMore.setOnClickListener { ContentPopupMenu.show(it, song.asSong()) }
        }
        holder.itemView.setOnClickListener {
            // The queue becomes this playlist, so the row's position is its index in the queue.
            Realm.getDefaultInstance().use { realm ->
                realm.getPlayQueue().addAll(playlist.items.map { it.asSong() })
            }
            // bindingAdapterPosition is read at tap time, so it includes any moves made since this
            // row was bound.
            MusicStreamingServices.sendCommand(
                it.context,
                "com.android.apps.services.music.MusicStreamingServices.ACTION_PLAY",
                bundleOf("com.android.apps.services.music.MusicStreamingServices.KEY_INDEX" to holder.bindingAdapterPosition)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataBindingViewHolder<ItemRealmSongBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return DataBindingViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_realm_song, parent, false))
    }
}
