/*
 * Shows the songs of one genre. A progress layout starts in its loading state, the view model's
 * song list fills the adapter, and the layout then switches to the list or to an empty message.
 * The genre is a pair: its first value goes to loadGenres and its second becomes the toolbar
 * title. getInstance sets the pair, and it is kept across saved state as a two-item string array.
 * The load's Disposable goes to ownRx and is also kept, so the observer can tell a finished empty
 * load from one still running.
 */
package com.android.apps.views.fragments.main.genres

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.components.recyclerview.adapter.top.SongAdapter
import com.android.apps.content.song.Song
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.views.fragments.BaseFragment
import com.vlonjatg.progressactivity.ProgressConstraintLayout
import io.reactivex.disposables.Disposable

class SongsGenresFragment : BaseFragment() {

    companion object {
        private const val GENRES_KEY = "genres"
        fun getInstance(genres: Pair<String, String>): SongsGenresFragment {
            val fragment = SongsGenresFragment()
            fragment.genres = genres
            return fragment
        }
    }

    /**
     * Stays an empty pair until getInstance or saved state sets it; in that case loadGenres gets
     * an empty string and the title is blank.
     */
    private var genres: Pair<String, String> = Pair("", "")
    override fun getLayoutId(): Int {
        return R.layout.fragment_songs
    }

    /**
     * Disposed once the load has ended; an empty list after that means no songs came.
     */
    private var loading: Disposable? = null

    private val songAdapter by lazy {
        SongAdapter()
    }

    /**
     * The factory is built with the repository instances when the view model is first accessed.
     */
    private val viewModel: SongsGenresFragmentViewModel by viewModels {
        SongsGenresFragmentViewModel.Factory(
            SoundcloudApiRepository.instance(),
            UIConfigRepository.getInstance()
        )
    }

    private fun subscribeUI() {
        viewModel.songs.observe(this, Observer<List<Song>> { songs ->
            if (songs != null && songs.isNotEmpty()) {
                songAdapter.initial(songs, songs.size, false)
                val progress = requireView().findViewById<ProgressConstraintLayout>(
                    R.id.progress_songs_list
                )
                progress.showContent()
            } else if (loading?.isDisposed == true) {
                requireView().findViewById<ProgressConstraintLayout>(R.id.progress_songs_list)
                    .showEmpty(null, getString(R.string.empty), null)
            }

        })
    }

    override fun initialViewComponent() {
        super.initialViewComponent()
        val progress = requireView().findViewById<ProgressConstraintLayout>(
            R.id.progress_songs_list
        )
        progress.showLoading()
        subscribeUI()
        val root = requireView()
        val toolbar = root.findViewById<Toolbar>(R.id.tool_bar_songs)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        toolbar.title = genres.second
        // also stores the same Disposable that ownRx receives, which the observer reads to judge
        // an empty result.
        ownRx(viewModel.loadGenres(genres.first).also { loading = it })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view_songs)
        recyclerView.adapter = songAdapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved as a two-item array; onViewCreated reads items 0 and 1 back into the pair.
        outState.putStringArray(GENRES_KEY, arrayOf(genres.first, genres.second))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The bundle is null on first creation, so the pair from getInstance stays; a saved array
        // replaces it before super.onViewCreated runs.
        if (bundle!=null){
            val genres = bundle.getStringArray(GENRES_KEY)
            if (genres!=null){
                this.genres = Pair(genres[0], genres[1])
            }
        }
        super.onViewCreated(view, bundle)
    }

}
