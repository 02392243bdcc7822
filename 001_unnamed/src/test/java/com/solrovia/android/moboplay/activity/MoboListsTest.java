package com.solrovia.android.moboplay.activity;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.next;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.MoboTestSupport;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.guesslike.GuessYouLikeActivity;
import com.solrovia.android.moboplay.soft.category.CategoryCreativeListActivity;
import com.solrovia.android.moboplay.soft.category.CategorySingleActivity;
import com.solrovia.android.moboplay.topic.activity.TopicDetailListActivity;
import com.solrovia.android.moboplay.topic.activity.TopicListActivity;
import com.solrovia.android.moboplay.web.WebViewActivity;
import com.solrovia.newmarket.bean.CategoryBean;
import com.solrovia.newmarket.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.MoboServer;

/** The moboplay list screens: app lists, category tags, topics and activities. */
@RunWith(RobolectricTestRunner.class)
public class MoboListsTest {
    static final String HOST = MoboServer.HOST;
    static MoboServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MoboTestSupport.server();
    }

    /** The apps a list shows (header and footer rows left out). */
    static List<String> apps(ListView list) {
        List<String> names = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AppBean) {
                names.add(((AppBean) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    /** Scrolls the list to its end, as the user does, so the next page is read. */
    static void scrollToEnd(ListView list) {
        int count = list.getAdapter().getCount();
        shadowOf(list).getOnScrollListener().onScroll(list, 0, count, count);
    }

    static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.common_back)).getText().toString();
    }

    @Test
    public void appListsPageThroughTheServersLists() throws Exception {
        AppListActivity top = open(AppListActivity.class,
                new Intent().putExtra("URL", HOST + "/soft/list?type=soft&sort=hot&title=Top%20apps"));
        ListView topList = (ListView) top.findViewById(R.id.app_listview);
        waitFor(() -> apps(topList).size() == 15);
        assertEquals("Top apps", title(top));
        assertEquals("Map Walker", apps(topList).get(0));

        GuessYouLikeActivity guess = open(GuessYouLikeActivity.class, new Intent());
        ListView guessList = (ListView) guess.findViewById(R.id.scroll_tab_1);
        waitFor(() -> apps(guessList).size() == 20);
        scrollToEnd(guessList);
        waitFor(() -> apps(guessList).size() == 30);
        assertTrue(server.asked.contains("/soft/guesslike?page=2&size=20"));

        // creative lists: twelve a page
        CategoryCreativeListActivity creative = open(CategoryCreativeListActivity.class,
                new Intent().putExtra("URL", HOST + "/soft/list?type=game").putExtra("title", "Games"));
        ListView creativeList = (ListView) creative.findViewById(R.id.category_listview_creative);
        waitFor(() -> apps(creativeList).size() == 12);
        assertEquals("Games", title(creative));
        scrollToEnd(creativeList);
        waitFor(() -> apps(creativeList).size() == 15);

        // one category under its tags: all of it first, then a tag
        CategoryBean games = new CategoryBean();
        games.setId("game");
        games.setName("Games");
        List<TagBean> tags = new ArrayList<>();
        for (String[] t : new String[][]{{"101", "Puzzle"}, {"102", "Racing"}}) {
            TagBean tag = new TagBean();
            tag.setId(t[0]);
            tag.setName(t[1]);
            tags.add(tag);
        }
        games.setTags(tags);
        CategorySingleActivity single = open(CategorySingleActivity.class,
                new Intent().putExtra("URL", HOST + "/soft/list").putExtra("TITLE", "Games").putExtra("categoryBean", games));
        ViewGroup tagRow = (ViewGroup) single.findViewById(R.id.less_tag_lay);
        assertEquals(3, tagRow.getChildCount());
        assertEquals("Racing", ((TextView) tagRow.getChildAt(2)).getText().toString());
        ViewGroup main = (ViewGroup) single.findViewById(R.id.category_single_main);
        ListView tagList = (ListView) ((ViewGroup) main.getChildAt(main.getChildCount() - 1)).getChildAt(0);
        // the whole category's first page shown, then a tag picked
        waitFor(() -> apps(tagList).size() == 12);
        assertTrue(server.asked.contains("/soft/list?tagid=game&switch=1&page=1&size=12"));
        tagRow.getChildAt(2).performClick();
        waitFor(() -> server.asked.contains("/soft/list?tagid=102&switch=1&page=1&size=12"));
        waitFor(() -> apps(tagList).equals(List.of("Sky Racer", "Card Duel", "Word Hunt", "Kart Rush")));
    }

    @Test
    public void topicsOpenTheirAppsAndActivitiesTheirPages() throws Exception {
        TopicListActivity topics = open(TopicListActivity.class, new Intent().putExtra("URL", HOST + "/topic/list"));
        ListView topicList = (ListView) topics.findViewById(R.id.topic_list);
        waitFor(() -> topicList.getAdapter().getCount() - topicList.getHeaderViewsCount() - topicList.getFooterViewsCount() == 3);
        int first = topicList.getHeaderViewsCount();
        topicList.performItemClick(null, first, first);
        TopicDetailListActivity topic = next(topics, TopicDetailListActivity.class);
        ListView topicApps = (ListView) topic.findViewById(R.id.scroll_list);
        waitFor(() -> apps(topicApps).size() == 4);
        assertEquals(List.of("Block Tower", "Farm Story", "Tank Arena", "Zombie Wall"), apps(topicApps));
        assertEquals("Puzzle week", ((TextView) topic.findViewById(R.id.rank_title_text)).getText().toString());

        ActivityListActivity activities = open(ActivityListActivity.class, new Intent().putExtra("URL", HOST + "/activity/list"));
        ListView activityList = (ListView) activities.findViewById(R.id.topic_list);
        waitFor(() -> activityList.getAdapter().getCount() - activityList.getHeaderViewsCount() - activityList.getFooterViewsCount() == 1);
        first = activityList.getHeaderViewsCount();
        activityList.performItemClick(null, first, first);
        idle();
        Intent page = shadowOf(activities).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.appstore.example/webv2/activity/summer", page.getStringExtra("URL"));
    }
}
