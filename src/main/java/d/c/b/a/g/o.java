/*
 * Failure registration: a(task) fires only when the task is neither successful nor canceled, so a
 * canceled task never reaches the failure listener. It checks listener c under lock b and returns
 * if it is null, then posts an n to executor a outside the lock; n checks c again under the same
 * lock when it runs.
 */
package d.c.b.a.g;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class o<TResult> implements s<TResult> {
    public final Executor a;
    @GuardedBy("mLock")
    public OnFailureListener c;
    public final Object b = new Object();

    public o(Executor executor, OnFailureListener listener) {
        this.a = executor;
        this.c = listener;
    }

    @Override // d.c.b.a.g.s
    public final void a(Task<TResult> task) {
        if (!task.isSuccessful() && !((u) task).canceled) {
            synchronized (this.b) {
                if (this.c == null) {
                    return;
                }
            }
            this.a.execute(new n(this, task));
        }
    }
}
