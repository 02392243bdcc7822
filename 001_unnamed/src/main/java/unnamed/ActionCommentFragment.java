/*
 * Shows one activity's detail, its comments and a single action button. loadData sends one batch
 * holding the detail and the first 20 comments, plus the user's participation record when logged
 * in. onLoaded unpacks that batch by index into appInfo, comments and detail. The comments go into
 * a PagingAdapter fed by bindView and loadItems, and onPackageChanged then picks the button from
 * login state, the activity's fields and install state. CommentListener, registered with the main
 * cache, inserts new comments and reruns onPackageChanged.
 */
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

public final class ActionCommentFragment extends BaseAppDetailFragment
      implements ItemProvider, AccountChangeListener
{
  /**
   * Set on each successful load and cleared again at the end of onLoaded.
   */
  private boolean loaded;
  /**
   * Participation record taken from the third batch entry. It stays null when the batch was sent
   * while logged out.
   */
  PushMessage detail;
  PagingAdapter adapter;
  private ListView listView;
  List comments;
  /**
   * Observer on the main cache, added in onLoaded and removed in onDestroy.
   */
  private ResultCallback commentListener = new CommentListener(this);

  private void addBuyButton()
  {
    ActionDownloadClickListener buyListener = new ActionDownloadClickListener(this);
    setButtonAction(getString(R.string.action_immediately), buyListener);
  }

  @Override
  protected final void onShareClicked()
  {
  }

  @Override
  public final View bindView(int position, View convertView, ViewGroup parent, Object item)
  {
    DeviceRecord comment = (DeviceRecord)item;
    // The holder is stored as the view tag, so the four text views are looked up only once per row
    // view.
    ActionCommentViewHolder holder = (ActionCommentViewHolder)convertView.getTag();
    if (holder == null)
    {
      holder = new ActionCommentViewHolder(this);
      holder.usernameView = ((TextView)convertView.findViewById(R.id.tv_username));
      holder.contentView = ((TextView)convertView.findViewById(R.id.tv_comment_content));
      holder.timeView = ((TextView)convertView.findViewById(R.id.tv_publish_time));
      holder.floorView = ((TextView)convertView.findViewById(R.id.tv_floor));
      convertView.setTag(holder);
    }
    // Comment rows carry no click handler.
    convertView.setOnClickListener(null);
    holder.usernameView.setText(comment.name);
    holder.contentView.setText(comment.url);
    TextView timeView = holder.timeView;
    String timeFormat = getString(R.string.reply_time);
    Object[] timeArgs = new Object[1];
    // The timestamp is in seconds. The formatted time fills the reply_time format string, and the
    // flags field supplies the floor number below.
    long timeMillis = 1000L * comment.timestamp;
    String datePattern = "yy-MM-dd HH:mm:ss";
    String timeText = FormatUtils.formatDate(timeMillis, datePattern);
    timeArgs[0] = timeText;
    String replyTime = String.format(timeFormat, timeArgs);
    timeView.setText(replyTime);
    TextView floorView = holder.floorView;
    String floorFormat = getString(R.string.floor);
    Object[] floorArgs = new Object[1];
    Integer floor = Integer.valueOf(comment.flags);
    floorArgs[0] = floor;
    String floorText = String.format(floorFormat, floorArgs);
    floorView.setText(floorText);
    return convertView;
  }

  @Override
  public final View inflateView(LayoutInflater inflater)
  {
    return inflater.inflate(R.layout.layout_action_comment, null);
  }

  @Override
  protected final Object loadData()
  {
    super.loadData();
    ProtocolActivityDetail detailRequest = new ProtocolActivityDetail();
    GetCommentsRequest commentsRequest = new GetCommentsRequest();
    HasMyActivityRequest winnersRequest = new HasMyActivityRequest();
    MutablePair response;
    // Detail, comments and (when logged in) the user's winner state in one batched request
    if (ElrariaMarketApp.getInstance().isLoggedIn())
    {
      ProtocolBase[] requests = new ProtocolBase[3];
      requests[0] = detailRequest.withParams(Integer.valueOf(super.activityId));
      requests[1] = commentsRequest.withParams(Integer.valueOf(super.activityId), Integer.valueOf(20), Integer.valueOf(0));
      requests[2] = winnersRequest.withParams(Integer.valueOf(super.activityId), Integer.valueOf(1));
      response = detailRequest.send(requests);
    }
    else
    {
      ProtocolBase[] requests = new ProtocolBase[2];
      requests[0] = detailRequest.withParams(Integer.valueOf(super.activityId));
      requests[1] = commentsRequest.withParams(Integer.valueOf(super.activityId), Integer.valueOf(20), Integer.valueOf(0));
      response = detailRequest.send(requests);
    }
    // The batch is accepted only with status 200 and at least the detail and comment entries.
    // loadSignature is then called with the detail record before the whole response is returned.
    if ((response != null) && (((Integer)response.first).intValue() == 200) && (response.second != null) && (((List)response.second).size() >= 2))
    {
      loadSignature((AppInfoRecord)((MutablePair)((List)response.second).get(0)).second);
      this.loaded = true;
    }
    else
    {
      response = null;
    }
    return response;
  }

  @Override
  public final List loadItems(int offset, int count)
  {
    // Later comment pages use the adapter's count and offset. Returns null on a non-200 status or
    // an empty body.
    MutablePair response = (MutablePair)new GetCommentsRequest().request(super.activityId, count, offset);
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
    // Posts an ActionRefreshRunnable carrying the index to the fragment's handler instead of
    // acting in the caller.
    getHandler().post(new ActionRefreshRunnable(this, index));
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected final void onLoaded(Object data)
  {
    if (getActivity() != null)
    {
      MutablePair response = (MutablePair)data;
      // Entry 0 holds the detail record and entry 1 the comment list, each as the second field of
      // its pair.
      super.appInfo = (AppInfoRecord)((MutablePair)((List)response.second).get(0)).second;
      this.comments = (List)((MutablePair)((List)response.second).get(1)).second;
      // Login is checked again, and the size guard skips entry 2 when the batch was sent while
      // logged out.
      if (ElrariaMarketApp.getInstance().isLoggedIn() && ((List)response.second).size() > 2)
      {
        this.detail = (PushMessage)((MutablePair)((List)response.second).get(2)).second;
      }
      super.appDetail = ShareImageUtils.toAppDetail(super.appInfo);
      ElrariaMarketApp.getInstance().getMainCache().addObserver(this.commentListener);
      ElrariaMarketApp.getInstance().addListener(this);
      this.adapter = new PagingAdapter(getActivity(), this, 20, R.layout.item_action_comment);
      this.adapter.setItems(this.comments);
      this.listView.setAdapter(this.adapter);
      onPackageChanged();
      this.loaded = false;
    }
  }

  @Override
  public final void initViews()
  {
    ListView commentList = (ListView)this.rootView.findViewById(R.id.listview);
    this.listView = commentList;
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // appDetail is set only in onLoaded, so resuming before the first load refreshes nothing.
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
    // Undoes both registrations made in onLoaded.
    ElrariaMarketApp.getInstance().getMainCache().removeObserver(this.commentListener);
    ElrariaMarketApp.getInstance().removeListener(this);
  }

  // Chooses the action button from login state, schedule and install state
  @Override
  public final void onPackageChanged()
  {
    // Version code of this app's own package, used only by the branch where category names this
    // app.
    int installedVersionCode = PackageUtils.getInstalledVersionCode(getActivity().getPackageName());
    // Branches are tried in order and the first match wins. A logged-in user whose record has
    // level 0 or more gets the winner list if isNew is set, and the attended label otherwise.
    if (ElrariaMarketApp.getInstance().isLoggedIn() && (this.detail != null) && (this.detail.level >= 0))
    {
      if (super.appInfo.isNew)
        addWinnerListButton();
      else
        setButtonLabel(getString(R.string.account_have_attended));
    }
    else if (super.appInfo.downloadCount < super.appInfo.fileSize)
    {
      // Reached when downloadCount is below fileSize, for example 5 against 10; only a label is
      // set.
      setButtonLabel(getString(R.string.about_to_begin));
    }
    else if (!super.appInfo.isFree)
    {
      // With isFree false, isNew gives the winner list and otherwise the ended label.
      if (super.appInfo.isNew)
        addWinnerListButton();
      else
        setButtonLabel(getString(R.string.action_end));
    }
    else if (PackageUtils.isPackageInstalled(super.appInfo.category) && super.appInfo.summary.equals(super.signature) && ElrariaMarketApp.getInstance().isLoggedIn())
    {
      // Commenting here needs login, the package named by category to be installed, and summary
      // equal to signature.
      addCommentButton();
    }
    else if (getActivity().getPackageName().equals(super.appInfo.category) && ElrariaMarketApp.getInstance().isLoggedIn())
    {
      // Example: an installed code of 120 against minSdk 121 gives the buy button, while 121 or
      // more allows commenting.
      if (installedVersionCode >= super.appInfo.minSdk)
        addCommentButton();
      else
        addBuyButton();
    }
    else
    {
      addBuyButton();
    }
    // Runs after whichever branch was taken.
    refreshProgress();
  }

  private void addWinnerListButton()
  {
    ActionSelectClickListener winnerListListener = new ActionSelectClickListener(this);
    setButtonAction(getString(R.string.action_see_winner_list), winnerListListener);
  }

  private void addCommentButton()
  {
    ActionCommentClickListener commentClickListener = new ActionCommentClickListener(this);
    setButtonAction(getString(R.string.action_comment), commentClickListener);
  }
}
