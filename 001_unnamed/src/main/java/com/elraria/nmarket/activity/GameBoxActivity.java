/*
 * Sizes the container view of the game_box layout as a fraction of the screen. When
 * TelephonyManager reports a device id, the activity requests a fixed orientation and uses 92% of
 * the width by 72% of the height. Without an id the orientation is left alone, and the size is 50%
 * by 50% in landscape or 65% by 65% in portrait.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.elraria.nmarket.R;

public class GameBoxActivity extends Activity {

	private boolean hasNoDeviceId;
	private boolean landscape;
	private static float portraitHeightRatio;
	private static float portraitWidthRatio;
	private static float tabletHeightRatio;
	private static float tabletWidthRatio;
	
	private static float heightRatio;
	private static float widthRatio;
	
	static {
		widthRatio = 0.92f;
		heightRatio = 0.72f;
		portraitWidthRatio = 0.65f;
		portraitHeightRatio = 0.65f;
		tabletWidthRatio = 0.5f;
		tabletHeightRatio = 0.5f;
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		TelephonyManager tel = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		hasNoDeviceId = tel.getDeviceId() == null;
		if(!hasNoDeviceId) {
			setRequestedOrientation(1);
		}
		
		setContentView(R.layout.game_box);
		DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		float widthFactor;
		float heightFactor;
		if(hasNoDeviceId) {
			landscape = screenWidth > screenHeight;
			widthFactor = landscape ? tabletWidthRatio : portraitWidthRatio;
			heightFactor = landscape ? tabletHeightRatio : portraitHeightRatio;
		} else {
            widthFactor = widthRatio;
            heightFactor = heightRatio;
        }
		// For a 1080 by 1920 screen with a device id, 1080 * 0.92 and 1920 * 0.72 truncate to 993
		// by 1382. Without an id, a 1920 by 1080 landscape screen gives 960 by 540.
		int width = (int)((float)screenWidth * widthFactor);
		int height = (int)((float)screenHeight * heightFactor);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)findViewById(R.id.container).getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
	}
}
