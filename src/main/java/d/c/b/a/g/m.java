/*
 * Cancellation registration: a(task) acts only when the task's canceled flag is set and listener c
 * is non-null, then posts an l to executor a. The null check reads c under lock b, and l takes
 * that lock again when it runs, so c is checked once more then.
 */
package d.c.b.a.g;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class m<TResult> implements s<TResult> {
    public final Executor a;
    @GuardedBy("mLock")
    public OnCompleteListener c;
    public final Object b = new Object();

    public m(Executor executor, OnCompleteListener listener) {
        this.a = executor;
        this.c = listener;
    }

    @Override // d.c.b.a.g.s
    public final void a(Task<TResult> task) {
        if (((u) task).canceled) {
            synchronized (this.b) {
                if (this.c == null) {
                    return;
                }
            }
            this.a.execute(new l(this));
        }
    }
}
