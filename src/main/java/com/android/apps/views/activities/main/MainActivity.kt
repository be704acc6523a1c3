/*
 * Hosts the main screen: a tabbed pager of fragments, a persistent player bar bound to the stored
 * playback state, a rating prompt, and playback of a track handed over through a notification.
 * Pages are built in initializeVariable and tabs in initializeViewComponent, in the same order,
 * because a tab's position is used directly as the pager index. The lateinit pagerAdapter must
 * therefore be set before initializeViewComponent runs. The rating flag and the notification track
 * id live in preferences; the track id is consumed and removed in onResume.
 */
package com.android.apps.views.activities.main

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.android.apps.R
import com.android.apps.components.lifecycle.ownRealm
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.components.viewpager.adapter.FragmentContentPagerAdapter
import com.android.apps.databinding.LayoutPlayerBottomBarBinding
import com.android.apps.extensions.SimpleOnTabSelectedListener
import com.android.apps.extensions.goStore
import com.android.apps.realm.getPlayQueue
import com.android.apps.realm.getPlaybackState
import com.android.apps.realm.getSongById
import com.android.apps.realm.model.PlaybackState
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.repository.api.soundcloud.SoundcloudApiRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.utils.admob.AdmobUtils
import com.android.apps.utils.prefs.Preferences
import com.android.apps.utils.prefs.defaultPrefs
import com.android.apps.utils.prefs.get
import com.android.apps.utils.prefs.put
import com.android.apps.utils.prefs.remove
import com.android.apps.views.activities.BaseActivity
import com.android.apps.views.fragments.child.nowplaying.NowPlayingFragment
import com.android.apps.views.fragments.main.discover.DiscoverFragment
import com.android.apps.views.fragments.main.home.HomeFragment
import com.android.apps.views.fragments.main.playlist.PlaylistFragment
import com.android.apps.views.fragments.main.setting.SettingFragment
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmObjectChangeListener
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener {

    override fun getLayoutId() = R.layout.activity_main

    override val enablePressAgainToExit: Boolean
        get() = true

    // Created on first use; holds only the KEY_IS_PRESS_RATING flag. The notification track id is
    // read through Preferences.default instead.
    private val prefs: SharedPreferences by lazy { defaultPrefs(this) }

    // isEnableDiscover decides whether the Discover page and tab exist, and apiKey is passed to
    // the SoundCloud track lookup.
    private val configRepository by lazy { UIConfigRepository.getInstance() }

    companion object {
        private const val PREFIX = "com.android.apps.views.activities.main"

        /**
         * Unprefixed because it is only a key inside this activity's saved-state Bundle.
         */
        const val KEY_CURRENT_PAGE = "CURRENT PAGE"

        /**
         * Holds a track id that onResume reads, plays and then removes.
         */
        const val KEY_NOTIFICATION_TRACK_ID = "$PREFIX.NOTIFICATION_TRACK_ID"

        /**
         * Once true, the like-us button is hidden at startup and stays hidden.
         */
        const val KEY_IS_PRESS_RATING = "$PREFIX.IS_PRESS_RATING"

        /**
         * Request code that onActivityResult matches to log the result of adding a widget.
         */
        const val CODE_ADD_WIDGET = 9573
    }

    private lateinit var pagerAdapter: FragmentContentPagerAdapter

    override fun initializeVariable() {
        configRepository.checkConfig(this)
        supportFragmentManager.addOnBackStackChangedListener(this)
        // Page order must match the tab order built in initializeViewComponent. With Discover
        // enabled, Playlist is index 2 and Setting is index 3; without it, they are 1 and 2.
        pagerAdapter = FragmentContentPagerAdapter(supportFragmentManager, lifecycle).apply {
            addFragment(HomeFragment())
            if (configRepository.isEnableDiscover) {
                addFragment(DiscoverFragment())
            }
            addFragment(PlaylistFragment())
            addFragment(SettingFragment())
        }

        MusicStreamingServices.sendCommand(this, "com.android.apps.services.music.MusicStreamingServices.ACTION_INIT")
        AdmobUtils.prepareAd(this, getString(R.string.admob_interstitial))
    }

    override fun initializeViewComponent() {
        with(viewpager_main) {
            adapter = pagerAdapter
            // With swiping off, pages change only through tab selection, so the selected tab and
            // the shown page cannot drift apart.
            isUserInputEnabled = false
        }

        with(tab_layout_main) {
            addTab(tab_layout_main.newTab().setIcon(R.drawable.ic_search_white_24dp))
            if (configRepository.isEnableDiscover) {
                addTab(tab_layout_main.newTab().setIcon(R.drawable.ic_explore_black_24dp))
            }
            addTab(tab_layout_main.newTab().setIcon(R.drawable.ic_queue_music_white_24dp))
            addTab(tab_layout_main.newTab().setIcon(R.drawable.ic_settings_white_24dp))
            // Maps tab.position straight to the page index. There is no listener in the other
            // direction, from pager to tabs.
            addOnTabSelectedListener(object : SimpleOnTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewpager_main.currentItem = tab.position
                }
            })
        }

        // Looks up a fragment tagged with NowPlayingFragment's class name and calls show only when
        // none is found, so repeated taps do not open it again.
        player_bottom_bar.setOnClickListener {
            val tag = NowPlayingFragment::class.java.name
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                NowPlayingFragment.show(supportFragmentManager)
            }
        }
        bindPlayerBottomBar()

        with(button_like_us) {
            // A missing flag reads as false, so the button shows until the user reaches the store
            // from a rating dialog.
            visibility = if (prefs[KEY_IS_PRESS_RATING, false]) View.GONE else View.VISIBLE

            setOnClickListener {
                showLikeDialog()
            }
        }

        // Runs after the bar's click listener is set, so a launch with open_from_widget opens the
        // now-playing screen exactly as a tap would.
        if (isFromWidget()) {
            player_bottom_bar.performClick()
        }
    }

    // The bar follows the playback state through its change listener; its button plays or pauses.
    private fun bindPlayerBottomBar() {
        // The Realm is handed to ownRealm rather than closed here, because the managed playback
        // state and its change listener only stay live while their Realm is open.
        val playbackState = Realm.getDefaultInstance().also { ownRealm(it) }.getPlaybackState()
        val binding = LayoutPlayerBottomBarBinding.inflate(layoutInflater, player_bottom_bar, true)
        binding.playbackState = playbackState
        // Any change to the state object rebinds every binding expression, so the bar always shows
        // the current state.
        playbackState.addChangeListener(RealmObjectChangeListener<RealmPlaybackState> { _, _ -> binding.invalidateAll() })
        binding.imageButtonPlayback.setOnClickListener {
            // Only PLAYING maps to pause; any other state value sends play.
            MusicStreamingServices.sendCommand(this, if (playbackState.playbackStateValue == PlaybackState.PLAYING)
                "com.android.apps.services.music.MusicStreamingServices.ACTION_PAUSE"
            else "com.android.apps.services.music.MusicStreamingServices.ACTION_PLAY")
        }
    }

    private fun isFromWidget(): Boolean {
        return intent.getBooleanExtra("open_from_widget", false)
    }

    // Liking leads to the thank-you dialog and disliking leads to the sorry dialog. In either one,
    // the positive button hides the button, stores the flag and opens the store. "Later" leaves
    // the flag unset, so the button stays.
    private fun showLikeDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.text_thank_you_for_using)
                .setMessage(R.string.text_what_do_you_think_about_it)
                .setPositiveButton(R.string.text_like_it) { dialog, _ ->
                    dialog.dismiss()
                    showThankfulDialog()
                }
                .setNegativeButton(R.string.text_dont_like_it) { dialog, _ ->
                    dialog.dismiss()
                    showSorryDialog()
                }
                .show()
    }

    private fun showSorryDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.text_were_sorry)
                .setMessage(R.string.text_we_would_be_very_grateful)
                .setPositiveButton(R.string.text_send_feedback) { dialog, _ ->
                    dialog.dismiss()
                    button_like_us.hide()
                    prefs.put(KEY_IS_PRESS_RATING, true)
                    goStore("iap.music.video")
                }
                .setNegativeButton(R.string.text_later) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    private fun showThankfulDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.text_great_thank_you)
                .setMessage(R.string.text_would_you_like_to_leave_us_a_review)
                .setPositiveButton(R.string.text_leave_review) { dialog, _ ->
                    dialog.dismiss()
                    button_like_us.hide()
                    prefs.put(KEY_IS_PRESS_RATING, true)
                    goStore("iap.music.video")
                }
                .setNegativeButton(R.string.text_later) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only logs whether the widget request was canceled; other request codes are left to the
        // superclass.
        if (requestCode == CODE_ADD_WIDGET) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.w("add widget", "canceled")
            } else {
                Log.w("add widget", "success")
            }
        }
    }

    override fun onBackStackChanged() {
        // The tab bar is hidden while any fragment is on the back stack. For example, a count of 1
        // gives GONE and a count of 0 gives VISIBLE again.
        tab_layout_main.visibility = if (supportFragmentManager.backStackEntryCount != 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener registered in initializeVariable.
        supportFragmentManager.removeOnBackStackChangedListener(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        if (savedInstanceState != null) {
            // The saved value is the pager index, reused as a tab index because both lists share
            // one order. A missing key yields 0, which is the first tab.
            val page = savedInstanceState.getInt(KEY_CURRENT_PAGE)
            val tab = tab_layout_main.getTabAt(page)
            if (tab != null) {
                // Selecting the tab fires the tab listener, which moves the pager to the matching
                // page.
                tab_layout_main.selectTab(tab)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The empty-string default is turned into null, so an absent id and a stored empty id are
        // both skipped.
        val trackId: String? = Preferences.default[KEY_NOTIFICATION_TRACK_ID, ""]
                .takeIf { it.isNotEmpty() }

        if (trackId != null) {
            handleOnReceivedTrackFromNotification(trackId)

            // Removing the id after handling means a later resume does not queue the same track
            // again.
            Preferences.default.remove(KEY_NOTIFICATION_TRACK_ID)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_PAGE, viewpager_main.currentItem)
    }

    // When the song exists locally, it is put at queue position 0 and played from index 0. Then
    // use returns the song, so the network branch is skipped. A null lookup falls through to the
    // SoundCloud request.
    private fun handleOnReceivedTrackFromNotification(trackId: String) {
        // Play the song from the local database if present, otherwise fetch it from SoundCloud
        Realm.getDefaultInstance().use { realm ->
            realm.getSongById(trackId)?.apply {
                realm.getPlayQueue()
                        .add(this, 0, true)

                MusicStreamingServices.sendCommand(
                        this@MainActivity,
                        "com.android.apps.services.music.MusicStreamingServices.ACTION_PLAY",
                        bundleOf(
                                "com.android.apps.services.music.MusicStreamingServices.KEY_INDEX" to 0
                        )
                )
            }
        } ?: run {
            // trackId must parse as an Int for the request. An empty result is filtered out, so
            // nothing plays; otherwise only the first returned track is converted and queued.
            val disposable = SoundcloudApiRepository.instance()
                    .getTracks(listOf(trackId.toInt()), configRepository.apiKey)
                    .filter { it.isNotEmpty() }
                    .map { it.first().toSong() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ track ->
                        Realm.getDefaultInstance().use { realm ->
                            realm.getPlayQueue()
                                    .add(track, 0)

                            // Results are observed on the main thread, so this Realm instance and
                            // the service command are both used from the main thread.
                            MusicStreamingServices.sendCommand(
                                    this,
                                    "com.android.apps.services.music.MusicStreamingServices.ACTION_PLAY",
                                    bundleOf(
                                            "com.android.apps.services.music.MusicStreamingServices.KEY_INDEX" to 0
                                    )
                            )
                        }
                    }, {
                        // Failures are only printed; nothing is queued and the user gets no
                        // message.
                        it.printStackTrace()
                    })
            // The subscription is handed to ownRx instead of being kept in a field.
            ownRx(disposable)
        }
    }
}
