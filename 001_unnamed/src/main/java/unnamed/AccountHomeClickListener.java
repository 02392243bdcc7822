/*
 * Routes every tap on the account home screen to the screen or action it opens. It reads state the
 * fragment keeps (userInfo, pocketInfo, bankcardInfo, payCallback) but never changes it. One
 * instance serves all the clickable views and branches on the view id, so a row and its paired
 * button behave the same. Actions that need a signed-in user first show a toast and open the logon
 * screen with a request code from 101 to 106. AccountHomeFragment.onActivityResult maps that code
 * back to the intended screen once login returns RESULT_OK.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.AccountBankcardActivity;
import com.elraria.nmarket.activity.AccountSelectActivity;
import com.elraria.nmarket.activity.ElrariaLogonActivity;
import com.elraria.nmarket.activity.PocketHomeActivity;
import com.elraria.nmarket.activity.RegisterActivity;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.activity.pay.ChargeForNBActivity;
import com.elraria.nmarket.activity.pay.user.ElrariaSelectLoginUserActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.config.Account;

import java.util.ArrayList;

final class AccountHomeClickListener implements View.OnClickListener {

    /**
     * Owning fragment, read on every click for its host activity and loaded data. The email, phone
     * and exit branches read userInfo, which only a successful loadData sets.
     */
    final AccountHomeFragment fragment;

    AccountHomeClickListener(AccountHomeFragment AccountHomeFragment) {
        fragment = AccountHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_face:
                // Changing the avatar goes through RegisterActivity only when external storage is
                // mounted; otherwise a toast explains why nothing opens.
                if (StorageUtils.isExternalStorageMounted()) {
                    RegisterActivity.start(fragment.getActivity());
                } else {
                    Toast.makeText(fragment.hostActivity, R.string.sdcard_not_detected, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mg_email:
            case R.id.bind_email_btn:
                // 绑定邮箱
                int emailStatus = fragment.userInfo.statusA();
                // Request codes 302, 304 and 308 each make onActivityResult reload on RESULT_OK,
                // so the shown bind state refreshes after any of the three email flows.
                if (emailStatus == 1) { // 邮箱未绑定
                    RegisterActivity.startForResult(fragment.getActivity(), 3, 302);
                } else if (emailStatus == 2) { // 邮箱待激活
                    // 转到邮箱激活界面
                    RegisterActivity.startActivate(fragment.getActivity(), true,
                            fragment.userInfo.pathA, 304);
                } else { // 邮箱已绑定
                    // 转到邮箱修改界面
                    RegisterActivity.startModify(fragment.getActivity(), true,
                            fragment.userInfo.pathA, 308);
                }
                break;
            case R.id.mg_telephony:
            case R.id.bind_telephony_btn:
                // 绑定或修改手机
                int phoneState = fragment.userInfo.statusB();
                // Same three-way split as the email branch, with false selecting the phone
                // variant; codes 303, 305 and 309 likewise trigger a reload on RESULT_OK.
                if (phoneState == 1) { // 手机未绑定

                    // 转到电话绑定界面
                    RegisterActivity.startForResult(fragment.getActivity(), 5, 303);
                } else if (phoneState == 2) { // 手机待激活
                    // 转到手机号激活界面
                    RegisterActivity.startActivate(fragment.getActivity(), false,
                            fragment.userInfo.pathB, 305);
                } else { // 手机已绑定
                    // 转到手机修改界面
                    RegisterActivity.startModify(fragment.getActivity(), false,
                            fragment.userInfo.pathB, 309);
                }
                break;
            case R.id.mg_nacount:
            case R.id.nacount_recharge_btn: // 户户通充值
                {
                    // The recharge screen receives the current token and username, plus the key
                    // under which payCallback was registered; PayCallback later reloads the
                    // fragment when a payment reports success.
                    Account account = ElrariaMarketApp.getInstance().getAccount();
                    Intent intent = new Intent(fragment.hostActivity, ChargeForNBActivity.class);
                    intent.putExtra("userToken", account.token);
                    intent.putExtra("username", account.username);
                    intent.putExtra("nduopay_callback_key", UserSessionHelper.registerCallback(fragment.payCallback));
                    fragment.startActivity(intent);
                }
                break;
            case R.id.mg_pocket:
            case R.id.btn_pocket: // 口袋市场赚钱
                // Code 106 makes onActivityResult open PocketHomeActivity right after login,
                // without the pocketInfo check done in the else branch here.
                if (!ElrariaMarketApp.getInstance().isLoggedIn()) {
                    Toast.makeText(fragment.hostActivity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                    fragment.startActivityForResult(new Intent(fragment.hostActivity,
                            ElrariaLogonActivity.class), 106);
                } else {
                    // 口袋市场还没有拥有自己的首页
                    if (fragment.pocketInfo == null || fragment.pocketInfo.url == null) {
                        WebActivity.start(fragment.hostActivity, ServerUrls.MINI_INTRO_URL,
                                fragment.getString(R.string.account_makemoney),
                                WebActivity.Button_On_Bottom_Type.GET_MARKET.ordinal());
                    } else {
                        PocketHomeActivity.start(fragment.hostActivity);
                    }
                }
                break;
            case R.id.mg_favorite:
                // Login gates for favorites, activities, prizes and addresses use codes 101 to
                // 104. The argument to startSelectFragment picks the list (4, 2, 3, 1) and matches
                // the value onActivityResult uses for the same code.
                if (!ElrariaMarketApp.getInstance().isLoggedIn()) { // 未登录
                    Toast.makeText(fragment.hostActivity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(fragment.hostActivity, ElrariaLogonActivity.class);
                    fragment.startActivityForResult(intent, 101);
                } else {
                    AccountSelectActivity.startSelectFragment(fragment.hostActivity, 4);
                }
                break;
            case R.id.mg_activity: // 查看自己参与的活动
                if (!ElrariaMarketApp.getInstance().isLoggedIn()) { // 未登录
                    Toast.makeText(fragment.hostActivity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(fragment.hostActivity, ElrariaLogonActivity.class);
                    fragment.startActivityForResult(intent, 102);
                } else {
                    AccountSelectActivity.startSelectFragment(fragment.hostActivity, 2);
                }
                break;
            case R.id.mg_prize: // 查看自己的奖品
                if (!ElrariaMarketApp.getInstance().isLoggedIn()) { // 未登录
                    Toast.makeText(fragment.hostActivity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(fragment.hostActivity, ElrariaLogonActivity.class);
                    fragment.startActivityForResult(intent, 103);
                } else {
                    AccountSelectActivity.startSelectFragment(fragment.hostActivity, 3);
                }
                break;
            case R.id.mg_address: // 查看收货地址
                if (!ElrariaMarketApp.getInstance().isLoggedIn()) { // 未登录
                    Toast.makeText(fragment.hostActivity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(fragment.hostActivity, ElrariaLogonActivity.class);
                    fragment.startActivityForResult(intent, 104);
                } else {
                    AccountSelectActivity.startSelectFragment(fragment.getActivity(), 1);
                }
                break;
            case R.id.mg_bankcard:
                if (!ElrariaMarketApp.getInstance().isLoggedIn()) { // 未登录
                    Toast.makeText(fragment.hostActivity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(fragment.hostActivity, ElrariaLogonActivity.class);
                    fragment.startActivityForResult(intent, 105);
                } else {
                    // 显示银行卡详情
                    if (fragment.bankcardInfo == null) {
                        AccountBankcardActivity.showBankcardList(fragment.hostActivity);
                    } else {
                        AccountBankcardActivity.showBankcardDetail(fragment.hostActivity, fragment.bankcardInfo);
                    }
                }
                break;
            case R.id.mg_weibo_sina:
            case R.id.bind_weibo_sina_btn:
                // Request code and account type travel together: 300 with type 1, 301 with type 2.
                // onActivityResult binds the same type when the login returns RESULT_OK.
                AccountLogonHelper.startSocialLogin(fragment.getActivity(), 300, 1);
                break;
            case R.id.mg_weibo_qq:
            case R.id.bind_weibo_qq_btn:
                AccountLogonHelper.startSocialLogin(fragment.getActivity(), 301, 2);
                break;
            case R.id.mg_qzone:
            case R.id.bind_qzone_btn:
                // QZone login takes a ThirdLoginCallback built from the fragment and host activity
                // instead of a request code.
                TencentLoginHelper.login(fragment.getActivity(), new ThirdLoginCallback(fragment, fragment.hostActivity));
                break;
            case R.id.btn_exit:
                // While pausedA is false, exit first asks for a new password through a dialog
                // tagged resetPassword, the tag AccountHomeHandler looks up. After a successful
                // reset the handler sets pausedA to true, so this button then switches account.
                if (!fragment.userInfo.pausedA) {
                    PasswordResetDialog.newInstance().show(
                            fragment.getChildFragmentManager(), "resetPassword");
                } else {
                    //判断登录用户数是否大于1
                    ArrayList<String> registData = UserSessionHelper.loadAccountsForPackage(null);
                    // More than one saved account opens the account picker (306, which reloads on
                    // RESULT_OK); one or none goes straight to logon (311).
                    if (null != registData && registData.size() > 1) {
                        Intent intent = new Intent(fragment.hostActivity, ElrariaSelectLoginUserActivity.class);
                        fragment.startActivityForResult(intent, 306);
                    } else {
                        Intent intent = new Intent(fragment.getActivity(), ElrariaLogonActivity.class);
                        fragment.startActivityForResult(intent, 311);
                    }
                }
                break;
            default:
                break;
        }
    }
}
