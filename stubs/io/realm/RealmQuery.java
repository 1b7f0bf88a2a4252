// A stand-in for Realm (io.realm), whose native core can't run on the JVM: a query over the
// stored objects of one model class. Only findFirst is needed.
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The first stored object of the class, tracked by the realm; null when none is stored. */
    public E findFirst() {
        return realm.findFirst(clazz);
    }
}
