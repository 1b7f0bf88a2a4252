// A do-nothing stand-in for the analytics SDK's internals (Flurry): the SDK's logger, whose
// switch and level DPApp's inlined Flurry set-up writes. It logs nothing.
package g.c.b;

public final class e1 {
    /** Logging on or off. */
    public static boolean a;
    /** Log level. */
    public static int b;

    private e1() {
    }

    public static void a(int level, String tag, String message) {
    }
}
