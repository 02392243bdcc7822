/*
 * Shows a loading panel whose R.id.current_action text is set to a random entry of the
 * loading_tips string array. A new tip is picked after inflation and again each time the view
 * becomes visible.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.Random;

public class LoadingView extends LinearLayout {

	private TextView actionText;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private String randomTip() {
		String[] tips = getResources().getStringArray(R.array.loading_tips);
		// A new Random is seeded from the clock on each call. nextInt throws if the tips array is
		// empty.
		Random random = new Random(System.currentTimeMillis());
		int index = random.nextInt(tips.length);
		return tips[index];
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		actionText = (TextView) findViewById(R.id.current_action);
		actionText.setText(randomTip());
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// changedView may be this view or an ancestor, so becoming visible through either picks a
		// new tip.
		if (visibility == View.VISIBLE) {
			actionText.setText(randomTip());
		}
	}
}
