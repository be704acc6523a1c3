/*
 * Runs a search screen that shows past and suggested queries while the user types, and a song list
 * for one fixed query. A new instance opened with text fetches results at once; one opened with no
 * text focuses the search box and shows suggestions instead. Typed text is debounced into live
 * suggestions, and submitting a query stores it in Realm, may show an interstitial ad, and pushes
 * a fresh SearchFragment for that query. Results come either from the extractor, paged through
 * nextToken, or from the Soundcloud API in one batch, and both feed songAdapter.
 */
package com.android.apps.views.fragments.main.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRealm
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.components.recyclerview.adapter.search.SearchAdapter
import com.android.apps.components.recyclerview.adapter.top.SongAdapter
import com.android.apps.components.recyclerview.scroll.EndlessScrollListener
import com.android.apps.extensions.hideKeyboard
import com.android.apps.extensions.isLollipopAbove
import com.android.apps.extensions.toast
import com.android.apps.extensions.toSong
import com.android.apps.realm.createRealmSearch
import com.android.apps.realm.getSearchHistoryDefaultCountry
import com.android.apps.realm.getSearchHistoryUser
import com.android.apps.realm.model.RealmSearch
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.search.SearchRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.utils.admob.AdmobUtils
import com.android.apps.utils.fragment.push
import com.android.apps.utils.searchview.SearchViewUtils
import com.android.apps.views.fragments.BaseFragment
import com.ss.library.android.ytextractor.extractor.search.SearchExtractor
import com.vlonjatg.progressactivity.ProgressFrameLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import java.util.concurrent.TimeUnit

/**
 * Acting as the Realm change listener lets changes to the user's history rebuild the suggestion
 * list while the screen is open.
 */
class SearchFragment : BaseFragment(), OrderedRealmCollectionChangeListener<RealmResults<RealmSearch>> {

    companion object {
        /**
         * Shared by every instance and incremented on each submit; a submit shows an interstitial
         * when searchIntersAd contains the new value, for example the third submit when it
         * contains 3.
         */
        var counterForDisplayAd = 0
        fun getInstance(text: String = "") = SearchFragment().apply {
            this.keySearch = text
        }
    }

    /**
     * Lazily built on first access, so requireContext() is only called once the fragment is
     * attached.
     */
    private val search by lazy { SearchRepository(requireContext()) }

    private val realm by lazy { Realm.getDefaultInstance().also { ownRealm(it) } }

    // Falls back to the "default" history when the location has no configured search history
    private val country by lazy {
        var country = LocationRepository.getInstance(requireContext()).location
        // The comparison is true only when the key set exists and lacks the location; if
        // searchHistory or keys is null, indexOf yields null and the location is kept.
        if (UIConfigRepository.getInstance().config.searchHistory?.keys?.indexOf(country) == -1) {
            country = "default"
        }
        country
    }

    private val realmSearchHistoryUser by lazy {
        // The listener is attached on the first access, which initialVariable triggers, so
        // onChange can fire from then on.
        realm.getSearchHistoryUser().apply {
            addChangeListener(this@SearchFragment)
        }
    }

    private val realmSearchHistoryDefaultCountry by lazy {
        realm.getSearchHistoryDefaultCountry(country)
    }

    private val searchAdapter = SearchAdapter()

    private var keySearch = ""

    private val songAdapter by lazy { SongAdapter() }

    private val apiRepository by lazy { SoundcloudApiRepository.instance() }

    private val configRepository by lazy { UIConfigRepository.getInstance() }

    /**
     * One extractor is reused for every page; its query, type and token are set again before each
     * execute.
     */
    private val searchExtractor = SearchExtractor()

    /**
     * Stays empty until the first extractor page arrives, then holds that page's continuousToken;
     * load-more only fetches while it is non-empty.
     */
    private var nextToken = ""

    override fun initialVariable() {
        // The filter binds only to the default-country list, so user history comes first and
        // duplicates are dropped from the defaults: user [a, b] with defaults [b, c] gives [a, b,
        // c].
        searchAdapter.initialData(
            realmSearchHistoryUser.map { it.keySearch } + realmSearchHistoryDefaultCountry.map { it.keySearch }
                .filter {
                    realmSearchHistoryUser.map { searchHistoryUser -> searchHistoryUser.keySearch }
                        .indexOf(it) == -1
                }
        )
        searchAdapter.registerItemOnClick(object : SearchAdapter.ItemOnClick {
            override fun onAction(text: String) {
                getSearchSubmit(text)
            }
        })
    }

    override fun initialViewComponent() {
        // Passing false shows the text without firing a submit.
        requireView().findViewById<SearchView>(R.id.search_view).setQuery(keySearch, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_search_suggestion).adapter =
            searchAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_search_result).adapter =
            songAdapter
        if (keySearch.isEmpty()) {
            requireView().findViewById<SearchView>(R.id.search_view).apply {
                this.isFocusable = true
                this.isIconified = false
                this.requestFocusFromTouch()
            }
            requireView().findViewById<ProgressFrameLayout>(R.id.progress_search).showContent()
            showRecyclerViewSearchResult(false)
        } else {
            requireView().findViewById<ProgressFrameLayout>(R.id.progress_search).showLoading()
            getResult()
            showRecyclerViewSearchResult(true)
        }
        requireView().findViewById<ImageView>(R.id.image_button_back).setOnClickListener {
            it?.hideKeyboard()
            activity?.onBackPressed()
        }
        // The non-null assertion requires the result list to have a layout manager before this
        // runs.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_search_result).addOnScrollListener(
            object :
                EndlessScrollListener(requireView().findViewById<RecyclerView>(R.id.recycler_view_search_result).layoutManager!!) {
                override fun onLoadMore(currentPage: Int) {
                    // Only the extractor path pages, while a next page is known. The Soundcloud
                    // path returns one batch per query.
                    if (isSearchYt() && nextToken.isNotEmpty()) getResult()
                }

            })
        initialSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the user history was never read, this access creates it and attaches the listener
        // before removing it.
        realmSearchHistoryUser.removeChangeListener(this)
    }

    override fun onChange(t: RealmResults<RealmSearch>, changeSet: OrderedCollectionChangeSet) {
        // Same merge as initialVariable, rebuilt on every history change.
        searchAdapter.initialData(
            realmSearchHistoryUser.map { it.keySearch } + realmSearchHistoryDefaultCountry.map { it.keySearch }
                .filter { !realmSearchHistoryUser.map { searchHistoryUser -> searchHistoryUser.keySearch }.contains(it) }
        )
    }

    override fun getLayoutId() = R.layout.fragment_search

    private fun getResult() {
        // Both branches end as a single list on the main thread, so the subscriber handles one
        // batch per request.
        ownRx((if (isSearchYt()) {
            searchExtractor.query = keySearch
            searchExtractor.searchType = SearchExtractor.SearchType.VIDEO
            if (nextToken.isNotEmpty()) searchExtractor.nextToken = nextToken
            Observable.fromCallable {
                searchExtractor.execute()
            }.subscribeOn(Schedulers.io())
                .doOnNext {
                    nextToken = it.continuousToken
                }.flatMapIterable {
                    // Each page's items are flattened, live videos are dropped and the rest are
                    // converted to songs.
                    it.items
                }.filter {
                    !it.isLiveVideo
                }.map {
                    it.toSong()
                }.observeOn(AndroidSchedulers.mainThread())
                .toList()
        } else {
            apiRepository.search(keySearch, configRepository.apiKey)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapIterable {
                    it.collection
                }.map {
                    it.toSong()
                }.toList()
        }).subscribe({
            // An empty adapter marks the first batch, which initialises the list; later batches
            // from load-more are appended.
            if (songAdapter.itemCount <= 0) {
                songAdapter.initial(it, -1, false)
            } else {
                songAdapter.addAll(it)
            }
            requireView().findViewById<ProgressFrameLayout>(R.id.progress_search)
                .showContent()
        }, {
            it.printStackTrace()
            // A failed page leaves the loading state too, and the user is told.
            requireView().findViewById<ProgressFrameLayout>(R.id.progress_search).showContent()
            context?.toast(message = R.string.text_load_unsuccessfully)
        }))
    }

    private fun initialSearch() {
        // The subject is handed to SearchViewUtils, and whatever it emits is treated as a
        // submitted query.
        val publishSubmit = PublishSubject.create<String>()
        ownRx(SearchViewUtils.fromSearchView(
            requireView().findViewById<SearchView>(R.id.search_view),
            publishSubmit
        )
            .observeOn(Schedulers.io())
            .debounce(300, TimeUnit.MILLISECONDS, Schedulers.io())
            .filter { it.count() >= 3 && it.isNotEmpty() }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                getSearchSuggest(it)
            }, {
                it.printStackTrace()
            }))
        ownRx(publishSubmit.subscribe({
            getSearchSubmit(it)
        }, {
            it.printStackTrace()
        }))
    }

    private fun getSearchSuggest(text: String) {
        // Retyping the query this screen already shows swaps back to its results instead of
        // fetching suggestions.
        if (text == keySearch && keySearch.isNotEmpty()) {
            showRecyclerViewSearchResult(true)
            return
        }
        ownRx(search.getQuerySuggestion(text).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                searchAdapter.initialData(it, false)
                // Fresh suggestions always replace the result list on screen.
                showRecyclerViewSearchResult(false)
            }, {
                it.printStackTrace()
            }))
    }

    /**
     * The extractor path needs both a special-country location and a Lollipop-or-newer device;
     * otherwise the Soundcloud API is used.
     */
    private fun isSearchYt() = isSpecialCountry() && isLollipopAbove()

    private fun isSpecialCountry() =
        configRepository.isSpecialCountry(LocationRepository.getInstance(requireContext()).location)

    private fun showRecyclerViewSearchResult(isShow: Boolean) {
        val recyclerViewSearchResult =
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_result)
        // The two lists are mutually exclusive, and visibility is only written when the requested
        // state differs from the current one.
        if ((recyclerViewSearchResult.visibility == View.VISIBLE) != isShow) {
            recyclerViewSearchResult.visibility = if (isShow) View.VISIBLE else View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_suggestion).visibility =
                if (isShow) View.GONE else View.VISIBLE
        }
    }

    private fun performMoveToSearchResult(q: String) {
        // Incremented before the check, so the first submit is tested against 1.
        counterForDisplayAd++
        requireView().findViewById<TextView>(R.id.text_display_ad)?.isVisible = true
        if (configRepository.searchIntersAd.contains(counterForDisplayAd) && AdmobUtils.isLoaded()) {
            // The ad label is left visible for two seconds, and navigation waits for the showAd
            // callback.
            view?.postDelayed({
                AdmobUtils.showAd {
                    navigateToSearchResult(q)
                }
            }, 2000)
        } else {
            navigateToSearchResult(q)
        }
    }

    private fun navigateToSearchResult(q: String) {
        requireView().findViewById<TextView>(R.id.text_display_ad)?.isVisible = false
        // A new instance carries the query and goes on the back stack, so Back returns to this
        // screen.
        activity?.supportFragmentManager?.push(
            getInstance(q),
            containerId = R.id.layout_viewpager_main,
            addToBackStack = true
        )
    }

    fun getSearchSubmit(text: String) {
        view?.hideKeyboard()
        // The box is reset to this screen's own key, because the submitted text opens in the new
        // fragment.
        requireView().findViewById<SearchView>(R.id.search_view).setQuery(keySearch, false)
        showRecyclerViewSearchResult(keySearch.isNotEmpty())
        // The stored text is trimmed, but the untrimmed text is passed on as the new screen's key.
        realm.createRealmSearch(text.trim())
        performMoveToSearchResult(text)
    }
}
