/*
 * Connects item_queue_song's views to a RealmSong and a Boolean playing flag through a dirty-bit
 * mask: setSong sets 0x1, setIsPlaying sets 0x2 and invalidateAll sets 0x4. The values are kept in
 * the inherited fields mSong and mIsPlaying. executeBindings formats the first text line from the
 * song's duration string and title through the song_sub_title resource. It passes the unboxed
 * playing flag to two BindingKt helpers that style the action button and that same text line. The
 * view found by text_line2 is only located, never written.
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
import com.android.apps.R;
import com.android.apps.components.binding.BindingKt;
import com.android.apps.realm.model.RealmSong;

public class ItemQueueSongBindingImpl extends ItemQueueSongBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // text_line2 has no binding expression, so it is fetched by id into slot 3.
        sViewsWithIds.put(R.id.text_line2, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemQueueSongBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemQueueSongBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 carry binding tags, which are cleared below; slot 3 was found by id and
        // keeps its state.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.imageButtonAction.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textLine1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks, 0x5 and 0x6, so the first pass both formats the text and
                // applies the playing state.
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
        if (BR.song == variableId) {
            setSong((RealmSong) variable);
        }
        else if (BR.isPlaying == variableId) {
            setIsPlaying((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSong(@Nullable RealmSong Song) {
        this.mSong = Song;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.song);
        super.requestRebind();
    }
    @Override
    public void setIsPlaying(@Nullable Boolean IsPlaying) {
        this.mIsPlaying = IsPlaying;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isPlaying);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the parent is 0, so there are no observable fields whose
        // changes need handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RealmSong song = mSong;
        Boolean isPlaying = mIsPlaying;

        String songParseDurationString = null;
        String textLine1AndroidStringSong_sub_titleLine1Text = null;
        boolean isPlayingBoolean = false;
        String songTitle = null;

        // Example: a new song alone gives 0x1; 0x1 & 0x5 is nonzero, so the text is rebuilt, while
        // 0x1 & 0x6 is 0, so the playing styling stays as it was.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null song both format arguments stay null, and the resource is still
                // formatted and applied to the text line.
                if (song != null) {
                    // read song.getTitle()
                    songTitle = song.getTitle();
                    // read song.parseDurationString()
                    songParseDurationString = song.parseDurationString();
                }

                // read @string/song_sub_title
                textLine1AndroidStringSong_sub_titleLine1Text = textLine1.getResources().getString(R.string.song_sub_title, songParseDurationString, songTitle);
        }
        // Evaluated only when the playing flag or a full invalidation is pending.
        if ((dirtyFlags & 0x6L) != 0) {
                // read isPlaying, null counts as false
                isPlayingBoolean = ViewDataBinding.safeUnbox(isPlaying);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // Both helpers receive the same primitive value, so the button and the text colour are
            // updated together from one reading of the flag.
            BindingKt.setActionButtonSrc(this.imageButtonAction, isPlayingBoolean);
            BindingKt.setTextColorByPlayingState(this.textLine1, isPlayingBoolean);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // textLine1 is written on two paths, its styling on 0x2 and its text on 0x1; when both
            // are pending, the styling call runs first.
            TextViewBindingAdapter.setText(this.textLine1, textLine1AndroidStringSong_sub_titleLine1Text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): song
        flag 1 (0x2L): isPlaying
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
