/*
 * Snaps the download-count seek bar to even progress steps and saves the count when a drag ends.
 */
package unnamed;

import android.widget.SeekBar;

final class ClaritySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SettingFragment fragment;

	ClaritySeekBarListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// Overrides the user's progress with seekValue's step; this programmatic set comes
			// back with fromUser false, so it does not loop.
			seekBar.setProgress((fragment.seekValue - 1) << 1);

			fragment.downloadCountText.setText(new StringBuilder().append(
					fragment.seekValue).toString());
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Rounds progress to the nearest step: progress 3 gives 1 + 4 / 2 = 3, then progress 4.
		fragment.seekValue = 1 + (seekBar.getProgress() + 1) / 2;
		seekBar.setProgress((fragment.seekValue - 1) << 1);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (PrefKeys.downloadCount.get().intValue() != fragment.seekValue) {
			PrefKeys.downloadCount.set(Integer.valueOf(fragment.seekValue));
		}
	}
}
