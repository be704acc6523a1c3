/*
 * Shows songs as rows, each with a 1-based position label, a popup-menu button and a row tap that
 * starts playback. initial replaces the list and sets a row cap, while addAll appends songs and
 * keeps the cap. Tapping a row appends the whole held list to the play queue in the default Realm,
 * then sends a play command carrying that row's position.
 */
package com.android.apps.components.recyclerview.adapter.top;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.R;
import com.android.apps.components.popupmenu.ContentPopupMenu;
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder;
import com.android.apps.content.song.Song;
import com.android.apps.databinding.ItemSongBinding;
import com.android.apps.realm.Realm_ExtensionsKt;
import com.android.apps.services.music.MusicStreamingServices;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class SongAdapter extends RecyclerView.Adapter<DataBindingViewHolder<ItemSongBinding>> {
    private final List<Song> songList = new ArrayList<>();
    /**
     * A value of -1 or less means no cap; only initial changes it, after clamping it to the list
     * size.
     */
    private int numberShow = -1;
    private boolean isVisiblePosition = true;

    public final void addAll(List<? extends Song> songList) {
        Intrinsics.checkNotNullParameter(songList, "songList");
        this.songList.addAll(songList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 10 songs, a cap of 5 gives 5 rows and a cap of -1 gives 10; a cap of 0 shows no
        // rows.
        return numberShow <= -1 ? songList.size() : numberShow;
    }


    public final void initial(List<? extends Song> songList, int numberToShow, boolean isVisiblePosition) {
        Intrinsics.checkNotNullParameter(songList, "songList");
        this.songList.clear();
        this.songList.addAll(songList);
        this.isVisiblePosition = isVisiblePosition;
        // A cap of 20 with 8 songs becomes 8, so the row count never runs past the list; values
        // below -1 pass through and still mean no cap.
        numberShow = numberToShow > songList.size() ? songList.size() : numberToShow;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder<ItemSongBinding> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final Song song = songList.get(position);
        ItemSongBinding binding = holder.getBinding();
        // Adding one turns the 0-based adapter position into a label that starts at "1".
        binding.setPosition(String.valueOf(position + 1));
        binding.setSong(song);
        binding.setOnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (view != null) {
                    // The popup is anchored to the clicked view and acts on this row's song.
                    ContentPopupMenu.Companion.show(view, song);
                }
            }
        });
        binding.setIsVisiblePosition(isVisiblePosition);
        // Applies the bound values at once so a reused row does not briefly show its previous
        // song.
        binding.executePendingBindings();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The Realm is closed on both paths: after success below, or in the finally block
                // before the error is rethrown.
                Realm realm = Realm.getDefaultInstance();
                try {
                    Intrinsics.checkNotNullExpressionValue(realm, "realm");
                    // Appends every held song, including rows hidden by the cap, not only the
                    // tapped one.
                    Realm_ExtensionsKt.getPlayQueue(realm).addAll(songList);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(realm, th);
                    }
                }
                CloseableKt.closeFinally(realm, null);
                Intrinsics.checkNotNullExpressionValue(view, "it");
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                // The index sent is the position captured when this row was bound.
                MusicStreamingServices.Companion.sendCommand(context, "com.android.apps.services.music.MusicStreamingServices.ACTION_PLAY",
                        BundleKt.bundleOf(TuplesKt.to("com.android.apps.services.music.MusicStreamingServices.KEY_INDEX",
                        position)));
            }
        });
    }

    @Override
    public DataBindingViewHolder<ItemSongBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row view itself.
        ItemSongBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_song, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "DataBindingUtil.inflate(\u2026  false\n                )");
        return new DataBindingViewHolder<>(binding);
    }
}
