/*
 * Declares the typed view holder for the fragment_now_playing layout: nineteen final view
 * references, plus two bindable variables (a playback state and a now-playing view model) whose
 * setters a subclass supplies. The inflate and bind overloads without a component argument forward
 * to the deprecated ones with DataBindingUtil.getDefaultComponent(). Those in turn make one
 * library call each: ViewDataBinding.inflateInternal to inflate the layout, or
 * ViewDataBinding.bind to wrap an existing view. Each result is cast to this type, so callers get
 * the concrete binding through this abstract face.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.android.apps.realm.model.RealmPlaybackState;
import com.android.apps.views.fragments.child.nowplaying.NowPlayingViewModel;
import com.github.ybq.android.spinkit.SpinKitView;
import com.rd.PageIndicatorView;

/**
 * Abstract so that a subclass owns the dirty-flag bookkeeping; it must implement both setters, and
 * those implementations decide when the views are refreshed.
 */
public abstract class FragmentNowPlayingBinding extends ViewDataBinding {

    /**
     * Last value handed to setPlaybackState; getPlaybackState returns it as stored, null included.
     */
    @Bindable
    protected RealmPlaybackState mPlaybackState;
    /**
     * Last value handed to setViewModel; null until one is set.
     */
    @Bindable
    protected NowPlayingViewModel mViewModel;
    /**
     * Every view field is assigned once in the constructor from views the subclass has already
     * located in the inflated layout, and being final it is never reassigned afterwards.
     */
    @NonNull
    public final ConstraintLayout constrainLayoutWrapper;
    @NonNull
    public final FrameLayout frameLayoutWrapper;
    @NonNull
    public final ImageView imageButtonAddPlaylist;
    @NonNull
    public final ImageView imageButtonBack;
    @NonNull
    public final ImageView imageButtonDownload;
    @NonNull
    public final ImageView imageButtonKaraoke;
    @NonNull
    public final ImageView imageButtonLike;
    @NonNull
    public final ImageView imageButtonNext;
    @NonNull
    public final ImageView imageButtonPlayback;
    @NonNull
    public final ImageView imageButtonPrev;
    @NonNull
    public final ImageView imageButtonRepeat;
    @NonNull
    public final ImageView imageButtonTimer;
    @NonNull
    public final SpinKitView indicatorView;
    @NonNull
    public final PageIndicatorView pageIndicatorView;
    @NonNull
    public final SeekBar seekbarProgress;
    @NonNull
    public final TextView textTimingEnd;
    @NonNull
    public final TextView textTimingStart;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final ViewPager viewPagerNowPlaying;

    /**
     * Receives each view already found by the subclass; _localFieldCount is the number of
     * observable slots the base class reserves for tracking LiveData or observable fields.
     */
    protected FragmentNowPlayingBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount, ConstraintLayout constrainLayoutWrapper,
                                        FrameLayout frameLayoutWrapper, ImageView imageButtonAddPlaylist,
                                        ImageView imageButtonBack, ImageView imageButtonDownload,
                                        ImageView imageButtonKaraoke, ImageView imageButtonLike,
                                        ImageView imageButtonNext, ImageView imageButtonPlayback,
                                        ImageView imageButtonPrev, ImageView imageButtonRepeat,
                                        ImageView imageButtonTimer, SpinKitView indicatorView,
                                        PageIndicatorView pageIndicatorView, SeekBar seekbarProgress,
                                        TextView textTimingEnd, TextView textTimingStart,
                                        TextView textTitle, ViewPager viewPagerNowPlaying) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constrainLayoutWrapper = constrainLayoutWrapper;
        this.frameLayoutWrapper = frameLayoutWrapper;
        this.imageButtonAddPlaylist = imageButtonAddPlaylist;
        this.imageButtonBack = imageButtonBack;
        this.imageButtonDownload = imageButtonDownload;
        this.imageButtonKaraoke = imageButtonKaraoke;
        this.imageButtonLike = imageButtonLike;
        this.imageButtonNext = imageButtonNext;
        this.imageButtonPlayback = imageButtonPlayback;
        this.imageButtonPrev = imageButtonPrev;
        this.imageButtonRepeat = imageButtonRepeat;
        this.imageButtonTimer = imageButtonTimer;
        this.indicatorView = indicatorView;
        this.pageIndicatorView = pageIndicatorView;
        this.seekbarProgress = seekbarProgress;
        this.textTimingEnd = textTimingEnd;
        this.textTimingStart = textTimingStart;
        this.textTitle = textTitle;
        this.viewPagerNowPlaying = viewPagerNowPlaying;
    }

    @Nullable
    public RealmPlaybackState getPlaybackState() {
        return mPlaybackState;
    }

    /**
     * The implementation stores the value, marks it dirty and requests a rebind, so the views
     * change only when the pending bindings run, not inside this call.
     */
    public abstract void setPlaybackState(@Nullable RealmPlaybackState playbackState);

    @Nullable
    public NowPlayingViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable NowPlayingViewModel viewModel);

    /**
     * Inflates fragment_now_playing with the default component; with attachToRoot false, root only
     * supplies layout parameters and the view is returned unattached.
     */
    @NonNull
    public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot,
                                                    @Nullable Object component) {
        // inflateInternal inflates through DataBindingUtil and returns the binding for this
        // layout; the type argument only fixes the return type.
        return ViewDataBinding.<FragmentNowPlayingBinding>inflateInternal(inflater,
                com.android.apps.R.layout.fragment_now_playing, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // A null parent and attachToRoot false mean the returned view has no parent and no
        // parent-derived layout parameters until a caller adds it somewhere.
        return ViewDataBinding.<FragmentNowPlayingBinding>inflateInternal(inflater,
                com.android.apps.R.layout.fragment_now_playing, null, false, component);
    }

    /**
     * Wraps a view that was inflated elsewhere from fragment_now_playing, using the default
     * component.
     */
    public static FragmentNowPlayingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNowPlayingBinding bind(@NonNull View view,
                                                 @Nullable Object component) {
        // The layout id tells the library which layout's binding to build for this view before the
        // result is cast to this type.
        return (FragmentNowPlayingBinding)bind(component, view, com.android.apps.R.layout.fragment_now_playing);
    }
}
