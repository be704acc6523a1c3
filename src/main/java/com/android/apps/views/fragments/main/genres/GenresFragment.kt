/*
 * Shows a fixed list of genres in a vertical list with a line divider between rows, under a
 * toolbar whose back arrow hands off to the activity's back handling. The initialViewComponent
 * hook titles the toolbar and then builds the list, whose rows come straight from
 * Genres.getGenres() with no loading step.
 */
package com.android.apps.views.fragments.main.genres

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.recyclerview.adapter.genres.GenresAdapter
import com.android.apps.repository.api.soundcloud.Genres
import com.android.apps.views.fragments.BaseFragment

class GenresFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_genres
    }

    override fun initialViewComponent() {
        super.initialViewComponent()
        // requireView() throws if the view does not exist yet, so this hook has to run after view
        // creation.
        val root = requireView()
        val toolbar = root.findViewById<Toolbar>(R.id.tool_bar_genres)
        toolbar.title = getString(R.string.genres)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        initialRecyclerView()

    }

    private fun initialRecyclerView() {
        val root = requireView()
        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view_genres)
        val divider = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        // The !! throws if the line drawable cannot be loaded, since setDrawable needs a non-null
        // drawable.
        divider.setDrawable(ContextCompat.getDrawable(recyclerView.context, R.drawable.line)!!)
        recyclerView.addItemDecoration(divider)
        val genresAdapter = GenresAdapter()
        genresAdapter.initialData(Genres.getGenres())
        recyclerView.adapter = genresAdapter
    }


}
