// Stand-in for Realm's io.realm.RealmList (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

import java.util.ArrayList;

/** An ordered list field of a model; its listeners hear of the differences at each commit. */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {
    final Listeners listeners = new Listeners();

    public void move(int oldPos, int newPos) {
        add(newPos, remove(oldPos));
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(() -> new ArrayList<>(this));
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        listeners.add(listener, false);
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        listeners.add(listener, true);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        listeners.remove(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        listeners.remove(listener);
    }
}
