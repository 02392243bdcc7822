/*
 * Shows a paged list of actions, each a DownloadSpec whose size is treated as the start time and
 * date as the end time. loadData fetches the first 20 through ProtocolActivityLists, and onLoaded
 * passes them to a PagingAdapter together with this fragment as its ItemProvider. currentTime is
 * seeded from the first action and advanced each minute by ActionListHandler. It drives both the
 * remaining-time labels and removeExpired, which prunes ended actions from the shared actions
 * list.
 */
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

public final class ActionListFragment extends BaseFragment implements ItemProvider {
    /**
     * Clock in seconds, shared with ActionListHandler and compared with each action's size (start)
     * and date (end); both are seconds too, since formatting scales them by 1000.
     */
    long currentTime;
    private Handler handler = new ActionListHandler(this);

    private List actions;
    private int imageWidth;
    private int imageHeight;
    private PagingAdapter adapter;

    private int screenWidth;
    /**
     * Enlarged top padding for the row at position 0; zero means it is not yet measured, and it is
     * measured once from the first such row.
     */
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

        // The picture area spans the screen minus 26dp and keeps a 293:105 ratio, e.g. 1080px at
        // density 3 gives 1080 - 78 = 1002 wide and 1002*105/293 = 359 high.
        imageWidth = (int) (screenWidth - 26.0F * density);
        imageHeight = imageWidth * 105 / 293;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view tree is built once and kept across onCreateView calls; a reused rootView is
        // first detached from its old parent, since a View can belong to only one parent.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.layout_action_list, null);
            listView = (ListView) rootView.findViewById(R.id.listview);
            ListView actionList = listView;
            View view = getLayoutInflater(getArguments()).inflate(R.layout.item_action_footer, null);

            ((Button) view.findViewById(R.id.btn_show_action))
                    .setOnClickListener(new ShowActionsClickListener(this));

            actionList.addFooterView(view, null, true);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected Object loadData() {
        super.loadData();

        ProtocolActivityLists listRequest = new ProtocolActivityLists();
        // Arguments mirror loadItems(start, count): count 20 from start 0, matching the adapter's
        // page size of 20.
        MutablePair response = (MutablePair) listRequest.request(false, true, 1, 20, 0);

        // Data counts only with status 200 and a non-null body; otherwise null is returned and
        // loaded is not set here.
        if ((((Integer) response.first).intValue() == 200) && (response.second != null)) {
            loaded = true;
            return response.second;
        } else {
            return null;
        }
    }

    @Override
    protected void onLoaded(Object data) {
        actions = ((List) data);

        adapter = new PagingAdapter(activity, this, 20, R.layout.item_action);
        adapter.setItems(actions);

        listView.setAdapter(adapter);

        if (actions.size() == 0) {
            rootView.findViewById(R.id.mg_no_action).setVisibility(View.VISIBLE);
            ((Button) rootView.findViewById(R.id.btn_show)).setOnClickListener(new
                    ActionSelectEmptyClickListener(this));
        } else {
            // The clock is seeded from the first action's length field, and removeExpired starts
            // the one-minute tick chain.
            currentTime = ((DownloadSpec) actions.get(0)).length;
            removeExpired();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds rows so remaining-time labels reflect clock ticks since the fragment was last
        // shown; adapter stays null until onLoaded.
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
        ProtocolActivityLists listRequest = new ProtocolActivityLists();
        // Later pages use the same request with the caller's window; a non-200 status or null body
        // yields null.
        MutablePair response = (MutablePair) listRequest.request(false, true, 1, count, start);

        if ((((Integer) response.first).intValue() == 200) && (response.second != null)) {
            return (List) response.second;
        }
        return null;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, Object item) {
        DownloadSpec action = (DownloadSpec) item;
        // Rows are recycled across positions, so position 0 gets the extra padding and a row still
        // carrying it loses it elsewhere; e.g. padding 8 plus a 12 dimen gives 20, and a reused
        // row at 20 drops back to 8.
        if (position == 0) {
            if (footerPaddingTop == 0) {
                footerPaddingTop = convertView.getPaddingTop() + (int) activity.getResources().getDimension(R.dimen.recommend_category_padding_top);
            }
            convertView.setPadding(convertView.getPaddingLeft(), footerPaddingTop, convertView.getPaddingRight(), convertView.getPaddingBottom());
        } else if (footerPaddingTop != 0 && convertView.getPaddingTop() == footerPaddingTop) {
            convertView.setPadding(convertView.getPaddingLeft(), footerPaddingTop - (int) activity.getResources().getDimension(R.dimen.recommend_category_padding_top), convertView.getPaddingRight(), convertView.getPaddingBottom());
        }
        LinearLayout.LayoutParams picLayoutParams = (LinearLayout.LayoutParams) convertView.findViewById(R.id.app_pic_layout).getLayoutParams();
        // Recycled layouts are resized to the precomputed picture size only when they differ.
        if ((picLayoutParams.width != imageWidth) || (picLayoutParams.height != imageHeight)) {
            picLayoutParams.width = imageWidth;
            picLayoutParams.height = imageHeight;
        }
        ActionViewHolder holder = (ActionViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ActionViewHolder(this);
            holder.nameView = ((TextView) convertView.findViewById(R.id.action_name));
            holder.picView = ((ImageView) convertView.findViewById(R.id.app_big_pic));
            holder.dateView = ((TextView) convertView.findViewById(R.id.action_date));
            holder.remainingView = ((TextView) convertView.findViewById(R.id.remanent_date));
            convertView.setTag(holder);
        }
        ImageView picView = holder.picView;
        ShareHelper.dispatchByCondition(new ActionImageCallback(this, action, picView));
        convertView.setOnClickListener(new ActionListItemClickListener(this, action, position));
        holder.nameView.setText(action.name);
        // size and date hold seconds, so they are scaled to milliseconds for formatting.
        String startDate = FormatUtils.formatDate(action.size * 1000L, "MM月dd日");
        String endDate = FormatUtils.formatDate(action.date * 1000L, "MM月dd日");

        holder.dateView.setText(startDate + "-" + endDate);
        int daysLeft;
        // Before the start the row shows the about-to-begin text; otherwise it shows whole days
        // left, or hours on the last day: 90000s gives 1 day, 7200s gives 2 hours, and 1800s gives
        // 0 hours and the under-an-hour text.
        if (this.currentTime - action.size < 0L) {
            holder.remainingView.setText(getString(R.string.about_to_begin));
            holder.remainingView.setTextColor(getResources().getColor(R.color.patch_size));
        } else {
            long secondsLeft = action.date - this.currentTime;
            daysLeft = (int) (secondsLeft / 86400L);
            if (daysLeft == 0) {
                int hoursLeft = (int) (secondsLeft % 86400L / 3600L);
                if (hoursLeft <= 0) holder.remainingView.setText(getString(R.string.remain_an_hours));
                else
                    holder.remainingView.setText(String.format(getString(R.string.action_remain_date), new StringBuilder(String.valueOf(hoursLeft)).append(getString(R.string.activity_hour)).toString()));
            } else {
                holder.remainingView.setText(String.format(getString(R.string.action_remain_date), new StringBuilder(String.valueOf(daysLeft)).append(getString(R.string.activity_day)).toString()));
            }
            holder.remainingView.setTextColor(getResources().getColor(R.color.remanent_date_color));
        }
        return convertView;
    }

    // removes the first action that has already ended, then rechecks in a minute
    void removeExpired() {
        // The scan stops at the first action whose end is before currentTime, and leaves expired
        // null when none has ended.
        Iterator iterator = actions.iterator();
        DownloadSpec expired;
        while (true) {
            if (!iterator.hasNext()) {
                expired = null;
                break;
            }
            expired = (DownloadSpec) iterator.next();
            if (expired.date - currentTime < 0L)
                break;
        }
        // Removal happens after the iteration ends, so the iterator is not used on a changed list;
        // one ended action goes per tick, and an empty list stops the chain.
        if (expired != null) actions.remove(expired);
        if (actions.size() >0) handler.sendEmptyMessageDelayed(1, 60000L);
    }
}
