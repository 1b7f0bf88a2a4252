package com.jaltabex.discoverpress.utils.extensions;

import k.a0.a;
import k.d0.h_2;
import k.y.b.p_2;
import k.y.c.l_2;

public class Lazy<T, V> implements a<T, V> {

    public final p_2<T, h_2<?>, V> initializer;
    public Object value;

    /**
     * Sentinel for a value not yet computed. The private constructor keeps INSTANCE the only one.
     */
    public static final class EMPTY {

        public final static EMPTY INSTANCE = new EMPTY();

        private EMPTY() {
        }
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object obj) {
        value = obj;
    }

    public Lazy(p_2<? super T, ? super h_2<?>, ? extends V> function2) {
        l_2.c(function2, "initializer");

        this.initializer = (p_2<T, h_2<?>, V>) (p_2) function2;
        this.value = EMPTY.INSTANCE;
    }

    @Override
    public V getValue(T t, h_2<?> kProperty) {
        l_2.c(kProperty, "property");

        // The initializer runs on the first read, and again only after value is set back to EMPTY.
        if (l_2.a(value, EMPTY.INSTANCE)) {
            value = this.initializer.invoke(t, kProperty);
        }
        return (V) value;
    }
}
