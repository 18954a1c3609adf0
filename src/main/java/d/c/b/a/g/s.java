/*
 * Single-method callback that r polls from its queue and calls with the task.
 */
package d.c.b.a.g;

public interface s<TResult> {
    void a(Task<TResult> task);
}
