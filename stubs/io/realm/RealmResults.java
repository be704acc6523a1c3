// Stand-in for Realm's io.realm.RealmResults (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.Set;

/** The live result of a query: it is run again after every commit. */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private volatile List<E> data;
    private final Listeners listeners = new Listeners();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        data = query.run();
        Realm.track(this);
    }

    void refresh(Set<Object> modified) {
        List<E> before = data;
        data = query.run();
        if (!listeners.isEmpty()) listeners.fire(this, OrderedCollectionChangeSet.diff(before, data, modified));
    }

    @Override public E get(int index) {
        return data.get(index);
    }

    @Override public int size() {
        return data.size();
    }

    /** Throws IndexOutOfBoundsException when empty. */
    public E first() {
        return get(0);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query::run);
    }

    /**
     * Unlike Realm, which throws IllegalStateException when deleting outside a write transaction,
     * this needs no transaction.
     */
    public boolean deleteAllFromRealm() {
        List<E> items = query.run();
        for (E item : items) ((RealmObject) item).deleteFromRealm();
        return !items.isEmpty();
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.add(listener, false);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener, true);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }
}
