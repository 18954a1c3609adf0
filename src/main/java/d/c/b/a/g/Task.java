package d.c.b.a.g;

/**
 * Read-only view of a task's outcome.
 */
public abstract class f<TResult> {
    // failure cause of the task
    public abstract Exception a();

    // result of the task
    public abstract TResult b();

    // whether the task completed successfully
    public abstract boolean c();
}
