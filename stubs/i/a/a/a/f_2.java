// A do-nothing stand-in for the crash reporter (Fabric): the start-up call Fabric.with(context,
// kits...) that DPApp makes. It registers nothing.
package i.a.a.a;

import android.content.Context;

public final class f_2 {
    private f_2() {
    }

    public static void a(Context context, Object... kits) {
    }
}
