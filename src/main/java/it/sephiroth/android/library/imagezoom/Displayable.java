/*
 * Marker interface with no methods.
 */
package it.sephiroth.android.library.imagezoom;

public interface Displayable {

}
