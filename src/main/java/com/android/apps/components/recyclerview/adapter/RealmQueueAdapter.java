/*
 * Shows a Realm-backed play queue in a RecyclerView and keeps the rows in step with the queue's
 * song list and current index through two Realm change listeners. The constructor registers both
 * listeners and reads the starting index, and detaching from the RecyclerView removes them.
 * Touching a row's action image starts a drag. Each drag step only moves rows on screen, and
 * onEndedMoved writes a single move to Realm. Tapping a row sends a play command carrying that
 * row's position to the music service.
 */
package com.android.apps.components.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.apps.R;
import com.android.apps.components.recyclerview.itemtouch.ItemTouchHelperAdapter;
import com.android.apps.components.recyclerview.itemtouch.SimpleItemTouchCallback;
import com.android.apps.components.recyclerview.viewholder.DataBindingViewHolder;
import com.android.apps.databinding.ItemQueueSongBinding;
import com.android.apps.realm.model.RealmQueue;
import com.android.apps.realm.model.RealmSong;
import com.android.apps.services.music.MusicStreamingServices;

import io.realm.ObjectChangeSet;
import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;
import io.realm.RealmObjectChangeListener;

import kotlin.Pair;

public final class RealmQueueAdapter
        extends RecyclerView.Adapter<DataBindingViewHolder<ItemQueueSongBinding>>
        implements RealmObjectChangeListener<RealmQueue>,
                   OrderedRealmCollectionChangeListener<RealmList<RealmSong>>,
                   ItemTouchHelperAdapter {

    private final RealmQueue queue;

    private final ItemTouchHelper itemTouchHelper;

    /**
     * Position of the highlighted row. It is kept so the previously highlighted row can be redrawn
     * when the queue's index changes.
     */
    private int currentIndex = -1;
    /**
     * Set just before this adapter writes a move to Realm, so that the next list-change callback
     * is consumed once and skipped. The rows were already moved on screen by onItemMove.
     */
    private boolean preventCallUpdated;

    public RealmQueueAdapter(RealmQueue queue) {
        this.queue = queue;
        this.queue.addChangeListener(this);
        // The list gets its own listener because the object listener below reacts only to the
        // index field.
        this.queue.getItems().addChangeListener(this);
        currentIndex = queue.getIndex();

        ItemTouchHelper.Callback callback = new SimpleItemTouchCallback(this, false);
        itemTouchHelper = new ItemTouchHelper(callback);
    }

    @Override public int getItemCount() {
        return queue.getItems().size();
    }

    @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The drag helper is attached here rather than in the constructor because it needs the
        // RecyclerView.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Only the constructor adds these listeners, so an adapter attached again after this gets
        // no further Realm updates.
        queue.getItems().removeChangeListener(this);
        queue.removeChangeListener(this);
    }

    @Override public void onEndedMoved(int beforePosition, int afterPosition) {
        preventCallUpdated = true;
        // For a drag from 2 to 5, the rows already appear in their new order. Realm then moves the
        // song, and the resulting list callback is skipped so the same move is not animated twice.
        queue.move(beforePosition, afterPosition);
    }

    @Override public void onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override public void onBindViewHolder(
            @NonNull DataBindingViewHolder<ItemQueueSongBinding> holder, final int position
    ) {
        // The holder's absolute adapter position is used instead of the bound position.
        final int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        RealmSong song = queue.getItems().get(absoluteAdapterPosition);

        if (song != null) {
            ItemQueueSongBinding binding = holder.getBinding();
            binding.setSong(song);
            // Only the row whose position equals currentIndex is drawn as playing.
            binding.setIsPlaying(currentIndex == absoluteAdapterPosition);

            ImageView imageButtonAction = holder.itemView.findViewById(R.id.image_button_action);
            // Starting the drag on ACTION_DOWN begins it at once, without waiting for a long
            // press. Returning false leaves the event unconsumed.
            imageButtonAction.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                }

                return false;
            });

            holder.itemView.setOnClickListener(v -> {
                // Tapping the row that is already current does nothing. Any other row asks the
                // service to play from that position, read at the tap since a drag moves rows
                // without binding them again.
                final int tappedPosition = holder.getAbsoluteAdapterPosition();
                if (currentIndex != tappedPosition) {
                    Context context = v.getContext();
                    MusicStreamingServices.Companion.sendCommand(
                            context,
                            "com.android.apps.services.music.MusicStreamingServices.ACTION_PLAY",
                            BundleKt.bundleOf(new Pair<>(
                                    "com.android.apps.services.music.MusicStreamingServices.KEY_INDEX",
                                    tappedPosition
                            ))
                    );
                }
            });
        }
    }

    @NonNull @Override
    public DataBindingViewHolder<ItemQueueSongBinding> onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType
    ) {
        ItemQueueSongBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_queue_song, parent, false
        );

        return new DataBindingViewHolder<>(binding);
    }

    @Override public void onChange(
            @NonNull RealmQueue element, @Nullable ObjectChangeSet changeSet
    ) {
        if (changeSet != null) {
            // For an index change from 3 to 7, row 3 is redrawn to clear its highlight, then
            // currentIndex becomes 7 and row 7 is redrawn with it.
            if (changeSet.isFieldChanged("index")) {
                notifyItemChanged(currentIndex);
                currentIndex = element.getIndex();
                notifyItemChanged(currentIndex);
            }
        }
    }

    @Override public void onChange(
            @NonNull RealmList<RealmSong> collection, @NonNull OrderedCollectionChangeSet changeSet
    ) {
        if (preventCallUpdated) {
            preventCallUpdated = false;

            return;
        }

        // Deletions are applied from the end so earlier ranges keep their indices.
        OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
        // For deletions at 1 (length 1) and 4 (length 2), rows 4 and 5 are removed first. This
        // keeps index 1 valid for the second removal.
        for (int i = deletions.length - 1; i >= 0; i--) {
            OrderedCollectionChangeSet.Range range = deletions[i];
            notifyItemRangeRemoved(range.startIndex, range.length);
        }

        // Insertions run after every deletion, in the order the change set lists them.
        for (OrderedCollectionChangeSet.Range range : changeSet.getInsertionRanges()) {
            notifyItemRangeInserted(range.startIndex, range.length);
        }

        // Changed ranges only trigger a rebind, which picks up the new song data.
        for (OrderedCollectionChangeSet.Range range : changeSet.getChangeRanges()) {
            notifyItemRangeChanged(range.startIndex, range.length);
        }
    }
}
