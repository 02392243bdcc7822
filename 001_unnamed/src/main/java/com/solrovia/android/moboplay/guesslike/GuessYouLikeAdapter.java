package com.solrovia.android.moboplay.guesslike;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.common.list.PagedAppList;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;
import com.solrovia.newmarket.api.RequestBuilder;

import java.util.ArrayList;

/**
 * The guess-you-like apps, read from the request's address twenty a page, with a loading view
 * in the frame until the first page is there; the divider shows with the list. A pull reads the
 * list again.
 */
final class GuessYouLikeAdapter extends AppListAdapter implements PagedAppList.Listener,
		PullToRefreshListView.RefreshListener {
	private final PullToRefreshListView listView;
	private final FrameLayout frame;
	private final View divider;
	private final LoadingView loadingView;
	private final PagedAppList pages;

	GuessYouLikeAdapter(Context context, PullToRefreshListView listView, RequestBuilder request, FrameLayout frame,
			View divider) {
		super(context, new ArrayList());
		this.listView = listView;
		this.frame = frame;
		this.divider = divider;
		String url = request.getUrl();
		String body = request.getBody();
		if (body.length() > 0) {
			url += (url.indexOf('?') >= 0 ? "&" : "?") + body;
		}
		pages = new PagedAppList(listView, url, 20, list, this);
		listView.setListener(this);
		loadingView = new LoadingView(context);
		frame.addView(loadingView.getView());
		divider.setVisibility(View.GONE);
		pages.load(this);
	}

	@Override
	public void onRefresh() {
		pages.load(this);
	}

	@Override
	public void onLoaded(boolean success, int count) {
		listView.onLoadingComplete();
		if (!success && list.isEmpty()) {
			loadingView.setRetryCallback(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingView.showLoading();
					pages.load(GuessYouLikeAdapter.this);
				}
			});
		} else if (list.isEmpty()) {
			loadingView.showEmpty();
		} else {
			frame.removeView(loadingView.getView());
			divider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void release() {
		pages.release();
		super.release();
	}
}
