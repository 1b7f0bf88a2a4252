// A do-nothing stand-in for the analytics SDK's internals (Flurry): the API key settings that
// DPApp's inlined Flurry set-up writes.
package g.c.b;

public final class s0 {
    private static final s0 INSTANCE = new s0();

    /** The API key in use. */
    public String a;
    /** The API key given at set-up. */
    public String b;

    private s0() {
    }

    public static s0 b() {
        return INSTANCE;
    }
}
