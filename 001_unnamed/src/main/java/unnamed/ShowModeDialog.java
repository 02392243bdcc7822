package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elraria.nmarket.R;

/**
 * Dialog offering the three picture qualities: automatic (1), high (2) and low (3). The row of the
 * stored showMode is ticked; a tap stores the choice, tells the listener and closes the dialog.
 */
final class ShowModeDialog extends Dialog implements View.OnClickListener {
	final SettingFragment settingFragment;
	private ClarityListener listener;
	private RelativeLayout autoLayout;
	private RelativeLayout highLayout;
	private RelativeLayout lowLayout;

	ShowModeDialog(SettingFragment settingFragment, Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.settingFragment = settingFragment;
		View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_show_mode, null);
		dialogView.setMinimumWidth(440);
		dialogView.setMinimumHeight(240);
		autoLayout = (RelativeLayout) dialogView.findViewById(R.id.clarity_auto);
		highLayout = (RelativeLayout) dialogView.findViewById(R.id.clarity_high);
		lowLayout = (RelativeLayout) dialogView.findViewById(R.id.clarity_low);
		autoLayout.setOnClickListener(this);
		highLayout.setOnClickListener(this);
		lowLayout.setOnClickListener(this);

		int showMode = PrefKeys.showMode.get();
		((ImageView) dialogView.findViewById(R.id.clarity_select_1)).setImageResource(
				showMode == SettingFragment.CLARITY_AUTO ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox);
		((ImageView) dialogView.findViewById(R.id.clarity_select_2)).setImageResource(
				showMode == SettingFragment.CLARITY_HIGH ? R.drawable.img_checkbox_checked : R.drawable.img_checkbox);
		((ImageView) dialogView.findViewById(R.id.clarity_select_3)).setImageResource(
				showMode != SettingFragment.CLARITY_AUTO && showMode != SettingFragment.CLARITY_HIGH
						? R.drawable.img_checkbox_checked : R.drawable.img_checkbox);
		setContentView(dialogView);
	}

	/**
	 * Returns this so show() can be chained.
	 */
	public final Dialog setClarityListener(ClarityListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public final void onClick(View v) {
		int showMode;
		if (v == autoLayout) {
			showMode = SettingFragment.CLARITY_AUTO;
		} else if (v == highLayout) {
			showMode = SettingFragment.CLARITY_HIGH;
		} else {
			showMode = 3;
		}
		PrefKeys.showMode.set(Integer.valueOf(showMode));
		if (listener != null) {
			listener.onClarityChanged();
		}
		dismiss();
	}
}
