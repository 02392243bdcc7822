/*
 * Draws one searching icon, loaded from resources in the constructor, and moves it through twelve
 * fixed points around the view's centre to animate a search. onSizeChanged scales the icon to the
 * view and sets centerX, centerY and offset. handleMessage turns a frame number into posX and posY
 * from those values and calls invalidate, and onDraw paints the icon there. Once searchRunnable is
 * posted it reposts itself every 100 ms and sends frameIndex modulo 12 to the handler, so the icon
 * steps round the cycle until the runnable is removed from the handler.
 */
package com.solrovia.android.moboplay.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solrovia.android.moboplay.image.ImageLoader;
import com.elraria.nmarket.R;

public class SreachingVew extends View {
    float posX = 0;
    float posY = 0;
    float centerX = 0;
    float centerY = 0;
    private Paint paint = new Paint();

    boolean running = false;

    private Bitmap bitmap = null;
    /**
     * Distance unit for the frame points; onSizeChanged replaces the default of 50 with a value
     * derived from the view size.
     */
    float offset = 50;

	private int densityDpi = 160;

    public SreachingVew(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap = ImageLoader.decodeBitmap(getResources(),R.drawable.searching_icon);
    }

    int frameIndex = 0;

    Runnable searchRunnable = new Runnable() {
        public void run() {
            // The modulo keeps the message code in 0 to 11, the cases handleMessage knows, however
            // large frameIndex grows.
            handler.sendEmptyMessage(frameIndex % 12);
            handler.postDelayed(this, 100);
            frameIndex++;
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case places the icon's top-left corner relative to centerX and centerY; with
            // offset 50, case 0 lands 86.6 px left and 50 px below, and case 2 lands 25 px below.
            // Cases 9 to 11 repeat the points of cases 8 and 0, so the icon holds at those points
            // for extra ticks.
            switch (msg.what) {
                case 0:
                    posX = centerX - offset * (float) Math.sqrt(3f);
                    posY = centerY + offset;
                    break;
                case 1:
                    posX = centerX - offset * (float) Math.sqrt(3f) / 2;
                    posY = centerY + offset * 3 / 2;
                    break;
                case 2:
                    posX = centerX;
                    posY = centerY + offset / 2;
                    break;
                case 3:
                    posX = centerX + offset * (float) Math.sqrt(3f) / 2;
                    posY = centerY + offset * 3 / 2;
                    break;
                case 4:
                    posX = centerX + offset * (float) Math.sqrt(3f);
                    posY = centerY + offset;
                    break;
                case 5:
                    posX = centerX + offset * (float) Math.sqrt(3f) / 2;
                    posY = centerY - offset * 3 / 2;
                    break;
                case 6:
                    posX = centerX;
                    posY = centerY - offset / 2;
                    break;
                case 7:
                    posX = centerX - offset * (float) Math.sqrt(3f) / 2;
                    posY = centerY - offset * 3 / 2;
                    break;
                case 8:
                    posX = centerX - offset * (float) Math.sqrt(3f);
                    posY = centerY - offset;
                    break;
                case 9:
                    posX = centerX - offset * (float) Math.sqrt(3f);
                    posY = centerY - offset;
                    break;
                case 10:
                    posX = centerX - offset * (float) Math.sqrt(3f);
                    posY = centerY + offset;
                    break;
                case 11:
                    posX = centerX - offset * (float) Math.sqrt(3f);
                    posY = centerY + offset;
                    break;
                default:
                    break;
            }

            // Requests a redraw so onDraw paints the icon at the new position.
            invalidate();

            super.handleMessage(msg);
        }

    };

    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // 得到新的图片
        matrix.postScale(scale, scale);
        // Width and height are the full source size and the matrix scales both axes equally;
        // filter true smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn if the icon did not load; posX and posY are the left and top edges of
        // the icon, not its centre.
        if(bitmap!=null)
            canvas.drawBitmap(bitmap, posX, posY, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 偏移圆心
        if (bitmap != null) {
            if(h!=0){
            	// When the height exceeds the icon by more than 80 px, the icon is scaled to three
            	// quarters of the shorter side, since h minus icon height beats w minus icon
            	// height exactly when h exceeds w. For w 400, h 600 and a 100 px icon, scale is 3,
            	// the icon becomes 300 px and offset is (400-300)/4 = 25.
            	if(h-bitmap.getHeight()>80){
            		if(h-bitmap.getHeight()>w-bitmap.getHeight()){
            			float scale=(w-w/4f)/bitmap.getHeight();
                    	bitmap= scaleBitmap(bitmap, scale);
                    	this.offset=(float)(w-bitmap.getWidth())/4f;	
            		}else{
            			float scale=(h-h/4f)/bitmap.getHeight();
            			bitmap= scaleBitmap(bitmap, scale);
            			this.offset=(float)(h-bitmap.getHeight())/4f;	
            		}
            	}else{
            		// A view only up to 80 px taller than the icon shrinks it to a height of h
            		// minus 70 and uses a fixed offset of 20.
            		float scale=(h-70f)/bitmap.getHeight();
                	bitmap= scaleBitmap(bitmap, scale);
                	this.offset=20f;
            	}
	    	}
            // The centre is stored as the top-left corner that centres the icon; in the example
            // above, centerX = 200-150 = 50 and centerY = 300-150 = 150. Scale is measured against
            // the current icon, so a repeated size change still reaches the target height.
            centerX = w / 2.0f - bitmap.getWidth() / 2.0f;
            centerY = h / 2.0f - bitmap.getHeight() / 2.0f;
        }
        // Puts the icon at the centre until the next frame message; with no icon this uses
        // whatever centre was last set, initially 0.
        posX = centerX;
        posY = centerY;
    }

}
