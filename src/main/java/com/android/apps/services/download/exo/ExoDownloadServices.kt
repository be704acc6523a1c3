/*
 * Runs ExoPlayer's DownloadService over the DownloadManager shared through ExoDownloadHelper and
 * shows a progress notification while it works. Songs are added through enqueue, which builds a
 * request keyed by the song id and sends it to this service.
 */
package com.android.apps.services.download.exo

import android.app.Notification
import android.content.Context
import android.net.Uri
import com.android.apps.services.download.exo.helper.ExoDownloadHelper
import com.android.apps.services.notification.NotificationUtils
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.util.Util

class ExoDownloadServices : DownloadService(NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL) {

    override fun getDownloadManager(): DownloadManager = ExoDownloadHelper.getInstance(this).downloadManager

    /**
     * With no Scheduler, the service is not restarted on its own to carry on with downloads once
     * it has stopped.
     */
    override fun getScheduler(): Scheduler? = null

    /**
     * Only the first download's progress is shown. For example, three downloads with the first at
     * 40% show 40 and "3 song(s) left"; an empty list shows 0.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>): Notification =
        NotificationUtils(this).createDownloadNotification(
            downloads.firstOrNull()?.percentDownloaded ?: 0f, downloads.size
        )

    companion object {
        private const val NOTIFICATION_ID = 3562

        /**
         * Downloads the stream under the song id; the title travels as the request's data.
         */
        fun enqueue(context: Context, songId: String, title: String, streamUrl: String) {
            // The song id becomes the download id, which ExoDownloadHelper reads back as the song
            // id and passes to removeDownload.
            val request = DownloadRequest.Builder(songId, Uri.parse(streamUrl))
                .setData(Util.getUtf8Bytes(title))
                .build()
            // The final false starts the service without asking for a foreground start.
            sendAddDownload(context, ExoDownloadServices::class.java, request, false)
        }
    }
}
