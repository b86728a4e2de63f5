/*
 * Shows a book whose pages are JPEG assets in two views: a zoomable image view and a page-curl
 * view. Both load the file baseLink + three-digit page number + ".jpg". The intent extras supply
 * the asset path prefix under "link" and a PageConfig under "obj", whose count sets pageCount. The
 * one-based currentPage is shared state. The prev/next buttons, the jump list and the curl
 * provider all write it, and showPage and renderPage read it through formatPageNumber. The curl
 * view is wired up in a runnable posted 300 ms after onCreate.
 */
package fi.norvotra.curl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sourcesabc.ubqaritotkay.R;

import app.model.PageConfig;

import app.util.AppUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CurlActivity extends Activity implements View.OnClickListener {

	private CurlView curlView;

	/**
	 * One-based number of the page on screen. formatPageNumber turns this value into the asset
	 * file name, so any change to it changes which image both views load next.
	 */
	int currentPage = 1;
	/**
	 * Only a default; onCreate replaces it with bookInfo.count before the list or the curl
	 * provider read it.
	 */
	int pageCount = 60;
	TextView pageCounter;
	String baseLink;
	PageConfig bookInfo;
	boolean listVisible = false;
	ListView pageList;
	ImageViewTouch pageImage;
	/**
	 * showPage flips markFlag once for each new multiple-of-five page. lastMarkedPage keeps a
	 * repeated showPage on the same page, such as 10 then 10 again, from flipping it twice.
	 */
	int lastMarkedPage = -1;
	boolean markFlag = false;

	@Override
	public void onClick(View v) {
		// Every click hides the jump list first, so it stays open only when the click was on the
		// counter, whose case below shows it again.
		if (listVisible) {
			listVisible = false;
			pageList.setVisibility(View.INVISIBLE);
		}
		switch (v.getId()) {
			case R.id.img_pre:
				// Paging wraps around at both ends: with pageCount 60, previous from page 1 goes
				// to 60 and next from 60 goes to 1.
				if (currentPage > 1) {
					currentPage--;
				} else {
					currentPage = pageCount;
				}
				break;
			case R.id.img_next:
				if (currentPage < pageCount) {
					currentPage++;
				} else {
					currentPage = 1;
				}
				break;
			case R.id.img_share:
				AppUtils.shareApp(CurlActivity.this);
				break;
			case R.id.img_star:

				// Tries the market: scheme first; if no activity handles it, the
				// ActivityNotFoundException branch opens the web store page for the same package
				// instead.
				Uri data = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, data);
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
							"http://play.google.com/store/apps/details?id="
									+ getApplicationContext().getPackageName())));
				}
				break;
			case R.id.tv_counter:
				listVisible = true;
				pageList.setVisibility(View.VISIBLE);
				break;
		}
		// Runs after every case, including share and star, so the image and counter are refreshed
		// even when the page did not change.
		showPage();
		pageCounter.setText(currentPage + "");
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_curl);

		// Restores the page number handed over by onRetainNonConfigurationInstance across a
		// configuration change.
		if (getLastNonConfigurationInstance() != null) {
			currentPage = (Integer) getLastNonConfigurationInstance();
		}


		// getExtras() is assumed non-null and to carry a PageConfig under "obj"; without them the
		// calls below throw before any view is set up.
		baseLink = getIntent().getExtras().getString("link");
		bookInfo = (PageConfig) getIntent().getExtras().getSerializable("obj");

		pageCount = bookInfo.count;

		// Init pageimage
		pageImage = (ImageViewTouch) findViewById(R.id.img_zoom);

		// Init page list
		pageList = (ListView) findViewById(R.id.listNum);
		ArrayList<String> pageNums = new ArrayList<String>();
		// Lists every fourth page starting at 1, stopping before pageCount: for 60 pages the
		// entries are 1, 5, 9 … 57, fifteen in all.
		for(int i=1;i<pageCount;i+=4){
			pageNums.add(i + "");
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),
				android.R.layout.simple_list_item_1, android.R.id.text1, pageNums);
		pageList.setAdapter(adapter);
		pageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// The target page is parsed from the row's text rather than taken from its
				// position, which works because every entry is a plain number string.
				String page = ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
				currentPage = Integer.parseInt(page);
				showPage();
				listVisible = false;
				pageList.setVisibility(View.INVISIBLE);
				pageCounter.setText(currentPage + "");
			}
		});

		// showPage can run before pageCounter is assigned below because it does not touch the
		// counter.
		showPage();

		((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.app_name));

		pageCounter = (TextView) findViewById(R.id.tv_counter);
		pageCounter.setOnClickListener(this);

		findViewById(R.id.img_share).setOnClickListener(this);
		findViewById(R.id.img_star).setOnClickListener(this);
		findViewById(R.id.img_next).setOnClickListener(this);
		findViewById(R.id.img_pre).setOnClickListener(this);

		LinearLayout ll_ads = (LinearLayout) findViewById(R.id.ll_ads);
		LinearLayout ll_ads2 = (LinearLayout) findViewById(R.id.ll_ads2);
		LinearLayout ll_ads3 = (LinearLayout) findViewById(R.id.ll_ads3);

		curlView = (CurlView) findViewById(R.id.curl);
		curlView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Screen size is set up before the provider is attached because renderPage sizes
				// its bitmaps from AppUtils.screenWidth and screenHeight.
				AppUtils.initScreenSize(CurlActivity.this);
				curlView.setPageProvider(new BitmapPageProvider(CurlActivity.this));
				// The curl view counts from zero, so a page of 12, for example one restored after
				// rotation, becomes index 11.
				curlView.setCurrentIndex(currentPage - 1);
				pageCounter.setText(currentPage + "");

				curlView.setBackgroundColor(0xFF202830);
			}
		}, 300);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The curl index is zero-based; the one-based page is passed to the next instance and read
		// back in onCreate.
		return curlView.getCurrentIndex() + 1;
	}

	private class BitmapPageProvider implements CurlView.PageProvider {

		Context context;

		public BitmapPageProvider(Context context) {
			this.context = context;
		}

		@Override
		public int getPageCount() {
			return pageCount;
		}

		/**
		 * Records the last multiple-of-five index that updatePage saw, so each such index is
		 * recorded only once in a row.
		 */
		int lastMarkedIndex = -1;

		/**
		 * Draws the current page image, framed and centered, on a bitmap of screen size.
		 * Returns null when the image cannot be loaded.
		 */
		private Bitmap renderPage(int pageWidth, int pageHeight, int page) {
			int width = AppUtils.screenWidth;
			int height = AppUtils.screenHeight;

			Bitmap bitmap = Bitmap.createBitmap(AppUtils.screenWidth, AppUtils.screenHeight, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xFFFFFFFF);
			Canvas canvas = new Canvas(bitmap);
			Drawable d = null;
			try {
				InputStream in = context.getAssets().open(baseLink + formatPageNumber() + ".jpg");
				d = Drawable.createFromStream(in, null);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (d == null) return null;

			// Worked case on a 720x1280 screen with a 600x800 image: the bounds are 7..713 by
			// 7..1273 (706x1266), giving newWidth 686 and newHeight 686*800/600 = 914. That height
			// fits under 1246, so the grey frame spans 7..713 by 173..1107 and the image inside it
			// spans 17..703 by 183..1097.
			Rect bounds = new Rect(7, 7, width - 7, height - 7);
			int newWidth = bounds.width() - 20;
			int newHeight = newWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			if (newHeight > bounds.height() - 20) {
				newHeight = bounds.height() - 20;
				newWidth = newHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight();
			}
			bounds.left += (bounds.width() - newWidth) / 2 - 10;
			bounds.right = bounds.left + newWidth + 10 + 10;
			bounds.top += (bounds.height() - newHeight) / 2 - 10;
			bounds.bottom = bounds.top + newHeight + 10 + 10;
			Paint boundsPaint = new Paint();
			boundsPaint.setColor(0xFFC0C0C0);
			canvas.drawRect(bounds, boundsPaint);
			bounds.left += 10;
			bounds.right -= 10;
			bounds.top += 10;
			bounds.bottom -= 10;
			d.setBounds(bounds);
			d.draw(canvas);
			return bitmap;
		}

		@Override
		public void updatePage(final CurlPage target, final int width, final int height,
							   final int index) {

			// The work is posted to the UI thread, where pageCounter may be changed. The textures
			// are therefore set after updatePage has already returned.
			CurlActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (index % 5 == 0 && index != lastMarkedIndex) {
						lastMarkedIndex = index;
					}

					// Syncs the shared page with the curl index before rendering, because
					// renderPage picks its asset from currentPage: index 4 becomes page 5 and
					// loads "005.jpg".
					currentPage = index + 1;
					pageCounter.setText((index + 1) + "");
					Bitmap b1 = null, b2 = null;

					// First or last page gets a plain grey back side
					if (index == 0 || currentPage == pageCount) {
						b1 = renderPage(width, height, currentPage);
						// If the image cannot be loaded, the page keeps whatever texture it had
						// and the method returns without setting one.
						if (b1 == null) return;
						target.setTexture(b1, CurlPage.SIDE_FRONT);
						target.setColor(Color.rgb(180, 180, 180), CurlPage.SIDE_BACK);
					} else {
						b1 = renderPage(width, height, currentPage);
						b2 = renderPage(width, height, currentPage);
						if (b1 == null || b2 == null) return;
						target.setTexture(b1, CurlPage.SIDE_FRONT);
						target.setTexture(b2, CurlPage.SIDE_BACK);
					}


				}
			});

		}

	}

	// Zero-pads the page number to three digits
	private String formatPageNumber() {
		// Examples: 7 gives "007", 42 gives "042" and 120 gives "120"; numbers of 1000 or more are
		// left as they are.
		return (currentPage < 10 ? "00" : (currentPage < 100 ? "0" : "")) + currentPage;
	}

	void showPage() {
		if (currentPage % 5 == 0 && currentPage != lastMarkedPage) {
			lastMarkedPage = currentPage;
			if (markFlag == false) {
				markFlag = true;
			} else {
				markFlag = false;
			}

		}
		try {
			// Any failure to read or decode the asset is only printed, so pageImage keeps showing
			// the previous page.
			InputStream in = getAssets().open(baseLink + formatPageNumber() + ".jpg");
			Drawable d = Drawable.createFromStream(in, null);
			in.close();
			pageImage.setImageDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
