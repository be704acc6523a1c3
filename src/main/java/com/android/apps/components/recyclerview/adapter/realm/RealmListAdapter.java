/*
 * Adapts a Realm ordered collection to a RecyclerView: the row count always comes from the
 * collection a subclass returns, and when this adapter is registered as that collection's change
 * listener, each change set becomes range notifications. Subclasses supply the collection and
 * create and bind their own holders.
 */
package com.android.apps.components.recyclerview.adapter.realm;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;

import kotlin.jvm.internal.Intrinsics;

public abstract class RealmListAdapter<VH extends RecyclerView.ViewHolder, T extends OrderedRealmCollection<?>>
        extends RecyclerView.Adapter<VH>
        implements OrderedRealmCollectionChangeListener<T> {

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onChange(T t, OrderedCollectionChangeSet changeSet) {
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(changeSet, "changeSet");
        OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
        Intrinsics.checkNotNullExpressionValue(deletions, "deletions");
        // Deletions are notified from the last range backwards so earlier indices stay valid
        int length = deletions.length;
        // Pre-decrement walks indices length-1 down to 0, so three ranges are sent as 2, 1, 0; an
        // empty array sends nothing.
        while (--length >= 0) {
            OrderedCollectionChangeSet.Range range = deletions[length];
            notifyItemRangeRemoved(range.startIndex, range.length);
        }

        // Insertions and then changes are sent only after every deletion, each in the order the
        // change set lists them.
        OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
        for (OrderedCollectionChangeSet.Range range : insertions) {
            notifyItemRangeInserted(range.startIndex, range.length);
        }

        OrderedCollectionChangeSet.Range[] modifications = changeSet.getChangeRanges();
        for (OrderedCollectionChangeSet.Range range : modifications) {
            notifyItemRangeChanged(range.startIndex, range.length);
        }
    }

    /**
     * Read on every getItemCount call, so it should be the collection whose changes reach
     * onChange, or counts and notifications disagree.
     */
    protected abstract T getItems();

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }
}
