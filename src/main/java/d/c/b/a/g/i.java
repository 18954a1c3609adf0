package d.c.b.a.g;

import java.util.concurrent.CountDownLatch;

/**
 * Counts the latch down once on completion or failure, so a waiter can block until either happens.
 */
public final class i implements b_2, c_2, d_2 {
    public final CountDownLatch a = new CountDownLatch(1);

    public i() {
    }

    public i(w runnable) {
    }

    /**
     * The exception is ignored; only the fact that the task ended matters here.
     */
    @Override // d.c.b.a.g.c_2
    public final void a(Exception exception) {
        this.a.countDown();
    }
}
