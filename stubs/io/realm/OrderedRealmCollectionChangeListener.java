// Stand-in for Realm's io.realm.OrderedRealmCollectionChangeListener (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
