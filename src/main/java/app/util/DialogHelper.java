/*
 * Builds and shows a plain AlertDialog straight away on the given activity, with no title and a
 * single positive button.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Simple message dialogs.
 */
public class DialogHelper {

    /** Shows the message with one button that closes the dialog. */
    public static void showDialog(Activity activity, String message, String button) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, null).show();
    }
}
