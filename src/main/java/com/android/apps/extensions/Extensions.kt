/*
 * Converts extracted YouTube video metadata into a Song of YOUTUBE type, using the high image as
 * its thumbnail.
 */
package com.android.apps.extensions

import com.android.apps.content.song.Song
import com.android.apps.realm.model.RealmSong
import com.ss.library.android.ytextractor.model.content.VideoContent

fun VideoContent.toSong() = Song(
    videoId, title, channelTitle, duration.toInt(), images.high, RealmSong.SongType.YOUTUBE.ordinal
)
