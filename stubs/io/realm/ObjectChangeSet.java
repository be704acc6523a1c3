// Stand-in for Realm's io.realm.ObjectChangeSet (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

import java.util.Set;

/** The fields of one object whose values differ after a commit. */
public class ObjectChangeSet {
    private final Set<String> changedFields;

    ObjectChangeSet(Set<String> changedFields) {
        this.changedFields = changedFields;
    }

    public boolean isFieldChanged(String fieldName) {
        return changedFields.contains(fieldName);
    }
}
