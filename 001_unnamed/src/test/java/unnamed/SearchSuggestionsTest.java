package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MarketServer;

/** Typing asks for suggested words and lists them; tapping one searches it. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {
    MarketServer server;

    @Before
    public void start() throws Exception {
        server = MarketServer.start();
        SearchScreen.newProcess();
    }

    @Test
    public void typingListsTheSuggestedNamesAndATapSearchesOne() throws Exception {
        MainActivity main = SearchScreen.searchTab();
        View screen = main.findViewById(R.id.main_search_frame).getRootView();
        ((EditText) main.findViewById(R.id.edit_search)).setText("ca");
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.match_list));
        assertTrue(server.asked.contains("listSearchSuggestWord"));
        ListView matches = (ListView) main.findViewById(R.id.match_list);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < matches.getAdapter().getCount(); i++) {
            words.add((String) matches.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("Card Duel", "Candy Lines", "Quick Scanner", "Calendar Plus"), words);

        matches.performItemClick(null, 2, 2);
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.search_list));
        assertEquals("Quick Scanner", SearchScreen.resultNames(screen).get(0).toString());
        assertEquals(1, SearchScreen.resultNames(screen).size());
    }
}
