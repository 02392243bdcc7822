/*
 * A full-screen screenshot viewer that does not use the pager base class. start packs an app's
 * details and the index to show first into the intent. onCreate hands that app's screenshot list
 * to a ViewPager adapter along with the app's shared image loader. The analytics session opens in
 * onResume and closes in onPause, so it spans only the time the viewer is in the foreground.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppDetail;
import com.elraria.nmarket.entity.ScreenShot;

import java.util.ArrayList;

import unnamed.FlurryEvents;
import unnamed.ScreenshotPagerAdapter;

public class ScreenshotsActivity extends Activity {
	private ViewPager viewPager;
	private AppDetail appDetail;

	
	public static void start(Context context, AppDetail appDetail, int selected )
	{
		Intent intent = new Intent(context, ScreenshotsActivity.class);
		Bundle bundle = new Bundle();
		// The details travel as a parcelable in a bundle, and onCreate reads them back with
		// getParcelableExtra under the same key.
		bundle.putParcelable("appDetail", appDetail);
		intent.putExtras(bundle);
		intent.putExtra("index", selected);
		
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenshots_frame);
		
		// The "appDetail" extra must be present, because its screenshot list is read right away.
		appDetail = getIntent().getParcelableExtra("appDetail");

		viewPager = (ViewPager) findViewById(R.id.pager);
		
		ArrayList<ScreenShot> imgList = appDetail.screenShots;
		viewPager.setAdapter(new ScreenshotPagerAdapter(this, imgList, this,  ElrariaMarketApp.getInstance().getImageLoader()));	
		// The launch index applies only on first creation, so a recreated activity is not jumped
		// back to the original index. A missing "index" shows the first screenshot.
		if (savedInstanceState == null) {
			viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryEvents.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryEvents.startSession(this);
	}

}
