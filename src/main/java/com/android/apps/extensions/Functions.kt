package com.android.apps.extensions

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.android.apps.content.song.Song
import com.android.apps.realm.model.RealmSong
import java.util.Locale

/**
 * Formats a duration in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
 */
fun parseMillisecondToTimeString(millisecond: Int): String {
    val totalSeconds = millisecond / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}

fun runOnUIThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

fun isKitKat() = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT

fun isLollipopAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

/**
 * A plain copy of a stored song, for the calls that take a [Song].
 */
fun RealmSong.asSong() = Song(id, title, subtitle, duration, thumbnailUrl, type)
