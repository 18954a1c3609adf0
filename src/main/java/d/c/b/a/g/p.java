package d.c.b.a.g;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Success listener registration; it fires only when c() reports success.
 */
public final class p<TResult> implements s<TResult> {
    public final Executor a;
    @GuardedBy("mLock")
    public d_2<? super TResult> c;
    public final Object b = new Object();

    public p(Executor executor, d_2<? super TResult> listener) {
        this.a = executor;
        this.c = listener;
    }

    @Override // d.c.b.a.g.s
    public final void a(f<TResult> task) {
        if (task.c()) {
            // An already cleared listener skips the executor hop altogether.
            synchronized (this.b) {
                if (this.c == null) {
                    return;
                }
            }
            this.a.execute(new q(this, task));
        }
    }
}
