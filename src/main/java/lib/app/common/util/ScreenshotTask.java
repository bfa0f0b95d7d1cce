package lib.app.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture of one view: draws it into a PNG under the cache's screenshots/ folder and
 * offers it through the app's FileProvider.
 */
public class ScreenshotTask {

    private final Context context;
    private final View view;

    public ScreenshotTask(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Runs on the calling thread; the view must already be laid out. Each call overwrites the
     * previous screenshot.
     */
    public void execute() {
        // The bitmap is sized to the view. A width or height of zero, as before layout, makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        File dir = new File(context.getCacheDir(), "screenshots");
        // The result is ignored because mkdirs returns false when the folder already exists. A
        // real failure shows up at the write below.
        dir.mkdirs();
        File file = new File(dir, "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails, nothing is shared.
            return;
        }

        // The authority must match the provider declared for this package: the package name plus
        // ".fileprovider".
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This lets the chosen app read the file through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
