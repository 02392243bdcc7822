/*
 * Shows a message as a bottom-anchored panel window and takes it down again after ten seconds.
 * show builds a BubbleView and calls prepareContent. When the message has an icon URL but no
 * bitmap, prepareContent starts an IconLoadTask; otherwise it calls fillContent straight away,
 * which binds the message into one layout held in the static sharedView and then calls
 * addToWindow. Because the layout, the attached flag and the last dismiss handler are static,
 * every bubble shares one window and only the newest timer stays pending.
 */
package com.solrovia.android.moboplay.notify;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.util.log.Logger;
import com.elraria.nmarket.R;

public class BubbleView extends View {

	/**
	 * Static and shared by every instance, so at most one bubble layout exists; a new message
	 * rebinds the same views instead of stacking a second window.
	 */
	public static View sharedView;
	/**
	 * Tells addToWindow whether sharedView is already in the window manager; removeFromWindow
	 * resets it together with sharedView.
	 */
	public static boolean attached = false;
	Context context;
	/** 自动消失的handler */
	public Handler dismissHandler;
	/** 最近一次安排消失的handler */
	private static Handler lastDismissHandler;

	public BubbleView(Context context) {
		super(context);
		this.context = context;
	}

	public static void show(Context context, MessageBean message) {
		BubbleView bubble = new BubbleView(context);
		bubble.prepareContent(message);
		bubble.scheduleDismiss();
	}
	
	final void fillContent(MessageBean msg){
		if(msg==null){
			return;
		}
		// Inflated only on first use or after removeFromWindow has nulled it; otherwise the
		// existing views are overwritten.
		if(sharedView ==null){			
			sharedView = View.inflate(context, R.layout.bubble_view, null);			
		}
		ImageView icon = (ImageView)sharedView.findViewById(R.id.icon);
		TextView title = (TextView) sharedView.findViewById(R.id.title);
		TextView content = (TextView) sharedView.findViewById(R.id.content);
		Button btn = (Button)sharedView.findViewById(R.id.show);
		btn.setOnClickListener(new ShowClickListener(this, msg));
		
		title.setText(msg.title);
		content.setText(msg.content);
		if (msg.icon != null) {
			icon.setImageBitmap(msg.icon);
		}
		addToWindow();
	}

	private void prepareContent(MessageBean msg) {
		if(msg==null){
			return;
		}
		// Only a missing bitmap with a non-empty URL starts a load, and on that path fillContent
		// is not called here, so nothing is shown yet.
		if (msg.icon == null && !TextUtils.isEmpty(msg.iconUrl)) {
			IconLoadTask task = new IconLoadTask(this, msg);
			task.execute(msg.iconUrl);
		} else {
			fillContent(msg);
		}
	}

	private void addToWindow() {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		p.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		p.width =  WindowManager.LayoutParams.FILL_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity |= (Gravity.BOTTOM);
		p.alpha = 0.93f;
		p.y = getYOffset();
		Logger.debug("BubbleView", "param,y="+p.y);
		p.windowAnimations = android.R.style.Animation_InputMethod;
		// The same view cannot be added twice, so an already attached view only gets new layout
		// params.
		if (attached) {
			wm.updateViewLayout(sharedView, p);
		} else {
			wm.addView(sharedView, p);
			attached = true;
		}
	}


	final void removeFromWindow() {
		if (null != sharedView) {
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			wm.removeViewImmediate(sharedView);
			sharedView = null;
			attached = false;
		}
	}

	/**
	 * 在指定的时间之后让Notification消失。(消息的展示时间是10s)
	 */
	public void scheduleDismiss() {
		// 如果是空的，那么就new一个
		if (dismissHandler == null) {
			dismissHandler = new DismissHandler(this);
		}
		// Clears the pending message of the previous bubble's handler, so an older timer cannot
		// remove the window the new message now uses.
		if (lastDismissHandler != null) {
			lastDismissHandler.removeMessages(0);
		}
		lastDismissHandler = dismissHandler;
		dismissHandler.sendEmptyMessageDelayed(0, 10000);
	}

	public int getYOffset(){
		// The bar sits 57dp above the visible frame's bottom: with a 1920px screen and a visible
		// bottom of 1800px, the offset is dip2px(57) plus 120.
		return DensityUtil.dip2px(57.0F) + DensityUtil.getScreenHeight(context) - AppConfig.visibleFrame.bottom;
	}
}
