package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.provider.MarketProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MarketServer;

/** The searches of the last seven days are kept in MarketProvider's table, listed, searched again and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    static final long DAY = 24L * 3600 * 1000;

    @Before
    public void start() throws Exception {
        MarketServer.start();
        SearchScreen.newProcess();
    }

    static void stored(String keyword, int count, long time) {
        ContentValues row = new ContentValues();
        row.put("keyword", keyword);
        row.put("search_count", count);
        row.put("search_time", time);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MarketProvider.SEARCH_HISTORY_URI, row);
    }

    /** The keywords and counts the history list shows under its "clear" row. */
    static List<String> history(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.history_list);
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.search_key)).getText() + " "
                    + ((TextView) row.findViewById(R.id.search_count)).getText());
        }
        return rows;
    }

    static List<String> table() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> rows = new ArrayList<>();
        try (Cursor c = resolver.query(MarketProvider.SEARCH_HISTORY_URI, new String[]{"keyword", "search_count"},
                null, null, "search_time desc")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getInt(1));
            }
        }
        return rows;
    }

    @Test
    public void recentSearchesAreListedSearchedAgainKeptAndCleared() throws Exception {
        long now = System.currentTimeMillis();
        stored("chess", 0, now - DAY);
        stored("racing", 5, now - 8 * DAY);
        MainActivity main = SearchScreen.searchTab();
        View screen = main.findViewById(R.id.main_search_frame).getRootView();
        EditText edit = (EditText) main.findViewById(R.id.edit_search);

        edit.performClick();
        assertTrue(SearchScreen.shown(screen, R.id.history_list));
        assertEquals(Arrays.asList("chess 0 results"), history(main));

        ListView list = (ListView) main.findViewById(R.id.history_list);
        list.performItemClick(null, 1, 0);
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.search_list));
        assertEquals("Chess Club", SearchScreen.resultNames(screen).get(0).toString());

        edit.setText("ninja");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchScreen.await(() -> history(main).size() == 2);
        assertEquals(Arrays.asList("ninja 1 results", "chess 1 results"), history(main));
        assertEquals(Arrays.asList("ninja 1", "chess 1", "racing 5"), table());

        edit.performClick();
        assertTrue(SearchScreen.shown(screen, R.id.history_list));
        list.performItemClick(null, 0, 0);
        assertEquals(0, history(main).size());
        assertEquals(0, table().size());
    }
}
