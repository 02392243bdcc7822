package com.solrovia.android.moboplay.manage;

import android.content.Context;
import android.view.View;

import com.elraria.nmarket.R;

/**
 * The sort menu of the installed apps: by name, size or install time.
 */
final class FilterMenu {

	interface Listener {
		void onSortSelected(int sortMode);
	}

	private final Context context;
	private View view;
	private Listener listener;

	FilterMenu(Context context) {
		this.context = context;
	}

	void init() {
		view = View.inflate(context, R.layout.soft_installed_view_menu, null);
		int[] ids = { R.id.sort_by_name, R.id.sort_by_size, R.id.sort_by_time };
		for (int i = 0; i < ids.length; i++) {
			final int mode = i;
			view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onSortSelected(mode);
					}
				}
			});
		}
	}

	void setListener(Listener listener) {
		this.listener = listener;
	}

	View getView() {
		return view;
	}
}
