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

/**
 * Shares the fragment's guyList object, so refilling that list and calling notifyDataSetChanged
 * updates the rows.
 */
final class GuyListAdapter extends BaseAdapter {
	final SearchGuyFragment fragment;
	private List guys;
	public GuyListAdapter(SearchGuyFragment paramSearchGuyFragment, List guys) {
		this.fragment = paramSearchGuyFragment;
		this.guys = guys;
	}

	@Override
	public final int getCount() {
		return this.guys.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.guys.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// Ids are positions, so they do not stay stable across refills.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		if (paramView == null) {
			paramView = LayoutInflater.from(this.fragment.context).inflate(R.layout.item_guy_select, null);
			// The section header is hidden once at inflation; recycled rows keep it hidden.
			paramView.findViewById(R.id.common_mg_section_header).setVisibility(View.GONE);
		}
		MyGuy guy = (MyGuy) this.guys.get(paramInt);
		// The holder is cached in the tag, so recycled rows skip the view lookups.
		SearchGuyViewHolder localGuyViewHolder2 = (SearchGuyViewHolder) paramView.getTag();
		if (localGuyViewHolder2 == null) {
			localGuyViewHolder2 = new SearchGuyViewHolder(this.fragment);
			localGuyViewHolder2.face = ((ImageView) paramView.findViewById(R.id.iv_face));
			localGuyViewHolder2.name = ((TextView) paramView.findViewById(R.id.tv_username));
			localGuyViewHolder2.checkBox = ((ImageView) paramView.findViewById(R.id.iv_select));
			paramView.setTag(localGuyViewHolder2);
		}
		// The alias wins unless it is null or empty.
		String guyName = TextUtils.isEmpty(guy.alias) ? guy.name: guy.alias;
		localGuyViewHolder2.name.setText(guyName);
		// selectedCount here holds a pixel size, 56dp, the same as faceSize.
		ImageDisplayer.loadIcon(guy.address, this.fragment.defaultFace, localGuyViewHolder2.face, this.fragment.selectedCount, this.fragment.faceSize);

		int i = this.fragment.selectedGuys.contains(guy) ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox;
		localGuyViewHolder2.checkBox.setImageResource(i);
		// A fresh listener per bind captures this row's guy, so a recycled view toggles the right
		// item.
		paramView.setOnClickListener(new SearchGuyCheckClickListener(this, guy));
		return paramView;
	}
}
