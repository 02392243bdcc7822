/*
 * A full-size overlay view that shows current memory usage as a percentage in a wave view and
 * starts a memory clean when the wave is tapped. The constructor builds the views from the layout,
 * reads the remind settings and makes the view focusable so it gets key events. A tap on the wave
 * runs MemoryMonitor.clean once and starts TickHandler ticks from the current percent. Back, a
 * touch outside the dialog area or a change to the remind checkbox closes it through
 * SpeedUpDialogHelper.dismiss.
 */
package com.solrovia.android.moboplay.manage.speedup.activity;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.floatwindow.FloatWindowUtil;
import com.solrovia.android.moboplay.floatwindow.WaveView;
import com.solrovia.android.moboplay.manage.speedup.memory.MemoryMonitor;
import com.solrovia.android.moboplay.manage.speedup.config.SpeedUpSettings;
import com.elraria.nmarket.R;

public class SpeedUpDialog extends FrameLayout
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private final String className = getClass().getName();
	/**
	 * Memory usage from 0 to 100, truncated from MemoryMonitor's ratio.
	 */
	public int percent;
	/**
	 * Set by the first tap, so later taps neither clean again nor start a second run of ticks.
	 */
	boolean started = false;
	int startPercent;
	int targetPercent;
	/** Bytes the last boost freed. */
	long freed;
	private SpeedUpSettings settings;
	Context context;
	Handler handler;
	long lastTime = 0;
	TextView memoryText;
	private View rootView;
	private LinearLayout dialogLayout, remindLayout;
	private RelativeLayout waveLayout;
	WaveView waveView;
	
	public SpeedUpDialog(Context context) {
		super(context);
		// settings and context must be set before setupViews, because inflating uses context and
		// initRemindCheckbox reads settings.
		settings = new SpeedUpSettings();
		
		handler = new TickHandler(this);
		
		this.context = context;
		
		setupViews();
		loadSettings();
		
		// Without focus this view would not receive the Back key in onKeyDown.
		setFocusable(true);
		
	}
	
	/**
	 * Event coordinates from this view are compared with targetView's size widened by the window
	 * touch slop. With slop 16 and a width of 300, x = -10 and x = 316 count as inside, while x =
	 * -17 and x = 317 count as outside.
	 */
	private boolean isOutsideTouch(Context context, MotionEvent event,
		View targetView) {
		boolean result = false;
		
		int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		if (x < -slop || y < -slop) {
			result = true;
		}
		else {
			if (x > targetView.getWidth() + slop
				|| y > targetView.getHeight() + slop) {
				result = true;
			}
		}
		
		return result;
	}
	
	private void setupViews() {
		rootView =
			LayoutInflater.from(context)
				.inflate(R.layout.speedup_dialog_layout, null);
		
		// 设置波动圆圈
		initWaveView();
		initOptions();
		initRemindCheckbox();
		// Added last, after every child has been looked up and set up.
		addView(rootView);
	}
	
	private void updatePercentText() {
		TextView title = (TextView) rootView.findViewById(R.id.title);
		// The percent with a "%" is the format argument, for example "63%".
		title.setText(context.getString(R.string.speedup_dialog_show, percent
			+ "%"));
	}
	
	private void initOptions() {
	}
	
	private void initRemindCheckbox() {
		// When no remind is due, remindLayout stays null and the checkbox gets no listener.
		if (settings.shouldShowRemind(context)) {
			remindLayout =
				(LinearLayout) rootView.findViewById(R.id.remind_layout_line2);
			
			CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
			// Checked means the speed-up prompt is turned off, so the box shows the inverse of
			// isEnabled.
			checkBox.setChecked(!settings.isEnabled(context));
			checkBox.setOnCheckedChangeListener(this); // 设置监听器
			// onCheckedChanged identifies the box by this string resource id tag.
			checkBox.setTag(R.string.speedup_dialog_checkbox_remind);
			
			remindLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void startMemoryClean() {
		if (!started) {
			MemoryMonitor.setCallback(new MemoryCallback(this));
			MemoryMonitor.
				clean(context);
			started = true;
			
			// 执行清理动画
			startPercent = percent;
			targetPercent = percent;
			handler.sendEmptyMessageDelayed(1, 50);
		}
	}
	
	// 设置波动圆圈view
	public void initWaveView() {
		dialogLayout =
			(LinearLayout) rootView.findViewById(R.id.speedup_dialog_layout);
		waveLayout =
			(RelativeLayout) rootView.findViewById(R.id.waveview_layout);
		
		waveView = (WaveView) rootView.findViewById(R.id.wave_memory);
		FloatWindowUtil.initWaveView(waveView, true);
		memoryText = (TextView) rootView.findViewById(R.id.memory);
		
		// For example, a ratio of 0.637 gives 63.
		percent = (int) (MemoryMonitor.getUsageRatio(context) * 100);
		
		waveView.setLevel(percent);
		memoryText.setText(percent + "%");
		
		waveLayout.setOnClickListener(this);
		
		updatePercentText();
	}
	
	public void loadSettings() {
		settings.loadRemindState(context);
		settings.loadPromptState(context);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Any view routed here must carry an Integer tag, or the unboxing fails.
		switch ((Integer) buttonView.getTag()) {
			case R.string.speedup_dialog_checkbox_remind: // 再次提醒
			{
				// Checking the box disables the prompt, and an event is logged only when the box
				// is checked; in both cases the dialog closes at once.
				settings.setEnabled(context, !isChecked);
				if (isChecked) { // 在勾选的前提下统计
					EventLogger.logEvent(context, 2010410);
				}
				SpeedUpDialogHelper.dismiss(context);
				break;
			}
			case R.string.setting_desktop_memory:
			{
				if (isChecked) { // 在勾选的前提下统计
					EventLogger.logEvent(context, 2010411);
				}
				SpeedUpDialogHelper.dismiss(context);
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.waveview_layout:
				EventLogger.logEvent(context, 2010409);
				
				startMemoryClean();
				break;
			default:
				break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the key-down event dismisses, so the matching key-up does not act again.
		if (keyCode == KeyEvent.KEYCODE_BACK
			&& event.getAction() == KeyEvent.ACTION_DOWN) {
			SpeedUpDialogHelper.dismiss(context);
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		// Only a press that starts outside dialogLayout dismisses; touches inside go to the normal
		// handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
			&& isOutsideTouch(context, event, dialogLayout)) {
			SpeedUpDialogHelper.dismiss(
				context);
			result = true;
		}
		else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
}
