// A do-nothing stand-in for the analytics SDK's internals (Flurry): the task that DPApp's inlined
// Flurry set-up queues on the location module.
package g.c.b;

public final class v implements Runnable {
    public v(u locationModule) {
    }

    @Override
    public void run() {
    }
}
