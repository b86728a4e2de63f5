/*
 * Gives the reader's pager one fragment per position, and each fragment loads a page image from
 * the app's assets. getItem builds the asset URL and passes it in the fragment's arguments, but
 * the Picasso instance goes into a plain field. So only the URL survives when the FragmentManager
 * recreates a page. The config is read on every call, so its prefix, suffix and end must be set
 * before paging starts.
 */
package app.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import app.model.PageConfig;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.Locale;

/**
 * Pages of an asset book: position p shows page p, the asset prefix + p as three digits + suffix.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final PageConfig config;
    private final Picasso picasso;

    public ImagePagerAdapter(FragmentManager manager, PageConfig config, Picasso picasso) {
        super(manager);
        this.config = config;
        this.picasso = picasso;
    }

    /** Positions 0 .. end, so every page from start to end is reachable. */
    @Override
    public int getCount() {
        return config.end + 1;
    }

    @Override
    public Fragment getItem(int position) {
        PageFragment fragment = new PageFragment();
        fragment.picasso = picasso;
        Bundle args = new Bundle();
        // Locale.US keeps the digits ASCII whatever the device locale. Position 7 becomes 007, and
        // longer numbers are not cut, so position 1234 stays 1234.
        args.putString("url", "file:///android_asset/" + config.prefix
                + String.format(Locale.US, "%03d", position) + config.suffix);
        fragment.setArguments(args);
        return fragment;
    }

    /** One zoomable page; a page that has no asset stays empty. */
    public static class PageFragment extends Fragment {
        Picasso picasso;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageViewTouch view = new ImageViewTouch(getContext(), null);
            // A page restored by the FragmentManager has no Picasso handed in; the app's one is used.
            (picasso != null ? picasso : Picasso.with(getContext())).load(getArguments().getString("url")).into(view);
            return view;
        }
    }
}
