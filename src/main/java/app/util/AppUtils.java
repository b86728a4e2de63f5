/*
 * Static helpers that build and start intents for the store, sharing, the publisher page and mail.
 * They also check for an active network, write a shown picture to external storage and record the
 * display size. Rating and sharing share one web link built from the package name. screenWidth and
 * screenHeight stay 0 until initScreenSize has run.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.sourcesabc.ubqaritotkay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Store, share, feedback, network, saving and screen helpers shared by the activities.
 */
public class AppUtils {
    public static int screenWidth;
    public static int screenHeight;

    private static String storeLink(Context context) {
        // Built from the running package's name, so the link always points at the installed app's
        // own listing.
        return "http://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /** Opens the store app on this app, or the store's web page when no app takes the link. */
    public static void rateApp(Activity activity) {
        try {
            // startActivity throws ActivityNotFoundException when nothing resolves the market
            // scheme, and that exception is what switches to the web link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
        }
    }

    public static void shareApp(Activity activity) {
        String name = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + storeLink(activity));
        // The chooser lets the user pick the target app each time. The text puts the app name on
        // its first line and the store link on its second.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void moreApps(Activity activity) {
        // Uri.encode escapes the publisher name, so spaces and other reserved characters can't
        // break the query.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://play.google.com/store/apps/developer?id=" + Uri.encode(activity.getString(R.string.publisher_name)))));
    }

    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a mailto URI can only be received by apps that handle that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Saves the picture that the view shows as a new JPEG file in the public pictures folder. */
    public static void downloadImage(Context context, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Only a BitmapDrawable that holds a bitmap can be compressed. An empty view or any other
        // drawable type stops here with a message.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            Toast.makeText(context, "No picture to save", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the folder can't be made, the FileOutputStream constructor throws
        // FileNotFoundException, which is an IOException, and the catch below reports it.
        folder.mkdirs();
        File file;
        int number = 1;
        // Takes the first free number. With page_1.jpg and page_2.jpg present, the loop stops at
        // page_3.jpg, so no existing file is overwritten.
        do {
            file = new File(folder, "page_" + number++ + ".jpg");
        } while (file.exists());
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Toast.makeText(context, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(context, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
