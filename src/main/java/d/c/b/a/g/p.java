/*
 * On a successful task, a(task) checks listener c under lock b and returns at once if it is null;
 * otherwise it posts a q to executor a after releasing the lock. q takes lock b again and checks c
 * once more, so a listener that is null by the time q runs is never called, even with a delayed
 * executor.
 */
package d.c.b.a.g;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Success listener registration; it fires only when isSuccessful() reports success.
 */
public final class p<TResult> implements s<TResult> {
    public final Executor a;
    @GuardedBy("mLock")
    public OnSuccessListener<? super TResult> c;
    public final Object b = new Object();

    public p(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.a = executor;
        this.c = listener;
    }

    @Override // d.c.b.a.g.s
    public final void a(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.b) {
                if (this.c == null) {
                    return;
                }
            }
            this.a.execute(new q(this, task));
        }
    }
}
