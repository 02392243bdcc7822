/*
 * Chat screen for one conversation: a ListView of message rows from the message provider, a text
 * box, and app and face panels switched through mode. Each outgoing text, app or face is first
 * inserted locally as a read row of type 1; SendRecordTask then sends it on a ServerThreadPool
 * thread and marks the row type 2 if the server reports failure. onCreate must run first, because
 * it sets the context, Handler, selectedApps and query handler that the view, loadData and the
 * tasks use. loadData prepares face bitmaps and starts the query whose cursor
 * ConversationQueryHandler passes to the adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.activity.PocketSubActivity;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.entity.ConversationInfo;
import com.elraria.nmarket.service.MessageFetchService;
import com.elraria.nmarket.view.FaceTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PocketComposeFragment extends BaseFragment implements
TouchListener, View.OnClickListener, View.OnTouchListener, DataLoadCallback {

    /**
     * onCreate reads the "conversation" argument without checks, so the fragment needs these
     * arguments before it is created.
     */
    public static PocketComposeFragment newInstance(ConversationInfo info) {
        PocketComposeFragment fragment = new PocketComposeFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversation", info);
        fragment.setArguments(args);
        return fragment;
    }

    ComposeAdapter adapter;

    ListView listView;
    private View addButton;
    private View sendButton;
    private EditText editText;

    private View appFaceLayout;
    private View addAppButton;
    private View addFaceButton;
    private View addQuestionButton;
    private FaceTabHost faceTabHost;
    private View faceTabHostView;
    private int mode; // 1,app,2,face -1,hide
    private View rootView;
    ConversationInfo conversation;
    Context context;
    List smiles;
    String title;
    private TextView recipients;
    /**
     * Stays -1 for group conversations. Only one-to-one conversations parse a value, and the > 0
     * checks gate the per-user fetch service on it.
     */
    private int threadId = -1;
    private Uri conversationUri;
    private AsyncQueryHandler queryHandler;
    /**
     * Maps apk id to AppBaseInfo and is shared with bindView, AppFetchTask and SelectedAppsTask
     * across threads. Each of them locks the map itself.
     */
    Map selectedApps;
    private boolean standalone;
    /**
     * Created in onCreate, so it posts to the thread that ran onCreate. AppFetchTask uses it to
     * return from the pool.
     */
    Handler handler;

    int avatarSize;
    int faceSize;
    String myAvatarUrl;
    Bitmap faceBitmap;

    /**
     * Builds an outgoing row with the date in whole seconds (1500 ms is stored as 1), type 1 and
     * read 1. package_name is left out when null, and apk_id is 0 for text and faces.
     */
    private ContentValues buildMessageValues(String text, int ctType, int apkID, String packageName) {
        ContentValues v = new ContentValues();
        v.put("thread_id", conversation.threadId);
        v.put("date", System.currentTimeMillis() / 1000L);
        v.put("body", text);
        v.put("ct_type", ctType);
        v.put("type", 1);
        if (packageName != null)
            v.put("package_name", packageName);
        v.put("apk_id", apkID);
        v.put("read", 1);
        return v;
    }

    void sendSelectedApps(List<AppBaseInfo> apps) {
        for (AppBaseInfo app : apps) {
            // Apps go in as ct_type 1 with the apk name as body, which bindView draws as app
            // cards. This is called on a pool thread, and a failed insert (null uri) is not sent.
            ContentValues v = buildMessageValues(app.apkName, 1, app.apkID, app.packageName);
            Uri uri = context.getContentResolver().insert(MessageContract.MESSAGE_URI, v);
            if (uri != null) {
                // Report type 3 marks apps; text uses 1 and faces 4.
                postSendTask(3, app.apkName, app, uri);
            }
        }
    }

    private void sendTextMessage(String content) {
        ContentValues v = buildMessageValues(content, 0, 0, null);
        Uri uri = context.getContentResolver().insert(MessageContract.MESSAGE_URI, v);
        if (uri != null) {
            postSendTask(1, content, null, uri);
        }
    }

    private void postSendTask(int reportType, String body, AppBaseInfo appInfo, Uri uri) {
        // The row is inserted before sending so that SendRecordTask can mark that same uri as type
        // 2 when the server call fails.
        ServerThreadPool.getInstance().post(new SendRecordTask(this, reportType, body, appInfo, uri));
    }

    /**
     * With isKey true, both panels are hidden and type is ignored; the initial mode of 0 also
     * passes the check and ends as -1. With isKey false, type 1 or 2 shows its panel, any other
     * value is stored without changing visibility, and the soft keyboard is hidden so it never
     * overlaps the panel.
     */
    private void setPanelState(boolean isKey, int type) {
        if (isKey) {
            if (mode != -1) {
                appFaceLayout.setVisibility(View.GONE);
                faceTabHostView.setVisibility(View.GONE);
                mode = -1;
            }
        } else {
            if (type == 1) {
                appFaceLayout.setVisibility(View.VISIBLE);
                faceTabHostView.setVisibility(View.GONE);
            } else if (type == 2) {
                appFaceLayout.setVisibility(View.GONE);
                faceTabHostView.setVisibility(View.VISIBLE);
            }
            mode = type;
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder binder = editText.getWindowToken();
            imm.hideSoftInputFromWindow(binder, 0);
        }
    }

    final void reloadMessages() {
        // Cancelling token 1 first drops any older pending query, so only the newest cursor
        // reaches ConversationQueryHandler. The read-flag update uses token 2 and is not affected.
        queryHandler.cancelOperation(1);
        queryHandler.startQuery(1, conversation.threadId, conversationUri, MessageRecord.COLUMNS,
                null, null, null);
    }

    private boolean isNetworkAvailable() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. On reuse it is detached from its old
        // parent, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pocket_composition, null);

            listView = (ListView) rootView.findViewById(R.id.my_guy_list_view);
            adapter = new ComposeAdapter(this, context);
            listView.setAdapter(adapter);

            addButton = rootView.findViewById(R.id.add_btn);
            sendButton = rootView.findViewById(R.id.send_btn);
            editText = (EditText) rootView.findViewById(R.id.edit_text);

            appFaceLayout = rootView.findViewById(R.id.app_face_layout);
            addAppButton = rootView.findViewById(R.id.add_app_btn);
            addFaceButton = rootView.findViewById(R.id.add_face_btn);
            addQuestionButton = rootView.findViewById(R.id.add_question_btn);

            recipients = (TextView) rootView.findViewById(R.id.recipients);
            faceTabHostView = rootView.findViewById(R.id.face_tabhost);

            if (conversation.isGroup()) {
                recipients.setVisibility(View.VISIBLE);
                recipients.setText(conversation.getRecipientNames());
            }

            faceTabHost = (FaceTabHost) rootView.findViewById(R.id.face_tabhost);
            faceTabHost.setListener(this);

            addButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            addAppButton.setOnClickListener(this);
            addFaceButton.setOnClickListener(this);
            addQuestionButton.setOnClickListener(this);
            editText.setOnTouchListener(this);
            recipients.setOnClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected final Object loadData() {
        // Stored messages for the thread are fetched only in one-to-one conversations, where
        // onCreate parsed threadId.
        if (threadId > 0) {
            MessageFetchService.saveMessagesForThread(context, threadId);
        }

        loaded = true;

        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        // Face groups are cached on the application object, so later fragments reuse both the
        // parsed groups and their decoded bitmaps.
        smiles = app.getScanPaths();
        if (smiles == null) {
            smiles = SmileStore.loadSmileTabs(SmileStore.getSmileDir(context));
            app.setScanPaths(smiles);
        }

        // Each group is decoded once. Every face file is stored under its key pair.first, the same
        // form ComposeAdapter rebuilds from a message body, and the group icon is stored under the
        // group title. Files that fail to decode are skipped.
        if (smiles != null)
            for (PagedItems item : (List<PagedItems>) smiles)
                if (item.cache == null) {
                    item.cache = new HashMap();
                    for (StringPair pair : (List<StringPair>) item.items) {
                        Bitmap bitmap = BitmapFactory.decodeFile(item.resolvePath(pair.second));
                        if (bitmap != null)
                            item.cache.put(pair.first, bitmap);
                    }
                    Bitmap icon = BitmapFactory.decodeFile(item.resolvePath(item.subtitle));
                    if (icon != null)
                        item.cache.put(item.title, icon);
                }

        reloadMessages();

        return null;
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Network is checked before anything is sent. Request 1 hands the intent to
        // SelectedAppsTask on a pool thread; request 2 sends the "chat_question" text when it is
        // not empty.
        if (resultCode == Activity.RESULT_OK && isNetworkAvailable() && data != null) {
            if (requestCode == 1) {
                ServerThreadPool.getInstance().post(new SelectedAppsTask(this, data));
            } else if (requestCode == 2) {
                String text = data.getStringExtra("chat_question");
                if (!TextUtils.isEmpty(text))
                    sendTextMessage(text);
            }
        }
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.context = getActivity();
        Bundle arguments = getArguments();
        conversation = (ConversationInfo) arguments.get("conversation");
        handler = new Handler();
        selectedApps = new HashMap<Integer, AppBaseInfo>();

        // One-to-one conversations must hold a single integer in recipientIds, which becomes
        // threadId for the fetch service. A non-null subject marks the fragment as standalone.
        if (!conversation.isGroup()) {
            threadId = Integer.parseInt(conversation.recipientIds);
            title = conversation.getAddress();
            standalone = conversation.subject != null;
        }

        conversationUri = ContentUris.withAppendedId(MessageContract.THREAD_URI,
                conversation.threadId);
        queryHandler = new ConversationQueryHandler(this, context.getContentResolver());

        ContentValues v = new ContentValues();
        v.put("read", 1);
        // Marks the whole thread read asynchronously under token 2, which is separate from the
        // query token that reloadMessages cancels.
        queryHandler.startUpdate(2, conversation.threadId, conversationUri, v, null, null);

        avatarSize = DensityUtil.dpToPx(56);
        faceSize = DensityUtil.dpToPx(56);
        faceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.face);
        UserProfile profile = ElrariaMarketApp.getInstance().getUpdateInfo();
        if (profile != null) {
            // Sent bubbles take their icon source from profile.nickname. Without a profile it
            // stays null and bindView falls back to faceBitmap.
            myAvatarUrl = profile.nickname;
        }
    }

    @Override
    public final void onDispatchTouch(MotionEvent event) {
    }

    @Override
    protected final void onLoaded(Object data) {
        super.onLoaded(data);

        if (smiles != null && smiles.size() > 0) {
            faceTabHost.setFaceGroups(smiles);
        }
    }

    @Override
    public final void onDataLoaded(String name, StringPair entry) {
        // Worked example: group "g1" with key "{:smile" gives the body "{:g1_smile".
        // ComposeAdapter splits it at the first '_' to recover both parts.
        String body = "{:" + name + "_" + entry.first.substring(2);
        if (isNetworkAvailable()) {
            ContentValues v = buildMessageValues(body, 2, 0, null);
            Uri uri = context.getContentResolver().insert(MessageContract.MESSAGE_URI, v);
            if (uri != null) {
                postSendTask(4, body, null, uri);
            }
        }

        // The panel closes whether or not the face was sent.
        setPanelState(true, -1);
    }

    @Override
    public final boolean isScrollable() {
        // Returns true when it handles the call itself: the face panel steps back to the app
        // panel, the app panel closes, and a standalone screen opens PocketActivity with 6 and
        // finishes. Otherwise it returns false so the caller proceeds.
        if (mode == 2) {
            setPanelState(false, 1);
        } else if (mode == 1) {
            setPanelState(true, -1);
        } else if (standalone) {
            PocketActivity.start(context, 6);
            getActivity().finish();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Starting and stopping the per-user fetch are paired in onResume and onPause, and both
        // happen only for one-to-one conversations.
        if (threadId > 0) {
            MessageFetchService.stopUserMessageFetch(context);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (threadId > 0) {
            MessageFetchService.startUserMessageFetch(context, threadId);
        }
        if (adapter != null)
            adapter.onUpdate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // A conversation with no rows left in the list is deleted from the provider. This relies
        // on onCreateView having created the adapter.
        if (adapter.getCount() <= 0) {
            Uri deleteUri = ContentUris.withAppendedId(ConversationUris.CONTENT_URI,
                    conversation.threadId);
            context.getContentResolver().delete(deleteUri, null, null);
        }

        // faceBitmap was decoded in onCreate. The isRecycled check keeps it from being recycled
        // twice.
        if (faceBitmap != null && !faceBitmap.isRecycled())
            faceBitmap.recycle();

        if (standalone)
            SmileStore.recycleSmileBitmaps(ElrariaMarketApp.getInstance());
    }

    @Override
    public final void onClick(View v) {
        if (v == addButton) {
            // The add button toggles: if either panel is showing it hides both, otherwise it opens
            // the app panel.
            boolean keyVisible = appFaceLayout.getVisibility() == View.VISIBLE || faceTabHostView.getVisibility() == View.VISIBLE;
            setPanelState(keyVisible, 1);
        } else if (v == sendButton) {
            // Whitespace-only input counts as empty and gets the warning toast. The box is cleared
            // only after a send passes the network check.
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(context, R.string.pocket_message_null_warning, Toast.LENGTH_SHORT).show();
            } else if (isNetworkAvailable()) {
                sendTextMessage(text);
                editText.setText("");
            }
        } else if (v == addAppButton) {
            PocketSubActivity.startForResult(getActivity());
        } else if (v == addFaceButton) {
            setPanelState(false, 2);
        } else if (v == addQuestionButton) {
            WebActivity.startFromChat(getActivity(), ServerUrls.MINI_HELP_URL, getString(R.string.frequently_asked_questions));
        } else if (v == recipients) {
            Intent intent = PocketSubActivity.createIntent(context, 6);
            intent.putParcelableArrayListExtra("my_guy_list", (ArrayList) conversation.guys);
            context.startActivity(intent);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touching the text box closes the panels. Returning false lets the EditText still take
        // focus and open the keyboard.
        if ((v == editText) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
            setPanelState(true, -1);
        }
        return false;
    }
}
