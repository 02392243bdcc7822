package com.solrovia.android.moboplay.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * The page in front of the main screen: on the first run the user agreement with its agree and
 * exit buttons, on later runs (after load) a short start page.
 */
class AgreementPage {

	/**
	 * Told when the page has done its part: agreed is false only when the user declined.
	 */
	interface Callback {
		void onFinished(AgreementPage page, boolean agreed);
	}

	/** How long the start page shows, in milliseconds. */
	private static final long START_PAGE_TIME = 1000L;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View view;
	private Callback callback;

	AgreementPage(Context context) {
		this.context = context;
	}

	void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * The start page, which finishes by itself.
	 */
	void load() {
		view = View.inflate(context, R.layout.main_loading_page, null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish(true);
			}
		}, START_PAGE_TIME);
	}

	/**
	 * The agreement page, built on first use.
	 */
	View getView() {
		if (view == null) {
			view = View.inflate(context, R.layout.main_agreement_page, null);
			view.findViewById(R.id.agreement_agree).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferenceUtil.putBoolean(context, "LOADING_PANDASPACE_AGREEMENT", true);
					finish(true);
				}
			});
			view.findViewById(R.id.agreement_exit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish(false);
				}
			});
		}
		return view;
	}

	/**
	 * Takes the page off the screen and tells the callback.
	 */
	void finish(boolean agreed) {
		handler.removeCallbacksAndMessages(null);
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (callback != null) {
			callback.onFinished(this, agreed);
		}
	}
}
