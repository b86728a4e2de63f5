/*
 * Stores each side's texture and colour in three-slot arrays indexed directly by SIDE_FRONT and
 * SIDE_BACK, so slot 0 goes unused. Any side value outside 0 to 2 throws
 * ArrayIndexOutOfBoundsException.
 */
package fi.norvotra.curl;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The two sides of a page: each has a texture, or else a plain colour.
 */
public class CurlPage {
	public static final int SIDE_FRONT = 1;
	public static final int SIDE_BACK = 2;

	private final Bitmap[] textures = new Bitmap[3];
	private final int[] colors = { 0, Color.WHITE, Color.WHITE };

	public void setTexture(Bitmap texture, int side) {
		textures[side] = texture;
	}

	public void setColor(int color, int side) {
		colors[side] = color;
	}

	public Bitmap getTexture(int side) {
		return textures[side];
	}

	public int getColor(int side) {
		return colors[side];
	}

	/**
	 * Both sides go back to no texture and white; slot 0 is left untouched.
	 */
	void reset() {
		textures[SIDE_FRONT] = textures[SIDE_BACK] = null;
		colors[SIDE_FRONT] = colors[SIDE_BACK] = Color.WHITE;
	}
}
