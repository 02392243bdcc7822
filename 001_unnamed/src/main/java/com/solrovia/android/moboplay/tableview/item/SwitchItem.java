package com.solrovia.android.moboplay.tableview.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.tableview.model.ViewItem;

/**
 * A table row with a title, an optional subtitle and a switch. The switch carries tag (the
 * caller's id for it) and reports changes to the listener; a tap on the row flips it.
 */
public class SwitchItem extends ViewItem {

	private final CheckBox box;

	public SwitchItem(Context context, int titleResId, Integer subtitleResId, int tag,
			CompoundButton.OnCheckedChangeListener listener, boolean checked) {
		view = View.inflate(context, R.layout.mobo_table_switch_item, null);
		((TextView) view.findViewById(R.id.title)).setText(titleResId);
		TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
		if (subtitleResId != null) {
			subtitle.setText(subtitleResId);
		} else {
			subtitle.setVisibility(View.GONE);
		}
		box = (CheckBox) view.findViewById(R.id.switch_box);
		box.setTag(tag);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(listener);
	}

	public boolean isChecked() {
		return box.isChecked();
	}

	@Override
	public void onRowClick() {
		box.toggle();
	}
}
