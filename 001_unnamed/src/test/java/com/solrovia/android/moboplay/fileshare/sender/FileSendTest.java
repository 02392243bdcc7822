package com.solrovia.android.moboplay.fileshare.sender;

import static com.solrovia.android.moboplay.MoboTestSupport.idle;
import static com.solrovia.android.moboplay.MoboTestSupport.row;
import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.choose;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.installApp;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.next;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.open;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.startedNow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.fileshare.FileShareActivity;
import com.solrovia.android.moboplay.fileshare.FileShareTestSupport;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderClient;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The sending end chooses apps and sends them with progress; stop, continue, Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class FileSendTest {

    /** The other phone, joined to the hotspot, reading what the sender sends. */
    static final class Phone {
        final DataInputStream in;
        final DataOutputStream out;
        int state = -100;

        Phone(String name) throws IOException {
            Socket socket = new Socket("127.0.0.1", FileShareState.PORT);
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(SenderClient.HELLO);
            out.writeUTF(name);
            out.flush();
            assertEquals(SenderClient.HELLO, in.readInt());
            in.readUTF();
        }

        /** The next message, past the sender states told on the way. */
        int next() throws IOException {
            while (true) {
                int code = in.readInt();
                if (code != SenderClient.STATE) {
                    return code;
                }
                state = in.readInt();
            }
        }

        void awaitState(int wanted) throws IOException {
            while (state != wanted) {
                assertEquals(SenderClient.STATE, in.readInt());
                state = in.readInt();
            }
        }

        /** The names of the file list that comes next. */
        List<String> fileList() throws IOException {
            assertEquals(SenderClient.FILE_LIST, next());
            List<String> names = new ArrayList<>();
            for (int n = in.readInt(); n > 0; n--) {
                names.add(in.readUTF());
                in.readUTF();
                in.readLong();
                in.readUTF();
            }
            return names;
        }

        /** Reads the next file whole; answers it stored when told to. */
        byte[] file(boolean answer) throws IOException {
            assertEquals(SenderClient.FILE_BEGIN, next());
            String path = in.readUTF();
            in.readLong();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int code = next(); code == SenderClient.FILE_DATA; code = next()) {
                byte[] chunk = new byte[in.readInt()];
                in.readFully(chunk);
                bytes.write(chunk);
            }
            assertTrue(in.readBoolean());
            if (answer) {
                out.writeInt(SenderClient.FILE_DONE);
                out.writeUTF(path);
                out.flush();
            }
            return bytes.toByteArray();
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static GridView apps(ChooseFileActivity chooser) throws InterruptedException {
        GridView apps = (GridView) chooser.findViewById(R.id.softGridView);
        waitFor(() -> apps.getAdapter().getCount() >= 2);
        return apps;
    }

    @Before
    public void app() {
        // statics outlive a test here, unlike a process: the app of this test is the one
        PandaSpace.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        FileShareTestSupport.closeAll();
    }

    @Test
    public void chooseAppsSendWithProgressStopAndContinueOrShareByBluetooth() throws Exception {
        File puzzle = installApp("com.example.puzzle", "Puzzle", 300000);
        File notes = installApp("com.example.notes", "Notes", 70000);
        FileShareActivity hub = open(FileShareActivity.class);
        hub.findViewById(R.id.senderLayout).performClick();
        SenderActivity sender = next(hub, SenderActivity.class);
        assertEquals(sender.getString(R.string.fileshare_hotspot_name, "moboplayWIFI_" + FileShareState.phoneName),
                text(sender.findViewById(R.id.hotspotTextView)));

        // a phone joins: listed by its name; choosing files for it tells it so
        Phone ben = new Phone("Ben's phone");
        ben.awaitState(0);
        ListView receivers = (ListView) sender.findViewById(R.id.receiverListView);
        waitFor(() -> receivers.getAdapter().getCount() == 1);
        assertEquals("Ben's phone", text(row(receivers, 0)));
        receivers.performItemClick(null, 0, 0);
        ChooseFileActivity chooser = next(sender, ChooseFileActivity.class);
        ben.awaitState(1);
        GridView apps = apps(chooser);
        chooser.findViewById(R.id.sendButton).performClick();
        assertEquals(chooser.getString(R.string.please_select_toast),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        choose(apps, "Puzzle");
        choose(apps, "Notes");
        assertEquals(chooser.getString(R.string.fileshare_items_selected, 2), text(chooser.findViewById(R.id.common_back)));

        // send: the list, then each file; "sent" counts the ones the phone stored
        chooser.findViewById(R.id.sendButton).performClick();
        SendFileActivity send = startedNow(chooser, SendFileActivity.class);
        assertEquals("Ben's phone", text(send.findViewById(R.id.titleTextView)));
        assertEquals(List.of("Puzzle", "Notes"), ben.fileList());
        assertArrayEquals(Files.readAllBytes(puzzle.toPath()), ben.file(true));
        assertArrayEquals(Files.readAllBytes(notes.toPath()), ben.file(false));
        ListView files = (ListView) send.findViewById(R.id.fileListView);
        waitFor(() -> text(row(files, 0).findViewById(R.id.fileState)).equals(send.getString(R.string.fileshare_file_done)));
        String sent = send.getString(R.string.fileshare_free_data) + FileHelper.formatSize(300000);
        waitFor(() -> text(send.findViewById(R.id.hasFree)).equals(sent));
        assertEquals(send.getString(R.string.fileshare_send_stop), text(send.leftButton));

        // stop: confirmed, the phone is told; the file not stored shows stopped
        send.leftButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SenderClient.STOP, ben.next());
        assertEquals(send.getString(R.string.fileshare_file_failed), text(row(files, 1).findViewById(R.id.fileState)));
        assertEquals(send.getString(R.string.fileshare_send_finish), text(send.leftButton));
        assertEquals(send.getString(R.string.fileshare_send_restart), text(send.rightButton));

        // continue: back to the chooser, which sends again
        send.rightButton.performClick();
        assertTrue(send.isFinishing());
        choose(apps, "Notes");
        chooser.findViewById(R.id.sendButton).performClick();
        SendFileActivity again = startedNow(chooser, SendFileActivity.class);
        assertEquals(List.of("Notes"), ben.fileList());
        ben.file(true);
        waitFor(() -> again.rightButton.getVisibility() == View.VISIBLE);
        assertEquals(again.getString(R.string.fileshare_send_continue), text(again.rightButton));
        again.leftButton.performClick();
        assertEquals(51, shadowOf(again).getResultCode());

        // sendtype 1: the chosen apps go to Bluetooth
        sender.findViewById(R.id.bluetoothButton).performClick();
        ChooseFileActivity bluetooth = next(sender, ChooseFileActivity.class);
        choose(apps(bluetooth), "Puzzle");
        bluetooth.findViewById(R.id.sendButton).performClick();
        Intent chooserIntent = shadowOf(bluetooth).getNextStartedActivity();
        Intent share = chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(List.of(Uri.fromFile(puzzle)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
