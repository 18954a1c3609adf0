package d.c.b.a.g;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class r<TResult> {
    @GuardedBy("mLock")
    public boolean c;
    @GuardedBy("mLock")
    public Queue<s<TResult>> b;
    public final Object a = new Object();

    public final void b(s<TResult> listener) {
        synchronized (this.a) {
            if (this.b == null) {
                this.b = new ArrayDeque();
            }
            this.b.add(listener);
        }
    }

    public final void a(Task<TResult> task) {
        synchronized (this.a) {
            if (this.b == null || this.c) {
                return;
            }
            this.c = true;
        }
        while (true) {
            s<TResult> listener;
            synchronized (this.a) {
                listener = this.b.poll();
                if (listener == null) {
                    this.c = false;
                    return;
                }
            }
            listener.a(task);
        }
    }
}
