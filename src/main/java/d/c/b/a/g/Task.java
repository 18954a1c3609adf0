package d.c.b.a.g;

/**
 * Read-only view of a task's outcome.
 */
public abstract class Task<TResult> {
    // failure cause of the task
    public abstract Exception getException();

    // result of the task
    public abstract TResult getResult();

    // whether the task completed successfully
    public abstract boolean isSuccessful();
}
