package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ActionDetailActivity;
import com.elraria.nmarket.activity.ActionSelectActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.List;

/**
 * Events that have ended (getActivityLists with isfuture false), in pages of 20. A row opens the
 * event's detail, where its winners can be seen.
 */
public final class PastActionListFragment extends BaseFragment implements ItemProvider {
    Activity activity;
    private View rootView;
    private ListView listView;
    private PagingAdapter adapter;
    private List actions;
    private int picWidth;
    private int picHeight;
    private int paddingTop = 0;

    public static PastActionListFragment newInstance() {
        return new PastActionListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The picture is the screen width minus 26dp wide, at the banners' 293:105 ratio.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        picWidth = (int) (screenWidth - 26.0F * activity.getResources().getDisplayMetrics().density);
        picHeight = picWidth * 105 / 293;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_action_list, null);
            listView = (ListView) rootView.findViewById(R.id.listview);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * ismy false, isfuture false, type 1, then count and offset.
     */
    private static MutablePair requestPage(int count, int offset) {
        return (MutablePair) new ProtocolActivityLists().request(false, false, 1, count, offset);
    }

    @Override
    protected Object loadData() {
        super.loadData();
        MutablePair response = requestPage(20, 0);
        if (((Integer) response.first).intValue() == 200 && response.second != null) {
            loaded = true;
            return response.second;
        }
        return null;
    }

    @Override
    public List loadItems(int offset, int count) {
        MutablePair response = requestPage(count, offset);
        if (((Integer) response.first).intValue() == 200 && response.second != null) {
            return (List) response.second;
        }
        return null;
    }

    @Override
    protected void onLoaded(Object result) {
        if (getActivity() == null) {
            return;
        }
        actions = (List) result;
        adapter = new PagingAdapter(activity, this, 20, R.layout.item_action);
        adapter.setItems(actions);
        listView.setAdapter(adapter);
        // With no past events, the button leads to the current ones.
        if (actions.size() == 0) {
            rootView.findViewById(R.id.mg_no_action).setVisibility(View.VISIBLE);
            ((Button) rootView.findViewById(R.id.btn_show)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSelectActivity.startFragment(activity, 3);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View bindView(final int position, View view, ViewGroup parent, Object item) {
        final DownloadSpec action = (DownloadSpec) item;
        if (position == 0) {
            if (paddingTop == 0) {
                paddingTop = view.getPaddingTop() + (int) activity.getResources().getDimension(R.dimen.recommend_category_padding_top);
            }
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        } else if (paddingTop != 0 && view.getPaddingTop() == paddingTop) {
            view.setPadding(view.getPaddingLeft(), paddingTop - (int) activity.getResources().getDimension(R.dimen.recommend_category_padding_top), view.getPaddingRight(), view.getPaddingBottom());
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.findViewById(R.id.app_pic_layout).getLayoutParams();
        if (params.width != picWidth || params.height != picHeight) {
            params.width = picWidth;
            params.height = picHeight;
        }
        ActionViewHolder holder = (ActionViewHolder) view.getTag();
        if (holder == null) {
            holder = new ActionViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.action_name);
            holder.picView = (ImageView) view.findViewById(R.id.app_big_pic);
            holder.dateView = (TextView) view.findViewById(R.id.action_date);
            holder.remainingView = (TextView) view.findViewById(R.id.remanent_date);
            view.setTag(holder);
        }
        final ImageView picView = holder.picView;
        ShareHelper.dispatchByCondition(new IconDisplayCallback() {
            @Override
            public void onDone() {
                ImageDisplayer.loadImage(action.url, null, ElrariaMarketApp.getInstance().getImageLoader(), picView, 440, 157, 0, false);
            }

            @Override
            public void onCancel() {
                picView.setVisibility(View.GONE);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryEvents.logEvent("Activity_Detail_Event", FlurryEvents.activityParams(action, Integer.valueOf(position), "PastActionListFragment"));
                activity.startActivity(ActionDetailActivity.createIntent(activity, action.id, action.type));
            }
        });
        holder.nameView.setText(action.name);
        // size is the start and date the end, both in seconds.
        holder.dateView.setText(FormatUtils.formatDate(1000L * action.size, "MM月dd日") + "-"
                + FormatUtils.formatDate(1000L * action.date, "MM月dd日"));
        holder.remainingView.setText(getString(R.string.action_end));
        holder.remainingView.setTextColor(getResources().getColor(R.color.textcolor_gray));
        return view;
    }
}
