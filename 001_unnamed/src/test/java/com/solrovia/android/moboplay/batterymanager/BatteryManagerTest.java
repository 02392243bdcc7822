package com.solrovia.android.moboplay.batterymanager;

import static com.solrovia.android.moboplay.MoboTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.ToolsTestSupport;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The battery manager: level and time left, save modes, the phone's switches. */
@RunWith(RobolectricTestRunner.class)
public class BatteryManagerTest {
    Context app;

    @Before
    public void setUp() throws Exception {
        app = ToolsTestSupport.start();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
    }

    /** The device's battery, as the system's sticky broadcast tells it to a newly started program. */
    void battery(int level, int status, int plugged) {
        ReflectionHelpers.setStaticField(BatteryStateObservable.class, "instance", null);
        ReflectionHelpers.setStaticField(BatteryHelper.class, "level", -1);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_PRESENT, true));
    }

    static String text(BatteryManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String shown(BatteryManagerActivity activity, int switcher) {
        return ((TextView) ((TextSwitcher) activity.findViewById(switcher)).getCurrentView()).getText().toString();
    }

    static int icon(BatteryManagerActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void levelTimeLeftIntelligentModeAndSwitches() {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        BatteryManagerActivity activity = open(BatteryManagerActivity.class, new Intent());
        idle(1500);
        assertEquals("Battery 50%. Lasts for", text(activity, R.id.dump_energy_tip));
        // Wi-Fi, mobile data, Bluetooth, GPS and a bright screen: 164 minutes
        assertEquals("2", text(activity, R.id.dump_energy_time_hour));
        assertEquals("44", text(activity, R.id.dump_energy_time_minute));
        assertEquals("Save mode is off", shown(activity, R.id.dump_energy_status));
        assertEquals(R.drawable.battery_btn_wifi_on, icon(activity, R.id.switch_button_wifi));
        assertEquals(R.drawable.battery_btn_bluetooth_on, icon(activity, R.id.switch_button_bluetooth));
        assertEquals(R.drawable.battery_btn_brightness_80, icon(activity, R.id.switch_button_birghtness));

        // the manual setting tells what the intelligent mode saves, and sets it
        activity.findViewById(R.id.one_key_config_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Intelligent mode saves 0 h 44 min", shadowOf(dialog).getTitle().toString());
        dialog.findViewById(R.id.intell_mode_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, PreferenceUtil.getInt(app, "battery_current_savemode", 0));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals("Intelligent mode is on", shown(activity, R.id.savemode_tip));
        idle(2500);
        assertEquals(R.drawable.battery_btn_bluetooth_off, icon(activity, R.id.switch_button_bluetooth));
        // the switches now stand as the mode sets them (208 minutes), and the mode counts 2% on top
        assertEquals("3", text(activity, R.id.dump_energy_time_hour));
        assertEquals("32", text(activity, R.id.dump_energy_time_minute));

        activity.findViewById(R.id.switch_button_wifi).performClick();
        assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertEquals("无线网络已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.battery_btn_wifi_off, icon(activity, R.id.switch_button_wifi));
    }

    @Test
    public void lowBatteryTurnsTheEmergencyModeOnAndChargingShowsTheTimeToFull() {
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        BatteryManagerActivity activity = open(BatteryManagerActivity.class, new Intent());
        activity.findViewById(R.id.one_key_config).performClick();
        assertEquals(2, PreferenceUtil.getInt(app, "battery_current_savemode", 0));
        assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertEquals(26, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        activity.findViewById(R.id.one_key_config).performClick();
        assertEquals(0, PreferenceUtil.getInt(app, "battery_current_savemode", -1));

        battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        activity = open(BatteryManagerActivity.class, new Intent());
        idle(1500);
        assertEquals("Charging, 50%. Full in", text(activity, R.id.dump_energy_tip));
        assertTrue(shown(activity, R.id.dump_energy_status).startsWith("Charging"));
        // 2.4 minutes a percent on USB
        assertEquals("2", text(activity, R.id.dump_energy_time_hour));
        assertEquals("0", text(activity, R.id.dump_energy_time_minute));
    }
}
