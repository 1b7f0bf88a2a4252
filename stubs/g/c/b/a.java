// A do-nothing stand-in for the analytics SDK's internals (Flurry): the agent that DPApp's inlined
// Flurry set-up configures. Its set-up steps are queued through c(...), which runs nothing.
package g.c.b;

import android.content.Context;

import g.c.a.e_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class a {
    /** Set by DPApp once the set-up has run. */
    public static final AtomicBoolean o = new AtomicBoolean(false);
    private static final a INSTANCE = new a();

    /** The extra modules. */
    public List<e_2> n;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    /** Queues a set-up step: the stand-in drops it. */
    public void c(Runnable step) {
    }

    /** Step: continue-session delay. */
    public static final class b implements Runnable {
        public b(a agent, long continueSessionMillis, Object unused) {
        }

        @Override
        public void run() {
        }
    }

    /** Step: initialise with the context and the extra modules. */
    public static final class d implements Runnable {
        public d(a agent, Context context, List<e_2> modules) {
        }

        @Override
        public void run() {
        }
    }

    /** Step: register the context. */
    public static final class f implements Runnable {
        public f(a agent, int unused, Context context) {
        }

        @Override
        public void run() {
        }
    }

    /** Step: a boolean setting. */
    public static final class g implements Runnable {
        public g(a agent, boolean value) {
        }

        @Override
        public void run() {
        }
    }

    /** Step: crash capture and a second boolean setting. */
    public static final class h implements Runnable {
        public h(a agent, boolean captureCrashes, boolean value) {
        }

        @Override
        public void run() {
        }
    }
}
