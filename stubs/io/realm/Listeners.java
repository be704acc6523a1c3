// Part of the in-memory Realm stand-in (see io.realm.Realm): change listeners of one object or collection.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Each listener is called on the looper of the thread that registered it, as Realm does. */
final class Listeners {
    private final List<Object[]> entries = new CopyOnWriteArrayList<>();

    void add(Object listener, boolean plain) {
        Looper looper = Looper.myLooper();
        entries.add(new Object[] {listener, new Handler(looper != null ? looper : Looper.getMainLooper()), plain});
    }

    void remove(Object listener) {
        entries.removeIf(entry -> entry[0] == listener);
    }

    boolean isEmpty() {
        return entries.isEmpty();
    }

    /** changes is an ObjectChangeSet or an OrderedCollectionChangeSet; null means no change. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void fire(Object owner, Object changes) {
        if (changes == null) return;
        for (Object[] entry : entries) {
            ((Handler) entry[1]).post(() -> {
                if (!entries.contains(entry)) return;
                if ((Boolean) entry[2]) {
                    ((RealmChangeListener) entry[0]).onChange(owner);
                } else if (changes instanceof OrderedCollectionChangeSet) {
                    ((OrderedRealmCollectionChangeListener) entry[0]).onChange(owner, (OrderedCollectionChangeSet) changes);
                } else {
                    ((RealmObjectChangeListener) entry[0]).onChange(owner, (ObjectChangeSet) changes);
                }
            });
        }
    }
}
