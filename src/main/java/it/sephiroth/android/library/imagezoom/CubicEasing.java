/*
 * Cubic easing curves in which endValue is the total change added to startValue, not the final
 * position.
 */
package it.sephiroth.android.library.imagezoom;

public class CubicEasing implements Easing {

	@Override
	public double easeInOut( double time, double startValue, double endValue, double duration ) {
		// t runs from 0 to 2 over the duration and the curve turns at 1. At time equal to
		// duration, t becomes 0 after subtracting 2, so the result is startValue + endValue.
		double t = time / ( duration / 2.0d );
		double result;

		if( t < 1d ) {
			result = endValue / 2d * t * t * t + startValue;
		} else {
			t -= 2d;
			result = endValue / 2d * ( t * t * t + 2d ) + startValue;
		}
		return result;
	}

	@Override
	public double easeOut( double time, double startValue, double endValue, double duration ) {
		double t = ( time / duration ) - 1d;
		return endValue * ( t * t * t + 1d ) + startValue;
	}

}
