/*
 * Shows one downloaded image per page for a page range set by addLink, building each URL from a
 * list of PageConfig links. The last shown page is kept in AppPreference under "index". onCreate
 * must call addLink before anything reads firstPage or lastPage; it then restores the saved page,
 * builds a list of every fourth page and calls showPage. Every click except rate, and every list
 * tap, ends in showPage. showPage may show a splash, gets the URL from buildCurrentUrl (which can
 * change currentPage), loads the image and updates the counter.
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

import com.sourcesabc.ubqaritotkay.R;

import app.model.PageConfig;
import app.util.AdHelper;
import app.util.AppPreference;
import app.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageNextActivityMultiLink extends Activity implements OnClickListener {
    /**
     * addLink replaces these with 7 and 379 before any page is shown.
     */
    int firstPage = 1;
    int lastPage = 119;
    int currentPage = firstPage;

    ProgressBar progressBar;

    /**
     * Links are kept in order; buildCurrentUrl uses the first enabled one. addLink adds exactly
     * one.
     */
    ArrayList<PageConfig> links = new ArrayList<PageConfig>();
    ListView numberList;
    Picasso imageLoader;
    TextView counterView;
    int lastMarkedPage = -1;
    boolean listVisible = false;

    /**
     * Builds the URL as prefix + currentPage + suffix from the first enabled link. On firstPage
     * each visited link is enabled. Passing a link's end disables it and enables the next one, if
     * there is one. At least one link is required.
     */
    private String buildCurrentUrl(){
        String url="";
        for(int j=0;j<links.size();j++){
            PageConfig config=links.get(j);
            if(currentPage==firstPage){
                config.enabled=true;
            }
            // With a single link, j + 1 is never below the size, so this hand-off never runs and
            // the link keeps whatever enabled state it has.
            if(currentPage>config.end&&j+1<links.size()){
                config.enabled=false;
                links.get(j+1).enabled=true;
            }
            if(config.enabled){
                // Example: currentPage 7, which is firstPage, enables the link and gives prefix +
                // "7" + suffix.
                url= config.prefix+currentPage+links.get(j).suffix;
                break;
            }
        }
        // No enabled link: restart at the first link's start page
        if(url.equals("")){
            // Changing currentPage here also changes what showPage then shows on the counter and
            // what gets saved as the index.
            currentPage=links.get(0).start;
            url=links.get(0).prefix+currentPage+links.get(0).suffix;
        }
        return url;
    }


    private void addLink(){
        // Must run before the number list is built and before the first showPage call, both of
        // which read these bounds.
        firstPage=7;
        lastPage=379;
        links.add(new PageConfig("http://www.urdunovels.pk/wp-content/uploads/2016/10/Shaina-Page-",".jpg",lastPage,firstPage,lastPage));
    }
    void showPage() {
        // A splash appears on multiples of 10, once per arrival as tracked by lastMarkedPage;
        // multiples of 5 only set the mark.
        if(currentPage%5==0 && currentPage!=lastMarkedPage){
            lastMarkedPage=currentPage;
            if(currentPage%10==0){
                AdHelper.showSplash(this);
            }
        }
        try {

            // buildCurrentUrl runs before loadImage's body, so the index saved there is the page
            // after any reset.
            loadImage(buildCurrentUrl(),progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The counter is 1-based from firstPage: page 7 shows 1 and page 379 shows 373.
        counterView.setText((currentPage + 1 - firstPage) + "");
    }


    @Override
    public void onClick(View v) {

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
                // Next wraps from 379 to 7; previous below wraps from 7 to 379.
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
            // Returns early, so rating does not reload the page.
            return;

        }

        // Download, share and counter clicks also reload the page.
        showPage();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_curl);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addLink();

        imageLoader = Picasso.with(this);
        // A stored value of -1 is treated as no saved page and falls back to firstPage.
        currentPage = AppPreference.getInt(getApplicationContext(),"index");
        if(currentPage==-1){
            currentPage = firstPage;
        }
        progressBar = (ProgressBar) findViewById(R.id.loader);
        numberList = (ListView) findViewById(R.id.listNum);
        ArrayList<String> lst = new ArrayList<String>();
        // The entries are 7, 11, ..., 379, which makes 94 jump targets.
        for (int j = firstPage; j <= lastPage; j += 4) {
            lst.add(j + "");
        }

        ArrayAdapter listAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1,
                android.R.id.text1, lst);
        numberList.setAdapter(listAdapter);
        numberList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                String id = tv.getText().toString();
                // The row label is the page number itself.
                currentPage = Integer.parseInt(id);
                showPage();
                listVisible = false;
                numberList.setVisibility(View.INVISIBLE);
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.app_name));
        counterView = (TextView) findViewById(R.id.tv_counter);
        counterView.setOnClickListener(this);
        // Depends on addLink, progressBar and counterView, all of which are set by this point.
        showPage();

        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.img_star).setOnClickListener(this);
        findViewById(R.id.img_download).setOnClickListener(this);
        findViewById(R.id.img_next).setOnClickListener(this);
        findViewById(R.id.img_pre).setOnClickListener(this);
        LinearLayout ll_a = (LinearLayout) findViewById(R.id.ll_a);
        LinearLayout ll_ads2 = (LinearLayout) findViewById(R.id.ll_ads2);
        LinearLayout ll_ads3 = (LinearLayout) findViewById(R.id.ll_ads3);
        LinearLayout ll_ads4 = (LinearLayout) findViewById(R.id.ll_ads4);
        LinearLayout ll_ads5 = (LinearLayout) findViewById(R.id.ll_ads5);
        AdHelper.showStartAppBanner(this, ll_ads4);
        AdHelper.showStartAppBanner(this, ll_ads5);
        AdHelper.showStartAppBanner(this, ll_ads3);

    }

    public void loadImage(String imageUrl, final ProgressBar loader) {
        // The index is saved before loading, so the stored page follows each shown page whatever
        // the download's outcome.
        AppPreference.putInt(getApplicationContext(),"index",currentPage);
        Log.e("url","url-- "+imageUrl);
        // The loader is shown before the request starts, then passed to the helper along with the
        // 400 by 600 size.
        loader.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.img_zoom);
        app.util.ImageLoader.load(getBaseContext(), imageLoader, imageUrl, imageView, 400, 600, loader);
    }
}
