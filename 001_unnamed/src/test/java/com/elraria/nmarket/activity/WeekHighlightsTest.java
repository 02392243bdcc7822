package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.MarketServer;
import unnamed.HomeScreens;

/** The week highlights the recommend page's first tile opens. */
@RunWith(RobolectricTestRunner.class)
public class WeekHighlightsTest {
    static MarketServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MarketServer.start();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTypesAppsWithTheirCommentsAndARowDownloadsOrOpensItsApp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWeekHighLightsActivity.class)
                .putExtra("cate_gory", "Week highlights").putExtra("recommend_type", 1);
        HomeWeekHighLightsActivity week = Robolectric.buildActivity(HomeWeekHighLightsActivity.class, intent).setup().get();
        ListView list = (ListView) week.findViewById(R.id.listview);
        HomeScreens.until(() -> list.getAdapter() != null);
        assertTrue(server.asked.contains("getRecommendClassLists"));

        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ninja Run", text(row, R.id.text_apk_name));
        assertEquals("Run, jump and slide through the rooftops in the week's fastest game.", text(row, R.id.text_apk_shortdesc));
        assertEquals("Chess Club", text(list.getAdapter().getView(1, null, list), R.id.text_apk_name));

        // the row's download button queues the app; a tap elsewhere opens its detail
        row.findViewById(R.id.l_download).performClick();
        assertNotNull(ElrariaMarketApp.getInstance().getAppManagerBase().getDownload(1007));
        row.performClick();
        assertEquals(1007, HomeScreens.started(week, DetailActivity.class).getIntExtra("aid", 0));
    }
}
