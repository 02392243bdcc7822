package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import java.util.List;

/**
 * Activity detail page with its comments in pages of 20. It shows one action button, chosen by
 * login, schedule and install state.
 */
public final class ActionCommentFragment extends BaseAppDetailFragment
      implements ItemProvider, AccountChangeListener
{
  private boolean loaded;
  PushMessage detail;
  PagingAdapter adapter;
  private ListView listView;
  List comments;
  /**
   * Held in a field so the same instance can be removed from the main cache in onDestroy.
   */
  private ResultCallback commentListener = new CommentListener(this);

  private void addBuyButton()
  {
    ActionDownloadClickListener localActionDownloadClickListener = new ActionDownloadClickListener(this);
    setButtonAction(getString(R.string.action_immediately), localActionDownloadClickListener);
  }

  @Override
  protected final void onShareClicked()
  {
  }

  @Override
  public final View bindView(int paramInt, View paramView, ViewGroup paramViewGroup, Object paramObject)
  {
    DeviceRecord localDeviceRecord = (DeviceRecord)paramObject;
    ActionCommentViewHolder localActionCommentViewHolder = (ActionCommentViewHolder)paramView.getTag();
    if (localActionCommentViewHolder == null)
    {
      localActionCommentViewHolder = new ActionCommentViewHolder(this);
      localActionCommentViewHolder.usernameView = ((TextView)paramView.findViewById(R.id.tv_username));
      localActionCommentViewHolder.contentView = ((TextView)paramView.findViewById(R.id.tv_comment_content));
      localActionCommentViewHolder.timeView = ((TextView)paramView.findViewById(R.id.tv_publish_time));
      localActionCommentViewHolder.floorView = ((TextView)paramView.findViewById(R.id.tv_floor));
      paramView.setTag(localActionCommentViewHolder);
    }
    // Clears any click listener that a recycled row still carries.
    paramView.setOnClickListener(null);
    localActionCommentViewHolder.usernameView.setText(localDeviceRecord.name);
    localActionCommentViewHolder.contentView.setText(localDeviceRecord.url);
    TextView localTextView1 = localActionCommentViewHolder.timeView;
    String str1 = getString(R.string.reply_time);
    Object[] arrayOfObject1 = new Object[1];
    // The timestamp is in seconds. It is shown in "yy-MM-dd HH:mm:ss" form inside the reply_time
    // text.
    long l1 = 1000L * localDeviceRecord.timestamp;
    String str2 = "yy-MM-dd HH:mm:ss";
    String str3 = FormatUtils.formatDate(l1, str2);
    arrayOfObject1[0] = str3;
    String str4 = String.format(str1, arrayOfObject1);
    localTextView1.setText(str4);
    TextView localTextView2 = localActionCommentViewHolder.floorView;
    String str5 = getString(R.string.floor);
    Object[] arrayOfObject2 = new Object[1];
    // flags holds the floor number shown for the comment.
    Integer localInteger = Integer.valueOf(localDeviceRecord.flags);
    arrayOfObject2[0] = localInteger;
    String str6 = String.format(str5, arrayOfObject2);
    localTextView2.setText(str6);
    return paramView;
  }

  @Override
  public final View inflateView(LayoutInflater paramLayoutInflater)
  {
    return paramLayoutInflater.inflate(R.layout.layout_action_comment, null);
  }

  @Override
  protected final Object loadData()
  {
    super.loadData();
    ProtocolActivityDetail localProtocolActivityDetail = new ProtocolActivityDetail();
    GetCommentsRequest localGetCommentsRequest = new GetCommentsRequest();
    HasMyActivityRequest localGetWinnersRequest = new HasMyActivityRequest();
    MutablePair localApiResponse;
    // Detail, comments and (when logged in) the user's winner state in one batched request
    if (ElrariaMarketApp.getInstance().isLoggedIn())
    {
      ProtocolBase[] arrayOfProtocolBase1 = new ProtocolBase[3];
      // Results come back in array order: 0 detail, 1 comments, 2 winner state. applyLoadedData
      // reads the same indexes.
      arrayOfProtocolBase1[0] = localProtocolActivityDetail.withParams(Integer.valueOf(super.activityId));
      arrayOfProtocolBase1[1] = localGetCommentsRequest.withParams(Integer.valueOf(super.activityId), Integer.valueOf(20), Integer.valueOf(0));
      arrayOfProtocolBase1[2] = localGetWinnersRequest.withParams(Integer.valueOf(super.activityId), Integer.valueOf(1));
      localApiResponse = localProtocolActivityDetail.send(arrayOfProtocolBase1);
    }
    else
    {
      // A logged-out load has no index 2.
      ProtocolBase[] arrayOfProtocolBase2 = new ProtocolBase[2];
      arrayOfProtocolBase2[0] = localProtocolActivityDetail.withParams(Integer.valueOf(super.activityId));
      arrayOfProtocolBase2[1] = localGetCommentsRequest.withParams(Integer.valueOf(super.activityId), Integer.valueOf(20), Integer.valueOf(0));
      localApiResponse = localProtocolActivityDetail.send(arrayOfProtocolBase2);
    }
    // A null response is treated like a failure, and loadData then returns null.
    if ((localApiResponse != null) && (((Integer)localApiResponse.first).intValue() == 200) && (localApiResponse.second != null) && (((List)localApiResponse.second).size() >= 2))
    {
      // Index 0 holds the activity detail.
      loadSignature((AppInfoRecord)((MutablePair)((List)localApiResponse.second).get(0)).second);
      this.loaded = true;
    }
    else
    {
      localApiResponse = null;
    }
    return localApiResponse;
  }

  @Override
  public final List loadItems(int paramInt1, int paramInt2)
  {
    // Offset comes first and count second here; the request takes count before offset.
    MutablePair localApiResponse = (MutablePair)new GetCommentsRequest().request(super.activityId, paramInt2, paramInt1);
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
    // The selected index is handled later on the fragment's handler.
    getHandler().post(new ActionRefreshRunnable(this, paramInt));
  }

  @Override
  public final void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  protected final void onLoaded(Object paramObject)
  {
    if (getActivity() != null)
    {
      MutablePair localApiResponse = (MutablePair)paramObject;
      super.appInfo = (AppInfoRecord)((MutablePair)((List)localApiResponse.second).get(0)).second;
      this.comments = (List)((MutablePair)((List)localApiResponse.second).get(1)).second;
      if (ElrariaMarketApp.getInstance().isLoggedIn() && ((List)localApiResponse.second).size() > 2)
      {
        // Index 2 is read only while logged in, to match the request that was built.
        this.detail = (PushMessage)((MutablePair)((List)localApiResponse.second).get(2)).second;
      }
      super.appDetail = ShareImageUtils.toAppDetail(super.appInfo);
      // These registrations are removed in onDestroy and must stay paired with it.
      ElrariaMarketApp.getInstance().getMainCache().addObserver(this.commentListener);
      ElrariaMarketApp.getInstance().addListener(this);
      this.adapter = new PagingAdapter(getActivity(), this, 20, R.layout.item_action_comment);
      this.adapter.setItems(this.comments);
      this.listView.setAdapter(this.adapter);
      // The button can be chosen only now, because appInfo has just been set.
      onPackageChanged();
      this.loaded = false;
    }
  }

  @Override
  public final void initViews()
  {
    ListView localListView = (ListView)this.rootView.findViewById(R.id.listview);
    this.listView = localListView;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // appDetail is set only after data is applied. Before that there is nothing to refresh.
    if (super.appDetail != null)
    {
      onPackageChanged();
      refreshAppState();
      updateButtons(true);
    }
  }

  @Override
  public final void onPause()
  {
    super.onPause();
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    ElrariaMarketApp.getInstance().getMainCache().removeObserver(this.commentListener);
    ElrariaMarketApp.getInstance().removeListener(this);
  }

  // Chooses the action button from login state, schedule and install state
  @Override
  public final void onPackageChanged()
  {
    // Version code of this app's own package, used in the self-update branch.
    int i = PackageUtils.getInstalledVersionCode(getActivity().getPackageName());
    // A logged-in user with a detail level of 0 or more has joined the activity.
    if (ElrariaMarketApp.getInstance().isLoggedIn() && (this.detail != null) && (this.detail.level >= 0))
    {
      // isNew shows the winner list; otherwise the button shows the attended label.
      if (super.appInfo.isNew)
        addWinnerListButton();
      else
        setButtonLabel(getString(R.string.account_have_attended));
    }
    else if (super.appInfo.downloadCount < super.appInfo.fileSize)
    {
      // While downloadCount is below fileSize, the label shows that the activity is about to
      // begin.
      setButtonLabel(getString(R.string.about_to_begin));
    }
    else if (!super.appInfo.isFree)
    {
      // When not free, the button shows the winner list if isNew, otherwise the ended label.
      if (super.appInfo.isNew)
        addWinnerListButton();
      else
        setButtonLabel(getString(R.string.action_end));
    }
    else if (PackageUtils.isPackageInstalled(super.appInfo.category) && super.appInfo.summary.equals(super.signature) && ElrariaMarketApp.getInstance().isLoggedIn())
    {
      // Logged in, package installed and summary matching signature: the user can comment.
      addCommentButton();
    }
    else if (getActivity().getPackageName().equals(super.appInfo.category) && ElrariaMarketApp.getInstance().isLoggedIn())
    {
      // For this app's own package, an installed version code of at least minSdk allows
      // commenting; a lower one offers the buy button.
      if (i >= super.appInfo.minSdk)
        addCommentButton();
      else
        addBuyButton();
    }
    else
    {
      addBuyButton();
    }
    // Progress is refreshed after every button choice.
    refreshProgress();
  }

  private void addWinnerListButton()
  {
    ActionSelectClickListener localActionSelectClickListener = new ActionSelectClickListener(this);
    setButtonAction(getString(R.string.action_see_winner_list), localActionSelectClickListener);
  }

  private void addCommentButton()
  {
    ActionCommentClickListener localActionCommentClickListener = new ActionCommentClickListener(this);
    setButtonAction(getString(R.string.action_comment), localActionCommentClickListener);
  }
}
