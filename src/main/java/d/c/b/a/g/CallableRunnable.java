/*
 * Runs the Callable and passes its value to e on the held u; if the call throws any Exception,
 * that exception goes to d instead.
 */
package d.c.b.a.g;

import java.util.concurrent.Callable;

public final class CallableRunnable implements Runnable {
    public final Callable c;
    public final u b;

    public CallableRunnable(u task, Callable callable) {
        this.b = task;
        this.c = callable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.b.e(this.c.call());
        } catch (Exception exception) {
            this.b.d(exception);
        }
    }
}
