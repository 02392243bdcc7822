package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elraria.nmarket.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MarketServer;

/** Issue 6, job 3: typed searches list the matching apps page by page, the match highlighted. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    MarketServer server;

    @Before
    public void start() throws Exception {
        server = MarketServer.start();
        SearchScreen.newProcess();
    }

    long searches() {
        synchronized (server.asked) {
            return server.asked.stream().filter("listSearchSoft"::equals).count();
        }
    }

    static void search(View screen, String text) {
        EditText edit = (EditText) screen.findViewById(R.id.edit_search);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordListsTheNamesThatHoldItHighlightedAndTheNextPageOnScroll() throws Exception {
        View screen = SearchScreen.searchTab().findViewById(R.id.main_search_frame).getRootView();
        search(screen, "wa");
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.search_list));
        List<CharSequence> names = SearchScreen.resultNames(screen);
        assertEquals(Arrays.asList("Zombie Wall", "Map Walker"), Arrays.asList(names.get(0).toString(), names.get(1).toString()));
        Spanned walker = (Spanned) names.get(1);
        ForegroundColorSpan mark = walker.getSpans(0, walker.length(), ForegroundColorSpan.class)[0];
        assertEquals("Wa", walker.subSequence(walker.getSpanStart(mark), walker.getSpanEnd(mark)).toString());

        // "e" is in 26 names: a first page of 20, the rest when the list reaches its end
        search(screen, "e");
        SearchScreen.await(() -> SearchScreen.resultNames(screen).size() == 20);
        ListView list = (ListView) screen.findViewById(R.id.search_list);
        list.getAdapter().getView(20, null, list);
        SearchScreen.await(() -> SearchScreen.resultNames(screen).size() == 26);
        assertEquals(3, searches());
    }

    @Test
    public void noMatchShowsNoResultsAFailedRequestTheRetryViewAndAnEmptyQueryIsNotSent() throws Exception {
        View screen = SearchScreen.searchTab().findViewById(R.id.main_search_frame).getRootView();
        search(screen, "xyzzy");
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.layout_search_no_results));
        assertFalse(SearchScreen.shown(screen, R.id.search_list));

        long sent = searches();
        search(screen, "");
        SearchScreen.await(() -> true);
        assertEquals(sent, searches());

        MarketServer.stop();
        try {
            search(screen, "chess");
            SearchScreen.await(() -> SearchScreen.shown(screen, R.id.fullscreen_retry_search_view));
        } finally {
            server = MarketServer.start();
        }
        assertTrue(SearchScreen.shown(screen, R.id.fullscreen_retry_search_view));
    }
}
