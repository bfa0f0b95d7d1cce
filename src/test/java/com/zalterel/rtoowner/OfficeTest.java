/*
 * Checks the office finder's state and office spinners, the office repository's lookups, and the
 * detail screen's call, web, share, copy and screenshot actions. Before each test a system
 * property makes Robolectric's Spinner call onItemSelected after layout with a view, and the
 * FileProvider cache is cleared so screenshot uris resolve against this test's folder. DL08 joins
 * the six detail fields with pipes in the same order that shown() reads the views, so one string
 * compares a whole screen.
 */
package com.zalterel.rtoowner;

import static android.content.Intent.*;
import static android.os.Looper.getMainLooper;
import static com.zalterel.rtoowner.TestSupport.nextStarted;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.widget.*;
import com.zalterel.rtoowner.activity.*;
import com.zalterel.rtoowner.model.OfficeData;
import java.util.*;
import lib.app.common.database.OfficeRepository;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfficeTest {
    static final String SPIN = "robolectric.useRealSpinnerSelection", WEB = "https://transport.delhi.gov.in",
            DL08 = "DL08|North West Delhi (Wazirpur)|Delhi|Zonal Office, Wazirpur, Delhi - 110052|011-27217642|" + WEB;

    @Before // onItemSelected after layout, with a view, as on a device
    public void spin() {
        // This property must be set before any activity builds its spinners.
        System.setProperty(SPIN, "true");
        TestSupport.forgetFileProviderRoots();
    }

    @After
    public void unspin() { System.clearProperty(SPIN); }

    static void idle() {
        // Runs the work already posted to the main looper, such as selection callbacks and click
        // handlers.
        shadowOf(getMainLooper()).idle();
    }

    static List<Object> items(Spinner s) {
        List<Object> l = new ArrayList<>();
        // The list includes position 0, the "Select ..." header row.
        for (int i = 0; i < s.getCount(); i++) l.add(s.getItemAtPosition(i));
        return l;
    }

    static void pick(Spinner s, int i) {
        s.setSelection(i);
        // Idling after setSelection lets the listener run before the caller reads the offices list
        // or the started intent.
        idle();
    }

    // What the started screen shows, its intent parcelled as on a device.
    static String started() throws Exception {
        Intent i = nextStarted();
        // The intent is written to a Parcel and read back, so the OfficeData extra goes through
        // its parcel form as it would between processes. An extra that only works as a live object
        // fails here.
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        i = Intent.CREATOR.createFromParcel(p);
        // The extra must be unmarshalled with the app's class loader to rebuild OfficeData.
        i.setExtrasClassLoader(OfficeData.class.getClassLoader());
        return shown((ShowOfficeDataActivity) TestSupport.open(i));
    }

    static String shown(Activity a) {
        StringJoiner j = new StringJoiner("|");
        for (int id : new int[]{R.id.code, R.id.dist, R.id.state, R.id.address, R.id.phone, R.id.website})
            j.add(((TextView) a.findViewById(id)).getText());
        return j.toString();
    }

    static Activity show(String phone) throws Exception {
        // split takes a regex, so the pipe is escaped. An unescaped "|" would split between every
        // character.
        String[] f = DL08.split("\\|");
        // Only the phone varies, so details can also build a screen whose phone is "N/A".
        OfficeData o = new OfficeData(f[0], f[1], f[2], f[3], phone, WEB);
        return TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), ShowOfficeDataActivity.class).putExtra("data", o));
    }

    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // Returns the intent the click started, or null if it started nothing.
        return nextStarted();
    }

    @Test
    public void officeFinder() throws Exception {
        var c = Robolectric.buildActivity(RTOOfficeActivity.class).setup();
        Spinner states = c.get().findViewById(R.id.stateSpinner), offices = c.get().findViewById(R.id.officeSpinner);
        assertEquals(asList("Select state", "Delhi", "Karnataka", "Maharashtra", "Tamil Nadu"), items(states));
        pick(states, 1);
        assertEquals(asList("Select office", "DL01 - North Delhi (Mall Road)", "DL02 - New Delhi (Tilak Marg)",
                "DL03 - South Delhi (Sheikh Sarai)", "DL04 - West Delhi (Janakpuri)", "DL08 - North West Delhi (Wazirpur)"), items(offices));
        // Position 5 is the DL08 row in the list above; position 0 is the header.
        pick(offices, 5);
        assertEquals(DL08, started());
        // After pause and resume, picking the same office again must still open it.
        c.pause().resume();
        idle();
        pick(offices, 5);
        assertEquals(DL08, started());
    }

    @Test
    public void repositoryRules() {
        OfficeRepository r = OfficeRepository.getInstance(RuntimeEnvironment.getApplication());
        // An unknown code gives null. Quote-laden input is matched as a plain value, giving the
        // same results as an unknown state such as Goa: null, and a list with only the header.
        assertNull(r.getOfficeByCode("ZZ99"));
        String sql = "x' OR '1'='1";
        assertNull(r.getOfficeByCode(sql));
        assertEquals(asList("Select office"), r.getOfficesForState(sql));
        assertEquals(asList("Select office"), r.getOfficesForState("Goa"));
    }

    @Test
    public void details() throws Exception {
        Activity a = show("011-27217642");
        assertEquals(DL08, shown(a));
        Intent i = click(a, R.id.call);
        // Action and data are joined so one assert compares both.
        assertEquals(ACTION_DIAL + "tel:011-27217642", i.getAction() + i.getData());
        i = click(a, R.id.web);
        assertEquals(ACTION_VIEW + WEB, i.getAction() + i.getData());
        String text = "Code: DL08\nDistrict: North West Delhi (Wazirpur)\nState: Delhi\n"
                + "Address: Zonal Office, Wazirpur, Delhi - 110052\nPhone: 011-27217642\nWebsite: " + WEB + "\n";
        i = click(a, R.id.shareText).getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND + text, i.getAction() + i.getStringExtra(EXTRA_TEXT));
        // Copy starts nothing; the clipboard must hold the same text that share sends.
        click(a, R.id.copyText);
        assertEquals(text, a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        i = click(a, R.id.shareSS).getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND + "image/png", i.getAction() + i.getType());
        Uri png = i.getParcelableExtra(EXTRA_STREAM);
        assertEquals("content://com.zalterel.rtoowner.fileprovider/screenshots/screenshot.png", png.toString());
        // The decoded image is as wide as mainLay, so the screenshot is of that view at full
        // width.
        assertEquals(a.findViewById(R.id.mainLay).getWidth(),
                BitmapFactory.decodeStream(a.getContentResolver().openInputStream(png)).getWidth());
        // A phone of "N/A" makes the call button start nothing.
        assertNull(click(show("N/A"), R.id.call));
    }
}
