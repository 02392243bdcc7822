/*
 * Gallery that tilts each child around the vertical axis according to its distance from the
 * centre, and fades it as it moves away. Both constructors switch on static transformations so
 * that getChildStaticTransformation runs for every child. onSizeChanged records the horizontal
 * centre of the padded content area. Each child's angle is its offset from that centre measured in
 * child widths, times maxAngle, clamped to ±60. applyTransformation turns that angle into a camera
 * matrix applied around the child's centre.
 */
package com.elraria.nmarket.assist;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

@Deprecated
public class GalleryFlow extends Gallery {

    private Camera camera;
    private int maxAngle;
    private int offsetLength;
    private int centerX;

    public GalleryFlow(Context context, AttributeSet attrs, int param) {
    	super(context, attrs, param);
        camera = new Camera();
        maxAngle = 60;
        offsetLength = -100;
        setStaticTransformationsEnabled(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        camera = new Camera();
        maxAngle = 60;
        offsetLength = -100;
        setStaticTransformationsEnabled(true);
    }

    /**
     * Camera state is saved and restored around each call, so translations and rotations do not
     * carry over to the next child.
     */
    private void applyTransformation(View view, Transformation transformation, int angle) {
        camera.save();
        Matrix matrix = transformation.getMatrix();
        int h = view.getHeight();
        int w = view.getWidth();
        int angleInt = Math.abs(angle);
        camera.translate(0.0f, 10F, 160F);
        if(angleInt < maxAngle) {
            // Children tilted less than maxAngle get an extra depth shift; at angle 20 it is -100
            // + 30 = -70, added to the fixed 160.
            float zoom = (float)(offsetLength + angleInt * 1.5D);
            camera.translate(0.0f, 0.0f, zoom);
        }
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        // Shifting by half the size before the rotation and back afterwards makes the child turn
        // around its centre instead of its top-left corner.
        matrix.preTranslate(-(w / 2), -(h / 2));
        matrix.postTranslate(w / 2, h / 2);
        camera.restore();
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
        super.getChildStaticTransformation(child, transformation);
        int childLeft = child.getLeft();
        int childRight = child.getRight();
        int childCenter = (childRight - childLeft) / 2 + childLeft;
        int childWidth = child.getWidth();
        // The transformation is cleared first so values left from an earlier pass do not mix with
        // the new matrix and alpha.
        transformation.clear();
        transformation.setTransformationType(android.view.animation.Transformation.TYPE_MATRIX);
        if(childCenter == centerX) {
            applyTransformation(child, transformation, 0);
        } else {
            // With centerX 240, a child centre of 140 and width 100, the angle is 100 / 100 * 60 =
            // 60. A centre of 40 gives 120, which is clamped to 60.
            int rotationAngle = (int)((float)(centerX - childCenter) / (float)childWidth * maxAngle);
            if(Math.abs(rotationAngle) > maxAngle)
                if(rotationAngle < 0)
                    rotationAngle = -maxAngle;
                else
                    rotationAngle = maxAngle;
            applyTransformation(child, transformation, rotationAngle);
        }
        // Alpha falls linearly with distance from the centre; a child 100 pixels off in a 480-wide
        // gallery gets 1 - 100/480, about 0.79.
        transformation.setAlpha((float)(1.0D - (float)Math.abs(centerX - childCenter) / (float)getWidth()));
        return true;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // With width 480 and padding 20 on each side, centerX is 440 / 2 + 20 = 240.
        centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
    
}
