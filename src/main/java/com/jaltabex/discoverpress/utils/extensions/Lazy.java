/*
 * Read-only property delegate that runs the initializer on the first read and returns the cached
 * result afterwards. The EMPTY singleton marks the not-yet-computed state, so a null result is
 * cached like any other value and is not recomputed.
 */
package com.jaltabex.discoverpress.utils.extensions;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public class Lazy<T, V> implements ReadOnlyProperty<T, V> {

    public final Function2<T, KProperty<?>, V> initializer;
    public Object value;

    public static final class EMPTY {

        public final static EMPTY INSTANCE = new EMPTY();

        private EMPTY() {
        }
    }

    public final Object getValue() {
        return value;
    }

    /**
     * Storing EMPTY here makes the next getValue rerun the initializer; LazyResettable relies on
     * this.
     */
    public final void setValue(Object obj) {
        value = obj;
    }

    public Lazy(Function2<? super T, ? super KProperty<?>, ? extends V> function2) {
        Intrinsics.checkNotNullParameter(function2, "initializer");

        this.initializer = (Function2<T, KProperty<?>, V>) (Function2) function2;
        this.value = EMPTY.INSTANCE;
    }

    @Override
    public V getValue(T t, KProperty<?> kProperty) {
        Intrinsics.checkNotNullParameter(kProperty, "property");

        if (Intrinsics.areEqual(value, EMPTY.INSTANCE)) {
            value = this.initializer.invoke(t, kProperty);
        }
        return (V) value;
    }
}
