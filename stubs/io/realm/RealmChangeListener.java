// Stand-in for Realm's io.realm.RealmChangeListener (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
