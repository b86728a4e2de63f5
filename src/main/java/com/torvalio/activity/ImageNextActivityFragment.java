/*
 * Pages through images in a ViewPager whose adapter is built from a PageConfig holding an image
 * path prefix and suffix. The activity also has a counter, next and previous buttons, and a list
 * of every fourth page. Clicks and list taps only change currentPage and call showCurrentPage,
 * which moves the pager. The pager's onPageSelected callback writes the position back into
 * currentPage, updates the counter, may open an overlay fragment, and counts page changes made
 * while offline. The overlay container is shared by showAd, isAdVisible and onBackPressed, so
 * pressing back first hides the overlay before leaving.
 */
package com.torvalio.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvalio.app.AppApplication;
import com.sourcesabc.ubqaritotkay.R;

import app.fragment.AppsFragment;
import app.model.PageConfig;
import app.pager.ImagePagerAdapter;
import app.util.AdHelper;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.InterstitialAdManager;
import app.util.PageTransformer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageNextActivityFragment extends FragmentActivity implements OnClickListener {
    /**
     * firstPage is also the pager position shown at start; onCreate replaces lastPage with
     * config.count.
     */
    int firstPage = 1;
    int lastPage = 384;
    int currentPage = firstPage;
    ProgressBar progressBar;
    ListView numberList;
    Picasso imageLoader;
    TextView counterView;
    ViewPager pager;
    ImagePagerAdapter pagerAdapter;
    /**
     * Set once the overlay fragment has first been added, so later calls only make its container
     * visible again.
     */
    boolean adShown = false;
    /**
     * Counts consecutive page selections made without a network; it is reset by any connected
     * selection or after the warning.
     */
    int offlinePageChanges = 0;
    int lastMarkedPage = -1;
    boolean listVisible = false;


    private void showAd(Fragment fragment) {
        // The container is made visible on every call, even when the fragment was added earlier.
        findViewById(R.id.fragmet).setVisibility(View.VISIBLE);
        if (adShown)
            return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragmet, fragment, "ads");

        fragmentTransaction.commit();
        adShown = true;
    }

    boolean isAdVisible() {

        // The overlay counts as open exactly when its container is VISIBLE; onBackPressed sets it
        // to GONE.
        return findViewById(R.id.fragmet).getVisibility()==View.VISIBLE;
    }

    void showCurrentPage() {
        // Moves the pager; when the position changes, onPageSelected also runs and sets
        // currentPage and the counter from that position.
        pager.setCurrentItem(currentPage);
        pager.invalidate();
        // Shows currentPage + 1 - firstPage; with firstPage 1, pager position 5 shows 5.
        counterView.setText((currentPage + 1 - firstPage) + "");
    }

    @Override
    public void onBackPressed() {
        // Reported on every back press, including one that only hides the overlay.
        AppApplication.getInstance().onActivityPaused(this);
        if (isAdVisible()) {
            findViewById(R.id.fragmet).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }


    }


    @Override
    public void onClick(View v) {

        // Any click closes an open number list first.
        if (listVisible) {
            listVisible = false;
            numberList.setVisibility(View.INVISIBLE);
        }
        switch (v.getId()) {

            case R.id.img_next:
                // Next wraps to firstPage after lastPage, which by now holds config.count.
                if (currentPage < lastPage)
                    currentPage++;
                else
                    currentPage = firstPage;
                break;
            case R.id.img_pre:
                if (currentPage > firstPage)
                    currentPage--;
                else
                    currentPage = lastPage;
                break;
            case R.id.img_share:
                AppUtils.shareApp(this);
                break;
            case R.id.tv_counter:
                listVisible = true;
                numberList.setVisibility(View.VISIBLE);
                break;
            case R.id.img_star: {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                Intent i = new Intent(Intent.ACTION_VIEW);
                final int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                i.addFlags(flags);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
            // Returns early, so rating leaves the pager where it is.
            return;

        }
        // Next, previous, share and counter clicks all reapply currentPage to the pager.
        showCurrentPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_viewpager);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The config is built from the field values of firstPage and lastPage; lastPage is then
        // read back from config.count, so the wrap-around and the number list follow the config.
        final PageConfig config = new PageConfig("images/image", ".jpg", lastPage, firstPage, lastPage);
        imageLoader = Picasso.with(this);
        lastPage = config.count;
        pager = (ViewPager) findViewById(R.id.vpPager);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), config, imageLoader);

        pager.setAdapter(pagerAdapter);

        // Keeps five pages on each side of the visible one attached.
        pager.setOffscreenPageLimit(5);
        // showCurrentPage later sets the item again from currentPage.
        pager.setCurrentItem(1);
        pager.setPageTransformer(true, new PageTransformer());

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions listed in config.overlayPages open the overlay. After the first time,
                // showAd only makes it visible again.
                if (config.overlayPages.contains(position)) {
                    Fragment f = new AppsFragment();
                    showAd(f);
                }
                // Swipes keep currentPage in step, so the next and previous buttons move from the
                // page actually showing.
                currentPage = position;
                counterView.setText(currentPage + 1 - firstPage + "");
                if (currentPage % 5 == 0 && currentPage != lastMarkedPage) {
                    lastMarkedPage = currentPage;
                }
                // Warn after several page changes without a connection
                if (!AppUtils.isNetworkAvailable(ImageNextActivityFragment.this)) {
                    offlinePageChanges++;
                    // Example: seven offline selections in a row show the dialog and restart the
                    // count at 0; a single connected selection in between resets it instead.
                    if (offlinePageChanges >= 7) {
                        DialogHelper.showDialog(ImageNextActivityFragment.this, "Connet to internet", "Ok");
                        offlinePageChanges = 0;
                    }
                } else {
                    offlinePageChanges = 0;
                }
            }

        });
        // currentPage starts at firstPage before the first showCurrentPage call.
        currentPage = firstPage;
        progressBar = (ProgressBar) findViewById(R.id.loader);
        progressBar.setVisibility(View.GONE);
        numberList = (ListView) findViewById(R.id.listNum);
        ArrayList<String> lst = new ArrayList<String>();
        // The bound equals lastPage when firstPage is 1, so entries run 1, 5, 9, ... up to the
        // last value below lastPage; if config.count were 384, the last entry would be 381.
        for (int j = firstPage; j < lastPage - firstPage + 1; j += 4) {
            lst.add(j + "");
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1,
                android.R.id.text1, lst);
        numberList.setAdapter(arrayAdapter);
        numberList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                String id = tv.getText().toString();
                // The label is used directly as the pager position.
                currentPage = Integer.parseInt(id);
                showCurrentPage();

                listVisible = false;
                numberList.setVisibility(View.INVISIBLE);
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.app_name));
        counterView = (TextView) findViewById(R.id.tv_counter);
        counterView.setOnClickListener(this);
        // Needs pager and counterView assigned first.
        showCurrentPage();

        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.img_star).setOnClickListener(this);
        findViewById(R.id.img_next).setOnClickListener(this);
        findViewById(R.id.img_pre).setOnClickListener(this);
        LinearLayout ll_a = (LinearLayout) findViewById(R.id.ll_gg);
        LinearLayout ll_ads2 = (LinearLayout) findViewById(R.id.ll_gg2);
        LinearLayout ll_ads3 = (LinearLayout) findViewById(R.id.ll_adsStartApp);
        LinearLayout ll_ads4 = (LinearLayout) findViewById(R.id.ll_adsStartApp2);
        LinearLayout ll_ads5 = (LinearLayout) findViewById(R.id.ll_adsStartApp3);
        AdHelper.showStartAppBanner(this, ll_ads4);
        AdHelper.showStartAppBanner(this, ll_ads5);
        AdHelper.showStartAppBanner(this, ll_ads3);
        // The second set of banners is requested one second later, through this view's message
        // queue.
        ll_ads5.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelper.showBannerDelayed(ImageNextActivityFragment.this, ll_a, ll_ads2, ll_ads3);

            }
        }, 1000);

        InterstitialAdManager.getInstance().showAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onActivityPaused call in onBackPressed.
        AppApplication.getInstance().onActivityResumed(this);

    }
}
