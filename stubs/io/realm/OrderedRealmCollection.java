// Stand-in for Realm's io.realm.OrderedRealmCollection (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
