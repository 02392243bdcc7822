package com.solrovia.android.moboplay.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.adapter.DetailTabPagerAdapter;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.detail.bean.AppDetail;
import com.solrovia.android.moboplay.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's three tabs: the description (with the developer's other apps), the
 * comments read from the detail's comment address, and the related apps (with all of them on
 * MoreRecommendActivity).
 */
final class FragmentTabAdapter extends DetailTabPagerAdapter {
	private final DetailActivity activity;
	private final Context context;
	private AppListAdapter relatedAdapter;

	FragmentTabAdapter(DetailActivity activity, Context context, FragmentManager fragmentManager) {
		super(3);
		this.activity = activity;
		this.context = context;
	}

	private AppDetail detail() {
		return activity.model == null ? new AppDetail() : activity.model.getDetail();
	}

	@Override
	protected View createTab(int position) {
		switch (position) {
		case 0:
			return createIntroTab();
		case 1:
			return createCommentTab();
		default:
			return createRelatedTab();
		}
	}

	private View createIntroTab() {
		final AppDetail d = detail();
		View v = View.inflate(context, R.layout.detail_tab_intro, null);
		((TextView) v.findViewById(R.id.detail_description)).setText(d.description);
		((TextView) v.findViewById(R.id.detail_meta)).setText(context.getString(R.string.detail_meta, d.updateTime,
				d.developer));
		View developer = v.findViewById(R.id.detail_developer);
		if (d.developerUrl == null) {
			developer.setVisibility(View.GONE);
		} else {
			developer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, DeveloperMoreActivity.class);
					intent.putExtra("TITLE", d.developer);
					intent.putExtra("URL", d.developerUrl);
					context.startActivity(intent);
				}
			});
		}
		return v;
	}

	private View createCommentTab() {
		final FrameLayout frame = new FrameLayout(context);
		final ListView list = new ListView(context);
		list.setCacheColorHint(Color.TRANSPARENT);
		frame.addView(list);
		final LoadingView loading = new LoadingView(context);
		frame.addView(loading.getView());
		final List<JSONObject> comments = new ArrayList<JSONObject>();
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return comments.size();
			}

			@Override
			public Object getItem(int position) {
				return comments.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : View.inflate(context, R.layout.detail_comment_item, null);
				JSONObject c = comments.get(position);
				((TextView) row.findViewById(R.id.comment_user)).setText(c.optString("user"));
				((TextView) row.findViewById(R.id.comment_content)).setText(c.optString("content"));
				((TextView) row.findViewById(R.id.comment_time)).setText(c.optString("time"));
				return row;
			}
		};
		list.setAdapter(adapter);
		String url = detail().commentUrl;
		if (url == null) {
			loading.showEmpty(context.getString(R.string.detail_no_comment), null);
		} else {
			HttpClient.get(url, new HttpClient.Callback() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONArray items = new JSONObject(response).optJSONArray("items");
						for (int i = 0; items != null && i < items.length(); i++) {
							comments.add(items.getJSONObject(i));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					if (comments.isEmpty()) {
						loading.showEmpty(context.getString(R.string.detail_no_comment), null);
					} else {
						frame.removeView(loading.getView());
					}
				}

				@Override
				public void onFailure(Exception error) {
					loading.showEmpty(context.getString(R.string.mobo_load_failed), null);
				}
			});
		}
		return frame;
	}

	private View createRelatedTab() {
		final AppDetail d = detail();
		ListView list = new ListView(context);
		list.setCacheColorHint(Color.TRANSPARENT);
		View more = View.inflate(context, R.layout.detail_related_more, null);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MoreRecommendActivity.class);
				intent.putExtra("data", new ArrayList(d.related));
				context.startActivity(intent);
			}
		});
		list.addFooterView(more);
		relatedAdapter = new AppListAdapter(context, d.related);
		list.setAdapter(relatedAdapter);
		return list;
	}

	@Override
	public void release() {
		if (relatedAdapter != null) {
			relatedAdapter.release();
		}
		super.release();
	}
}
