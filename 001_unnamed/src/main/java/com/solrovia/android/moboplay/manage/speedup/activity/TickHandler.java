package com.solrovia.android.moboplay.manage.speedup.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.manage.speedup.memory.MemoryMonitor;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * Moves the gauge during a boost (message 1): down towards empty while the boost runs, then up
 * to the memory in use after it; at the end the freed memory is told.
 */
class TickHandler extends Handler {
	private static final long FRAME = 30;

	private final SpeedUpDialog dialog;

	TickHandler(SpeedUpDialog dialog) {
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	private void show() {
		dialog.waveView.setLevel(dialog.percent);
		dialog.memoryText.setText(dialog.percent + "%");
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		if (MemoryMonitor.getState() != MemoryMonitor.STATE_DONE) {
			if (dialog.percent > 0) {
				dialog.percent -= 2;
				if (dialog.percent < 0) {
					dialog.percent = 0;
				}
				show();
			}
			sendEmptyMessageDelayed(1, FRAME);
		} else if (dialog.percent < dialog.targetPercent) {
			dialog.percent++;
			show();
			sendEmptyMessageDelayed(1, FRAME);
		} else {
			dialog.percent = dialog.targetPercent;
			show();
			ToastUtil.show(dialog.context, dialog.context.getString(R.string.speedup_memory_freed,
					Formatter.formatFileSize(dialog.context, dialog.freed)));
		}
	}
}
