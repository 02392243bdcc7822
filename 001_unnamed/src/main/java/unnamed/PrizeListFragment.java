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

/**
 * Lists the user's prizes in pages of 20. When opened from a notification, it requires login and
 * can ask the user to complete their address.
 */
public final class PrizeListFragment extends BaseFragment
      implements ConfirmListener, ItemProvider, AccountChangeListener
{
  Activity activity;
  private int paddingTop = 0;
  private boolean fromNotification = false;
  private ListView listView;
  private View rootView;
  private PagingAdapter adapter;
  private List prizes;
  private KeyValueHint userInfo;

  public static PrizeListFragment newInstance(Bundle paramBundle)
  {
    PrizeListFragment localPrizeListFragment = new PrizeListFragment();
    localPrizeListFragment.setArguments(paramBundle);
    return localPrizeListFragment;
  }

  @Override
  public final View bindView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
  {
    AppRecord localAppRecord = (AppRecord)paramObject;
    // The first row's top padding is computed once, with 0 meaning not yet computed.
    if (paramInt == 0)
    {
      if (this.paddingTop == 0)
      {
        int i = paramView.getPaddingTop();
        int j = (int)this.activity.getResources().getDimension(R.dimen.recommend_category_padding_top);
        this.paddingTop = (j + i);
      }
      paramView.setPadding(paramView.getPaddingLeft(), this.paddingTop, paramView.getPaddingRight(), paramView.getPaddingBottom());
    }
    else if ((this.paddingTop != 0) && (paramView.getPaddingTop() == this.paddingTop))
      paramView.setPadding(paramView.getPaddingLeft(), this.paddingTop - (int)this.activity.getResources().getDimension(R.dimen.recommend_category_padding_top), paramView.getPaddingRight(), paramView.getPaddingBottom());
    PrizeViewHolder localPrizeViewHolder = (PrizeViewHolder)paramView.getTag();
    if (localPrizeViewHolder == null)
    {
      localPrizeViewHolder = new PrizeViewHolder(this);
      localPrizeViewHolder.titleView = ((TextView)paramView.findViewById(R.id.tv_title));
      localPrizeViewHolder.picView = ((ImageView)paramView.findViewById(R.id.img_app_icon));
      localPrizeViewHolder.descView = ((TextView)paramView.findViewById(R.id.tv_desc));
      localPrizeViewHolder.statusView = ((TextView)paramView.findViewById(R.id.tv_status));
      localPrizeViewHolder.nameView = ((TextView)paramView.findViewById(R.id.tv_name));
      localPrizeViewHolder.logisticsView = ((TextView)paramView.findViewById(R.id.tv_logistics_company));
      localPrizeViewHolder.orderNoView = ((TextView)paramView.findViewById(R.id.tv_lottery_orderno));
      paramView.setTag(localPrizeViewHolder);
    }
    IconDisplayCallback localCallback2 = new PrizePicLoadCallback(this, localAppRecord, localPrizeViewHolder.picView);
    ShareHelper.dispatchByCondition(localCallback2);
    // Clears any click listener that a recycled row still carries.
    paramView.setOnClickListener(null);
    // The timestamps are in seconds. The long multiplier keeps the milliseconds from overflowing
    // int.
    String str1 = FormatUtils.formatDate(1000L * localAppRecord.size, "MM月dd日");
    String str2 = FormatUtils.formatDate(1000L * localAppRecord.time, "MM月dd日");
    // Version 1 records use a different set of fields. Each branch sets the title, description and
    // name, so recycled rows never keep old text.
    if (localAppRecord.version == 1)
    {
      localPrizeViewHolder.titleView.setText(localAppRecord.name);
      TextView localTextView1 = localPrizeViewHolder.descView;
      StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf(str1)).append("-");
      String str3 = localStringBuilder1.append(str2).toString();
      localTextView1.setText(str3);
      TextView localTextView2 = localPrizeViewHolder.nameView;
      StringBuilder localStringBuilder2 = new StringBuilder(String.valueOf(localAppRecord.md5)).append(" ");
      String str4 = localStringBuilder2.append(localAppRecord.path).toString();
      localTextView2.setText(str4);
    }
    else
    {
      localPrizeViewHolder.titleView.setText(localAppRecord.label);
      localPrizeViewHolder.descView.setText(localAppRecord.name);
      localPrizeViewHolder.nameView.setText(localAppRecord.path);
    }
    // Shipping details are shown only once an order number exists
    if ((localAppRecord.flags == 3) && (!TextUtils.isEmpty(localAppRecord.tag)) && (!"null".equals(localAppRecord.tag)))
    {
      localPrizeViewHolder.logisticsView.setText(getString(R.string.logistics_company, new Object[] { localAppRecord.signature }));
      localPrizeViewHolder.orderNoView.setText(getString(R.string.lottery_orderno, new Object[] { localAppRecord.tag }));
    }
    else
    {
      // Both lines are cleared when flags is not 3 or the tag is empty or the text "null", so
      // recycled rows show nothing stale.
      localPrizeViewHolder.logisticsView.setText("");
      localPrizeViewHolder.orderNoView.setText("");
    }
    // Type 2 and type 3 choose the status text and color. Any other type blanks the text but still
    // resets the color.
    if (localAppRecord.type == 2)
    {
      localPrizeViewHolder.statusView.setText(getString(R.string.account_have_been_sent));
      localPrizeViewHolder.statusView.setTextColor(getResources().getColor(R.color.remanent_date_color));
    }
    else if (localAppRecord.type == 3)
    {
      localPrizeViewHolder.statusView.setText(getString(R.string.account_ready_to_send));
      localPrizeViewHolder.statusView.setTextColor(getResources().getColor(R.color.textcolor_gray));
    }
    else
    {
      localPrizeViewHolder.statusView.setText("");
      localPrizeViewHolder.statusView.setTextColor(getResources().getColor(R.color.textcolor_gray));
    }
    return paramView;
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    if (this.rootView == null)
    {
      this.rootView = paramLayoutInflater.inflate(R.layout.layout_prize, null);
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
    // A notification entry without login loads nothing and returns null, which is treated like a
    // failed load.
    super.loadData();
    Object localObject;
    if ((this.fromNotification) && (!ElrariaMarketApp.getInstance().isLoggedIn()))
    {
      localObject = null;
    }
    else
    {
      MutablePair localApiResponse = (MutablePair)new MyGiftApi().request(20, 0);
      if (this.fromNotification)
      {
        // The address is fetched only for notification entries. A failed fetch leaves userInfo
        // unchanged.
        MutablePair localApiResponse2 = (MutablePair)new GetAddressRequest().request();
        if ((((Integer)localApiResponse2.first).intValue() == 200) && (localApiResponse2.second != null))
          this.userInfo = ((KeyValueHint)localApiResponse2.second);
      }
      // Only a 200 response with data counts as loaded.
      if ((((Integer)localApiResponse.first).intValue() == 200) && (localApiResponse.second != null))
      {
        this.loaded = true;
        localObject = localApiResponse.second;
      }
      else
      {
        localObject = null;
      }
    }
    return localObject;
  }

  @Override
  public final List loadItems(int paramInt1, int paramInt2)
  {
    // Offset comes first and count second here; the request takes count before offset.
    MutablePair localApiResponse = (MutablePair)new MyGiftApi().request(paramInt2, paramInt1);
    List localObject;
    if ((((Integer)localApiResponse.first).intValue() == 200) && (localApiResponse.second != null))
    {
      this.loaded = true;
      localObject = (List)localApiResponse.second;
    }
    else
    {
      localObject = null;
    }
    return localObject;
  }

  @Override
  public final void onSelected(int paramInt)
  {
    // Only a notification entry reacts, and only to index 0. It shows the loading view and reloads
    // on the handler.
    if ((!this.fromNotification) || (paramInt != 0))
      return;
    getHandler().post(new ShowLoadingRunnable(this));
  }

  @Override
  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // If the argument key is missing, the entry counts as a normal one.
    this.fromNotification = getArguments().getBoolean("isNotificationEnter", false);
  }

  @Override
  protected final void onLoaded(Object paramObject)
  {
    if (getActivity() != null)
    {
      this.prizes = ((List)paramObject);
      this.adapter = new PagingAdapter(this.activity, this, 20, R.layout.item_prize);
      this.adapter.setItems(this.prizes);
      this.listView.setAdapter(this.adapter);
      // An empty result shows the empty panel, with a button to the action picker.
      if (this.prizes.size() == 0)
      {
        this.rootView.findViewById(R.id.mg_no_action).setVisibility(0);
        Button localButton = (Button)this.rootView.findViewById(R.id.btn_show);
        localButton.setOnClickListener(new PrizeEmptyClickListener(this));
      }
      // The tag lookup keeps a second address dialog from opening when data is applied again.
      if ((this.fromNotification) && (this.userInfo != null) && (StringUtils.isEmpty(this.userInfo.unit)) && (getChildFragmentManager().findFragmentByTag("PerfectAddressDialog") == null))
      {
        ConfirmDialogFragment.newInstance(R.string.remind, R.string.perfect_address, R.string.immediately_finish, R.string.later).show(getChildFragmentManager(), "PerfectAddressDialog");
      }
    }
  }

  @Override
  public final void onConfirm()
  {
    // Confirming the address dialog starts AccountSelectActivity with argument 1.
    AccountSelectActivity.startSelectFragment(this.activity, 1);
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Registered here and removed in onDestroy; the two calls must stay paired.
    ElrariaMarketApp.getInstance().addListener(this);
    this.activity = getActivity();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Rebinds visible rows on return. Before the first load there is no adapter.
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
