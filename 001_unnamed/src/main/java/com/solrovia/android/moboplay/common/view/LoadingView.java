package com.solrovia.android.moboplay.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraria.nmarket.R;

/**
 * The view a list shows while its data loads, or when there is none: a spinner with a line of
 * text, or the empty message alone (a click on it can retry).
 */
public class LoadingView {

	private Context context;
	private LinearLayout root;
	private ProgressBar progress;
	private TextView text;

	public LoadingView(Context context) {
		this.context = context;
	}

	public View getView() {
		if (root == null) {
			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setGravity(Gravity.CENTER);
			root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			progress = new ProgressBar(context);
			root.addView(progress);
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			root.addView(text);
			showLoading();
		}
		return root;
	}

	public void showLoading() {
		getView();
		progress.setVisibility(View.VISIBLE);
		text.setText(R.string.please_waiting);
		root.setOnClickListener(null);
		root.setClickable(false);
	}

	public void showEmpty() {
		showEmpty(context.getString(R.string.mobo_no_data), null);
	}

	/**
	 * Shows the message instead of the spinner; retryListener, if not null, gets the clicks.
	 */
	public void showEmpty(String message, View.OnClickListener retryListener) {
		getView();
		progress.setVisibility(View.GONE);
		text.setText(message);
		root.setOnClickListener(retryListener);
		root.setClickable(retryListener != null);
	}

	/**
	 * Shows that loading failed; a click on the view calls retry.
	 */
	public void setRetryCallback(View.OnClickListener retry) {
		showEmpty(context.getString(R.string.mobo_load_failed), retry);
	}

	public void release() {
		if (root != null && root.getParent() instanceof ViewGroup) {
			((ViewGroup) root.getParent()).removeView(root);
		}
		root = null;
		progress = null;
		text = null;
		context = null;
	}
}
