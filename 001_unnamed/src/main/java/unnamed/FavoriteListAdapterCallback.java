/*
 * Supplies rows and pages to the PagingAdapter that AccountFavoriteFragment creates. bindView
 * fills a recycled row view for one favorite, and loadItems fetches further pages from the server.
 * Every listener is created anew on each bind, so it captures the favorite and position the row
 * currently shows.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.Favorite;
import com.elraria.nmarket.view.DownloadLayoutView;

import java.util.List;

final class FavoriteListAdapterCallback implements ItemProvider {

	final AccountFavoriteFragment fragment;

	FavoriteListAdapterCallback(AccountFavoriteFragment accountfavoritefragment) {
		super();
		fragment = accountfavoritefragment;
	}

	@Override
	public final View bindView(int position, View convertView,
			ViewGroup parent, Object obj) {
		Favorite favorite = (Favorite) obj;
		// convertView is dereferenced at once, so the caller must pass an already inflated row.
		// The view lookups are done only once per row view and cached in its tag.
		DownloadViewHolder holder = (DownloadViewHolder) convertView.getTag();
		if (null == holder) {
			holder = new DownloadViewHolder(fragment);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.img_app_icon);
			holder.actionIcon = (ImageView) convertView
					.findViewById(R.id.btn_apk_delete);
			holder.actionText = (TextView) convertView
					.findViewById(R.id.text_app_size);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.text_apk_name);
			holder.layoutView = (DownloadLayoutView) convertView
					.findViewById(R.id.l_download);
			convertView.setTag(holder);
		}
		// Records the row position on the favorite itself.
		favorite.offset = position;
		ImageView imageView = holder.iconImage;
		IconDisplayCallback task = new FavoriteIconLoader(this, favorite, imageView);
		// The dispatcher decides whether the icon callback loads the real icon or cancels to the
		// default.
		ShareHelper.dispatchByCondition(task);
		holder.titleText.setText(favorite.apkName);
		// For example, versionName "1.2" and formatAppSize "5 MB" show as "1.2 | 5 MB"; a null
		// versionName prints as "null".
		holder.actionText.setText((new StringBuilder(
				String.valueOf(favorite.versionName))).append(" | ")
				.append(favorite.formatAppSize).toString());
		holder.layoutView.bind(favorite, "AccountCollectFragment",
				fragment.updateListener);
		holder.layoutView.updateState(favorite.state, true);
		// Row views are recycled, so a listener kept from an earlier bind would act on the
		// favorite that row showed before.
		holder.actionIcon.setOnClickListener(new FavoriteDeleteClickListener(
				this, favorite, position));
		View v = convertView.findViewById(R.id.operator_layout);
		v.setOnClickListener(new OperatorLayoutClickListener(this));
		convertView.setOnClickListener(new FavoriteItemClickListener(this,
				favorite, position));

		return convertView;
	}

	@Override
	public final List loadItems(int offset, int limit) {
		List list = null;
		MutablePair result = (MutablePair) new ListFavoriteRequest().request(
				limit, offset);
		if (200 == ((Integer) result.first).intValue()) {
			list = (List) result.second;
		}
		return list;
	}
}
