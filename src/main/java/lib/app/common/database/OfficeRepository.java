package lib.app.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zalterel.rtoowner.model.OfficeData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Regional transport offices, read from a SQLite database that is built on first open from the
 * asset rto_offices.csv. All values reach SQL as bound parameters.
 */
public class OfficeRepository {

    private static final String ASSET_FILE = "rto_offices.csv";
    private static final String DB_NAME = "rto_offices.db";
    /** Bump when rto_offices.csv changes, so existing installs rebuild the table. */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "offices";

    private static OfficeRepository instance;

    private final DbHelper dbHelper;

    private OfficeRepository(Context appContext) {
        dbHelper = new DbHelper(appContext);
    }

    /**
     * The single repository, created with the application context so no activity is retained.
     */
    public static synchronized OfficeRepository getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            // Falls back to the given context if no application context is returned.
            instance = new OfficeRepository(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * "Select state" followed by every state, sorted.
     */
    public ArrayList<String> getStates() {
        ArrayList<String> states = new ArrayList<>();
        // The placeholder sits at index 0, so real states start at index 1.
        states.add("Select state");
        // With distinct set to true, each state appears once, ordered by name.
        try (Cursor cursor = dbHelper.getReadableDatabase().query(true, TABLE, new String[]{"state"},
                null, null, null, null, "state", null)) {
            while (cursor.moveToNext()) {
                states.add(cursor.getString(0));
            }
        }
        return states;
    }

    /**
     * "Select office" followed by the state's offices as "CODE - District", ordered by code.
     */
    public ArrayList<String> getOfficesForState(String state) {
        ArrayList<String> offices = new ArrayList<>();
        // The placeholder is at index 0, so real offices start at index 1.
        offices.add("Select office");
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"code", "district"},
                "state = ?", new String[]{state}, null, null, "code")) {
            while (cursor.moveToNext()) {
                // For example, code "AB01" and district "Central" give "AB01 - Central". Anything
                // splitting this back relies on the " - " separator.
                offices.add(cursor.getString(0) + " - " + cursor.getString(1));
            }
        }
        return offices;
    }

    /**
     * The office with this code, or null when there is none.
     */
    public OfficeData getOfficeByCode(String code) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE,
                new String[]{"code", "district", "state", "address", "phone", "website"},
                "code = ?", new String[]{code}, null, null, null)) {
            // code is the primary key, so at most one row matches.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new OfficeData(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5));
        }
    }

    /**
     * Splits one CSV line. Fields may be double-quoted to hold commas; "" inside quotes is a quote.
     */
    private static List<String> parseCsvLine(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        // Example: a,"b,c","say ""hi""" gives a, then b,c, then say "hi". A quote that appears
        // mid-field starts quoting from that point.
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c != '"') {
                    field.append(c);
                } else if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                // Each field is trimmed, including spaces that were inside quotes at its edges.
                fields.add(field.toString().trim());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // The last field has no trailing comma, so it is added here. An empty line yields one
        // empty field.
        fields.add(field.toString().trim());
        return fields;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        private final Context context;

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        /**
         * Creates the table and fills it from the asset. Runs inside the helper's transaction, so
         * a failure leaves no half-built database and the next open tries again.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (code TEXT PRIMARY KEY, district TEXT NOT NULL, "
                    + "state TEXT NOT NULL, address TEXT NOT NULL, phone TEXT NOT NULL, website TEXT NOT NULL)");

            // The statement is compiled once and reused for every row.
            SQLiteStatement insert = db.compileStatement("INSERT INTO " + TABLE
                    + " (code, district, state, address, phone, website) VALUES (?, ?, ?, ?, ?, ?)");
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(ASSET_FILE), StandardCharsets.UTF_8))) {
                // The first line holds column names and is skipped. The columns in the file must
                // be in the order bound below: code, district, state, address, phone, website.
                reader.readLine(); // header
                String line;
                while ((line = reader.readLine()) != null) {
                    List<String> fields = parseCsvLine(line);
                    for (int i = 0; i < fields.size(); i++) {
                        // SQLite bind indexes start at 1.
                        insert.bindString(i + 1, fields.get(i));
                    }
                    // A repeated code violates the primary key and throws, which aborts the whole
                    // build.
                    insert.executeInsert();
                }
            } catch (IOException e) {
                // The exception is rethrown unchecked because onCreate cannot declare IOException.
                // Throwing rolls back the helper's transaction.
                throw new IllegalStateException("Cannot read " + ASSET_FILE, e);
            } finally {
                // The statement is closed on success and on failure alike.
                insert.close();
            }
        }

        /**
         * The table holds only shipped data, so it is rebuilt from the asset.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            // This refills the table inside the same upgrade transaction.
            onCreate(db);
        }
    }
}
