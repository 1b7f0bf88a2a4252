/*
 * Lazy delegate that can be cleared: each read registers it under its owner in
 * KotterknifeRegistry, and reset stores EMPTY so the next read reruns the initializer.
 */
package com.jaltabex.discoverpress.utils.extensions;

import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class LazyResettable<T, V> extends Lazy<T, V> {

    public LazyResettable(Function2<? super T, ? super KProperty<?>, ? extends V> function2) {
        super(function2);
        Intrinsics.checkNotNullParameter(function2, "initializer");
    }

    @Override
    public V getValue(T t, KProperty<?> kProperty) {
        Intrinsics.checkNotNullParameter(kProperty, "property");

        // Registering on every read is harmless because the registry's set ignores duplicates.
        KotterknifeRegistry.INSTANCE.register(t, this);

        return super.getValue(t, kProperty);
    }

    public final void reset() {
        setValue(EMPTY.INSTANCE);
    }
}
