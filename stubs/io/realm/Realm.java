// Stand-in for Realm: an in-memory object store. Stored objects are the live instances the app
// changes inside a transaction; queries match private fields by reflection.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Map<Class<?>, List<RealmObject>>> stores = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> store;
    private boolean closed;

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** A new handle on the one store per configuration name for the whole process. */
    public static synchronized Realm getDefaultInstance() {
        String name = defaultConfiguration == null ? "default.realm" : defaultConfiguration.name;
        Map<Class<?>, List<RealmObject>> store = stores.get(name);
        if (store == null) {
            store = new HashMap<>();
            stores.put(name, store);
        }
        return new Realm(store);
    }

    /** The stored rows stay; this handle can't be used again. */
    public void close() {
        closed = true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        open();
        return new RealmQuery<>(this, clazz);
    }

    /** Makes an instance with its no-arg constructor, sets its @PrimaryKey field and stores it. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        open();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    field.set(object, primaryKeyValue);
                }
            }
            rows(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    /** Changes land on the stored instances at once, so a transaction only brackets them. */
    public void beginTransaction() {
        open();
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    private void open() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = store.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(clazz, rows);
        }
        return rows;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
