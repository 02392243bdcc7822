package com.solrovia.android.moboplay.fileshare.receiver;

import static com.solrovia.android.moboplay.MoboTestSupport.waitFor;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.choose;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.freeSpace;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.installApp;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.joinSenderWifi;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.next;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.open;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.runUntil;
import static com.solrovia.android.moboplay.fileshare.FileShareTestSupport.startedNow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.fileshare.FileShareActivity;
import com.solrovia.android.moboplay.fileshare.FileShareTestSupport;
import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.fileshare.receiver.model.ReceivedItem;
import com.solrovia.android.moboplay.fileshare.receiver.store.ReceivedFileStore;
import com.solrovia.android.moboplay.fileshare.sender.ChooseFileActivity;
import com.solrovia.android.moboplay.fileshare.sender.SendFileActivity;
import com.solrovia.android.moboplay.fileshare.sender.SenderActivity;
import com.solrovia.android.moboplay.fileshare.sender.client.SenderClient;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The receiving end waits for a sender and receives its files whole. */
@RunWith(RobolectricTestRunner.class)
public class FileReceiveTest {

    static String text(TextView view) {
        return view.getText().toString();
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
    public void bothEndsTheReceiverWaitsThenGetsTheChosenAppsWhole() throws Exception {
        File puzzle = installApp("com.example.puzzle", "Puzzle", 300000);
        File notes = installApp("com.example.notes", "Notes", 70000);
        freeSpace(64 << 20);
        joinSenderWifi();

        FileShareActivity hub = open(FileShareActivity.class);
        hub.findViewById(R.id.receiverLayout).performClick();
        ReceiverActivity receiver = next(hub, ReceiverActivity.class);
        TextView state = (TextView) receiver.findViewById(R.id.senderStateTextView);
        Thread.sleep(1500);
        assertEquals(receiver.getString(R.string.fileshare_please_open_free_share), text(state));
        hub.findViewById(R.id.senderLayout).performClick();
        SenderActivity sender = next(hub, SenderActivity.class);

        // the receiver finds the sender on its Wi-Fi, the sender lists it
        ListView receivers = (ListView) sender.findViewById(R.id.receiverListView);
        waitFor(() -> receivers.getAdapter().getCount() == 1);
        waitFor(() -> text(state).equals(receiver.getString(R.string.fileshare_refresh_sender)));

        // the sender chooses files for it: the receiver is told, then gets the list and the files
        receivers.performItemClick(null, 0, 0);
        ChooseFileActivity chooser = next(sender, ChooseFileActivity.class);
        GridView apps = (GridView) chooser.findViewById(R.id.softGridView);
        waitFor(() -> apps.getAdapter().getCount() >= 2);
        waitFor(() -> text(state).equals(receiver.getString(R.string.fileshare_sender_choose_file)));
        choose(apps, "Puzzle");
        choose(apps, "Notes");
        chooser.findViewById(R.id.sendButton).performClick();
        SendFileActivity send = startedNow(chooser, SendFileActivity.class);
        runUntil(() -> shadowOf(receiver).peekNextStartedActivity() != null);
        ReceiverDownloadActivity download = startedNow(receiver, ReceiverDownloadActivity.class);

        String finish = download.getString(R.string.fileshare_receive_finish);
        waitFor(() -> text(download.leftButton).equals(finish));
        List<FileInfo> files = download.fileAdapter.getItems();
        assertEquals(2, files.size());
        for (FileInfo info : files) {
            assertEquals(100, info.getProgress());
        }
        assertArrayEquals(Files.readAllBytes(puzzle.toPath()),
                Files.readAllBytes(new File(FileHelper.getReceiveDir(), "Puzzle.apk").toPath()));
        assertArrayEquals(Files.readAllBytes(notes.toPath()),
                Files.readAllBytes(new File(FileHelper.getReceiveDir(), "Notes.apk").toPath()));
        String done = download.getString(R.string.fileshare_free_data) + FileHelper.formatSize(370000);
        waitFor(() -> text((TextView) download.findViewById(R.id.hasFree)).equals(done));

        // the sender hears both stored; the history keeps them under the sender's name
        waitFor(() -> text((TextView) send.findViewById(R.id.leftButton))
                .equals(send.getString(R.string.fileshare_send_finish)));
        List<ReceivedItem> history = ReceivedFileStore.queryByType("app");
        assertEquals(2, history.size());
        assertEquals(text((TextView) download.findViewById(R.id.titleTextView)), history.get(0).getSenderName());
    }

    /** The other phone, sending: it opened the hotspot and listens at its gateway address. */
    static final class SendingPhone implements AutoCloseable {
        final ServerSocket server = new ServerSocket();
        Socket socket;
        DataInputStream in;
        DataOutputStream out;

        SendingPhone() throws IOException {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(FileShareState.PORT));
            server.setSoTimeout(10000);
        }

        /** Takes the next receiver that joins, greets it and offers it one file. */
        void offer(String name, long size) throws IOException {
            socket = server.accept();
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            assertEquals(SenderClient.HELLO, in.readInt());
            in.readUTF();
            out.writeInt(SenderClient.HELLO);
            out.writeUTF("Anna");
            out.writeInt(SenderClient.FILE_LIST);
            out.writeInt(1);
            out.writeUTF(name);
            out.writeUTF("/sdcard/" + name);
            out.writeLong(size);
            out.writeUTF("app");
            out.flush();
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }

    @Test
    public void aListThatDoesNotFitIsRefusedAndALostSenderLeavesExitAndReconnect() throws Exception {
        freeSpace(1 << 20);
        joinSenderWifi();
        try (SendingPhone anna = new SendingPhone()) {
            FileShareActivity hub = open(FileShareActivity.class);
            hub.findViewById(R.id.receiverLayout).performClick();
            ReceiverActivity receiver = next(hub, ReceiverActivity.class);
            anna.offer("Big", 5 << 20);
            assertEquals(SenderClient.NO_SPACE, anna.in.readInt());
            waitFor(receiver::isFinishing);
            assertEquals(receiver.getString(R.string.fileshare_not_enough_space), ShadowToast.getTextOfLatestToast());
            FileShareTestSupport.closeAll();

            hub = open(FileShareActivity.class);
            hub.findViewById(R.id.receiverLayout).performClick();
            ReceiverActivity again = next(hub, ReceiverActivity.class);
            anna.offer("Small", 100000);
            runUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
            ReceiverDownloadActivity download = startedNow(again, ReceiverDownloadActivity.class);
            anna.out.writeInt(SenderClient.FILE_BEGIN);
            anna.out.writeUTF("/sdcard/Small");
            anna.out.writeLong(100000);
            anna.out.writeInt(SenderClient.FILE_DATA);
            anna.out.writeInt(40000);
            anna.out.write(new byte[40000]);
            anna.out.flush();
            File small = new File(FileHelper.getReceiveDir(), "Small.apk");
            waitFor(() -> small.length() == 40000);
            anna.socket.close();
            waitFor(() -> download.rightButton.getVisibility() == View.VISIBLE);
            assertEquals(download.getString(R.string.fileshare_reconnect), text(download.rightButton));
            assertEquals(download.getString(R.string.fileshare_exit), text(download.leftButton));
            assertEquals(-1, ((FileInfo) download.fileAdapter.getItems().get(0)).getProgress());
            assertFalse(small.exists());
        }
    }
}
