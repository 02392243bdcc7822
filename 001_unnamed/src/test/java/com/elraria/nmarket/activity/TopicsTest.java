package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MarketServer;
import unnamed.HomeScreens;

/** The topic list and a topic's header and apps. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static ListView topics() throws Exception {
        SpecialActivity topics = Robolectric.buildActivity(SpecialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialActivity.class)).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.listview);
        HomeScreens.until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void topicListOpensATopicWithItsHeaderAndAppsAndCountsTheView() throws Exception {
        ListView list = topics();
        assertTrue(server.asked.contains("listSpecial"));
        assertEquals(2, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Puzzle week", text(first, R.id.tv_title));
        assertEquals("120 views", text(first, R.id.tv_attention));
        assertEquals(View.VISIBLE, first.findViewById(R.id.special_newicon_imageview).getVisibility());

        list.performItemClick(first, 0, 0);
        Intent opened = HomeScreens.started((android.app.Activity) list.getContext(), SpecialListActivity.class);
        assertEquals(1, opened.getIntExtra("cate_gory", 0));
        assertEquals(View.GONE, first.findViewById(R.id.special_newicon_imageview).getVisibility());

        SpecialListActivity topic = Robolectric.buildActivity(SpecialListActivity.class, opened).setup().get();
        ListView apps = (ListView) topic.findViewById(R.id.listview);
        HomeScreens.until(() -> apps.getAdapter() != null);
        assertTrue(server.asked.containsAll(Arrays.asList("specialDetail", "listSpecialSoft")));
        // the header, then the topic's four apps
        assertEquals(5, apps.getCount());
        assertEquals("121 views", text(apps, R.id.tv_attention));
        assertEquals("\t\tFour puzzle games picked by the editors:...", text(apps, R.id.tv_summery));
        apps.findViewById(R.id.tv_summery).performClick();
        assertTrue(text(apps, R.id.tv_summery).endsWith("keep the dragon."));
        assertEquals("Block Tower", text(apps.getAdapter().getView(1, null, apps), R.id.text_apk_name));

        // the view counted shows in the list, and the topic seen has no new badge any more
        ListView again = topics();
        View seen = again.getAdapter().getView(0, null, again);
        assertEquals("121 views", text(seen, R.id.tv_attention));
        assertEquals(View.GONE, seen.findViewById(R.id.special_newicon_imageview).getVisibility());
    }
}
