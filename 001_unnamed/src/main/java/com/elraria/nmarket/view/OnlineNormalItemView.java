/*
 * Row view that shows two plain app entries side by side, each kept in an OnlineNormalItemHolder
 * over the left_item and right_item children. Holders are created at construction, get their
 * widgets in onFinishInflate, and are filled by setItems, which must come after inflation. Each
 * bind starts an async icon task, sets the texts and a tag badge, and attaches a click listener
 * that carries the position and the keyword string.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;

import unnamed.AppItem;
import unnamed.CommonUtils;
import unnamed.OnlineNormalItemIconTask;
import unnamed.OnlineNormalItemClickListener;
import unnamed.OnlineNormalItemHolder;

public class OnlineNormalItemView extends RelativeLayout {
	/**
	 * Set by setIcon and read by the icon task through getIcon; one field serves both holders.
	 */
	private Bitmap icon;
	private OnlineNormalItemHolder leftHolder;
	private OnlineNormalItemHolder rightHolder;

	public OnlineNormalItemView(Context context) {
		super(context);
		init();
	}

	public OnlineNormalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OnlineNormalItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// Accessor used by the icon task.
	public static Bitmap getIcon(OnlineNormalItemView view) {
		return view.icon;
	}

	private void init() {
		leftHolder = new OnlineNormalItemHolder(this);

		rightHolder = new OnlineNormalItemHolder(this);
	}

	private static void initHolder(OnlineNormalItemHolder holder, View root) {
		holder.iconView = (ImageView) root.findViewById(R.id.appIcon);
		holder.nameText = (TextView) root.findViewById(R.id.app_name);
		holder.infoText = (TextView) root.findViewById(R.id.app_info);
		holder.sizeText = (TextView) root.findViewById(R.id.app_size);
		holder.stateIcon = (ImageView) root.findViewById(R.id.app_state);

	}

	/**
	 * kwStr is not displayed; it is only passed to the click listener together with app and pos.
	 */
	private void bindHolder(OnlineNormalItemHolder holder, AppItem app, int pos, String kwStr) {
		CommonUtils.runAsync(new OnlineNormalItemIconTask(this, app, holder));

		holder.nameText.setText(app.title);
		holder.infoText.setText(app.description);
		holder.sizeText.setText(app.sizeText);
		// tagType picks the badge: 0 shows online_game_hot, 1 shows online_game_new, and any other
		// value hides the icon with GONE so it takes no space.
		if (app.tagType == 0) {
			holder.stateIcon.setVisibility(VISIBLE);
			holder.stateIcon.setBackgroundResource(R.drawable.online_game_hot);
		} else if (app.tagType == 1) {
			holder.stateIcon.setVisibility(VISIBLE);
			holder.stateIcon.setBackgroundResource(R.drawable.online_game_new);
		} else {
			holder.stateIcon.setVisibility(GONE);
		}
		holder.rootView.setOnClickListener(new OnlineNormalItemClickListener(this, app, pos, kwStr));
	}

	/**
	 * The left item gets pos and the right item gets pos + 1, so pos 2 gives 2 and 3. A null left
	 * is skipped and keeps its old data.
	 */
	public final void setItems(final AppItem left, final AppItem right, final int pos, final String kwstr) {
		if (left != null) {
			bindHolder(leftHolder, left, pos, kwstr);
		}
		if (right == null) {
			// INVISIBLE keeps the empty right slot's space, and clearing its click listener stops
			// taps on it.
			for (int i = 0, n = ((ViewGroup) rightHolder.rootView).getChildCount(); i < n; i++) {
				((ViewGroup) rightHolder.rootView).getChildAt(i).setVisibility(INVISIBLE);
			}
			rightHolder.rootView.setOnClickListener(null);
		} else {
			// A recycled row may have hidden these children earlier, so they are shown again
			// before binding.
			for (int i = 0, n = ((ViewGroup) rightHolder.rootView).getChildCount(); i < n; i++) {
				((ViewGroup) rightHolder.rootView).getChildAt(i).setVisibility(VISIBLE);
			}
			bindHolder(rightHolder, right, pos + 1, kwstr);
		}
	}

	public final void setIcon(final Bitmap icon) {
		this.icon = icon;
	}

	/**
	 * This must run before setItems, because rootView and the holder widgets stay null until here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftHolder.rootView = findViewById(R.id.left_item);
		initHolder(leftHolder, leftHolder.rootView);
		rightHolder.rootView = findViewById(R.id.right_item);
		initHolder(rightHolder, rightHolder.rootView);

	}

}
