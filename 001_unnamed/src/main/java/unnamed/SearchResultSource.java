/*
 * ItemProvider behind the paged search result list: loadItems fetches further pages for the
 * current keyword and bindView fills each app row, then highlights the keyword inside the app
 * name.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

final class SearchResultSource implements ItemProvider {
	final MainSearchFragment owner;
	private Context context;
	String keyword;

	public SearchResultSource(MainSearchFragment owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final View bindView(int index, View v, ViewGroup parent,
			Object data) {
		AppBaseInfo app = (AppBaseInfo) data;
		owner.requestHelper.bindAppItemWithSource(owner.activity, v, app, index,
				owner.currentQuery,
				"MainSearchFragment");

		// apk name, split with different color
		AppItemViewHolder vh = (AppItemViewHolder) v.getTag();
		TextView apkNameView = vh.apkNameView;
		// Matching ignores case by upper-casing both strings; e.g. apkName "MyGame" with keyword
		// "game" gives pos 2, so characters 2 to 5 are highlighted; with no match the bound name
		// is left alone.
		final int pos = app.apkName.toUpperCase().indexOf(keyword.toUpperCase());
		if (-1 != pos) {
			apkNameView.setText(null);
			MainSearchFragment.highlightText(apkNameView, app.apkName, pos, keyword.length());
		}
		return v;
	}

	@Override
	public final List loadItems(int index, int count) {
		List items = new ArrayList();
		// An empty or null keyword yields an empty list; a non-200 status returns null instead of
		// a list.
		if (!TextUtils.isEmpty(keyword)) {
			MutablePair result = (MutablePair) new SearchSoftRequest()
					.request(keyword, "all", count, index);
			if (200 == (Integer) result.first) {
				items = ((SearchResult) result.second).list;
			} else
				items = null;
		}
		return items;
	}
}
