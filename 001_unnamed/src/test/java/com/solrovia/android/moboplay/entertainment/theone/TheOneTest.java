package com.solrovia.android.moboplay.entertainment.theone;

import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.ToolsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.MoboServer;

/** TheOne: a channel's articles, an article with its app, like (kept) and share. */
@RunWith(RobolectricTestRunner.class)
public class TheOneTest {

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.start();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int praise(TheOneImageTextActivity article) {
        return shadowOf(((ImageButton) article.findViewById(R.id.top_button_praise)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void channelArticleLikeKeptAndShare() throws Exception {
        TheOneChannelActivity channel = open(TheOneChannelActivity.class, new Intent());
        ListView list = (ListView) channel.findViewById(R.id.scroll_tab_1);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Notes that keep up", text(row(list, 0), R.id.theone_item_title));
        assertEquals("Five ways to sort your photo notes", text(row(list, 0), R.id.theone_item_summary));

        list.performItemClick(row(list, 0), 0, 0);
        Intent opened = shadowOf(channel).getNextStartedActivity();
        assertEquals(TheOneImageTextActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MoboServer.HOST + "/theone/article?id=11", opened.getStringExtra("URL"));
        ActivityController<TheOneImageTextActivity> controller = Robolectric.buildActivity(TheOneImageTextActivity.class,
                opened).setup();
        TheOneImageTextActivity article = controller.get();
        ListView parts = (ListView) article.findViewById(R.id.theone_imagetext_listview);
        waitFor(() -> parts.getAdapter().getCount() == 4);
        View header = article.headerView.getView();
        assertEquals("Notes that keep up", text(header, R.id.theone_header_title));
        assertEquals("Tag each photo as you take it.", text(row(parts, 1), R.id.theone_part_text));
        assertEquals(View.VISIBLE, row(parts, 2).findViewById(R.id.theone_part_image).getVisibility());
        LinearLayout bottom = (LinearLayout) article.findViewById(R.id.bottom_item);
        assertEquals("Photo Notes", text(bottom, R.id.theone_panel_name));
        assertEquals(View.VISIBLE, article.findViewById(R.id.layout_share).getVisibility());

        // like it; the like is kept for the next visit
        assertEquals(R.drawable.praise_normal, praise(article));
        article.findViewById(R.id.top_button_praise).performClick();
        assertEquals(R.drawable.praise_click, praise(article));
        article.findViewById(R.id.top_button_share).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Notes that keep up " + MoboServer.HOST + "/theone/article?id=11", send.getStringExtra(Intent.EXTRA_TEXT));
        controller.pause().stop().destroy();
        TheOneImageTextActivity again = Robolectric.buildActivity(TheOneImageTextActivity.class, opened).setup().get();
        assertEquals(R.drawable.praise_click, praise(again));

        // a channel named by the intent
        TheOneChannelActivity games = open(TheOneChannelActivity.class, new Intent().putExtra("channelTitle", "Game talk")
                .putExtra("URL", MoboServer.HOST + "/theone/channels?id=2"));
        ListView gameList = (ListView) games.findViewById(R.id.scroll_tab_1);
        waitFor(() -> gameList.getAdapter().getCount() == 2);
        assertEquals("Race day", text(row(gameList, 1), R.id.theone_item_title));
    }
}
