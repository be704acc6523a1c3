/*
 * Builds and shows a popup menu for one song from its state in Realm when the menu opens. The like
 * entry reads add or remove, and the download entry appears only when downloads are allowed and
 * the song is not downloaded yet. The item ids route a click to a Realm favorites toggle, the
 * add-to-playlist dialog, or the download service, which is followed by a toast.
 */
package com.android.apps.components.popupmenu

import android.view.Menu
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import com.android.apps.R
import com.android.apps.content.song.Song
import com.android.apps.extensions.toast
import com.android.apps.realm.addOrRemoveFavoritesSong
import com.android.apps.realm.isSongDownloaded
import com.android.apps.realm.isSongFavorites
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.services.download.DownloadSongServices
import com.android.apps.views.dialog.playlist.AddToPlaylistDialog
import io.realm.Realm

/**
 * The actions on one song: like or unlike it, add it to a playlist, download it (where the config
 * allows downloads and it isn't downloaded yet).
 */
class ContentPopupMenu {

    companion object {
        private const val ACTION_LIKE = 1
        private const val ACTION_ADD_TO_PLAYLIST = 2
        private const val ACTION_DOWNLOAD = 3

        fun show(view: View, song: Song) {
            val context = view.context
            // A short-lived Realm instance is read once and closed by use before the menu shows,
            // so the labels reflect the state at the moment the menu opens.
            val (isFavorites, isDownloaded) = Realm.getDefaultInstance().use {
                Pair(it.isSongFavorites(song.id), it.isSongDownloaded(song.id))
            }
            // Downloads follow the same rule as Now playing: "all" or the user's country.
            val countries = UIConfigRepository.getInstance().config.countries
            // A null countries list turns downloads off. Otherwise, for example, a list holding
            // only the device's country allows downloads.
            val downloadable = countries != null &&
                (countries.contains("all") || countries.contains(LocationRepository.getInstance(context).location))

            PopupMenu(context, view).apply {
                menu.add(Menu.NONE, ACTION_LIKE, Menu.NONE,
                    if (isFavorites) R.string.text_remove_from_favorites else R.string.text_add_to_favorites)
                menu.add(Menu.NONE, ACTION_ADD_TO_PLAYLIST, Menu.NONE, R.string.text_add_to_playlist)
                if (downloadable && !isDownloaded) {
                    menu.add(Menu.NONE, ACTION_DOWNLOAD, Menu.NONE, R.string.text_download)
                }
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        // Opens its own Realm for the toggle and closes it again, separately from
                        // the read done above.
                        ACTION_LIKE -> Realm.getDefaultInstance().use { realm -> realm.addOrRemoveFavoritesSong(song) }
                        ACTION_ADD_TO_PLAYLIST ->
                            AddToPlaylistDialog.show(song, (context as FragmentActivity).supportFragmentManager)
                        ACTION_DOWNLOAD -> {
                            DownloadSongServices.enqueue(song, context)
                            context.toast(message = R.string.text_start_downloading)
                        }
                    }
                    // Every click is reported as handled, including ids that match no branch.
                    true
                }
            }.show()
        }
    }
}
