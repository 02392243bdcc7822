package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class SeekBarTouchListener implements View.OnTouchListener {
	final SettingFragment fragment;

	SeekBarTouchListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Touches inside the bar give 1..5: x = 0 yields 1, the midpoint 3, the right edge 5.
	 * Returning false lets the bar handle the touch too.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Map the touch position on the bar to a download count step
		fragment.seekValue = 1 + (int) ((1 + (8 * event.getX())
				/ fragment.seekBar.getWidth()) / 2);

		fragment.updateDownloadCountSeek();
		return false;
	}
}
