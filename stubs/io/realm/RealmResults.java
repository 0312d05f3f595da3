// Stand-in for Realm's RealmResults: the stored instances a query matched.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Removes these objects from the store; the results become empty. */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E object : this) {
            realm.rows(clazz).removeIf(row -> row == object);
        }
        clear();
        return any;
    }
}
