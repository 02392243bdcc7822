/*
 * GLSurfaceView that draws through CurlSurfaceRenderer only when a render is requested. It
 * registers itself as that renderer's listener: when the surface is ready it invalidates the
 * textures of its three page renderers, and it stores the page size the renderer reports. Size
 * changes and background colour changes each request a new frame. onTouchEvent does not consume
 * events, so the gesture state fields are not changed by the shown touch handling.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.CurlPageRenderer;
import unnamed.CurlSurfaceListener;
import unnamed.CurlSurfaceRenderer;
import unnamed.CurlTouchHandler;

public class CurlView extends GLSurfaceView implements CurlSurfaceListener {

    private boolean pageTurning = false;
    private int dragState = 0;

    private int pressedPage = 0;

    private int viewWidth = -1, viewHeight = -1;
    private PointF dragStartPoint = new PointF();

    private CurlTouchHandler gestureListener = new CurlTouchHandler(this, (byte) 0);
    private PointF dragCurrentPoint = new PointF();
    private PointF dragLastPoint = new PointF();

    private boolean curlEnabled = false;

    private PointF touchPoint = new PointF();
    private PointF restorePoint = new PointF();
    private long animationDuration = 300;

    private boolean animating = false;
    private float curlAngle = 0.0F;
    private float curlSpeed = 0.0F;

    private View pageView = null;

    private CurlPageRenderer frontPage;
    private CurlPageRenderer backPage;
    private CurlPageRenderer currentPage;

    private CurlSurfaceRenderer renderer;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        renderer = new CurlSurfaceRenderer(this);
        setRenderer(renderer);

        // In this mode frames are drawn only after requestRender, which is why the size and colour
        // methods call it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        frontPage = new CurlPageRenderer();
        backPage = new CurlPageRenderer();
        currentPage = new CurlPageRenderer();

        // The front page is flipped and the back page is not; the current page keeps its default.
        frontPage.setFlipped(true);
        backPage.setFlipped(false);
    }

    public CurlView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    public final void onSurfaceReady() {
        frontPage.invalidateTexture();
        backPage.invalidateTexture();
        currentPage.invalidateTexture();
    }

    @Override
    public final void onPageSizeChanged(int width, int height) {
        // Stores the size reported by the renderer, which is kept apart from the View's own size
        // in onSizeChanged.
        this.viewWidth = width;
        this.viewHeight = height;

        requestRender();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view receives no further events of that
        // gesture.
        event.getX();
        event.getY();
        return false;
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to the GL renderer, not the View background, and a frame is requested so
        // it shows.
        renderer.setBackgroundColor(color);
        requestRender();
    }
}
