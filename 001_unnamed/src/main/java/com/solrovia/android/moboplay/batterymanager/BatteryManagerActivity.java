/*
 * Drives the battery screen. It shows the remaining-use or remaining-charge time, a power-saving
 * toggle with a mode picker, and quick switches for wifi, mobile data, brightness, bluetooth and
 * GPS. onCreate binds the views and registers the activity as an Observer of
 * BatteryStateObservable, plus content observers on brightness, location and mobile-data settings,
 * before reading the intent. Battery updates and onResume flow through refreshByBatteryState or
 * refreshState into updateSavemodeView and updateChargeView, which read the mode from the
 * preference "battery_current_savemode" (0 means off) each time rather than caching it. The flags
 * changingMode and configPending hold back those refreshes while a mode change is animating or was
 * just picked by hand, so the fresh readouts are not overwritten.
 */
package com.solrovia.android.moboplay.batterymanager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher.ViewFactory;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.dustclear.Rotate3dAnimation;
import com.solrovia.android.moboplay.floatwindow.FloatWindowUtil;
import com.solrovia.android.moboplay.floatwindow.WaveView;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.elraria.nmarket.R;

import java.util.Observable;
import java.util.Observer;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;

/**
 * 电池管家页面Activity
 */
public class BatteryManagerActivity extends NdAnalyticsActivity implements
		Observer {
	/**
	 * 手动设置
	 */
	private ToggleButton oneKeyConfig;
	/**
	 * Tapping this label opens the manual mode picker through ManualConfigClickListener, which is
	 * given this activity.
	 */
	TextView oneKeyConfigText;
	/**
	 * 切换模式
	 */
	private RelativeLayout switchModeLayout;
	private Button switchModeButton;
	/**
	 * 底部区域中文字提示
	 */
	private TextView dumpEnergyTip;
	/**
	 * Shows the saving-time or mode-success tip; its two child TextViews come from the factory set
	 * in initViews.
	 */
	private TextSwitcher saveModeTip;
	TextSwitcher switchButtonTip;
	/**
	 * 显示剩余时间
	 */
	private LinearLayout dumpEnergyTimeLayout;
	TextView dumpEnergyHour;
	TextView dumpEnergyMinute;
	private TextSwitcher dumpEnergyStatus;

	ImageView chargeDoneImage;
	TextView chargeDoneText;

	private RelativeLayout chargeBeforeLayout;
	private LinearLayout adjustConfig;

	/**
	 * 电量遮罩
	 */
	ArcDisplayView energyMask;
	private WaveView waveView;

	/**
	 * 系统开关
	 */
	ImageView wifiButton;
	ImageView apnButton;
	private ImageView brightnessButton;
	ImageView bluetoothButton;
	private ImageView gpsButton;

	/**
	 * 手动设置对话框View
	 */
	private ImageView intellModeIcon;
	private TextView intellModeText;
	private ImageView emergencyModeIcon;
	private TextView emergencyModeText;

	/**
	 * Read from the intent; exitPage uses it to decide between returning to the main screen and a
	 * plain finish.
	 */
	private boolean fromNotification;
	private ContentObserver settingsObserver;
	private ContentObserver brightnessObserver;
	/**
	 * Set from the "auto_start_savemode" extra; handleIntent turns saving on only if this is true
	 * and the stored mode is 0.
	 */
	private boolean autoStartSavemode = false;
	/**
	 * Last status seen from BatteryStateObservable; refreshByBatteryState compares it with the
	 * current status to detect a plug or unplug and play the flip animation.
	 */
	private int lastBatteryState = BatteryManager.BATTERY_STATUS_UNKNOWN;
	Context context;
	/**
	 * Created during field initialisation on the thread that builds the activity; it runs the
	 * tip-hiding timer, the configPending reset and the self-rescheduling runnables.
	 */
	Handler handler = new Handler();
	/**
	 * True from switchSaveMode until the energy mask animation calls back; while set,
	 * refreshState, updateDischargeTime and update() with non-null data skip their refresh.
	 */
	boolean changingMode = false;
	/**
	 * Set by switchSavemodeNow and cleared 2000 ms later, so refreshState leaves the values it
	 * just wrote on screen for that time.
	 */
	boolean configPending = false;

	// 快捷开关按钮点击事件
	View.OnClickListener switchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.switch_button_wifi:
				SystemSwitchHelper.setWifiEnabled(context,
						!SystemSwitchHelper.isWifiEnabled(context));
				if (SystemSwitchHelper.isWifiEnabled(context)) {
					Toast.makeText(context, "无线网络已开启", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "无线网络已关闭", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.switch_button_apn:
				SystemSwitchHelper.setMobileDataEnabled(context,
						!SystemSwitchHelper.isMobileDataEnabled(context));
				if (SystemSwitchHelper.isMobileDataEnabled(context)) {
					Toast.makeText(context, "2G/3G网络已开启", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "2G/3G网络已关闭", Toast.LENGTH_SHORT).show();
				}
				break;
			// Brightness has no on/off state to report, so a fixed tip is shown instead of a
			// toast.
			case R.id.switch_button_birghtness:
				SystemSwitchHelper.switchBrightness(context);
				showTip(context.getString(R.string.battery_set_brightness_tip));
				break;
			case R.id.switch_button_bluetooth:
				SystemSwitchHelper.setBluetoothEnabled(!SystemSwitchHelper
						.isBluetoothEnabled());
				if (SystemSwitchHelper.isBluetoothEnabled()) {
					Toast.makeText(context, "蓝牙已开启", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "蓝牙已关闭", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.switch_button_gps:
				// When GPS is off and the flag HAS_SHOWED_SWITCH_GPS_TIP is unset, only the
				// confirm dialog opens and nothing is toggled here; the dialog's positive button
				// does the toggle.
				boolean isGpsOpen = SystemSwitchHelper.isGpsEnabled(context);
				if (!isGpsOpen
						&& !PreferenceUtil.getBoolean(
								BatteryManagerActivity.this,
								"HAS_SHOWED_SWITCH_GPS_TIP", false)) {
					showGpsConfirmDialog();
				} else {
					SystemSwitchHelper.toggleGps(context);
					// The success tip appears only if the state really changed after toggleGps, so
					// a toggle that fails shows no tip.
					if (SystemSwitchHelper.isGpsEnabled(context) != isGpsOpen) {
						if (isGpsOpen) {
							showTip(context
									.getString(R.string.battery_turn_off_gps_success));
						} else {
							showTip(context
									.getString(R.string.battery_turn_on_gps_success));
						}
					}
				}
				break;

			default:
				break;
			}
			// Runs after every click, including the GPS dialog path, so the icons match the
			// current system state.
			refreshSwitchButtons();

		}
	};

	// 设置按钮点击事件
	private void setListeners() {

		// A tap toggles saving mode; the checked-change listener below handles only programmatic
		// changes, such as setChecked in updateSavemodeView.
		oneKeyConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchSaveMode();
			}
		});
		oneKeyConfig
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						// isPressed is false when setChecked is called from code, so adjustConfig
						// follows the stored mode without reacting to the user's own tap, which
						// switchSaveMode already handles.
						if (!button.isPressed() && !isChecked) {
							adjustConfig.setVisibility(View.GONE);
						} else if (!button.isPressed() && isChecked) {
							adjustConfig.setVisibility(View.VISIBLE);
						}

					}

				});
		// The layout and the button share one listener, so a tap on either toggles the mode the
		// same way.
		switchModeLayout.setOnClickListener(modeClickListener);
		switchModeButton.setOnClickListener(modeClickListener);
		oneKeyConfigText.setOnClickListener(new ManualConfigClickListener(this));
	}

	/**
	 * isTip true hides the mask (saving just turned on) and false shows it; both callbacks clear
	 * changingMode when the animation ends, and that lets the blocked refreshes run again.
	 */
	private void setEnergyMask(boolean isTip) {
		if (isTip) {
			energyMask.setAnimationEndCallback(new Runnable() {

				@Override
				public void run() {
					changingMode = false;
				}
			});
			energyMask.animateHide();
		} else {
			energyMask.setAnimationEndCallback(new Runnable() {

				@Override
				public void run() {
					changingMode = false;
				}
			});
			energyMask.animateShow();
		}
	}

	View.OnClickListener modeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Clearing fromToolbar here makes onDestroy log the non-toolbar stay-time events after
			// the user toggles the mode from the page.
			fromToolbar = false;
			switchSaveMode();
		}
	};

	/**
	 * 启动电池图标的翻转动画
	 */
	private void startFlipAnimation(final View view, final int position) {
		// 计算中心点
		final int centerX = view.getWidth() / 2;
		// The pivot is the view's centre, e.g. a 200 by 120 px view pivots at (100, 60); depth 0
		// gives a pure turn about the Y axis with no zoom.
		final int centerY = view.getHeight() / 2;
		final float depthZ = 0.0f;
		float fromDegrees = 0.0f;
		float toDegrees = 90.0f;
		// 从0度旋转到90度
		Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees,
				toDegrees, centerX, centerY, depthZ, true);
		// The view turns edge-on over 500 ms, and fillAfter keeps it edge-on until onAnimationEnd
		// clears the animation; at that moment the redrawn contents pop back into view.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Position 3 (charging started at 100%) and the other positions refresh the same
				// views; only positions 1 and 2 also reset fromToolbar.
				if (position == 3) {
					view.clearAnimation();
					updateSavemodeView(false);
					updateChargeView(false);
					refreshSwitchButtons();
				} else {
					view.clearAnimation();
					updateSavemodeView(false);
					updateChargeView(false);
					refreshSwitchButtons();
					fromToolbar = false;
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Only position 3 forces the layout visible when the turn starts.
				if (position == 3) {
					view.setVisibility(View.VISIBLE);
				}

			}
		});
		view.startAnimation(rotation);
	}

	private void initViews() {

		oneKeyConfig = (ToggleButton) findViewById(R.id.one_key_config);
		oneKeyConfigText = (TextView) findViewById(R.id.one_key_config_text);
		switchModeButton = (Button) findViewById(R.id.switchmode);
		switchModeLayout = (RelativeLayout) findViewById(R.id.switchmode_layout);
		dumpEnergyTip = (TextView) findViewById(R.id.dump_energy_tip);
		saveModeTip = (TextSwitcher) findViewById(R.id.savemode_tip);
		// The factory is called for both children of the TextSwitcher; text size is in raw pixels
		// (22 px), so it does not scale with screen density.
		saveModeTip.setFactory(new ViewFactory() {

			@Override
			public View makeView() {

				TextView textView = new TextView(BatteryManagerActivity.this);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
				textView.setTextColor(getResources().getColor(
						R.color.battery_one_key_config));
				return textView;
			}
		});
		// The new tip slides in from the bottom while the old one pushes up and out.
		Animation saveTipIn = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in1);
        Animation saveTipOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
		saveModeTip.setInAnimation(saveTipIn);
		saveModeTip.setOutAnimation(saveTipOut);
		dumpEnergyTimeLayout = (LinearLayout) findViewById(R.id.battery_dump_energy_time_layout);
		dumpEnergyHour = (TextView) findViewById(R.id.dump_energy_time_hour);
		dumpEnergyMinute = (TextView) findViewById(R.id.dump_energy_time_minute);
		dumpEnergyStatus = (TextSwitcher) findViewById(R.id.dump_energy_status);
		// Status text is kept to one line, and overflow is cut in the middle with an ellipsis.
		dumpEnergyStatus.setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				TextView textView = new TextView(BatteryManagerActivity.this);
				textView.setSingleLine();
				textView.setEllipsize(TruncateAt.MIDDLE);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
				textView.setTextColor(getResources().getColor(
						R.color.battery_dump_energy_status));
				return textView;
			}
		});
		// Status changes cross-fade rather than slide.
		Animation in = AnimationUtils.loadAnimation(this, R.anim.battery_fade_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.battery_fade_out);
		dumpEnergyStatus.setInAnimation(in);
		dumpEnergyStatus.setOutAnimation(out);
		chargeDoneImage = (ImageView) findViewById(R.id.battery_charge_done);
		chargeDoneText = (TextView) findViewById(R.id.tv_battery_charge_done);
		adjustConfig = (LinearLayout) findViewById(R.id.adjust_config);
		chargeBeforeLayout = (RelativeLayout) findViewById(R.id.battery_charge_before);
		energyMask = (ArcDisplayView) findViewById(R.id.battery_energy_mask);
		waveView = (WaveView) findViewById(R.id.battery_wave);
		wifiButton = (ImageView) findViewById(R.id.switch_button_wifi);
		apnButton = (ImageView) findViewById(R.id.switch_button_apn);
		brightnessButton = (ImageView) findViewById(R.id.switch_button_birghtness);
		bluetoothButton = (ImageView) findViewById(R.id.switch_button_bluetooth);
		gpsButton = (ImageView) findViewById(R.id.switch_button_gps);
		// Called only after all five switch ImageViews are bound, because it sets images on each
		// of them.
		refreshSwitchButtons();
		wifiButton.setOnClickListener(switchClickListener);
		apnButton.setOnClickListener(switchClickListener);
		brightnessButton.setOnClickListener(switchClickListener);
		bluetoothButton.setOnClickListener(switchClickListener);
		gpsButton.setOnClickListener(switchClickListener);
		switchButtonTip = (TextSwitcher) findViewById(R.id.switch_button_tip);
		// This factory adds 11 px of vertical padding and centres the text; showTip drives this
		// switcher.
		switchButtonTip.setFactory(new ViewFactory() {

			@Override
			public View makeView() {
				TextView textView = new TextView(BatteryManagerActivity.this);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(0, 11, 0, 11);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
				textView.setTextColor(getResources().getColor(
						R.color.battery_one_key_config));
				return textView;
			}
		});

        Animation inRight = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in1);
        Animation outRight = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        switchButtonTip.setInAnimation(inRight);
        switchButtonTip.setOutAnimation(outRight);
	}

	// 更新剩余电量状态文字
	private void updateDumpEnergyStatus(boolean fromStart) {
		// 确定DumpEnergyStatus文字的颜色
		int color = getResources().getColor(
				R.color.battery_dump_energy_status);
		// Below 25% the warning colour is used; both the current and the next child are coloured,
		// so the text animated in by the next setText already has the right colour.
		if (BatteryHelper.getBatteryLevel(this) < 25) {
			color = getResources().getColor(R.color.battery_dump_energy);
		}
		((TextView) dumpEnergyStatus.getCurrentView()).setTextColor(color);
		((TextView) dumpEnergyStatus.getNextView()).setTextColor(color);

		// Mode 0 shows the "saving off" text and keeps the mask visible; any other mode shows the
		// extra time gained and hides the mask.
		int savemode = PreferenceUtil.getInt(this, "battery_current_savemode", 0);
		if (savemode == 0) {
			// 节电模式关闭时
			if (!TextUtils.equals(
					((TextView) dumpEnergyStatus.getCurrentView()).getText(),
					getString(R.string.battery_dump_energy_status_savemode_off))) {
				// setText runs only when the text differs, because each setText plays the fade
				// animation even for identical text.
				dumpEnergyStatus
						.setText(getString(R.string.battery_dump_energy_status_savemode_off));
			}
			energyMask.setVisibility(View.VISIBLE);
		} else {

			// startTime is the estimate with saving off. chargetime is the estimate for the chosen
			// mode when fromStart (the mode was just switched), else the live estimate. Their
			// difference is the time gained: e.g. 300 and 330 give 30.
			long startTime = BatteryHelper.getRemainTimeInMode(this, 0);
			long chargetime;
			if (fromStart) {
				chargetime = BatteryHelper.getRemainTimeInMode(this, savemode);
			} else {
				chargetime = BatteryHelper.getRemainTime(this);
			}
			long savemodeTime = chargetime - startTime;
			long displayTime = savemodeTime;
			// A zero gain is shown as 2% of the estimate (e.g. 300 gives 6); a negative gain is
			// clamped to 0 and handled by the "already enabled" text below.
			if (savemodeTime == 0) {
				displayTime = chargetime * 2 / 100;
			} else if (savemodeTime < 0) {
				displayTime = 0;
			}
			String[] time = BatteryHelper.splitTime(displayTime, false);
			if (savemodeTime >= 0) {
				// TextUtils.equals compares characters, so the Spanned from Html.fromHtml can
				// match the plain text already shown.
				if (!TextUtils.equals(
						((TextView) dumpEnergyStatus.getCurrentView()).getText(),
						Html.fromHtml(getString(
								R.string.battery_dump_energy_status_savemode_on,
								time[0], time[1])))) {
					dumpEnergyStatus
							.setText(Html
									.fromHtml(getString(
											R.string.battery_dump_energy_status_savemode_on,
											time[0], time[1])));
				}
			} else {
				if (!TextUtils.equals(
						((TextView) dumpEnergyStatus.getCurrentView()).getText(),
						getString(R.string.battery_have_already_enabled_savemode))) {
					dumpEnergyStatus
							.setText(getString(R.string.battery_have_already_enabled_savemode));
				}
			}

			energyMask.setVisibility(View.GONE);
		}

	}

	// 更新剩余使用时间

	final void updateDischargeTime(boolean fromstart) {
		// Skipped while charging, because updateChargeTime owns the digits then, and skipped while
		// changingMode so the mask animation finishes first.
		if (!BatteryHelper.isCharging(this)) {
			if (!changingMode) {
				long startTime = BatteryHelper.getRemainTimeInMode(this, 0);
				long dumpTime;
				if (fromstart) {
					// With fromstart the estimate comes from the stored mode's figure rather than
					// the live estimate, which may not yet reflect a mode that was just set.
					dumpTime = BatteryHelper.getRemainTimeInMode(this, PreferenceUtil.getInt(this,
							"battery_current_savemode", 0));
				} else {
					dumpTime = BatteryHelper.getRemainTime(this);
				}
				// 时间无差别且节电模式开启时，增加2%
				if (dumpTime - startTime == 0
						&& PreferenceUtil.getInt(this, "battery_current_savemode", 0) != 0) {
					// With saving on and no difference from the baseline, 2% is added: e.g. 500
					// becomes 510; integer division makes values under 50 unchanged.
					dumpTime = dumpTime + (dumpTime * 2 / 100);
				}
				String[] time = BatteryHelper.splitTime(dumpTime, true);
				int oldHour = 0;
				// Parsing the shown digits gives the animation's start value; empty or non-numeric
				// text falls back to 0, so the first display counts up from 0.
				try {
					oldHour = Integer.parseInt(dumpEnergyHour.getText()
							.toString());
				} catch (Exception e) {
				}
				int newHour = Integer.parseInt(time[0]);
				int oldMinute = 0;
				try {
					oldMinute = Integer.parseInt(dumpEnergyMinute.getText()
							.toString());
				} catch (Exception e) {
				}
				int newMinute = Integer.parseInt(time[1]);

				// Both counters animate over 1000 ms and write each step back through the
				// callback.
				NumberAnimator.animate(dumpEnergyHour, oldHour, newHour, 1000,
						new NumberAnimator.Callback() {

							@Override
							public void onChange(int value) {
								dumpEnergyHour.setText(String.valueOf(value));
							}
						});
				NumberAnimator.animate(dumpEnergyMinute, oldMinute, newMinute, 1000,
						new NumberAnimator.Callback() {

							@Override
							public void onChange(int value) {
								dumpEnergyMinute.setText(String.valueOf(value));
							}
						});

			}
		}
	}

	// 更新配置位置处savemode string
	private void updateSavemodeView(boolean fromStart) {
		int level = BatteryHelper.getBatteryLevel(this);
		// The wave fill tracks the current battery level on every call.
		waveView.setLevel(level);
		int savemode = PreferenceUtil.getInt(this, "battery_current_savemode", 0);
		long totalTime, chargeTime;
		if (fromStart) {
			// totalTime is always the mode-1 estimate; only the baseline changes, to the mode-0
			// figure when fromStart or the live estimate otherwise. The same zero and negative
			// rules as in updateDumpEnergyStatus apply.
			chargeTime = BatteryHelper.getRemainTimeInMode(this, 0);
			totalTime = BatteryHelper.getRemainTimeInMode(this, 1);
		} else {
			chargeTime = BatteryHelper.getRemainTime(this);
			totalTime = BatteryHelper.getRemainTimeInMode(this, 1);
		}
		long savemodeTime = totalTime - chargeTime;
		long displayTime = savemodeTime;
		if (savemodeTime == 0) {
			displayTime = totalTime * 2 / 100;
		} else if (savemodeTime < 0) {
			displayTime = 0;
		}
		String[] time = BatteryHelper.splitTime(displayTime, false);
		// 0表示节电模式关闭状态
		if (savemode == 0) {
			// setChecked(false) also fires the checked-change listener with isPressed false, which
			// hides adjustConfig as well.
			oneKeyConfig.setChecked(false);
			adjustConfig.setVisibility(View.GONE);
			switchModeButton.setVisibility(View.GONE);
			// A non-negative gain shows the time that saving would add; a negative one shows the
			// text without a time.
			if (savemodeTime >= 0) {
				saveModeTip
						.setCurrentText(Html
								.fromHtml(getResources()
										.getString(
												R.string.battery_savemode_overtime_tip,
												time[0], time[1])));
			} else {
				saveModeTip
						.setCurrentText(getResources()
								.getString(
										R.string.battery_savemode_overtime_tip_no_extend));
			}

		} else {
			oneKeyConfig.setChecked(true);
			String modeName = BatteryHelper.getModeName(this, savemode);
			String currentTipText = ((TextView) saveModeTip.getCurrentView())
					.getText().toString();
			String timeString = getResources().getString(
					R.string.battery_savemode_overtime_tip, time[0], time[1])
					.toString();
			// The animated setText path is taken only when the tip holds other non-empty text:
			// text that neither starts with the first 6 characters of the time tip nor equals the
			// no-extend text. When the tip is empty or still shows an off-mode tip, setCurrentText
			// replaces it without animation.
			if (currentTipText != null
					&& !TextUtils.isEmpty(currentTipText)
					&& (currentTipText == null
							|| !currentTipText
									.startsWith(timeString.substring(0, 6)) && !currentTipText
								.equals(getString(R.string.battery_savemode_overtime_tip_no_extend)))) {

				if (!TextUtils
						.equals(((TextView) saveModeTip.getCurrentView())
								.getText().toString(), getString(
								R.string.battery_config_success_tip, modeName))) {

					saveModeTip.setText(Html.fromHtml(getString(
							R.string.battery_config_success_tip, modeName)));
				}

			} else {
				saveModeTip.setCurrentText(Html
						.fromHtml(getString(
								R.string.battery_config_success_tip, modeName)));
			}
			adjustConfig.setVisibility(View.VISIBLE);
			switchModeButton.setVisibility(View.VISIBLE);
		}
		// Runs last so the switch icons match any system changes the mode applied.
		refreshSwitchButtons();

	}

	// 更新充电/未充电状态界面
	private void updateChargeView(boolean fromStart) {

		// While charging, the page shows the charge percentage, the "charging" status and the time
		// to full; otherwise it shows the discharge time and the saving status.
		int level = BatteryHelper.getBatteryLevel(this);
		if (BatteryHelper.isCharging(this)) {// 充电状态
			dumpEnergyTip.setText(getResources().getString(
					R.string.battery_charge_remain_time_tip,
					BatteryHelper.getBatteryLevel(this) + getString(R.string.battery_charge_num_precent)));
			updateChargingStatus();
			updateChargeTime();

			// The mask follows the stored mode even while charging: it is visible only when saving
			// is off.
			if (PreferenceUtil.getInt(this, "battery_current_savemode", 0) == 0) {
				energyMask.setVisibility(View.VISIBLE);
			} else {
				energyMask.setVisibility(View.GONE);
			}

			// Charge-done marks show at 100% or when the observable reports BATTERY_STATUS_FULL,
			// whichever comes first.
			if (level == 100 || BatteryStateObservable.getInstance(this).getStatus() == BatteryManager.BATTERY_STATUS_FULL) {

				chargeDoneImage.setVisibility(View.VISIBLE);
				chargeDoneText.setVisibility(View.VISIBLE);
			} else {
				chargeDoneImage.setVisibility(View.GONE);
				chargeDoneText.setVisibility(View.GONE);
			}
		} else {
			// The discharge branch refreshes the digits before the tip and the status text.
			updateDischargeTime(false);
			dumpEnergyTip.setText(getResources().getString(
					R.string.battery_uncharge_remain_time_tip, level
							+ getString(R.string.battery_charge_num_precent)));

			updateDumpEnergyStatus(fromStart);
		}
	}

	// 更新充电预计时间
	private void updateChargeTime() {
		// Writes into the same hour and minute views as updateDischargeTime, so a plug or unplug
		// animates from the previous reading to the new one.
		long time = BatteryHelper.getChargeRemainTime(this);
		String[] timeParts = BatteryHelper.splitTime(time, true);
		int oldHour = 0;
		try {
			oldHour = Integer.parseInt(dumpEnergyHour.getText().toString());
		} catch (Exception e) {
		}
		final int newHour = Integer.parseInt(timeParts[0]);
		int oldMinute = 0;
		try {
			oldMinute = Integer.parseInt(dumpEnergyMinute.getText().toString());
		} catch (Exception e) {
		}
		final int newMinute = Integer.parseInt(timeParts[1]);
		NumberAnimator.animate(dumpEnergyHour, oldHour, newHour, 1000, new NumberAnimator.Callback() {

			@Override
			public void onChange(int value) {
				dumpEnergyHour.setText(String.valueOf(value));
			}
		});
		NumberAnimator.animate(dumpEnergyMinute, oldMinute, newMinute, 1000,
				new NumberAnimator.Callback() {

					@Override
					public void onChange(int value) {
						dumpEnergyMinute.setText(String.valueOf(value));
					}
				});

	}

	// 更新充电中状态文字
	final void updateChargingStatus() {
		// Uses the same under-25% colour rule as updateDumpEnergyStatus before setting the
		// charging text.
		int color = getResources().getColor(
				R.color.battery_dump_energy_status);
		if (BatteryHelper.getBatteryLevel(this) < 25) {
			color = getResources().getColor(R.color.battery_dump_energy);
		}

		((TextView) dumpEnergyStatus.getCurrentView()).setTextColor(color);
		((TextView) dumpEnergyStatus.getNextView()).setTextColor(color);

		// The text is replaced only when it differs, to avoid replaying the fade.
		if (!TextUtils.equals(
				((TextView) dumpEnergyStatus.getCurrentView()).getText(),
				getString(R.string.battery_dump_energy_status_charging))) {
			dumpEnergyStatus
					.setText(getString(R.string.battery_dump_energy_status_charging));
		}
	}

	/**
	 * Mode 1 highlights the first option and dims the second; mode 2 does the reverse; any other
	 * value, 0 included, leaves the icons as inflated. createManualConfigView must have bound the
	 * four fields first.
	 */
	private void selectMode(Context context, int mode) {
		switch (mode) {
		case 1:
			intellModeIcon.setImageResource(R.drawable.battery_intell_icon_active);
			intellModeText.setTextColor(context.getResources().getColor(
					R.color.battery_one_key_config));
			emergencyModeIcon.setImageResource(R.drawable.battery_iemergency_mode_inactive);
			emergencyModeText.setTextColor(context.getResources().getColor(
					R.color.battery_dump_energy_tip));
			break;
		case 2:
			emergencyModeIcon.setImageResource(R.drawable.battery_iemergency_mode_active);
			emergencyModeText.setTextColor(context.getResources().getColor(
					R.color.battery_one_key_config));
			intellModeIcon.setImageResource(R.drawable.battery_intell_icon_inactive);
			intellModeText.setTextColor(context.getResources().getColor(
					R.color.battery_dump_energy_tip));
			break;
		default:
			break;
		}
	}

	// 定时更新runnable
	Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			// Reposts itself every 3000 ms, so once started it repeats until removed from the
			// handler.
			refreshSwitchButtons();
			handler.postDelayed(this, 3000);
		}
	};

	// 定时刷新runnable
	Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			// Reposts itself every 1000 ms, calling refreshState each time.
			refreshState();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on each return to the page, since the mode or the battery may have changed
		// while the page was hidden.
		refreshState();
	}

	// 刷新界面，将根据系统电池返回的状态信息而定,不会定时操作
	final void refreshState() {
		// 正处于手动设置过程中或者已经提交了设置，但是未设置成功
		if (configPending || changingMode) {

		} else {
			// Runs only when no mode change is animating and no manual pick is pending.
			updateSavemodeView(false);
			updateChargeView(false);
		}
	}

	/**
	 * Assigned by showGpsConfirmDialog; the mode options in createManualConfigView dismiss it, and
	 * onDestroy dismisses it if showing.
	 */
	SystemAlertDialog dialog;

	private void showTitle() {
		// The title bar's back action goes through exitPage, the same as the back key, so both log
		// the same event.
		TitleBar.init(this, R.string.battery_manager,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						exitPage();
					}
				});
	}

	@Override
	public void onBackPressed() {
		exitPage();
	}

	/**
	 * 预计省电时间文字
	 */

	final String getSaveTimeText() {

		// The result depends on level and mode. At 20% or lower and mode not 2 (e.g. 15% in mode
		// 1), it gives the extra time from mode 1 to 2. In mode 0 above 20%, it gives the time
		// from mode 0 to 1. Otherwise (e.g. 15% in mode 2) it names the active mode. Negative
		// savings are clamped to 0.
		String savetimeText = getString(R.string.battery_manual_config_tip);
		int currentSavemode = PreferenceUtil.getInt(this, "battery_current_savemode",
				0);
		if (BatteryHelper.getBatteryLevel(this) <= 20
				&& currentSavemode != 2) {
			long saveTime = BatteryHelper.getSavedTime(this, 1, 2);
			if (saveTime <= 0) {
				saveTime = 0;
			}
			String[] time = BatteryHelper.splitTime(saveTime, false);
			savetimeText = getString(R.string.battery_emergency_mode_savetime,
					time[0], time[1]);
		} else if (currentSavemode == 0) {
			long saveTime = BatteryHelper.getSavedTime(this, 0, 1);
			if (saveTime <= 0) {
				saveTime = 0;
			}
			String[] time = BatteryHelper.splitTime(saveTime, false);
			savetimeText = getString(R.string.battery_intell_mode_savetime,
					time[0], time[1]);
		} else {
			savetimeText = getString(R.string.battery_config_success_tip,
					BatteryHelper.getModeName(this, currentSavemode));

		}

		return savetimeText;
	}

	/**
	 * 手动配置view
	 */
	final View createManualConfigView() {
		// Inflated without a parent for use as dialog content; it binds the icon and text fields
		// that selectMode needs.
		View view = getLayoutInflater().inflate(
				R.layout.battery_manual_config_view, null);
		intellModeIcon = (ImageView) view.findViewById(R.id.manual_config_intell_mode);
		intellModeText = (TextView) view.findViewById(R.id.manual_config_intell_mode_text);
		emergencyModeIcon = (ImageView) view
				.findViewById(R.id.manual_config_iemergency_mode);
		emergencyModeText = (TextView) view
				.findViewById(R.id.manual_config_iemergency_mode_text);
		LinearLayout intellModeLayout = (LinearLayout) view
				.findViewById(R.id.intell_mode_layout);
		intellModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				// Picking the mode already active skips the write and only closes the dialog.
				if (PreferenceUtil.getInt(
						BatteryManagerActivity.this, "battery_current_savemode", 0) != 1) {
					selectMode(context, 1);
					BatteryHelper.setSaveMode(context, 1);
					switchSavemodeNow();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		LinearLayout emergencyModeLayout = (LinearLayout) view
				.findViewById(R.id.emergency_mode_layout);
		emergencyModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				if (PreferenceUtil.getInt(
						BatteryManagerActivity.this, "battery_current_savemode", 0) != 2) {
					selectMode(context, 2);
					BatteryHelper.setSaveMode(context, 2);
					switchSavemodeNow();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// Highlights the stored mode before the view is shown.
		selectMode(this,
				PreferenceUtil.getInt(this,
						"battery_current_savemode", 0));
		return view;
	}

	final void switchSavemodeNow() {
			// While charging, the saving status appears for 3000 ms and then the charging text is
			// restored; when discharging, the digits and status are recomputed from the new mode's
			// figures.
			if (BatteryHelper.isCharging(this)) {
				updateDumpEnergyStatus(true);				
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dumpEnergyStatus.setText(getString(R.string.battery_dump_energy_status_charging));
					}
				}, 3000);
			} else {
				updateDischargeTime(true);
				updateDumpEnergyStatus(true);
			}
			updateSavemodeView(false);
			// Set after the views are updated, so battery refreshes during the next 2000 ms do not
			// replace these fromStart values with live estimates.
			configPending = true;			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					configPending = false;
				}
			}, 2000);
	}

	final void exitPage() {
		// The exit event is logged on either path, before the activity finishes.
		EventLogger.logEvent(BatteryManagerActivity.this, 2008949);
		if (fromNotification) {
			PandaSpace.finishToMain(BatteryManagerActivity.this);
		} else {
			finish();
		}
	}

	final void showGpsConfirmDialog() {

		View gpsConfirmViewGroup = getLayoutInflater().inflate(
				R.layout.battery_switchgps_confirm, null);
		final CheckBox checkBox = (CheckBox) gpsConfirmViewGroup
				.findViewById(R.id.dont_show);
		TextView dontShowText = (TextView) gpsConfirmViewGroup
				.findViewById(R.id.dont_show_text);
		// Tapping the label toggles the checkbox, so the whole row acts as the control.
		dontShowText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkBox.setChecked(!checkBox.isChecked());
			}
		});

		Activity parent = BatteryManagerActivity.this;
		// When this activity is embedded in a parent activity, the dialog is built on the parent.
		if (getParent() != null) {
			parent = getParent();
		}
		dialog = new DialogBuilder(parent)
				.setTitle(R.string.battery_switchgps_confirm_title)
				.setPositiveButton(R.string.battery_switchgps_confirm_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming always stores the flag, so the dialog is not shown
								// again, then toggles GPS; the success tip appears only if GPS
								// ended up on.
								PreferenceUtil
										.putBoolean(BatteryManagerActivity.this,
												"HAS_SHOWED_SWITCH_GPS_TIP",
												true);
								SystemSwitchHelper.toggleGps(context);
								if (SystemSwitchHelper.isGpsEnabled(context)) {
									showTip(context
											.getString(R.string.battery_turn_on_gps_success));
								}

							}
						})
				.setNegativeButton(R.string.battery_dialog_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).setStyle(2).create();
		// A ticked box stores the flag on any dismissal, including cancel; unticking never clears
		// a flag that is already stored.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (checkBox.isChecked())
					PreferenceUtil
							.putBoolean(BatteryManagerActivity.this,
									"HAS_SHOWED_SWITCH_GPS_TIP", true);
			}
		});
		// Ticking stores the flag at once, not waiting for the dismissal.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PreferenceUtil.putBoolean(BatteryManagerActivity.this,
							"HAS_SHOWED_SWITCH_GPS_TIP", true);
				}

			}
		});
		dialog.setView(gpsConfirmViewGroup);
		// Showing a dialog on a finishing activity would fail, so it is skipped then.
		if (!((Activity) context).isFinishing())
			dialog.show();
	}

	// fromToolbar表示是否从toolbar进入电池管家
	boolean fromToolbar = false;

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes getIntent return the new intent, so handleIntent reads the new extras.
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent();
	}

	/**
	 * 初始化intent传递的相关信息
	 */
	private void handleIntent() {
		// Each extra defaults to false when absent; a low-battery launch stores the current time
		// under "LOW_BATTERY_ALERT".
		if (getIntent() != null) {
			autoStartSavemode = getIntent().getBooleanExtra(
					"auto_start_savemode", false);
			fromNotification = getIntent().getBooleanExtra(
					"isFromNotification", false);
			fromToolbar = getIntent().getBooleanExtra("isFromToolbar", false);
			// 如果是从低电量提醒启动
			if (getIntent().getBooleanExtra("isFromLowBatteryAlert", false)) {
				// 记录下打开电池管家时间
				PreferenceUtil.putLong(this, "LOW_BATTERY_ALERT", System.currentTimeMillis());
			}
			// 启动统计分析
			if (fromToolbar) {
				EventLogger.logEvent(this, 2009352);
			}
		}
		// Sets the baseline status, so the first battery update does not see a change and play a
		// flip.
		lastBatteryState = BatteryStateObservable.getInstance(this).getStatus();
		// Only turns saving on if it is off; unlike switchSaveMode it does not set changingMode,
		// though the mask callback still clears it.
		if (autoStartSavemode
				&& PreferenceUtil.getInt(this,
						"battery_current_savemode", 0) == 0) {
			BatteryHelper.setSaveMode(this, BatteryHelper.getRecommendedMode(this));
			setEnergyMask(true);
		}
	}

	// 设置字体
	private void setupFonts() {
		// The typeface from assets applies only to the hour and minute digits.
		Typeface typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/HelveticaNeueLTPro.ttf");
		dumpEnergyHour.setTypeface(typeface);
		dumpEnergyMinute.setTypeface(typeface);
		FloatWindowUtil.initWaveView(waveView, false);
	}

	// 注册相关全局监听器
	private void registerObservers() {
		// The activity receives update() calls from the shared battery observable until
		// unregisterObservers removes it.
		BatteryStateObservable.getInstance(this).addObserver(this);
		// Both observers only redraw the switch icons and return early once the activity is
		// finishing.
		settingsObserver = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if (BatteryManagerActivity.this.isFinishing()) {
					return;
				}
				refreshSwitchButtons();
			}
		};
		brightnessObserver = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				if (BatteryManagerActivity.this.isFinishing()) {
					return;
				}
				refreshSwitchButtons();
			}
		};
		ContentResolver resolver = getContentResolver();
		// Brightness and brightness-mode changes are watched with descendants; location providers
		// and "mobile_data" are watched under Settings.Secure without descendants.
		resolver.registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
				true, brightnessObserver);
		resolver.registerContentObserver(Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true,
				brightnessObserver);
		resolver.registerContentObserver(
				Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
				false, settingsObserver);

		resolver.registerContentObserver(
				Settings.Secure.getUriFor("mobile_data"), false,
				settingsObserver);
	}

	private void unregisterObservers() {
		// Both observers are null-checked before unregistering, so a null observer is simply
		// skipped.
		BatteryStateObservable.getInstance(this).deleteObserver(this);
		if (settingsObserver != null) {
			getContentResolver().unregisterContentObserver(settingsObserver);
		}
		if (brightnessObserver != null) {
			getContentResolver().unregisterContentObserver(brightnessObserver);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before initViews, because the listeners and helpers bound there use
		// it.
		context = this;
		// The entry time is stored so onDestroy can group how long the page stayed open.
		PreferenceUtil.putLong(BatteryManagerActivity.this, "STAY_BATTERY_MANAGE_PAGE",
				System.currentTimeMillis());
		setContentView(R.layout.battery_manager_main);
		// Views are bound before the observers, listeners, fonts and intent handling, since each
		// of those touches the bound views.
		initViews();
		registerObservers();
		setListeners();
		setupFonts();
		handleIntent();
		showTitle();
	}

	// 电池状态变化回调
	@Override
	public void update(Observable observable, Object data) {
		// The wave level is set only when it differs from the shown level.
		int level = BatteryHelper.getBatteryLevel(this);
		if (waveView.getLevel() != level) {
			waveView.setLevel(level);
		}
		refreshSwitchButtons();
		// Updates with null data always refresh; updates with data refresh only when no mode
		// change is animating.
		if (data == null) {
			refreshByBatteryState();
		} else {
			if (!changingMode) {
				refreshByBatteryState();
			}
		}

	}

	// 根据充电状态自动刷新，充电状态改变时播放翻转动画
	public void refreshByBatteryState() {
		int level = BatteryHelper.getBatteryLevel(this);
		if (BatteryHelper.isCharging(this)) {// 充电

			// A status change while charging flips the panel with position 3 at 100% and position
			// 2 below; a change while discharging uses position 1. An unchanged status does a
			// plain refresh.
			if (lastBatteryState != BatteryStateObservable.getInstance(this).getStatus()) {
				if (level == 100) {
					startFlipAnimation(chargeBeforeLayout, 3);
				} else {
					startFlipAnimation(chargeBeforeLayout, 2);
				}
			} else {

				refreshState();
			}
		} else {
			if (lastBatteryState != BatteryStateObservable.getInstance(this).getStatus()) {
				startFlipAnimation(chargeBeforeLayout, 1);
			} else {

				refreshState();
			}
		}
		// The status is recorded after the check, so the next call compares against this one.
		lastBatteryState = BatteryStateObservable.getInstance(this).getStatus();
	}

	// 开启或关闭节电模式
	public void switchSaveMode() {
		// Off switches to the recommended mode and hides the mask; on switches to 0 and shows it.
		// changingMode is set first, so refreshes from the observers wait for the animation.
		if (PreferenceUtil.getInt(
				BatteryManagerActivity.this, "battery_current_savemode", 0) == 0) {
			changingMode = true;
			BatteryHelper.setSaveMode(this, BatteryHelper.getRecommendedMode(this));
			setEnergyMask(true);
		} else {
			changingMode = true;
			BatteryHelper.setSaveMode(this, 0);
			setEnergyMask(false);
		}
		// fromStart true makes the views use the stored per-mode estimates; the digit update
		// inside updateChargeView returns early because changingMode is set.
		updateSavemodeView(true);
		updateChargeView(true);
		updateDumpEnergyStatus(true);
	}

	// 更新wifi,apn ,亮度，蓝牙、GPS图标
	public void refreshSwitchButtons() {
		// Each icon reflects the state read from SystemSwitchHelper at call time.
		if (SystemSwitchHelper.isWifiEnabled(this)) {
			wifiButton.setImageResource(R.drawable.battery_btn_wifi_on);
		} else {
			wifiButton.setImageResource(R.drawable.battery_btn_wifi_off);
		}

		if (SystemSwitchHelper.isMobileDataEnabled(this)) {
			apnButton.setImageResource(R.drawable.battery_btn_apn_on);
		} else {
			apnButton.setImageResource(R.drawable.battery_btn_apn_off);
		}

		int brightness = 0;
		brightness = SystemSwitchHelper.getBrightness(this);
		// Automatic mode wins over the level. Manual brightness maps 0–75 to the 20 icon, 76–126
		// to 50, 127–254 to 80 and exactly 255 to 100; e.g. 100 shows the 50 icon, and values
		// above 255 also fall back to 50.
		if (SystemSwitchHelper.getBrightnessMode(this) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			brightnessButton
					.setImageResource(R.drawable.battery_btn_brightness_auto);
		} else if (brightness < 76) {
			brightnessButton
					.setImageResource(R.drawable.battery_btn_brightness_20);
		} else if (brightness < 127 && brightness >= 76) {
			brightnessButton
					.setImageResource(R.drawable.battery_btn_brightness_50);
		} else if (brightness < 255 && brightness >= 127) {
			brightnessButton
					.setImageResource(R.drawable.battery_btn_brightness_80);
		} else if (brightness == 255) {
			brightnessButton
					.setImageResource(R.drawable.battery_btn_brightness_100);
		} else {
			brightnessButton
					.setImageResource(R.drawable.battery_btn_brightness_50);
		}
		if (SystemSwitchHelper.isBluetoothEnabled()) {
			bluetoothButton.setImageResource(R.drawable.battery_btn_bluetooth_on);
		} else {
			bluetoothButton
					.setImageResource(R.drawable.battery_btn_bluetooth_off);
		}

		if (SystemSwitchHelper.isGpsEnabled(this)) {
			gpsButton.setImageResource(R.drawable.battery_btn_gps_on);
		} else {
			gpsButton.setImageResource(R.drawable.battery_btn_gps_off);
		}
	}

	/**
	 * 快捷开关切换状态显示
	 */
	private void showTip(String message) {
		switchButtonTip.setText(message);
		// Removing the pending hide restarts the 2000 ms timer, so after rapid taps the latest tip
		// stays the full time.
		handler.removeCallbacks(hideTipRunnable);
		handler.postDelayed(hideTipRunnable, 2000);
	}

	private Runnable hideTipRunnable = new Runnable() {

		@Override
		public void run() {
			// Setting empty text animates the tip out rather than hiding the switcher.
			switchButtonTip.setText("");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An open dialog is dismissed so it does not outlive the destroyed window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// A missing start time defaults to now, giving a stay of 0 and the shortest bucket. Stays
		// of 3000 ms or less, up to 10000 ms, and longer each log a separate event, with one set
		// for toolbar entry and one otherwise; e.g. 5000 ms falls in the middle bucket.
		long startTime = PreferenceUtil.getLong(this,
				"STAY_BATTERY_MANAGE_PAGE", System.currentTimeMillis());
		if (fromToolbar) {
			if (System.currentTimeMillis() - startTime <= 3000) {
				EventLogger.logEvent(this, 2008953);
			} else if (System.currentTimeMillis() - startTime <= 10000) {
				EventLogger.logEvent(this, 2008954);
			} else {
				EventLogger.logEvent(this, 2008955);
			}
		} else {
			if (System.currentTimeMillis() - startTime <= 3000) {
				EventLogger.logEvent(this, 2008950);
			} else if (System.currentTimeMillis() - startTime <= 10000) {
				EventLogger.logEvent(this, 2008951);
			} else {
				EventLogger.logEvent(this, 2008952);
			}
		}
		// Unregisters the battery and settings observers so they stop calling into the destroyed
		// activity.
		unregisterObservers();
	}

}
