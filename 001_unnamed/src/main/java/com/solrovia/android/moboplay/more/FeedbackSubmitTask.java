package com.solrovia.android.moboplay.more;

import android.os.AsyncTask;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.widget.WaitingView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the feedback (option, email, info as a form) to the server's feedback address. On
 * success the address is kept for the next time and both feedback screens close.
 */
final class FeedbackSubmitTask extends AsyncTask<String, Void, Boolean> {
	private final UserFeedbackReplyActivity activity;
	private final String body;
	private final String email;

	FeedbackSubmitTask(UserFeedbackReplyActivity activity) {
		this.activity = activity;
		this.email = UserFeedbackReplyActivity.email;
		this.body = activity.buildRequestBody(activity.getIntent().getIntExtra("option", 1), email,
				UserFeedbackReplyActivity.content);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ServerConfig.baseUrl + "/feedback").openConnection();
			try {
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(20000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
				return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		WaitingView.cancelProgress();
		activity.submitting = false;
		if (ok) {
			PreferenceUtil.putString(activity.getApplicationContext(), "FEED_BACK_EMAIL", email);
			activity.onSubmitSuccess(activity.getApplicationContext());
		} else {
			ToastUtil.show(activity.getApplicationContext(), R.string.feedback_submit_failed);
		}
	}
}
