package com.jaltabex.discoverpress.utils.extensions;

import k.y.c.l_2;

public final class Kotterknife {

    public final static Kotterknife INSTANCE = new Kotterknife();

    /**
     * Clears every resettable lazy registered for target, so each recomputes on its next read.
     */
    public final void reset(Object target) {
        l_2.c(target, "target");

        KotterknifeRegistry.INSTANCE.reset(target);
    }
}
