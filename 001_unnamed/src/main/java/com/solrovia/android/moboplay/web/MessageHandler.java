package com.solrovia.android.moboplay.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.widget.WaitingView;

/**
 * The page client's messages: a finished page ends the waiting view, a failed one says so.
 */
final class MessageHandler extends Handler {
	private final WebViewActivity activity;

	MessageHandler(WebViewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case JsWebViewClient.MSG_PAGE_FINISHED:
			WaitingView.cancelProgress();
			break;
		case JsWebViewClient.MSG_PAGE_ERROR:
			WaitingView.cancelProgress();
			ToastUtil.show(activity, R.string.cant_connect);
			break;
		default:
			break;
		}
	}
}
