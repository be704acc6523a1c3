/*
 * Shows the songs of one Realm playlist in a list under a toolbar, and keeps both in step with the
 * stored playlist through a Realm object change listener. The factory sets the title, playlist id
 * and move-action flag as plain fields. These are written in onSaveInstanceState and read back in
 * onViewCreated before the base onViewCreated runs, so the lazy playlist and adapter later resolve
 * the restored id. The listener is added in initialVariable and removed in onDestroyView; title
 * changes retitle the toolbar and item changes switch between the empty state and the list.
 */
package com.android.apps.views.fragments.main.songs

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.adapter.playlist.RealmPlaylistSongAdapter
import com.android.apps.extensions.onConfirmed
import com.android.apps.realm.getDownloadedItems
import com.android.apps.realm.getPlaylistById
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.services.download.exo.helper.ExoDownloadHelper
import com.android.apps.utils.confirm
import com.android.apps.views.fragments.dialog.SetPlaylistNameDialog
import com.android.apps.views.fragments.BaseFragment
import com.vlonjatg.progressactivity.ProgressConstraintLayout
import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmObjectChangeListener

class RealmSongsFragment : BaseFragment(), RealmObjectChangeListener<RealmPlaylist> {

    private var title = ""

    companion object {
        /**
         * Values go straight into fields, not fragment arguments, so after recreation they come
         * back only through the saved-state keys written in onSaveInstanceState.
         */
        fun getInstance(
            title: String,
            playlistId: String,
            isShowActionMove: Boolean = true
        ): RealmSongsFragment {
            val realmSongsFragment = RealmSongsFragment()
            realmSongsFragment.title = title
            realmSongsFragment.playlistId = playlistId
            realmSongsFragment.isShowActionMove = isShowActionMove
            return realmSongsFragment
        }
    }

    private var playlistId: String = ""

    private var isShowActionMove: Boolean = true

    /**
     * The same default Realm instance serves the playlist lookup and the write transaction in
     * removeAll.
     */
    private val realm: Realm by lazy {
        Realm.getDefaultInstance()
    }

    private val playlist: RealmPlaylist by lazy {
        // The !! throws if no playlist matches playlistId, so the id must be set before anything
        // first touches this property.
        realm.getPlaylistById(playlistId)!!
    }

    private val realmSongAdapter: RealmPlaylistSongAdapter by lazy {
        // The item count is read once, when the adapter is first used, and passed as its second
        // argument.
        RealmPlaylistSongAdapter(playlist, playlist.items.size, isShowActionMove)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_songs
    }

    override fun initialVariable() {
        // Paired with removeChangeListener in onDestroyView. Without it, onChange could still be
        // called after the view is destroyed.
        playlist.addChangeListener(this)
    }

    override fun initialViewComponent() {
        view!!.findViewById<Toolbar>(R.id.tool_bar_songs).apply {
            this.title = this@RealmSongsFragment.title
            setNavigationOnClickListener { activity?.onBackPressed() }

            // Only NORMAL playlists get the normal menu; every other playlist type gets the system
            // menu.
            inflateMenu(
                if (playlist.getPlaylistType() == RealmPlaylist.PlaylistType.NORMAL)
                    R.menu.menu_playlist_normal
                else
                    R.menu.menu_playlist_system
            )

            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_action_remove_all -> removeAll()
                    R.id.menu_action_playlist_delete -> deletePlaylist()
                    R.id.menu_action_playlist_rename -> SetPlaylistNameDialog.show(
                        playlist.id,
                        childFragmentManager
                    )
                }
                // Returning true marks every menu click as handled, including ids that match no
                // branch above.
                true
            }
        }

        toggleShowEmptyOrContent()

        view!!.findViewById<RecyclerView>(R.id.recycler_view_songs).apply {
            adapter = realmSongAdapter
        }
    }

    private fun deletePlaylist() {
        requireContext().confirm(
            getString(R.string.delete_playlist),
            getString(R.string.are_you_sure)
        ).onConfirmed {
            activity?.onBackPressed()
            playlist.delete()
        }.show()
    }

    private fun removeAll() {
        requireContext().confirm(
            getString(R.string.remove_all),
            getString(R.string.are_you_sure)
        ).onConfirmed {
            val exoDownload = ExoDownloadHelper.getInstance(requireContext())

            // For the download playlist, each item's downloaded media is removed through the
            // helper first. Then every downloaded record is deleted in one Realm write
            // transaction, and only after that is the playlist's own list cleared.
            if (playlist.getPlaylistType() == RealmPlaylist.PlaylistType.DOWNLOAD) {
                playlist.items.forEach {
                    exoDownload.removeDownloaded(it.id)
                }

                // Realm allows deletes only inside a write transaction, so the delete sits between
                // begin and commit.
                realm.beginTransaction()
                realm.getDownloadedItems().deleteAllFromRealm()
                realm.commitTransaction()
            }

            playlist.clear()
        }.show()
    }

    private fun toggleShowEmptyOrContent() {
        // With no items, the remove-all action is hidden and the empty message is shown; otherwise
        // the action is shown again along with the list. This runs once during view setup and
        // again from onChange whenever items change.
        if (playlist.items.isEmpty()) {
            view!!.findViewById<Toolbar>(R.id.tool_bar_songs)?.menu?.findItem(R.id.menu_action_remove_all)?.isVisible =
                false
            view!!.findViewById<ProgressConstraintLayout>(R.id.progress_songs_list)
                ?.showEmpty(
                    null,
                    context?.getString(R.string.empty),
                    context?.getString(R.string.please_add_songs_in_the_playlist)
                )
            return
        }

        view!!.findViewById<Toolbar>(R.id.tool_bar_songs)?.menu?.findItem(R.id.menu_action_remove_all)?.isVisible =
            true
        view!!.findViewById<ProgressConstraintLayout>(R.id.progress_songs_list).showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playlist.removeChangeListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onViewCreated, or a recreated fragment gets
        // defaults.
        outState.putBoolean("isShowActionMove", isShowActionMove)
        outState.putString("title", title)
        outState.putString("playlistId", playlistId)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fields are restored before the base call so that any setup it starts sees the saved
        // id and title, not the empty defaults.
        if (savedInstanceState != null) {
            isShowActionMove = savedInstanceState.getBoolean("isShowActionMove")
            title = savedInstanceState.getString("title").orEmpty()
            playlistId = savedInstanceState.getString("playlistId").orEmpty()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onChange(t: RealmPlaylist, changeSet: ObjectChangeSet?) {
        // A null changeSet makes both checks false, so nothing is updated.
        // The field keeps the new title for saved state.
        if (changeSet?.isFieldChanged("title") == true) view!!.findViewById<Toolbar>(R.id.tool_bar_songs).title =
            t.title.also { title = it }
        if (changeSet?.isFieldChanged("items") == true) toggleShowEmptyOrContent()
    }
}
