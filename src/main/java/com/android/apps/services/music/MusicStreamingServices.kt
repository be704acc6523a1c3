/*
 * A started, unbound service that plays the Realm play queue with ExoPlayer, driven by intents
 * that sendCommand builds. Each action turns into play, resume, pause, seek, repeat or stop. play
 * writes the new song into the queue index and the playback state, resolves the stream url
 * asynchronously, and only then prepares the player. Player callbacks feed syncState, which
 * derives PLAYING, LOADING, STOPPED or PAUSED from the player and the loading flag. While playing,
 * a half-second timer copies the position into Realm. Commands, player callbacks and stream
 * results are all handled on the main thread, and everything is released in onDestroy.
 */
package com.android.apps.services.music

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getHistory
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.model.PlaybackState
import com.android.apps.realm.model.RealmSong
import com.android.apps.realm.model.RepeatMode
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.utils.extractor.ExtractorUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.Realm
import java.io.File
import java.io.FileNotFoundException

/**
 * Plays the play queue with ExoPlayer and keeps RealmPlaybackState and the queue's index true.
 */
class MusicStreamingServices : Service(), Player.Listener {

    companion object {
        private const val PREFIX = "com.android.apps.services.music.MusicStreamingServices"
        const val ACTION_INIT = "$PREFIX.ACTION_INIT"
        const val ACTION_PLAY = "$PREFIX.ACTION_PLAY"
        const val ACTION_PAUSE = "$PREFIX.ACTION_PAUSE"
        const val ACTION_PREV = "$PREFIX.ACTION_PREV"
        const val ACTION_NEXT = "$PREFIX.ACTION_NEXT"
        const val ACTION_REPEAT = "$PREFIX.ACTION_REPEAT"
        const val ACTION_SEEK = "$PREFIX.ACTION_SEEK"
        const val ACTION_STOP = "$PREFIX.ACTION_STOP"
        const val KEY_INDEX = "$PREFIX.KEY_INDEX"
        const val KEY_SEEK_TIMING = "$PREFIX.KEY_SEEK_TIMING"

        /**
         * While playing, the position is written to Realm every 500 ms.
         */
        private const val TIMING_INTERVAL = 500L

        /**
         * Each command is a startService intent, so the first one creates the service and
         * onStartCommand takes them one at a time in order.
         */
        fun sendCommand(context: Context, action: String, extras: Bundle? = null) {
            val intent = Intent(context, MusicStreamingServices::class.java)
            intent.action = action
            extras?.let { intent.putExtras(it) }
            context.startService(intent)
        }
    }

    /**
     * One Realm for the service's lifetime, opened on first use and closed in onDestroy.
     */
    private val realm: Realm by lazy { Realm.getDefaultInstance() }
    private val playbackState by lazy { realm.getPlaybackState() }
    private val queue by lazy { realm.getPlayQueue() }

    /**
     * Kept as a Lazy so isInitialized can tell whether a player exists without creating one;
     * ACTION_INIT and onDestroy depend on that.
     */
    private val lazyPlayer = lazy {
        SimpleExoPlayer.Builder(this).build().also { it.addListener(this) }
    }
    private val player by lazyPlayer

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself. onIsPlayingChanged removes it before posting it again, so a single chain
     * runs.
     */
    private val timingUpdater = object : Runnable {
        override fun run() {
            updateTiming(player.currentPosition)
            handler.postDelayed(this, TIMING_INTERVAL)
        }
    }

    private var disposable: Disposable? = null

    /** True while the stream link of the song to play is being fetched. */
    private var loading = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // A new service has no player yet: the stored song is shown, ready to resume.
            ACTION_INIT -> if (!lazyPlayer.isInitialized() && playbackState.playbackStateValue != PlaybackState.STOPPED) {
                updateState(PlaybackState.PAUSED)
            }
            // KEY_INDEX starts that queue song from 0; without it the current song resumes.
            ACTION_PLAY -> if (intent.hasExtra(KEY_INDEX)) play(intent.getIntExtra(KEY_INDEX, 0)) else resume()
            ACTION_PAUSE -> player.pause()
            // play ignores an index outside the queue, so PREV on the first song and NEXT on the
            // last do nothing; wrapping under repeat ALL happens only when a song ends.
            ACTION_PREV -> play(queue.index - 1)
            ACTION_NEXT -> play(queue.index + 1)
            ACTION_REPEAT -> realm.executeInTransaction {
                // Steps to the next RepeatMode by ordinal, and the last ordinal wraps to 0.
                playbackState.repeatMode = (playbackState.repeatMode + 1) % RepeatMode.values().size
            }
            ACTION_SEEK -> intent.getIntExtra(KEY_SEEK_TIMING, 0).toLong().also {
                player.seekTo(it)
                // The stored timing is written at once, because no timer tick follows while
                // paused.
                updateTiming(it)
            }
            ACTION_STOP -> {
                // The pending stream lookup is dropped first so it cannot start playback after the
                // stop; syncState then sees an idle player that is not loading and stores STOPPED.
                cancelLoading()
                player.stop()
                syncState()
            }
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated until the next
        // command arrives.
        return START_NOT_STICKY
    }

    /**
     * Plays the queue's song at index from position (ms); an index outside the queue does nothing.
     */
    private fun play(index: Int, position: Long = 0) {
        val song = queue.items.getOrNull(index) ?: return
        // Any earlier lookup is disposed so that its result cannot replace this song.
        cancelLoading()
        player.stop()
        // Raised before any player callback from the stop is handled, so syncState reports LOADING
        // rather than STOPPED while the url is fetched.
        loading = true
        // The new song's details and start position are stored before the fetch, so the stored
        // state already describes it while it loads.
        realm.executeInTransaction {
            queue.index = index
            playbackState.id = song.id
            playbackState.title = song.title
            playbackState.thumbnailUrl = song.thumbnailUrl
            playbackState.duration = song.duration
            playbackState.timing = position.toInt()
            playbackState.state = PlaybackState.LOADING.ordinal
        }
        realm.getHistory().addSongToHistory(song)
        disposable = streamLink(song)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // position is the start in ms; for example resume passes the stored timing, so a
                // restored song continues where it stopped.
                player.setMediaItem(MediaItem.fromUri(it), position)
                player.prepare()
                player.play()
                // Cleared only now, so the callbacks of prepare still show LOADING.
                loading = false
            }, {
                // On failure the flag is cleared and syncState runs with an idle player, which
                // stores STOPPED.
                Log.e("MusicStreaming", "No stream for ${song.id}", it)
                loading = false
                syncState()
            })
    }

    /**
     * A downloaded or local song plays from its file, others from their source.
     */
    private fun streamLink(song: RealmSong): Observable<String> = when {
        // A localUrl naming an existing file wins over the song type, so a downloaded song plays
        // from disk without any request.
        File(song.localUrl).exists() -> Observable.just(song.localUrl)
        // Itags are tried in the order given, 251 before 172.
        song.songType == RealmSong.SongType.YOUTUBE -> ExtractorUtils.extractStreamLink(song.id, listOf(251, 172), true)
        // The id is parsed back to the numeric track id that Track.toSong stored as text.
        song.songType == RealmSong.SongType.SOUNDCLOUD -> SoundcloudApiRepository.instance()
            .getStreamURLByTrackId(song.id.toInt(), UIConfigRepository.getInstance().apiKey)
        else -> Observable.error(FileNotFoundException(song.localUrl))
    }

    private fun resume() {
        when (player.playbackState) {
            // Nothing prepared (new or stopped service): the stored song starts at its stored timing.
            Player.STATE_IDLE -> if (!loading) play(queue.index, playbackState.timing.toLong())
            // A finished song starts again from the beginning.
            Player.STATE_ENDED -> player.seekTo(0)
        }
        // In the IDLE case this only sets playWhenReady; sound starts once play's lookup has
        // prepared the item.
        player.play()
    }

    private fun cancelLoading() {
        disposable?.dispose()
        loading = false
    }

    /**
     * Order matters: repeat ONE wins over moving on, and ALL wraps to 0 only after the last song.
     * With neither, the player stays ENDED and the state becomes PAUSED.
     */
    private fun onEnded() {
        when {
            playbackState.repeatModeValue == RepeatMode.ONE -> player.seekTo(0)
            queue.index + 1 < queue.items.size -> play(queue.index + 1)
            playbackState.repeatModeValue == RepeatMode.ALL -> play(0)
        }
    }

    /**
     * Checks run top-down. A player buffering with playWhenReady gives LOADING, one buffering
     * while paused gives PAUSED, and an idle player with no lookup running gives STOPPED.
     */
    private fun syncState() {
        updateState(
            when {
                player.isPlaying -> PlaybackState.PLAYING
                loading || (player.playWhenReady && player.playbackState == Player.STATE_BUFFERING) -> PlaybackState.LOADING
                player.playbackState == Player.STATE_IDLE -> PlaybackState.STOPPED
                else -> PlaybackState.PAUSED
            }
        )
    }

    private fun updateState(state: PlaybackState) {
        // Writes only when the state changes, so repeated callbacks open no extra transactions.
        if (playbackState.state != state.ordinal) {
            realm.executeInTransaction { playbackState.state = state.ordinal }
        }
    }

    private fun updateTiming(timing: Long) {
        realm.executeInTransaction { playbackState.timing = timing.toInt() }
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Once the player knows the real duration it replaces the song's stored one; TIME_UNSET
        // means it is not known yet.
        if (state == Player.STATE_READY && player.duration != C.TIME_UNSET) {
            realm.executeInTransaction { playbackState.duration = player.duration.toInt() }
        }
        if (state == Player.STATE_ENDED) {
            // onEnded runs before syncState, so a following song's LOADING state is the one that
            // gets stored.
            onEnded()
        }
        syncState()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Removing first keeps a single timer chain even if this callback repeats.
        handler.removeCallbacks(timingUpdater)
        // While the next song loads, the stopped player's position belongs to the previous one.
        if (isPlaying) handler.post(timingUpdater) else if (!loading) updateTiming(player.currentPosition)
        syncState()
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        Log.e("MusicStreaming", "Playback error", error)
        syncState()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(timingUpdater)
        cancelLoading()
        // The isInitialized check avoids building a player just to release it.
        if (lazyPlayer.isInitialized()) player.release()
        // The Realm is closed last, after the timer and lookup that write to it have stopped.
        realm.close()
    }
}
