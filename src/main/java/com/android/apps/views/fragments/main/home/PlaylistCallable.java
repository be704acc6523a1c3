/*
 * Fetches the content of the playlist set in the home config when called; the view model runs it
 * through Flowable.fromCallable on the io scheduler so the blocking fetch stays off the
 * subscriber's thread.
 */
package com.android.apps.views.fragments.main.home;

import com.android.apps.repository.uiconfig.UIConfigRepository;
import com.ss.library.android.ytextractor.extractor.playlist.PlaylistContentExtractor;
import com.ss.library.android.ytextractor.model.content.PlaylistContent;

import java.util.concurrent.Callable;

/* package */ final class PlaylistCallable implements Callable<PlaylistContent> {

    private final UIConfigRepository.Config.Home homeConfig;

    PlaylistCallable(UIConfigRepository.Config.Home homeConfig) {
        this.homeConfig = homeConfig;
    }

    @Override
    public final PlaylistContent call() {
        // A new extractor on every call, so each subscription fetches again, using the playlist id
        // the config holds at that moment.
        PlaylistContentExtractor extractor = new PlaylistContentExtractor();
        extractor.setId(homeConfig.getPlaylist());
        return extractor.execute();
    }
}
