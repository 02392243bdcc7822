/*
 * The item list comes from setItems, which must be called before the list asks for a count, since
 * getCount reads items.size() directly. Rows are disabled both through isEnabled and on the view
 * itself; getItem returns null and getItemId returns 0 for every position.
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
 * Display-only list adapter for trend apps. Each item is cast to MalwareEntry, and its row shows
 * that item's icon and title.
 */
public final class TrendAppAdapter extends BaseAdapter {
	private Context context;

	private List items;

	private LayoutInflater inflater;

	public TrendAppAdapter(final Context context) {
		this.context = context;

		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Keeps the given list by reference, so changes to it appear on the next redraw.
	 */
	public final void setItems(final List items) {
		this.items = items;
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
			view = this.inflater.inflate(R.layout.item_trend_app, null);
		}

		TrendAppViewHolder holder = (TrendAppViewHolder) view.getTag();
		if (holder == null) {
			holder = new TrendAppViewHolder(this);

			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.appName = (TextView) view.findViewById(R.id.app_name);
		}

		// Every item must be a MalwareEntry; any other type fails this cast.
		final MalwareEntry entity = (MalwareEntry) this.items.get(position);
		holder.icon.setBackgroundDrawable(entity.icon);
		holder.appName.setText(entity.title);

		view.setEnabled(false);

		return view;
	}
}
