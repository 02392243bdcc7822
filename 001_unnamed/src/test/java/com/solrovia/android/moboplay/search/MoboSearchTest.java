package com.solrovia.android.moboplay.search;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.event.GlobalData;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MoboServer;

/** The moboplay search: hot words, suggestions, results, guesses, history, pub:/pname:. */
@RunWith(RobolectricTestRunner.class)
public class MoboSearchTest {
    static MoboServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    static List<String> names(List<?> apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) {
            names.add(((AppBean) app).name);
        }
        return names;
    }

    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void hotWordsSuggestionsResultsGuessesAndHistory() throws Exception {
        GlobalData.searchUri = null;
        SearchActivity search = open(SearchActivity.class, new Intent());
        AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.hot_list);
        waitFor(() -> hot.getAdapter().getCount() == 12);
        assertEquals("puzzle", hot.getAdapter().getItem(0));
        search.findViewById(R.id.search_hot_change).performClick();
        assertEquals("tower", hot.getAdapter().getItem(0));

        // typing asks for suggestions; a tapped one is searched
        search.searchInput.setText("sky");
        ListView match = search.matchListView;
        waitFor(() -> match.getVisibility() == View.VISIBLE && match.getAdapter().getCount() == 1);
        click(match, 0);
        waitFor(() -> search.resultList != null && !search.resultList.isEmpty());
        assertEquals(List.of("Sky Racer"), names(search.resultList));
        assertTrue(server.asked.contains("/search/apps?q=Sky+Racer"));

        // nothing found: the guess list
        search.searchInput.setText("nothing like this");
        search.findViewById(R.id.search_btn).performClick();
        waitFor(() -> search.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE
                && search.guessWords.size() == 20);
        assertEquals("Map Walker", ((AppBean) search.guessWords.get(0)).name);

        // Back: the start page with both searches in the history, newest first
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.pager_layout).getVisibility());
        AdapterView<?> history = (AdapterView<?>) search.findViewById(R.id.history_list);
        assertEquals("nothing like this", history.getAdapter().getItem(0));
        assertEquals("Sky Racer", history.getAdapter().getItem(1));
        click(history, 1);
        waitFor(() -> search.resultList != null && search.resultList.size() == 1);
    }

    @Test
    public void publisherAndPackageQueriesFromALink() throws Exception {
        GlobalData.searchUri = Uri.parse("moboplay://search?q=pub:Cedar%20Apps");
        SearchActivity byPublisher = open(SearchActivity.class, new Intent());
        waitFor(() -> byPublisher.resultList != null && !byPublisher.resultList.isEmpty());
        assertEquals(List.of("Sky Racer", "Ninja Run", "Candy Lines", "Quick Scanner",
                "Clean Master Lite", "Battery Saver"), names(byPublisher.resultList));
        assertTrue(server.asked.contains("/search/apps?q=Cedar+Apps&pub=Cedar+Apps"));

        GlobalData.searchUri = Uri.parse("moboplay://search?q=pname:com.example.app.musicbox");
        SearchActivity byPackage = open(SearchActivity.class, new Intent());
        waitFor(() -> byPackage.resultList != null && !byPackage.resultList.isEmpty());
        assertEquals(List.of("Music Box"), names(byPackage.resultList));
        assertEquals("com.example.app.musicbox", byPackage.searchInput.getText().toString());

        // the test screen as it is: the search layout
        SearchTestActivity test = open(SearchTestActivity.class, new Intent());
        assertNotNull(test.findViewById(R.id.auto_search));
    }
}
