/*
 * Lists the signed-in user's prizes in a paged ListView. loadData fetches the first 20 records
 * with MyGiftApi and, when the screen was opened from a notification, also the user's address.
 * onLoaded builds a PagingAdapter over this fragment as ItemProvider, and loadItems serves later
 * pages. bindView fills each row through a PrizeViewHolder, choosing title, date, status and
 * shipping text from the record's fields. When opened from a notification with an address whose
 * unit is empty, a confirm dialog offers to open the account screen.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountSelectActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.List;

public final class PrizeListFragment extends BaseFragment
      implements ConfirmListener, ItemProvider, AccountChangeListener
{
  /**
   * Set in onCreate. PrizeEmptyClickListener and onConfirm start activities from it.
   */
  Activity activity;
  /**
   * Top padding of row 0, including the extra dimension; it stays zero until position 0 is first
   * bound.
   */
  private int paddingTop = 0;
  /**
   * Read from the isNotificationEnter argument in onActivityCreated. It changes what loadData
   * fetches, enables onSelected and allows the address prompt.
   */
  private boolean fromNotification = false;
  private ListView listView;
  private View rootView;
  private PagingAdapter adapter;
  private List prizes;
  /**
   * Address result, set only on the notification path when its request returns 200 with a body.
   */
  private KeyValueHint userInfo;

  public static PrizeListFragment newInstance(Bundle args)
  {
    PrizeListFragment fragment = new PrizeListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final View bindView(int position, View convertView, ViewGroup parent, Object item)
  {
    AppRecord record = (AppRecord)item;
    // Same padding rule as the action list: row 0 gains the extra top padding, and a recycled
    // row-0 view reused lower down loses it again.
    if (position == 0)
    {
      if (this.paddingTop == 0)
      {
        int viewPaddingTop = convertView.getPaddingTop();
        int extraPadding = (int)this.activity.getResources().getDimension(R.dimen.recommend_category_padding_top);
        this.paddingTop = (extraPadding + viewPaddingTop);
      }
      convertView.setPadding(convertView.getPaddingLeft(), this.paddingTop, convertView.getPaddingRight(), convertView.getPaddingBottom());
    }
    else if ((this.paddingTop != 0) && (convertView.getPaddingTop() == this.paddingTop))
      convertView.setPadding(convertView.getPaddingLeft(), this.paddingTop - (int)this.activity.getResources().getDimension(R.dimen.recommend_category_padding_top), convertView.getPaddingRight(), convertView.getPaddingBottom());
    PrizeViewHolder holder = (PrizeViewHolder)convertView.getTag();
    if (holder == null)
    {
      holder = new PrizeViewHolder(this);
      holder.titleView = ((TextView)convertView.findViewById(R.id.tv_title));
      holder.picView = ((ImageView)convertView.findViewById(R.id.img_app_icon));
      holder.descView = ((TextView)convertView.findViewById(R.id.tv_desc));
      holder.statusView = ((TextView)convertView.findViewById(R.id.tv_status));
      holder.nameView = ((TextView)convertView.findViewById(R.id.tv_name));
      holder.logisticsView = ((TextView)convertView.findViewById(R.id.tv_logistics_company));
      holder.orderNoView = ((TextView)convertView.findViewById(R.id.tv_lottery_orderno));
      convertView.setTag(holder);
    }
    // One picture callback is made per bind, tied to this record and this row view.
    IconDisplayCallback iconCallback = new PrizePicLoadCallback(this, record, holder.picView);
    ShareHelper.dispatchByCondition(iconCallback);
    convertView.setOnClickListener(null);
    // The size and time fields hold seconds; they are scaled to milliseconds and formatted as
    // month and day.
    String startDate = FormatUtils.formatDate(1000L * record.size, "MM月dd日");
    String endDate = FormatUtils.formatDate(1000L * record.time, "MM月dd日");
    // Records with version 1 show name as the title, a start-end date range, and md5 then path
    // joined by a space. Any other version shows label, name and path.
    if (record.version == 1)
    {
      holder.titleView.setText(record.name);
      TextView descView = holder.descView;
      StringBuilder dateBuilder = new StringBuilder(String.valueOf(startDate)).append("-");
      String dateRange = dateBuilder.append(endDate).toString();
      descView.setText(dateRange);
      TextView nameView = holder.nameView;
      StringBuilder nameBuilder = new StringBuilder(String.valueOf(record.md5)).append(" ");
      String nameText = nameBuilder.append(record.path).toString();
      nameView.setText(nameText);
    }
    else
    {
      holder.titleView.setText(record.label);
      holder.descView.setText(record.name);
      holder.nameView.setText(record.path);
    }
    // Shipping details are shown only once an order number exists
    if ((record.flags == 3) && (!TextUtils.isEmpty(record.tag)) && (!"null".equals(record.tag)))
    {
      // Reached only when flags is 3 and tag is non-empty and not the literal text null; any other
      // combination clears both shipping lines.
      holder.logisticsView.setText(getString(R.string.logistics_company, new Object[] { record.signature }));
      holder.orderNoView.setText(getString(R.string.lottery_orderno, new Object[] { record.tag }));
    }
    else
    {
      // Set to empty text rather than left alone, so a recycled row drops another prize's details.
      holder.logisticsView.setText("");
      holder.orderNoView.setText("");
    }
    // Type 2 shows the sent label in the remanent date color and type 3 the ready-to-send label in
    // gray. Any other type shows an empty status in gray.
    if (record.type == 2)
    {
      holder.statusView.setText(getString(R.string.account_have_been_sent));
      holder.statusView.setTextColor(getResources().getColor(R.color.remanent_date_color));
    }
    else if (record.type == 3)
    {
      holder.statusView.setText(getString(R.string.account_ready_to_send));
      holder.statusView.setTextColor(getResources().getColor(R.color.textcolor_gray));
    }
    else
    {
      holder.statusView.setText("");
      holder.statusView.setTextColor(getResources().getColor(R.color.textcolor_gray));
    }
    return convertView;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    if (this.rootView == null)
    {
      this.rootView = inflater.inflate(R.layout.layout_prize, null);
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
    Object result;
    // Opened from a notification while logged out, nothing is requested and null is returned.
    if ((this.fromNotification) && (!ElrariaMarketApp.getInstance().isLoggedIn()))
    {
      result = null;
    }
    else
    {
      MutablePair giftResponse = (MutablePair)new MyGiftApi().request(20, 0);
      // The address request runs only on the notification path, and its failure does not fail the
      // load; only the gift status decides the result.
      if (this.fromNotification)
      {
        MutablePair addressResponse = (MutablePair)new GetAddressRequest().request();
        if ((((Integer)addressResponse.first).intValue() == 200) && (addressResponse.second != null))
          this.userInfo = ((KeyValueHint)addressResponse.second);
      }
      if ((((Integer)giftResponse.first).intValue() == 200) && (giftResponse.second != null))
      {
        this.loaded = true;
        result = giftResponse.second;
      }
      else
      {
        result = null;
      }
    }
    return result;
  }

  @Override
  public final List loadItems(int offset, int count)
  {
    // Later pages use the adapter's count and offset. Returns null on a non-200 status or an empty
    // body.
    MutablePair response = (MutablePair)new MyGiftApi().request(count, offset);
    List items;
    if ((((Integer)response.first).intValue() == 200) && (response.second != null))
    {
      this.loaded = true;
      items = (List)response.second;
    }
    else
    {
      items = null;
    }
    return items;
  }

  @Override
  public final void onSelected(int index)
  {
    // Only index 0 on the notification path triggers a reload; every other call returns at once.
    if ((!this.fromNotification) || (index != 0))
      return;
    getHandler().post(new ShowLoadingRunnable(this));
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.fromNotification = getArguments().getBoolean("isNotificationEnter", false);
  }

  @Override
  protected final void onLoaded(Object data)
  {
    if (getActivity() != null)
    {
      this.prizes = ((List)data);
      this.adapter = new PagingAdapter(this.activity, this, 20, R.layout.item_prize);
      this.adapter.setItems(this.prizes);
      this.listView.setAdapter(this.adapter);
      if (this.prizes.size() == 0)
      {
        this.rootView.findViewById(R.id.mg_no_action).setVisibility(View.VISIBLE);
        Button showButton = (Button)this.rootView.findViewById(R.id.btn_show);
        showButton.setOnClickListener(new PrizeEmptyClickListener(this));
      }
      // The dialog is shown only when the address has an empty unit and no dialog with that tag is
      // already attached, so a repeated onLoaded does not stack a second one.
      if ((this.fromNotification) && (this.userInfo != null) && (StringUtils.isEmpty(this.userInfo.unit)) && (getChildFragmentManager().findFragmentByTag("PerfectAddressDialog") == null))
      {
        ConfirmDialogFragment.newInstance(R.string.remind, R.string.perfect_address, R.string.immediately_finish, R.string.later).show(getChildFragmentManager(), "PerfectAddressDialog");
      }
    }
  }

  @Override
  public final void onConfirm()
  {
    // Confirming the dialog opens the account selection activity with the value 1.
    AccountSelectActivity.startSelectFragment(this.activity, 1);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registered here and removed again in onDestroy.
    ElrariaMarketApp.getInstance().addListener(this);
    this.activity = getActivity();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Rebinds the visible rows when the adapter exists, which is only after onLoaded.
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    ElrariaMarketApp.getInstance().removeListener(this);
  }
}
