/*
 * Queues song downloads as Realm records and works through them from a started service. The
 * companion enqueue functions send an intent, and onStartCommand turns it into a
 * RealmDownloadItem, either newly created or reset to idle. The service listens to the live query
 * of items not yet successful, and onChange starts the first item when it is not already
 * downloading, or stops the foreground notification once none remain. download resolves a stream
 * link, passes SoundCloud links to ExoDownloadServices and fetches other links with Fuel into
 * filesDir, writing progress, state and path back to the item. A failed item is deleted, which
 * fires onChange again.
 */
package com.android.apps.services.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.android.apps.R
import com.android.apps.content.song.Song
import com.android.apps.extensions.runOnUIThread
import com.android.apps.extensions.toast
import com.android.apps.realm.createDownloadedItem
import com.android.apps.realm.createSong
import com.android.apps.realm.executeInTransaction
import com.android.apps.realm.getDownloadedItem
import com.android.apps.realm.getSongById
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmDownloadItem.DownloadState
import com.android.apps.realm.model.RealmSong
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.services.download.exo.ExoDownloadServices
import com.android.apps.services.notification.NotificationUtils
import com.android.apps.utils.extractor.ExtractorUtils
import com.github.kittinunf.result.Result
import com.github.kittinunf.fuel.Fuel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import java.io.File

class DownloadSongServices : Service(), OrderedRealmCollectionChangeListener<RealmResults<RealmDownloadItem>> {
	private var disposable: Disposable? = null
	private val realm: Realm by lazy { Realm.getDefaultInstance() }
	private lateinit var notificationUtils: NotificationUtils
	/**
	 * Live query matching items whose state ordinal differs from SUCCESS. Its changes drive
	 * onChange, and its size is the count shown in the notification.
	 */
	private val pendingItems: RealmResults<RealmDownloadItem> by lazy {
		realm.where(RealmDownloadItem::class.java)
				.notEqualTo("state", DownloadState.SUCCESS.ordinal)
				.findAll()
	}

	override fun onBind(intent: Intent?): IBinder? {
		return null
	}

	companion object {
		private const val PREFIX = "com.android.apps.services.download.DownloadSongServices"
		private const val ACTION_DOWNLOAD = "${PREFIX}.ACTION_DOWNLOAD"
		private const val KEY_SONG = "${PREFIX}.KEY_SONG"
		private const val KEY_ID = "${PREFIX}.KEY_ID"
		const val NOTIFICATION_ID = 3561

		fun enqueue(song: Song, context: Context) {
			val intent = Intent(context, DownloadSongServices::class.java)
			intent.action = ACTION_DOWNLOAD
			intent.putExtra(KEY_SONG, song)
			context.startService(intent)
		}

		fun enqueue(id: String, context: Context) {
			val intent = Intent(context, DownloadSongServices::class.java)
			intent.action = ACTION_DOWNLOAD
			intent.putExtra(KEY_ID, id)
			context.startService(intent)
		}
	}

	/**
	 * Chooses a stream-link source by song type. Any type other than YouTube or SoundCloud shows a
	 * toast and returns without touching the item, so that item stays pending.
	 */
	private fun download(item: RealmDownloadItem) {
		val id = item.id
		val song = item.song!!
		val songType = song.songType
		val observable = when (songType) {
			RealmSong.SongType.YOUTUBE -> ExtractorUtils.extractStreamLink(song.id, listOf(251, 172), true)
			RealmSong.SongType.SOUNDCLOUD -> {
				SoundcloudApiRepository.instance().getStreamURLByTrackId(Integer.parseInt(song.id), UIConfigRepository.getInstance().apiKey).observeOn(AndroidSchedulers.mainThread())
			}
			else -> {
				toast(null, R.string.text_song_was_downloaded)
				return
			}
		}
		// Only subscribe when no previous request is still running
		if (this.disposable == null || disposable!!.isDisposed) {
			disposable = observable.subscribe({
				if (songType == RealmSong.SongType.SOUNDCLOUD) {
					ExoDownloadServices.enqueue(this, song.id, song.title, it)
				} else {
					val fileName = "${song.id}.mp3"
					val file = File(filesDir, fileName)
					// startForeground is called here, through showNotification, before the
					// transfer begins.
					showNotification(0f)
					item.updateState(DownloadState.DOWNLOADING)
					Fuel
							.download(it)
							.fileDestination { _, _ -> file }
							.progress { readBytes, totalBytes ->
								val progress = (readBytes.toFloat() * 100f) / totalBytes
								// Opens a separate Realm instance, closed by use, because Fuel can
								// run this callback off the main thread and the service's realm
								// and item belong to that thread. For example, 512 of 2048 bytes
								// gives 25. If the stored value is 20, the gap is 5, so 25 is
								// saved and shown. A stored 22 would skip it.
								Realm.getDefaultInstance().use {
									val downloadedItem = it.getDownloadedItem(id)
									if ((progress - downloadedItem.progress) >= 5) {
										downloadedItem.updateProgress(progress)
										runOnUIThread {
											showNotification(progress)
										}
									}
								}
							}
							.response { _, _, results ->
								runOnUIThread {
									// Hops to the UI thread so the service's item and realm are
									// used on their own thread.
									when (results) {
										is Result.Success -> {
											Log.w("Download", "Download completed")
											// The item may already have been deleted by the time
											// the transfer ends. The check keeps the updates from
											// touching an invalid object.
											if (item.isValid) {
												item.updateProgress(100f)
												item.updateState(DownloadState.SUCCESS)
												item.updatePath(file.absolutePath)
											}
											toast(null, R.string.text_downloaded)
										}
										is Result.Failure -> {
											Log.e("Download", "Download error", results.error)
											dropFailed(item)
										}
									}
								}
							}
				}
			}, {
				it.printStackTrace()
				dropFailed(item)
			})
		}
	}

	// A download that failed, at its stream link or its transfer: the item goes, so the next one
	// starts, and the user is told.
	private fun dropFailed(item: RealmDownloadItem) {
		if (item.isValid) {
			item.delete()
		}
		toast(null, R.string.text_download_unsuccessfully)
	}

	private fun enqueue(song: Song) {
		// Reuses a stored song with the same id and creates one only when none exists.
		val realmSong = realm.getSongById(song.id) ?: realm.createSong(song)
		enqueue(realmSong)
	}

	override fun onCreate() {
		super.onCreate()
		pendingItems.addChangeListener(this)
		notificationUtils = NotificationUtils(this)
	}

	override fun onDestroy() {
		super.onDestroy()
		// The listener is removed before the realm it depends on is closed; a pending stream-link
		// lookup is dropped with it.
		pendingItems.removeChangeListener(this)
		disposable?.dispose()
		realm.close()
	}

	fun showNotification(progress: Float) {
		val notification = notificationUtils.createDownloadNotification(progress, pendingItems.size)
		startForeground(NOTIFICATION_ID, notification)
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// A null intent arrives when START_STICKY restarts the service, and this check ignores it.
		if (intent != null && intent.action == ACTION_DOWNLOAD) {
			if (intent.hasExtra(KEY_SONG)) {
				enqueue(intent.getSerializableExtra(KEY_SONG) as Song)
			} else if (intent.hasExtra(KEY_ID)) {
				val id = intent.getStringExtra(KEY_ID)
				val song = realm.getSongById(id)
				if (song != null) {
					enqueue(song)
				}
			}
		}
		return START_STICKY
	}

	/**
	 * Deletions mean an item finished or failed, so the new first item starts. With no deletions,
	 * a lone item is started. A longer list with insertions only refreshes the notification, using
	 * the first item's progress.
	 */
	override fun onChange(t: RealmResults<RealmDownloadItem>, changeSet: OrderedCollectionChangeSet) {
		// Deletions
		if (changeSet.deletions.isNotEmpty()) {
			if (!t.isEmpty()) {
				val item = t.first()!!
				if (item.getState() != DownloadState.DOWNLOADING) {
					download(item)
				}
			} else {
				stopForeground(true)
			}
		} else if (t.size == 1) {
			val item = t.first()!!
			if (item.getState() != DownloadState.DOWNLOADING) {
				download(item)
			}
		} else if (t.isEmpty()) {
			stopForeground(true)
		} else {
			if (changeSet.insertions.isNotEmpty() && t.size > 1) {
				showNotification(t.first()!!.progress)
			}
		}
	}

	/**
	 * One pending item is kept per song. Enqueuing the song again resets the existing item to
	 * progress 0 and IDLE instead of adding a duplicate.
	 */
	private fun enqueue(song: RealmSong) {
		val downloadItem = pendingItems.where()
				.equalTo("song.id", song.id)
				.findFirst()
		if (downloadItem == null) {
			realm.createDownloadedItem(song)
		} else {
			realm.executeInTransaction {
				downloadItem.progress = 0f
				downloadItem.state = DownloadState.IDLE.ordinal
			}
		}
	}
}
