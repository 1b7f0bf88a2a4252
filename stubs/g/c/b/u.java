// A do-nothing stand-in for the analytics SDK's internals (Flurry): the location module that
// DPApp's inlined Flurry set-up turns off.
package g.c.b;

public final class u {
    /** Location reporting on or off. */
    public boolean o;

    u() {
    }

    /** Takes one item of device information. */
    public void a(Object info) {
    }

    /** Queues a task: the stand-in drops it. */
    public void c(Runnable task) {
    }
}
