/*
 * Lists every stored playlist from a Realm that is opened lazily and handed to ownRealm, and opens
 * the name dialog with a null song for the create button.
 */
package com.android.apps.views.fragments.main.playlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRealm
import com.android.apps.components.recyclerview.adapter.playlist.PlaylistAdapter
import com.android.apps.realm.getAllPlaylist
import com.android.apps.views.fragments.BaseFragment
import com.android.apps.views.fragments.dialog.SetPlaylistNameDialog
import io.realm.Realm

/**
 * Every playlist, built-in ones first; a button creates a new one.
 */
class PlaylistFragment : BaseFragment() {

    private val realm: Realm by lazy {
        Realm.getDefaultInstance().also { ownRealm(it) }
    }

    /**
     * Built on first use, when initialViewComponent attaches it, which is also when the Realm
     * opens.
     */
    private val playlistAdapter by lazy { PlaylistAdapter(realm.getAllPlaylist()) }

    override fun getLayoutId() = R.layout.fragment_playlist

    override fun initialViewComponent() {
        val root = requireView()
        root.findViewById<RecyclerView>(R.id.recycler_view_playlist).adapter = playlistAdapter
        root.findViewById<View>(R.id.button_create_playlist).setOnClickListener {
            // childFragmentManager ties the dialog to this fragment rather than to the activity.
            SetPlaylistNameDialog.show(null, childFragmentManager)
        }
    }
}
