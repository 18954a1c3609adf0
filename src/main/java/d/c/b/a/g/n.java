/*
 * Runnable that o posts for failed tasks; holding o's lock b, it passes the task's getException()
 * to the listener if it is still set.
 */
package d.c.b.a.g;

public final class n implements Runnable {
    public final o c;
    public final Task b;

    public n(o owner, Task task) {
        this.c = owner;
        this.b = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this.c.b) {
            OnFailureListener listener = this.c.c;
            if (listener != null) {
                listener.onFailure(this.b.getException());
            }
        }
    }
}
