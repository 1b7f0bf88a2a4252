// A do-nothing stand-in for the analytics SDK's internals (Flurry): the SDK's modules, which
// DPApp's inlined Flurry set-up feeds with device information. They keep nothing.
package g.c.b;

public final class u6 {
    private static final u6 INSTANCE = new u6();

    /** The location module. */
    public final u a = new u();
    public final Module b = new Module(), c = new Module(), d = new Module(), e = new Module(),
            f = new Module(), g = new Module(), h = new Module(), i = new Module(), j = new Module(),
            k = new Module(), l = new Module(), n = new Module(), o = new Module(), p = new Module();

    private u6() {
    }

    public static u6 a() {
        return INSTANCE;
    }

    /** One module of the SDK. */
    public static final class Module {
        /** A flag that DPApp sets on one module. */
        public boolean p;

        Module() {
        }

        /** Takes one item of device information. */
        public void a(Object info) {
        }

        /** Starts the module. */
        public void a() {
        }
    }
}
