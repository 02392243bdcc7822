package com.elraria.nmarket.activity;

import static com.elraria.nmarket.activity.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.service.SmileDownloadService;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.AccountActions;
import stubs.server.PocketActions;
import stubs.server.UserState.User;
import unnamed.PrefKeys;

/**
 * The owner's guys (sorted by name, income, installs; one renamed), the
 * conversations with a message received, and a chat: text, face and app messages sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketGuysTest {
    static User guy(User owner, String name, double lastMonth, int installs) throws Exception {
        User guy = AccountActions.addUser(name, "secret1");
        PocketActions.open(guy, owner.market.getJSONArray("ivcodes").getString(0));
        long date = LocalDate.now().minusMonths(1).withDayOfMonth(15).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        PocketTestSupport.entry(guy, 2, lastMonth, date);
        guy.market.put("installs", installs);
        return guy;
    }

    static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.user_name)).getText().toString();
    }

    /** Native graphics, as the start command draws: the chat's faces are decoded from files. */
    @Test
    public void theAppPickerSaysSoWhenThereIsNoAppToOffer() throws Exception {
        PocketTestSupport.owner("kate");
        Field data = PocketActions.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JSONObject) data.get(null)).put("cpa", new JSONArray());
        PocketSubActivity apps = PocketTestSupport.open(PocketSubActivity.class,
                PocketSubActivity.createIntent(RuntimeEnvironment.getApplication(), 4));
        waitFor(() -> apps.findViewById(R.id.empty_view).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsRenamesAndChatsWithGuys() throws Exception {
        User kate = PocketTestSupport.owner("kate");
        User sam = guy(kate, "sam", 40, 3);
        User lee = guy(kate, "lee", 10, 9);
        PocketActions.message(sam, kate, 1, "Hi Kate", 0);
        // the smileys the market fetched at its start
        Intent smileys = new Intent(RuntimeEnvironment.getApplication(), SmileDownloadService.class);
        Robolectric.buildService(SmileDownloadService.class, smileys).create().startCommand(0, 1);
        waitFor(() -> PrefKeys.smileVersionNo.get() == 2);
        PocketHomeActivity home = PocketHomeTest.home();
        home.findViewById(R.id.invite_friends).performClick();
        PocketActivity guys = PocketTestSupport.open(PocketActivity.class, shadowOf(home).getNextStartedActivity());

        ListView list = (ListView) guys.findViewById(R.id.pinnedlistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(guys.getString(R.string.myguys_count, 2), ((TextView) guys.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("lee", name(list, 0));
        guys.findViewById(R.id.tv_sort).performClick();
        assertEquals("sam", name(list, 0));
        guys.findViewById(R.id.tv_sort).performClick();
        assertEquals("lee", name(list, 0));
        guys.findViewById(R.id.tv_sort).performClick();

        list.getAdapter().getView(1, null, list).performClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        ShadowActivity.IntentForResult rename = shadowOf(guys).getNextStartedActivityForResult();
        SoftInputActivity nickname = PocketTestSupport.open(SoftInputActivity.class, rename.intent);
        ((EditText) nickname.findViewById(R.id.nickname)).setText("Sammy");
        nickname.findViewById(R.id.ok).performClick();
        waitFor(nickname::isFinishing);
        assertEquals("Sammy", kate.market.getJSONObject("showNames").getString(String.valueOf(sam.uid)));
        guys.onActivityResult(rename.requestCode, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertEquals("Sammy", name(list, 1));

        // the conversations page fetches the message into the message store and lists it
        guys.pager.setCurrentItem(0);
        ListView conversations = (ListView) guys.findViewById(R.id.my_guy_list_view);
        waitFor(() -> conversations.getAdapter().getCount() == 1);
        View thread = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("Hi Kate", ((TextView) thread.findViewById(R.id.body)).getText().toString());
        assertEquals("1", ((TextView) thread.findViewById(R.id.unread_count)).getText().toString());

        list.getAdapter().getView(1, null, list).findViewById(R.id.send_txt).performClick();
        PocketActivity chat = PocketTestSupport.open(PocketActivity.class, shadowOf(guys).getNextStartedActivity());
        ListView messages = (ListView) chat.findViewById(R.id.my_guy_list_view);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals("Hi Kate", ((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.content_txt)).getText().toString());
        ((EditText) chat.findViewById(R.id.edit_text)).setText("Hello Sam");
        chat.findViewById(R.id.send_btn).performClick();
        waitFor(() -> PocketActions.sent(kate, sam).size() == 1);
        assertEquals("Hello Sam", PocketActions.sent(kate, sam).get(0).getString("text"));
        waitFor(() -> messages.getAdapter().getCount() == 2);

        chat.findViewById(R.id.add_btn).performClick();
        chat.findViewById(R.id.add_face_btn).performClick();
        waitFor(() -> chat.findViewById(R.id.grid_view) != null);
        GridView faces = (GridView) chat.findViewById(R.id.grid_view);
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        waitFor(() -> PocketActions.sent(kate, sam).size() == 2);
        JSONObject face = PocketActions.sent(kate, sam).get(1);
        assertEquals(4, face.getInt("mtype"));
        assertEquals("{:Faces_a1", face.getString("text"));

        chat.findViewById(R.id.add_app_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        PocketSubActivity apps = PocketTestSupport.open(PocketSubActivity.class, pick.intent);
        ListView found = (ListView) apps.findViewById(R.id.search_list);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() >= 3);
        found.getAdapter().getView(0, null, found).performClick();
        apps.findViewById(R.id.btn_select).performClick();
        assertTrue(apps.isFinishing());
        chat.onActivityResult(pick.requestCode, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
        waitFor(() -> PocketActions.sent(kate, sam).size() == 3);
        JSONObject app = PocketActions.sent(kate, sam).get(2);
        assertEquals(3, app.getInt("mtype"));
        assertEquals(1003, app.getInt("aid"));
    }

    @Test
    public void selectsSearchesAndWritesToSeveralGuys() throws Exception {
        User kate = PocketTestSupport.owner("kate");
        User sam = guy(kate, "sam", 40, 3);
        User lee = guy(kate, "lee", 10, 9);
        PocketActivity guys = PocketTestSupport.open(PocketActivity.class, PocketActivity.createIntent(RuntimeEnvironment.getApplication(), 6));
        guys.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // the conversations page's button (the guys page has one of the same id)
        ((View) guys.findViewById(R.id.my_guy_list_view).getParent()).findViewById(R.id.invite_guy_btn).performClick();
        PocketSubActivity select = PocketTestSupport.open(PocketSubActivity.class, shadowOf(guys).getNextStartedActivity());
        ListView list = (ListView) select.findViewById(R.id.pinnedlistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        ((EditText) select.findViewById(R.id.edit_search)).setText("le");
        select.findViewById(R.id.btn_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(select).getNextStartedActivityForResult();
        PocketSubActivity found = PocketTestSupport.open(PocketSubActivity.class, search.intent);
        ListView matches = (ListView) found.findViewById(R.id.listview);
        waitFor(() -> matches.getAdapter() != null && matches.getAdapter().getCount() == 1);
        assertEquals("lee", ((TextView) matches.getAdapter().getView(0, null, matches).findViewById(R.id.tv_username)).getText().toString());

        select.findViewById(R.id.l_check).performClick();
        select.findViewById(R.id.btn_select).performClick();
        assertTrue(select.isFinishing());
        PocketActivity chat = PocketTestSupport.open(PocketActivity.class, shadowOf(select).getNextStartedActivity());
        ((EditText) chat.findViewById(R.id.edit_text)).setText("Hello both");
        chat.findViewById(R.id.send_btn).performClick();
        waitFor(() -> PocketActions.sent(kate, sam).size() == 1 && PocketActions.sent(kate, lee).size() == 1);
        chat.findViewById(R.id.recipients).performClick();
        PocketSubActivity shown = PocketTestSupport.open(PocketSubActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals(2, ((ListView) shown.findViewById(R.id.my_guy_list_view)).getAdapter().getCount());
    }
}
