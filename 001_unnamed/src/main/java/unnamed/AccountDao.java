package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AccountDao {
    public static ArrayList queryByPkg(String packageName) {
        String[] strArr = null;
        String sb = packageName != null ? "pkg=?" : null;
        if (packageName != null) {
            strArr = new String[]{packageName};
        }
        return query(sb, strArr, null, "userId");
    }

    public static ArrayList query(String selection, String[] selectionArgs, String limit, String groupBy) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readDb = DbHelper.getReadDb();
        Cursor cursor = null;
        try {
            cursor = readDb.query("t_content", new String[]{"userId", "userToken", "username", "pkg", "password", "lasttime"}, selection, selectionArgs, groupBy, null, "lasttime desc", limit);
            while (cursor.moveToNext()) {
                SavedAccount account;
                HashMap cursorToMap = DbHelper.cursorToMap(cursor);
                if (cursorToMap == null) {
                    account = null;
                } else {
                    account = new SavedAccount();
                    account.username = (String) cursorToMap.get("username");
                    account.pkg = (String) cursorToMap.get("pkg");
                    account.userId = Long.parseLong((String) cursorToMap.get("userId"));
                    // Token and password are stored encoded.
                    String str = (String) cursorToMap.get("userToken");
                    if (str != null) {
                        account.token = TextCodec.decode(str);
                    }
                    String str2 = (String) cursorToMap.get("password");
                    if (str2 != null) {
                        account.password = TextCodec.decode(str2);
                    }
                }
                arrayList.add(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    public static SavedAccount getFirstByPkg(String pkg) {
        String str;
        String[] strArr = null;
        if (pkg != null) {
            str = "pkg=?";
        } else {
            str = null;
        }
        if (pkg != null) {
            strArr = new String[]{pkg};
        }
        ArrayList query = query(str, strArr, "0,1", null);
        return (query == null || query.isEmpty()) ? null : (SavedAccount) query.get(0);
    }

    public static void saveAll(ArrayList oldList, ArrayList newList) {
        if (newList != null) {
            HashMap hashMap = new HashMap();
            if (oldList != null) {
                Iterator it = oldList.iterator();
                while (it.hasNext()) {
                    SavedAccount account2 = (SavedAccount) it.next();
                    hashMap.put(account2.pkg + "_" + account2.userId, account2);
                }
            }
            SQLiteDatabase writeDb = DbHelper.getWriteDb();
            writeDb.beginTransaction();
            Iterator it2 = newList.iterator();
            while (it2.hasNext()) {
                SavedAccount account22 = (SavedAccount) it2.next();
                SavedAccount account23 = (SavedAccount) hashMap.get(account22.pkg + "_" + account22.userId);
                String str = new StringBuilder(String.valueOf(account22.userId)).toString();
                // The password is updated for every row of this user, whatever the package.
                ContentValues contentValues = new ContentValues();
                contentValues.put("password", TextCodec.encode(account22.password));
                writeDb.update("t_content", contentValues, "userId=?", new String[]{str});
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("userId", Long.valueOf(account22.userId));
                contentValues2.put("userToken", TextCodec.encode(account22.token));
                contentValues2.put("username", account22.username);
                contentValues2.put("pkg", account22.pkg);
                contentValues2.put("password", TextCodec.encode(account22.password));
                contentValues2.put("lasttime", Long.valueOf(account22.lastTime));
                if (account23 == null) {
                    writeDb.insert("t_content", null, contentValues2);
                } else if (!account23.equals(account22)) {
                    writeDb.update("t_content", contentValues2, "userId=? and pkg=?", new String[]{str, account22.pkg});
                }
            }
            writeDb.setTransactionSuccessful();
            writeDb.endTransaction();
        }
    }

    public static SavedAccount findByToken(String token) {
        if (token != null) {
            Iterator it = queryByPkg(null).iterator();
            while (it.hasNext()) {
                SavedAccount account = (SavedAccount) it.next();
                if (token.equals(account.token)) {
                    return account;
                }
            }
        }
        return null;
    }
}
