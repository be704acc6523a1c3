/*
 * Gson model of a SoundCloud track, with nested user and media parts; toSong maps it to the app's
 * Song.
 */
package com.android.apps.repository.api.soundcloud.model

import com.android.apps.content.song.Song
import com.android.apps.realm.model.RealmSong

/**
 * A SoundCloud API v2 track; durations are milliseconds.
 */
class Track(
    val id: Long,
    val title: String,
    val duration: Int,
    val artwork_url: String?,
    val user: User?,
    val media: Media?
) {
    class User(val username: String, val avatar_url: String?)

    class Media(val transcodings: List<Transcoding>)

    class Transcoding(val url: String, val format: Format)

    class Format(val protocol: String)

    /**
     * The thumbnail is the track artwork, else the user's avatar, else an empty string. The song
     * type is stored as SOUNDCLOUD's ordinal.
     */
    fun toSong() = Song(
        id.toString(), title, user?.username, duration, artwork_url ?: user?.avatar_url ?: "",
        RealmSong.SongType.SOUNDCLOUD.ordinal
    )
}
