// Stand-in for the Realm database (io.realm.Realm): an in-memory object store for the process,
// written from this app's calls only. The real library needs Android native code.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A handle on the one store of the process. Stored objects are the model instances themselves;
 * a commit compares each object's fields with the last commit, runs the live results again and
 * tells the listeners what differs. One write transaction runs at a time.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Objects live in one static store shared by every handle and every thread, so any thread sees
     * and edits the same instances, whereas Realm confines managed objects to the thread that read
     * them.
     */
    private static final Map<Class<?>, List<RealmObject>> STORE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final List<WeakReference<RealmResults<?>>> RESULTS = new CopyOnWriteArrayList<>();
    private static final ReentrantLock WRITE = new ReentrantLock();
    /** Objects deleted since the last commit, which a cancel brings back. */
    private static final List<RealmObject> DELETED = new CopyOnWriteArrayList<>();

    private static java.io.File directory;

    /** The real library keeps its file in the app's files folder: a new folder starts an empty store. */
    public static void init(Context context) {
        if (!context.getFilesDir().equals(directory)) {
            directory = context.getFilesDir();
            STORE.clear();
            RESULTS.clear();
        }
    }

    /**
     * The configuration is ignored here, while Realm uses it for the default instance.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    /**
     * This works without init and returns a fresh handle on each call, while Realm throws until
     * init has run and hands back a cached, reference-counted instance per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> objects = (List<E>) objects(clazz);
        return new RealmQuery<>(() -> objects);
    }

    /**
     * No write transaction is required, and a primary key field is left null, whereas Realm throws
     * outside a transaction and asks for createObject with a key when the class has one.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return createObject(clazz, null);
    }

    /** Throws IllegalArgumentException when an object of this class already has the key. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : fields(clazz)) {
                if (primaryKeyValue == null || !field.isAnnotationPresent(PrimaryKey.class)) continue;
                for (RealmObject other : objects(clazz)) {
                    if (same(field.get(other), primaryKeyValue)) {
                        throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                    }
                }
                field.set(object, primaryKeyValue);
            }
            objects(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The lock is reentrant, so a second begin on the same thread succeeds and needs its own
     * commit or cancel, while Realm throws IllegalStateException for a nested transaction.
     */
    public void beginTransaction() {
        WRITE.lock();
    }

    public void commitTransaction() {
        try {
            commit();
        } finally {
            WRITE.unlock();
        }
    }

    /** Puts the store back as the last commit left it: new objects go, deleted ones return, fields are reset. */
    public void cancelTransaction() {
        try {
            for (RealmObject object : DELETED) {
                if (object.committed == null) continue;
                objects(object.getClass()).add(object);
                object.valid = true;
            }
            DELETED.clear();
            for (List<RealmObject> objects : STORE.values()) {
                for (RealmObject object : objects) {
                    if (object.committed == null) {
                        objects.remove(object);
                        object.valid = false;
                    } else {
                        restore(object);
                    }
                }
            }
        } finally {
            WRITE.unlock();
        }
    }

    public boolean isInTransaction() {
        return WRITE.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable thrown) {
            cancelTransaction();
            throw thrown;
        }
        commitTransaction();
    }

    /** The data stays for the process; a handle holds nothing to release. */
    @Override public void close() {
    }

    private static void commit() {
        DELETED.clear();
        Map<RealmObject, Map<String, Object>> before = new IdentityHashMap<>();
        Set<Object> modified = Collections.newSetFromMap(new IdentityHashMap<>());
        for (List<RealmObject> objects : STORE.values()) {
            for (RealmObject object : objects) {
                before.put(object, object.committed);
                object.committed = snapshot(object);
                if (before.get(object) != null && !before.get(object).equals(object.committed)) modified.add(object);
            }
        }
        for (Map.Entry<RealmObject, Map<String, Object>> entry : before.entrySet()) {
            RealmObject object = entry.getKey();
            Map<String, Object> old = entry.getValue();
            if (modified.contains(object)) {
                Set<String> changed = new HashSet<>();
                for (String name : object.committed.keySet()) {
                    if (!Objects.equals(old.get(name), object.committed.get(name))) changed.add(name);
                }
                object.listeners.fire(object, new ObjectChangeSet(changed));
            }
            for (Field field : fields(object.getClass())) {
                Object value = value(field, object);
                if (value instanceof RealmList && !((RealmList<?>) value).listeners.isEmpty()) {
                    List<?> oldItems = old == null ? Collections.emptyList() : (List<?>) old.get(field.getName());
                    ((RealmList<?>) value).listeners.fire(value,
                            OrderedCollectionChangeSet.diff(oldItems, (List<?>) value, modified));
                }
            }
        }
        RESULTS.removeIf(reference -> reference.get() == null);
        for (WeakReference<RealmResults<?>> reference : RESULTS) {
            RealmResults<?> results = reference.get();
            if (results != null) results.refresh(modified);
        }
    }

    static void track(RealmResults<?> results) {
        RESULTS.add(new WeakReference<>(results));
    }

    /** Removes the object from the store, from every list holding it, and clears links to it. */
    static void delete(RealmObject deleted) {
        objects(deleted.getClass()).remove(deleted);
        deleted.valid = false;
        DELETED.add(deleted);
        for (List<RealmObject> objects : STORE.values()) {
            for (RealmObject object : objects) {
                for (Field field : fields(object.getClass())) {
                    Object value = value(field, object);
                    if (value instanceof List) {
                        ((List<?>) value).removeIf(item -> item == deleted);
                    } else if (value == deleted) {
                        try {
                            field.set(object, null);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }

    /** The value at a field name or a dotted link path; null past a null link. */
    static Object get(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) return null;
            Field found = null;
            for (Field field : fields(object.getClass())) if (field.getName().equals(name)) found = field;
            if (found == null) throw new IllegalArgumentException("Invalid field name: " + name);
            object = value(found, object);
        }
        return object;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static List<RealmObject> objects(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, key -> new CopyOnWriteArrayList<>());
    }

    private static Map<String, Object> snapshot(RealmObject object) {
        Map<String, Object> values = new HashMap<>();
        for (Field field : fields(object.getClass())) {
            Object value = value(field, object);
            values.put(field.getName(), value instanceof List ? new ArrayList<>((List<?>) value) : value);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void restore(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            Object old = object.committed.get(field.getName());
            Object value = value(field, object);
            if (value instanceof List && old != null) {
                ((List<Object>) value).clear();
                ((List<Object>) value).addAll((List<?>) old);
            } else {
                try {
                    field.set(object, old);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored fields: those the model classes declare, RealmObject's own left out. */
    private static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, key -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = key; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        });
    }
}
