/*
 * Drives the app's launch, main menu and exit flow under Robolectric and checks which screens and
 * outside intents each step starts. Tests point the network layer at a MockWebServer by swapping
 * the static OwnerApi.baseUrl, and reset() restores it after every test. Device time moves forward
 * only through TestSupport.settle or idleTo on the main looper. Started intents are taken one at a
 * time from nextStarted, so each assert must read them in the order the app starts them.
 */
package com.zalterel.rtoowner;

import static android.os.Looper.getMainLooper;
import static com.zalterel.rtoowner.TestSupport.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import com.zalterel.rtoowner.activity.*;
import java.time.Duration;
import java.util.Arrays;
import lib.app.common.prefs.PrefsHelper;
import lib.vehicle.data.remote.api.OwnerApi;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The store-page uri that both the menu's Rate Us item and the exit dialog's rate button are
     * expected to open.
     */
    static final String STORE = "market://details?id=com.zalterel.rtoowner";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, before any test changes it, so reset can put the real
     * base back.
     */
    private final String oldBase = OwnerApi.baseUrl;

    @After
    public void reset() {
        OwnerApi.baseUrl = oldBase;
        // A static field outlives a single test, so it is cleared to keep a menu from one test
        // from leaking into the next.
        MainActivity.instance = null;
    }

    private static MainActivity newMenu() {
        // setup() runs create, start and resume, so the returned menu is resumed and laid out.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idleTo(long t) {
        // Advances the main looper to the absolute uptime t by idling for the gap. For example, at
        // uptime 1000 a call with t of 2499 idles 1499 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(t - SystemClock.uptimeMillis()));
    }

    private static void isScreen(Class<?> c, Intent i) {
        // Only the component's class name is compared, so extras and flags on the intent do not
        // matter.
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    private static void isView(String uri, Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    @Test
    public void start() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The single reply carries a cookie and a hidden token input. Later asserts show the
            // splash stores the cookie without its Path attribute, as session=abc.
            server.enqueue(new MockResponse().addHeader("Set-Cookie", "session=abc; Path=/")
                    .setBody("<input type=\"hidden\" name=\"token\" value=\"t0k\">"));
            OwnerApi.baseUrl = server.url("/").toString();
            Intent l = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The launcher activity is resolved from the manifest, so the test follows whichever
            // screen is declared as MAIN/LAUNCHER.
            String name = app.getPackageManager().queryIntentActivities(l, 0).get(0).activityInfo.name;
            Activity splash = TestSupport.open(l.setClassName(app, name));
            // Nothing is started after 6900 ms, but the menu has started once 300 more have
            // passed. The splash therefore starts the menu between 6900 and 7200 ms after launch.
            TestSupport.settle(6900);
            assertNull(nextStarted());
            assertEquals("t0k", PrefsHelper.getString(app, "token", null));
            assertEquals("session=abc", PrefsHelper.getString(app, "cookies", null));
            assertEquals("/check-vehicle-rc-status-online", server.takeRequest().getPath());
            TestSupport.settle(300);
            isScreen(MainActivity.class, nextStarted());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        // The splash is destroyed before its delay ends, and 8000 ms later nothing has started, so
        // leaving early cancels the pending start.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        TestSupport.settle(8000);
        assertNull(nextStarted());
    }

    @Test
    public void menu() {
        RecyclerView grid = newMenu().findViewById(R.id.recycler_view);
        // Lets the RecyclerView bind and lay out its rows before their texts are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Vehicle Info", "Find RTO Office", "Search History", "Privacy Policy", "Rate Us", "Share"),
                TestSupport.texts(grid));
        Intent[] got = new Intent[6];
        // Each click's intent is read right after that click, so got[i] holds what row i started.
        for (int i = 0; i < 6; i++) {
            grid.getChildAt(i).performClick();
            got[i] = nextStarted();
        }
        isScreen(OwnerInfoActivity.class, got[0]);
        isScreen(RTOOfficeActivity.class, got[1]);
        isScreen(RecentSearchesActivity.class, got[2]);
        isView(app.getString(R.string.privacy_policy_url), got[3]);
        isView(STORE, got[4]);
        // Share wraps a SEND intent in a chooser; the inner intent comes from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, got[5].getAction());
        Intent send = got[5].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalterel.rtoowner", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exit() throws Exception {
        MainActivity menu = newMenu();
        menu.onBackPressed();
        // The dialog may show only after queued work runs, so the test polls for it instead of
        // reading it at once.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.smNativeAdContainer));
        // Rate and more each start an outside intent while the dialog stays showing.
        d.findViewById(R.id.rate_us).performClick();
        isView(STORE, nextStarted());
        d.findViewById(R.id.more).performClick();
        isView("https://play.google.com/store/apps/developer?id=Sample+Studio", nextStarted());
        assertTrue(d.isShowing());
        // Cancel only closes the dialog; the menu keeps running.
        d.findViewById(R.id.canBtn).performClick();
        assertFalse(d.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        // The second back press must build a new dialog, so the wait is for one that differs from
        // d.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != d);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        assertTrue(menu.isFinishing());
        Intent exit = nextStarted();
        isScreen(ExitActivity.class, exit);
        // A second menu is open before ExitActivity starts, to show that opening ExitActivity
        // finishes it.
        MainActivity menu2 = newMenu();
        long t0 = SystemClock.uptimeMillis();
        Activity ex = TestSupport.open(exit);
        assertTrue(menu2.isFinishing());
        // At 1499 ms after opening nothing has happened, and at 1500 ms the exit screen finishes
        // and starts the home screen, so the delay is exactly 1500 ms.
        idleTo(t0 + 1499);
        assertNull(nextStarted());
        assertFalse(ex.isFinishing());
        idleTo(t0 + 1500);
        assertTrue(ex.isFinishing());
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
