package lib.app.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar setup and the open, share, copy and rate actions used by the screens. Callers pass an
 * Activity context.
 */
public class ShareUtils {

    /**
     * Makes toolbar the action bar with title; showBack shows the up arrow.
     */
    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar, String title, boolean showBack) {
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar, so this order is
        // required.
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    /**
     * Opens url in a browser or another app that handles it.
     */
    public static void openUrl(Context context, String url) {
        // Throws ActivityNotFoundException when no installed app handles the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Offers text to the apps that accept plain text.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick an app each time.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this app's store page.
     */
    public static void rateApp(Context context) {
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    public static void openIntent(Activity activity, Intent intent) {
        // With an Activity context no new-task flag is needed.
        activity.startActivity(intent);
    }
}
