/*
 * Entry screen for file sharing: it sets up shared static state in FileShareState, picks and
 * stores the name this device shows to peers, and routes taps to the send, receive, rename and
 * invite screens. onCreate builds FileShareState.dialogBuilder and onDestroy clears it, so that
 * builder exists only while this activity lives. The device name is read from preferences, or
 * derived once and saved, and then shown in the header. The rename dialog edits the name through
 * RenameClickListener. Touch handling only swaps the pressed and released look of the send and
 * receive panels and leaves the action itself to onClick.
 */
package com.solrovia.android.moboplay.fileshare;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.fileshare.receiver.ReceiverActivity;
import com.solrovia.android.moboplay.fileshare.sender.SenderActivity;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.elraria.nmarket.R;

import java.util.Random;
import java.util.regex.Pattern;

public class FileShareActivity extends NdAnalyticsActivity implements
		OnClickListener, OnTouchListener {

	TextView userNameTextView;

	TextView inviteInstallView;

	/**
	 * Request codes passed to startActivityForResult for the send and receive screens;
	 * onActivityResult only forwards to the superclass, so no result is inspected here.
	 */
	private final int senderRequestCode = 11;

	private final int receiverRequestCode = 12;

	/**
	 * The static builder in FileShareState is set here with this activity as its context and
	 * nulled in onDestroy, so any reader after this screen is destroyed gets null.
	 */
	private void initSharedState() {
		FileShareState.dialogBuilder = new DialogBuilder(this);
	}

	private void clearSharedState() {
		FileShareState.dialogBuilder = null;
	}

	/**
	 * Returns true when the trimmed text contains any of backslash, slash, colon, asterisk,
	 * question mark, double quote, angle brackets or pipe; null returns false. The flag 2 is
	 * Pattern.CASE_INSENSITIVE, which does not change matching for these symbols. For example,
	 * "my/phone" gives true and "my phone" gives false.
	 */
	public boolean hasIllegalChars(String s) {
		boolean flag = false;
		if (s != null) {
			s = s.trim();
			Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|]", 2);
			flag = pattern.matcher(s).find();
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		switch (viewid) {
		case R.id.senderLayout:
			// 打开发送界面
			EventLogger.logEvent(this, 2008900);
			// The sender and receiver screens are started for a result with distinct request codes
			// so the two can be told apart.
			Intent i = new Intent(FileShareActivity.this, SenderActivity.class);
			startActivityForResult(i, senderRequestCode);
			break;
		case R.id.receiverLayout:
			// 打开接收界面
			EventLogger.logEvent(this, 2008901);
			Intent i1 = new Intent(FileShareActivity.this, ReceiverActivity.class);
			startActivityForResult(i1, receiverRequestCode);
			break;
		case R.id.userNameLayout:
			// 改名,编辑手机名称
			View view = LayoutInflater.from(this).inflate(
					R.layout.fileshare_set_phone_name_dialog, null);
			final EditText mEditText = (EditText) view
					.findViewById(R.id.phoneName);
			final Button mOkButton = (Button) view.findViewById(R.id.okButton);
			final Button mCancelButton = (Button) view
					.findViewById(R.id.cancleButton);
			mOkButton.setText(getResources().getString(R.string.common_confirm));
			mCancelButton.setText(getResources().getString(R.string.common_cancel));
			
			final Dialog mDialog = new com.solrovia.android.moboplay.activity.customdialog.DialogBuilder(
					FileShareActivity.this).setTitle(
					getResources().getString(R.string.fileshare_my_device_title))
					.setView(view).create();
			// Both buttons' handlers receive the same Dialog instance, and the confirm handler
			// also gets the EditText holding the typed name.
			mOkButton.setOnClickListener(new RenameClickListener(
					FileShareActivity.this, mEditText, mDialog));

			mCancelButton.setOnClickListener(new CancelClickListener(
					FileShareActivity.this, mDialog));
			// The current name is shown as a hint rather than as text, so the field starts empty.
			mEditText.setHint(FileShareState.phoneName);
			mDialog.show();
			break;

		case R.id.inviteInstallButton:
			// 邀请安装
			EventLogger.logEvent(this, 2008915);
			Intent inviteIntent = new Intent(FileShareActivity.this,
					InviteInstallActivity.class);
			startActivity(inviteIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_share_layout);
		initSharedState();
		FileShareState.initState();
		TitleBar.setTitle(FileShareActivity.this,
				R.string.slide_file_share);
		TitleBar.setRightButton(FileShareActivity.this,
				R.string.fileshare_received, new ReceivedCallback(this));

		// 设置名称,获取手机默认的名称
		userNameTextView = (TextView) findViewById(R.id.userNameTextView);
		inviteInstallView = (TextView) findViewById(R.id.inviteInstallButton);
		// A saved preference wins. Otherwise Build.MODEL is used, and if that is empty the name is
		// "_" plus a number from 10 to 19 (nextInt(10) gives 0 to 9, plus 10), for example "_14".
		// Whatever is derived is saved, so later launches reuse it instead of choosing a new one.
		String savedName=PreferenceUtil.getString(this, "fileshare_phone_name");
		if(!TextUtils.isEmpty(savedName)){
			FileShareState.phoneName=savedName;
		} else {
			if(!TextUtils.isEmpty(android.os.Build.MODEL)){
				FileShareState.phoneName = ""+android.os.Build.MODEL;
			}else{
				int randInt = new Random().nextInt(10) + 10;
				FileShareState.phoneName = "_" + randInt;
			}
			PreferenceUtil.putString(FileShareActivity.this,
					"fileshare_phone_name", FileShareState.phoneName);
		}
		// The header is the label resource followed directly by the name, with no separator added
		// here.
		userNameTextView.setText(getResources().getString(
				R.string.fileshare_my_device)
				+ FileShareState.phoneName);

		View userNameLayout = findViewById(R.id.userNameLayout);
		userNameLayout.setOnClickListener(this);

		inviteInstallView.setOnClickListener(this);
		// 绑定onClick事件
		View senderLayout = findViewById(R.id.senderLayout);
		View receiverLayout = findViewById(R.id.receiverLayout);
		senderLayout.setOnClickListener(this);
		receiverLayout.setOnClickListener(this);
		// Both panels get click and touch listeners, and onTouch returns false so the same gesture
		// still reaches onClick.
		senderLayout.setOnTouchListener(this);
		receiverLayout.setOnTouchListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearSharedState();
	}

	/**
	 * ACTION_DOWN applies the pressed look and ACTION_UP the released look to the touched panel
	 * and its own text and icon; other actions leave the visuals unchanged. Returning false does
	 * not consume the event, so the click still fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.senderLayout:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.fileshare_send_bt_down_bg);
				TextView tv = (TextView) findViewById(R.id.sendTextView);
				tv.setTextColor(getResources().getColor(
						R.color.fileshare_bt_down_text));
				View sendIcon = findViewById(R.id.sendIcon);
				sendIcon.setBackgroundResource(R.drawable.send_icon_down_bg);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.fileshare_send_bt_up_bg);
				TextView tv = (TextView) findViewById(R.id.sendTextView);
				tv.setTextColor(getResources().getColor(
						R.color.fileshare_bt_up_text));
				View sendIcon = findViewById(R.id.sendIcon);
				sendIcon.setBackgroundResource(R.drawable.send_icon_up_bg);
			}
			break;
		case R.id.receiverLayout:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(R.drawable.fileshare_send_bt_down_bg);
				TextView tv = (TextView) findViewById(R.id.receiveTextView);
				tv.setTextColor(getResources().getColor(
						R.color.fileshare_bt_down_text));
				View receiveIcon = findViewById(R.id.receiveIcon);
				receiveIcon.setBackgroundResource(R.drawable.receive_icon_down_bg);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundResource(R.drawable.fileshare_send_bt_up_bg);
				TextView tv = (TextView) findViewById(R.id.receiveTextView);
				tv.setTextColor(getResources().getColor(
						R.color.fileshare_bt_up_text));
				View receiveIcon = findViewById(R.id.receiveIcon);
				receiveIcon.setBackgroundResource(R.drawable.receive_icon_up_bg);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
