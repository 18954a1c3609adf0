/*
 * Serves as every listener kind, with a one-count latch a that onFailure opens here and that l and
 * q open after casting to i; both constructors only set up the latch.
 */
package d.c.b.a.g;

import java.util.concurrent.CountDownLatch;

public final class i implements OnCompleteListener, OnFailureListener, OnSuccessListener {
    public final CountDownLatch a = new CountDownLatch(1);

    public i() {
    }

    public i(CallableRunnable runnable) {
    }

    @Override // d.c.b.a.g.OnFailureListener
    public final void onFailure(Exception exception) {
        this.a.countDown();
    }
}
