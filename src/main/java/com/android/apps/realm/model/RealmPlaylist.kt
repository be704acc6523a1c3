package com.android.apps.realm.model

import com.android.apps.content.song.Song
import com.android.apps.realm.createSong
import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getSongById
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.UUID

/**
 * Realm object holding an ordered list of songs
 */
open class RealmPlaylist : RealmObject() {

    companion object {
        const val MAX_ITEM_IN_PLAYLIST = 50
    }

    /**
     * List of supported playlist type
     */
    enum class PlaylistType {
        /**
         * Playlists store these by ordinal in type, so reordering or inserting constants changes
         * what saved playlists mean, and getPlaylistType throws for an ordinal with no matching
         * constant.
         */
        DOWNLOAD,
        FAVORITES,
        HISTORY,
        NORMAL
    }

    @PrimaryKey
    var id: String = UUID.randomUUID().toString()

    var items: RealmList<RealmSong> = RealmList()

    /**
     * Title of this playlist
     */
    var title: String = ""

    /**
     * Playlist type
     */
    var type: Int = PlaylistType.NORMAL.ordinal

    /**
     * Get playlist type via [PlaylistType]
     */
    fun getPlaylistType() = PlaylistType.values().first { it.ordinal == type }

    fun removeSong(id: String) {
        // An id with no stored song leaves the playlist unchanged.
        getRealm().getSongById(id)?.apply {
            removeSong(this)
        }
    }

    /**
     * Remove song out of this playlist
     *
     * @param realmSong [RealmSong], normally it's a clone version of [Song]
     * which will be create by [com.android.apps.realm.createSong]
     */
    fun removeSong(realmSong: RealmSong) {
        getRealm().executeInTransaction {
            if (items.contains(realmSong)) {
                items.remove(realmSong)
            }
        }
    }

    /**
     * Add new song into this playlist
     *
     * @param song [Song]
     * @param moveIfExist If this playlist already has this item. It will
     * move the item to 0 position(start of list) if it true
     */
    fun addSong(song: Song, moveIfExist: Boolean = false) {
        // An existing stored song with the same id is reused, so a new one is created only when
        // none is found.
        val objSong = getRealm().getSongById(song.id) ?: getRealm().createSong(song)
        addSong(objSong, moveIfExist)
    }

    /**
     * Add to history of user. Just for convenient
     *
     * @see [addSong]
     */
    fun addSongToHistory(song: Song) = addSong(song, true)

    /**
     * Add new song into this playlist
     *
     * @param realmSong [RealmSong]
     * @param moveIfExist If this playlist already has this item. It will
     * move the item to 0 position(start of list) if it true
     */
    fun addSong(realmSong: RealmSong, moveIfExist: Boolean = false) {
        getRealm().executeInTransaction {
            if (!items.contains(realmSong)) {
                // At the cap of 50, the last item, the oldest, is dropped before the new song is
                // put at the start, where a moved song goes too.
                if (items.size >= MAX_ITEM_IN_PLAYLIST) {
                    items.removeAt(items.size - 1)
                }
                items.add(0, realmSong)
            } else {
                if (moveIfExist) {
                    val index = items.indexOf(realmSong)
                    // A song already at index 0 needs no move.
                    if (index > 0) {
                        move(index, 0)
                    }
                }
            }
        }
    }

    fun addSongToHistory(realmSong: RealmSong) = addSong(realmSong, true)

    /**
     * Clear all items of this playlist
     */
    fun clear() {
        getRealm().executeInTransaction {
            items.clear()
        }
    }

    fun updateTitle(title: String) {
        getRealm().executeInTransaction {
            this.title = title
        }
    }

    fun move(oldPos: Int, newPos: Int) {
        getRealm().executeInTransaction {
            items.move(oldPos, newPos)
        }
    }

    fun deleteAllContent() {
    }

    /**
     * Clear all items and delete this playlist from DB
     */
    fun delete() {
        // Clearing only unlinks the songs, so the RealmSong objects themselves stay in the
        // database.
        getRealm().executeTransaction {
            items.clear()
            deleteFromRealm()
        }
    }
}
