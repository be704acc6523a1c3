package com.android.apps.realm

import android.content.Context
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmQueue
import io.realm.a0
import io.realm.x

object RealmUtils {

    private const val schemaVersion: Long = 3

    // Creates the singleton records, default playlists and widget when they are missing
    private fun initializeData(realm: x) {
        realm.c(RealmPlaybackState::class.java).f() ?: realm.a(RealmPlaybackState::class.java)
        realm.c(RealmQueue::class.java).f() ?: realm.a(RealmQueue::class.java)
        // Defaults are found by type alone, so their empty name is never compared.
        realm.getPlaylistsByType(RealmPlaylist.PlaylistType.FAVORITES).firstOrNull()
            ?: realm.createPlaylist(name = "", playlistType = RealmPlaylist.PlaylistType.FAVORITES)
        realm.getPlaylistsByType(RealmPlaylist.PlaylistType.HISTORY).firstOrNull()
            ?: realm.createPlaylist(name = "", playlistType = RealmPlaylist.PlaylistType.HISTORY)
        realm.getPlaylistsByType(RealmPlaylist.PlaylistType.DOWNLOAD).firstOrNull()
            ?: realm.createPlaylist(name = "", playlistType = RealmPlaylist.PlaylistType.DOWNLOAD)
        realm.getWidget() ?: realm.createRealmWidget()
    }

    /**
     * Repeated calls only create records that are still missing, since each lookup runs first.
     */
    fun initialize(context: Context) {
        x.b(context)

        val realmConfiguration = a0.a()
            .a(schemaVersion)
            .c()
            .b()
            .a()

        x.c(realmConfiguration)

        // use closes the instance even when initialization throws.
        x.p().use { realm ->
            realm.beginTransaction()
            initializeData(realm)
            realm.c()
        }
    }
}
