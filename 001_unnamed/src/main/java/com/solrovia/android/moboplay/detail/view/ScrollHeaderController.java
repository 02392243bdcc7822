package com.solrovia.android.moboplay.detail.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.detail.bean.AppDetail;
import com.solrovia.android.moboplay.detail.model.DetailModel;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.text.StringUtil;

import java.util.List;

/**
 * The detail page's head: icon, name, version, size and downloads, and the screenshots in a
 * pager with a dot indicator.
 */
public class ScrollHeaderController {

	private Activity activity;
	private DetailModel model;
	private View view;
	private ViewPager pager;
	private LinearLayout indicator;

	public ScrollHeaderController(Activity activity, DetailModel model, View view) {
		this.activity = activity;
		this.model = model;
		this.view = view;
		pager = (ViewPager) view.findViewById(R.id.screenshot_pager);
		indicator = (LinearLayout) view.findViewById(R.id.screenshot_indicator);
	}

	public void bindData() {
		AppDetail detail = model.getDetail();
		if (detail == null) {
			return;
		}
		ImageLoader.displayImage((ImageView) view.findViewById(R.id.app_icon), detail.iconUrl, R.drawable.default_img);
		((TextView) view.findViewById(R.id.app_name)).setText(detail.name);
		((TextView) view.findViewById(R.id.app_info)).setText(activity.getString(R.string.detail_app_info,
				detail.versionName, StringUtil.formatSize(detail.size), detail.downloadCount));
		final List<String> shots = detail.screenshots;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return shots.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.displayImage(image, shots.get(position), R.drawable.default_img);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.removeAllViews();
		for (int i = 0; i < shots.size(); i++) {
			View dot = new View(activity);
			dot.setBackgroundResource(R.drawable.mobo_indicator_dot);
			dot.setSelected(i == 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(12, 12);
			lp.setMargins(4, 0, 4, 0);
			indicator.addView(dot, lp);
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < indicator.getChildCount(); i++) {
					indicator.getChildAt(i).setSelected(i == position);
				}
			}
		});
	}

	/**
	 * The view the scroll view resizes between its collapsed and expanded height.
	 */
	public View getScreenshotView() {
		return view.findViewById(R.id.screenshot_layout);
	}

	public View getIndicator() {
		return indicator;
	}

	public void release() {
		if (pager != null) {
			pager.setAdapter(null);
		}
		activity = null;
		model = null;
	}
}
