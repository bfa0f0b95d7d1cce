/*
 * Tests the vehicle owner search against a MockWebServer, the result screen's share, copy and
 * screenshot actions, and the recent searches list. The dispatcher answers 403 unless the Cookie
 * is sid=1 and the Token is tok. It returns the record only for a POST to /getdetails.php whose
 * body is number=MH12AB1234, and 404 for anything else. up() stores the cookie in prefs, points
 * OwnerApi.baseUrl at the server and opens the search screen. down() restores the base, clears the
 * static ShowOwnerInfoActivity.ownerInfo and shuts the server down.
 */
package com.zalterel.rtoowner;

import static com.zalterel.rtoowner.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.view.View;
import android.widget.TextView;
import app.net.model.OwnerInfo;
import com.zalterel.rtoowner.activity.*;
import java.nio.file.*;
import java.util.*;
import lib.app.common.prefs.PrefsHelper;
import lib.vehicle.data.remote.api.OwnerApi;
import okhttp3.mockwebserver.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnerSearchTest {
    /**
     * RS is the prefs key of the recent-searches string set.
     */
    static final String NUM = "MH12AB1234", RS = "recentsearches";
    final Context app = RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();
    final String base = OwnerApi.baseUrl;
    Activity a;

    @Before
    public void up() throws Exception {
        var rec = new JSONObject();
        // Each OwnerInfo field's name is used as both key and value, so the result screen shows
        // field names, and the asserts can tell which fields appear where.
        for (var f : OwnerInfo.class.getDeclaredFields()) rec.put(f.getName(), f.getName());
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                // Headers are checked before the path, so a wrong token or cookie gets 403 for any
                // request.
                return !"sid=1".equals(r.getHeader("Cookie")) || !"tok".equals(r.getHeader("Token"))
                    ? new MockResponse().setResponseCode(403)
                    : r.getRequestLine().equals("POST /getdetails.php HTTP/1.1") && r.getBody().readUtf8().equals("number=" + NUM)
                    ? new MockResponse().setBody(rec.toString())
                    : new MockResponse().setResponseCode(404).setBody("{\"error\":\"record not found\"}");
            }
        });
        // The server must be started before url() is called.
        server.start();
        forgetFileProviderRoots();
        OwnerApi.baseUrl = server.url("/").toString();
        // The cookie is set once here; each search sets its own token.
        PrefsHelper.putString(app, "cookies", "sid=1");
        a = open(new Intent(app, OwnerInfoActivity.class));
    }

    @After
    public void down() throws Exception {
        OwnerApi.baseUrl = base;
        ShowOwnerInfoActivity.ownerInfo = null;
        server.shutdown();
    }

    private Intent search(String tok, String num) {
        PrefsHelper.putString(app, "token", tok);
        ((TextView) a.findViewById(R.id.inputNumber)).setText(num);
        a.findViewById(R.id.searchBtn).performClick();
        // If a progress dialog shows, the test waits until it hides before reading the started
        // screen. With no dialog, the intent is read at once.
        var d = ShadowDialog.getLatestDialog();
        if (d != null) {
            assertTrue(d.isShowing());
            idleUntil(() -> !d.isShowing());
            assertFalse(d.isShowing());
        }
        return nextStarted();
    }

    private static void is(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    @Test
    public void search() {
        // The null token, a bad token and an unknown number all open the no-result screen. The
        // request count of 2 shows the null-token search sent nothing, and the empty set shows
        // failed searches are not recorded.
        is(NoResultFoundActivity.class, search(null, NUM));
        is(NoResultFoundActivity.class, search("bad", NUM));
        is(NoResultFoundActivity.class, search("tok", "XX00"));
        assertNull(PrefsHelper.getStringSet(app, RS));
        assertEquals(2, server.getRequestCount());
        is(ShowOwnerInfoActivity.class, search("tok", NUM));
        // The same number searched twice leaves one entry in the set, because duplicates collapse.
        is(ShowOwnerInfoActivity.class, search("tok", NUM));
        assertEquals(Collections.singleton(NUM), PrefsHelper.getStringSet(app, RS));
    }

    @Test
    public void result() throws Exception {
        // after the process was killed, the screen comes back with no result to show
        assertTrue(Robolectric.buildActivity(ShowOwnerInfoActivity.class).create().get().isFinishing());
        // The result screen lists the fields in this order, and RegistrationNumber is not among
        // them. The share text below does include it and uses only six fields.
        var s = open(search("tok", NUM));
        assertEquals("[OwnerName, RegistrationDate, VehicleClass, RegistrationAuthority, ChassisNumber, "
            + "EngineNumber, Model, FuelType, FitnessRegnUpto, InsuranceExpiry]",
            texts(s.findViewById(R.id.mainLay)).toString());
        String text = "Registered Num RegistrationNumber\nOwner Name OwnerName\nRegistration Date RegistrationDate\n"
            + "Vehicle Class VehicleClass\nFit Upto FitnessRegnUpto\ninsurance up to InsuranceExpiry";
        s.findViewById(R.id.shareText).performClick();
        assertEquals(text, sent("text/plain").getStringExtra(Intent.EXTRA_TEXT));
        s.findViewById(R.id.copyText).performClick();
        assertEquals(text, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        s.findViewById(R.id.shareSS).performClick();
        assertEquals("content://com.zalterel.rtoowner.fileprovider/screenshots/screenshot.png",
            sent("image/png").getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Reads the saved file from the cache folder. Bytes 1 to 3 of any PNG file are the letters
        // PNG.
        var png = Files.readAllBytes(Paths.get(app.getCacheDir() + "/screenshots/screenshot.png"));
        assertEquals("PNG", new String(png, 1, 3));
    }

    private static Intent sent(String type) {
        // The chooser, the SEND action and the type are checked together in one assert.
        Intent c = nextStarted(), i = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + type, c.getAction() + i.getAction() + i.getType());
        return i;
    }

    @Test
    public void recent() throws Exception {
        var r = open(new Intent(app, RecentSearchesActivity.class));
        // With no searches stored, the empty-state layout is visible and its button opens the
        // search screen.
        assertEquals(View.VISIBLE, r.findViewById(R.id.linlayout).getVisibility());
        r.findViewById(R.id.gotosearch).performClick();
        is(OwnerInfoActivity.class, nextStarted());
        PrefsHelper.addToSet(app, RS, "A1");
        PrefsHelper.addToSet(app, RS, "B2");
        // The screen is reopened so it reads the two new entries. The empty-state layout is then
        // gone.
        r = open(new Intent(app, RecentSearchesActivity.class));
        assertEquals(View.GONE, r.findViewById(R.id.linlayout).getVisibility());
        var rows = texts(r.findViewById(R.id.rv));
        // The rows are sorted because the set keeps no order.
        rows.sort(null);
        assertEquals("[A1, B2]", rows.toString());
    }
}
