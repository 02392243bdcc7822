package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The accounts the logon screens save (switching, auto-login by token): the latest used
 * first, one row per user and package, a new password reaching every row of the user, and token
 * and password never kept as plain text.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    @Test
    public void keepsOneRowPerUserLatestFirstWithThePasswordEncoded() throws Exception {
        // the database outlives a test (static handles): start from no saved accounts
        synchronized (UserSession.getLock()) {
            DbHelper.getWriteDb().delete("t_content", null, null);
        }
        UserSessionHelper.saveLocalAccount(1, "com.elraria.nmarket", "ann", "first1", "token-a");
        Thread.sleep(5);
        UserSessionHelper.saveLocalAccount(2, "com.elraria.nmarket", "ben", "second2", "token-b");
        Thread.sleep(5);
        UserSessionHelper.saveLocalAccount(1, "com.example.game", "ann", "first1", "token-a");
        Thread.sleep(5);
        UserSessionHelper.saveLocalAccount(1, "com.elraria.nmarket", "ann", "changed3", "token-a");

        ArrayList market = UserSessionHelper.loadAccountsForPackage("com.elraria.nmarket");
        assertEquals(2, market.size());
        assertEquals("ann", ((SavedAccount) market.get(0)).username);
        assertEquals("changed3", ((SavedAccount) market.get(0)).password);
        assertEquals("ben", ((SavedAccount) market.get(1)).username);
        // the game's row of the same user has the new password too
        SavedAccount game = AccountDao.getFirstByPkg("com.example.game");
        assertEquals("changed3", game.password);
        assertEquals("token-a", game.token);
        assertEquals("ben", AccountDao.findByToken("token-b").username);
        assertNull(AccountDao.findByToken("token-x"));
        assertEquals(-1, ((Integer) UserSessionHelper.autoLogin(RuntimeEnvironment.getApplication(), "", "token-x").first).intValue());

        try (Cursor rows = DbHelper.getReadDb().rawQuery("select userToken, password from t_content", null)) {
            while (rows.moveToNext()) {
                assertFalse(rows.getString(0).startsWith("token-"));
                assertFalse(rows.getString(1).matches("first1|second2|changed3"));
            }
        }
    }
}
