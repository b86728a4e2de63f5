package it.sephiroth.android.library.imagezoom;

/**
 * Easing curves over time from 0 to duration. CubicEasing treats endValue as a change, not a
 * target.
 */
public interface Easing {
	
	/**
	 * Calculate the next value on ease-in-out
	 * 
	 * @param time Current time
	 * @param startValue Start value
	 * @param endValue End Value
	 * @param duration Duration
	 * @return The next value
	 */
	double easeInOut( double time, double startValue, double endValue, double duration );
	
	/**
	 * Calculate the next value on ease-out
	 * 
	 * @param time Current time
	 * @param startValue Start value
	 * @param endValue End Value
	 * @param duration Duration
	 * @return The next value
	 */

	double easeOut( double time, double startValue, double endValue, double duration );
}
