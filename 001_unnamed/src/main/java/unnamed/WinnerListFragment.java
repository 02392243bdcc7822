package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.PinnedListView;

import java.util.List;

/**
 * The winners of one event (getAwardLists): one section per award, with the winners' names under
 * it. The event id is the host intent's "activity_id", as ActionSelectActivity.startWinnerList
 * puts it.
 */
public final class WinnerListFragment extends BaseFragment implements SectionAdapterCallback {
    Activity activity;
    private int activityId;
    private View rootView;
    private PinnedListView listView;
    private AppListAdapter adapter;

    public static WinnerListFragment newInstance() {
        return new WinnerListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        activityId = activity.getIntent().getIntExtra("activity_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; a reused view leaves its old parent first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_winner_list, null);
            listView = (PinnedListView) rootView.findViewById(R.id.pinnedlistview);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * The award groups, each a Pair of the award name and a List of CodeMessage (user id in code,
     * user name in message); null when the request fails.
     */
    @Override
    protected Object loadData() {
        super.loadData();
        MutablePair response = (MutablePair) new ProtocolAwardLists().request(activityId);
        if (((Integer) response.first).intValue() == 200 && response.second != null) {
            loaded = true;
            return response.second;
        }
        return null;
    }

    @Override
    protected void onLoaded(Object result) {
        if (getActivity() == null) {
            return;
        }
        List awards = (List) result;
        adapter = new AppListAdapter(activity, R.layout.item_winner, this);
        adapter.setEnabled(false);
        adapter.setGroups(awards);
        listView.setAdapter(adapter);
        // No award groups yet: the winners have not been announced.
        if (awards.isEmpty()) {
            rootView.findViewById(R.id.mg_no_action).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View bindItem(int position, View view, Object item) {
        ((TextView) view.findViewById(R.id.tv_username)).setText(((CodeMessage) item).message);
        return view;
    }

    @Override
    public void bindSectionHeader(View view, int position) {
        ((TextView) view).setText(adapter.getSectionNames()[adapter.getSectionForPosition(position)]);
    }

    /**
     * The first row of each award shows the award's name above it.
     */
    @Override
    public void setViewChecked(View view, int position, boolean checked) {
        TextView header = (TextView) view.findViewById(R.id.common_mg_section_header);
        String name = adapter.getSectionNames()[adapter.getSectionForPosition(position)];
        if (checked && !TextUtils.isEmpty(name)) {
            header.setVisibility(View.VISIBLE);
            header.setText(name);
        } else {
            header.setVisibility(View.GONE);
        }
    }
}
