package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MarketServer;

/** The search tab shows the hot words as a word cloud; a swipe up brings the next set; a tap searches the word. */
@RunWith(RobolectricTestRunner.class)
public class HotWordsTest {
    MarketServer server;

    @Before
    public void start() throws Exception {
        server = MarketServer.start();
        SearchScreen.newProcess();
    }

    /** The words of one of the cloud's two rows of labels (the labels alternate: first row, second row). */
    static List<String> row(ViewGroup cloud, int which) {
        List<String> words = new ArrayList<>();
        for (int i = which; i < cloud.getChildCount(); i += 2) {
            words.add(((MarqueeTextView) cloud.getChildAt(i)).getText().toString());
        }
        return words;
    }

    static void swipe(MainActivity main, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, (fromY + toY) / 2, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, toY, 0));
    }

    @Test
    public void hotWordsFillTheCloudASwipeUpShowsTheNextSetAndATapSearchesTheWord() throws Exception {
        MainActivity main = SearchScreen.searchTab();
        ViewGroup cloud = (ViewGroup) main.findViewById(R.id.keywordlayout);
        SearchScreen.await(() -> !row(cloud, 0).get(0).isEmpty());
        assertTrue(server.asked.contains("listSearchHotWord"));
        Set<String> hot = new HashSet<>();
        JSONArray words = server.catalog.getJSONArray("hotWords");
        for (int i = 0; i < words.length(); i++) {
            hot.add(words.getString(i));
        }
        List<String> first = row(cloud, 0);
        assertEquals(14, new HashSet<>(first).size());
        assertTrue(hot.containsAll(first));
        assertEquals(View.VISIBLE, main.findViewById(R.id.flow).getVisibility());

        swipe(main, 160, 400); // a swipe down changes nothing
        SearchScreen.await(() -> true);
        assertEquals(first, row(cloud, 0));
        swipe(main, 400, 160);
        SearchScreen.await(() -> true);
        List<String> next = row(cloud, 1);
        assertTrue(hot.containsAll(next));
        assertNotEquals(first, next);

        MarqueeTextView label = (MarqueeTextView) cloud.getChildAt(1);
        String word = label.getText().toString();
        label.performClick();
        SearchScreen.await(() -> SearchScreen.shown(cloud.getRootView(), R.id.search_list));
        assertEquals(word, ((EditText) main.findViewById(R.id.edit_search)).getText().toString());
        View screen = cloud.getRootView();
        for (CharSequence name : SearchScreen.resultNames(screen)) {
            assertTrue(name.toString().toLowerCase().contains(word));
        }
        assertTrue(server.asked.contains("listSearchSoft"));
    }
}
