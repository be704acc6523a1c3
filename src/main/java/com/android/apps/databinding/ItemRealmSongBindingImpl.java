/*
 * Connects item_realm_song's views to a Boolean that shows or hides the move button and to a
 * RealmSong that supplies the title, duration text and thumbnail URL. Each setter stores its
 * value, sets a bit in mDirtyFlags under the lock (0x1 for the Boolean, 0x2 for the song, 0x4 for
 * invalidateAll), notifies observers and requests a rebind. executeBindings copies and clears the
 * mask, derives the visibility and the song's strings only for the bits that are set, then writes
 * just those views. The constructor maps six views from the root, clears the binding tags and
 * invalidates everything so the first pass fills every view.
 */
package com.android.apps.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.android.apps.BR;
import com.android.apps.components.binding.BindingKt;
import com.android.apps.realm.model.RealmSong;

import com.android.apps.R;

public class ItemRealmSongBindingImpl extends ItemRealmSongBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The more button has no binding expression, so it is found by id and put in slot 5.
        sViewsWithIds.put(R.id.image_button_more, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemRealmSongBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six slots: 0 is the root layout, 1 the move button, 2 the thumbnail, 3 the
        // title text, 4 the duration text and 5 the more button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemRealmSongBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            );
        // Tags are cleared only for the tagged views; the more button, found by id, is not
        // touched.
        this.imageButtonActionMove.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textDurationSong.setTag(null);
        this.textTitleSong.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks, 0x5 and 0x6, so this alone makes the next pass apply the
                // visibility and all the song values.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isShowActionMove == variableId) {
            // A value of the wrong type for a known id throws ClassCastException from the cast;
            // unknown ids return false.
            setIsShowActionMove((Boolean) variable);
        }
        else if (BR.song == variableId) {
            setSong((RealmSong) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsShowActionMove(@Nullable Boolean IsShowActionMove) {
        this.mIsShowActionMove = IsShowActionMove;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isShowActionMove);
        super.requestRebind();
    }
    @Override
    public void setSong(@Nullable RealmSong Song) {
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.song);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so no observable field changes arrive
        // to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter running during the pass sets a new bit and
            // gets its own later pass.
            mDirtyFlags = 0;
        }
        Boolean isShowActionMove = mIsShowActionMove;
        RealmSong song = mSong;

        int isShowActionMoveViewVisibleGone = 0;
        String songTitle = null;
        String songParseDurationString = null;
        String songThumbnailUrl = null;
        boolean isShowActionMoveBool = false;

        // Example: setIsShowActionMove(null) gives 0x1; safeUnbox yields false, so the move button
        // is set to GONE, and 0x1 & 0x6 is 0, so the song views are untouched.
        if ((dirtyFlags & 0x5L) != 0) {
                // null counts as false
                isShowActionMoveBool = ViewDataBinding.safeUnbox(isShowActionMove);
            if((dirtyFlags & 0x5L) != 0) {
                if(isShowActionMoveBool) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read isShowActionMove ? View.VISIBLE : View.GONE
                isShowActionMoveViewVisibleGone = ((isShowActionMoveBool) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // A null song leaves all three strings null, and those nulls are still passed to
                // the text setters and to BindingKt.setImageView below.
                if (song != null) {
                    // read song.thumbnailUrl
                    songThumbnailUrl = song.getThumbnailUrl();
                    // read song.getTitle()
                    songTitle = song.getTitle();
                    // read song.parseDurationString()
                    songParseDurationString = song.parseDurationString();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // android:visibility
            this.imageButtonActionMove.setVisibility(isShowActionMoveViewVisibleGone);
        }
        // Runs on a song change or a full invalidation; the three views are written together from
        // one snapshot of the song.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textDurationSong, songParseDurationString);
            TextViewBindingAdapter.setText(this.textTitleSong, songTitle);
            BindingKt.setImageView(this.thumbnail, songThumbnailUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isShowActionMove
        flag 1 (0x2L): song
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): isShowActionMove ? View.VISIBLE : View.GONE == false
        flag 4 (0x10L): isShowActionMove ? View.VISIBLE : View.GONE == true
    flag mapping end*/
}
