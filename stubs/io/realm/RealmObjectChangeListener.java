// Stand-in for Realm's io.realm.RealmObjectChangeListener (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

public interface RealmObjectChangeListener<T> {
    void onChange(T t, ObjectChangeSet changeSet);
}
