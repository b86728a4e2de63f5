/*
 * Shows the start menu: a list of five PageConfig entries drawn by ItemAdapter. A tap is
 * dispatched by its position, either opening ImageNextActivityFragment or calling the rate, share,
 * more-apps or feedback helpers. onCreate initializes StartAppSDK, fills the list and registers
 * the activity as the list's item listener. Resume and back press are reported to AppApplication.
 */
package com.torvalio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvalio.app.AppApplication;
import com.sourcesabc.ubqaritotkay.R;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import app.model.PageConfig;
import app.util.AppUtils;

import java.util.ArrayList;

public class UbqariMainActivity extends AppCompatActivity implements OnClickListener, OnItemClickListener {
    ListView menuList;


    /**
     * Order matters: onItemClick acts on the list position, so moving an entry changes what a tap
     * does no matter what its label says.
     */
    ArrayList<PageConfig> buildItems() {
        ArrayList<PageConfig> list = new ArrayList<PageConfig>();
        list.add(new PageConfig(getResources().getString(R.string.app_name), R.id.icon, "images/image", 312));
        list.add(new PageConfig("Rate", R.id.icon, "file:///android_asset/mirtaqi.html", 0));
        list.add(new PageConfig("Share", R.id.icon, "file:///android_asset/mirza.html", 0));
        list.add(new PageConfig("More Apps", R.id.icon, "file:///android_asset/images/", 1));
        list.add(new PageConfig("Suggestion & Feedback Us", R.id.icon, "file:///android_asset/jawab_shkwa/", 1));
        return list;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The pause is reported after the default back handling has run; onResume reports the
        // matching resume.
        AppApplication.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_shairi);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID");

        menuList = (ListView) findViewById(R.id.lv_poets);
        ItemAdapter itemAdapter = new ItemAdapter(this, buildItems());
        menuList.setAdapter(itemAdapter);
        menuList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View arg0) {


    }

    class ItemAdapter extends ArrayAdapter<PageConfig> {
        Context context;

        public ItemAdapter(Context context, ArrayList<PageConfig> list) {
            super(context, 0, list);
            this.context = context;
        }

        @Override
        public View getView(int pos, View view, ViewGroup group) {
            // Reuses the row view it is given and inflates row_poet only when there is none; only
            // the title text is bound.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.row_poet, null);
            }
            TextView tvlabel = (TextView) view.findViewById(R.id.tv_title);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            PageConfig item = getItem(pos);
            tvlabel.setText(item.label);
            return view;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // The tapped PageConfig is looked up from the adapter, but only the first entry's values
        // are passed on.
        PageConfig config = (PageConfig) parent.getItemAtPosition(position);
        if (position == 0) {
            Intent intent = new Intent(this, ImageNextActivityFragment.class);
            // Passes the entry's prefix under "link" and the whole config under "obj", and starts
            // the activity with request code 100.
            intent.putExtra("link", config.prefix);
            intent.putExtra("obj", config);
            startActivityForResult(intent, 100);
        }else if (position == 1) {

            AppUtils.rateApp(this);
        } else if (position == 2) {
            AppUtils.shareApp(this);
        } else if (position == 3) {
            AppUtils.moreApps(this);
        } else if (position == 4) {
            AppUtils.sendFeedback(this);


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppApplication.getInstance().onActivityResumed(this);

    }
}
