/*
 * Loads the home screen's song list and exposes it as read-only LiveData. loadTopTracks takes a
 * source from getLoadRx, which reads the UI config on each call: a configured playlist first,
 * otherwise a configured search query, otherwise a SoundCloud all-genres playlist for the current
 * location. The playlist and search paths fetch through PlaylistCallable or SearchCallable on the
 * io scheduler, split the result with the items getters and turn each video into a Song with
 * VideoToSongMapper. Factory hands the four repositories to the constructor.
 */
package com.android.apps.views.fragments.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.apps.content.song.Song;
import com.android.apps.extensions.OperatorsKt;
import com.android.apps.repository.api.soundcloud.Genres;
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository;
import com.android.apps.repository.api.youtube.YoutubeApiRepository;
import com.android.apps.repository.location.LocationRepository;
import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.ss.library.android.ytextractor.model.SearchResults;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class HomeFragmentViewModel extends ViewModel {

    private final SoundcloudApiRepository soundcloudApiRepository;
    private final YoutubeApiRepository apiRepository;
    private final LocationRepository locationRepository;
    private final UIConfigRepository configRepository;

    // Backed mutable live data to list of songs.
    private final MutableLiveData<List<Song>> _songs = new MutableLiveData<>();

    // Public song list, can only be observed.
    private final LiveData<List<Song>> songs = _songs;

    public HomeFragmentViewModel(
            @NotNull SoundcloudApiRepository soundcloudApiRepository,
            @NotNull YoutubeApiRepository apiRepository,
            @NotNull LocationRepository locationRepository,
            @NotNull UIConfigRepository configRepository
    ) {
        this.soundcloudApiRepository = soundcloudApiRepository;
        this.apiRepository = apiRepository;
        this.locationRepository = locationRepository;
        this.configRepository = configRepository;

        // Starts with an empty list so observers get a value before any load finishes; later
        // results are passed to plusAssign against this value.
        _songs.setValue(CollectionsKt.emptyList());
    }

    /**
     * A null or empty playlist or search string counts as unset, so an empty playlist id falls
     * through to search and then to SoundCloud. Each branch ends in toList, giving a Single that
     * emits one list of songs.
     */
    private Single<List<Song>> getLoadRx() {
        UIConfigRepository.Config.Home homeConfig = configRepository.getConfig().getHome();
        if (homeConfig.getPlaylist() != null && homeConfig.getPlaylist().length() > 0) {
            // fromCallable fetches the playlist once on io, flatMapIterable emits its videos one
            // at a time, map turns each into a Song and toList gathers them, so a playlist of 20
            // videos yields one list of 20 songs.
            return Flowable
                .fromCallable(new PlaylistCallable(homeConfig))
                .subscribeOn(Schedulers.io())
                .flatMapIterable(new FunctionAdapter(PlaylistItemsGetter.INSTANCE))
                .map(new FunctionAdapter(VideoToSongMapper.INSTANCE))
                .toList();
        } else if (homeConfig.getSearch() != null && homeConfig.getSearch().length() > 0) {
            // The first search page is pushed into _songs as soon as it arrives. Only the second
            // page, requested with the first page's token, flows on and is emitted by the Single
            // (an empty list when there is none).
            return performSearch(homeConfig.getSearch(), "")
                .flatMap(it -> {
                    OperatorsKt.plusAssign(
                        _songs,
                        CollectionsKt.map(
                            it.getItems(),
                            VideoToSongMapper.INSTANCE
                        )
                    );

                    // An empty token means there is no second page; SearchCallable would fetch the
                    // first page again.
                    return it.getContinuousToken().isEmpty()
                        ? Flowable.<SearchResults>empty()
                        : performSearch(homeConfig.getSearch(), it.getContinuousToken());
                })
                .flatMapIterable(new FunctionAdapter(SearchItemsGetter.INSTANCE))
                .map(new FunctionAdapter(VideoToSongMapper.INSTANCE))
                .toList();
        } else {
            // Used when neither playlist nor search is set: asks SoundCloud for the all-genres id
            // with the current location and the configured API key, collecting what it emits into
            // one list.
            return soundcloudApiRepository.getPlaylistId(
                Genres.ID.ALL_MUSIC_GENRES.getId(),
                locationRepository.getLocation()
                , configRepository.getApiKey()
            ).toList();
        }
    }

    /**
     * The Flowable is cold: nothing is fetched until subscription, and each subscription makes one
     * SearchCallable call on the io scheduler.
     */
    private Flowable<SearchResults> performSearch(final String q, final String token) {
        return Flowable
            .fromCallable(new SearchCallable(q, token))
            .subscribeOn(Schedulers.io());
    }

    public LiveData<List<Song>> getSongs() {
        return songs;
    }

    /**
     * Each call starts a new load and returns its Disposable; the caller owns it and must dispose
     * it to stop the load. For a search whose first page carries token abc, the first page reaches
     * _songs inside getLoadRx and the page fetched with abc arrives in the success handler; with
     * an empty token the handler receives an empty list.
     */
    public Disposable loadTopTracks() {
        return getLoadRx().subscribe(
            songs -> OperatorsKt.plusAssign(_songs, songs),
            throwable -> {
                // postValue is used because the error can arrive on an io thread; the list is
                // replaced by an empty one, which also drops songs already added from a first
                // search page.
                _songs.postValue(CollectionsKt.emptyList());
                throwable.printStackTrace();
            }
        );
    }


    /**
     * Holds the repositories so ViewModelProvider can build the view model without a no-argument
     * constructor.
     */
    public static final class Factory extends ViewModelProvider.NewInstanceFactory {

        private final SoundcloudApiRepository soundcloudApiRepository;
        private final YoutubeApiRepository apiRepository;
        private final LocationRepository locationRepository;
        private final UIConfigRepository configRepository;

        public Factory(
                @NotNull SoundcloudApiRepository soundcloudApiRepository,
                @NotNull YoutubeApiRepository apiRepository,
                @NotNull LocationRepository locationRepository,
                @NotNull UIConfigRepository configRepository
        ) {
            this.soundcloudApiRepository = soundcloudApiRepository;
            this.apiRepository = apiRepository;
            this.locationRepository = locationRepository;
            this.configRepository = configRepository;
        }

        /**
         * Ignores modelClass and always builds a HomeFragmentViewModel; through the unchecked
         * cast, a request for another class fails with ClassCastException where the result is
         * used.
         */
        @NotNull
        @Override
        public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new HomeFragmentViewModel(
                    soundcloudApiRepository,
                    apiRepository,
                    locationRepository,
                    configRepository
            );
        }
    }

}
