/*
 * Holds one song download: its path, its progress and its state. Each update runs as a transaction
 * on the Realm that owns the object. Setting the path also sets the song's localUrl and passes the
 * song to addSong on the playlist that getDownloaded returns.
 */
package com.android.apps.realm.model

import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getDownloaded
import io.realm.RealmObject
import java.util.UUID

open class RealmDownloadItem : RealmObject() {

    var id: String = UUID.randomUUID().toString()

    var song: RealmSong? = null

    var path: String = ""

    var progress: Float = 0F

    /**
     * Stored as the enum ordinal; getState maps it back and throws if no constant has that
     * ordinal.
     */
    var state: Int = DownloadState.IDLE.ordinal

    fun delete() {
        getRealm().executeTransaction { deleteFromRealm() }
    }

    fun updatePath(path: String) {
        getRealm().executeInTransaction { realm ->
            this.path = path
            song?.localUrl = path
            val downloaded = realm.getDownloaded()
            song?.let { downloaded.addSong(it) }
        }
    }

    fun updateProgress(progress: Float) {
        getRealm().executeInTransaction { this.progress = progress }
    }

    fun updateState(state: DownloadState) {
        getRealm().executeInTransaction { this.state = state.ordinal }
    }

    fun getState(): DownloadState = DownloadState.values().first { it.ordinal == state }

    enum class DownloadState {
        IDLE, DOWNLOADING, SUCCESS, ERROR
    }
}
