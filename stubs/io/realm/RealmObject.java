// Stand-in for Realm's io.realm.RealmObject (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

import java.util.Map;

/** Base of the stored models; their own fields are the stored data. */
public abstract class RealmObject {
    final Listeners listeners = new Listeners();
    /** Field values at the last commit, null before the first commit that saw this object. */
    Map<String, Object> committed;
    boolean valid = true;

    public Realm getRealm() {
        return new Realm();
    }

    public final void deleteFromRealm() {
        Realm.delete(this);
    }

    public final boolean isValid() {
        return valid;
    }

    public final <E extends RealmObject> void addChangeListener(RealmObjectChangeListener<E> listener) {
        listeners.add(listener, false);
    }

    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        listeners.add(listener, true);
    }

    public final void removeChangeListener(RealmObjectChangeListener<?> listener) {
        listeners.remove(listener);
    }

    public final void removeChangeListener(RealmChangeListener<?> listener) {
        listeners.remove(listener);
    }
}
