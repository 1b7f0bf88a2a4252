/*
 * Tracks resettable lazy values per owning object so all of an owner's cached values can be
 * cleared at once. LazyResettable registers itself on each read, and reset empties every lazy in
 * the owner's set so its next read recomputes. The owner map and each set both use weak keys, so
 * entries do not keep owners or lazies alive.
 */
package com.jaltabex.discoverpress.utils.extensions;

import java.util.Collection;
import java.util.Collections;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class KotterknifeRegistry {
    public final static KotterknifeRegistry INSTANCE = new KotterknifeRegistry();
    public static final WeakHashMap<Object, Collection<LazyResettable<?, ?>>> lazyMap = new WeakHashMap<>();

    public final boolean register(Object target, LazyResettable<?, ?> lazy) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(lazy, "lazy");

        Collection<LazyResettable<?, ?>> collection = lazyMap.get(target);
        if (collection == null) {
            collection = Collections.newSetFromMap(new WeakHashMap<>());
            lazyMap.put(target, collection);
        }
        // A lazy already in the set is not added twice; add then returns false.
        return collection.add(lazy);
    }

    public final Unit reset(Object target) {
        Intrinsics.checkNotNullParameter(target, "target");

        Collection<LazyResettable<?, ?>> collection = lazyMap.get(target);
        if (collection == null) {
            // Returns null rather than Unit when the target never registered anything.
            return null;
        } else {
            for (LazyResettable resetable : collection) {
                resetable.reset();
            }
            return Unit.INSTANCE;
        }
    }
}
