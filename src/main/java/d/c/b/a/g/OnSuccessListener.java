/*
 * Marker type with no methods; q casts such listeners to i.
 */
package d.c.b.a.g;

public interface OnSuccessListener<TResult> {
}
