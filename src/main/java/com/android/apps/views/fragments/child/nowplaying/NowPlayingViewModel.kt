/*
 * Keeps the now-playing screen's state by reading playback state, the play queue, favorites and
 * download records from one default Realm instance, which onCleared closes. Flags reach the screen
 * as LiveData. The check and update methods query Realm again for the current playback id and post
 * the new result. A Realm instance is confined to its thread, so these members must stay on the
 * thread that opened it.
 */
package com.android.apps.views.fragments.child.nowplaying

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.apps.realm.getDownloadedItemBySongId
import com.android.apps.realm.getDownloadedItems
import com.android.apps.realm.getFavorites
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.getQueueDownloadItems
import com.android.apps.realm.isSongDownloaded
import com.android.apps.realm.isSongInQueueDownload
import com.android.apps.realm.isSongPurchased
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.realm.model.RealmQueue
import com.android.apps.repository.uiconfig.UIConfigRepository
import io.realm.Realm
import io.realm.RealmResults

class NowPlayingViewModel(
    private val configRepository: UIConfigRepository
) : ViewModel() {

    /**
     * Lazy, but the isFavorites and isDownloaded initialisers force it during construction, so the
     * Realm opens on the thread that creates the ViewModel.
     */
    private val _realm: Realm by lazy { Realm.getDefaultInstance() }

    val playbackState: RealmPlaybackState by lazy { _realm.getPlaybackState() }

    val queue: RealmQueue by lazy { _realm.getPlayQueue() }

    private var _lyrics: MutableLiveData<List<String>> = MutableLiveData(emptyList())
    val lyrics: LiveData<List<String>> = _lyrics

    val downloadable: MutableLiveData<Boolean> = MutableLiveData(true)

    val downloadedItems: RealmResults<RealmDownloadItem> by lazy { _realm.getDownloadedItems() }

    val downloadingItems: RealmResults<RealmDownloadItem> by lazy { _realm.getQueueDownloadItems() }

    /**
     * Computed once at construction. performLikeSongAction and updateFavoritesState update it
     * later by casting it back to MutableLiveData.
     */
    val isFavorites: LiveData<Boolean> = MutableLiveData(isFavoritesSong())

    private val _isDownloaded: MutableLiveData<Boolean> by lazy {
        MutableLiveData(_realm.isSongDownloaded(playbackState.id))
    }
    val isDownloaded: LiveData<Boolean> = _isDownloaded

    private val _isDownloading: MutableLiveData<Boolean> by lazy {
        MutableLiveData(_realm.isSongInQueueDownload(playbackState.id))
    }
    val isDownloading: LiveData<Boolean> = _isDownloading

    private val _timerCountdown: MutableLiveData<Int> = MutableLiveData(0)
    val timer: LiveData<Int> get() = _timerCountdown

    /**
     * Posts only when the Realm result differs from the current value, so observers aren't
     * notified again with an unchanged flag.
     */
    fun checkDownloadedItem() {
        val currentStatus = _realm.isSongDownloaded(playbackState.id)
        if (currentStatus != isDownloaded.value) {
            _isDownloaded.postValue(currentStatus)
        }
    }

    fun checkDownloadingItem() {
        val currentStatus = _realm.isSongInQueueDownload(playbackState.id)
        if (currentStatus != isDownloading.value) {
            _isDownloading.postValue(currentStatus)
        }
    }

    /**
     * True when the favorites list holds an item whose "id" field equals the current playback id.
     */
    private fun isFavoritesSong(): Boolean {
        return _realm.getFavorites().items.where()
            .equalTo("id", playbackState.id)
            .findFirst() != null
    }

    /**
     * Does nothing when the current song has no download record.
     */
    fun deleteDownloadedItem() {
        _realm.getDownloadedItemBySongId(playbackState.id)?.delete()
    }

    @SuppressLint("CheckResult")
    fun fetchLyrics() {
        val songId = playbackState.id
        if (songId.isEmpty()) return

    }

    fun isSongBought(songId: String): Boolean {
        return _realm.isSongPurchased(songId)
    }

    override fun onCleared() {
        super.onCleared()
        _realm.close()
    }

    /**
     * Checks membership with a fresh query instead of the LiveData value. For example, a song
     * already in favorites is removed and false is posted. Returns without change when the queue
     * has no current song.
     */
    fun performLikeSongAction() {
        val currentSong = queue.currentSong() ?: return
        val wasFavorite = isFavoritesSong()

        if (wasFavorite) {
            _realm.getFavorites().removeSong(currentSong)
        } else {
            _realm.getFavorites().addSong(currentSong)
        }

        (isFavorites as MutableLiveData<Boolean>).postValue(!wasFavorite)
    }

    fun updateFavoritesState() {
        (isFavorites as MutableLiveData<Boolean>).postValue(isFavoritesSong())
    }

    /**
     * Values outside the Int range wrap when narrowed instead of being clamped.
     */
    fun updateTimerCountdown(time: Long) {
        _timerCountdown.postValue(time.toInt())
    }

    /**
     * Ignores modelClass and always builds NowPlayingViewModel.
     */
    class NowPlayingViewModelFactory(
        private val configRepository: UIConfigRepository
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NowPlayingViewModel(configRepository) as T
        }
    }
}
