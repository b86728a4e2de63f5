/*
 * Builds the overlay's view from its layout and connects its one button to AppUtils.moreApps,
 * using the hosting activity as the context for the intent.
 */
package app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sourcesabc.ubqaritotkay.R;

import app.util.AppUtils;

/**
 * The overlay that the pager reader opens over its pages: a heading and a More Apps button.
 */
public class AppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        view.findViewById(R.id.btn_more_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.moreApps(getActivity());
            }
        });
        return view;
    }
}
