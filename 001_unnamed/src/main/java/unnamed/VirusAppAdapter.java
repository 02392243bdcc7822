/*
 * The item list is fixed in the constructor and kept by reference. Every row is disabled through
 * isEnabled and on the view itself, so taps do nothing; getItem returns null and getItemId returns
 * 0 for every position. getView reuses convertView when one is given and fills its views from the
 * MalwareEntry at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.List;

/**
 * Display-only adapter for MalwareEntry entries. Each row shows the icon, title, version text and a
 * formatted size.
 */
public final class VirusAppAdapter extends BaseAdapter {
	private Context context;

	private List items;

	private LayoutInflater inflater;

	public VirusAppAdapter(final Context context, final List items) {
		this.context = context;
		this.items = items;

		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final boolean isEnabled(final int position) {
		return false;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0L;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = this.inflater.inflate(R.layout.item_virus, null);
		}

		VirusViewHolder holder = (VirusViewHolder) view.getTag();
		if (holder == null) {
			holder = new VirusViewHolder(this);

			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.appName = (TextView) view.findViewById(R.id.app_name);
			holder.versionName = (TextView) view
					.findViewById(R.id.app_version_name);
			holder.appSize = (TextView) view.findViewById(R.id.app_size);
		}

		// Every item must be a MalwareEntry; any other type fails this cast.
		final MalwareEntry entity = (MalwareEntry) this.items.get(position);
		holder.icon.setBackgroundDrawable(entity.icon);
		holder.appName.setText(entity.title);

		// The version line is entity.path formatted into the trend_versionname string.
		holder.versionName.setText(String.format(this.context
				.getString(R.string.trend_versionname), entity.path));

		// The size line passes entity.timestamp to FormatUtils.formatSize and formats the result
		// into trend_app_size.
		holder.appSize.setText(String.format(this.context
				.getString(R.string.trend_app_size), FormatUtils
				.formatSize(entity.timestamp)));

		view.setEnabled(false);

		return view;
	}
}
