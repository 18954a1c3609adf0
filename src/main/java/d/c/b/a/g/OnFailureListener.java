package d.c.b.a.g;

/**
 * Failure listener, given the exception a task failed with.
 */
public interface c_2 {
    void a(Exception exception);
}
