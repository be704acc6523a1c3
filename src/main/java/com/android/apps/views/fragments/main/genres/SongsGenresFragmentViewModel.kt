/*
 * Holds a genre screen's song list as LiveData and fills it by asking the SoundCloud repository
 * for a genre, country and configured API key, collecting every emitted song into one list. A
 * nested factory builds the view model from both repositories for ViewModelProvider.
 */
package com.android.apps.views.fragments.main.genres

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.android.apps.content.song.Song
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository
import com.android.apps.repository.uiconfig.UIConfigRepository

class SongsGenresFragmentViewModel(
    private val soundcloudApiRepository: SoundcloudApiRepository,
    private val configRepository: UIConfigRepository
) : ViewModel() {

    private val _songs = MutableLiveData<List<Song>>()
    val songs: LiveData<List<Song>> = _songs

    init {
        // Observers get an empty list, not null, before any load completes.
        _songs.value = listOf()
    }

    /**
     * postValue allows delivery from a background thread; on error the list is reset to empty.
     */
    fun loadGenres(genresID: String, country: String = "vn") =
        soundcloudApiRepository.getPlaylistId(
            genresID, country,
            configRepository.apiKey)
            .toList()
            .subscribe(
                { s -> _songs.postValue(s) },
                { t -> _songs.postValue(listOf()); t.printStackTrace()}
            )

    class Factory(
        private val soundcloudApiRepository: SoundcloudApiRepository,
        private val configRepository: UIConfigRepository
    ) : ViewModelProvider.NewInstanceFactory() {

        // The modelClass argument is ignored, so the cast only holds when this view model is
        // requested.
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SongsGenresFragmentViewModel(
                soundcloudApiRepository,
                configRepository
            ) as T
        }
    }
}
