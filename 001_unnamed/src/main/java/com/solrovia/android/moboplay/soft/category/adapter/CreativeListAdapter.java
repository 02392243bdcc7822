package com.solrovia.android.moboplay.soft.category.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.common.list.PagedAppList;

import java.util.ArrayList;

/**
 * The apps of a creative list, with or without their stars, read twelve a page. A tap on a row
 * goes to the listener.
 */
public class CreativeListAdapter extends AppListAdapter {

	public interface ItemListener {
		void onItemClick(AppBean app);
	}

	private final boolean showStar;
	private final PagedAppList pages;
	private ItemListener listener;

	public CreativeListAdapter(Activity activity, ListView listView, String url, boolean showStar) {
		super(activity, new ArrayList());
		this.showStar = showStar;
		pages = new PagedAppList(listView, url, 12, list, this);
	}

	public void setListener(ItemListener listener) {
		this.listener = listener;
	}

	public void load(PagedAppList.Listener loadListener) {
		pages.load(loadListener);
	}

	@Override
	protected void bind(View view, final AppBean app) {
		super.bind(view, app);
		RatingBar star = (RatingBar) view.findViewById(R.id.app_star);
		if (star != null) {
			star.setVisibility(showStar ? View.VISIBLE : View.GONE);
			star.setRating(app.star);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(app);
				} else {
					openDetail(context, app);
				}
			}
		});
	}

	@Override
	public void release() {
		pages.release();
		super.release();
	}
}
