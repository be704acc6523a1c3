/*
 * Builds the ongoing progress notification for song downloads on a low-importance channel.
 */
package com.android.apps.services.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.android.apps.R

class NotificationUtils(private val context: Context) {

    companion object {
        private const val CHANNEL_DOWNLOAD = "com.android.apps.services.notification.CHANNEL_DOWNLOAD"
    }

    init {
        // Channels exist only from Android O. Creating one that already exists only updates it, so
        // building this class again still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_DOWNLOAD, "Downloads", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    /**
     * [progress] is the current song's percentage, [count] the number of songs still to download.
     */
    fun createDownloadNotification(progress: Float, count: Int): Notification =
        NotificationCompat.Builder(context, CHANNEL_DOWNLOAD)
            .setSmallIcon(R.drawable.ic_file_download_white_24dp)
            .setContentTitle("Downloading")
            .setContentText("$count song(s) left")
            .setProgress(100, progress.toInt(), false)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .build()
}
