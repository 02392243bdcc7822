/*
 * Shows a web page in a JavaScript-enabled WebView and lets the page drive the app through
 * callbackClient on the object registered as "android". Depending on the code, the page can open
 * account selection, show a share dialog, start an SMS draft or finish the host activity with a
 * result. The last code is kept in callbackCode, which onShareMore and shareToWeixin later read to
 * choose prize or no-prize content. The bottom tips button starts login or a pocket screen
 * according to button_type, and a login started there continues in onActivityResult. From
 * onActivityCreated until onDestroy the fragment listens to the task manager and closes its
 * activity on any info.
 */
package com.elraria.nmarket.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountSelectActivity;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.activity.PocketHomeActivity;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.PocketMarketInfo;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import unnamed.InfoListener;
import unnamed.PrefKeys;
import unnamed.ShareCallback;
import unnamed.ShareDialogFragment;
import unnamed.MaskFragment;
import unnamed.WebButtonClickListener;
import unnamed.WebPageClient;
import unnamed.ShareHelper;
import unnamed.AppLogger;
import unnamed.DensityUtil;
import unnamed.ServerUrls;
import unnamed.WxApiHolder;
import unnamed.BitmapUtils;

public final class WebFragment extends MaskFragment implements InfoListener, ShareCallback, View.OnClickListener {
    /**
     * Last code passed to callbackClient, assigned after its switch; 2 makes onShareMore and
     * shareToWeixin use the prize variants, and any other value, including the default 0, selects
     * the no-prize ones.
     */
    int callbackCode;
    String callbackResult;

    /**
     * Host activity, set in onActivityCreated and null before then, so the share, click and result
     * handlers rely on running after that point.
     */
    Context context;
    /**
     * Bottom button mode from the "button_type" argument, compared with ordinals of
     * WebActivity.Button_On_Bottom_Type; it is -1 when absent, which matches no ordinal.
     */
    private int buttonType;
    private View loadingView;
    private WebView webView;
    private Button tipsButton;
    private LinearLayout bottomButtonLayout;
    private RelativeLayout retryView;
    private String url;
    /**
     * Height in dp of the guide mask's hole, parsed from the page's code-9 callback; it stays 0
     * until a value parses.
     */
    int serverValue;
    /**
     * Inflated once and reused across onCreateView calls, so the WebView and its loaded page
     * survive view recreation.
     */
    private View rootView;
    /**
     * From the "from_chat" argument; it gates both the guide mask and the code-8 result.
     */
    boolean fromChat;
    /**
     * Set by the code-5 callback so that the page reloads once when the fragment next resumes.
     */
    boolean needsReload;

    /**
     * Arguments read later: "url", optional "button_type" and "from_chat" in onCreate, and
     * "extra_arg" as the invite code in onShareMore.
     */
    public final static WebFragment newInstance(Bundle args) {
        final WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static accessors hand private fields, and through reload the private loadPage, to code
     * outside the instance.
     */
    public static View getLoadingView(WebFragment fragment) {
        return fragment.loadingView;
    }

    public static RelativeLayout getRetryView(WebFragment fragment) {
        return fragment.retryView;
    }

    public static LinearLayout getBottomButtonLayout(WebFragment fragment) {
        return fragment.bottomButtonLayout;
    }

    public static Button getTipsButton(WebFragment fragment) {
        return fragment.tipsButton;
    }

    public static int getButtonType(WebFragment fragment) {
        return fragment.buttonType;
    }

    public static boolean isFromChat(WebFragment fragment) {
        return fragment.fromChat;
    }

    /**
     * The retry view's click: loads the page again.
     */
    public static void reload(WebFragment fragment) {
        fragment.loadPage();
    }

    private void loadPage() {
        // Hides the retry view before every load so a retried page is not covered by it.
        retryView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    @Override
    protected final int getMaskCount() {
        // One guide step, which showMaskAt draws at index 0.
        return 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.web, container, false);
            webView = (WebView) rootView.findViewById(R.id.web);
            retryView = (RelativeLayout) rootView.findViewById(R.id.retry_view);
            bottomButtonLayout = (LinearLayout) rootView.findViewById(R.id.buttom_btn_layout);
            loadingView = rootView.findViewById(R.id.fullscreen_loading_view);
            tipsButton = (Button) rootView.findViewById(R.id.btn_tips);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setSupportZoom(true);
            // JavaScript must be on for the page to reach the "android" interface registered
            // below; DOM storage lets the page keep local data.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebPageClient(this));
            // Page scripts see JavaScriptInterface as window.android, and only its
            // @JavascriptInterface method, callbackClient, is callable from them.
            webView.addJavascriptInterface(new JavaScriptInterface(), "android");
            retryView.setOnClickListener(retryClickListener);
        } else {
            // A reused root is still attached to the previous container, and adding a view that
            // already has a parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    private View.OnClickListener retryClickListener = new WebButtonClickListener(this);

    @Override
    public final void onShareMore() {
        final Bundle args = getArguments();
        // The invite code fills the share text's placeholder and is also encoded into the QR code.
        final String inviteCode = args.getString("extra_arg");
        final boolean withPrize = callbackCode == 2;
        final String shareText = getString(withPrize ? R.string.pocket_task_prize_more : R.string.pocket_task_noprize_more, inviteCode);

        // A mutable ARGB_8888 copy is needed because the QR code is drawn onto this bitmap before
        // it is saved.
        final Bitmap shareImage = BitmapFactory.decodeResource(context.getResources(), withPrize ? R.drawable.pocket_task_prize_more : R.drawable.pocket_task_noprize_more).copy(Bitmap.Config.ARGB_8888, true);
        // The offsets assume a 200-pixel square: a 720-wide image gives qrLeft (720-200)/2 = 260,
        // and qrTop is the vertical centre moved down by 80 dp.
        final int qrLeft = (shareImage.getWidth() - 200) / 2;
        final int qrTop = (shareImage.getHeight() - 200) / 2 + DensityUtil.dpToPx(80);
        final Uri shareImageUri = ShareHelper.drawQrCodeAndSave(shareImage, inviteCode, qrLeft, qrTop);
        // The image has already been saved to shareImageUri, so its pixels can be freed before the
        // share intent starts.
        if (!shareImage.isRecycled()) shareImage.recycle();

        ShareHelper.sendShareIntent(context, shareText, shareText, shareText, shareImageUri);
    }

    @Override
    protected final void showMaskAt(int index) {
        switch (index) {
            case 0:
                // The hole is a band 10 dp in from each side, starting 40 dp from the top and
                // reaching serverValue dp lower; with serverValue 100 it spans dpToPx(40) to
                // dpToPx(40)+dpToPx(100).
                final int top = DensityUtil.dpToPx(40);
                final Path maskHolePath = new Path();
                final int rectLeft = DensityUtil.dpToPx(10);
                final int rectBottom = top + DensityUtil.dpToPx(serverValue);
                final int arrowTop = rectBottom;
                setMaskImage(R.drawable.message_question_mask, 30, DensityUtil.pxToDp(arrowTop));
                maskHolePath.addRect(new RectF(rectLeft, top, DensityUtil.getScreenWidth() - rectLeft, rectBottom), Path.Direction.CCW);
                setMaskPath(maskHolePath);
                break;
            default:
                // Any index past the single step turns the guide preference off, so isMaskEnabled
                // returns false from then on.
                PrefKeys.messageQuestionNavigation.set(Boolean.valueOf(false));
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 101 is the request code of the login started from onClick; a successful login takes
            // the same route as a logged-in click, but also finishes this activity when an update
            // is pending.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    if (ElrariaMarketApp.getInstance().hasUpdate()) {
                        PocketHomeActivity.start(context);
                        getActivity().finish();
                    } else {
                        PocketActivity.start(context, 4);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // The url is only stored here and is loaded in onActivityCreated, once the views exist.
        url = args.getString("url");
        buttonType = args.getInt("button_type", -1);
        fromChat = args.getBoolean("from_chat", false);
    }

    @Override
    public final void onInfo(PocketMarketInfo pmInfo) {
        // The info itself is ignored: any report from the task manager closes the host activity,
        // unless the fragment is already detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public final void shareToWeixin(boolean shareToTimeline) {
        final WXWebpageObject webpage = new WXWebpageObject();
        final boolean withPrize = callbackCode == 2;
        // The shared link is the prize or no-prize base URL with the current account id appended.
        webpage.webpageUrl = (withPrize ? ServerUrls.PRIZE_SHARE_LUCK_URL : ServerUrls.PRIZE_SHARE_URL) + ElrariaMarketApp.getInstance().getAccountId();
        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = getString(withPrize ? R.string.pocket_task_prize_wexin_title : R.string.pocket_task_noprize_wexin_title);
        message.description = getString(R.string.pocket_task_wexin_desc);
        final Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.pocket_icon);
        message.thumbData = BitmapUtils.toThumbData(thumb);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request a distinct transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        if (shareToTimeline) {
            // Scene 1 is set only for timeline sharing; otherwise the request keeps its default
            // scene.
            req.scene = 1;
        }
        req.message = message;
        WxApiHolder.getInstance().getWxApi().sendReq(req);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The views (onCreateView) and the url (onCreate) are both set by now.
        loadPage();
        // Registered here and removed in onDestroy, so onInfo arrives only between these two
        // callbacks.
        ElrariaMarketApp.getInstance().getTaskManager().addInfoListener(this);
    }

    @Override
    protected final boolean isMaskEnabled() {
        // The mask shows only on entry from chat, and only while the stored guide flag, which
        // showMaskAt clears, is still true.
        return fromChat && PrefKeys.messageQuestionNavigation.get();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsReload) {
            loadPage();
            // Clearing the flag after the reload limits it to one reload per code-5 callback.
            needsReload = false;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.freeMemory();
        }
        ElrariaMarketApp.getInstance().getTaskManager().removeInfoListener(this);
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_tips:
                // GET_MARKET requires login first, INVITE_GUY opens the pocket screen with 5, and
                // any other button_type does nothing.
                if (buttonType == WebActivity.Button_On_Bottom_Type.GET_MARKET.ordinal()) {
                    if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
                        Toast.makeText(context, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                        // The login's outcome returns to onActivityResult under request code 101.
                        startActivityForResult(new Intent(context, ElrariaLogonActivity.class), 101);
                    } else {
                        if (ElrariaMarketApp.getInstance().hasUpdate()) {
                            PocketHomeActivity.start(context);
                        } else {
                            PocketActivity.start(context, 4);
                        }
                    }
                } else if (buttonType == WebActivity.Button_On_Bottom_Type.INVITE_GUY.ordinal()) {
                    PocketActivity.start(getActivity(), 5);
                }
                break;
            default:
                break;
        }
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void callbackClient(int callbackCode, String result) {
            AppLogger.logDebug("WebFragment", "onServerCallback code: " + callbackCode + ", result: " + result);
            // Codes 1 and 4 open account selection mode 1, 2 and 3 show the share dialog, 5 opens
            // mode 3 and schedules a reload, 6 opens an SMS draft, 7, 8 and 10 finish with
            // RESULT_OK under different extras, 9 sets the mask height, and others do nothing.
            switch (callbackCode) {
                case 1:
                case 4:
                    AccountSelectActivity.startSelectFragment(getActivity(), 1);
                    break;
                case 2:
                case 3:
                    // callbackCode is assigned only after this switch; onShareMore and
                    // shareToWeixin read it to choose content.
                    new ShareDialogFragment().show(getChildFragmentManager(), "ShareFragmentDialog");
                    break;
                case 5:
                    AccountSelectActivity.startSelectFragment(context, 3);
                    needsReload = true;
                    break;
                case 6:
                    // Opens a prefilled SMS draft with a fixed recipient and body; the user still
                    // has to send it.
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10001"));
                    smsIntent.putExtra("sms_body", "ktccg#2");
                    getActivity().startActivity(smsIntent);
                    break;
                case 7: {
                    Intent data = new Intent();
                    data.putExtra("invite_code", result);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    break;
                }
                case 8:
                    // Code 8 is ignored unless the fragment was opened from chat.
                    if (fromChat) {
                        Intent data = new Intent();
                        data.putExtra("chat_question", result);
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                    break;
                case 9:
                    try {
                        final String strValue = result;
                        // A non-numeric result is swallowed and keeps the previous height; "120",
                        // for example, sets 120.
                        serverValue = Integer.parseInt(strValue);
                    } catch (Exception ignore) {

                    }
                    break;
                case 10: {
                    Intent data = new Intent();
                    data.putExtra("result", result);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    break;
                }
                default:
                    break;
            }
            // Stored for every code, unknown ones included, after the switch has acted on it.
            WebFragment.this.callbackCode = callbackCode;
            WebFragment.this.callbackResult = result;
        }
    }
}
