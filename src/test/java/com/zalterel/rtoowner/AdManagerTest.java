/*
 * Robolectric tests for the ad layer against a mock server on port 8090. The server logs every
 * request path, keeps the body of any path ending in "php" and answers with the served field's
 * text. The tests drive AdManager's catalogue fetch, the in-house banners, full-ad throttling and
 * the review popup. They check the results through shared preferences, the banner views and the
 * activities started.
 */
package com.zalterel.rtoowner;

import static com.zalterel.rtoowner.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.widget.*;
import ads.inhouse.*;
import ads.listener.FullAdResultListener;
import ads.wrapper.AdManager;
import androidx.preference.PreferenceManager;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.zalterel.rtoowner.activity.RecentSearchesActivity;
import java.util.*;
import lib.ads.ui.AdBanners;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * URL is the mock server's own address, so ad image links built from it reach the dispatcher
     * below.
     */
    static final String PKG = "com.example.fuel", URL = "http://localhost:8090/";
    MockWebServer server = new MockWebServer();
    AdManager m = AdManager.INSTANCE;
    /**
     * The server thread writes these fields and the test thread reads them, which is why they are
     * volatile.
     */
    volatile String served, click, paths = "";
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    List<Object> res = new ArrayList<>();
    Activity act;

    @Before public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            // Paths ending in "png" get a fixed body. Any other path gets 500 while served is
            // null; otherwise it gets 200 with served as the body.
            public synchronized MockResponse dispatch(RecordedRequest r) {
                String p = r.getPath();
                paths += p;
                if (p.endsWith("php")) click = r.getBody().readUtf8();
                return p.endsWith("png") ? new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")))
                        : new MockResponse().setResponseCode(served == null ? 500 : 200).setBody("" + served);
            }
        });
        server.start(8090);
        setNetworkCountry("in");
        // The ads are started once per test, with a listener that ignores the result.
        m.initAds(app, ok -> {});
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After public void tearDown() throws Exception {
        server.shutdown();
        // Resetting the last-shown time keeps one test's throttling from affecting the next.
        m.setLastShownTime(0);
    }

    /**
     * A 200 answer reports true and stores the body under "inhouse". A later 500 reports false and
     * leaves the stored "{}" in place.
     */
    @Test public void fetchStoresCatalogue() {
        served = "{}";
        m.fetchInhouseAd(app, res::add);
        idleUntil(() -> res.size() == 1);
        served = null;
        m.fetchInhouseAd(app, res::add);
        idleUntil(() -> res.size() == 2);
        assertEquals(List.of(true, false), res);
        assertEquals("{}", prefs.getString("inhouse", null));
    }

    /**
     * Stores a one-entry catalogue for country, or removes the key when country is null. It then
     * opens RecentSearchesActivity and returns its banner container and a new wrap-content layout
     * given to loadBanner. Both are returned after each has an image child or a background.
     */
    LinearLayout[] screen(String country) throws Exception {
        JSONObject ad = new JSONObject().put("pkg", PKG).put("exit", "rto").put("country", country)
                .put("banner", URL + "b.png").put("larger_banner", URL + "l.png");
        for (String k : "app_name full mrect native nativebanner smid".split(" ")) ad.put(k, "x");
        prefs.edit().putString("inhouse", country == null ? null : "{\"inhousead\":[" + ad + "]}").commit();
        Activity a = Robolectric.buildActivity(RecentSearchesActivity.class).setup().get();
        LinearLayout c = a.findViewById(R.id.banner_container), n = new LinearLayout(a);
        n.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        AdBanners.loadBanner(n);
        LinearLayout[] v = {c, n};
        idleUntil(() -> Arrays.stream(v).allMatch(x -> x.getChildAt(0) instanceof ImageView || x.getBackground() != null));
        settle(500);
        return v;
    }

    /**
     * With country "in", both views show one image, the banner container is 328 wide and both
     * images are fetched. A click opens the store for PKG and posts the app's package name and
     * PKG. With no catalogue or with "us", both views stay empty with a transparent background.
     */
    @Test public void bannersShowInhouseAdOrStayEmpty() throws Exception {
        LinearLayout[] v = screen("in");
        for (LinearLayout c : v) assertTrue(c.getChildCount() == 1 && c.getChildAt(0) instanceof ImageView);
        assertEquals(328, v[0].getLayoutParams().width);
        assertTrue(paths.contains("/b.png") && paths.contains("/l.png"));
        v[0].getChildAt(0).performClick();
        assertEquals("market://details?id=" + PKG, nextStarted().getDataString());
        idleUntil(() -> click != null);
        JSONObject body = new JSONObject(click);
        assertEquals(app.getPackageName() + PKG, body.getString("frompkg") + body.getString("topkg"));
        for (String country : new String[] {null, "us"})
            for (LinearLayout c : screen(country))
                assertEquals("0:0", c.getChildCount() + ":" + ((ColorDrawable) c.getBackground()).getColor());
    }

    /**
     * A full ad asked for right after one was shown reports false:0 at once. Fifteen seconds later
     * it reports false:3 after a delay. launchWithAd starts its intent only after that step
     * finishes, not at once.
     */
    @Test public void fullAdStepThrottledAndReportsOnce() {
        FullAdResultListener l = (ok, code) -> res.add(ok + ":" + code);
        long now = System.currentTimeMillis(); // the app reads the host clock, not device time
        m.setLastShownTime(now);
        m.showFullAd(act, l);
        assertEquals(List.of("false:0"), res);
        m.setLastShownTime(now - 15_000);
        m.showFullAd(act, l);
        settle(1000);
        assertEquals(List.of("false:0", "false:3"), res);
        AdBanners.launchWithAd(act, new Intent("next"));
        assertNull(nextStarted());
        settle(500);
        assertEquals("next", nextStarted().getAction());
    }

    /**
     * Checks only that a show call with a null listener, while no ad is ready, does not throw.
     */
    @Test public void showWithNoListenerWhileNothingIsReady() {
        InterstitialService.INSTANCE.showInterstitial(act, null);
        NativeAdService.INSTANCE.showInterstitial(act, null);
        settle(500);
    }

    @Test public void reviewPopupRunsOnlyWithReviewInfo() throws Exception {
        settle(500); // the real flow fails here: Play Store not found
        m.launchReviewPopup(act, res::add);
        FakeReviewManager fake = new FakeReviewManager(act);
        // A FakeReviewManager and its review info are placed into AdManager's static fields so
        // that the second launch has review info.
        setStaticField(AdManager.class, "reviewManager", fake);
        setStaticField(AdManager.class, "reviewInfo", fake.requestReviewFlow().getResult());
        m.launchReviewPopup(act, res::add);
        idleUntil(() -> !res.isEmpty());
        // The static review info is cleared so that later tests do not see it. The single true
        // shows that only the launch with review info reported.
        setStaticField(AdManager.class, "reviewInfo", null);
        assertEquals(List.of(true), res);
    }
}
