package com.android.apps.realm.model

import com.android.apps.extensions.parseMillisecondToTimeString
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Stored copy of a [com.android.apps.content.song.Song], shared by the queue and the playlists
 */
open class RealmSong : RealmObject() {

    /**
     * Stored by ordinal in type, so the order of the constants must stay.
     */
    enum class SongType {
        YOUTUBE,
        SOUNDCLOUD,
        LOCAL
    }

    @PrimaryKey
    var id: String = ""

    var title: String = ""

    var subtitle: String? = null

    /**
     * Milliseconds
     */
    var duration: Int = 0

    var thumbnailUrl: String = ""

    /**
     * Path of the file on the device, empty while the song is not stored locally
     */
    var localUrl: String = ""

    var type: Int = SongType.YOUTUBE.ordinal

    val songType: SongType
        get() = SongType.values().first { it.ordinal == type }

    fun parseDurationString() = parseMillisecondToTimeString(duration)
}
