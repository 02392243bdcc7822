/*
 * Shows one promotional activity. loadData sends a batched request for the activity record, its
 * first 20 comments and, when logged in, the user's entry, and onLoaded unpacks these into
 * appInfo, comments and userEntry before refreshViews fills the layout. A handler ticking once a
 * minute drives updateRemainTime, which counts down to the start or the end and, through
 * onPackageChanged, chooses the single action button. While resumed, the fragment observes the
 * main cache with ActionCommentListener and listens for account changes; onPause removes both.
 * Sharing sends either a bitmap captured from the intro scroll view or a WeChat webpage message.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.List;

public final class ActionDetailFragment extends BaseAppDetailFragment implements ShareCallback, AccountChangeListener {

    /**
     * Receives message 0 once a minute, which advances the local clock and redraws the countdown;
     * see updateRemainTime.
     */
    Handler handler = new ActionDetailHandler(this);

    ImageView bigPicView;

    ImageView iconView;

    private TextView apkNameView;

    /**
     * Activity title, set in onLoaded and used as the share title.
     */
    String apkN;

    private TextView versionSizeView;

    private TextView participantNumberView;

    private RatingBar ratingBar;

    private WebView webContent;

    private View appView;

    private ViewGroup commentContainer;

    private ResultCallback commentListener = new ActionCommentListener(this);

    ScrollView introScroll;

    /**
     * End time formatted for share texts, set in onLoaded from updateTime.
     */
    String dateText;

    private TextView remainLabel;

    private TextView remainTimeView;

    private boolean loaded;

    /**
     * Stays null until a logged-in load returns a third result. A level of 0 or more marks the
     * user as already attended.
     */
    PushMessage userEntry;

    /**
     * DeviceRecord comments, newest first, because ActionCommentListener inserts at index 0.
     */
    List comments;

    private TextView shortDescView;

    private View commentLayout;

    private ShareDialogFragment shareDialog;

    public void onShareClicked() {
        shareDialog = new ShareDialogFragment();
        shareDialog.show(getChildFragmentManager(), "share_dialog");
    }

    public View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_action_detail, null);
    }

    public void onShareMore() {
        // Shares a bitmap captured from the intro scroll view together with the title and the
        // formatted end date.
        Bitmap bitmap = ShareImageUtils.captureScrollView(getActivity(), introScroll);
        ShareHelper.shareWithBitmap(getActivity(), apkN, dateText, "http://m.appmarket.example", bitmap);
    }

    final void refreshViews() {
        // Kept in a local so the listeners and callback created below keep this record even if
        // appInfo is replaced later.
        final AppInfoRecord appRecord = appInfo;
        resizeAppPic();
        ShareHelper.dispatchByCondition(new ActionImageLoadCallback(ActionDetailFragment.this, appRecord));
        appView.setOnClickListener(new ActionDetailClickListener(ActionDetailFragment.this, appRecord));
        apkNameView.setText(appRecord.author);
        // reviewCount is shifted left by 10, which multiplies it by 1024 before formatting; 3
        // becomes 3072.
        versionSizeView.setText(FormatUtils.formatSize(appRecord.reviewCount << 10));
        // targetSdk is shown as the participant count, and ActionCommentListener increments it
        // after each new comment.
        participantNumberView.setText(String.valueOf(appRecord.targetSdk));
        shortDescView.setText(Html.fromHtml(appRecord.packageName));
        ratingBar.setRating((float) appRecord.rating);
        // UTF-8 is set both as the default encoding and in the MIME type, so non-ASCII HTML in the
        // description is decoded as UTF-8.
        webContent.getSettings().setDefaultTextEncodingName("UTF-8");
        webContent.loadData(appRecord.description, "text/html; charset=UTF-8", null);
        webContent.setFocusable(false);
        participantNumberView.setTextColor(getResources().getColor(R.color.patch_size));
        if (comments != null && comments.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            // Cleared first because refreshViews runs again on resume and after each new comment;
            // without this, rows would pile up.
            commentContainer.removeAllViews();
            for (int i = 0; i < comments.size(); i++) {
                DeviceRecord comment = (DeviceRecord) comments.get(i);
                View commentView = getLayoutInflater(getArguments()).inflate(R.layout.item_action_comment, null);
                TextView usernameView = (TextView) commentView.findViewById(R.id.tv_username);
                TextView contentView = (TextView) commentView.findViewById(R.id.tv_comment_content);
                TextView timeView = (TextView) commentView.findViewById(R.id.tv_publish_time);
                TextView floorView = (TextView) commentView.findViewById(R.id.tv_floor);
                usernameView.setText(comment.name);
                contentView.setText(comment.url);
                // Timestamps are treated as seconds and scaled by 1000 to milliseconds before
                // formatting.
                timeView.setText(String.format(getString(R.string.reply_time),
                        FormatUtils.formatDate(comment.timestamp * 1000L, "yyyy-MM-dd HH:mm:ss")));
                floorView.setText(String.format(getString(R.string.floor), comment.flags));

                commentContainer.addView(commentView);
                // At most three rows are shown. Once the third row (index 2) is added, the "more"
                // link appears and the loop stops, so 5 comments give 3 rows plus the link, and
                // exactly 3 comments still show it.
                if (i == 2) {
                    View more = rootView.findViewById(R.id.more_comment);
                    more.setVisibility(View.VISIBLE);
                    more.setOnClickListener(new ActionCommentMoreClickListener(ActionDetailFragment.this, appRecord));
                    break;
                }
            }
            commentContainer.invalidate();
        }
        // The button depends on the same data, so it is recomputed on every refresh.
        onPackageChanged();
    }

    final void updateRemainTime() {
        // Here downloadCount serves as the current time in seconds, fileSize as the start and
        // updateTime as the end; isFree means the countdown is still running.
        if (appInfo.isFree) {
            if (appInfo.downloadCount < appInfo.fileSize) {
                // Before the start, the countdown runs to fileSize. For example, 90061 seconds
                // left gives 1 day, 1 hour (3661 / 3600) and 1 minute (61 / 60).
                long remainTime = appInfo.fileSize - appInfo.downloadCount;
                int day = (int) (remainTime / 86400L);
                int hour = (int) (remainTime % 86400L / 3600L);
                int minute = (int) (remainTime % 3600L / 60L);
                remainTimeView.setText(
                        Html.fromHtml(String.format(getString(R.string.action_remain_date_full), day, hour, minute)));
                remainLabel.setText(getString(R.string.distance_starttime));
            } else {
                long remainTime = appInfo.updateTime - appInfo.downloadCount;
                int day = (int) (remainTime / 86400L);
                int hour = (int) (remainTime % 86400L / 3600L);
                int minute = (int) (remainTime % 3600L / 60L);
                remainTimeView.setText(
                        Html.fromHtml(String.format(getString(R.string.action_remain_date_full), day, hour, minute)));
                remainLabel.setText(getString(R.string.action_remain_time));
                // Once the end has passed, isFree is cleared and the views are redrawn. The tick
                // below is still sent, and on that next call the else branch shows the end text
                // and stops scheduling.
                if (remainTime < 0) {
                    appInfo.isFree = false;
                    refreshViews();
                }
            }
            // tick again in one minute
            handler.sendEmptyMessageDelayed(0, 1000 * 60);
        } else {
            // Nothing is rescheduled here, so the minute chain ends once the countdown is over.
            remainTimeView.setText(getString(R.string.action_end));
            remainTimeView.setTextColor(getResources().getColor(R.color.textcolor_gray));
        }
    }

    protected final Object loadData() {
        super.loadData();
        ProtocolActivityDetail protocolActivityDetail = new ProtocolActivityDetail();
        GetCommentsRequest commentsRequest = new GetCommentsRequest();
        HasMyActivityRequest protocolUserEntry = new HasMyActivityRequest();
        MutablePair pair;
        // Logged-out users have no entry to query, so only two requests are sent and the result
        // list has two items.
        if (ElrariaMarketApp.getInstance().isLoggedIn()) {
            pair = protocolActivityDetail.send(
                    protocolActivityDetail.withParams(activityId),
                    commentsRequest.withParams(activityId, 20, 0),
                    protocolUserEntry.withParams(activityId, 1));
        } else {
            pair = protocolActivityDetail.send(
                    protocolActivityDetail.withParams(activityId),
                    commentsRequest.withParams(activityId, 20, 0));
        }

        // Any result other than a 200 status carrying at least the detail and comment results is
        // reported as null.
        if (pair == null || ((Integer) pair.first).intValue() != 200
                || pair.second == null || ((List) pair.second).size() < 2) {
            pair = null;
        } else {
            MutablePair first = (MutablePair) ((List) pair.second).get(0);
            // Loads the signature for the returned record, which onPackageChanged later compares
            // with appInfo.summary.
            loadSignature((AppInfoRecord) first.second);
            loaded = true;
        }
        return pair;
    }

    protected final void onLoaded(Object result) {
        super.onLoaded(result);
        if (getActivity() == null) {
            return;
        }
        MutablePair pair = (MutablePair) result;
        // The result order mirrors the request order in loadData: 0 is the detail, 1 the comments
        // and 2 the user entry.
        appInfo = (AppInfoRecord) ((MutablePair) ((List) pair.second).get(0)).second;
        comments = (List) ((MutablePair) ((List) pair.second).get(1)).second;
        // The third result is read only when the user is logged in and it is present; otherwise
        // userEntry keeps its previous value.
        if (ElrariaMarketApp.getInstance().isLoggedIn()
                && ((List) pair.second).size() > 2) {
            userEntry = (PushMessage) ((MutablePair) ((List) pair.second).get(2)).second;
        }
        appDetail = ShareImageUtils.toAppDetail(appInfo);
        apkN = appInfo.title;
        dateText = FormatUtils.formatDate(appInfo.updateTime * 1000L, "yyyy年MM月dd日  HH:mm");
        // Registered here, removed in onPause and registered again in onResume.
        ElrariaMarketApp.getInstance().getMainCache().addObserver(commentListener);
        ElrariaMarketApp.getInstance().addListener(this);
        refreshViews();
        // Clears any pending tick before starting a new chain, so a reload does not run two
        // countdown timers at once.
        handler.removeMessages(0);
        updateRemainTime();
        loaded = false;
    }

    public final void onResume() {
        super.onResume();
        // appDetail is set only in onLoaded, so before the first load there is nothing to register
        // or refresh.
        if (appDetail != null) {
            ElrariaMarketApp.getInstance().getMainCache().addObserver(commentListener);
            ElrariaMarketApp.getInstance().addListener(this);
            refreshViews();
            refreshAppState();
            updateButtons(true);
        }
    }

    public final void onPause() {
        super.onPause();
        ElrariaMarketApp.getInstance().getMainCache().removeObserver(commentListener);
        ElrariaMarketApp.getInstance().removeListener(this);
    }

    public final void onSelected(int position) {
        // Posted rather than run directly; ActionFragmentRefreshRunnable reloads only for position
        // 0 and a logged-in user.
        handler.post(new ActionFragmentRefreshRunnable(ActionDetailFragment.this, position));
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public final void onPackageChanged() {
        int installedVersionCode = PackageUtils.getInstalledVersionCode(getActivity().getPackageName());
        viewHolder.progressLayout.setVisibility(View.VISIBLE);
        // A user counts as attended when logged in with an entry whose level is 0 or more;
        // ActionCommentListener sets that level to the new comment's id.
        boolean isLoggedInUser = ElrariaMarketApp.getInstance().isLoggedIn()
                && userEntry != null && userEntry.level >= 0;
        if (isLoggedInUser) {
            if (!appInfo.isFree) {
                viewHolder.progressLayout.setVisibility(View.GONE);
            }
            // isNew switches to the winner-list button; otherwise the label says the user has
            // already attended.
            if (appInfo.isNew) {
                showWinnerButton();
            } else {
                setButtonLabel(getString(R.string.account_have_attended));
            }
        } else if (appInfo.downloadCount < appInfo.fileSize) {
            // The activity has not started yet, so only a label is shown and there is no action.
            setButtonLabel(getString(R.string.about_to_begin));
        } else if (!appInfo.isFree) {
            // The activity has ended for a non-participant: the winner list is offered if isNew is
            // set, and an end label is shown otherwise.
            viewHolder.progressLayout.setVisibility(View.GONE);
            if (appInfo.isNew) {
                showWinnerButton();
            } else {
                setButtonLabel(getString(R.string.action_end));
            }
        } else if (!PackageUtils.isPackageInstalled(appInfo.category)
                || !appInfo.summary.equals(signature)
                || !ElrariaMarketApp.getInstance().isLoggedIn()) {
            // The activity is running, but the target is not installed, its summary differs from
            // signature, or the user is logged out. If the target is this market app itself and
            // the user is logged in, an installed version at or above minSdk allows commenting,
            // and a lower one offers the download.
            if (getActivity().getPackageName().equals(appInfo.category)
                    && ElrariaMarketApp.getInstance().isLoggedIn()) {
                if (installedVersionCode >= appInfo.minSdk) {
                    showCommentButton();
                } else {
                    showImmediateButton();
                }
            } else {
                showImmediateButton();
            }
        } else {
            // The activity is running with the target installed, a matching signature and a
            // logged-in user, so commenting is offered.
            showCommentButton();
        }
        refreshProgress();
    }

    private void showImmediateButton() {
        setButtonAction(getString(R.string.action_immediately), new ActionFragmentDownloadClickListener(ActionDetailFragment.this));
    }

    private void showCommentButton() {
        setButtonAction(getString(R.string.action_comment), new ActionFragmentCommentClickListener(ActionDetailFragment.this));
    }

    private void showWinnerButton() {
        setButtonAction(getString(R.string.action_see_winner_list), new ActionFragmentSelectClickListener(ActionDetailFragment.this));
    }

    public void shareToWeixin(boolean isToTimeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = UserSession.getInstance().getAppUrls().getMiniDetailUrl(activityId);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = apkN;
        msg.description = appDetail.shortDesc == null ? "" : appDetail.shortDesc;
        iconView.setDrawingCacheEnabled(true);
        // The icon's drawing cache serves as the thumbnail, with the launcher icon as the fallback
        // when there is no cache; the cache is disabled again right after.
        Bitmap bmp = iconView.getDrawingCache();
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }
        msg.thumbData = BitmapUtils.toThumbData(bmp);
        iconView.setDrawingCacheEnabled(false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp keeps each transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        if (isToTimeline) {
            // Scene 1 targets the timeline; otherwise the request keeps its default scene.
            req.scene = isToTimeline ? 1 : 0;
        }
        req.message = msg;

        WxApiHolder.getInstance().getWxApi().sendReq(req);
    }

    public final void initViews() {
        // Looks up every view that refreshViews and updateRemainTime use; these fields stay null
        // until this runs.
        introScroll = (ScrollView) rootView.findViewById(R.id.intro_scroll);
        bigPicView = (ImageView) rootView.findViewById(R.id.app_big_pic);
        participantNumberView = (TextView) rootView.findViewById(R.id.tv_participant_number);
        remainLabel = (TextView) rootView.findViewById(R.id.tv_remain);
        remainTimeView = (TextView) rootView.findViewById(R.id.tv_remain_time);
        iconView = (ImageView) rootView.findViewById(R.id.img_app_icon);
        apkNameView = (TextView) rootView.findViewById(R.id.text_apk_name);
        versionSizeView = (TextView) rootView.findViewById(R.id.text_app_version_size);
        ratingBar = (RatingBar) rootView.findViewById(R.id.utill_ratingbar);
        shortDescView = (TextView) rootView.findViewById(R.id.text_apk_shortdesc);
        webContent = (WebView) rootView.findViewById(R.id.txt_content);
        appView = rootView.findViewById(R.id.mg_app);
        commentContainer = (ViewGroup) rootView.findViewById(R.id.section_comment);
        commentLayout = rootView.findViewById(R.id.layout_comment);
    }
}
