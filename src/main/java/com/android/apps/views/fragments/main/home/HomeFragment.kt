/*
 * Home screen whose view model, built by a factory from four repositories, loads top tracks that
 * the fragment observes and hands to the song adapter. Taps on the search and genres entries push
 * a new fragment onto the activity's main container. The order from BaseFragment matters: the
 * observer is set in initialViewComponent before load starts the fetch.
 */
package com.android.apps.views.fragments.main.home

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.components.recyclerview.adapter.top.SongAdapter
import com.android.apps.content.song.Song
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository
import com.android.apps.repository.api.youtube.YoutubeApiRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.utils.fragment.push
import com.android.apps.views.fragments.BaseFragment
import com.android.apps.views.fragments.main.genres.GenresFragment
import com.android.apps.views.fragments.main.search.SearchFragment

/**
 * The search tab: a search box and a way into the genres above the top songs.
 */
class HomeFragment : BaseFragment() {

    /**
     * The adapter belongs to the fragment, not its view, so it is reused when the view is rebuilt.
     */
    private val songAdapter by lazy { SongAdapter() }

    /**
     * viewModels scopes the model to this fragment, so the factory runs only when no model exists
     * yet.
     */
    private val viewModel: HomeFragmentViewModel by viewModels {
        HomeFragmentViewModel.Factory(
            SoundcloudApiRepository.instance(),
            YoutubeApiRepository(),
            LocationRepository.getInstance(requireContext()),
            UIConfigRepository.getInstance()
        )
    }

    override fun getLayoutId() = R.layout.fragment_home

    override fun initialViewComponent() {
        val root = requireView()
        root.findViewById<View>(R.id.text_search_home).setOnClickListener {
            push(SearchFragment.getInstance())
        }
        root.findViewById<View>(R.id.text_genres_home).setOnClickListener {
            push(GenresFragment())
        }
        root.findViewById<RecyclerView>(R.id.recycler_view_home).adapter = songAdapter
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // rebuilt view never stacks observers, and LiveData hands the current songs to the new
        // one.
        viewModel.songs.observe(viewLifecycleOwner, Observer<List<Song>> { songs ->
            songAdapter.initial(songs, -1, true)
        })
    }

    override fun load() {
        // The view model keeps its songs, so a view made again does not load them twice.
        if (viewModel.songs.value.isNullOrEmpty()) {
            // An empty list counts as not loaded, so an empty result is fetched again the next
            // time the view is created.
            ownRx(viewModel.loadTopTracks())
        }
    }

    private fun push(fragment: Fragment) {
        // Uses the activity's fragment manager so the new screen covers the main container, and
        // push adds it to the back stack by default, so back removes it.
        requireActivity().supportFragmentManager.push(fragment, containerId = R.id.layout_viewpager_main)
    }
}
