package d.c.b.a.g;

/**
 * Unchecked wrapper; k unwraps its cause so the continuation task fails with the original
 * exception.
 */
public class e extends RuntimeException {
    public e(Throwable cause) {
        super(cause);
    }
}
