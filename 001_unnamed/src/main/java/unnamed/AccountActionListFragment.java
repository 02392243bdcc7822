/*
 * Shows the signed-in user's activity entries as a paged ListView. loadData fetches the first 20
 * entries with ProtocolActivityLists, and onLoaded wraps them in a PagingAdapter that is handed
 * this fragment as its ItemProvider. Later pages come through loadItems, which sends the same
 * request with an offset. bindView fills each recycled row through an ActionViewHolder, sizes its
 * picture from the width fixed in onCreate, and attaches a listener that opens the entry's detail
 * screen. An empty result shows a placeholder whose button opens the activity selection screen.
 */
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

import java.util.List;

public final class AccountActionListFragment extends BaseFragment
      implements ItemProvider
{
  /**
   * Set once in onCreate. ActionItemClickListener and SelectActionClickListener start activities
   * from it, so it must not be read before onCreate.
   */
  Activity activity;
  private ListView listView;
  /**
   * Top padding of the first row, which stays zero until position 0 is bound for the first time.
   * It then becomes that view's own top padding plus the recommend_category_padding_top dimension.
   */
  private int paddingTop = 0;
  /**
   * Picture size in pixels, computed once in onCreate and forced onto every row's picture
   * container.
   */
  private int picHeight;
  private int picWidth;
  private int screenWidth;
  private View rootView;
  private PagingAdapter adapter;
  private List actions;

  public static AccountActionListFragment newInstance()
  {
    return new AccountActionListFragment();
  }

  @Override
  public final View bindView(int position, View convertView, ViewGroup parent, Object item)
  {
    final DownloadSpec action = (DownloadSpec)item;
    // Row 0 gets extra top padding, and a recycled view that still carries that padding at any
    // other position has the extra taken back off. Example: base padding 8 px and extra 12 px give
    // paddingTop 20; when that view is reused at position 5 its top of 20 matches and is set back
    // to 8.
    if (position == 0)
    {
      if (this.paddingTop == 0)
      {
        int basePaddingTop = convertView.getPaddingTop();
        int extraPaddingTop = (int)this.activity.getResources().getDimension(R.dimen.recommend_category_padding_top);
        this.paddingTop = (extraPaddingTop + basePaddingTop);
      }
      convertView.setPadding(convertView.getPaddingLeft(), this.paddingTop, convertView.getPaddingRight(), convertView.getPaddingBottom());
    }
    else if ((this.paddingTop != 0) && (convertView.getPaddingTop() == this.paddingTop))
      convertView.setPadding(convertView.getPaddingLeft(), this.paddingTop - (int)this.activity.getResources().getDimension(R.dimen.recommend_category_padding_top), convertView.getPaddingRight(), convertView.getPaddingBottom());
    LinearLayout.LayoutParams picLayoutParams = (LinearLayout.LayoutParams)convertView.findViewById(R.id.app_pic_layout).getLayoutParams();
    ActionViewHolder actionviewholder;
    // The layout params are written only when they differ, so rows that are already sized are left
    // alone.
    if ((picLayoutParams.width != this.picWidth) || (picLayoutParams.height != this.picHeight))
    {
      picLayoutParams.width = this.picWidth;
      picLayoutParams.height = this.picHeight;
    }
    // The holder is stored as the view tag, so each inflated row looks up its child views only
    // once.
    actionviewholder = (ActionViewHolder)convertView.getTag();
    if (actionviewholder == null)
    {
      actionviewholder = new ActionViewHolder(this);
      actionviewholder.nameView = ((TextView)convertView.findViewById(R.id.action_name));
      actionviewholder.picView = ((ImageView)convertView.findViewById(R.id.app_big_pic));
      actionviewholder.dateView = ((TextView)convertView.findViewById(R.id.action_date));
      actionviewholder.remainingView = ((TextView)convertView.findViewById(R.id.remanent_date));
      convertView.setTag(actionviewholder);
    }
    // A new callback is made on every bind, tied to this row's picture view and to the entry now
    // shown in it.
    IconDisplayCallback picLoadCallback = new ActionPicLoadCallback(this, action, actionviewholder.picView);
    ShareHelper.dispatchByCondition(picLoadCallback);
    convertView.setOnClickListener(new ActionItemClickListener(this, action, position));
    actionviewholder.nameView.setText(action.name);
    // Both fields hold seconds and are scaled to milliseconds; the row shows them as a start-end
    // range in a month-and-day pattern.
    String startDate = FormatUtils.formatDate(1000L * action.size, "MM月dd日");
    String endDate = FormatUtils.formatDate(1000L * action.date, "MM月dd日");
    TextView dateView = actionviewholder.dateView;
    StringBuilder dateBuilder = new StringBuilder(String.valueOf(startDate)).append("-");
    String dateRange = dateBuilder.append(endDate).toString();
    dateView.setText(dateRange);
    // The remaining-time view always shows the fixed account_have_attended string, not a computed
    // value.
    actionviewholder.remainingView.setText(getString(R.string.account_have_attended));
    return convertView;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (this.rootView == null)
    {
      this.rootView = inflater.inflate(R.layout.layout_myaction_list, null);
      this.listView = ((ListView)this.rootView.findViewById(R.id.listview));
    }
    else
    {
      // The cached root view is still attached to its old parent
      ((ViewGroup)this.rootView.getParent()).removeView(this.rootView);
    }
    return this.rootView;
  }

  @Override
  protected final Object loadData()
  {
    super.loadData();
    // The first page uses offset 0 and 20 items, matching the page size given to the
    // PagingAdapter. Success needs status 200 and a non-null body; anything else returns null and
    // leaves loaded untouched.
    MutablePair response = (MutablePair)new ProtocolActivityLists().request(true, false, 1, 20, 0);
    Object result;
    if ((((Integer)response.first).intValue() == 200) && (response.second != null))
    {
      this.loaded = true;
      result = response.second;
    }
    else
    {
      result = null;
    }
    return result;
  }

  @Override
  public final List loadItems(int offset, int count)
  {
    // Sends the same request as loadData but with the adapter's offset and count. Returns null on
    // a non-200 status or an empty body.
    MutablePair response = (MutablePair)new ProtocolActivityLists().request(true, false, 1, count, offset);
    List items;
    if ((((Integer)response.first).intValue() == 200) && (response.second != null))
      items = (List)response.second;
    else
      items = null;
    return items;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  protected final void onLoaded(Object data)
  {
    if (getActivity() != null)
    {
      this.actions = ((List)data);
      this.adapter = new PagingAdapter(this.activity, this, 20, R.layout.item_action);
      this.adapter.setItems(this.actions);
      this.listView.setAdapter(this.adapter);
      // With no entries, the no-action placeholder is made visible and its button is wired to
      // SelectActionClickListener; nothing here hides it again.
      if (this.actions.size() == 0)
      {
        this.rootView.findViewById(R.id.mg_no_action).setVisibility(View.VISIBLE);
        Button showButton = (Button)this.rootView.findViewById(R.id.btn_show);
        showButton.setOnClickListener(new SelectActionClickListener(this));
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activity = getActivity();
    // Example: a 720 px wide screen at density 2 gives picWidth 720 - 52 = 668 and picHeight 105 *
    // 668 / 293 = 239 after integer division, keeping a 293:105 ratio.
    this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
    this.picWidth = (int)(this.screenWidth - 26.0F * this.activity.getResources().getDisplayMetrics().density);
    this.picHeight = (105 * this.picWidth / 293);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // The adapter exists only after onLoaded, so resuming before then does nothing.
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
  }
}
