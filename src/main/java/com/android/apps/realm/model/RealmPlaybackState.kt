package com.android.apps.realm.model

import io.realm.RealmObject

enum class PlaybackState {
    PLAYING,
    PAUSED,
    LOADING,
    STOPPED
}

enum class RepeatMode {
    NONE,
    ONE,
    ALL
}

/**
 * The one record of what the player shows: the current song, its timing and the player state
 */
open class RealmPlaybackState : RealmObject() {

    var id: String = ""

    var title: String = ""

    var thumbnailUrl: String = ""

    /**
     * Milliseconds, as timing
     */
    var duration: Int = 0

    var timing: Int = 0

    /**
     * [PlaybackState] ordinal
     */
    var state: Int = PlaybackState.STOPPED.ordinal

    /**
     * [RepeatMode] ordinal
     */
    var repeatMode: Int = RepeatMode.NONE.ordinal

    val playbackStateValue: PlaybackState
        get() = PlaybackState.values()[state]

    val repeatModeValue: RepeatMode
        get() = RepeatMode.values()[repeatMode]
}
