/*
 * Base for the payment screens, which pass one shared state object between each other. onCreate
 * reads the pay result object, the callback key and the opener stack from the intent. openActivity
 * and goBack move between screens by passing that state on and finishing the current one. Both set
 * redirecting first, so the overridden finish skips the callback. A finish that is not a redirect
 * takes the registered callback out of UserSessionHelper.callbackRegistry and hands it the pay
 * result object, so the result is delivered once per key. buildOrder turns the order parameter map
 * plus the channel id into a PayRequest.
 */
package com.teltenor.pay.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltenor.pay.NduoPayApp;
import com.teltenor.pay.aidl.INduoPayCallback;
import com.teltenor.pay.aidl.NduoPayVo;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AssetProperties;
import unnamed.ErrorHideWatcher;
import unnamed.PayRequest;
import unnamed.PrefsWrapper;
import unnamed.BlockingRequest;
import unnamed.UserSessionHelper;

public class BaseActivity extends AccountAuthenticatorActivity {
	/**
	 * 回调的常量标识
	 */
	public String callbackKey;
	public NduoPayVo payVo;
	/**
	 * 错误信息<br>
	 */
	public TextView messageView;
	private ErrorHideWatcher textWatcher;
	/**
	 * 记录上级<br>
	 */
	public ArrayList openerStack;
	/**
	 * 重定向<br>
	 * 记录是否重定向跳页面
	 */
	public boolean redirecting;

	/**
	 * Prefers the cached preference value. On a miss it reads channel_id from the asset properties
	 * and caches it for later calls.
	 */
	private static String getChannelId()
	{
		String channelId;
		try
		{
			NduoPayApp.getPayHelper();
			PrefsWrapper prefs = NduoPayApp.getStorage();
			channelId = prefs.getString("channel_id", null);
			if (channelId == null)
			{
				channelId = AssetProperties
						.getInstance(NduoPayApp.getContext())
						.getAssetProperty("channel_id");
				prefs.putString("channel_id", channelId);
				return channelId;
			}
		}catch(Exception e){
			// Any failure, including storage being null before init, yields a null channel id
			// rather than an exception.
			channelId=null;
		}
		return channelId;
	}

	protected static PayRequest buildDefaultOrder(HashMap orderParams, String payChannel, int gameVersionCode, String game_pkg_name)
	{
		// Fills sub-channel 0 and empty strings for the four reserved fields.
		return buildOrder(orderParams, payChannel, gameVersionCode, game_pkg_name, 0, "", "", "", "");

	}

	/**
	 * The map must hold price and server as Integer and the other keys as String. A missing price
	 * or server key fails on unboxing; a wrong type fails on the cast.
	 */
	public static PayRequest buildOrder(HashMap orderParams, String payChannel,
									   int game_version_code, String game_pkg_name, int subChannel , String resv1, String resv2, String resv3, String resv4)
	{
		String subject = (String)orderParams.get("subject");
		String body = (String)orderParams.get("body");
		int price = ((Integer)orderParams.get("price")).intValue();
		String app_trade_no = (String)orderParams.get("app_trade_no");
		int server_id = ((Integer)orderParams.get("server")).intValue();
		String server_name = (String)orderParams.get("server_name");
		String app_key = (String)orderParams.get("app_key");
		String userToken = (String)orderParams.get("userToken");
		String username = (String)orderParams.get("username");
		String channelId=getChannelId();

        return new PayRequest(userToken, username, game_version_code, game_pkg_name, app_key, server_id,
                server_name, app_trade_no, price, subject, body, payChannel, subChannel, resv1, resv2, resv3, resv4, channelId);
	}

	/**
	 * 容器铺满屏幕宽度，隐藏标题<br>
	 */
	protected final void setupContainer() {
		// Width comes from NduoPayApp.displayMetrics, so init must have run first. When the
		// container has no parent, the container itself gets the white background.
		View content = findViewById(R.id.container);
		if (content != null) {
			content.getLayoutParams().width = NduoPayApp.displayMetrics.widthPixels;
			View wrap = (View) content.getParent();
			if (wrap == null) {
				wrap = content;
			}
			wrap.setBackgroundColor(Color.WHITE);
		}
		View title = findViewById(R.id.title);
		if (title != null) {
			title.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定消息展示区域和输入框<br>
	 */
	protected final void bindMessageView(TextView textview, EditText edittext) {
		// The message view starts invisible, and the watcher attached to the input field is tied
		// to it. A null text view leaves no watcher, so nothing is attached to the field.
		messageView = textview;
		if (messageView != null) {
			textWatcher = new ErrorHideWatcher(messageView);
		}
		if (messageView != null) {
			messageView.setVisibility(View.INVISIBLE);
		}
		if (edittext != null && edittext != null && textWatcher != null) {
			edittext.addTextChangedListener(textWatcher);
		}
	}

	/**
	 * Goes through the two-argument form with no extras.
	 */
	protected final void openActivity(java.lang.Class activityClass) {
		openActivity(activityClass, null);
	}

	protected final void openActivity(java.lang.Class activityClass, HashMap extras) {
		// Set before finishing so finish() does not hand the result to the callback while the flow
		// moves on.
		redirecting = true;
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("nduopay_vo", payVo);
		intent.putExtra("nduopay_callback_key", callbackKey);
		// Pushes this screen's class name so the target's goBack can return here.
		openerStack.add(getClass().getName());
		intent.putExtra("opener", openerStack);
		if (extras != null) {
			for (Iterator iterator = extras.keySet().iterator(); iterator
					.hasNext();) {
				String key = (String) iterator.next();
				// Every value in extras is cast to String, so a non-String value throws
				// ClassCastException.
				intent.putExtra(key, (String) extras.get(key));
			}

		}
		startActivity(intent);
		// This screen is replaced rather than stacked, and the opener list carries the way back.
		finish();
	}

	/**
	 * 設置业务执行结果和相关的参数信息<br>
	 */
	public final void setPayResult(boolean success, int nduostatuscode,
			String errmsg) {
		// Does nothing without a pay result object, which onCreate prevents by creating an empty
		// one.
		if (payVo != null) {
			payVo.success = success;
		}
		if (payVo != null) {
			payVo.status = nduostatuscode;
		}
		if (payVo != null) {
			payVo.message = errmsg;
		}
	}

	protected final void showMessage(int id) {
		if (messageView != null) {
			messageView.setText(id);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	protected final void setupContainerPadding() {
		View view = findViewById(R.id.container);
		if (view != null) {
			// Six density-independent pixels: a density of 2.0 gives 12 px on each side, and 1.5
			// gives 9 px.
			int padding = (int) (6F * NduoPayApp.displayMetrics.density);
			view.setPadding(padding, padding, padding, padding);
		}
	}

	protected final void cancelLogin() {
		// Status -3 marks a user cancel, with the login or pay message.
		setPayResult(false, -3,
				getString(R.string.nduo_notice_user_login_canceled));
	}

	protected final void cancelPay() {
		setPayResult(false, -3,
				getString(R.string.nduo_notice_user_pay_canceled));
	}

	/**
	 * With no opener recorded it simply finishes, which delivers the result to the callback.
	 */
	public void goBack() {
		if (openerStack == null || openerStack.isEmpty()) {
			finish();
			return;
		}
		Class openerClass = null;
		for (; openerClass == null && !openerStack.isEmpty();) {
			// Pops from the end, so the most recent opener is tried first. Names that fail to load
			// are dropped, and the loop tries the next older one.
			String className = (String) openerStack.remove(-1 + openerStack.size());
			try {
				openerClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (openerClass == null) {
			finish();
			return;
		} else {
			// The popped name is already gone, so the reopened screen gets the shorter stack.
			// Pushing it again is left to that screen's openActivity.
			redirecting = true;
			Intent intent = new Intent(this, openerClass);
			intent.putExtra("nduopay_vo", payVo);
			intent.putExtra("nduopay_callback_key", callbackKey);
			intent.putExtra("opener", openerStack);
			startActivity(intent);
			finish();
			return;
		}
	}

	/**
	 * 各种finish()的调用都会走这里<br>
	 */
	@Override
	public void finish() {
		// Skipped when redirecting or when no callback key arrived. remove means a second finish
		// with the same key finds no callback.
		if (!redirecting && callbackKey != null) {
			String callbackKey = this.callbackKey;
			INduoPayCallback callback = null;
			if (UserSessionHelper.callbackRegistry != null) {
				callback = (INduoPayCallback) UserSessionHelper.callbackRegistry.remove(callbackKey);
			}

			if (callback != null) {
				try {
					callback.onCallback(payVo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		super.finish();
	}

	/**
	 * 初始化入口数据<br>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing pay result object or opener stack is replaced with an empty one, so later code
		// can use both without null checks.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		callbackKey = intent.getStringExtra("nduopay_callback_key");
		payVo = (NduoPayVo) intent.getParcelableExtra("nduopay_vo");
		if (payVo == null) {
			payVo = new NduoPayVo();
		}
		openerStack = (ArrayList) intent.getSerializableExtra("opener");
		if (openerStack == null) {
			openerStack = new ArrayList();
		}
		// Called here too, so the static helpers work even when another Application class is
		// running.
		NduoPayApp.init(getApplication());
	}
}
