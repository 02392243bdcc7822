/*
 * Backs the result list of SearchGuyFragment. Each row shows a guy's alias, or the name when the
 * alias is empty, plus an icon loaded from address with the fragment's default face. A checkbox
 * image reflects whether the guy is in selectedGuys. The adapter keeps the list object it was
 * given, so when the fragment clears and refills that list, the rows change with it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.MyGuy;

import java.util.List;

final class GuyListAdapter extends BaseAdapter {
	final SearchGuyFragment fragment;
	private List guys;
	public GuyListAdapter(SearchGuyFragment fragment, List guys) {
		this.fragment = fragment;
		this.guys = guys;
	}

	@Override
	public final int getCount() {
		return this.guys.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.guys.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Item ids are just positions, so they are not stable across reloads.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The section header is hidden once when a row is inflated; recycled rows keep it hidden.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.fragment.context).inflate(R.layout.item_guy_select, null);
			convertView.findViewById(R.id.common_mg_section_header).setVisibility(View.GONE);
		}
		MyGuy guy = (MyGuy) this.guys.get(position);
		// The holder is cached in the view tag, so the three findViewById lookups run once per
		// inflated row.
		SearchGuyViewHolder holder = (SearchGuyViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new SearchGuyViewHolder(this.fragment);
			holder.face = ((ImageView) convertView.findViewById(R.id.iv_face));
			holder.name = ((TextView) convertView.findViewById(R.id.tv_username));
			holder.checkBox = ((ImageView) convertView.findViewById(R.id.iv_select));
			convertView.setTag(holder);
		}
		String guyName = TextUtils.isEmpty(guy.alias) ? guy.name: guy.alias;
		holder.name.setText(guyName);
		ImageDisplayer.loadIcon(guy.address, this.fragment.defaultFace, holder.face, this.fragment.faceWidth, this.fragment.faceSize);

		// The checkbox state is recomputed on every bind, so a recycled row never keeps the
		// previous guy's state.
		int checkboxRes = this.fragment.selectedGuys.contains(guy) ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox;
		holder.checkBox.setImageResource(checkboxRes);
		// A new listener is attached on every bind, so a recycled row's click refers to the guy it
		// now shows.
		convertView.setOnClickListener(new SearchGuyCheckClickListener(this, guy));
		return convertView;
	}
}
