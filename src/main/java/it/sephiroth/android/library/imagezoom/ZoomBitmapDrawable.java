/*
 * A Drawable that draws its bitmap unscaled at the canvas origin. Width and height are read once
 * in the constructor and serve as both intrinsic and minimum size. Alpha and color filter changes
 * go to the shared Paint, which is set up for dithering and bitmap filtering.
 */
package it.sephiroth.android.library.imagezoom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Simple Drawable backed by a Bitmap, implements BitmapDisplayable interface
 * 
 */
public class ZoomBitmapDrawable extends Drawable implements BitmapDisplayable {

	protected Bitmap bitmap;
	protected int height, width;
	protected Paint paint;

	public ZoomBitmapDrawable( Bitmap bitmap ) {
		this.bitmap = bitmap;

		if( null != this.bitmap ) {
			width = this.bitmap.getWidth();
			height = this.bitmap.getHeight();
		} else {
			// A null bitmap gives a 0x0 drawable, and draw then paints nothing.
			width = height = 0;
		}

		paint = new Paint();
		paint.setDither( true );
		paint.setFilterBitmap( true );
	}

	@Override
	public void draw( Canvas canvas ) {
		// A bitmap recycled after construction is skipped silently, while the cached size still
		// reports its old dimensions.
		if( null != this.bitmap && !this.bitmap.isRecycled() ) {
			canvas.drawBitmap( this.bitmap, 0, 0, paint );
		}
	}

	@Override
	public int getIntrinsicHeight() {
		return this.height;
	}

	@Override
	public int getIntrinsicWidth() {
		return this.width;
	}

	@Override
	public int getMinimumHeight() {
		return this.height;
	}

	@Override
	public int getMinimumWidth() {
		return this.width;
	}

	@Override
	public void setAlpha( int alpha ) {
		paint.setAlpha( alpha );
	}

	@Override
	public void setColorFilter( ColorFilter cf ) {
		paint.setColorFilter( cf );
	}

	@Override
	public int getOpacity() {
		// Reports TRANSLUCENT in every case, whatever the bitmap's actual alpha.
		return PixelFormat.TRANSLUCENT;
	}

}
