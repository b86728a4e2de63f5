/*
 * Sets each page's alpha to 1 minus its distance from the centre. Position 0 gives 1, ±0.5 gives
 * 0.5, and ±1 or beyond is clamped to 0.
 */
package app.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades pages with their distance from the centre of the pager.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
