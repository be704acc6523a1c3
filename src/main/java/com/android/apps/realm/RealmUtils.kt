/*
 * Sets Realm up as the app's default database and seeds it with the records the rest of the code
 * expects to find. initialize must run before anything calls Realm.getDefaultInstance. It builds
 * the default configuration, then opens an instance and runs initializeData inside a single
 * transaction.
 */
package com.android.apps.realm

import android.content.Context
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmPlaylist
import com.android.apps.realm.model.RealmQueue
import io.realm.Realm
import io.realm.RealmConfiguration

object RealmUtils {

    /**
     * Whenever the model classes change, this number must change too; because of
     * deleteRealmIfMigrationNeeded, a changed schema wipes the stored data.
     */
    private const val schemaVersion: Long = 3

    // Creates the singleton records, default playlists and widget when they are missing
    private fun initializeData(realm: Realm) {
        // Each lookup creates a record only when none exists, so running initialize on every
        // launch adds no duplicates.
        realm.where(RealmPlaybackState::class.java).findFirst() ?: realm.createObject(RealmPlaybackState::class.java)
        realm.where(RealmQueue::class.java).findFirst() ?: realm.createObject(RealmQueue::class.java)
        realm.getPlaylistsByType(RealmPlaylist.PlaylistType.FAVORITES).firstOrNull()
            ?: realm.createPlaylist(title = "", type = RealmPlaylist.PlaylistType.FAVORITES)
        realm.getPlaylistsByType(RealmPlaylist.PlaylistType.HISTORY).firstOrNull()
            ?: realm.createPlaylist(title = "", type = RealmPlaylist.PlaylistType.HISTORY)
        realm.getPlaylistsByType(RealmPlaylist.PlaylistType.DOWNLOAD).firstOrNull()
            ?: realm.createPlaylist(title = "", type = RealmPlaylist.PlaylistType.DOWNLOAD)
        realm.getWidget() ?: realm.createRealmWidget()
    }

    fun initialize(context: Context) {
        Realm.init(context)

        val realmConfiguration = RealmConfiguration.Builder()
            .schemaVersion(schemaVersion)
            .deleteRealmIfMigrationNeeded()
            .compactOnLaunch()
            .build()

        Realm.setDefaultConfiguration(realmConfiguration)

        Realm.getDefaultInstance().use { realm ->
            realm.beginTransaction()
            initializeData(realm)
            realm.commitTransaction()
        }
    }
}
