package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ActivityActions;
import stubs.server.MarketServer;

/**
 * The current events (an event that ends leaves the list on the next minute's
 * tick), the past events from the list's footer, and an event's winners.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    static ActionSelectActivity open(int fragmentId, int activityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionSelectActivity.class);
        intent.putExtra("fragment_id", fragmentId);
        intent.putExtra("activity_id", activityId);
        return Robolectric.buildActivity(ActionSelectActivity.class, intent).setup().get();
    }

    static ListView list(ActionSelectActivity screen, int id, int count) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        return list;
    }

    static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCurrentPastEventsAndWinners() throws Exception {
        MarketServer.start();
        ActivityActions.reset();
        // the contest ends half a minute from now
        ActivityActions.event(304).put("end_time", System.currentTimeMillis() / 1000 + 30);

        ActionSelectActivity current = open(3, 0);
        ListView events = list(current, R.id.listview, 3);
        assertEquals("Tower builders' contest", text(events, 0, R.id.action_name));
        assertEquals("Sky Racer gift packs", text(events, 1, R.id.action_name));
        assertEquals(current.getString(R.string.about_to_begin), text(events, 2, R.id.remanent_date));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Sky Racer gift packs", text(events, 0, R.id.action_name));
        assertEquals(2 + events.getFooterViewsCount(), events.getCount());

        current.findViewById(R.id.btn_show_action).performClick();
        Intent sent = shadowOf(current).getNextStartedActivity();
        ActionSelectActivity past = Robolectric.buildActivity(ActionSelectActivity.class, sent).setup().get();
        ListView ended = list(past, R.id.listview, 3);
        assertEquals("Share and win", text(ended, 0, R.id.action_name));
        assertEquals(past.getString(R.string.action_end), text(ended, 0, R.id.remanent_date));
        assertEquals("Racing cup", text(ended, 1, R.id.action_name));
        ended.getAdapter().getView(1, null, ended).performClick();
        Intent detail = shadowOf(past).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(302, detail.getIntExtra("activity_id", 0));

        ActionSelectActivity winners = open(1, 302);
        ListView awards = list(winners, R.id.pinnedlistview, 2);
        View first = awards.getAdapter().getView(0, null, awards);
        assertEquals("tom", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("Second prize Phone credit", ((TextView) first.findViewById(R.id.common_mg_section_header)).getText().toString());
        assertEquals("mei", text(awards, 1, R.id.tv_username));
    }
}
