/*
 * Asks a PageProvider to fill a single reused CurlPage whenever the index or the view size
 * changes. onDraw paints that page offset by the current drag. On release, the drag steps the
 * index by one only if it passed the touch slop.
 */
package fi.norvotra.curl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Page-turn view. The OpenGL curl renderer is not rebuilt here: this is a plain View that draws
 * the current page's front on a Canvas, while its paging is real. A horizontal drag moves the page
 * with the finger; released to the left it turns to the next page, to the right to the previous.
 */
public class CurlView extends View {

	public interface PageProvider {
		int getPageCount();

		void updatePage(CurlPage page, int width, int height, int index);
	}

	private PageProvider pageProvider;
	private int currentIndex;
	private final CurlPage page = new CurlPage();
	private final int touchSlop;
	private float downX;
	private float dragX;

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageProvider(PageProvider pageProvider) {
		this.pageProvider = pageProvider;
		invalidate();
	}

	/** Index 0 is the first page; the index is kept within 0 .. page count - 1. */
	public void setCurrentIndex(int index) {
		// With 10 pages, 12 becomes 9 and -3 becomes 0. With no provider, only the lower bound
		// applies. With 0 pages, min gives -1, which max lifts to 0.
		currentIndex = pageProvider == null ? Math.max(0, index)
				: Math.max(0, Math.min(index, pageProvider.getPageCount() - 1));
		updatePage();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// An index set before layout can't be drawn yet, so this runs the pending update once a
		// width and height exist.
		updatePage();
	}

	private void updatePage() {
		if (pageProvider == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Resetting first keeps the previous page out of any side the provider doesn't fill.
		page.reset();
		pageProvider.updatePage(page, getWidth(), getHeight(), currentIndex);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageProvider == null) {
			return;
		}
		canvas.translate(dragX, 0);
		Bitmap texture = page.getTexture(CurlPage.SIDE_FRONT);
		if (texture != null) {
			canvas.drawBitmap(texture, null, new Rect(0, 0, getWidth(), getHeight()), null);
		} else {
			canvas.drawColor(page.getColor(CurlPage.SIDE_FRONT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pageProvider == null) {
			// Returning false lets touch events go elsewhere until a provider is set.
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				dragX = event.getX() - downX;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				float distance = event.getX() - downX;
				// With a touch slop of 16 px, a release 100 px left of the start turns forward,
				// while one 10 px off keeps the page. At either end the index doesn't move.
				if (distance < -touchSlop && currentIndex + 1 < pageProvider.getPageCount()) {
					setCurrentIndex(currentIndex + 1);
				} else if (distance > touchSlop && currentIndex > 0) {
					setCurrentIndex(currentIndex - 1);
				}
				// falls through: the page goes back under the finger's start
			case MotionEvent.ACTION_CANCEL:
				dragX = 0;
				invalidate();
				break;
		}
		// Returning true for ACTION_DOWN is what makes Android deliver the rest of the gesture to
		// this view.
		return true;
	}
}
