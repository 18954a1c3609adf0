/*
 * Runnable that p posts for successful tasks; holding p's lock b, it reads the task's result, then
 * opens the latch of the listener, cast to i.
 */
package d.c.b.a.g;

public final class q implements Runnable {
    public final p c;
    public final Task b;

    public q(p owner, Task task) {
        this.c = owner;
        this.b = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.c.b) {
            OnSuccessListener listener = this.c.c;
            if (listener != null) {
                this.b.getResult();
                ((i) listener).a.countDown();
            }
        }
    }
}
