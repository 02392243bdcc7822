package com.elraria.nmarket.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.elraria.nmarket.entity.ConversationInfo;

import java.util.List;

import unnamed.BaoMessageContentsRequest;
import unnamed.BaoMessageListRequest;
import unnamed.ConversationUris;
import unnamed.MessageContract;
import unnamed.MessageFetchHandler;
import unnamed.MessageRecord;
import unnamed.MutablePair;

/**
 * Fetches the pocket chat messages into the message store. The conversation list
 * (getBaoMessageList) names the friends with new messages; their messages
 * (getBaoMessageContents) are inserted as received. Besides a single fetch, the list can be polled
 * every minute and one friend's messages polled with growing intervals, until stopped. The work
 * runs on the service's own thread (MessageFetchHandler).
 */
public class MessageFetchService extends Service {

    private static final String ACTION_LIST_FETCH = "list_fetch";
    private static final String ACTION_LIST_LOOP = "list_loop";
    private static final String ACTION_USER_FETCH = "user_fetch";
    private static final String ACTION_STOP = "stop";

    /**
     * Seconds between polls of one friend's messages; each empty fetch moves to the next one.
     */
    private static final int[] RETRY_INTERVALS = {5, 10, 30, 60};

    private HandlerThread thread;

    private Handler handler;

    private static void start(Context context, String action, int uid) {
        Intent intent = new Intent(context, MessageFetchService.class);
        intent.setAction(action);
        intent.putExtra("uid", uid);
        context.startService(intent);
    }

    public static void startListFetch(Context context) {
        start(context, ACTION_LIST_FETCH, 0);
    }

    public static void startListLoop(Context context) {
        start(context, ACTION_LIST_LOOP, 0);
    }

    public static void startUserMessageFetch(Context context, int uid) {
        start(context, ACTION_USER_FETCH, uid);
    }

    /**
     * Ends both polls.
     */
    public static void stopUserMessageFetch(Context context) {
        start(context, ACTION_STOP, 0);
    }

    public static int[] getRetryIntervals() {
        return RETRY_INTERVALS;
    }

    public static Handler getHandler(MessageFetchService service) {
        return service.handler;
    }

    /**
     * Runs on the service's thread; serviceId is the start id.
     */
    public static void handleIntent(MessageFetchService service, Intent intent, int serviceId) {
        Handler handler = service.handler;
        String action = intent == null ? null : intent.getAction();
        if (ACTION_LIST_LOOP.equals(action)) {
            handler.removeMessages(4);
            handler.obtainMessage(4, serviceId, 0).sendToTarget();
        } else if (ACTION_USER_FETCH.equals(action)) {
            handler.removeMessages(3);
            handler.obtainMessage(3, serviceId, intent.getIntExtra("uid", 0)).sendToTarget();
        } else if (ACTION_STOP.equals(action)) {
            handler.removeMessages(3);
            handler.removeMessages(4);
            service.stopSelf(serviceId);
        } else {
            fetchConversationsNow(service.getApplicationContext());
            // A running poll keeps the service alive.
            if (!handler.hasMessages(3) && !handler.hasMessages(4)) {
                service.stopSelf(serviceId);
            }
        }
    }

    public static void fetchConversationsNow(Context context) {
        MutablePair result = (MutablePair) new BaoMessageListRequest().request();
        List conversations = (List) result.second;
        if (((Integer) result.first).intValue() == 200 && conversations != null && !conversations.isEmpty()) {
            insertNewConversations(context, conversations);
        }
    }

    /**
     * Fetches and stores the messages of every conversation in the list that has unread ones.
     */
    public static void insertNewConversations(Context context, List conversations) {
        for (Object item : conversations) {
            ConversationInfo conversation = (ConversationInfo) item;
            if (conversation.unreadCount > 0) {
                saveMessagesForThread(context, Integer.parseInt(conversation.recipientIds));
            }
        }
    }

    /**
     * Fetches the new messages from one friend and stores them in that friend's thread. Returns
     * how many were stored.
     */
    public static int saveMessagesForThread(Context context, int uid) {
        MutablePair result = (MutablePair) new BaoMessageContentsRequest().request(uid);
        List records = (List) result.second;
        if (((Integer) result.first).intValue() != 200 || records == null || records.isEmpty()) {
            return 0;
        }
        int threadId = ConversationUris.getThreadId(context, String.valueOf(uid));
        if (threadId < 0) {
            return 0;
        }
        int count = 0;
        for (Object item : records) {
            MessageRecord record = (MessageRecord) item;
            ContentValues values = new ContentValues();
            values.put("thread_id", threadId);
            values.put("date", record.date);
            values.put("body", record.body);
            values.put("ct_type", record.ctType);
            values.put("apk_id", record.apkId);
            values.put("type", 0);
            values.put("read", 0);
            if (context.getContentResolver().insert(MessageContract.MESSAGE_URI, values) != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new HandlerThread("MessageFetchService");
        thread.start();
        handler = new MessageFetchHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.obtainMessage(1, startId, 0, intent).sendToTarget();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.sendEmptyMessage(2);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
