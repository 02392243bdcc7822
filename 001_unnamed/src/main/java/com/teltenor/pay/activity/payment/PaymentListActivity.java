/*
 * Shows a product's icon, name and price, asks the server for the payment channels of the "game"
 * category, and lets the user pick one to pay with. initViews starts a RequestThread with a
 * PayKeyRequest and a PaymentListCallback; buildChannelList then turns the channels registered by
 * initChannels into a list ordered and filtered by the keys passed to setChannelOrder. A click
 * routes on the channel key: "shenzhoufu" opens the card form, "nyuanpay" checks the saved account
 * and requests the user, and the other listed keys send an order. Results go through onPayResult,
 * and finish cancels the payment when no result was reported first.
 */
package com.teltenor.pay.activity.payment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenor.pay.activity.BaseParamCheckedActivity;
import com.elraria.nmarket.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountDao;
import unnamed.SavedAccount;
import unnamed.AlipayTask;
import unnamed.NyuanUserRequest;
import unnamed.PayInfo;
import unnamed.PayKeyRequest;
import unnamed.PaymentListCallback;
import unnamed.PaymentListClickListener;
import unnamed.PaymentListPayCallback;
import unnamed.PaymentListResultListener;
import unnamed.PaymentRouteCallback;
import unnamed.PayRequest;
import unnamed.RequestThread;
import unnamed.UserSessionHelper;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class PaymentListActivity extends BaseParamCheckedActivity implements
		AdapterView.OnItemClickListener {
	// 支持的支付渠道标识
	private static final List payChannelKeys = Arrays.asList("nyuanpay",
			"alipay", "alipay_wap", "alipay_credit", "alipay_debit",
			"shenzhoufu", "tencent", "yeepay", "mo9", "shengpay");

	// Maps a paykey to its title string, filled only for channels added with a non-zero title
	// resource, so "nyuanpay" and "alipay" have no entry.
	public HashMap channelTitles;
	// Channel maps in display order; onItemClick uses the clicked position as an index into this
	// list.
	public List channelItems;
	// Keyed by paykey; rebuilt by initChannels and emptied again at the end of buildChannelList.
	HashMap channelMap;
	private String[] orderedKeys;
	private boolean finishing;
	// Set by onPayResult; finish reads it to decide whether the payment must be cancelled.
	private boolean resultSent = false;
	
	// Registers every channel, then walks orderedKeys in order and keeps the keys that were
	// registered, so orderedKeys decides both the order and the selection. For example {"mo9",
	// "foo", "alipay"} gives [mo9, alipay], and a key listed twice adds the same map twice.
	public static void buildChannelList(PaymentListActivity activity) {
		activity.initChannels();
		activity.channelItems = new ArrayList();
		
		if (activity.channelMap != null) {
			for (String paykey : activity.orderedKeys) {
				HashMap channel = (HashMap) activity.channelMap.get(paykey);
				if (channel != null) {
					activity.channelItems.add(channel);
				}
			}
		}
		
		// The items list still holds the channel maps after the lookup map is emptied.
		activity.channelMap.clear();
	}
	
	public static void launchActivity(PaymentListActivity activity, Class activityClass) {
		activity.openActivity(activityClass);
	}

	// Divides price by 100 and rounds to two places with mode 4 (half-up), so 1999 becomes 19.99,
	// then starts an Alipay payment for the given trade number; its result goes to a
	// PaymentListResultListener tied to this activity.
	public static void submitPayment(PaymentListActivity activity, String outTradeNo) {
		PayInfo alipayInfo = new PayInfo();

		// The unboxing cast throws if price is missing or is not an Integer.
		int price = (Integer) activity.payVo.params.get("price");
		float amount = new BigDecimal(price * 0.01).setScale(2, 4)
				.floatValue();

		alipayInfo.amount = amount;
		alipayInfo.body = (String) activity.payVo.params.get("body");
		alipayInfo.subject = (String) activity.payVo.params.get("subject");
		alipayInfo.outTradeNo = outTradeNo;

		new AlipayTask(activity, alipayInfo, new PaymentListResultListener(activity))
				.startPay();
	}
	
	public static void setChannelOrder(PaymentListActivity activity, String[] channelOrder) {
		activity.orderedKeys = channelOrder;
	}
	
	public static boolean isFinishingFlag(PaymentListActivity activity) {
		return activity.finishing;
	}

	public static boolean isLoading(PaymentListActivity activity) {
		return activity.pending;
	}
	
	public int getLayoutId() {
		return R.layout.channel_list;
	}

	protected String getCategory() {
		return "game";
	}

	// Stores the resolved name and description strings, the raw icon resource id and the key in
	// one map; adding the same key again replaces the earlier entry, and a title of 0 adds no
	// title.
	protected final void addChannel(int name, int icon, int desc, String key,
			int title) {
		HashMap channel = new HashMap();
		channel.put("name", getString(name));
		channel.put("image", icon);
		channel.put("desc", getString(desc));
		channel.put("paykey", key);

		channelMap.put(key, channel);

		if (title != 0) {
			channelTitles.put(key, getString(title));
		}
	}

	// If the package is not installed, the stack trace is printed and the image keeps its layout
	// icon.
	protected void loadAppIcon(ImageView image) {
		if (payVo != null && payVo.pkgName != null) {
			try {
				Drawable appicon = this.getPackageManager().getApplicationIcon(payVo.pkgName);
				image.setImageDrawable(appicon);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	protected void showProductName(TextView name) {
		if (payVo != null && payVo.params != null) {
			Object subject= payVo.params.get("subject");
			if (subject != null) {
				name.setText(subject.toString());
			}
		}
	}

	protected void onUnsupportedChannel(String paykey) {
		this.showProgress(false);
	}

	public void openCashDesk(HashMap info) {
		openActivity(CashDeskActivity.class, info);
	}
	
	// Resolves the message resource to text and reports it through onPayResult.
	protected final void reportError(boolean finish, int code, int resId) {
		String msg = getString(resId);
		onPayResult(finish, code, msg);
	}

	@Override
	protected final boolean checkParams(HashMap params) {
		if (params != null) {
			String[] props = { "subject", "body", "price", "app_key",
					"app_trade_no", "server", "server_name","userToken","username" };
			for (String prop : props) {
				if (params.get(prop) == null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	// Marking the result as sent before finish() runs stops finish from also cancelling the
	// payment.
	public final void onPayResult(boolean finish, int errorCode, String msg) {
		setPayResult(finish, errorCode, msg);
		resultSent = true;
		
		if (finish) {
			finish();
		}
	}
	 
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void finish() {
		finishing = true;
		showProgress(false);
		
		if (!resultSent) {
			cancelPay();
		}
		super.finish();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = this.getLayoutId();
		// A layout id of 0 or less skips both setContentView and initViews.
		if (layoutId > 0) {
			setContentView(layoutId);
			initViews();			
		}
	}
	
	public void initViews() {
		loadAppIcon((ImageView) findViewById(R.id.app_icon));

		showProductName((TextView) this.findViewById(R.id.product_name));
		
		TextView priceText = (TextView) this.findViewById(R.id.product_price);
		if (payVo != null && payVo.params != null) {
			Object price = payVo.params.get("price");
			if (price != null) {
				int pr = (Integer) price;
				
				// Whole amounts use integer division, so 500 shows "5"; others are rounded half-up
				// to two places and printed as a double, so 1250 shows "12.5".
				if (pr % 100 > 0){
					double prices = new BigDecimal(pr * 0.01).setScale(2, 4).doubleValue();
					priceText.setText(""+prices);
				}else{
					priceText.setText(""+pr/100);
				}
			 }
		}

		View feedbackBtn = this.findViewById(R.id.feedback_btn);
		if (feedbackBtn != null) {
			feedbackBtn.setOnClickListener(new PaymentListClickListener(this));
		}
		
		// Progress is shown before the channel request starts on its own thread.
		showProgress(true);

		// load pay keys
		PayKeyRequest payKeyRequest = new PayKeyRequest(getCategory());
		PaymentListCallback callback = new PaymentListCallback(PaymentListActivity.this);
		new RequestThread(callback, payKeyRequest).start();
	}

	public void openFeedback() {
		openActivity(FeedbackActivity.class);
	}
	
	protected void openShenZhouFu() {
		openActivity(ShenZhouFuActivity.class);
	}
	
// Registers ten channels, one for each supported key; the order of these calls does not affect the
// list, since buildChannelList orders by orderedKeys.
public void initChannels() {
		
		channelMap = new HashMap();
		channelTitles = new HashMap();
		
		this.addChannel(R.string.channel_name_ndoo,  //平台币账户
				R.drawable.channel_icon_ndoo, 
				R.string.channel_desc_ndoo,
				"nyuanpay",  //在线充值接口标识
				0);

		this.addChannel(R.string.channel_name_alipay,  //支付宝充值
						R.drawable.channel_icon_alipay, 
						R.string.channel_desc_alipay,
						"alipay",  //在线充值接口标识
						0);
		
		this.addChannel(R.string.channel_name_bank_card_pay,  //支付宝充值
				R.drawable.channel_icon_bank_card_pay, 
				R.string.channel_desc_bank_card_pay,
				"alipay_debit",  //在线充值接口标识
				R.string.channel_title_bank_card_pay);
		
		
		this.addChannel(R.string.channel_name_bankpay,  //支付宝充值信用卡支付
				R.drawable.channel_icon_bankpay, 
				R.string.channel_desc_bankpay,
				"alipay_credit",  //在线充值接口标识
				R.string.channel_title_bankpay);
		
		this.addChannel(R.string.channel_name_cardpay,  //神州付充值
				R.drawable.channel_icon_cardpay, 
				R.string.channel_desc_cardpay,
				"shenzhoufu",  //在线充值接口标识
				R.string.channel_title_cardpay);

		this.addChannel(R.string.channel_name_alipay_web,  //支付宝网页充值
				R.drawable.channel_icon_alipay_web, 
				R.string.channel_desc_alipay_web,
				"alipay_wap",  //在线充值接口标识
				R.string.channel_title_alipay_web);
		
		this.addChannel(R.string.channel_name_tenpay,  //财付通充值
				R.drawable.channel_icon_tenpay, 
				R.string.channel_desc_tenpay,
				"tencent",  //在线充值接口标识
				R.string.channel_title_tenpay);

		this.addChannel(R.string.channel_name_yeepay,  //易宝充值
				R.drawable.channel_icon_yeepay, 
				R.string.channel_desc_yeepay,
				"yeepay",  //在线充值接口标识
				R.string.channel_title_yeepay);

		this.addChannel(R.string.channel_name_mo9,  //摩9充值
				R.drawable.channel_icon_mo9, 
				R.string.channel_desc_mo9,
				"mo9",  //在线充值接口标识
				R.string.channel_title_mo9);
		
		this.addChannel(R.string.channel_name_shengpay,  //盛付通
				R.drawable.channel_icon_shengpay, 
				R.string.channel_desc_shengpay,
				"shengpay",  //在线充值接口标识
				R.string.channel_title_shengpay);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		 
		// Clicks while a request is pending only show a toast and change nothing.
		if(this.isLoading()){
			UserSessionHelper.showToast(PaymentListActivity.this, R.string.channel_click_slowly);
			return;
		}
		
		showProgress(true);
		try {
			Object params = payVo.params;
			if (params != null && channelItems != null) {
				// A position outside the list falls through to the parameter error below.
				if (position >= 0 && position < channelItems.size()) {

					String paykey = (String) ((HashMap) channelItems.get(position))
							.get("paykey");
					if (payChannelKeys.contains(paykey)) {
						if ("shenzhoufu".equals(paykey)) {
							showProgress(false);
							openShenZhouFu();
							return;
						} else if ("nyuanpay".equals(paykey)){//平台账户
							final String userToken = (String)((HashMap) params).get("userToken");
							final int price = (Integer) (((HashMap) params)).get("price");	
							
							SavedAccount acc = AccountDao.getFirstByPkg(payVo.pkgName);
							// The platform account path needs a saved account for this package
							// whose token equals the request's userToken; otherwise the user is
							// asked to log in again.
							if(acc==null || acc.token==null || !acc.token.equals(userToken)){
								UserSessionHelper.showToastCentered(PaymentListActivity.this, R.string.nb_pay_relogin_notice);
								showProgress(false);
								return;
							}
							
							NyuanUserRequest nyuanUserRequest = new NyuanUserRequest(userToken);
							// The price is handed to the callback together with the user request.
							PaymentRouteCallback callback = new PaymentRouteCallback(PaymentListActivity.this,price);
							new RequestThread(callback, nyuanUserRequest).start();
							return;
						}

						final String pkg = payVo.pkgName;
						// The remaining keys share one order built from the params, the key, and
						// the app's version and package.
						final PayRequest order = buildDefaultOrder((HashMap) params, paykey, payVo.pkgVersion,pkg);
						final PaymentListPayCallback callback = new PaymentListPayCallback(PaymentListActivity.this);
						new RequestThread(callback, order).start();
					} else {
						this.onUnsupportedChannel(paykey);
					}
					// Every handled position returns here, so the error below runs only for null
					// params or items, a bad position, or a thrown exception.
					return;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Code -5 is reported without finishing, then finish closes the screen; resultSent is
		// already set, so no cancel follows.
		reportError(false, -5, R.string.payment_param_error);
		finish();
	}
	 
}
