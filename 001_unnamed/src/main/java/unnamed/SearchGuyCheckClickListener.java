package unnamed;

import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.MyGuy;

final class SearchGuyCheckClickListener implements View.OnClickListener {
	final GuyListAdapter adapter;
	private final MyGuy guy;

	SearchGuyCheckClickListener(GuyListAdapter paramGuyListAdapter, MyGuy paramGuy) {
		this.adapter = paramGuyListAdapter;
		this.guy = paramGuy;
	}

	@Override
	public final void onClick(View paramView) {
		SearchGuyFragment localSearchGuyFragment = this.adapter.fragment;
		// Toggles the guy in or out of the selection. The list is then redrawn so the checkboxes
		// match, and the button shows the new count.
		if (localSearchGuyFragment.selectedGuys.contains(this.guy)) {
			localSearchGuyFragment.selectedGuys.remove(this.guy);
		} else {
			localSearchGuyFragment.selectedGuys.add(this.guy);
		}
		localSearchGuyFragment.adapter.notifyDataSetChanged();
		localSearchGuyFragment.selectButton.setText(localSearchGuyFragment.context.getString(R.string.select_count,
																							 Integer.valueOf(localSearchGuyFragment.selectedGuys.size())));
	}
}
