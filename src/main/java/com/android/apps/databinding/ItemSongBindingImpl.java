/*
 * Implements the song row binding by tracking which of the four bound values changed in a bit mask
 * and writing only the affected views. Each setter stores its value, sets its bit under the object
 * lock, notifies observers and requests a rebind. executeBindings later takes and clears the mask,
 * reads the stored values once, and updates each view group whose bit, or the invalidate-all bit
 * 0x10, is set. The constructor locates the six views, clears their tags and invalidates
 * everything, so the first pass fills every view.
 */
package com.android.apps.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.apps.BR;

public class ItemSongBindingImpl extends ItemSongBinding {

    /**
     * Both tables are null, so mapBindings finds all six views through their layout tags; there
     * are no included layouts and no views found by id alone.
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
     * The root ConstraintLayout is kept only to clear its tag; no binding expression writes to it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    // bits: 0x1 position, 0x2 song, 0x4 isVisiblePosition, 0x8 onClick, 0x10 invalidate all
    private long mDirtyFlags = -1L;

    /**
     * mapBindings returns six slots in tag order, with slot 0 the root, so the indices passed to
     * super differ from the order in which the fields are declared.
     */
    public ItemSongBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSongBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags mapBindings used to locate each view, leaving the tags free for other
        // use.
        this.imageButtonMore.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textDurationSong.setTag(null);
        this.textPosition.setTag(null);
        this.textTitleSong.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Without this the mask would keep its initial value of -1 and no rebind would have been
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the whole mask with 0x10, which every mask in executeBindings includes, so all
        // four view groups are rewritten.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll call until executeBindings takes and clears
            // the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 10 position, 1 song, 12 isVisiblePosition, 2 onClick
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id and returns false for ids this layout does not declare; a value of
        // the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.position == variableId) {
            setPosition((String) variable);
        }
        else if (BR.song == variableId) {
            setSong((com.android.apps.content.song.Song) variable);
        }
        else if (BR.isVisiblePosition == variableId) {
            setIsVisiblePosition((java.lang.Boolean) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable String Position) {
        // Stores the value first and marks the bit under the lock, so the pass that runs after
        // requestRebind reads the new value.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setSong(@Nullable com.android.apps.content.song.Song Song) {
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.song);
        super.requestRebind();
    }
    @Override
    public void setIsVisiblePosition(@Nullable java.lang.Boolean IsVisiblePosition) {
        this.mIsVisiblePosition = IsVisiblePosition;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isVisiblePosition);
        super.requestRebind();
    }
    @Override
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the mask and resets it in one locked step; a setter that runs while views are
        // being written sets a fresh bit and gets another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String positionJavaLangObjectNullString = null;
        java.lang.String songTitle = null;
        java.lang.String songParseDurationString = null;
        int rootVisible1 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsVisiblePosition = false;
        java.lang.String songThumbnail = null;
        // Each field is read once, so all views written in this pass use one consistent set of
        // values.
        android.view.View.OnClickListener onClick = mOnClick;
        java.lang.Boolean isVisiblePosition = mIsVisiblePosition;
        com.android.apps.content.song.Song song = mSong;
        java.lang.String position = mPosition;

        // Masks pair a variable's bit with 0x10; for example, after setSong alone the flags are
        // 0x2, so only 0x12 matches and the position text, visibility and listener are left
        // untouched.
        if ((dirtyFlags & 0x11L) != 0) {
                // read position.toString()
                positionJavaLangObjectNullString = ((position) != null) ? (position.toString()) : null;
        }
        if ((dirtyFlags & 0x12L) != 0) {
                if (song != null) {
                    // read song.title
                    songTitle = song.getTitle();
                    // read song.thumbnail
                    songThumbnail = song.getThumbnail();
                    // read song.parseDurationString()
                    songParseDurationString = song.parseDurationString();
                }
        }
        // safeUnbox turns null into false, so a null or false flag gives View.GONE and only true
        // gives View.VISIBLE.
        if ((dirtyFlags & 0x14L) != 0) {
                // read ViewDataBinding.safeUnbox(isVisiblePosition)
                androidxDatabindingViewDataBindingSafeUnboxIsVisiblePosition = ViewDataBinding.safeUnbox(isVisiblePosition);
            if((dirtyFlags & 0x14L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsVisiblePosition) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read ViewDataBinding.safeUnbox(isVisiblePosition) ? View.VISIBLE : View.GONE
                rootVisible1 = ((androidxDatabindingViewDataBindingSafeUnboxIsVisiblePosition) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x18L) != 0) {
            this.imageButtonMore.setOnClickListener(onClick);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // A null song leaves the title, duration and thumbnail values null, so those views are
            // written with null instead of keeping the previous row's data.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDurationSong, songParseDurationString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitleSong, songTitle);
            com.android.apps.components.binding.BindingKt.setImageView(this.thumbnail, songThumbnail);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPosition, positionJavaLangObjectNullString);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Hides or shows only the position text, not the whole row.
            this.textPosition.setVisibility(rootVisible1);
        }
    }
}
