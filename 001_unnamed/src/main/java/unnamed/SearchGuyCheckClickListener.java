package unnamed;

import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.MyGuy;

final class SearchGuyCheckClickListener implements View.OnClickListener {
	final GuyListAdapter adapter;
	private final MyGuy guy;

	SearchGuyCheckClickListener(GuyListAdapter adapter, MyGuy guy) {
		this.adapter = adapter;
		this.guy = guy;
	}

	@Override
	public final void onClick(View view) {
		SearchGuyFragment fragment = this.adapter.fragment;
		// Toggles the guy in or out of the selection. The list is then redrawn so the checkboxes
		// match, and the button shows the new count.
		if (fragment.selectedGuys.contains(this.guy)) {
			fragment.selectedGuys.remove(this.guy);
		} else {
			fragment.selectedGuys.add(this.guy);
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.selectButton.setText(fragment.context.getString(R.string.select_count,
				Integer.valueOf(fragment.selectedGuys.size())));
	}
}
