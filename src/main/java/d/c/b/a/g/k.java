package d.c.b.a.g;

/**
 * Runs a continuation for one finished source task and settles the continuation task from its
 * outcome.
 */
public final class k implements Runnable {
    public final j c;
    public final Task b;

    public k(j owner, Task task) {
        this.c = owner;
        this.b = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // a canceled source task cancels the continuation task
        if (((u) this.b).canceled) {
            u continuationTask = this.c.c;
            // Checking and setting complete under the lock lets only one caller mark the task done; a
            // task already done is left unchanged.
            synchronized (continuationTask.lock) {
                if (!continuationTask.complete) {
                    continuationTask.complete = true;
                    continuationTask.canceled = true;
                } else {
                    return;
                }
            }
            // Listeners are notified outside the lock so their callbacks cannot deadlock against
            // it.
            continuationTask.b.a(continuationTask);
            return;
        }
        Object result;
        try {
            result = this.c.b.a(this.b);
        } catch (RuntimeExecutionException exception) {
            if (exception.getCause() instanceof Exception) {
                this.c.c.d((Exception) exception.getCause());
            } else {
                this.c.c.d(exception);
            }
            return;
        } catch (Exception exception) {
            this.c.c.d(exception);
            return;
        }
        // Reached only when the continuation returned without throwing; a null result is passed on
        // as is.
        this.c.c.e(result);
    }
}
