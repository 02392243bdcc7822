package com.elraria.nmarket.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The market's own tables: downloads, the installed apps last scanned, the updates the user
 * ignores and the search history. Declared in the manifest with the authority
 * the package name followed by ".provider".
 */
public class MarketProvider extends ElrariaProvider {

    public static final String TABLE_DOWNLOADS = "downloads";
    public static final String TABLE_LOCAL_APPS = "local_apps";
    public static final String TABLE_IGNORED_APPS = "ignored_apps";
    public static final String TABLE_SEARCH_HISTORY = "search_history";

    /**
     * The URIs are built by setPackageName and stay null until it runs.
     */
    public static Uri DOWNLOAD_URI;
    public static Uri LOCAL_APP_URI;
    public static Uri IGNORE_URI;
    public static Uri SEARCH_HISTORY_URI;

    public static void setPackageName(String packageName) {
        Uri base = Uri.parse("content://" + packageName + ".provider");
        DOWNLOAD_URI = Uri.withAppendedPath(base, TABLE_DOWNLOADS);
        LOCAL_APP_URI = Uri.withAppendedPath(base, TABLE_LOCAL_APPS);
        IGNORE_URI = Uri.withAppendedPath(base, TABLE_IGNORED_APPS);
        SEARCH_HISTORY_URI = Uri.withAppendedPath(base, TABLE_SEARCH_HISTORY);
    }

    @Override
    protected SQLiteOpenHelper createHelper(Context context) {
        return new MarketDatabaseHelper(context);
    }

    @Override
    protected boolean hasTable(String table) {
        return TABLE_DOWNLOADS.equals(table) || TABLE_LOCAL_APPS.equals(table)
                || TABLE_IGNORED_APPS.equals(table) || TABLE_SEARCH_HISTORY.equals(table);
    }

    private static final class MarketDatabaseHelper extends SQLiteOpenHelper {

        MarketDatabaseHelper(Context context) {
            super(context, "market.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_DOWNLOADS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "apk_id INTEGER,package_id INTEGER,signature TEXT,apk_md5 TEXT,apk_name TEXT,"
                    + "package_name TEXT,icon_url TEXT,download_url TEXT,current_bytes INTEGER DEFAULT 0,"
                    + "total_bytes INTEGER DEFAULT 0,progress INTEGER DEFAULT 0,state INTEGER,label TEXT,"
                    + "version_code INTEGER,download_offset INTEGER DEFAULT 0,download_tag TEXT,"
                    + "version_name TEXT,destination_path TEXT,start_time INTEGER,completed_time INTEGER,"
                    + "suspend_count INTEGER DEFAULT 0,full_appsize INTEGER DEFAULT 0,download_type INTEGER);");
            db.execSQL("CREATE TABLE " + TABLE_LOCAL_APPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "package_name TEXT,local_md5 TEXT,version_code INTEGER,aid INTEGER DEFAULT 0,"
                    + "install_time INTEGER,version_name TEXT);");
            db.execSQL("CREATE TABLE " + TABLE_IGNORED_APPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "package_name TEXT,apk_id INTEGER,package_id INTEGER,apk_name TEXT,icon_url TEXT,"
                    + "signature TEXT,version_code INTEGER,version_name TEXT,updatable_url TEXT,"
                    + "isupdatable INTEGER,isignored INTEGER);");
            db.execSQL("CREATE TABLE " + TABLE_SEARCH_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "keyword TEXT,search_count INTEGER DEFAULT 0,search_time INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
