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
import unnamed.DisplayUtil;
import unnamed.ServerUrls;
import unnamed.WxApiHolder;
import unnamed.WxSendRequest;
import unnamed.BitmapUtils;

public final class WebFragment extends MaskFragment implements InfoListener, ShareCallback, View.OnClickListener {
    int callbackCode;
    String callbackResult;

    Context context;
    private int buttonType;
    private View loadingView;
    private WebView webView;
    private Button tipsButton;
    private LinearLayout bottomButtonLayout;
    private RelativeLayout retryView;
    private String url;
    int serverValue;
    private View rootView;
    boolean fromChat;
    boolean needsReload;

    public final static WebFragment newInstance(Bundle args) {
        final WebFragment fragment = new WebFragment();
        fragment.d(args);
        return fragment;
    }

    private void loadPage() {
        retryView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    @Override
    protected final int getMaskCount() {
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
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebPageClient(this));
            webView.addJavascriptInterface(new JavaScriptInterface(), "android");
            retryView.setOnClickListener(retryClickListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    private View.OnClickListener retryClickListener = new WebButtonClickListener(this);

    @Override
    public final void onShareMore() {
        final Bundle args = ((Fragment) this).b;
        final String inviteCode = args.getString("extra_arg");
        final boolean withPrize = callbackCode == 2;
        final String shareText = getString(withPrize ? R.string.pocket_task_prize_more : R.string.pocket_task_noprize_more, inviteCode);

        final Bitmap shareImage = BitmapFactory.decodeResource(context.getResources(), withPrize ? R.drawable.pocket_task_prize_more : R.drawable.pocket_task_noprize_more).copy(Bitmap.Config.ARGB_8888, true);
        final int qrLeft = (shareImage.getWidth() - 200) / 2;
        final int qrTop = (shareImage.getHeight() - 200) / 2 + DisplayUtil.dpToPx(80);
        final Uri shareImageUri = ShareHelper.drawQrCodeAndSave(shareImage, inviteCode, qrLeft, qrTop);
        if (!shareImage.isRecycled()) shareImage.recycle();

        ShareHelper.sendShareIntent(context, shareText, shareText, shareText, shareImageUri);
    }

    @Override
    protected final void showMaskAt(int index) {
        switch (index) {
            case 0:
                final int top = DisplayUtil.dpToPx(40);
                final Path maskHolePath = new Path();
                final int rectLeft = DisplayUtil.dpToPx(10);
                final int rectBottom = top + DisplayUtil.dpToPx(serverValue);
                final int arrowTop = rectBottom;
                setMaskImage(R.drawable.message_question_mask, 30, DisplayUtil.pxToDp(arrowTop));
                maskHolePath.addRect(new RectF(rectLeft, top, DisplayUtil.getScreenWidth() - rectLeft, rectBottom), Path.Direction.CCW);
                setMaskPath(maskHolePath);
                break;
            default:
                PrefKeys.messageQuestionNavigation.set(Boolean.valueOf(false));
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    if (ElrariaMarketApp.getInstance().hasUpdate()) {
                        PocketHomeActivity.start(context);
                        a_4.finish();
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
    public final void a_12(Bundle savedInstanceState) {
        super.a_12(savedInstanceState);
        final Bundle args = ((Fragment) this).b;
        url = args.getString("url");
        buttonType = args.getInt("button_type", -1);
        fromChat = args.getBoolean("from_chat", false);
        parseArguments();
    }

    @Override
    public final void onInfo(PocketMarketInfo pmInfo) {
        if (a_4 != null) {
            a_4.finish();
        }
    }

    @Override
    public final void shareToWeixin(boolean shareToTimeline) {
        final WXWebpageObject webpage = new WXWebpageObject();
        final boolean withPrize = callbackCode == 2;
        webpage.webpageUrl = (withPrize ? ServerUrls.PRIZE_SHARE_LUCK_URL : ServerUrls.PRIZE_SHARE_URL) + ElrariaMarketApp.getInstance().getAccountId();
        final WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = getString(withPrize ? R.string.pocket_task_prize_wexin_title : R.string.pocket_task_noprize_wexin_title);
        message.description = getString(R.string.pocket_task_wexin_desc);
        final Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.pocket_icon);
        message.thumbData = BitmapUtils.toThumbData(thumb);
        final WxSendRequest req = new WxSendRequest();
        req.transaction = "webpage" + System.currentTimeMillis();
        if (shareToTimeline) {
            req.scene = 1;
        }
        req.message = message;
        WxApiHolder.getInstance().getWxApi().sendReq(req);
    }

    @Override
    public final void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        context = a_4;
        loadPage();
        ElrariaMarketApp.getInstance().getTaskManager().addListener(this);
    }

    @Override
    protected final boolean isMaskEnabled() {
        return fromChat && PrefKeys.messageQuestionNavigation.get();
    }

    @Override
    public final void m() {
        super.m();
        if (needsReload) {
            loadPage();
            needsReload = false;
        }
    }

    @Override
    public final void o() {
        super.o();
        if (webView != null) {
            webView.freeMemory();
        }
        ElrariaMarketApp.getInstance().getTaskManager().removeListener(this);
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_tips:
                if (buttonType == WebActivity.Button_On_Bottom_Type.GET_MARKET.ordinal()) {
                    if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
                        Toast.makeText(context, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(context, ElrariaLogonActivity.class), 101);
                    } else {
                        if (ElrariaMarketApp.getInstance().hasUpdate()) {
                            PocketHomeActivity.start(context);
                        } else {
                            PocketActivity.start(context, 4);
                        }
                    }
                } else if (buttonType == WebActivity.Button_On_Bottom_Type.INVITE_GUY.ordinal()) {
                    PocketActivity.start(a_4, 5);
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
            switch (callbackCode) {
                case 1:
                case 4:
                    AccountSelectActivity.startSelectFragment(a_4, 1);
                    break;
                case 2:
                case 3:
                    new ShareDialogFragment().show(b_3(), "ShareFragmentDialog");
                    break;
                case 5:
                    AccountSelectActivity.startSelectFragment(context, 3);
                    needsReload = true;
                    break;
                case 6:
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10001"));
                    smsIntent.putExtra("sms_body", "ktccg#2");
                    a_4.startActivity(smsIntent);
                    break;
                case 7: {
                    Intent data = new Intent();
                    data.putExtra("invite_code", result);
                    a_4.setResult(Activity.RESULT_OK, data);
                    a_4.finish();
                    break;
                }
                case 8:
                    if (fromChat) {
                        Intent data = new Intent();
                        data.putExtra("chat_question", result);
                        a_4.setResult(Activity.RESULT_OK, data);
                        a_4.finish();
                    }
                case 9:
                    try {
                        final String strValue = result;
                        serverValue = Integer.parseInt(strValue);
                    } catch (Exception ignore) {

                    }
                    break;
                case 10: {
                    Intent data = new Intent();
                    data.putExtra("result", result);
                    a_4.setResult(Activity.RESULT_OK, data);
                    a_4.finish();
                    break;
                }
                default:
                    break;
            }
            WebFragment.this.callbackCode = callbackCode;
            WebFragment.this.callbackResult = result;
        }
    }
}
