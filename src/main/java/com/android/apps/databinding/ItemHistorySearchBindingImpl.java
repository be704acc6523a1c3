/*
 * Connects item_history_search's views to the two bindable values through a bit mask of pending
 * changes. Each setter stores its value, sets its own bit in mDirtyFlags under the object's lock,
 * notifies observers and asks for a rebind. executeBindings later snapshots and clears the mask
 * and updates only the views whose bits are set. The constructor first resolves the three tagged
 * views from the root, clears their binding tags, and then calls invalidateAll so the first pass
 * fills every view.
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

public class ItemHistorySearchBindingImpl extends ItemHistorySearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public ItemHistorySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the root: slot 0 is the ConstraintLayout, 1
        // the ImageView and 2 the TextView; no view is looked up by id because sViewsWithIds is
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHistorySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.image.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Without this first invalidation, nothing would be written to the views until a setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: bit 0x4 falls inside both masks tested in
                // executeBindings (0x5 and 0x6), so on its own it forces both the image visibility
                // and the text to be rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has reset the mask to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isVisibleImage == variableId) {
            // A value of the wrong type for a known id throws ClassCastException from the cast;
            // unknown ids fall through and return false.
            setIsVisibleImage((Boolean) variable);
        }
        else if (BR.text == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsVisibleImage(@Nullable Boolean IsVisibleImage) {
        this.mIsVisibleImage = IsVisibleImage;
        synchronized(this) {
            // Bit 0x1 is tested only through mask 0x5, so this setter never causes the text to be
            // rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isVisibleImage);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.text);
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
            // Copying and then zeroing the mask under the lock means a setter called during this
            // pass sets a fresh bit and triggers its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isVisibleImage = mIsVisibleImage;
        String text = mText;
        int isVisibleImageViewVisibleGone = 0;
        boolean isVisibleImageBool = false;

        // Example: after only setText, dirtyFlags is 0x2; 0x2 & 0x5 is 0, so the visibility is
        // skipped, while 0x2 & 0x6 is 0x2, so the text is set.
        if ((dirtyFlags & 0x5L) != 0) {
                // null counts as false
                isVisibleImageBool = ViewDataBinding.safeUnbox(isVisibleImage);
            if((dirtyFlags & 0x5L) != 0) {
                if(isVisibleImageBool) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read isVisibleImage ? View.VISIBLE : View.GONE
                isVisibleImageViewVisibleGone = ((isVisibleImageBool) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // android:visibility
            this.image.setVisibility(isVisibleImageViewVisibleGone);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs when bit 0x2 (text) or 0x4 (full invalidation) is set.
            TextViewBindingAdapter.setText(this.mboundView2, text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isVisibleImage
        flag 1 (0x2L): text
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): isVisibleImage ? View.VISIBLE : View.GONE == false
        flag 4 (0x10L): isVisibleImage ? View.VISIBLE : View.GONE == true
    flag mapping end*/
}
