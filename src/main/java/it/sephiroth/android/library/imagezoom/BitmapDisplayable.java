package it.sephiroth.android.library.imagezoom;

/**
 * Marks a drawable that is backed by a bitmap. It declares no members of its own.
 */
public interface BitmapDisplayable extends Displayable {

}
