/*
 * Shows a dialog that asks for a playlist name, then either renames an existing Realm playlist or
 * creates a new normal one, optionally adding a song to it. The companion show overloads set
 * either the id or the song before the fragment is shown. onActivityCreated hands the Realm to
 * ownRealm and then runs initialize, which needs the inflated view. On OK the name is resolved and
 * passed to setPlaylistName, which creates or retitles the playlist kept in the playlist field.
 */
package com.android.apps.views.fragments.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRealm
import com.android.apps.content.song.Song
import com.android.apps.extensions.isKitKat
import com.android.apps.extensions.toast
import com.android.apps.realm.createPlaylist
import com.android.apps.realm.getPlaylistById
import com.android.apps.realm.getPlaylistsByType
import com.android.apps.realm.model.RealmPlaylist
import io.realm.Realm

class SetPlaylistNameDialog: DialogFragment() {

    companion object {

        /**
         * Rename path: the id makes initialize load the existing playlist, and song stays null, so
         * no song is added.
         */
        fun show(playlistId: String, fragmentManager: FragmentManager) {
            SetPlaylistNameDialog().apply {
                this.id = playlistId
            }.show(fragmentManager, SetPlaylistNameDialog::class.java.name)
        }

        /**
         * Create path: id stays unset, so OK creates a new playlist and, if song is non-null, adds
         * it and shows a toast.
         */
        fun show(song: Song?, fragmentManager: FragmentManager) {
            SetPlaylistNameDialog().apply {
                this.song = song
            }.show(fragmentManager, SetPlaylistNameDialog::class.java.name)
        }
    }

    /**
     * ID of the playlist to rename; left unset when a new playlist is created.
     */
    private lateinit var id: String

    private var song: Song? = null

    /**
     * Stays null until initialize loads it by id or setPlaylistName creates it; the OK handler
     * adds the song only after that call.
     */
    private var playlist: RealmPlaylist? = null

    private val realm: Realm by lazy {
        Realm.getDefaultInstance()
    }

    private fun initialize() {
        if (::id.isInitialized) {
            playlist = realm.getPlaylistById(id)
        }

        // Uses the existing title, else a numbered name from the count of normal playlists: with 2
        // existing, the hint is My Playlist #3.
        val defaultName = playlist?.title
                ?: "My Playlist #${realm.getPlaylistsByType(RealmPlaylist.PlaylistType.NORMAL).size + 1}"

        view!!.findViewById<EditText>(R.id.input_playlist_name).apply {
            setText(playlist?.title)
            hint = defaultName
            // Done clicks OK; the listener returns true for every action, so no editor action
            // falls through to default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    view!!.findViewById<TextView>(R.id.text_ok).performClick()
                }
                true
            }
        }

        view!!.findViewById<TextView>(R.id.text_cancel).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<TextView>(R.id.text_ok).setOnClickListener {
            val editText = view!!.findViewById<EditText>(R.id.input_playlist_name)

            // An empty field falls back to the hint name, so OK never saves a blank title.
            val playlistName = editText.text.toString().let {
                if (it.isEmpty()) {
                    defaultName
                } else it
            }

            setPlaylistName(playlistName)

            song?.let { song ->
                playlist?.addSong(song)

                context?.toast(getString(R.string.text_added_to_playlist, playlistName))
            }

            dismiss()
        }
    }

    private fun setPlaylistName(playlistName: String) {
        when {
            playlist == null -> {
                playlist = realm.createPlaylist(title = playlistName, type = RealmPlaylist.PlaylistType.NORMAL)
            }
            else -> {
                playlist?.updateTitle(playlistName)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reading realm here opens the lazy default instance and registers it with ownRealm before
        // initialize queries it.
        ownRealm(realm)

        initialize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.AppDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (isKitKat()) dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return inflater.inflate(R.layout.layout_create_playlist_dialog, container, true)
    }

    override fun onDismiss(dialog: DialogInterface) {
        view!!.findViewById<EditText>(R.id.input_playlist_name).clearFocus()
        super.onDismiss(dialog)
    }

}
