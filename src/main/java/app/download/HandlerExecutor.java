/*
 * Runs download work on a fixed thread pool and notifies an Android Handler once the pool has shut
 * down and emptied its queue.
 */
package app.download;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HandlerExecutor extends ThreadPoolExecutor {

    public final Handler handler;

    public HandlerExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, Handler handler, DefaultConstructorMarker defaultConstructorMarker) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue);
        this.handler = handler;
    }

    /** The download services' pool: two threads and an unbounded queue, the handler told when all is done. */
    public static HandlerExecutor create(Handler handler) {
        return new HandlerExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), handler, null);
    }

    /**
     * The pool calls terminated() once, after shutdown() and after every queued task has finished.
     * The empty message, with what set to 0, carries that notice to the handler's thread, so it
     * never arrives while work is still pending.
     */
    @Override
    public void terminated() {
        super.terminated();
        this.handler.sendEmptyMessage(0);
    }
}
