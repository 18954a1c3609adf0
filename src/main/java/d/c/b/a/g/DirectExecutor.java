/*
 * Executor that runs each Runnable at once on the calling thread.
 */
package d.c.b.a.g;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
