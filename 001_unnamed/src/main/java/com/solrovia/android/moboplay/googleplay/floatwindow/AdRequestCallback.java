package com.solrovia.android.moboplay.googleplay.floatwindow;

import android.view.View;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.callback.ICallbackListener;
import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.soft.recommend.bean.RecommendAdBean;

import java.util.List;

/**
 * The ads came: the first shows (a tap opens it and closes the ad), or the error view.
 */
final class AdRequestCallback implements FloatWindowBusiness.Callback {
	private final FloatWindowAdView view;
	private final ICallbackListener listener;

	AdRequestCallback(FloatWindowAdView view, ICallbackListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onResult(List<RecommendAdBean> ads) {
		view.mList.clear();
		view.mList.addAll(ads);
		show(0);
		view.showContent();
		if (listener != null) {
			listener.onCallback(true);
		}
	}

	/**
	 * Shows the ad at position in the content frame.
	 */
	void show(int position) {
		view.pos = position;
		final RecommendAdBean ad = (RecommendAdBean) view.mList.get(position);
		view.mBean = ad;
		ImageView image = new ImageView(view.getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.displayImage(image, ad.imageUrl, R.drawable.default_img);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ad.app != null) {
					AppListAdapter.openDetail(view.getContext(), ad.app);
				} else {
					UrlHandler.handleUrl(view.getContext(), ad.url, false);
				}
				view.closeAd(false);
			}
		});
		view.content.removeAllViews();
		view.content.addView(image);
	}

	@Override
	public void onFailed() {
		view.showErrorView();
		if (listener != null) {
			listener.onCallback(false);
		}
	}
}
