/*
 * Builds one tab per PagedItems group, each tab holding a ViewPager of grid pages plus a row of
 * page dots when the group has more than one page. setFaceGroups does all the building and calls
 * setup first, while createFacePage inflates a single grid page for a given page index. The
 * DataLoadCallback is only stored here and read back through getListener. Parent views are kept
 * from intercepting touches.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DataLoadCallback;
import unnamed.DensityUtil;
import unnamed.FaceGridAdapter;
import unnamed.FaceItemClickListener;
import unnamed.FacePagerAdapter;
import unnamed.FaceTabContentFactory;
import unnamed.PagedItems;

@SuppressWarnings("rawtypes")
public class FaceTabHost extends TabHost {

	private List faceGroups;
	private DataLoadCallback listener;
	private Context context;

	public FaceTabHost(Context context) {
		this(context,null);
	}

	public FaceTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Page sizing: columns come from pagedItems, and vertical spacing is 14dp above density 2.0,
	 * 3dp below it and 8dp at exactly 2.0.
	 */
	public static View createFacePage(final FaceTabHost host, final Context context, final PagedItems pagedItems, final int pageIndex) {
		View rootView = View.inflate(context, R.layout.smile_layout, null);
		android.widget.GridView gridView = (android.widget.GridView) rootView.findViewById(R.id.grid_view);
		gridView.setNumColumns(pagedItems.columns);
		int spaceSize = 0x8;
        float density = DensityUtil.getDensity();
        if (density > 2.0f)
            spaceSize = 0xe;
        else
        	if(density < 2.0f)
        		spaceSize = 0x3;
		gridView.setVerticalSpacing(DensityUtil.dpToPx(spaceSize));
		gridView.setAdapter(new FaceGridAdapter(host, context, pagedItems, pageIndex));
		// A transparent selector removes the pressed highlight on grid cells.
		gridView.setSelector(android.R.color.transparent);
		gridView.setOnItemClickListener(new FaceItemClickListener(host, pagedItems));
		return rootView;
	}
	
	public static DataLoadCallback getListener(FaceTabHost host) {
		return host.listener;
	}

	public final void setListener(DataLoadCallback dataLoadCallback) {
		this.listener = dataLoadCallback;
	}

	/**
	 * Expects a list of PagedItems; each gets a tab tagged with its title, a pager whose adapter
	 * also listens for page changes and receives the dot views, and an indicator image from
	 * loadBitmap.
	 */
	@SuppressWarnings("unchecked")
	public final void setFaceGroups(List groups) {
		setup();
		this.faceGroups = groups;
		for (Iterator it = faceGroups.iterator(); it.hasNext();) {
			PagedItems pagedItems = (PagedItems) it.next();
			TabHost.TabSpec spec = newTabSpec(pagedItems.title);
			Context context = this.context;
			RelativeLayout relativeLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.pocket_face_content, null);

			ViewPager viewPager = (ViewPager) relativeLayout.findViewById(R.id.view_pager);
			LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.page_point);

			List arrayPage = pagedItems.getPages();
			List imageViews = null;
			// Dots are 6dp squares with an 8dp right margin, one per page; a single-page group
			// hides the dot row and gives the adapter null instead of a list.
			if (arrayPage.size() > 1) {
				imageViews = new ArrayList();
				for (int i = 0; i < arrayPage.size(); i++) {
					ImageView imageView = new ImageView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(6), DensityUtil.dpToPx(6));
					layoutParams.rightMargin = DensityUtil.dpToPx(8);
					imageView.setLayoutParams(layoutParams);
					linearLayout.addView(imageView);
					imageViews.add(imageView);
				}
			} else {
				linearLayout.setVisibility(View.GONE);
			}
			FacePagerAdapter adapter = new FacePagerAdapter(this, context, pagedItems, imageViews);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(adapter);

			spec.setContent(new FaceTabContentFactory(this, relativeLayout));

			Bitmap tabIcon = pagedItems.loadBitmap(pagedItems.title, pagedItems.subtitle);
			ImageView imageView = new ImageView(this.context);
			// The indicator is 60dp wide and matches the parent height (-1); gravity 17 is
			// Gravity.CENTER.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(60), -1);
			layoutParams.gravity = 17;
			imageView.setLayoutParams(layoutParams);
			imageView.setImageBitmap(tabIcon);
			imageView.setBackgroundResource(R.drawable.face_tabwidget_bg);
			spec.setIndicator(imageView);
			addTab(spec);
		}
	}
	
	/**
	 * Asks every ancestor not to intercept on each event, so swipes inside the pager are not taken
	 * by a scrolling parent.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
}
