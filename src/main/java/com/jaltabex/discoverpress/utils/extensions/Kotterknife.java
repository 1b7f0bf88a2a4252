package com.jaltabex.discoverpress.utils.extensions;

import kotlin.jvm.internal.Intrinsics;

public final class Kotterknife {

    public final static Kotterknife INSTANCE = new Kotterknife();

    /**
     * Clears every resettable lazy registered for target, so each recomputes on its next read.
     */
    public final void reset(Object target) {
        Intrinsics.checkNotNullParameter(target, "target");

        KotterknifeRegistry.INSTANCE.reset(target);
    }
}
