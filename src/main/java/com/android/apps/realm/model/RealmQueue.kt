package com.android.apps.realm.model

import com.android.apps.content.song.Song
import com.android.apps.realm.createSong
import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getSongById
import io.realm.RealmList
import io.realm.RealmObject

/**
 * The play queue: its songs and the index of the one playing, -1 for none. Inserting and moving
 * keep the index on the same song.
 */
open class RealmQueue : RealmObject() {

    var items: RealmList<RealmSong> = RealmList()

    var index: Int = -1

    fun currentSong(): RealmSong? = items.getOrNull(index)

    fun move(from: Int, to: Int) {
        getRealm().executeInTransaction {
            items.move(from, to)
            index = when (index) {
                from -> to
                in from + 1..to -> index - 1
                in to until from -> index + 1
                else -> index
            }
        }
    }

    /**
     * Inserts the song at position; a song already queued is moved there when moveIfExist is
     * true, and left where it is otherwise.
     */
    fun add(song: RealmSong, position: Int, moveIfExist: Boolean) {
        getRealm().executeInTransaction {
            val current = items.indexOf(song)
            if (current == -1) {
                items.add(position, song)
                if (position <= index) index++
            } else if (moveIfExist) {
                move(current, position)
            }
        }
    }

    fun add(song: Song, position: Int) {
        val realm = getRealm()
        add(realm.getSongById(song.id) ?: realm.createSong(song), position, true)
    }

    /**
     * The songs become the queue, in their order; the index is left for the player to set.
     */
    fun addAll(songs: List<Song>) {
        getRealm().executeInTransaction { realm ->
            items.clear()
            songs.forEach { items.add(realm.getSongById(it.id) ?: realm.createSong(it)) }
        }
    }
}
