/*
 * Callback that n calls with a failed, uncanceled task's exception.
 */
package d.c.b.a.g;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
