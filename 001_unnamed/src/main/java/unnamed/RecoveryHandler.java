package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import com.elraria.nmarket.R;

import java.util.List;

/**
 * Applies delete results on the main thread: what 0 removes one row at the flat position in arg1,
 * what 1 clears every group.
 */
final class RecoveryHandler extends Handler {
    final RecoveryFragment activity;

    RecoveryHandler(RecoveryFragment fragment) {
        activity = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                int packageIndex = message.arg1;
                int cumulativeSize = 0;
                // Each group is a Pair whose second is its row list. Example: group sizes 3 and 2,
                // position 4 falls in group 1 at index 1. A position past the end removes nothing.
                for (int i = 0; i < activity.adapter.getGroups().size(); i++) {
                    if (packageIndex >= cumulativeSize
                            && packageIndex < cumulativeSize
                            + ((List) ((Pair) activity.adapter
                            .getGroups().get(i)).second).size()) {
                        ((List) ((Pair) activity.adapter.getGroups()
                                .get(i)).second).remove(packageIndex
                                - cumulativeSize);
                        break;
                    }
                    cumulativeSize += ((List) ((Pair) activity.adapter
                            .getGroups().get(i)).second).size();
                }
                // After the removal, refresh row states, the title count and the empty view.
                activity.refreshAllState();
                activity.titleView.setText(activity.getString(R.string.backuped) + " ( "
                        + activity.adapter.getCount() + " )");
                if (activity.adapter.getCount() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.rootView.findViewById(R.id.top_btn_layout).setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                activity.adapter.getGroups().clear();
                activity.adapter.notifyDataSetChanged();
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.rootView.findViewById(R.id.top_btn_layout).setVisibility(View.GONE);
                break;
            }
        }
    }
}
