/*
 * View for a download bar. On construction it takes the app-wide DownloadHost from
 * ElrariaMarketApp, gets its DownloadManager through getNotifier, and makes the whole bar
 * clickable through a DownloadBarClickListener that receives this view. After inflation it looks
 * up its download button and state text among its children.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

import unnamed.DownloadManager;
import unnamed.DownloadHost;
import unnamed.DownloadBarData;
import unnamed.DownloadBarClickListener;

public class DownloadBarLayout extends LinearLayout {

	private DownloadManager downloadManager;
	private DownloadHost downloadSession;
	private TextView stateText;
	private ImageView downloadButton;

	public DownloadBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DownloadBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public static DownloadBarData getStub() {
		return null;
	}

	private void init() {
		// ElrariaMarketApp.getInstance must already be usable when this view is built, and the
		// host has to be fetched before getNotifier can be read from it.
		downloadSession = ElrariaMarketApp.getInstance().getAppManagerBase();
		downloadManager = downloadSession.getNotifier();
		setOnClickListener(new DownloadBarClickListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		downloadButton = (ImageView) findViewById(R.id.btn_apk_download);
		stateText = (TextView) findViewById(R.id.text_state);
	}

}
