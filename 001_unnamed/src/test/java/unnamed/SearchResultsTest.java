package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MarketServer;

/** Typed searches list the matching apps page by page, the match highlighted. */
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

    /** The view hides what lies under it (the hot-word cloud): its background is opaque. */
    static boolean covers(View screen, int id) {
        Drawable background = screen.findViewById(id).getBackground();
        return background != null && background.getOpacity() == PixelFormat.OPAQUE;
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
        assertTrue(covers(screen, R.id.search_list));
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
        MainActivity main = SearchScreen.searchTab();
        View screen = main.findViewById(R.id.main_search_frame).getRootView();
        MainSearchFragment page = (MainSearchFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        search(screen, "xyzzy");
        // the typed word's suggestions answered too (while a lookup runs, the next word's is skipped)
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.layout_search_no_results) && page.pendingCount == 2);
        assertFalse(SearchScreen.shown(screen, R.id.search_list));
        assertTrue(covers(screen, R.id.layout_search_no_results));

        long sent = searches();
        search(screen, "");
        SearchScreen.await(() -> true);
        assertEquals(sent, searches());

        // typed while the server answers (its suggestions show), searched once it is gone
        EditText edit = (EditText) screen.findViewById(R.id.edit_search);
        edit.setText("chess");
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.match_list));
        MarketServer.stop();
        try {
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            SearchScreen.await(() -> SearchScreen.shown(screen, R.id.fullscreen_retry_search_view));
        } finally {
            server = MarketServer.start();
        }
        assertTrue(SearchScreen.shown(screen, R.id.fullscreen_retry_search_view));
        assertTrue(covers(screen, R.id.fullscreen_retry_search_view));
    }
}
