package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.Iterator;
import java.util.List;

/**
 * Paged list of actions, fetched 20 at a time, with a minute-by-minute countdown driven by
 * currentTime.
 */
public final class ActionListFragment extends BaseFragment implements ItemProvider {
    long currentTime;
    private Handler handler = new ActionListHandler(this);

    private List actions;
    private int imageWidth;
    private int imageHeight;
    private PagingAdapter adapter;

    private int screenWidth;
    private int footerPaddingTop = 0;
    Activity activity;

    private View rootView;
    private ListView listView;

    public static ActionListFragment newInstance() {
        return new ActionListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        float density = activity.getResources().getDisplayMetrics().density;

        // The banner is screen width minus 26dp and keeps a 293:105 ratio. At 1080 px and density
        // 3, that gives 1002 by 359.
        imageWidth = (int) (screenWidth - 26.0F * density);
        imageHeight = imageWidth * 105 / 293;
    }

    @Override
    public View onCreateView(LayoutInflater localLayoutInflater, ViewGroup localViewGroup,
                             Bundle localBundle) {

        // The inflated view is reused across view recreation and is detached from its old parent
        // first, since a view can have only one parent.
        if (rootView == null) {

            rootView = localLayoutInflater.inflate(R.layout.layout_action_list, null);
            listView = (ListView) rootView.findViewById(R.id.listview);
            ListView localListView = listView;
            View view = getLayoutInflater(getArguments()).inflate(R.layout.item_action_footer, null);

            ((Button) view.findViewById(R.id.btn_show_action))
                    .setOnClickListener(new ShowActionsClickListener(this));

            localListView.addFooterView(view, null, true);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected Object loadData() {
        super.loadData();

        ProtocolActivityLists localProtocolActionList = new ProtocolActivityLists();
        // Fetches the first page of 20 from offset 0, matching the adapter's page size.
        MutablePair localObjectPair = (MutablePair) localProtocolActionList.request(false, true, 1, 20, 0);

        if ((((Integer) localObjectPair.first).intValue() == 200) && (localObjectPair.second != null)) {
            loaded = true;
            return localObjectPair.second;
        } else {
            return null;
        }
    }

    @Override
    protected void onLoaded(Object loadData) {
        actions = ((List) loadData);

        adapter = new PagingAdapter(activity, this, 20, R.layout.item_action);
        adapter.setItems(actions);

        listView.setAdapter(adapter);

        if (actions.size() == 0) {
            rootView.findViewById(R.id.mg_no_action).setVisibility(View.VISIBLE);
            ((Button) rootView.findViewById(R.id.btn_show)).setOnClickListener(new
                    ActionSelectEmptyClickListener(this));
        } else {
            // The clock starts from the first action's length value, which is compared in seconds
            // against each action's size and date.
            currentTime = ((DownloadSpec) actions.get(0)).length;
            removeExpired();
        }
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public List loadItems(int start, int count) {
        ProtocolActivityLists localProtocolActionList = new ProtocolActivityLists();
        MutablePair localObjectPair = (MutablePair) localProtocolActionList.request(false, true, 1, count, start);

        if ((((Integer) localObjectPair.first).intValue() == 200) && (localObjectPair.second != null)) {
            return (List) localObjectPair.second;
        }
        // Returns null when the page request fails.
        return null;
    }

    @Override
    public View bindView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject) {
        DownloadSpec action = (DownloadSpec) paramObject;
        if (paramInt == 0) {
            // The first row's extra top padding is computed once and then cached.
            if (footerPaddingTop == 0) {
                footerPaddingTop = paramView.getPaddingTop() + (int) activity.getResources().getDimension(R.dimen.recommend_category_padding_top);
            }
            paramView.setPadding(paramView.getPaddingLeft(), footerPaddingTop, paramView.getPaddingRight(), paramView.getPaddingBottom());
        } else if (footerPaddingTop != 0 && paramView.getPaddingTop() == footerPaddingTop) {
            paramView.setPadding(paramView.getPaddingLeft(), footerPaddingTop - (int) activity.getResources().getDimension(R.dimen.recommend_category_padding_top), paramView.getPaddingRight(), paramView.getPaddingBottom());
        }
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) paramView.findViewById(R.id.app_pic_layout).getLayoutParams();
        if ((localLayoutParams.width != imageWidth) || (localLayoutParams.height != imageHeight)) {
            localLayoutParams.width = imageWidth;
            localLayoutParams.height = imageHeight;
        }
        ActionViewHolder h = (ActionViewHolder) paramView.getTag();
        // The view holder is kept in the tag so recycled rows skip the lookups.
        if (h == null) {
            h = new ActionViewHolder(this);
            h.nameView = ((TextView) paramView.findViewById(R.id.action_name));
            h.picView = ((ImageView) paramView.findViewById(R.id.app_big_pic));
            h.dateView = ((TextView) paramView.findViewById(R.id.action_date));
            h.remainingView = ((TextView) paramView.findViewById(R.id.remanent_date));
            paramView.setTag(h);
        }
        ImageView localImageView = h.picView;
        ShareHelper.dispatchByCondition(new ActionImageCallback(this, action, localImageView));
        paramView.setOnClickListener(new ActionListItemClickListener(this, action, paramInt));
        h.nameView.setText(action.name);
        String str1 = FormatUtils.formatDate(action.size * 1000L, "MM月dd日");
        String str2 = FormatUtils.formatDate(action.date * 1000L, "MM月dd日");

        h.dateView.setText(str1 + "-" + str2);
        int i;
        // size is the start and date is the end, both in seconds.
        if (this.currentTime - action.size < 0L) {
            h.remainingView.setText(getString(R.string.about_to_begin));
            h.remainingView.setTextColor(getResources().getColor(R.color.patch_size));
        } else {
            long l = action.date - this.currentTime;
            i = (int) (l / 86400L);
            // Under a day, hours are shown, so 7300 seconds reads as 2 hours. Under an hour, a
            // fixed message is shown.
            if (i == 0) {
                int j = (int) (l % 86400L / 3600L);
                if (j <= 0) h.remainingView.setText(getString(R.string.remain_an_hours));
                else
                    h.remainingView.setText(String.format(getString(R.string.action_remain_date), new StringBuilder(String.valueOf(j)).append(getString(R.string.activity_hour)).toString()));
            } else {
                h.remainingView.setText(String.format(getString(R.string.action_remain_date), new StringBuilder(String.valueOf(i)).append(getString(R.string.activity_day)).toString()));
            }
            h.remainingView.setTextColor(getResources().getColor(R.color.remanent_date_color));
        }
        return paramView;
    }

    // removes the first action that has already ended, then rechecks in a minute
    void removeExpired() {
        Iterator localIterator = actions.iterator();
        DownloadSpec appUpdateInfo;
        while (true) {
            if (!localIterator.hasNext()) {
                appUpdateInfo = null;
                break;
            }
            appUpdateInfo = (DownloadSpec) localIterator.next();
            if (appUpdateInfo.date - currentTime < 0L)
                break;
        }
        if (appUpdateInfo != null) actions.remove(appUpdateInfo);
        // At most one action is removed per call. Ticks stop once the list is empty.
        if (actions.size() >0) handler.sendEmptyMessageDelayed(1, 60000L);
    }
}
