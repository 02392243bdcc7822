package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AppSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MarketServer;

/** A market://search?q=pub:<developer> link opens the search on that developer's apps. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSearchTest {
    @Before
    public void start() throws Exception {
        MarketServer.start();
        SearchScreen.newProcess();
    }

    @Test
    public void aPubLinkListsTheDevelopersAppsAndTheNextTypedSearchLooksAtNamesAgain() throws Exception {
        AppSearchActivity search = SearchScreen.searchLink("market://search?q=pub:Bluefin%20Studio");
        View screen = search.findViewById(R.id.main_search_frame).getRootView();
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.search_list));
        EditText edit = (EditText) search.findViewById(R.id.edit_search);
        assertEquals("Bluefin Studio", edit.getText().toString());
        List<String> names = new ArrayList<>();
        for (CharSequence name : SearchScreen.resultNames(screen)) {
            names.add(name.toString());
        }
        assertEquals(Arrays.asList("Block Tower", "Card Duel", "Chess Club", "Photo Notes", "Wifi Finder", "Video Clip"), names);

        // the developer mode ends with that search: the same words typed match no name
        edit.setText("Bluefin");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.layout_search_no_results));
        assertTrue(!SearchScreen.shown(screen, R.id.search_list));
    }
}
