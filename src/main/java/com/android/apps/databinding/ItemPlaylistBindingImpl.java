/*
 * Connects item_playlist's views to the title and the thumbnail URL through a dirty-bit mask:
 * setTitle sets 0x1, setThumbnailURL sets 0x2 and invalidateAll sets 0x4. Each setter stores its
 * value, marks its bit under the lock, notifies observers and requests a rebind. executeBindings
 * then copies and clears the mask and rewrites only the matching views. The title goes straight to
 * the text view, and the URL is handed to BindingKt.setImageView for the thumbnail.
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

import com.android.apps.R;

public class ItemPlaylistBindingImpl extends ItemPlaylistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The more button carries no binding expression, so it is found by its id and stored in
        // slot 3 of the bindings array.
        sViewsWithIds.put(R.id.image_button_more, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemPlaylistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: 0 is the root layout, 1 the thumbnail, 2 the title text and 3
        // the more button located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPlaylistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the tagged views have their tags cleared; the more button, found by id, is not
        // touched.
        this.textTitlePlaylist.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks, 0x5 and 0x6, so a full invalidation rewrites both
                // the title and the thumbnail.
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
        if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.thumbnailURL == variableId) {
            setThumbnailURL((String) variable);
        }
        else {
            // Unknown ids leave the binding untouched and report false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThumbnailURL(@Nullable String ThumbnailURL) {
        this.mThumbnailURL = ThumbnailURL;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.thumbnailURL);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under the lock, so a setter running during this pass
            // starts a new pass rather than losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        String thumbnailURL = mThumbnailURL;

        // Example: setTitle followed by setThumbnailURL before a pass gives 0x3; 0x3 & 0x5 and 0x3
        // & 0x6 are both nonzero, so both views update once in the same pass.
        if ((dirtyFlags & 0x5L) != 0) {
                TextViewBindingAdapter.setText(this.textTitlePlaylist, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                BindingKt.setImageView(this.thumbnail, thumbnailURL);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): thumbnailURL
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
