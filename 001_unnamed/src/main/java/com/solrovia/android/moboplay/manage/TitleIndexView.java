/*
 * Draws a vertical strip of index letters, dividing the view's height equally among them. It maps
 * touches to a letter and reports down, change and release through IndexListener. onDraw computes
 * cellHeight, which the touch handling then uses to turn a y coordinate into a letter index.
 * Touches are therefore ignored until the first draw.
 */
package com.solrovia.android.moboplay.manage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.util.log.Logger;
import com.elraria.nmarket.R;

public class TitleIndexView extends View {
	private String[] letters;
	private Paint paint = new Paint();

	/**
	 * -1 means no index. highlightIndex wins over pressedIndex in both colour and background.
	 */
	private int pressedIndex = -1;
	private int highlightIndex = -1;

	private int textColor = 0xFF333333;
	private int selectedColor = 0xFFFFFFFF;
	private int highlightColor = 0xFFFFFFFF;

	private IndexListener listener;
	private String selectedLetter;

	/**
	 * This starts at 0 until setTextSizeDp converts a dp value to pixels.
	 */
	private int textSize = 0;

	public TitleIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleIndexView(Context context) {
		super(context);
	}

	public void clearSelection() {
		selectedLetter = null;
		pressedIndex = -1;
		setPressed(false);
		invalidate();
		if (listener != null) {
			listener.onSelectionCleared();
		}
	}

	public void setTextSizeDp(int dpSize) {
		textSize = DensityUtil.dip2px(getContext(), dpSize);
	}

	public void setOnIndexListener(IndexListener mlistener) {
		this.listener = mlistener;
	}

	public void setLetters(String[] letters) {
		this.letters = letters;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Before the first onDraw, cellHeight is 0 and the event is declined.
		if (cellHeight == 0 || letters == null) {
			return false;
		}
		// Example: height 260 with 26 letters gives cellHeight 10, so y 35 gives index 3. A y just
		// above the top, such as -5, truncates to 0.
		final int oldItem = (int) (event.getY() / cellHeight);
		// A y past the last cell yields null. DOWN and MOVE then change nothing, but the event is
		// still consumed.
		String letter = oldItem > -1 && oldItem < letters.length ? letters[oldItem]
				: null;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (letter != null) {
				selectedLetter = letter;
				pressedIndex = oldItem;
				setPressed(true);
				invalidate();
				if (listener != null)
					listener.onLetterDown(selectedLetter);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (letter != null) {
				// A callback fires only when the finger enters a different letter, not on every
				// move event.
				if (selectedLetter == null
						|| selectedLetter.equals(letter) == false) {
					selectedLetter = letter;
					pressedIndex = oldItem;
					invalidate();
					if (listener != null)
						listener.onLetterChanged(selectedLetter);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		// Both release and cancel clear the selection and notify onSelectionCleared.
		case MotionEvent.ACTION_CANCEL:
			clearSelection();
			break;
		}
		return true;
	}

	private float viewWidth;
	private float viewHeight;
	private float cellHeight;

	/**
	 * 自定义view onDraw，先设置好显示的宽高和字体位置，再依次绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Logger.debug("TitleIndexView", "onDraw");
		super.onDraw(canvas);
		if (letters == null)
			return;
		if (viewWidth != getWidth()) {
			viewWidth = getWidth(); // 获取view的宽度
		}
		// Size and cell height are measured on every draw, so resizes and new letters take effect.
		viewHeight = getHeight(); // 获取view的高度
		// Example: a height of 520 with 26 letters gives cellHeight 20.
		cellHeight = viewHeight / letters.length; // 每个字母占比进行分割
		if (cellHeight == 0)
			return;
		int int_color; // 字体颜色处理
		int size = letters.length;
		for (int i = 0; i < size; i++) {
			if (highlightIndex != -1 && highlightIndex == i) {
				int_color = highlightColor;
			} else if (pressedIndex != -1 && pressedIndex == i) {
				int_color = selectedColor;
			} else {
				int_color = textColor;
			}
			// paint设置属性
			paint.setColor(int_color);
			// The paint is reset at the end of each iteration, so every property is reapplied here
			// for each letter.
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);// 字的大小
			// 字体位置的定位
			Paint.FontMetrics fm = paint.getFontMetrics();
			float drawx = viewWidth / 2; // 显示字的x坐标值
			// drawy is the text baseline. Example: cellHeight 40 and textHeight 12 give 12 + (40 -
			// 12) / 2 = 26 for letter 0, and 66 for letter 1.
			float textHeight = (fm.descent - fm.ascent) / 2;// 字高的一半
			float drawy = textHeight + (cellHeight - textHeight) / 2 + cellHeight
					* i; // 字的y坐标值
			// 背景处理
			if (highlightIndex != -1 && highlightIndex == i) {
				Paint rectpaint = new Paint();
				rectpaint.setColor(getContext().getResources().getColor(R.color.index_bg));
				// The highlight is a square of side cellHeight, centred horizontally. Example:
				// width 60 and cellHeight 20 give left 20 and right 40.
				float rectLeft = (viewWidth - cellHeight) / 2;
				float rectRight = viewWidth - (viewWidth - cellHeight) / 2;
				float rectTop = cellHeight * i;
				float rectBottom = cellHeight * (i + 1);
				canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, rectpaint);
			}
			// 填入letter的值和位置
			canvas.drawText(letters[i], drawx, drawy, paint);
			// 将画笔还原成默认设置，便于下次绘画。
			paint.reset();// 重置
		}
	}

}
