/*
 * Implements the bottom bar binding for a layout that inflates into several root views, with one
 * dirty bit for the playback state and one for invalidate-all. setPlaybackState stores the value,
 * marks bit 0x1 under the lock, notifies observers and requests a rebind. executeBindings takes
 * and clears the mask, then derives the loading flag, title, duration and timing from the state.
 * It passes these to the playback button, the loading indicator, the progress bar and the title
 * text.
 */
package com.android.apps.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.apps.BR;

public class LayoutPlayerBottomBarBindingImpl extends LayoutPlayerBottomBarBinding {

    /**
     * Both tables are null, so mapBindings locates all four views through their tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The loading indicator has no public field; it is driven only by the loading flag in
     * executeBindings.
     */
    @NonNull
    private final com.github.ybq.android.spinkit.SpinKitView mboundView1;
    // bits: 0x1 playbackState, 0x2 invalidate all
    private long mDirtyFlags = -1L;

    /**
     * Takes an array of roots; roots[0] becomes the binding root and mapBindings searches all of
     * them for the four tagged views.
     */
    public LayoutPlayerBottomBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private LayoutPlayerBottomBarBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageView) bindings[0]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the lookup tags on each located view after mapping.
        this.imageButtonPlayback.setTag(null);
        this.mboundView1 = (com.github.ybq.android.spinkit.SpinKitView) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBarPlayer.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, which the single mask 0x3 includes, so the next pass writes every
                // view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable id 7 is playbackState
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than playbackState; a value that is not a
        // RealmPlaybackState throws at the cast.
        boolean variableSet = true;
        if (BR.playbackState == variableId) {
            setPlaybackState((com.android.apps.realm.model.RealmPlaybackState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlaybackState(@Nullable com.android.apps.realm.model.RealmPlaybackState PlaybackState) {
        // The value is stored before the dirty bit and the rebind request, so the next pass sees
        // it.
        this.mPlaybackState = PlaybackState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.playbackState);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock; a setter call during the view updates marks
        // the mask again for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.android.apps.realm.model.RealmPlaybackState PlaybackState = mPlaybackState;
        com.android.apps.realm.model.PlaybackState playbackStatePlaybackStateValue = null;
        boolean playbackStateNotLoading = false;
        java.lang.String PlaybackStatetitle = null;
        int PlaybackStateduration = 0;
        int PlaybackStatetiming = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null state leaves the state value null, which differs from LOADING, so it
                // counts as not loading, with duration 0, timing 0 and a null title.
                if (PlaybackState != null) {
                    // read PlaybackState.playbackStateValue
                    playbackStatePlaybackStateValue = PlaybackState.getPlaybackStateValue();
                    // read PlaybackState.title
                    PlaybackStatetitle = PlaybackState.getTitle();
                    // read PlaybackState.duration
                    PlaybackStateduration = PlaybackState.getDuration();
                    // read PlaybackState.timing
                    PlaybackStatetiming = PlaybackState.getTiming();
                }

                // read PlaybackState.playbackStateValue != PlaybackState.LOADING
                playbackStateNotLoading = (playbackStatePlaybackStateValue != com.android.apps.realm.model.PlaybackState.LOADING);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same not-loading flag drives the button and the indicator, in opposite
            // directions by the helper names.
            com.android.apps.components.binding.BindingKt.invisibleUntil(this.imageButtonPlayback, playbackStateNotLoading);
            com.android.apps.components.binding.BindingKt.srcWithState(this.imageButtonPlayback, playbackStatePlaybackStateValue);
            com.android.apps.components.binding.BindingKt.visibleUnless(this.mboundView1, playbackStateNotLoading);
            // Max is set before progress because ProgressBar clamps progress to the current max;
            // with an old max of 100, a duration of 300 and a timing of 200 would otherwise show
            // 100.
            this.progressBarPlayer.setMax(PlaybackStateduration);
            this.progressBarPlayer.setProgress(PlaybackStatetiming);
            // The cast to CharSequence selects the setText adapter overload; a null title clears
            // the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, (java.lang.CharSequence) PlaybackStatetitle);
        }
    }
}
