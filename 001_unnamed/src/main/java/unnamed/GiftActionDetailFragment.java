package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Detail screen for one time-limited gift action. The countdown runs on a local clock kept in
 * appInfo.downloadCount, which the handler advances by 60 seconds each minute.
 */
public final class GiftActionDetailFragment extends BaseAppDetailFragment implements ShareCallback,
        AccountChangeListener
{
    ViewGroup giftCodeLayout;
    ImageView app_big_pic;
    private TextView tv_number;
    private TextView tv_participant_number;
    private TextView tv_remain;
    private TextView tv_remain_time;
    private RatingBar utill_ratingbar;
    private Button btn_copy;
    private WebView txt_content;

    private String appTitle;

    private String dateTime;

    private ShareDialogFragment shareDialog;

    private PushMessage giftCodeInfo;

    ClipboardManager clipboard;
    TextView tv_code;

    private TextView text_apk_name;
    private TextView text_app_version_size;
    private TextView text_apk_shortdesc;
    ImageView appIconView;
    private View mg_app;
    private ScrollView scrollView;
    private boolean dataLoaded;
    private Handler handler = new GiftDetailHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_action_detail, null);
    }

    @Override
    public void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.intro_scroll);
        app_big_pic = (ImageView) rootView.findViewById(R.id.app_big_pic);
        tv_number = (TextView) rootView.findViewById(R.id.tv_number);
        tv_participant_number = (TextView) rootView.findViewById(R.id.tv_participant_number);
        tv_remain = (TextView) rootView.findViewById(R.id.tv_remain);
        tv_remain_time = (TextView) rootView.findViewById(R.id.tv_remain_time);
        appIconView = (ImageView) rootView.findViewById(R.id.img_app_icon);
        text_apk_name = (TextView) rootView.findViewById(R.id.text_apk_name);
        text_app_version_size = (TextView) rootView.findViewById(R.id.text_app_version_size);
        utill_ratingbar = (RatingBar) rootView.findViewById(R.id.utill_ratingbar);
        text_apk_shortdesc = (TextView) rootView.findViewById(R.id.text_apk_shortdesc);
        txt_content = (WebView) rootView.findViewById(R.id.txt_content);
        mg_app = rootView.findViewById(R.id.mg_app);
        giftCodeLayout = (ViewGroup) rootView.findViewById(R.id.bottom_giftcode);
        btn_copy = (Button) rootView.findViewById(R.id.btn_copy);
        tv_code = (TextView) rootView.findViewById(R.id.tv_code);

        btn_copy.setOnClickListener(new CopyClickListener(this));
    }

    @Override
    protected Object loadData() {
        super.loadData();

        ProtocolActivityDetail ptc = new ProtocolActivityDetail();
        HasMyActivityRequest queryStatusPtc = new HasMyActivityRequest();
        MutablePair pair;

        if (ElrariaMarketApp.getInstance().isLoggedIn()) {
            // When logged in, the status query is sent in the same request. Reply entry 0 holds
            // the detail and entry 1 holds the gift code status.
            pair = ptc.send(new ProtocolBase[] { ptc.withParams(activityId),
                    queryStatusPtc.withParams(activityId, 2) });
        } else {
            pair = ptc.send(new ProtocolBase[] { ptc.withParams(activityId) });
        }
        // Returns null for any non-200 status or an empty body; loaded then stays unset.
        if (pair == null || ((Integer) pair.first) != 200 || pair.second == null) {
            return null;
        }
        MutablePair listPair = (MutablePair) ((List) pair.second).get(0);

        loadSignature((AppInfoRecord) listPair.second);
        loaded = true;

        return pair;
    }

    @Override
    protected void onLoaded(Object result) {
        super.onLoaded(result);

        // Results that arrive after the fragment is detached are ignored.
        if (getActivity() == null) {
            return;
        }

        MutablePair pair = (MutablePair) result;

        appInfo = (AppInfoRecord) ((MutablePair) ((List) pair.second).get(0)).second;

        // The status entry is read only when logged in and the reply actually has a second entry.
        if (ElrariaMarketApp.getInstance().isLoggedIn() && ((List) pair.second).size() > 1) {
            giftCodeInfo = (PushMessage) ((MutablePair) ((List) pair.second).get(1)).second;
        }
        appDetail = ShareImageUtils.toAppDetail(appInfo);

        appTitle = appInfo.title;
        // updateTime is in seconds and is scaled to milliseconds; 1000 becomes 1000000.
        dateTime = FormatUtils.formatDate(appInfo.updateTime * 1000L, "yyyy年MM月dd日  HH:mm");

        ElrariaMarketApp.getInstance().addListener(this);

        populateViews();
        handler.removeMessages(0);
        updateCountdown();

        dataLoaded = false;
    }

    void populateViews() {
        AppInfoRecord app = appInfo;

        resizeAppPic();

        ShareHelper.dispatchByCondition(new ActionIconCallback(this, app));

        mg_app.setOnClickListener(new GiftDetailAppClickListener(this, app));

        text_apk_name.setText(app.author);
        tv_number.setText(getString(R.string.remain_gift_number));
        // The shift by 10 multiplies by 1024 before formatting, so 3 becomes 3072.
        text_app_version_size.setText(FormatUtils.formatSize(app.reviewCount << 10));
        tv_participant_number.setText(String.valueOf(app.sizeLevel));
        text_apk_shortdesc.setText(Html.fromHtml(app.packageName));
        utill_ratingbar.setRating((float) app.rating);
        txt_content.getSettings().setDefaultTextEncodingName("UTF-8");
        txt_content.loadData(app.description, "text/html; charset=UTF-8", null);
        txt_content.setFocusable(false);
        tv_participant_number.setTextColor(getResources().getColor(R.color.patch_size));
        rootView.findViewById(R.id.layout_comment).setVisibility(View.GONE);

        onPackageChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // appDetail is null until the first load finishes, so nothing is refreshed before that.
        if(appDetail!=null) {
            onPackageChanged();
            refreshProgress();
            updateButtons(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener registered in onDataLoaded.
        ElrariaMarketApp.getInstance().removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelected(int position) {
        handler.post(new RefreshRunnable(this, position));
    }

    @Override
    public void onPackageChanged() {

        viewHolder.progressLayout.setVisibility(View.VISIBLE);

        boolean getCode = false;

        if ((ElrariaMarketApp.getInstance().isLoggedIn()) && (giftCodeInfo != null)
                && (!StringUtils.isEmpty(giftCodeInfo.message)))
            getCode = true;

        if (getCode) {
            viewHolder.progressLayout.setVisibility(View.GONE);

            // A message of "0" means the account has already taken part. Any other non-empty
            // message is the code itself.
            if ("0".equals(giftCodeInfo.message)) {
                setButtonLabel(getString(R.string.account_have_attended));
            } else {
                giftCodeLayout.setVisibility(View.VISIBLE);
                tv_code.setText(giftCodeInfo.message);
            }
        } else if (appInfo.downloadCount < appInfo.fileSize) {
            setButtonLabel(getString(R.string.about_to_begin));
        } else if (!appInfo.isFree) {
            setButtonLabel(getString(R.string.action_end));

            viewHolder.progressLayout.setVisibility(View.GONE);
        } else if (appInfo.sizeLevel == 0) {
            setButtonLabel(getString(R.string.gift_empty));
        } else {
            boolean installed = PackageUtils.isPackageInstalled(appInfo.category);
            // Obtaining is offered only when the installed package's signature matches and the
            // user is logged in. Otherwise the button leads to download or launch.
            if ((installed) && (appInfo.summary.equals(signature)) && (ElrariaMarketApp.getInstance().isLoggedIn())) {
                setButtonAction(getString(R.string.action_immediately_obtain),
                        new ObtainClickListener(this));
            } else {
                setButtonAction(getString(R.string.action_immediately),
                        new ActionDownloadClickListener(this));
            }
        }

        refreshAppState();
    }

    void updateCountdown() {
        if (appInfo.isFree) {
            if (appInfo.downloadCount < appInfo.fileSize) {
                // time left until the start
                long diff = appInfo.fileSize - appInfo.downloadCount;

                // diff is in seconds. For example, 90061 gives 1 day, 1 hour and 1 minute.
                int day = (int) (diff / 86400L);
                int hour = (int) (diff % 86400L / 3600L);
                int minute = (int) (diff % 3600L / 60L);

                tv_remain_time.setText(Html.fromHtml(String.format(
                        getString(R.string.action_remain_date_full), day, hour, minute)));
                tv_remain.setText(getString(R.string.distance_starttime));
            } else {
                // time left until the end
                long diff = appInfo.updateTime - appInfo.downloadCount;

                int day = (int) (diff / 86400L);
                int hour = (int) (diff % 86400L / 3600L);
                int minute = (int) (diff % 3600L / 60L);

                tv_remain_time.setText(Html.fromHtml(String.format(
                        getString(R.string.action_remain_date_full), day, hour, minute)));
                tv_remain.setText(getString(R.string.action_remain_time));

                // Once the end has passed, the action is marked over so that populateViews and
                // onPackageChanged take the ended branch.
                if (diff < 0L) {
                    appInfo.isFree = false;
                    populateViews();
                }
            }

            // Each call queues one next tick, so the countdown repeats only while the action is
            // still running.
            handler.sendEmptyMessageDelayed(0, 60000L);
        } else {
            tv_remain_time.setText(getString(R.string.action_end));
            tv_remain_time.setTextColor(getResources().getColor(R.color.textcolor_gray));
        }
    }

    @Override
    public void onShareClicked() {
        shareDialog = new ShareDialogFragment();
        shareDialog.show(getChildFragmentManager(), "share_dialog");
    }

    @Override
    public void shareToWeixin(boolean timeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = UserSession.getInstance().getAppUrls().getMiniDetailUrl(activityId);
        WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = appTitle;
        mediaMessage.description = (appDetail.shortDesc == null ? "" : appDetail.shortDesc);

        // The drawing cache is enabled only long enough to grab the icon. It is turned off after
        // toByteArray has read the bitmap, because disabling it can free that bitmap.
        appIconView.setDrawingCacheEnabled(true);
        Bitmap bitmap = appIconView.getDrawingCache();
        // Falls back to the launcher icon when the view has no cached bitmap yet.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }

        mediaMessage.thumbData = BitmapUtils.toThumbData(bitmap);
        appIconView.setDrawingCacheEnabled(false);

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The timestamp makes each transaction id distinct.
        request.transaction = ("webpage" + System.currentTimeMillis());

        if (timeline) {
            // scene is set to 1 only for the timeline; otherwise it keeps its default.
            request.scene = (timeline ? 1 : 0);
        }
        request.message = mediaMessage;
        WxApiHolder.getInstance().getWxApi().sendReq(request);
    }

    @Override
    public void onShareMore() {
        Bitmap screenshot = ShareImageUtils.captureScrollView(getActivity(), scrollView);
        ShareHelper.shareWithBitmap(getActivity(), appTitle, dateTime, "http://m.appmarket.example", screenshot);
    }

    final class GiftDetailHandler extends Handler {
        final GiftActionDetailFragment fragment;

        GiftDetailHandler(GiftActionDetailFragment detailFragment) {
            fragment = detailFragment;
        }

        @Override
        public void handleMessage(Message message) {
            // Ticks that arrive after the fragment has lost its context are dropped.
            if (fragment.getActivity() == null) {
                return;
            }
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    // The local clock is advanced instead of reading the system time, so the
                    // countdown stays relative to the loaded values.
                    fragment.appInfo.downloadCount += 60L;
                    updateCountdown();
                    onPackageChanged();
                    break;
            }
        }
    }

    final class AccountResultRunnable implements Runnable {
        private final Object data;
        final AccountObtainTask task;

        AccountResultRunnable(AccountObtainTask obtainTask, Object result) {
            task = obtainTask;
            data = result;
        }

        @Override
        public void run() {
            // Runs on the handler's thread. On success the code is shown, one gift is subtracted
            // from sizeLevel and the views are rebuilt.
            PushMessage giftCode = (PushMessage) data;
            ElrariaMarketApp notes = ElrariaMarketApp.getInstance();
            if ((data != null) && (!StringUtils.isEmpty(giftCode.message))) {
                Toast.makeText(notes, task.fragment.getString(R.string.account_obtain_succeed), Toast.LENGTH_SHORT)
                        .show();

                giftCodeLayout.setVisibility(View.VISIBLE);
                tv_code.setText(giftCode.message);
                giftCodeInfo = giftCode;

                task.fragment.appInfo.sizeLevel -= 1;

                populateViews();
            } else {
                Toast.makeText(notes, task.fragment.getString(R.string.account_obtain_failed), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    final class GiftDetailAppClickListener implements View.OnClickListener {
        final GiftActionDetailFragment fragment;
        private final AppInfoRecord appInfo;

        GiftDetailAppClickListener(GiftActionDetailFragment detailFragment, AppInfoRecord appRecord) {
            fragment = detailFragment;
            appInfo = appRecord;
        }

        @Override
        public void onClick(View view) {
            Bundle extras = new Bundle();
            extras.putInt("aid", appInfo.categoryId);
            DetailActivity.launch(getActivity(), extras);
        }
    }

    final class ActionDownloadClickListener implements View.OnClickListener {
        final GiftActionDetailFragment fragment;


        ActionDownloadClickListener(GiftActionDetailFragment detailFragment) {
            fragment = detailFragment;
        }

        @Override
        public void onClick(View view) {
            if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
                promptLogon();
            } else {
                // An installed package is launched instead of downloaded.
                if (PackageUtils.isPackageInstalled(appInfo.category)) {
                    PackageUtils.launchApp(getActivity(), appInfo.category);
                } else {
                    getViewHolder().progressLayout.setVisibility(View.VISIBLE);

                    // A paused download is resumed and returns early, leaving the progress layout
                    // visible.
                    if (appDetail.state == Download.DownloadState.PAUSED.ordinal()) {
                        toggleDownload();
                        return;
                    }
                    if (appDetail.state == Download.DownloadState.SUCCESS.ordinal()) {
                        updateButtons(false);
                    } else if (appDetail.state == Download.DownloadState.DOWNLOADING.ordinal()) {
                        Download download = getDownloadQueue().getDownload(appDetail.apkID);
                        LinkedList tasks = download.getListeners();
                        // drop the last task listener before attaching this screen's callback
                        for (int i = tasks.size() - 1; i >= 0; --i) {
                            DownloadEventListener listener = (DownloadEventListener) tasks.get(i);
                            if ((listener instanceof DownloadTaskListener)) {
                                tasks.remove(listener);
                                break;
                            }
                        }
                        // This screen's callback is attached after the old listener is removed, so
                        // progress is reported here.
                        download.addListener(getDownloadListener());
                        updateButtons(false);
                    } else {
                        startDownloadOrInstall();
                    }
                }
            }
        }
    }

    final class AccountObtainTask implements Runnable {
        final GiftActionDetailFragment fragment;

        AccountObtainTask(GiftActionDetailFragment detailFragment) {
            fragment = detailFragment;
        }

        @Override
        public void run() {
            // Runs on the server thread pool so the network request stays off the main thread.
            MutablePair pair = (MutablePair) new GiveActivityPackRequest().request(activityId);

            // Anything but a 200 status with a body becomes null, which the result runnable
            // reports as failure.
            Object result = ((Integer) pair.first).intValue() == 200 && pair.second != null ? pair.second : null;

            Handler handler = fragment.getHandler();
            // With no handler, the fragment is gone and the result is discarded.
            if (handler != null) {
                handler.post(new AccountResultRunnable(this, result));
            }
        }
    }

    final class ActionIconCallback implements IconDisplayCallback {
        private final AppInfoRecord appInfo;

        final GiftActionDetailFragment fragment;
        ActionIconCallback(GiftActionDetailFragment detailFragment, AppInfoRecord appRecord) {
            fragment = detailFragment;
            appInfo = appRecord;
        }

        @Override
        public void onDone() {
            // The icon and the 440 by 157 banner load only when dispatch proceeds. On cancel, a
            // default icon is shown and the banner is hidden.
            ImageDisplayer.loadSoftIcon(appInfo.screenshotUrl,
                    AppItemBinder.defaultIcon, ElrariaMarketApp.getInstance().getImageLoader(),
                    appIconView);
            ImageDisplayer.loadImage(appInfo.website, null, ElrariaMarketApp.getInstance()
                    .getImageLoader(), app_big_pic, 440, 157, 0, false);
        }

        @Override
        public void onCancel() {
            appIconView.setImageBitmap(AppItemBinder.defaultIcon);
            app_big_pic.setVisibility(View.GONE);
        }
    }

    final class CopyClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // Copies the code exactly as displayed.
            clipboard.setText(tv_code.getText());
            Toast.makeText(getActivity(), getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
        }

        final GiftActionDetailFragment fragment;
        CopyClickListener(GiftActionDetailFragment detailFragment)
        {
            fragment = detailFragment;
        }
    };

    final class ObtainClickListener implements View.OnClickListener {
        final GiftActionDetailFragment fragment;

        ObtainClickListener(GiftActionDetailFragment detailFragment) {
            fragment = detailFragment;
        }

        @Override
        public void onClick(View view) {
            // Login is checked again because it can change between rendering the button and the
            // click.
            if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
                promptLogon();
            } else {
                ServerThreadPool threadPool = ServerThreadPool.getInstance();
                AccountObtainTask obtainTask = new AccountObtainTask(fragment);
                threadPool.post(obtainTask);
            }
        }
    }

    final class RefreshRunnable implements Runnable {
        final GiftActionDetailFragment fragment;
        private final int selected;

        RefreshRunnable(GiftActionDetailFragment detailFragment, int selectedPosition) {
            fragment = detailFragment;
            selected = selectedPosition;
        }

        @Override
        public void run() {
            // Only selecting position 0 while logged in triggers a reload.
            if ((selected == 0)
                    && (ElrariaMarketApp.getInstance().isLoggedIn())) {
                fragment.resetLoaded();

                fragment.tryLoad();
            }
        }
    }
}
