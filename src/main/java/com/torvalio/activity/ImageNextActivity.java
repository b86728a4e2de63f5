/*
 * Shows one page image at a time for pages 9 through 440, downloading each one from a URL built
 * from the current page number. The next and previous buttons wrap around this range. Tapping the
 * counter opens a list of every fourth page for jumping. Every click except the star button ends
 * in showPage, which may show a splash, reloads the image and refreshes the counter. onCreate must
 * find the progress bar and counter before the first showPage call, and only then wires the
 * buttons and banners.
 */
package com.torvalio.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sourcesabc.ubqaritotkay.R;

import app.util.AdHelper;
import app.util.AppUtils;
import app.util.InterstitialAdManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageNextActivity extends Activity implements OnClickListener {
    /**
     * Inclusive page range: onClick wraps currentPage inside it, and a list jump sets it from a
     * label that is already in range.
     */
    int firstPage = 9;
    int lastPage = 440;

    int currentPage = firstPage;

    ProgressBar progressBar;

    ListView numberList;
    Picasso imageLoader;
    TextView counterView;
    /**
     * Holds the last multiple of five that showPage handled, so calling showPage again on the same
     * page does not show the splash again.
     */
    int lastMarkedPage = -1;
    /**
     * Tracks whether the number list is showing, so any click can hide it first.
     */
    boolean listVisible = false;

    /**
     * Only the page number varies between URLs; page 12 puts 12 between the fixed prefix and the
     * fixed suffix.
     */
    private  String buildPageUrl(){
        return "http://www.urdunovels.pk/wp-content/uploads/2016/10/Devil-Pearl-Page-"+currentPage+"-1.jpg";
    }


    void showPage() {
        // Example: reaching page 20 sets lastMarkedPage to 20 and shows the splash, and a later
        // share click on page 20 finds it already marked. Page 15 is marked but shows no splash.
        // Going 20, 25, 20 shows the splash again, because only the last mark is kept.
        if(currentPage%5==0 && currentPage!=lastMarkedPage){
            lastMarkedPage=currentPage;
            if(currentPage%10==0){
                AdHelper.showSplash(this);
            }
        }
        // Load failures are printed and swallowed, so the counter below is still updated.
        try {
            String url = buildPageUrl();
            Log.e("Data",url);
            loadImage(url, progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The counter is 1-based within the range: page 9 shows 1 and page 440 shows 432.
        counterView.setText((currentPage + 1 - firstPage) + "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Any click closes an open number list first; a counter tap then reopens it further down.
        if (listVisible) {
            listVisible = false;
            numberList.setVisibility(View.INVISIBLE);
        }
        switch (v.getId()) {
            case R.id.img_download:

                ImageView imageView = (ImageView) findViewById(R.id.img_zoom);

                AppUtils.downloadImage(getBaseContext(), imageView);

                break;
            case R.id.img_next:
                // Next wraps from lastPage back to firstPage, for example from 440 to 9.
                if(currentPage<lastPage)
                    currentPage++;
                else
                    currentPage=firstPage;
                break;
            case R.id.img_pre:
                // Previous wraps from firstPage to lastPage, for example from 9 to 440.
                if(currentPage>firstPage)
                    currentPage--;
                else
                    currentPage=lastPage;
                break;
            case R.id.img_share:
                AppUtils.shareApp(this);
                break;
            case R.id.tv_counter:
                listVisible = true;
                numberList.setVisibility(View.VISIBLE);
                break;
            case R.id.img_star: {
                // Opens the store app's details page for this package; if no activity handles the
                // market scheme, the catch opens the web details page instead.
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
            // Returns early, so rating does not reload the page.
            return;

        }

        // Download, share, counter and unmatched ids all fall through to here and reload the
        // current page.
        showPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_curl);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        imageLoader = Picasso.with(this);
        // Every creation starts on the first page; no saved position is read.
        currentPage = firstPage;
        progressBar = (ProgressBar) findViewById(R.id.loader);
        numberList = (ListView) findViewById(R.id.listNum);
        ArrayList<String> lst = new ArrayList<String>();
        // The jump targets are 9, 13, ..., 437, which makes 108 entries.
        for (int j = firstPage; j <= lastPage; j += 4) {
            lst.add(j + "");
        }

        ArrayAdapter  listAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1,
                android.R.id.text1, lst);
        numberList.setAdapter(listAdapter);
        numberList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                String id = tv.getText().toString();
                // The row label is the page number itself, so parsing it gives the target page.
                currentPage = Integer.parseInt(id);
                showPage();
                listVisible = false;
                numberList.setVisibility(View.INVISIBLE);
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.app_name));
        counterView = (TextView) findViewById(R.id.tv_counter);
        counterView.setOnClickListener(this);
        // Must run after progressBar and counterView are assigned, because showPage uses both.
        showPage();

        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.img_star).setOnClickListener(this);
        findViewById(R.id.img_download).setOnClickListener(this);
        findViewById(R.id.img_next).setOnClickListener(this);
        findViewById(R.id.img_pre).setOnClickListener(this);
        LinearLayout ll_a=(LinearLayout) findViewById(R.id.ll_a);
        LinearLayout ll_ads2=(LinearLayout) findViewById(R.id.ll_ads2);
        LinearLayout ll_ads3=(LinearLayout) findViewById(R.id.ll_ads3);
        LinearLayout ll_ads4=(LinearLayout) findViewById(R.id.ll_ads4);
        LinearLayout ll_ads5=(LinearLayout) findViewById(R.id.ll_ads5);
        AdHelper.showStartAppBanner(this,ll_ads4);
        AdHelper.showStartAppBanner(this,ll_ads5);
        AdHelper.showStartAppBanner(this,ll_ads3);
        // The second set of banners is requested one second after creation, through this view's
        // message queue.
        ll_ads4.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelper.showBannerDelayed(ImageNextActivity.this,ll_a,ll_ads2,ll_ads3);

            }
        },1000);
        InterstitialAdManager.getInstance().showAd();
    }

    public void loadImage(String imageUrl, final ProgressBar loader) {
        // With no network, the loader stays hidden and only a toast appears; showPage still
        // updates the counter.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "No Internet available. Check connection!", Toast.LENGTH_LONG).show();
            return;
        }
        loader.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.img_zoom);
        // Loads into the zoom image view at 400 by 600 and hands the progress bar to the helper.
        app.util.ImageLoader.load(getBaseContext(), imageLoader, imageUrl, imageView, 400, 600, loader);
    }

}
