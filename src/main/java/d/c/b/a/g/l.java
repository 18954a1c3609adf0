/*
 * Runnable that m posts on cancellation; holding m's lock b, it opens the latch of m's listener,
 * cast to i, when that listener is set.
 */
package d.c.b.a.g;

public final class l implements Runnable {
    public final m b;

    public l(m owner) {
        this.b = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.b.b) {
            OnCompleteListener listener = this.b.c;
            if (listener != null) {
                ((i) listener).a.countDown();
            }
        }
    }
}
