/*
 * Shows a pushed message as a dialog whose buttons depend on the message type. onCreate reads a
 * serialized MessageBean from the "messagebean" extra, logs an event for download-type messages,
 * finds the views, binds the title, text and icon, and attaches listeners to match. Type 3 shows a
 * cancel button, while type 4 shows a download button and a close text. For any other type the
 * buttons keep their layout visibility and get no listeners, except the ok button, which always
 * gets one.
 */
package com.solrovia.android.moboplay.notify;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.bean.DownLoadInfo;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.manager.ActivityManagerUtil;
import com.elraria.nmarket.R;

public class NotifyDialogActivity extends NdAnalyticsActivity{
	private TextView titleView;
	private ImageView iconView;
	private TextView contentView;
	private Button okButton;
	private Button cancelButton;
	private Button downloadButton;
	private TextView closeView;
	Context context;
	MessageBean message;
	/**
	 * Message type values this dialog reacts to; both bindMessage and setListeners compare against
	 * them.
	 */
	private final int downloadType = 4;
	private final int cancelType = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.notify_dialog);
		
		// The message may be null; bindMessage then leaves the layout untouched and only the ok
		// listener is set.
		message = (MessageBean)getIntent().getSerializableExtra("messagebean");
		if(message != null){
			if(message.type == downloadType){
				EventLogger.logEventWithLabel(context, 2009700,
						message.id + "");
			}
		}
		findViews();
		bindMessage();
		setListeners();
	}
	
	private void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		iconView = (ImageView) findViewById(R.id.icon);
		contentView = (TextView) findViewById(R.id.content);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		downloadButton = (Button) findViewById(R.id.download);
		closeView = (TextView) findViewById(R.id.dialog_close);
	}
	private void bindMessage() {
		if(message != null){
			titleView.setText(message.title);
			contentView.setText(message.content);
			ImageLoader.displayImage(iconView, message.iconUrl, R.drawable.icon_gold_big, false, true);
			// Visibility is set only for types 3 and 4; for any other type the views keep what the
			// layout declares.
			if(message.type == cancelType){
				cancelButton.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
				closeView.setVisibility(View.GONE);
			}
			if(message.type == downloadType){
				cancelButton.setVisibility(View.GONE);
				downloadButton.setVisibility(View.VISIBLE);
				closeView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setListeners() {
		okButton.setOnClickListener(new NotifyOkClickListener(this));
		if(message != null && message.type == cancelType){
			cancelButton.setOnClickListener(new NotifyCancelClickListener(this));
			}
		if(message != null && message.type == downloadType){
			// For type 4 the download listener gets a DownLoadInfo holding only the message's
			// downloadUrl.
			DownLoadInfo info = new DownLoadInfo();
			if (message != null) {
				info.downloadUrl = message.downloadUrl;
			}
			downloadButton.setOnClickListener(new DownLinkClickListener(this, info));
			closeView.setOnClickListener(new DialogCloseClickListener(this));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog closes as soon as it loses the foreground, and ActivityManagerUtil.release
		// runs both here and again in onDestroy.
		finish();
		ActivityManagerUtil.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManagerUtil.release();
	}
}
