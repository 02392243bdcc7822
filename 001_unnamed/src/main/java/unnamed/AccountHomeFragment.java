/*
 * Builds and fills the account home screen: profile header, email and phone binding rows, two
 * balance lines, social account bindings, and entry points to favorites, activities, prizes,
 * addresses, bank cards and the pocket market. loadData optionally auto-logs in with a userToken
 * from the launching intent, then runs the network requests. The list it returns is what onLoaded
 * reads to fill the views from userInfo, pocketInfo and bankcardInfo. Taps go through
 * AccountHomeClickListener and results of started screens come back to onActivityResult.
 * messageHandler shows bind and password-reset outcomes. The fragment registers with the app's
 * task manager in onCreate for pocket, bank card and account-switch events, and removes itself in
 * onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltenor.pay.aidl.INduoPayCallback;
import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountBankcardActivity;
import com.elraria.nmarket.activity.AccountSelectActivity;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.PocketHomeActivity;
import com.elraria.nmarket.activity.RegisterActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;
import com.elraria.nmarket.entity.BankcardInfo;
import com.elraria.nmarket.entity.PocketMarketInfo;
import com.elraria.nmarket.entity.ThirdAccount;

import java.util.List;

public final class AccountHomeFragment extends BaseFragment implements InfoListener, BankcardListener,
        SwitchListener, TouchListener, NewIntentListener, PasswordSubmitListener, SocialBindListener {
    private View weiboSinaGroup;
    private Button bindWeiboSinaButton;
    private View weiboQqGroup;
    private Button bindWeiboQqButton;
    private View qzoneGroup;
    private android.widget.Button bindQzoneButton;
    /**
     * Captured once in onCreate and read by the listener, handler and pay classes for toasts and
     * intents.
     */
    android.app.Activity hostActivity;
    private android.widget.ScrollView scrollView;
    private android.widget.ImageView faceImage;
    private android.widget.TextView faceNameText;
    /**
     * Set from loadData's first result and by onInfo events; null, or a null url, sends the pocket
     * click to the intro page.
     */
    PocketMarketInfo pocketInfo;
    // 布局文件的根节点
    private android.view.View rootView;

    // 最爱
    private android.view.ViewGroup favoriteGroup;
    // 我参加的活动
    private android.view.ViewGroup activityGroup;
    // 我的奖品
    private android.view.ViewGroup prizeGroup;
    // 收货地址
    private android.view.ViewGroup addressGroup;
    // 银行卡
    private android.view.ViewGroup bankcardGroup;
    // 口袋赚钱
    private android.view.ViewGroup pocketGroup;
    // 退出登录
    private android.view.View exitButton;
    // 口袋市场按钮
    private android.view.View pocketButton;

    /**
     * Replaced on each successful loadData and null until the first one; onLoaded, the click
     * listener and the handler all read it.
     */
    ApkStatusInfo userInfo;
    // 默认图像
    private android.graphics.Bitmap faceBitmap;
    // 用户图像的宽度
    private int avatarWidth;
    // 用户图像的高度
    private int avatarHeight;

    // 户户通账户相关的布局childs
    private android.view.View emailGroup;
    private android.view.View telephonyGroup;
    private android.view.View nacountGroup;

    // 充值按钮
    private android.widget.Button nacountRechargeButton;
    // 绑定邮箱的按钮
    private android.widget.Button bindEmailButton;
    // 电话号码
    private android.widget.TextView telephoneText;
    // 绑定手机的按钮
    private android.widget.Button bindTelephonyButton;
    // 户户通 余额的文本
    private android.widget.TextView nacountText;

    // 口袋市场 信息
    private android.widget.TextView pocketNameText;
    // 是否有绑定过的银行卡
    BankcardInfo bankcardInfo;

    /**
     * True between onPause and onResume; onLoaded checks it so the multi-email screen is not
     * launched while the fragment is paused.
     */
    private boolean paused;

    /**
     * Receives bind (what 1) and password reset (what 2) outcomes; see AccountHomeHandler.
     */
    Handler messageHandler = new AccountHomeHandler(this);

    /**
     * Token from the launching intent, read in onActivityCreated. loadData consumes it once,
     * clearing both the field and the intent extra so a later reload never retries auto login.
     */
    private String userToken;

    /**
     * Maps a bind status to a button label: 1 gives bind, 3 gives modify, and any other value, 2
     * included, gives active.
     */
    private static int getActionTextRes(int status) {
        switch (status) {
            case 1:
                return R.string.bind;
            case 3:
                return R.string.modify;
            default:
                return R.string.active;
        }
    }

    public static AccountHomeFragment newInstance() {
        return new AccountHomeFragment();
    }

    // 将格式化参数所在的部分高亮显示
    private SpannableString buildHighlightedText(int color, int formatRes, Object arg, String key) {
        SpannableString text = new SpannableString(getString(formatRes, new Object[]{arg}));
        String content = getString(formatRes);
        int index = content.indexOf(key);
        // Example with raw text "A%1$.2fB": index is 1, key length is 6, so the suffix length is
        // 8-1-6=1. arg 3.5 formats to "A3.50B" (length 6), so the span runs from 1 to 5 and covers
        // exactly "3.50".
        text.setSpan(new ForegroundColorSpan(color), index, text.length() - (content.length() - index - key.length()),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return text;
    }

    /**
     * One shared instance, attached to every clickable view in onCreateView.
     */
    private View.OnClickListener clickListener = new AccountHomeClickListener(this);

    /**
     * Registered through UserSessionHelper on each recharge click; results are posted back to the
     * main thread and reload the fragment on success.
     */
    INduoPayCallback.Stub payCallback = new PayCallback(this);

    /**
     * Bound shows a gray background and the binded label, and makes neither the row nor the button
     * clickable, so an account cannot be bound again from here. Unbound restores the highlight,
     * the bind label and clickability.
     */
    private static void updateBindState(android.widget.Button button, android.view.View view, boolean bound) {
        if (bound) {
            button.setBackgroundResource(R.drawable.icon_user_gray);
            button.setText(R.string.binded);
            view.setClickable(false);
            button.setClickable(false);
        } else {
            button.setBackgroundResource(R.drawable.icon_user_hightlight);
            button.setText(R.string.bind);
            view.setClickable(true);
            button.setClickable(true);
        }
        // Setting a background resource can replace the padding with the drawable's own, so the
        // 8dp horizontal padding is reapplied after either branch.
        int dp = DensityUtil.dpToPx(8);
        button.setPadding(dp, 0, dp, 0);
    }

    /**
     * Account types 1, 2 and 5 in the app profile decide the Sina Weibo, Tencent Weibo and QZone
     * rows. Called after each load and again by AccountHomeHandler when a bind succeeds.
     */
    final void refreshBindButtons() {
        UserProfile accountProfiles = ElrariaMarketApp.getInstance().getUpdateInfo();
        boolean binding = accountProfiles.hasAccountType(1);
        updateBindState(bindWeiboSinaButton, weiboSinaGroup, binding);
        binding = accountProfiles.hasAccountType(2);
        updateBindState(bindWeiboQqButton, weiboQqGroup, binding);
        binding = accountProfiles.hasAccountType(5);
        updateBindState(bindQzoneButton, qzoneGroup, binding);
    }

    /**
     * The avatar loads from the profile's nickname field, which loadData fills from userInfo.urlA,
     * using the default bitmap and 56dp size prepared in onCreate. The name text comes from the
     * app even when there is no profile.
     */
    private void refreshHeader() {
        UserProfile accountProfiles = ElrariaMarketApp.getInstance().getUpdateInfo();
        if (accountProfiles != null && !TextUtils.isEmpty(accountProfiles.nickname)) {
            ImageDisplayer.loadIcon(accountProfiles.nickname,
                    faceBitmap, faceImage, avatarWidth, avatarHeight);
        }
        faceNameText.setText(ElrariaMarketApp.getInstance().getDisplayName());
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so views are looked up and listeners
        // attached only once.
        if (rootView == null) {
            // Inflated without a parent, so layout params declared on the XML root are not
            // applied.
            rootView = inflater.inflate(R.layout.layout_account_home, null);
            scrollView = (android.widget.ScrollView) rootView.findViewById(R.id.intro_scroll);
            // 最爱
            favoriteGroup = (android.view.ViewGroup) rootView.findViewById(R.id.mg_favorite);
            // 我参加的活动
            activityGroup = (android.view.ViewGroup) rootView.findViewById(R.id.mg_activity);
            // 我的奖品
            prizeGroup = (android.view.ViewGroup) rootView.findViewById(R.id.mg_prize);
            // 收货地址
            addressGroup = (android.view.ViewGroup) rootView.findViewById(R.id.mg_address);
            // 银行卡
            bankcardGroup = (android.view.ViewGroup) rootView.findViewById(R.id.mg_bankcard);
            // 口袋赚钱
            pocketGroup = (android.view.ViewGroup) rootView.findViewById(R.id.mg_pocket);
            // 退出登录
            exitButton = rootView.findViewById(R.id.btn_exit);
            // 口袋市场赚钱
            pocketButton = rootView.findViewById(R.id.btn_pocket);
            // 用户名称
            faceNameText = (android.widget.TextView) rootView.findViewById(R.id.tv_face);
            // 用户头像
            faceImage = (android.widget.ImageView) rootView.findViewById(R.id.iv_face);
            emailGroup = rootView.findViewById(R.id.mg_email);
            telephonyGroup = rootView.findViewById(R.id.mg_telephony);
            weiboSinaGroup = rootView.findViewById(R.id.mg_weibo_sina);
            weiboQqGroup = rootView.findViewById(R.id.mg_weibo_qq);
            qzoneGroup = rootView.findViewById(R.id.mg_qzone);
            nacountGroup = rootView.findViewById(R.id.mg_nacount);
            nacountRechargeButton = (android.widget.Button) rootView.findViewById(R.id.nacount_recharge_btn); // 充值
            bindEmailButton = (android.widget.Button) rootView.findViewById(R.id.bind_email_btn); // 绑定邮箱的按钮
            telephoneText = ((android.widget.TextView) rootView.findViewById(R.id.bind_tel_txtview)); // 电话号码
            bindTelephonyButton = (android.widget.Button) rootView.findViewById(R.id.bind_telephony_btn);
            nacountText = ((android.widget.TextView) rootView.findViewById(R.id.nacount_txtview));
            pocketNameText = (android.widget.TextView) rootView.findViewById(R.id.mg_pocket_name);

            bindWeiboSinaButton = (Button) rootView.findViewById(R.id.bind_weibo_sina_btn);
            bindWeiboQqButton = (Button) rootView.findViewById(R.id.bind_weibo_qq_btn);
            bindQzoneButton = (Button) rootView.findViewById(R.id.bind_qzone_btn);

            favoriteGroup.setOnClickListener(clickListener);
            activityGroup.setOnClickListener(clickListener);
            prizeGroup.setOnClickListener(clickListener);
            addressGroup.setOnClickListener(clickListener);
            bankcardGroup.setOnClickListener(clickListener);
            pocketGroup.setOnClickListener(clickListener);
            exitButton.setOnClickListener(clickListener);
            pocketButton.setOnClickListener(clickListener);
            faceImage.setOnClickListener(clickListener);
            emailGroup.setOnClickListener(clickListener);
            bindEmailButton.setOnClickListener(clickListener);
            telephonyGroup.setOnClickListener(clickListener);
            bindTelephonyButton.setOnClickListener(clickListener);
            weiboSinaGroup.setOnClickListener(clickListener);
            bindWeiboSinaButton.setOnClickListener(clickListener);
            weiboQqGroup.setOnClickListener(clickListener);
            bindWeiboQqButton.setOnClickListener(clickListener);
            qzoneGroup.setOnClickListener(clickListener);
            bindQzoneButton.setOnClickListener(clickListener);
            nacountGroup.setOnClickListener(clickListener);
            nacountRechargeButton.setOnClickListener(clickListener);
        } else {
            // A cached view is still attached to the previous container; it is detached so the
            // framework can add it again without raising a child-already-has-a-parent error.
            android.view.ViewGroup parent = (android.view.ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    protected final Object loadData() {
        // 加载数据
        if (!TextUtils.isEmpty(userToken)) {
            // 获取用户的邮箱地址
            ElrariaMarketApp app = ElrariaMarketApp.getInstance();
            String accountEmail = app.getAccountEmail();
            // 判断邮箱是否存在，进行自动登录
            if (TextUtils.isEmpty(accountEmail) || !accountEmail.equals(userToken)) {
                // A non-zero result means failure. The token and intent extra are cleared so later
                // reloads skip this block, and logon opens with code 310, whose cancel finishes
                // the activity.
                if (MarketAccountManager.loginWithAccount(userToken) != 0) {
                    // 自动登录失败，跳转到登录界面
                    userToken = null;
                    getActivity().getIntent().removeExtra("userToken");
                    startActivityForResult(new Intent(getActivity(), ElrariaLogonActivity.class), 310);
                    return null;
                }
            }
            // Reached after a successful login or when none was needed; clearing here makes auto
            // login one-shot per intent.
            userToken = null;
            getActivity().getIntent().removeExtra("userToken");
        }
        // 请求我的市场和我的银行卡请求的结果
        MyMarketInfoApi myMarketInfoApi = new MyMarketInfoApi();
        BankInfoRequest bankInfoRequest = new BankInfoRequest();
        ProtocolBase marketRequest = myMarketInfoApi.withParams();
        ProtocolBase bankRequest = bankInfoRequest.withParams();
        // Market and bank card requests go out together in one send. onLoaded reads index 0 as
        // PocketMarketInfo and index 1 as BankcardInfo, matching the order of this request array.
        MutablePair<Integer, List<MutablePair<Integer, ? extends Object>>> marketAndBank =
                myMarketInfoApi.send(new ProtocolBase[]{marketRequest, bankRequest});

        //请求用户信息
        UserCenterProtocol userCenterProtocol = new UserCenterProtocol();
        MutablePair<Integer, ApkStatusInfo> userCenterLoad = (MutablePair<Integer, ApkStatusInfo>) userCenterProtocol.request();
        // A failed batch (null, non-200, or not exactly two results) or a non-200 user center
        // status sets loaded to false and returns null. The previous userInfo stays in place.
        if (marketAndBank != null && marketAndBank.first == 200 && marketAndBank.second != null && marketAndBank.second.size() == 2) {

            if (userCenterLoad.first != 200) {
                loaded = false;
                return null;
            }
            userInfo = userCenterLoad.second;
            // The cached profile is updated from the fresh user info so refreshHeader and other
            // getUpdateInfo readers see current values; skipped when no profile exists.
            UserProfile userProfile = ElrariaMarketApp.getInstance().getUpdateInfo();
            if (userProfile != null) {
                userProfile.nickname = userInfo.urlA;
                userProfile.token = userInfo.labelB;
                userProfile.email = userInfo.pathA;
                userProfile.phone = userInfo.pathB;
            }
        } else {
            loaded = false;
            return null;
        }
        return marketAndBank.second;
    }

    @Override
    public final void onNewIntent() {
        // 如果更换了用户，就要返回最顶部
        Account account = ElrariaMarketApp.getInstance().getAccount();
        // Reloads only when an account and loaded userInfo both exist and the signed-in user id
        // differs from userInfo.countA; reload also scrolls back to the top.
        if (account != null && userInfo != null && account.userId != userInfo.countA) {
            this.reload();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
        AppLogger.logDebug("AccountHomeFragment", "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Register flows (302 to 305, 308, 309) and the account picker (306) change what this
            // screen shows, so RESULT_OK reloads; any other result keeps the current data.
            case 302:
            case 304:
            case 303:
            case 305:
            case 306:
            case 308:
            case 309:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    reload();
                }
                break;
            // After a successful social login, the same account type (1 here, 2 below) is bound,
            // with this fragment passed as the listener.
            case 300: // 绑定新浪微博
                if (resultCode == Activity.RESULT_OK) {
                    AccountLogonHelper.bindSocialAccount(hostActivity, 1, this);
                }
                break;
            case 301: // 绑定腾讯微博
                if (resultCode == Activity.RESULT_OK) {
                    AccountLogonHelper.bindSocialAccount(hostActivity, 2, this);
                }
                break;
            // 310 comes only from a failed auto login in loadData; without a successful login the
            // host activity is closed.
            case 310:
                if (resultCode == Activity.RESULT_OK) {
                    // 自动登录
                    this.reload();
                } else {
                    getActivity().finish();
                }
                break;
            //退出登陆
            case 311:
                if (resultCode == Activity.RESULT_OK) {
                    this.reload();
                }
                break;
            // 101 to 106 resume the action AccountHomeClickListener gated on login, using the same
            // target arguments.
            case 101: // 我的最爱
                if (resultCode == Activity.RESULT_OK) {
                    // 查看我的最爱
                    AccountSelectActivity.startSelectFragment(hostActivity, 4);
                }
                break;
            case 102: // 查看自己参与的活动
                if (resultCode == Activity.RESULT_OK) {
                    // 查看自己参与的活动
                    AccountSelectActivity.startSelectFragment(hostActivity, 2);
                }
                break;
            case 103: // 查看自己的奖品
                if (resultCode == Activity.RESULT_OK) {
                    // 查看自己的奖品
                    AccountSelectActivity.startSelectFragment(hostActivity, 3);
                }
                break;
            case 104: // 收货地址
                if (resultCode == Activity.RESULT_OK) {
                    // 收货地址
                    AccountSelectActivity.startSelectFragment(getActivity(), 1);
                }
                break;
            case 105: // 银行卡
                if (resultCode == Activity.RESULT_OK) {
                    if (bankcardInfo == null) {
                        AccountBankcardActivity.showBankcardList(hostActivity);
                    } else {
                        AccountBankcardActivity.showBankcardDetail(hostActivity, bankcardInfo);
                    }
                }
                break;
            case 106: // 口袋赚钱
                if (resultCode == Activity.RESULT_OK) {
                    // Unlike the click path, pocketInfo is not checked here, so the pocket home
                    // opens directly.
                    PocketHomeActivity.start(hostActivity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // userToken is taken from the launching intent before loading; loadData consumes it.
            userToken = intent.getStringExtra("userToken");
        }
    }

    @Override
    public final void onDispatchTouch(android.view.MotionEvent motionEvent) {
    }

    @Override
    public final void onBankcardInfo(BankcardInfo bankcardInfo) {
        this.bankcardInfo = bankcardInfo;
    }

    @Override
    public final void onInfo(PocketMarketInfo pocketMarketInfo) {
        this.pocketInfo = pocketMarketInfo;
    }

    @Override
    public final void bindThirdAccount(ThirdAccount thirdAccount) {
        // A null account does nothing. Otherwise the wait dialog shows and binding runs on the
        // server thread pool. AccountHomeHandler dismisses the wait dialog whenever it handles a
        // message, and onPause dismisses it too.
        if (thirdAccount != null) {
            DensityUtil.showWaitDialog(getFragmentManager());
            ServerThreadPool.getInstance().post(new AccountBindTask(this, thirdAccount));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onLoaded(Object data) {
        // data is the two-element list returned by loadData: pocket market info first, bank card
        // info second.
        List<MutablePair<Integer, ? extends Object>> list = (List<MutablePair<Integer, ? extends Object>>) data;
        this.pocketInfo = (PocketMarketInfo) list.get(0).second;
        this.bankcardInfo = (BankcardInfo) list.get(1).second;
        //更新内容
        this.refreshHeader();

        String email = userInfo.pathA;
        if (email == null) {
            email = "";
        }
        TextView txtEmailView = (TextView) rootView.findViewById(R.id.email_txtview);
        TextView txtEmailPrefixView = (TextView) rootView.findViewById(R.id.email_txtview_prefix);

        if (email.length() > 2) {
            txtEmailPrefixView.setText(email.substring(0, 2));
            txtEmailView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new EllipsizeStartListener(txtEmailView, email
                            .substring(2)));
        } else {
            // Two characters or fewer, including empty, go entirely into the main view, and the
            // prefix is cleared so an earlier value does not remain.
            txtEmailPrefixView.setText("");
            txtEmailView.setText(email);
        }

        telephoneText.setText(TextUtils.isEmpty(this.userInfo.pathB) ? "" : this.userInfo.pathB);
        // Both button labels come from getActionTextRes, keyed on the same statuses the click
        // listener branches on.
        bindEmailButton.setText(getActionTextRes(this.userInfo.statusA()));
        bindTelephonyButton.setText(getActionTextRes(this.userInfo.statusB()));

        int color = getResources().getColor(R.color.pocket_share_market);
        // Balances progressA and progressB fill the resources' %1$.2f placeholder, and only the
        // formatted number is colored.
        this.nacountText.setText(buildHighlightedText(color, R.string.acount_n_banlance, this.userInfo.progressA, "%1$.2f"));
        this.pocketNameText.setText(buildHighlightedText(color, R.string.pocket_banlance, this.userInfo.progressB, "%1$.2f"));

        //更新绑定信息
        refreshBindButtons();

        // validA false launches the multi-email screen, but only while resumed; a load finishing
        // while paused skips it until the next load.
        if (!userInfo.validA && !paused) {
            RegisterActivity.startMultiEmail(getActivity());
        }
    }

    @Override
    public final void onSwitch(boolean isLocalAccount) {
        // Only a switch to a local account clears the app caches and redraws the header; other
        // switches leave the screen as it is.
        if (isLocalAccount) {
            ElrariaMarketApp.getInstance().clearCaches();
            refreshHeader();
        }
    }

    @Override
    public final boolean onSubmit(String password) {
        // A valid password is trimmed and reset on the server thread pool behind the wait dialog.
        // Returns false in every case; AccountHomeHandler later dismisses the resetPassword dialog
        // on success or shows the error in it.
        boolean isCorrect = InputValidator.validate(hostActivity, password);
        if (isCorrect) {
            DensityUtil.showWaitDialog(getFragmentManager());
            String newPassword = password.trim();
            ServerThreadPool.getInstance().post(new PasswordResetTask(this, newPassword));
        }
        return false;
    }

    @Override
    public final boolean isScrollable() {
        boolean handled;
        // When the host activity is its task's root, MainActivity opens on its MORE tab, this
        // activity finishes, and true is returned; otherwise false with no action.
        if (!getActivity().isTaskRoot()) {
            handled = false;
        } else {
            MainActivity.start(getActivity(),
                    MainActivity.MainTabPagerEnum.MORE);
            getActivity().finish();
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        // Registers for pocket info, bank card and account-switch events, and onDestroy undoes
        // each one. The bank card list is edited directly, with contains guarding against adding
        // the fragment twice.
        app.getTaskManager().addInfoListener(this);
        EventDispatcher taskManager = app.getTaskManager();
        if (!taskManager.bankcardListeners.contains(this)) {
            taskManager.bankcardListeners.add(this);
        }
        app.getTaskManager().addSwitchListener(this);
        // The default face and 56dp avatar size are prepared once for refreshHeader.
        faceBitmap = android.graphics.BitmapFactory.decodeResource(hostActivity.getResources(), R.drawable.face);
        avatarWidth = DensityUtil.dpToPx(56);
        avatarHeight = DensityUtil.dpToPx(56);
    }

    @Override
    protected final void reload() {
        super.reload();
        // scrollView is null until onCreateView has run, so an early reload only reloads.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public final void onPause() {
        // A wait dialog left by a bind or password task is dismissed on leaving, and paused is set
        // before super.onPause.
        DensityUtil.dismissWaitDialog(getFragmentManager());
        paused = true;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ElrariaMarketApp app = ElrariaMarketApp.getInstance();
        app.getTaskManager().removeInfoListener(this);
        EventDispatcher taskManager = app.getTaskManager();
        // Mirrors onCreate; the contains check keeps removal symmetrical with the guarded add.
        if (taskManager.bankcardListeners.contains(this)) {
            taskManager.bankcardListeners.remove(this);
        }
        app.getTaskManager().removeSwitchListener(this);
    }

}
