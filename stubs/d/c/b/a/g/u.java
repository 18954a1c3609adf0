// Stand-in: the task implementation of play-services-tasks (package-private, obfuscated), which
// cannot be had as d.c.b.a.g.u. Only the members that TaskCompletionSource, k, m, o and
// CallableRunnable use.
package d.c.b.a.g;

import java.util.concurrent.CancellationException;

import javax.annotation.concurrent.GuardedBy;

public final class u<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    // listeners told once the task is done
    public final r<TResult> b = new r<>();
    @GuardedBy("lock")
    public boolean complete;
    @GuardedBy("lock")
    public volatile boolean canceled;
    @GuardedBy("lock")
    public TResult result;
    @GuardedBy("lock")
    public Exception exception;

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    // throws when the task is not done, was cancelled, or failed (wrapped in
    // RuntimeExecutionException)
    @Override
    public final TResult getResult() {
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (this.exception != null) {
                throw new RuntimeExecutionException(this.exception);
            }
            return this.result;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            return this.complete && !this.canceled && this.exception == null;
        }
    }

    // fails the task
    public final void d(Exception exception) {
        if (exception == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.exception = exception;
        }
        this.b.a(this);
    }

    // completes the task with a result
    public final void e(TResult result) {
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
        }
        this.b.a(this);
    }
}
