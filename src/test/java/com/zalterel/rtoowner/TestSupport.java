package com.zalterel.rtoowner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import java.time.Duration;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric as a device would: clock, background replies, started screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** A device has a network country; Robolectric's answers null until set. */
    public static void setNetworkCountry(String iso) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    /** FileProvider keeps the first test's data folder; each Robolectric test has its own. */
    public static void forgetFileProviderRoots() {
        ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Lets millis of device time pass in small steps, giving network threads time to answer. */
    public static void settle(long millis) {
        // Steps of 100 ms, so the total rounds up: 150 runs 200 ms.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // The 20 ms of real time per step lets network threads post their replies.
            pause();
        }
    }

    /** Idles the main looper until done holds, for at most 10 s of real time. */
    public static void idleUntil(BooleanSupplier done) {
        // Ten seconds of wall time, not looper time; on timeout it returns silently and the
        // caller's assert fails.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(getMainLooper()).idle();
            pause();
        }
        // One last idle runs whatever the met condition left posted.
        shadowOf(getMainLooper()).idle();
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /** The next intent the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen an app intent names, as Android would; null for none or another app's. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Implicit intents such as VIEW or chooser name no component and give null.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // Throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the visible TextViews (buttons too) under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its children, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
