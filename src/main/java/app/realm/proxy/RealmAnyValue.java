/*
 * Wraps one Java object as a RealmAny operand: the type and native value go to the superclass,
 * while casting, equality, hashing and text come from the wrapped object alone.
 */
package app.realm.proxy;

import io.realm.RealmAny;
import io.realm.RealmAnyOperator;
import io.realm.internal.core.NativeRealmAny;

public abstract class RealmAnyValue extends RealmAnyOperator {

    public final Object value;

    public RealmAnyValue(Object value, RealmAny.Type type, NativeRealmAny nativeRealmAny) {
        super(type, nativeRealmAny);
        this.value = value;
    }

    @Override
    public <T> T getValue(Class<T> cls) {
        return cls.cast(value);
    }

    @Override
    public boolean equals(Object o) {
        // The exact class match means wrappers of different subclasses never compare equal, even
        // when their values are equal.
        if (o == null || getClass() != o.getClass()) return false;
        RealmAnyValue realmAnyValue = (RealmAnyValue) o;
        return value == null ? realmAnyValue.value == null : value.equals(realmAnyValue.value);
    }

    @Override
    public final int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
