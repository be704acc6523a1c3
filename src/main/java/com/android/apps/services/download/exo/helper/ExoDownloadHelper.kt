/*
 * Every download state change from the DownloadManager reaches onDownloadChanged. That method
 * finds the Realm download item by the request id, then finishes the item or deletes it. The
 * database provider, the cache and the manager all work on one SimpleCache folder, and SimpleCache
 * allows only one instance per folder. getInstance therefore keeps a single helper and builds a
 * new one only when the application context differs.
 */
package com.android.apps.services.download.exo.helper

import android.annotation.SuppressLint
import android.content.Context
import com.android.apps.R
import com.android.apps.extensions.toast
import com.android.apps.realm.getDownloadedItemBySongId
import com.android.apps.realm.model.RealmDownloadItem.DownloadState
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSourceInputStream
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import io.realm.Realm
import java.io.File
import java.util.concurrent.Executors

/**
 * Holds the ExoPlayer DownloadManager (and its cache) that downloads SoundCloud songs. A finished
 * download is copied to filesDir/<song id>.mp3, like the files of DownloadSongServices, and its
 * RealmDownloadItem is marked SUCCESS, which puts the song in Downloads.
 */
class ExoDownloadHelper private constructor(private val context: Context) : DownloadManager.Listener {

    private val databaseProvider = ExoDatabaseProvider(context)

    /**
     * NoOpCacheEvictor never evicts, so cached downloads stay until removeDownloaded removes them.
     */
    private val cache = SimpleCache(File(context.filesDir, "exo_downloads"), NoOpCacheEvictor(), databaseProvider)

    /**
     * Downloads use plain HTTP sources on one background thread. The listener is attached here, so
     * onDownloadChanged sees changes from the first download onwards.
     */
    val downloadManager = DownloadManager(
        context, databaseProvider, cache, DefaultHttpDataSource.Factory(), Executors.newSingleThreadExecutor()
    ).also { it.addListener(this) }

    /**
     * Removes both copies, the cached download and the exported mp3 in filesDir. A missing file
     * only makes delete return false.
     */
    fun removeDownloaded(songId: String) {
        downloadManager.removeDownload(songId)
        File(context.filesDir, "$songId.mp3").delete()
    }

    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        val songId = download.request.id
        Realm.getDefaultInstance().use { realm ->
            val item = realm.getDownloadedItemBySongId(songId) ?: return
            // Any other state, such as queued or downloading, leaves the item unchanged.
            when (download.state) {
                Download.STATE_COMPLETED -> {
                    val file = File(context.filesDir, "$songId.mp3")
                    // A CacheDataSource with a null upstream reads only from the cache, so the
                    // copy makes no request; it runs on the thread that delivers this callback.
                    DataSourceInputStream(CacheDataSource(cache, null), DataSpec(download.request.uri)).use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                    // Progress, state and path are written only after the copy has finished, so a
                    // SUCCESS item has its file in place.
                    item.updateProgress(100f)
                    item.updateState(DownloadState.SUCCESS)
                    item.updatePath(file.absolutePath)
                    context.toast(null, R.string.text_downloaded)
                }
                Download.STATE_FAILED -> {
                    // A failed download removes its item instead of keeping it in some error
                    // state.
                    item.delete()
                    context.toast(null, R.string.text_download_unsuccessfully)
                }
            }
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak") // holds the application context only
        private var instance: ExoDownloadHelper? = null

        /** One helper (one cache folder user) per application. */
        fun getInstance(context: Context) =
            instance?.takeIf { it.context === context.applicationContext }
                ?: ExoDownloadHelper(context.applicationContext).also { instance = it }
    }
}
