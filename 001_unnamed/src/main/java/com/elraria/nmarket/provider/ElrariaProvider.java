package com.elraria.nmarket.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Serves the tables of one SQLite database as content://authority/table, and one row of a table
 * as content://authority/table/_id. Subclasses name the tables and open the database.
 */
public abstract class ElrariaProvider extends ContentProvider {

    private static String authority;

    private SQLiteOpenHelper helper;

    /**
     * Set once at start, before the first request.
     */
    public static void setAuthority(String value) {
        authority = value;
    }

    protected abstract SQLiteOpenHelper createHelper(Context context);

    protected abstract boolean hasTable(String table);

    @Override
    public boolean onCreate() {
        helper = createHelper(getContext());
        return true;
    }

    private String getTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || segments.size() > 2 || !hasTable(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    /**
     * Adds "_id = ?" for a row URI; the id goes last in the arguments.
     */
    private static String getSelection(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] getSelectionArgs(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, count);
        }
        args[count] = uri.getLastPathSegment();
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        String table = getTable(uri);
        String kind = uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/";
        return kind + authority + "." + table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(table, projection, getSelection(uri, selection),
                getSelectionArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id == -1) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * All rows go in one transaction.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(table, null, row) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        int count = helper.getWritableDatabase().update(table, values, getSelection(uri, selection),
                getSelectionArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        int count = helper.getWritableDatabase().delete(table, getSelection(uri, selection),
                getSelectionArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
