/*
 * Continuation registration: when a(task) fires, it hands a k built from this and the task to
 * executor a, and that k applies continuation b and then completes c with the result, the
 * exception or cancellation.
 */
package d.c.b.a.g;

import d.c.b.a.e.a.ki1;

import java.util.concurrent.Executor;

public final class j<TResult, TContinuationResult> implements s<TResult> {
    public final ki1<TResult, TContinuationResult> b;
    public final Executor a;
    public final u<TContinuationResult> c;

    public j(Executor executor, ki1<TResult, TContinuationResult> continuation, u<TContinuationResult> task) {
        this.a = executor;
        this.b = continuation;
        this.c = task;
    }

    @Override // d.c.b.a.g.s
    public final void a(Task<TResult> task) {
        this.a.execute(new k(this, task));
    }
}
