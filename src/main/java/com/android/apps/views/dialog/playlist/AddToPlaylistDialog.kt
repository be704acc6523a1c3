/*
 * Shows a list dialog whose first row opens the name dialog with the song and whose other rows add
 * the song to the matching stored playlist and toast its name. The song travels as a Serializable
 * fragment argument, so it is still there when the dialog is recreated, and the Realm opened for
 * the playlist query is handed to ownRealm.
 */
package com.android.apps.views.dialog.playlist

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRealm
import com.android.apps.content.song.Song
import com.android.apps.extensions.asSong
import com.android.apps.extensions.toast
import com.android.apps.realm.getPlaylistsByType
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmSong
import com.android.apps.views.fragments.dialog.SetPlaylistNameDialog
import io.realm.Realm

/**
 * Lists the user's own playlists to add a song to; the first entry creates a new one with it.
 */
class AddToPlaylistDialog : DialogFragment() {

    companion object {
        private const val KEY_SONG = "song"

        /**
         * Converts the stored song with asSong so both overloads pass the same argument type.
         */
        fun show(song: RealmSong, fragmentManager: FragmentManager) = show(song.asSong(), fragmentManager)

        fun show(song: Song, fragmentManager: FragmentManager) {
            AddToPlaylistDialog().apply {
                // Song must be Serializable for the bundle to hold it; onCreateDialog reads it
                // back with getSerializable.
                arguments = bundleOf(KEY_SONG to song)
            }.show(fragmentManager, AddToPlaylistDialog::class.java.name)
        }
    }

    /**
     * Lazy, so the Realm is opened on first use in onCreateDialog, on the thread that builds the
     * dialog.
     */
    private val realm: Realm by lazy {
        Realm.getDefaultInstance().also { ownRealm(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val song = requireArguments().getSerializable(KEY_SONG) as Song
        val playlists = realm.getPlaylistsByType(RealmPlaylist.PlaylistType.NORMAL)
        // Rows are offset by one: row 0 is the new-playlist entry, so row which maps to
        // playlists[which - 1]; with two playlists, rows 1 and 2 pick playlists 0 and 1.
        val names = arrayOf<CharSequence>(getString(R.string.text_new_playlist)) + playlists.map { it.title }

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.text_add_to_playlist)
            .setItems(names) { _, which ->
                if (which == 0) {
                    SetPlaylistNameDialog.show(song, parentFragmentManager)
                } else {
                    playlists[which - 1]?.addSong(song)
                    // context is null if the fragment is detached when the click arrives, and then
                    // no toast shows.
                    context?.toast(getString(R.string.text_added_to_playlist, names[which]))
                }
            }
            .create()
    }
}
