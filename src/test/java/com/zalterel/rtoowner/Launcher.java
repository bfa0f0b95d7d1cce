package com.zalterel.rtoowner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as Android would: the Application first, then the
 * manifest's MAIN/LAUNCHER screen, following each screen the app starts. Prints the screen left
 * showing with its visible texts and saves a PNG of it under target/launcher/.
 * Run: mvn -q test -Dtest=Launcher (the plain test command does not run it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ISO code "in"; Robolectric leaves the network country null otherwise.
        TestSupport.setNetworkCountry("in");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity screen = TestSupport.open(launch.setClassName(app, info.activityInfo.name));
        // Gives the launch screen 8 s of device time for its start-up work.
        TestSupport.settle(8000);
        // open returns null for no intent or another app's, which ends the walk at the last in-app
        // screen.
        for (Activity next = TestSupport.open(TestSupport.nextStarted()); next != null; next = TestSupport.open(TestSupport.nextStarted())) {
            screen = next;
            TestSupport.settle(3000);
        }
        View decor = screen.getWindow().getDecorView();
        // Needs a laid-out decor; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launcher/" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + screen.getClass().getName());
        System.out.println("Texts: " + TestSupport.texts(decor));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
