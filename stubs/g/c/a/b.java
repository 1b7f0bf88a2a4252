// A do-nothing stand-in for the analytics SDK's internals (Flurry): the SDK's support check that
// DPApp's inlined Flurry set-up starts with. Only the member DPApp calls.
package g.c.a;

public final class b {
    private b() {
    }

    /** Whether the SDK runs on this device: every device the app supports passes. */
    public static boolean a() {
        return true;
    }
}
