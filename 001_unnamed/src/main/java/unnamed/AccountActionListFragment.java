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

/**
 * Lists the user's actions in pages of 20. loadData fetches the first page, and loadItems fetches
 * the pages after it.
 */
public final class AccountActionListFragment extends BaseFragment
      implements ItemProvider
{
  Activity activity;
  private ListView listView;
  private int paddingTop = 0;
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
  public final View bindView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
  {
    final DownloadSpec localDownloadSpec = (DownloadSpec)paramObject;
    if (paramInt == 0)
    {
      // The extra top padding for the first row is computed once and cached; 0 means it has not
      // been computed yet.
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
    LinearLayout.LayoutParams localLayoutParams2 = (LinearLayout.LayoutParams)paramView.findViewById(R.id.app_pic_layout).getLayoutParams();
    ActionViewHolder actionviewholder;
    // The picture box is resized only when it differs from the size computed in onCreate.
    if ((localLayoutParams2.width != this.picWidth) || (localLayoutParams2.height != this.picHeight))
    {
      localLayoutParams2.width = this.picWidth;
      localLayoutParams2.height = this.picHeight;
    }
    // The holder is stored as the row's tag, so recycled rows skip the findViewById lookups.
    actionviewholder = (ActionViewHolder)paramView.getTag();
    if (actionviewholder == null)
    {
      actionviewholder = new ActionViewHolder(this);
      actionviewholder.nameView = ((TextView)paramView.findViewById(R.id.action_name));
      actionviewholder.picView = ((ImageView)paramView.findViewById(R.id.app_big_pic));
      actionviewholder.dateView = ((TextView)paramView.findViewById(R.id.action_date));
      actionviewholder.remainingView = ((TextView)paramView.findViewById(R.id.remanent_date));
      paramView.setTag(actionviewholder);
    }
    // If the picture load is cancelled, the picture view is hidden.
    IconDisplayCallback localCallback2 = new ActionPicLoadCallback(this, localDownloadSpec, actionviewholder.picView);
    ShareHelper.dispatchByCondition(localCallback2);
    paramView.setOnClickListener(new ActionItemClickListener(this, localDownloadSpec, paramInt));
    actionviewholder.nameView.setText(localDownloadSpec.name);
    // Both fields are in seconds. The 1000L literal makes the multiplication long, so the
    // milliseconds cannot overflow int. The row reads "size-date", both in MM月dd日 form.
    String str1 = FormatUtils.formatDate(1000L * localDownloadSpec.size, "MM月dd日");
    String str2 = FormatUtils.formatDate(1000L * localDownloadSpec.date, "MM月dd日");
    TextView localTextView = actionviewholder.dateView;
    StringBuilder localStringBuilder = new StringBuilder(String.valueOf(str1)).append("-");
    String str3 = localStringBuilder.append(str2).toString();
    localTextView.setText(str3);
    actionviewholder.remainingView.setText(getString(R.string.account_have_attended));
    return paramView;
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The root view is reused when the view is recreated, and the list view is looked up only
    // once.
    if (this.rootView == null)
    {
      this.rootView = paramLayoutInflater.inflate(R.layout.layout_myaction_list, null);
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
    // The first page is 20 items from offset 0, the same as the adapter's page size.
    MutablePair localApiResponse = (MutablePair)new ProtocolActivityLists().request(true, false, 1, 20, 0);
    Object localObject;
    // Only a 200 response with data marks the fragment as loaded; anything else returns null.
    if ((((Integer)localApiResponse.first).intValue() == 200) && (localApiResponse.second != null))
    {
      this.loaded = true;
      localObject = localApiResponse.second;
    }
    else
    {
      localObject = null;
    }
    return localObject;
  }

  @Override
  public final List loadItems(int paramInt1, int paramInt2)
  {
    // loadItems receives offset first and count second, but the request takes count before offset.
    MutablePair localApiResponse = (MutablePair)new ProtocolActivityLists().request(true, false, 1, paramInt2, paramInt1);
    List localObject;
    if ((((Integer)localApiResponse.first).intValue() == 200) && (localApiResponse.second != null))
      localObject = (List)localApiResponse.second;
    else
      localObject = null;
    return localObject;
  }

  @Override
  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
  }

  @Override
  protected final void onLoaded(Object paramObject)
  {
    // Nothing is applied once the host activity is gone.
    if (getActivity() != null)
    {
      this.actions = ((List)paramObject);
      this.adapter = new PagingAdapter(this.activity, this, 20, R.layout.item_action);
      this.adapter.setItems(this.actions);
      this.listView.setAdapter(this.adapter);
      // An empty result shows the no-action panel and wires its button to the action picker.
      if (this.actions.size() == 0)
      {
        this.rootView.findViewById(R.id.mg_no_action).setVisibility(0);
        Button localButton = (Button)this.rootView.findViewById(R.id.btn_show);
        localButton.setOnClickListener(new SelectActionClickListener(this));
      }
    }
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.activity = getActivity();
    // The picture is the screen width minus 26dp wide, at a 293:105 ratio. Example: 720px wide at
    // density 2.0 gives 720−52=668 wide and 105*668/293=239 high (integer division).
    this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
    this.picWidth = (int)(this.screenWidth - 26.0F * this.activity.getResources().getDisplayMetrics().density);
    this.picHeight = (105 * this.picWidth / 293);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Visible rows are rebound on return. Before the first load there is no adapter, so nothing
    // happens.
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
  }
}
