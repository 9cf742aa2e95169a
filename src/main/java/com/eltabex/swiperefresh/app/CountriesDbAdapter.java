/*
 * Wraps one SQLite table of names for inserts, a full wipe and cursor queries sorted by name. open
 * must be called before any other method, since mDb stays null until then. Each returned cursor
 * has _id and name, the _id column being the one Android's CursorAdapter requires.
 */
package com.eltabex.swiperefresh.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * Local table of city names (columns _id and name) that the city chooser lists and filters.
 */
public class CountriesDbAdapter {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_NAME = "name";

    private static final String DATABASE_NAME = "cities";
    private static final String TABLE = "country";
    private static final int DATABASE_VERSION = 1;

    private final Context mCtx;
    private SQLiteDatabase mDb;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The name column has no unique constraint, so the same name can be stored more than
            // once.
            db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_NAME + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table with all its rows and recreates it empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    public CountriesDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Creates or opens the database file, running onCreate on first use. A new helper is built on
     * every call.
     */
    public CountriesDbAdapter open() throws SQLException {
        mDb = new DatabaseHelper(mCtx).getWritableDatabase();
        return this;
    }

    public long createCountry(String name) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        // Returns the new row id, or -1 if the insert failed.
        return mDb.insert(TABLE, null, values);
    }

    public boolean deleteAllCountries() {
        // True only if at least one row was removed; on an empty table it returns false.
        return mDb.delete(TABLE, null, null) > 0;
    }

    public Cursor fetchCountriesByName(String inputText) throws SQLException {
        // A null or empty filter lists every row.
        if (inputText == null || inputText.length() == 0) {
            return fetchAllCountries();
        }
        // Matches anywhere in the name: "del" finds "New Delhi", since SQLite LIKE ignores ASCII
        // case. The text is a bound argument, so quotes cannot break the SQL, but % and _ typed by
        // the user still act as wildcards.
        return mDb.query(TABLE, new String[]{KEY_ROWID, KEY_NAME}, KEY_NAME + " LIKE ?",
                new String[]{"%" + inputText + "%"}, null, null, KEY_NAME);
    }

    public Cursor fetchAllCountries() {
        return mDb.query(TABLE, new String[]{KEY_ROWID, KEY_NAME}, null, null, null, null, KEY_NAME);
    }
}
