/*
 * Paints a translucent black layer over the whole layout except inside the path given to
 * setMaskPath. With no path set, it draws like a plain LinearLayout. Children are drawn after
 * onDraw, so they appear over the layer.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MaskLayout extends LinearLayout {
	private Path maskPath;

	public MaskLayout(Context context) {
		super(context);
		initLayer();
	}

	public MaskLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayer();
	}

	public MaskLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayer();
	}

	private void initLayer() {
		// Without a background a LinearLayout skips onDraw, where the mask is painted.
		setWillNotDraw(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// A software layer is used because Canvas.clipPath is not supported under hardware
			// acceleration on older Android versions.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public final void setMaskPath(Path path) {
		// The new path takes effect on the next draw; nothing is invalidated here.
		maskPath = path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (maskPath != null) {
			canvas.save();

			// DIFFERENCE keeps only the area outside the path, so the path becomes a clear hole in
			// the layer.
			canvas.clipPath(maskPath, Region.Op.DIFFERENCE);

			int color = 0xba000000;
			canvas.drawColor(color);

			// Restoring drops the clip, so super.onDraw draws without it.
			canvas.restore();
		}
		super.onDraw(canvas);
	}
}
