// Stand-in for Realm's RealmQuery: equalTo adds its condition to this query; findAll ANDs them.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            fields.add(field);
            values.add(value);
            return this;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // The match is fixed at this call; unlike Realm's live results, rows added later, or rows
        // whose fields change, don't join or leave it.
        RealmResults<E> results = new RealmResults<>(realm, clazz);
        try {
            rows:
            for (RealmObject row : realm.rows(clazz)) {
                for (int i = 0; i < fields.size(); i++) {
                    Object v = fields.get(i).get(row);
                    if (v == null ? values.get(i) != null : !v.equals(values.get(i))) {
                        continue rows;
                    }
                }
                results.add((E) row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return results;
    }
}
