package com.android.apps.content.song

import com.android.apps.extensions.parseMillisecondToTimeString
import java.io.Serializable

/**
 * A song from any source, before it is stored. The duration is in milliseconds and the type is a
 * [com.android.apps.realm.model.RealmSong.SongType] ordinal.
 */
open class Song(
    val id: String,
    val title: String,
    val subtitle: String?,
    val duration: Int,
    val thumbnail: String,
    val type: Int
) : Serializable {

    fun parseDurationString(): String = parseMillisecondToTimeString(duration)
}
