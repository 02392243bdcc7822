package com.solrovia.android.moboplay.fileshare.receiver;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.next;
import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static com.solrovia.android.moboplay.MoboTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.fileshare.FileShareActivity;
import com.solrovia.android.moboplay.fileshare.receiver.model.ReceivedItem;
import com.solrovia.android.moboplay.fileshare.receiver.store.ReceivedFileStore;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The received files in a grid by sender and time; open one, delete others. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedHistoryTest {

    static File received(String name, String sender, String time) throws Exception {
        File file = new File(FileHelper.getReceiveDir(), name + ".apk");
        Files.write(file.toPath(), name.getBytes());
        ReceivedItem item = new ReceivedItem();
        item.setName(name);
        item.setPath(file.getPath());
        item.setType("app");
        item.setSenderName(sender);
        item.setReceivedTime(time);
        ReceivedFileStore.insert(item);
        return file;
    }

    /** Clicks the grid cell that shows the name, as a tap on it does. */
    static void tap(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (text(cell, name) != null) {
                grid.performItemClick(cell, grid.getFirstVisiblePosition() + i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    @Before
    public void app() {
        // statics outlive a test here, unlike a process: the app of this test is the one
        PandaSpace.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void gridGroupedBySenderAndTimeOpensAFileAndDeletesTheChosenOnes() throws Exception {
        File puzzle = received("Puzzle", "Anna", "2024-05-01 10:00");
        File notes = received("Notes", "Ben", "2024-05-02 11:00");
        File chess = received("Chess", "Anna", "2024-05-01 10:00");

        FileShareActivity hub = open(FileShareActivity.class, new Intent());
        hub.findViewById(R.id.right_btn).performClick();
        ReceivedActivity history = next(hub, ReceivedActivity.class);
        idle();
        GridView grid = (GridView) history.findViewById(R.id.softGrid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // newest first, one header per sender and time
        assertEquals(3, history.receivedAdapter.getCount());
        assertEquals("Chess", history.receivedAdapter.getReceivedItem(0).getName());
        assertEquals(history.receivedAdapter.getHeaderId(0), history.receivedAdapter.getHeaderId(2));
        assertNotEquals(history.receivedAdapter.getHeaderId(0), history.receivedAdapter.getHeaderId(1));
        assertTrue(text(history.receivedAdapter.getHeaderView(0, null, grid), "From Anna at 2024-05-01 10:00") != null);
        assertTrue(text(history.receivedAdapter.getHeaderView(1, null, grid), "From Ben at 2024-05-02 11:00") != null);

        // a tap offers the apk for installing
        tap(grid, "Notes");
        Intent view = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(notes), view.getData());
        assertEquals("application/vnd.android.package-archive", view.getType());

        // edit: choose two, delete them with their files
        Button edit = (Button) history.findViewById(R.id.right_btn);
        edit.performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.bottomLayout).getVisibility());
        tap(grid, "Notes");
        tap(grid, "Chess");
        assertEquals(history.getString(R.string.fileshare_items_selected, 2),
                ((Button) history.findViewById(R.id.common_back)).getText().toString());
        history.findViewById(R.id.cleanButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) confirm.findViewById(R.id.check_goon)).setChecked(true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(View.GONE, history.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(1, history.receivedAdapter.getCount());
        List<ReceivedItem> left = ReceivedFileStore.queryByType("app");
        assertEquals(1, left.size());
        assertEquals("Puzzle", left.get(0).getName());
        assertTrue(puzzle.exists());
        assertFalse(notes.exists());
        assertFalse(chess.exists());
    }
}
