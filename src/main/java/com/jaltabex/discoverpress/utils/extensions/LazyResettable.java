package com.jaltabex.discoverpress.utils.extensions;

import k.d0.h_2;
import k.y.b.p_2;
import k.y.c.l_2;

public final class LazyResettable<T, V> extends Lazy<T, V> {

    public LazyResettable(p_2<? super T, ? super h_2<?>, ? extends V> function2) {
        super(function2);
        l_2.c(function2, "initializer");
    }

    @Override
    public V getValue(T t, h_2<?> kProperty) {
        l_2.c(kProperty, "property");

        // Registers on every read so a reset of the target can reach this lazy. The registry's set
        // ignores repeats.
        KotterknifeRegistry.INSTANCE.register(t, this);

        return super.getValue(t, kProperty);
    }

    /**
     * The next getValue reruns the initializer.
     */
    public final void reset() {
        setValue(EMPTY.INSTANCE);
    }
}
