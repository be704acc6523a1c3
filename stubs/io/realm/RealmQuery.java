// Stand-in for Realm's io.realm.RealmQuery (in-memory Realm stand-in, see io.realm.Realm).
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions on field names or link paths such as "song.id". Conditions in a row must all hold;
 * or() starts an alternative, so AND binds tighter than OR; beginGroup/endGroup bracket.
 */
public class RealmQuery<E> {
    private final Supplier<List<E>> source;
    /** Each group is a list of alternatives, each alternative a list of conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Supplier<List<E>> source) {
        this.source = source;
        beginGroup();
    }

    /**
     * A wrong field name throws only when the query runs and tests an item against this condition,
     * and never on an empty source, whereas Realm rejects it as soon as the condition is added.
     */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(item -> Realm.same(Realm.get(item, fieldName), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return add(item -> !Realm.same(Realm.get(item, fieldName), value));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = groups.pop();
        return add(item -> matches(group, item));
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> items = run();
        return items.isEmpty() ? null : items.get(0);
    }

    public long count() {
        return run().size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> run() {
        List<List<Predicate<Object>>> root = groups.getLast();
        List<E> items = new ArrayList<>();
        for (E item : source.get()) if (matches(root, item)) items.add(item);
        if (sortField != null) {
            items.sort((a, b) -> {
                Comparable x = (Comparable) Realm.get(a, sortField), y = (Comparable) Realm.get(b, sortField);
                int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return sortOrder == Sort.DESCENDING ? -order : order;
            });
        }
        return items;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object item) {
        return group.stream().anyMatch(all -> all.stream().allMatch(condition -> condition.test(item)));
    }
}
