/*
 * A fit-to-view base transform is rebuilt from the drawable and view size on every applyMatrix,
 * and a user transform holds what gestures change. Pinch and double tap both go through zoomTo,
 * which clamps the scale, while pans move userMatrix directly. After every change, applyMatrix
 * adds a correcting translation to userMatrix and sets the combined matrix on the view, so the
 * correction carries into the next gesture.
 */
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted and centred. A pinch zooms between 1x and
 * MAX_ZOOM, a drag pans a zoomed picture, and a double tap zooms in, or back to 1x when zoomed.
 */
public class ImageViewTouch extends ImageView {
	public static final float MAX_ZOOM = 4f;
	public static final float DOUBLE_TAP_ZOOM = 2f;
	static final long ZOOM_DURATION = 200;

	/** Fits the picture into the view; userMatrix holds the zoom and pan on top of it. */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final Easing easing = new CubicEasing();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ImageViewTouch( Context context, AttributeSet attrs ) {
		super( context, attrs );
		setScaleType( ScaleType.MATRIX );
		scaleDetector = new ScaleGestureDetector( context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale( ScaleGestureDetector detector ) {
				// getScaleFactor is the change since the last event, so multiplying it into the
				// current scale gives the new total. At 2x, a factor of 1.5 asks for 3x.
				zoomTo( getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY() );
				return true;
			}
		} );
		gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
				if( getScale() > 1f ) {
					// distanceX and distanceY are the previous position minus the current one, so
					// they are negated to move the picture with the finger. At 1x a drag does
					// nothing.
					userMatrix.postTranslate( -distanceX, -distanceY );
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap( MotionEvent e ) {
				zoomAnimated( getScale() > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY() );
				return true;
			}
		} );
	}

	@Override
	public void setImageDrawable( Drawable drawable ) {
		super.setImageDrawable( drawable );
		// A new picture starts unzoomed and unpanned.
		userMatrix.reset();
		applyMatrix();
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		applyMatrix();
	}

	/** The zoom over the fitted picture, 1 when not zoomed. */
	public float getScale() {
		float[] values = new float[9];
		userMatrix.getValues( values );
		// userMatrix only ever gets uniform scales and translations, so MSCALE_X alone is the
		// zoom.
		return values[Matrix.MSCALE_X];
	}

	/** Zooms to the scale, kept within 1 .. MAX_ZOOM, around the point (cx, cy). */
	public void zoomTo( float scale, float cx, float cy ) {
		scale = Math.max( 1f, Math.min( MAX_ZOOM, scale ) );
		// postScale multiplies, so the factor is the target divided by the current scale. Going
		// from 3x to a clamped 4x gives 4/3; pinching further at 4x gives 1, so nothing changes.
		float factor = scale / getScale();
		userMatrix.postScale( factor, factor, cx, cy );
		applyMatrix();
	}

	private void zoomAnimated( final float target, final float cx, final float cy ) {
		final float from = getScale();
		final long startTime = SystemClock.uptimeMillis();
		post( new Runnable() {
			@Override
			public void run() {
				// Elapsed time is capped at ZOOM_DURATION, so the last step passes exactly 200 ms
				// to the easing and then stops re-posting. Steps run about every 10 ms on the
				// view's message queue.
				long time = Math.min( ZOOM_DURATION, SystemClock.uptimeMillis() - startTime );
				zoomTo( (float) easing.easeOut( time, from, target - from, ZOOM_DURATION ), cx, cy );
				if( time < ZOOM_DURATION ) {
					postDelayed( this, 10 );
				}
			}
		} );
	}

	/** Sets the image matrix, keeping a zoomed picture over the view with no gap at its edges. */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if( drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ) {
			return;
		}
		RectF view = new RectF( 0, 0, getWidth(), getHeight() );
		baseMatrix.setRectToRect( new RectF( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() ), view,
				Matrix.ScaleToFit.CENTER );
		Matrix matrix = new Matrix( baseMatrix );
		matrix.postConcat( userMatrix );
		RectF rect = new RectF( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() );
		// Maps the picture's bounds through the base transform and then the user transform, to
		// find where the picture now lies on screen.
		matrix.mapRect( rect );
		userMatrix.postTranslate( shift( rect.left, rect.right, view.right ), shift( rect.top, rect.bottom, view.bottom ) );
		matrix.set( baseMatrix );
		matrix.postConcat( userMatrix );
		setImageMatrix( matrix );
	}

	/** The move that centres a picture smaller than the view, or closes a gap at either edge. */
	private static float shift( float start, float end, float size ) {
		if( end - start <= size ) {
			// Moves the start to (size - width) / 2. Start 10, end 50 and size 100 give 20, which
			// moves the picture to 30..70.
			return ( size - end - start ) / 2f;
		}
		if( start > 0 ) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		// The scale detector always sees the event. The gesture detector is skipped during a pinch
		// so that two fingers aren't also read as a pan.
		scaleDetector.onTouchEvent( event );
		if( !scaleDetector.isInProgress() ) {
			gestureDetector.onTouchEvent( event );
		}
		return true;
	}
}
