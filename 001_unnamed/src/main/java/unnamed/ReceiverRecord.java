/*
 * Pairs a BroadcastReceiver with its IntentFilter and adds a package-visible registered flag;
 * toString renders them as Receiver{receiver filter=filter}.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

final class ReceiverRecord {
    boolean registered;

    final IntentFilter filter;
    final BroadcastReceiver receiver;

    ReceiverRecord(IntentFilter intentfilter, BroadcastReceiver broadcastreceiver) {
        filter = intentfilter;
        receiver = broadcastreceiver;
    }

    @Override
    public String toString() {
        // The capacity of 128 only presizes the buffer; longer text still grows it.
        StringBuilder stringbuilder = new StringBuilder(128);
        stringbuilder.append("Receiver{");
        stringbuilder.append(receiver);
        stringbuilder.append(" filter=");
        stringbuilder.append(filter);
        stringbuilder.append("}");
        return stringbuilder.toString();
    }
}
