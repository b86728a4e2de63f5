/*
 * Starts an asynchronous Picasso load into an ImageView and uses the load's callback to hide a
 * progress bar, whatever the outcome.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Loads a page image through Picasso and hides the progress bar when the load ends.
 */
public class ImageLoader {

    public static void load(Context context, Picasso picasso, String url, ImageView imageView,
                            int width, int height, final ProgressBar loader) {
        // centerInside after resize fits the picture within width by height and keeps its aspect
        // ratio. Both callbacks hide the loader, so a failed load never leaves it showing.
        picasso.load(url).resize(width, height).centerInside().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                loader.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                loader.setVisibility(View.GONE);
            }
        });
    }
}
