// Stand-in: the task implementation of play-services-tasks (package-private, obfuscated), which
// cannot be had as d.c.b.a.g.u. Only the members that g, k, m, o and w use.
package d.c.b.a.g;

import java.util.concurrent.CancellationException;

import javax.annotation.concurrent.GuardedBy;

public final class u<TResult> extends f<TResult> {
    public final Object a_4 = new Object();
    // listeners told once the task is done
    public final r<TResult> b = new r<>();
    @GuardedBy("a_4")
    public boolean c;
    @GuardedBy("a_4")
    public volatile boolean d_4;
    @GuardedBy("a_4")
    public TResult result;
    @GuardedBy("a_4")
    public Exception exception;

    @Override
    public final Exception a() {
        synchronized (this.a_4) {
            return this.exception;
        }
    }

    // throws when the task is not done, was cancelled, or failed (wrapped in e)
    @Override
    public final TResult b() {
        synchronized (this.a_4) {
            if (!this.c) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.d_4) {
                throw new CancellationException("Task is already canceled.");
            }
            if (this.exception != null) {
                throw new e(this.exception);
            }
            return this.result;
        }
    }

    @Override
    public final boolean c() {
        synchronized (this.a_4) {
            return this.c && !this.d_4 && this.exception == null;
        }
    }

    // fails the task
    public final void d(Exception exception) {
        if (exception == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (this.a_4) {
            if (this.c) {
                throw new IllegalStateException("Task is already complete");
            }
            this.c = true;
            this.exception = exception;
        }
        this.b.a(this);
    }

    // completes the task with a result
    public final void e(TResult result) {
        synchronized (this.a_4) {
            if (this.c) {
                throw new IllegalStateException("Task is already complete");
            }
            this.c = true;
            this.result = result;
        }
        this.b.a(this);
    }
}
