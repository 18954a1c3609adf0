/*
 * Marker type with no methods; l casts such listeners to i.
 */
package d.c.b.a.g;

public interface OnCompleteListener {
}
