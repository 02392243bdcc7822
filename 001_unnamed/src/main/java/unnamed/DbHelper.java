/*
 * Opens the app's SQLite database and caches one read and one write connection in static fields
 * that the data-access code shares. The schema version is appMode, so a change in that value
 * triggers onUpgrade.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltenor.pay.NduoPayApp;
import com.elraria.nmarket.R;

import java.util.HashMap;

public final class DbHelper extends SQLiteOpenHelper {
    public static SQLiteDatabase readDb;
    public static SQLiteDatabase writeDb;

    private DbHelper(Context context, String name) {
        this(context, name, NduoPayApp.appMode);
    }

    private DbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Synchronized, so concurrent first calls open a single connection. The read and write getters
     * each build their own helper.
     */
    public static synchronized SQLiteDatabase getReadDb() {
        if (readDb == null) {
            readDb = new DbHelper(NduoPayApp.getContext(), "nduo_pay").getReadableDatabase();
        }
        return readDb;
    }

    /**
     * Every column is read with getString, so numeric columns come back as text; for example
     * userId 7 comes back as "7". The map is never null.
     */
    public static HashMap cursorToMap(Cursor cursor) {
        HashMap hashMap = new HashMap();
        String[] columnNames = cursor.getColumnNames();
        for (int i = 0; i < columnNames.length; i++) {
            String str = columnNames[i];
            hashMap.put(str, cursor.getString(cursor.getColumnIndex(str)));
        }
        return hashMap;
    }

    public static synchronized SQLiteDatabase getWriteDb() {
        if (writeDb == null) {
            writeDb = new DbHelper(NduoPayApp.getContext(), "nduo_pay").getWritableDatabase();
        }
        return writeDb;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Table definitions come from string resources, and t_version then gets one row holding
        // appMode.
        db.execSQL(NduoPayApp.getContext().getString(R.string.create_t_content));
        db.execSQL(NduoPayApp.getContext().getString(R.string.create_t_version));
        ContentValues contentValues = new ContentValues();
        contentValues.put("version", Integer.valueOf(NduoPayApp.appMode));
        db.insert("t_version", null, contentValues);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("version", Integer.valueOf(NduoPayApp.appMode));
        // Only records the new appMode in every t_version row; t_content keeps its existing schema
        // and data.
        db.update("t_version", contentValues, null, null);
    }
}
