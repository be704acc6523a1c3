package com.android.apps.content.song

import com.android.apps.realm.model.RealmSong

/**
 * A song file on the device, found through MediaStore; the artist may be unknown.
 */
class LocalSong(
    id: String,
    title: String,
    artist: String?,
    duration: Int,
    thumbnail: String,
    val localUrl: String
) : Song(id, title, artist, duration, thumbnail, RealmSong.SongType.LOCAL.ordinal)
