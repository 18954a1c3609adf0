/*
 * Holds one u, created with the source and kept in a.
 */
package d.c.b.a.g;

public class TaskCompletionSource<TResult> {
    public final u<TResult> a = new u<>();
}
