/*
 * Runs MessageFetchService's work on its own looper thread. arg1 of every message is the service
 * start id used for stopSelf. Code 1 processes an intent and code 2 quits the looper. Code 3 polls
 * one uid's messages and reschedules itself with a growing delay while nothing arrives. Code 4
 * fetches the conversation list and repeats every minute. Both polling loops stop the service for
 * that start id once the network is unavailable.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.service.MessageFetchService;

public final class MessageFetchHandler extends Handler {
    final MessageFetchService service;

    public MessageFetchHandler(MessageFetchService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        int serviceId = msg.arg1;
        switch (msg.what) {
            case 1:
                MessageFetchService.handleIntent(this.service, (Intent) msg.obj, serviceId);
                return;
            case 2:
                // Quitting the looper ends the thread, and messages still queued, including
                // pending polls, are not delivered.
                getLooper().quit();
                return;
            case 3:
                if (!NetworkUtil.isNetworkAvailable(this.service.getApplicationContext())) {
                    AppLogger.logDebug("MessageFetchService", "handleMessage Network is not abailable, stop service!");
                    this.service.stopSelf(serviceId);
                    return;
                }
                int uid = msg.arg2;
                // A uid of 0 or less ends polling for this start id.
                if (uid > 0) {
                    int messageCount = MessageFetchService.saveMessagesForThread(this.service.getApplicationContext(), uid);

                    // Back off to the next, longer interval while no messages arrive
                    Integer lastInterval = (Integer) msg.obj;
                    int nextFetchIndex;
                    // With no new messages the interval index steps up once per poll; any message
                    // resets it to 0. For example, with four intervals, index 2 becomes 3, and
                    // index 3 stays 3 because of the clamp below.
                    if ((messageCount <= 0) && (lastInterval != null)) {
                        nextFetchIndex = lastInterval.intValue() + 1;
                        // Clamps to the last interval so the index never runs past the array and
                        // the longest delay repeats.
                        if (nextFetchIndex >= MessageFetchService.getRetryIntervals().length) {
                            nextFetchIndex = MessageFetchService.getRetryIntervals().length - 1;
                        }
                    } else {
                        nextFetchIndex = 0;
                    }
                    AppLogger.logDebug("MessageFetchService", "handleFetchMessage uid: " + uid + ", count: " + messageCount + ", nextFetchIndex: " + nextFetchIndex);

                    // obtainMessage only builds the message; sendMessageDelayed on this handler
                    // sets the target to this handler, so the next poll comes back to case 3 here.
                    Message pollMessage = MessageFetchService.getHandler(this.service).obtainMessage(3, serviceId, uid);
                    pollMessage.obj = Integer.valueOf(nextFetchIndex);
                    // Intervals are in seconds; an index of 0 with a first interval of 10
                    // schedules the next poll 10000 ms later.
                    sendMessageDelayed(pollMessage, MessageFetchService.getRetryIntervals()[nextFetchIndex] * 1000);
                    return;
                }
                this.service.stopSelf(serviceId);
                return;
            case 4:
                if (!NetworkUtil.isNetworkAvailable(this.service.getApplicationContext())) {
                    AppLogger.logDebug("MessageFetchService", "handleMessage Network is not abailable, stop service!");
                    this.service.stopSelf(serviceId);
                    return;
                }
                MessageFetchService.fetchConversationsNow(this.service.getApplicationContext());
                // Reschedules itself every 60000 ms, one minute, with the same start id until the
                // network check above stops it.
                sendMessageDelayed(MessageFetchService.getHandler(this.service).obtainMessage(4, serviceId, 0), 60000L);
                return;
        }
    }
}
