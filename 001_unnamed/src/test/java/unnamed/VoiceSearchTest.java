package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.MarketServer;

/** The mic starts speech recognition and searches what was heard; without a recognizer it offers one from the market. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    MarketServer server;

    @Before
    public void start() throws Exception {
        server = MarketServer.start();
        SearchScreen.newProcess();
    }

    @Test
    public void theMicStartsRecognitionAndSearchesTheFirstResult() throws Exception {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "com.example.recognizer.Listen";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.speech.action.RECOGNIZE_SPEECH"), recognizer);
        MainActivity main = SearchScreen.searchTab();
        View screen = main.findViewById(R.id.main_search_frame).getRootView();

        main.findViewById(R.id.btn_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", started.intent.getAction());
        assertEquals("free_form", started.intent.getStringExtra("android.speech.extra.LANGUAGE_MODEL"));

        Intent heard = new Intent().putStringArrayListExtra("android.speech.extra.RESULTS",
                new ArrayList<>(Arrays.asList("weather", "whether")));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, heard);
        SearchScreen.await(() -> SearchScreen.shown(screen, R.id.search_list));
        assertEquals("weather", ((EditText) main.findViewById(R.id.edit_search)).getText().toString());
        assertEquals("Weather Now", SearchScreen.resultNames(screen).get(0).toString());
    }

    @Test
    public void withoutARecognizerTheMicOffersToDownloadOneThroughTheMarket() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        MainActivity main = SearchScreen.searchTab();
        MainSearchFragment search = (MainSearchFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);

        main.findViewById(R.id.btn_search).performClick();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(main.getString(R.string.download_voice_help), shadowOf(offer).getMessage().toString());
        SearchScreen.await(() -> search.statHelper.voiceApkInfo != null);
        assertTrue(server.asked.contains("listSearchSoft"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SearchScreen.await(() -> true);
        assertNotNull(ElrariaMarketApp.getInstance().getAppManagerBase().getDownload(1101));
    }
}
