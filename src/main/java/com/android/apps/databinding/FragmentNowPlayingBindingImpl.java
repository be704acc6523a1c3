/*
 * Binds a playback state and a now-playing view model onto the views of the now-playing screen.
 * Setting either variable, or a change in any of five observed LiveData values, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits, reads
 * only the values whose bits are set, re-registers each LiveData it reads, and pushes results to
 * the views through BindingKt adapters and library adapters. Every access to mDirtyFlags happens
 * under synchronized(this), because setters and LiveData callbacks can mark bits while a pass is
 * reading them.
 */
package com.android.apps.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.android.apps.BR;

public class FragmentNowPlayingBindingImpl extends FragmentNowPlayingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 12 to 19 of the bindings array for views referenced only by id; slots
     * 0 to 11 hold the views that carry binding expressions and are found through their binding
     * tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.android.apps.R.id.constrain_layout_wrapper, 12);
        sViewsWithIds.put(com.android.apps.R.id.image_button_back, 13);
        sViewsWithIds.put(com.android.apps.R.id.image_button_prev, 14);
        sViewsWithIds.put(com.android.apps.R.id.image_button_next, 15);
        sViewsWithIds.put(com.android.apps.R.id.image_button_karaoke, 16);
        sViewsWithIds.put(com.android.apps.R.id.image_button_timer, 17);
        sViewsWithIds.put(com.android.apps.R.id.image_button_add_playlist, 18);
        sViewsWithIds.put(com.android.apps.R.id.page_indicator_view, 19);
    }
    /**
     * TextView from slot 7 that shows the view model's timer; it is not among the base class's
     * public fields, so only this class holds it.
     */
    @NonNull
    private final android.widget.TextView mboundView7;

    /**
     * mapBindings walks the root's hierarchy once and fills a 20-slot array, one slot per bound or
     * id-referenced view, which the private constructor then casts into place.
     */
    public FragmentNowPlayingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentNowPlayingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 reserves LiveData slots 0 to 4, the same numbers that updateLiveDataRegistration
        // uses in executeBindings and that onFieldChange switches on; the casts must follow the
        // parameter order of the base constructor.
        super(bindingComponent, root, 5
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[17]
                , (com.github.ybq.android.spinkit.SpinKitView) bindings[11]
                , (com.rd.PageIndicatorView) bindings[19]
                , (android.widget.SeekBar) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[1]
                , (androidx.viewpager.widget.ViewPager) bindings[10]
        );
        // Clears the tag markers that mapBindings used to find each bound view; the id-only views
        // in slots 12 to 19 are not touched.
        this.frameLayoutWrapper.setTag(null);
        this.imageButtonDownload.setTag(null);
        this.imageButtonLike.setTag(null);
        this.imageButtonPlayback.setTag(null);
        this.imageButtonRepeat.setTag(null);
        this.indicatorView.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.seekbarProgress.setTag(null);
        this.textTimingEnd.setTag(null);
        this.textTimingStart.setTag(null);
        this.textTitle.setTag(null);
        this.viewPagerNowPlaying.setTag(null);
        // Stores this binding on the root view, so the library can hand back this same binding for
        // that view later.
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass, which writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: every mask tested in executeBindings includes 0x80,
                // so this one bit alone forces every group to be re-read, and any other pending
                // bits add nothing.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means changes are waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the BR id; for an id this layout does not declare, the value is dropped
        // and false is returned so the caller can tell.
        boolean variableSet = true;
        if (BR.playbackState == variableId) {
            // The cast throws ClassCastException if a value of another type is passed under this
            // id.
            setPlaybackState((com.android.apps.realm.model.RealmPlaybackState) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.android.apps.views.fragments.child.nowplaying.NowPlayingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlaybackState(@Nullable com.android.apps.realm.model.RealmPlaybackState PlaybackState) {
        // Bit 0x20 is caught by mask 0xa0 in executeBindings, which refreshes every playback-state
        // view; requestRebind only schedules the pass instead of running it here.
        this.mPlaybackState = PlaybackState;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.playbackState);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.android.apps.views.fragments.child.nowplaying.NowPlayingViewModel ViewModel) {
        // Bit 0x40 is part of every view-model mask (0xc1, 0xd0, 0xc2, 0xce), so a new view model
        // re-reads all of its LiveData and moves each registration onto the new LiveData objects.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 timer, 1 isDownloaded,
        // 2 downloadable, 3 isDownloading, 4 isFavorites; each cast relies on that pairing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTimer((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIsDownloaded((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelDownloadable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelIsDownloading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsFavorites((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }
    private boolean onChangeViewModelTimer(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelTimer
            , int fieldId) {
        // fieldId 0 is how a change of the whole LiveData value is reported; returning true lets
        // the base class request a rebind for the bit just set. The four handlers below follow the
        // same pattern with their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDownloaded(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDownloaded
            , int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDownloadable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDownloadable
            , int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDownloading(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsDownloading
            , int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsFavorites(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsFavorites
            , int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside one lock means a change that arrives during this
        // pass sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.android.apps.realm.model.RealmPlaybackState playbackState = mPlaybackState;
        com.android.apps.views.fragments.child.nowplaying.NowPlayingViewModel viewModel = mViewModel;
        com.android.apps.realm.model.PlaybackState playbackStatePlaybackStateValue = null;
        java.lang.String playbackStateTitle = null;
        int playbackStateDuration = 0;
        int playbackStateTiming = 0;
        boolean playbackStateNotLoading = false;
        int viewModelTimerIntInt0 = 0;
        boolean viewModelTimerIntInt0Int0Viewmodel = false;
        com.android.apps.realm.model.RepeatMode playbackStateRepeatModeValue = null;
        boolean ViewModelIsDownloadedViewmodel = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDownloaded = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelDownloadable = null;
        boolean viewModelDownloadableViewmodelBoolean0Boolean0 = false;
        boolean ViewModelIsDownloadingViewmodelNot = false;
        // Holds the download button's visibility flag, computed by the ternary further down.
        boolean viewModelDownloadableViewmodelBoolean0Boolean0ViewmodelIsDownloadedViewmodelBoolean0Boolean0RoomMusicViewVisibilityViewModelDownloadableViewmodelInt8Int4Roomm = false;
        boolean ViewModelIsFavoritesViewmodelBoolean0Boolean0 = false;
        java.lang.Integer viewModelTimerValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsDownloading = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsFavorites = null;
        java.lang.Boolean ViewModelIsFavoritesViewmodelBoolean0 = null;
        java.lang.Boolean viewModelIsDownloadedViewmodelBoolean0 = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelTimer = null;
        java.lang.Boolean viewModelDownloadableViewmodelBoolean0 = null;
        java.lang.Boolean ViewModelIsDownloadingViewmodelBoolean0 = null;

        // Mask 0xa0 means playbackState or a full rebind. With a null playbackState every read is
        // skipped: the state value stays null, which is not LOADING, so playbackStateNotLoading is
        // true, timing and duration stay 0 and the title stays null.
        if ((dirtyFlags & 0xa0L) != 0) {



                if (playbackState != null) {
                    // read playbackState.playbackStateValue
                    playbackStatePlaybackStateValue = playbackState.getPlaybackStateValue();
                    // read playbackState.timing
                    playbackStateTiming = playbackState.getTiming();
                    // read playbackState.title
                    playbackStateTitle = playbackState.getTitle();
                    // read playbackState.duration
                    playbackStateDuration = playbackState.getDuration();
                    // read playbackState.repeatModeValue
                    playbackStateRepeatModeValue = playbackState.getRepeatModeValue();
                }


                // read playbackState.playbackStateValue != PlaybackState.LOADING
                playbackStateNotLoading = (playbackStatePlaybackStateValue) != (com.android.apps.realm.model.PlaybackState.LOADING);
        }
        // Mask 0xdf gathers the full-rebind bit, the view-model bit and the five LiveData bits;
        // each inner block narrows this to the bits that affect its own value.
        if ((dirtyFlags & 0xdfL) != 0) {


            // Timer group (0xc1): a null view model leaves viewModelTimer null, and registering
            // null in slot 0 removes any observer kept from an earlier LiveData.
            if ((dirtyFlags & 0xc1L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.timer
                        viewModelTimer = viewModel.getTimer();
                    }
                    updateLiveDataRegistration(0, viewModelTimer);


                    // safeUnbox turns a null Integer into 0. For example, timer 90 gives 90 and a
                    // false flag for visibleUnless; timer 0 or null gives 0 and a true flag.
                    if (viewModelTimer != null) {
                        // read viewModel.timer.getValue()
                        viewModelTimerValue = viewModelTimer.getValue();
                    }


                    // read safeUnbox(viewModel.timer.getValue())
                    viewModelTimerIntInt0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTimerValue);


                    // read (safeUnbox(viewModel.timer.getValue())) <= (0)
                    viewModelTimerIntInt0Int0Viewmodel = (viewModelTimerIntInt0) <= (0);
            }
            // Favorites group (0xd0): a missing view model, a missing LiveData or a null value all
            // unbox to false before reaching likedStateBinding.
            if ((dirtyFlags & 0xd0L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isFavorites
                        viewModelIsFavorites = viewModel.isFavorites();
                    }
                    updateLiveDataRegistration(4, viewModelIsFavorites);


                    if (viewModelIsFavorites != null) {
                        // read viewModel.isFavorites.getValue()
                        ViewModelIsFavoritesViewmodelBoolean0 = viewModelIsFavorites.getValue();
                    }


                    // read safeUnbox(viewModel.isFavorites.getValue())
                    ViewModelIsFavoritesViewmodelBoolean0Boolean0 = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelIsFavoritesViewmodelBoolean0);
            }
            // isDownloaded group (0xc2) feeds the isDownloaded adapter on the download button; the
            // same value is read again further down when downloadable is false.
            if ((dirtyFlags & 0xc2L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isDownloaded
                        viewModelIsDownloaded = viewModel.isDownloaded();
                    }
                    updateLiveDataRegistration(1, viewModelIsDownloaded);


                    if (viewModelIsDownloaded != null) {
                        // read viewModel.isDownloaded.getValue()
                        viewModelIsDownloadedViewmodelBoolean0 = viewModelIsDownloaded.getValue();
                    }


                    // read safeUnbox(viewModel.isDownloaded.getValue())
                    ViewModelIsDownloadedViewmodel = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDownloadedViewmodelBoolean0);
            }
            // Mask 0xce also covers bits 0x8 and 0x2, because the download button's visibility
            // depends on isDownloading and isDownloaded as well as downloadable; a change in any
            // of them re-reads downloadable here.
            if ((dirtyFlags & 0xceL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.downloadable
                        viewModelDownloadable = viewModel.getDownloadable();
                    }
                    updateLiveDataRegistration(2, viewModelDownloadable);


                    if (viewModelDownloadable != null) {
                        // read viewModel.downloadable.getValue()
                        viewModelDownloadableViewmodelBoolean0 = viewModelDownloadable.getValue();
                    }


                    // read safeUnbox(viewModel.downloadable.getValue())
                    viewModelDownloadableViewmodelBoolean0Boolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDownloadableViewmodelBoolean0);
                // Sets 0x200 or 0x100 in the local copy only, choosing which side of the
                // visibility ternary to compute; these bits never reach mDirtyFlags and steer this
                // pass alone.
                if((dirtyFlags & 0xceL) != 0) {
                    if(viewModelDownloadableViewmodelBoolean0Boolean0) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
        }

        // downloadable is false: read isDownloaded and re-register slot 1. This matters when only
        // bit 0x4 or 0x8 was dirty, since the 0xc2 block then skipped it.
        if ((dirtyFlags & 0x100L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isDownloaded
                    viewModelIsDownloaded = viewModel.isDownloaded();
                }
                updateLiveDataRegistration(1, viewModelIsDownloaded);


                if (viewModelIsDownloaded != null) {
                    // read viewModel.isDownloaded.getValue()
                    viewModelIsDownloadedViewmodelBoolean0 = viewModelIsDownloaded.getValue();
                }


                // read safeUnbox(viewModel.isDownloaded.getValue())
                ViewModelIsDownloadedViewmodel = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsDownloadedViewmodelBoolean0);
        }
        // downloadable is true: read isDownloading and register it; slot 3 is updated only on this
        // branch.
        if ((dirtyFlags & 0x200L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isDownloading
                    viewModelIsDownloading = viewModel.isDownloading();
                }
                updateLiveDataRegistration(3, viewModelIsDownloading);


                if (viewModelIsDownloading != null) {
                    // read viewModel.isDownloading.getValue()
                    ViewModelIsDownloadingViewmodelBoolean0 = viewModelIsDownloading.getValue();
                }


                // read !safeUnbox(viewModel.isDownloading.getValue())
                ViewModelIsDownloadingViewmodelNot = !androidx.databinding.ViewDataBinding.safeUnbox(ViewModelIsDownloadingViewmodelBoolean0);
        }

        // Examples: downloadable true with isDownloading true gives false; downloadable false with
        // isDownloaded true gives true; with a null view model, downloadable unboxes to false and
        // isDownloaded also unboxes to false, so the result is false.
        if ((dirtyFlags & 0xceL) != 0) {
                // downloadable ? !isDownloading : isDownloaded
                viewModelDownloadableViewmodelBoolean0Boolean0ViewmodelIsDownloadedViewmodelBoolean0Boolean0RoomMusicViewVisibilityViewModelDownloadableViewmodelInt8Int4Roomm = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(viewModelDownloadableViewmodelBoolean0Boolean0 ? ViewModelIsDownloadingViewmodelNot : ViewModelIsDownloadedViewmodel));
        }

        if ((dirtyFlags & 0xdfL) != 0) {

            if ((dirtyFlags & 0xc2L) != 0) {

                com.android.apps.components.binding.BindingKt.isDownloaded(this.imageButtonDownload, ViewModelIsDownloadedViewmodel);
            }
            if ((dirtyFlags & 0xceL) != 0) {

                com.android.apps.components.binding.BindingKt.isVisible(this.imageButtonDownload, viewModelDownloadableViewmodelBoolean0Boolean0ViewmodelIsDownloadedViewmodelBoolean0Boolean0RoomMusicViewVisibilityViewModelDownloadableViewmodelInt8Int4Roomm);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                com.android.apps.components.binding.BindingKt.likedStateBinding(this.imageButtonLike, ViewModelIsFavoritesViewmodelBoolean0Boolean0);
            }
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // Both loading adapters receive the same flag, so the playback button and the loading
            // indicator switch together whenever the state enters or leaves LOADING.
            com.android.apps.components.binding.BindingKt.invisibleUntil(this.imageButtonPlayback, playbackStateNotLoading);
            com.android.apps.components.binding.BindingKt.srcWithState(this.imageButtonPlayback, playbackStatePlaybackStateValue);
            com.android.apps.components.binding.BindingKt.repeatStateBinding(this.imageButtonRepeat, playbackStateRepeatModeValue);
            com.android.apps.components.binding.BindingKt.visibleUnless(this.indicatorView, playbackStateNotLoading);
            // The maximum is set before the progress so that SeekBar does not clamp a new timing
            // to an older, smaller maximum; with a previous max of 100, a timing of 200 against a
            // duration of 240 would otherwise be clamped to 100.
            this.seekbarProgress.setMax(playbackStateDuration);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekbarProgress, playbackStateTiming);
            // The same adapter formats the duration for the end label and the timing for the start
            // label.
            com.android.apps.components.binding.BindingKt.durationBinding(this.textTimingEnd, playbackStateDuration);
            com.android.apps.components.binding.BindingKt.durationBinding(this.textTimingStart, playbackStateTiming);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, playbackStateTitle);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The timer text and its visibility come from the same unboxed value, so both update
            // together when bit 0x1, the view-model bit or the full-rebind bit is set.
            com.android.apps.components.binding.BindingKt.durationBinding(this.mboundView7, viewModelTimerIntInt0);
            com.android.apps.components.binding.BindingKt.visibleUnless(this.mboundView7, viewModelTimerIntInt0Int0Viewmodel);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x80 before
     * any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.timer
        flag 1 (0x2L): viewModel.isDownloaded
        flag 2 (0x4L): viewModel.downloadable
        flag 3 (0x8L): viewModel.isDownloading
        flag 4 (0x10L): viewModel.isFavorites
        flag 5 (0x20L): playbackState
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): viewModel.downloadable is false, read viewModel.isDownloaded
        flag 9 (0x200L): viewModel.downloadable is true, read !viewModel.isDownloading
    flag mapping end*/
}
