/*
 * Handler callback for HistoryFragment. On message 0, sent by loadData after the history arrives,
 * it attaches a new HistoryAdapter to the list. With six entries or fewer, it also empties the
 * more button's text and removes its click handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class HistoryMessageHandler implements Handler.Callback {
    final HistoryFragment fragment;

    HistoryMessageHandler(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // If the fragment is no longer attached to an activity, the message is dropped.
                if (this.fragment.getActivity() != null) {
                    // Three preview rows of two show up to six entries, so with six or fewer there
                    // is nothing more to reveal.
                    if (this.fragment.historyItems.size() <= 6) {
                        this.fragment.moreButton.setText("");
                        this.fragment.moreButton.setOnClickListener(null);
                    }
                    this.fragment.historyAdapter = new HistoryAdapter(this.fragment, this.fragment.getActivity(), this.fragment.historyItems);
                    this.fragment.historyList.setAdapter(this.fragment.historyAdapter);
                    break;
                }
                break;
        }
        // Returning true marks the message as handled for the Handler.
        return true;
    }
}
