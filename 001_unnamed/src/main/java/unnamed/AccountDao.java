/*
 * Persists saved login accounts in the t_content table and reads them back as SavedAccount
 * objects. All reads go through query, with the other lookups only building a pkg filter or limit.
 * Rows come back newest first by lasttime, with token and password decoded via TextCodec. saveAll
 * writes a batch in one transaction on DbHelper's shared write connection, encoding secrets on the
 * way in. findByToken filters the grouped list in memory.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AccountDao {
    /**
     * A null packageName drops the filter, so every package is read. Grouping by userId yields one
     * row per user, so a user saved under several packages appears once.
     */
    public static ArrayList queryByPkg(String packageName) {
        String[] selectionArgs = null;
        String selection = packageName != null ? "pkg=?" : null;
        if (packageName != null) {
            selectionArgs = new String[]{packageName};
        }
        return query(selection, selectionArgs, null, "userId");
    }

    public static ArrayList query(String selection, String[] selectionArgs, String limit, String groupBy) {
        ArrayList accounts = new ArrayList();
        SQLiteDatabase readDb = DbHelper.getReadDb();
        Cursor cursor = null;
        try {
            // Ordering by lasttime desc puts the most recent row first, which getFirstByPkg relies
            // on. cursorToMap returns every column as a string, so userId is parsed back below.
            cursor = readDb.query("t_content", new String[]{"userId", "userToken", "username", "pkg", "password", "lasttime"}, selection, selectionArgs, groupBy, null, "lasttime desc", limit);
            while (cursor.moveToNext()) {
                SavedAccount account;
                HashMap row = DbHelper.cursorToMap(cursor);
                if (row == null) {
                    account = null;
                } else {
                    account = new SavedAccount();
                    account.username = (String) row.get("username");
                    account.pkg = (String) row.get("pkg");
                    // A missing or non-numeric userId throws here. The catch below then ends the
                    // loop, and the accounts read so far are still returned.
                    account.userId = Long.parseLong((String) row.get("userId"));
                    // Token and password are stored encoded.
                    String encodedToken = (String) row.get("userToken");
                    if (encodedToken != null) {
                        account.token = TextCodec.decode(encodedToken);
                    }
                    String encodedPassword = (String) row.get("password");
                    if (encodedPassword != null) {
                        account.password = TextCodec.decode(encodedPassword);
                    }
                }
                accounts.add(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return accounts;
    }

    public static SavedAccount getFirstByPkg(String pkg) {
        String selection;
        String[] selectionArgs = null;
        if (pkg != null) {
            selection = "pkg=?";
        } else {
            selection = null;
        }
        if (pkg != null) {
            selectionArgs = new String[]{pkg};
        }
        // SQLite reads the limit "0,1" as offset 0 and count 1, so at most the newest matching row
        // comes back. An empty or failed query gives null.
        ArrayList accounts = query(selection, selectionArgs, "0,1", null);
        return (accounts == null || accounts.isEmpty()) ? null : (SavedAccount) accounts.get(0);
    }

    /**
     * A null newList writes nothing. Old accounts are keyed as pkg, "_", userId; for example pkg
     * "a" with userId 7 gives "a_7". That key decides insert, update or no write for each new
     * entry.
     */
    public static void saveAll(ArrayList oldList, ArrayList newList) {
        if (newList != null) {
            HashMap oldAccounts = new HashMap();
            if (oldList != null) {
                Iterator oldIterator = oldList.iterator();
                while (oldIterator.hasNext()) {
                    SavedAccount oldAccount = (SavedAccount) oldIterator.next();
                    oldAccounts.put(oldAccount.pkg + "_" + oldAccount.userId, oldAccount);
                }
            }
            SQLiteDatabase writeDb = DbHelper.getWriteDb();
            writeDb.beginTransaction();
            Iterator newIterator = newList.iterator();
            while (newIterator.hasNext()) {
                SavedAccount newAccount = (SavedAccount) newIterator.next();
                SavedAccount existing = (SavedAccount) oldAccounts.get(newAccount.pkg + "_" + newAccount.userId);
                String userId = new StringBuilder(String.valueOf(newAccount.userId)).toString();
                // The password is updated for every row of this user, whatever the package.
                ContentValues passwordValues = new ContentValues();
                passwordValues.put("password", TextCodec.encode(newAccount.password));
                // Only rows already stored are touched here; a row inserted below gets the
                // password from rowValues.
                writeDb.update("t_content", passwordValues, "userId=?", new String[]{userId});
                ContentValues rowValues = new ContentValues();
                rowValues.put("userId", Long.valueOf(newAccount.userId));
                rowValues.put("userToken", TextCodec.encode(newAccount.token));
                rowValues.put("username", newAccount.username);
                rowValues.put("pkg", newAccount.pkg);
                rowValues.put("password", TextCodec.encode(newAccount.password));
                rowValues.put("lasttime", Long.valueOf(newAccount.lastTime));
                if (existing == null) {
                    writeDb.insert("t_content", null, rowValues);
                } else if (!existing.equals(newAccount)) {
                    writeDb.update("t_content", rowValues, "userId=? and pkg=?", new String[]{userId, newAccount.pkg});
                }
            }
            // Without marking success, endTransaction rolls back every insert and update in the
            // batch.
            writeDb.setTransactionSuccessful();
            writeDb.endTransaction();
        }
    }

    public static SavedAccount findByToken(String token) {
        if (token != null) {
            // Matches against decoded tokens, so callers pass the plain token. Only one row per
            // user is checked, and the first match wins.
            Iterator iterator = queryByPkg(null).iterator();
            while (iterator.hasNext()) {
                SavedAccount account = (SavedAccount) iterator.next();
                if (token.equals(account.token)) {
                    return account;
                }
            }
        }
        return null;
    }
}
