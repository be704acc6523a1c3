/*
 * Shows a full-screen bottom sheet for the song now playing. It binds the view model's live Realm
 * playback state into the data-binding layout and sends player controls to the music service. It
 * also downloads or removes the current song, loads a native ad and draws a blurred thumbnail
 * behind the content. Control goes from onCreate (style), through onCreateView (inflate binding)
 * and onViewCreated (queue adapter, then setupUI). setupUI wires the views and registers Realm
 * listeners. Those listeners refresh the binding and the view model's checks until onDestroy
 * removes them.
 */
package com.android.apps.views.fragments.child.nowplaying

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.android.apps.R
import com.android.apps.components.binding.BindingKt
import com.android.apps.components.glide.ViewBackgroundTarget
import com.android.apps.components.lifecycle.ownRx
import com.android.apps.components.recyclerview.adapter.RealmQueueAdapter
import com.android.apps.components.viewpager.adapter.ViewContentPagerAdapter
import com.android.apps.databinding.FragmentNowPlayingBinding
import com.android.apps.extensions.SimpleOnSeekbarChangeListener
import com.android.apps.extensions.goStore
import com.android.apps.extensions.isPackageInstalled
import com.android.apps.extensions.onConfirmed
import com.android.apps.extensions.toast
import com.android.apps.realm.getDownloaded
import com.android.apps.realm.getSongById
import com.android.apps.realm.model.PlaybackState
import com.android.apps.realm.model.RealmDownloadItem
import com.android.apps.realm.model.RealmPlaybackState
import com.android.apps.repository.location.LocationRepository
import com.android.apps.repository.uiconfig.UIConfigRepository
import com.android.apps.services.download.DownloadSongServices
import com.android.apps.services.download.exo.helper.ExoDownloadHelper
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.utils.admob.AdmobUtils
import com.android.apps.utils.confirm
import com.android.apps.utils.permission.Permissions
import com.android.apps.utils.timer.TimerHelper
import com.android.apps.views.dialog.playlist.AddToPlaylistDialog
import com.android.apps.views.dialog.timer.SetTimerDialogFragment
import com.android.apps.views.fragments.bottomsheet.FullScreenBottomSheetDialogFragment
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.RealmObjectChangeListener
import io.realm.RealmResults
import io.realm.ObjectChangeSet
import io.realm.Realm
import io.realm.RealmChangeListener
import java.io.File
import kotlinx.android.synthetic.main.fragment_now_playing.*
import kotlinx.android.synthetic.main.fragment_now_playing.view.*

class NowPlayingFragment : FullScreenBottomSheetDialogFragment(), RealmObjectChangeListener<RealmPlaybackState>, ViewPager.OnPageChangeListener {

  // Set in onCreateView; onChange and setupUI read it, so neither may run before the layout is
  // inflated.
  private lateinit var binding: FragmentNowPlayingBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle only takes effect when called before the dialog is created, which is why it sits in
    // onCreate.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogFragment)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {

    // attachToRoot is false because the fragment machinery adds the returned root view itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_now_playing, container, false)
    return binding.root
  }

  // Scoped to the activity, so every opening of this sheet within one activity shares the same
  // view model and its Realm objects; the factory is used only when the instance is first created.
  private val nowPlayingViewModel: NowPlayingViewModel by activityViewModels {
    NowPlayingViewModel.NowPlayingViewModelFactory(UIConfigRepository.getInstance())
  }

  private val timerHelper: TimerHelper by lazy {
    TimerHelper.instance()
  }

  override fun onDestroy() {
    super.onDestroy()

    // Undoes the three registrations made in setupUI; the view model outlives this fragment, so
    // without this its Realm objects would keep calling back into a destroyed fragment.
    nowPlayingViewModel.playbackState.removeChangeListener(this)
    nowPlayingViewModel.downloadedItems.removeChangeListener(downloadedItemsChanged)
    nowPlayingViewModel.downloadingItems.removeChangeListener(downloadingItemsChanged)
  }

  override fun onDismiss(dialog: DialogInterface) {
    // The view may already be torn down here, hence the null-checked access.
    view_pager_now_playing?.removeOnPageChangeListener(this)

    super.onDismiss(dialog)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // initializeVariable must come first because setupUI hands queueAdapter to the list.
    initializeVariable()
    setupUI()
  }

  private lateinit var queueAdapter: RealmQueueAdapter

  private fun initializeVariable() {
    queueAdapter = RealmQueueAdapter(nowPlayingViewModel.queue)
  }

  // If the package is installed, its launch intent is reused as a search carrying the song title;
  // otherwise the user is asked whether to open its store page.
  private fun openKaraokeApp(karaokeApp: String) {
    if (context?.isPackageInstalled(karaokeApp) == true) {
      context?.packageManager?.also { packageManager ->
        packageManager.getLaunchIntentForPackage(karaokeApp)?.apply {
          action = Intent.ACTION_SEARCH
          // Bracketed parts of the title are left out of the search keyword
          putExtra(
              "keyword",
              nowPlayingViewModel.playbackState.title.toLowerCase()
                  .replace("\\([^)]*\\)".toRegex(), "")
          )
          // NEW_TASK with CLEAR_TASK starts the other app in a fresh task, clearing any task it
          // already had.
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

          startActivity(this)
        }
      }
    } else {
      requireContext().confirm(
          getString(R.string.text_app_is_not_installed),
          getString(R.string.text_would_you_like_to_get_it)
      ).onConfirmed {
        context?.also { it.goStore(karaokeApp) }
      }.show()
    }
  }

  private fun initializeNativeAd() {
    context?.also { context ->

      val adUnitId = getString(R.string.admob_native_advanced)

      ownRx(
          AdmobUtils.rxLoadNativeAdvance(context, adUnitId).subscribe(Consumer<UnifiedNativeAd> { ad ->
            native_ad_wrapper.also {
              it.visibility = View.VISIBLE

              val mediaView = it.iv_native_ad
              mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
              it.setMediaView(mediaView)
              it.setIconView(it.iv_native_ad)
              it.title_native_ad?.text = ad.headline
              it.setHeadlineView(it.title_native_ad)
              it.body_native_ad?.text = ad.body
              it.setBodyView(it.body_native_ad)
              it.setCallToActionView(it.button_visit_native_ad)

              it.setNativeAd(ad)
            }
          }, Consumer<Throwable> {
            it.printStackTrace()

            // On any load error the ad area is hidden so no empty frame remains.
            native_ad_wrapper.also {
              it.visibility = View.GONE
            }
          }, Action {

          })
      )
    }
  }

  private fun setBackgroundImage(imageUrl: String) {
    // The blurred image is drawn as the background of frame_layout_wrapper through
    // ViewBackgroundTarget, with a solid colour placeholder while it loads.
    val request = com.bumptech.glide.Glide.with(this)
        .load(imageUrl)
    request.thumbnail(0.1f)
    request
        .placeholder(R.color.color_nowPlayingBackground)
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
        .transform(jp.wasabeef.glide.transformations.BlurTransformation(10))
        .dontAnimate()
        .into(ViewBackgroundTarget(frame_layout_wrapper))
  }

  // Called by Realm whenever the shared playback state object changes; without a change set there
  // are no field details to act on, so nothing is refreshed.
  override fun onChange(t: RealmPlaybackState, changeSet: ObjectChangeSet?) {
    if (changeSet == null) {
      return
    }

    // The binding holds the same mutated Realm instance, so it must be told to re-evaluate every
    // expression.
    binding.invalidateAll()

    // A changed id means a different song, so lyrics, download status and favourite status are all
    // fetched again.
    if (changeSet.isFieldChanged("id")) {
      nowPlayingViewModel.fetchLyrics()

      nowPlayingViewModel.checkDownloadedItem()
      nowPlayingViewModel.checkDownloadingItem()
      nowPlayingViewModel.updateFavoritesState()
    }

    // Checked separately from id, so a new thumbnail for the same song still redraws the
    // background.
    if (changeSet.isFieldChanged("thumbnailUrl")) {
      setBackgroundImage(t.thumbnailUrl)
    }
  }

  // Kept as fields so the exact same instances can be removed in onDestroy.
  private val downloadedItemsChanged = object : RealmChangeListener<RealmResults<RealmDownloadItem>> {
    override fun onChange(element: RealmResults<RealmDownloadItem>) {
      nowPlayingViewModel.checkDownloadedItem()
    }
  }

  private val downloadingItemsChanged = object : RealmChangeListener<RealmResults<RealmDownloadItem>> {
    override fun onChange(element: RealmResults<RealmDownloadItem>) {
      nowPlayingViewModel.checkDownloadingItem()
    }
  }

  private fun setupUI() {
    view_pager_now_playing.also {
      it.adapter = ViewContentPagerAdapter()
      // Reopens on the page last selected, read from the companion field.
      it.currentItem = INDEX_CURRENT_PAGE
      it.addOnPageChangeListener(this)
    }

    page_indicator_view.also {
      it.setAnimationType(com.rd.animation.type.AnimationType.THIN_WORM)
    }

    list_queue.also {
      it.adapter = queueAdapter
      // A negative index means there is no current item, so no scroll is attempted.
      if (nowPlayingViewModel.queue.index >= 0)
        it.scrollToPosition(nowPlayingViewModel.queue.index)
      it.setItemViewCacheSize(50)
    }

    initializeNativeAd()

    val playbackState = nowPlayingViewModel.playbackState

    nowPlayingViewModel.fetchLyrics()

    seekbar_progress.also {
      // max and progress use the same units as the playback state's duration and timing fields.
      it.max = playbackState.duration
      it.progress = playbackState.timing
    }

    binding.apply {
      this.playbackState = playbackState
      this.viewModel = nowPlayingViewModel
      // A lifecycle owner lets LiveData expressions in the layout update; executePendingBindings
      // applies the values now rather than on the next frame.
      this.lifecycleOwner = this@NowPlayingFragment
    }.also {
      it.executePendingBindings()
    }

    image_button_back.setOnClickListener {
      dismiss()
    }

    image_button_prev.setOnClickListener {
      MusicStreamingServices.sendCommand(
          it.context,
          "com.android.apps.services.music.MusicStreamingServices.ACTION_PREV"
      )
    }

    image_button_playback.setOnClickListener {
      // The playback state is a live Realm object, so this reads its value at click time and
      // toggles accordingly.
      if (playbackState.playbackStateValue == PlaybackState.PLAYING) {
        MusicStreamingServices.sendCommand(
            it.context,
            "com.android.apps.services.music.MusicStreamingServices.ACTION_PAUSE"
        )
      } else {
        MusicStreamingServices.sendCommand(
            it.context,
            "com.android.apps.services.music.MusicStreamingServices.ACTION_PLAY"
        )
      }
    }

    image_button_next.setOnClickListener {
      MusicStreamingServices.sendCommand(
          it.context,
          "com.android.apps.services.music.MusicStreamingServices.ACTION_NEXT"
      )
    }

    image_button_repeat.setOnClickListener {
      MusicStreamingServices.sendCommand(
          it.context,
          "com.android.apps.services.music.MusicStreamingServices.ACTION_REPEAT"
      )
    }

    seekbar_progress.setOnSeekBarChangeListener(object : SimpleOnSeekbarChangeListener() {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags send a seek; programmatic progress updates are ignored. The start label
        // is updated right away, and a seek command is sent for each change.
        if (fromUser) {
          BindingKt.durationBinding(text_timing_start, progress)

          MusicStreamingServices.sendCommand(
              seekBar.context,
              "com.android.apps.services.music.MusicStreamingServices.ACTION_SEEK",
              bundleOf("com.android.apps.services.music.MusicStreamingServices.KEY_SEEK_TIMING" to progress)
          )
        }
      }
    })

    // Downloads are allowed when the configured countries contain "all" or the user's location
    nowPlayingViewModel.downloadable.value = UIConfigRepository.getInstance().config.countries?.let {
      try {
        it.contains("all") || it.contains(LocationRepository.getInstance(context ?: return).location)
      } catch (e: Exception) {
        false
      }
    }

    image_button_download.setOnClickListener {
      // requireContext and the dialogs below throw once the fragment is detached, so clicks after
      // that are ignored.
      if (isAdded && !isDetached) {
        if (nowPlayingViewModel.isDownloaded.value == true) {

          requireContext().confirm(
              this@NowPlayingFragment.getString(R.string.text_remove_song, playbackState.title),
              getString(R.string.text_remove_downloaded_file)
          ).onConfirmed {

            // The Realm instance is closed by use. If the local file no longer exists, nothing is
            // changed and no toast appears.
            Realm.getDefaultInstance().use { realm ->
              realm.getSongById(playbackState.id)!!.also { song ->
                val file = File(song.localUrl)

                if (file.exists()) {
                  try {
                    file.delete()

                    // The file is deleted first, then the song record, the downloaded list, the
                    // download helper's record and the view model are cleared in that order.
                    realm.executeTransaction(Realm.Transaction {
                      song.localUrl = ""
                    })

                    realm.getDownloaded().removeSong(song)

                    ExoDownloadHelper.getInstance(requireContext()).removeDownloaded(song.id)
                    nowPlayingViewModel.deleteDownloadedItem()

                    requireContext().toast(message = R.string.text_removed)
                  } catch (e: Exception) {
                    requireContext().toast(message = R.string.text_remove_unsuccessfully)
                  }

                }
              }
            }
          }.show()
        } else {

          // Writing to storage needs the permission first; the download is enqueued only in the
          // granted callback.
          Permissions.Builder(requireContext())
              .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .ensure()
              .requestIfFailed()
              .onGranted { _, _ ->
                if (nowPlayingViewModel.isDownloaded.value == false && nowPlayingViewModel.isDownloading.value != true) {
                  context?.also { context ->
                    DownloadSongServices.enqueue(playbackState.id, context)

                    Toast.makeText(
                        requireContext(),
                        getString(R.string.text_start_downloading),
                        Toast.LENGTH_SHORT
                    ).show()
                  }
                }
              }
              .onDenied { _, _ ->
                Toast.makeText(
                    requireContext(),
                    getString(R.string.permission_denied_write_storage),
                    Toast.LENGTH_LONG
                ).show()
              }
              .check()
        }
      }
    }

    // Registered only after the binding is set, so the first onChange finds binding ready.
    playbackState.addChangeListener(this)

    image_button_like.setOnClickListener {
      nowPlayingViewModel.performLikeSongAction()
    }

    image_button_add_playlist.setOnClickListener {
      // With no current song the click does nothing.
      nowPlayingViewModel.queue.currentSong()?.also {
        AddToPlaylistDialog.show(it, childFragmentManager)
      }
    }

    image_button_timer.setOnClickListener {
      SetTimerDialogFragment.show(childFragmentManager)
    }

    image_button_karaoke.visibility = View.GONE

    nowPlayingViewModel.downloadedItems.addChangeListener(downloadedItemsChanged)
    // The listeners handle later changes; the two calls after them set the initial download state
    // without waiting for one.
    nowPlayingViewModel.downloadingItems.addChangeListener(downloadingItemsChanged)

    nowPlayingViewModel.checkDownloadedItem()
    nowPlayingViewModel.checkDownloadingItem()

    setBackgroundImage(nowPlayingViewModel.playbackState.thumbnailUrl)

    // Timer ticks are received on an IO thread and delivered on the main thread before they reach
    // the view model.
    ownRx(
        timerHelper.getTimerObserver()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(Consumer<Long> {
              nowPlayingViewModel.updateTimerCountdown(it)
            })
            .subscribe()
    )

    dialog?.apply {
      window?.apply {
        // Makes the sheet's window full screen, hiding the status bar while it is shown.
        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
      }
    }
  }

  override fun onPageScrollStateChanged(state: Int) {
  }

  override fun onPageSelected(position: Int) {
    // Stored in the companion object, so every later instance in the process opens on this page.
    INDEX_CURRENT_PAGE = position
  }

  override fun onPageScrolled(
      position: Int,
      positionOffset: Float,
      positionOffsetPixels: Int
  ) {
  }

  companion object {
    private var INDEX_CURRENT_PAGE = 0

    fun show(fragmentManager: FragmentManager) {
      // The class name is used as the fragment tag.
      NowPlayingFragment().show(fragmentManager, NowPlayingFragment::class.java.name)
    }

    const val ACTION_NAVIGATE_TO_CHANNEL_FRAGMENT = "ACTION_NAVIGATE_TO_CHANNEL_FRAGMENT"
  }
}
