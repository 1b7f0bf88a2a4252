// A do-nothing stand-in for the analytics SDK's internals (Flurry): a start-up hook that DPApp's
// inlined Flurry set-up calls.
package g.c.b;

public final class c2 {
    private c2() {
    }

    public static void a() {
    }
}
