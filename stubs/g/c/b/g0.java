// A do-nothing stand-in for the analytics SDK's internals (Flurry): holds the application context
// that DPApp's inlined Flurry set-up stores.
package g.c.b;

import android.content.Context;

public final class g0 {
    public static Context a;

    private g0() {
    }
}
