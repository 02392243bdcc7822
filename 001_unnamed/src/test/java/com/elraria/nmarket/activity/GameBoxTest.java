package com.elraria.nmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.elraria.nmarket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game box window, sized to the screen by device kind. */
@RunWith(RobolectricTestRunner.class)
public class GameBoxTest {

    static GameBoxActivity open() {
        return Robolectric.buildActivity(GameBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameBoxActivity.class)).setup().get();
    }

    @Test
    public void aPhoneGetsAPortraitWindowOfMostOfTheScreenATabletAThirdsWindow() {
        Context app = RuntimeEnvironment.getApplication();
        DisplayMetrics screen = app.getResources().getDisplayMetrics();

        // a phone (it has a device id): portrait, 92% wide and 72% high
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        GameBoxActivity phone = open();
        View box = phone.findViewById(R.id.container);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, phone.getRequestedOrientation());
        assertEquals((int) (screen.widthPixels * 0.92f), box.getLayoutParams().width);
        assertEquals((int) (screen.heightPixels * 0.72f), box.getLayoutParams().height);

        // no device id: a portrait screen gets 65% each way, and no orientation is asked for
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        GameBoxActivity tablet = open();
        box = tablet.findViewById(R.id.container);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, tablet.getRequestedOrientation());
        assertEquals((int) (screen.widthPixels * 0.65f), box.getLayoutParams().width);
        assertEquals((int) (screen.heightPixels * 0.65f), box.getLayoutParams().height);
    }
}
