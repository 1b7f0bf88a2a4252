// A do-nothing stand-in for the analytics SDK's internals (Flurry): the device information that
// DPApp's inlined Flurry set-up hands to the SDK's modules. Every item is empty.
package g.c.b;

public final class o4 {
    private static final o4 INSTANCE = new o4();

    public Object a, b, c, d, e, f, g, h, i, j, k, l, m, n, o;

    private o4() {
    }

    public static o4 a() {
        return INSTANCE;
    }
}
