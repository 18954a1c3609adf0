/*
 * Unchecked wrapper around a cause; k unwraps an Exception cause.
 */
package d.c.b.a.g;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
