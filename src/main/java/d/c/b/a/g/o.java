package d.c.b.a.g;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Failure listener registration; it fires only for tasks that neither succeeded nor were canceled.
 */
public final class o<TResult> implements s<TResult> {
    public final Executor a;
    @GuardedBy("mLock")
    public c_2 c;
    public final Object b = new Object();

    public o(Executor executor, c_2 listener) {
        this.a = executor;
        this.c = listener;
    }

    @Override // d.c.b.a.g.s
    public final void a(f<TResult> task) {
        // Cancellation is kept apart from failure, so a canceled task never reaches the failure
        // listener.
        if (!task.c() && !((u) task).d_4) {
            synchronized (this.b) {
                if (this.c == null) {
                    return;
                }
            }
            // The listener is checked again inside n, since it may be cleared after this check.
            this.a.execute(new n(this, task));
        }
    }
}
