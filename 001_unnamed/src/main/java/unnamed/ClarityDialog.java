/*
 * Dialog offering three download-location rows, all wired to one shared
 * ClarityOptionClickListener. The constructor inflates the layout, marks the row matching the
 * stored location and sets the content view; the caller then sets a DownloadLocationListener and
 * shows it. A click on a row stores the chosen value, notifies that listener and closes the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elraria.nmarket.R;

final class ClarityDialog extends Dialog {
	/**
	 * Must be set through setDownloadLocationListener before a row is clicked, because the option
	 * listener calls it on every click.
	 */
	DownloadLocationListener listener;
	final SettingFragment settingFragment;
	private View dialogView;
	private View.OnClickListener optionClickListener = new ClarityOptionClickListener(this);
	RelativeLayout autoLayout;
	RelativeLayout highLayout;
	RelativeLayout lowLayout;
	private ImageView autoCheck;
	private ImageView highCheck;
	private ImageView lowCheck;

	public ClarityDialog(SettingFragment settingFragment, Context context) {
		super(context, R.style.Dialog_Fullscreen);
		this.settingFragment = settingFragment;
		dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_location, null);
		dialogView.setMinimumWidth(440);
		dialogView.setMinimumHeight(240);
		autoLayout = (RelativeLayout) dialogView.findViewById(R.id.clarity_auto);
		highLayout = (RelativeLayout) dialogView.findViewById(R.id.clarity_high);
		lowLayout = (RelativeLayout) dialogView.findViewById(R.id.clarity_low);

		autoLayout.setOnClickListener(optionClickListener);
		highLayout.setOnClickListener(optionClickListener);
		lowLayout.setOnClickListener(optionClickListener);

		autoCheck = (ImageView) dialogView.findViewById(R.id.clarity_select_1);
		highCheck = (ImageView) dialogView.findViewById(R.id.clarity_select_2);
		lowCheck = (ImageView) dialogView.findViewById(R.id.clarity_select_3);

		// Stored value 1 checks the first row and 2 the second; any other value, such as 3, checks
		// the third.
		int downloadLocation = PrefKeys.downloadLocation.get();
		if (downloadLocation == 1) {
			autoCheck.setImageResource(R.drawable.img_checkbox_checked);
			highCheck.setImageResource(R.drawable.img_checkbox);
			lowCheck.setImageResource(R.drawable.img_checkbox);
		} else if (downloadLocation == 2) {
			autoCheck.setImageResource(R.drawable.img_checkbox);
			highCheck.setImageResource(R.drawable.img_checkbox_checked);
			lowCheck.setImageResource(R.drawable.img_checkbox);
		} else {
			autoCheck.setImageResource(R.drawable.img_checkbox);
			highCheck.setImageResource(R.drawable.img_checkbox);
			lowCheck.setImageResource(R.drawable.img_checkbox_checked);
		}

		setContentView(dialogView);
	}

	/**
	 * Returns this so a caller can chain show() right after.
	 */
	public final Dialog setDownloadLocationListener(DownloadLocationListener listener) {
		this.listener = listener;

		return this;
	}
}
