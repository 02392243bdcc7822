/*
 * Resizes a top view by vertical drags and taps inside a scroll view, and settles it by animation
 * at either a collapsed height or an expanded one. setup supplies the views and takes the
 * collapsed height from the top view's current layout height. dispatchTouchEvent feeds a
 * GestureDetector, whose onScroll and onSingleTapUp change the height, and on release
 * startAnimatorInActionUp animates to one bound. The animator drives the "h" property through
 * setH, and its callbacks report heights and bounds reached to a ScaleListener. While mIsDoingAnim
 * is set, touch events are consumed without being handled.
 */
package com.solrovia.android.moboplay.basescroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.widget.ProgressButton;
import com.elraria.nmarket.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class DetailScaleAbleScrollView extends MainScrollView implements
		GestureDetector.OnGestureListener, Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener {
	ImageButton mBackButton;
	ImageButton mShareButton;
	ImageView mShareBgImage;
	ProgressButton mStateButton;

	private float mLastY;
	private float mVelocityY;
	/**
	 * Play time of the animator last stopped by cancelAnimator. Each new animator runs for
	 * mTotalPlayTime less this value, and onAnimationEnd resets it to 0.
	 */
	private long mCurrentPlayTime = 0;
	private long mTotalPlayTime = 300;
	private ScaleListener mScaleListener;
	private MotionEventListener mTouchListener;
	private onScrollChangedUIUpdater scorllUiUpdater;
	private ScrollChangedListener mScrollChangedListener;
	View mTopView;
	private View mBottomView;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Extra height, in dp beyond the collapsed height, that the top view needs on release to
	 * expand instead of collapse.
	 */
	private int mAnimThreshold = 100;
	/**
	 * Collapsed height and the lower clamp for every height change, taken in setup from the top
	 * view's layout height.
	 */
	int mTopMiniHeight;
	/**
	 * Expanded height and the upper clamp; while it is 0, taps are ignored.
	 */
	int mContentHeight;
	/**
	 * Screen y of the top view, recorded in setup.
	 */
	int mTitleHeight;
	View mTopBarView;
	View mBottomBarView;
	View mIndicator;
	private ObjectAnimator mAnimator;
	private GestureDetector mGestureDetector;
	Activity mActivity;
	private int[] mLocation = new int[2];
	ImageView mLikeButton;
	LinearLayout mStateContainer;
	int mScreenHeight;
	ImageView mWhiteLine;
	/**
	 * Set from each animator start until onAnimationEnd.
	 */
	boolean mIsDoingAnim = false;
	TopViewState mTvState = TopViewState.ReachStart;

	/**
	 * Where the top view is: collapsed (ReachStart), expanded (ReachEnd) or in between.
	 */
	public enum TopViewState {
		ReachStart, ReachEnd, Scaling
	}

	/**
	 * Told about the top view's resizing.
	 */
	public interface ScaleListener {
		void onScale(int height);

		void onReachStart();

		void onReachEnd();

		void onClickStart();

		void onClickEnd();
	}

	public interface MotionEventListener {
		void onMotionEvent(MotionEvent ev);
	}

	public interface onScrollChangedUIUpdater {
		void onScrollChangedUIUpdate(int l, int t, int oldl, int oldt);
	}

	public interface ScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public DetailScaleAbleScrollView(Context context) {
		super(context);
		init();
	}

	public DetailScaleAbleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailScaleAbleScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Subtracts mTitleHeight so the y can be compared with the top view's height in onScroll.
	 */
	private float adjustY(float y) {
		return y - mTitleHeight;
	}

	/**
	 * Applies a gesture delta to the shared layoutParams, clamps the result to [mTopMiniHeight,
	 * mContentHeight] and returns true when it clamped. For example, height 200 with min 150 and
	 * distanceY 80 gives 120, which is clamped to 150 and returns true. The caller must still set
	 * layoutParams back on the view.
	 */
	private boolean adjustkHeight(float distanceY) {
		layoutParams.height -= (int) distanceY;
		boolean clamped = false;
		if (layoutParams.height < mTopMiniHeight) {
			clamped = true;
			layoutParams.height = mTopMiniHeight;
		} else if (layoutParams.height > mContentHeight) {
			clamped = true;
			layoutParams.height = mContentHeight;
		}
		return clamped;
	}

	/**
	 * Does nothing unless an animator is running, so mAnimator may still hold a finished instance.
	 */
	private void cancelAnimator() {
		if (mAnimator != null && mAnimator.isRunning()) {
			mCurrentPlayTime = mAnimator.getCurrentPlayTime();
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	/**
	 * Rounds by adding 0.5 before truncating: 55dp at density 3 gives 165.5, which becomes 165.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Toggles between the bounds. From the collapsed height it expands and calls onClickStart;
	 * from the expanded height it collapses and calls onClickEnd; at any height in between it
	 * starts nothing.
	 */
	private void scaleInAnimation() {
		mTopView.scrollTo(0, 0);
		scrollTo(0, 0);
		if (layoutParams.height == mTopMiniHeight) {
			cancelAnimator();
			mAnimator = ObjectAnimator.ofInt(this, "h", layoutParams.height,
					mContentHeight).setDuration(
					mTotalPlayTime - mCurrentPlayTime);
			mAnimator.addListener(this);
			mAnimator.addUpdateListener(this);
			mAnimator.start();
			if (mScaleListener != null) {
				mScaleListener.onClickStart();
			}
			mIsDoingAnim = true;
		} else if (layoutParams.height == mContentHeight) {
			cancelAnimator();
			mAnimator = ObjectAnimator.ofInt(this, "h", layoutParams.height,
					mTopMiniHeight).setDuration(
					mTotalPlayTime - mCurrentPlayTime);
			mAnimator.addListener(this);
			mAnimator.addUpdateListener(this);
			mAnimator.start();
			if (mScaleListener != null) {
				mScaleListener.onClickEnd();
			}
			mIsDoingAnim = true;
		}

	}

	/**
	 * Parallax: the top view's content moves by minus half the scroll offset, so scrolling 200
	 * moves it by -100. Once the bottom view's top reaches mTitleHeight on screen, the offset is
	 * pinned at half the collapsed height.
	 */
	private void scrollGallery() {
		if (mTopView == null || mBottomView == null) {
			return;
		}
		mTopView.scrollTo(0, -getScrollY() / 2);
		mBottomView.getLocationOnScreen(mLocation);
		if (mLocation[1] <= mTitleHeight) {
			mTopView.scrollTo(0, -mTopMiniHeight / 2);
		}
	}

	/**
	 * At either bound it only clears the offset and reports that bound. Between the bounds it
	 * expands only if the last move went down and the view is at least mAnimThreshold dp taller
	 * than collapsed; otherwise it collapses.
	 */
	private void startAnimatorInActionUp() {
		if (!(layoutParams.height > mTopMiniHeight && layoutParams.height < mContentHeight)) {
			mTopView.scrollTo(0, 0);
			if (layoutParams.height == mTopMiniHeight) {
				if (mScaleListener != null) {
					mScaleListener.onReachStart();
				}
			} else {
				if (mScaleListener != null) {
					mScaleListener.onReachEnd();
				}
			}
			return;
		}
		cancelAnimator();
		boolean over50 = mTopView.getHeight() >= mTopMiniHeight
				+ DensityUtil.dip2px(mAnimThreshold);
		if (mVelocityY > 0 && over50) {
			mAnimator = ObjectAnimator.ofInt(this, "h", layoutParams.height,
					mContentHeight).setDuration(
					mTotalPlayTime - mCurrentPlayTime);
			mAnimator.addListener(this);
			mAnimator.addUpdateListener(this);
			mAnimator.start();
			mIsDoingAnim = true;
		} else {
			mAnimator = ObjectAnimator.ofInt(this, "h", layoutParams.height,
					mTopMiniHeight).setDuration(
					mTotalPlayTime - mCurrentPlayTime);
			mAnimator.addListener(this);
			mAnimator.addUpdateListener(this);
			mAnimator.start();
			mIsDoingAnim = true;
		}
	}

	/**
	 * Returning 0 stops ScrollView from scrolling by itself to bring a focused or resized child
	 * into view.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}

	/**
	 * While the height is strictly between the bounds, the event is consumed here so the base view
	 * does not scroll during a resize. Any exception is printed and the event reported as
	 * consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if (!mIsDoingAnim) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 取消动画
					cancelAnimator();
					// Clearing isScrollV at each down and up lets onScroll resize again in the
					// next gesture.
					isScrollV = false;
					mLastY = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					if (layoutParams.height >= mTopMiniHeight) {
						mTopView.scrollTo(0, 0);
					}
					if (mTopView.getScrollY() == 0) {
						startAnimatorInActionUp();
					}
					isScrollV = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// The y change since the previous move event; only its sign is used, as the
					// last drag direction.
					mVelocityY = ev.getY() - mLastY;
					mLastY = ev.getY();
					break;
				default:
					break;
				}
				// The detector runs after the switch, so it sees mLastY and mVelocityY already
				// updated.
				mGestureDetector.onTouchEvent(ev);
				if (mTopView.getLayoutParams().height > mTopMiniHeight
						&& mTopView.getLayoutParams().height < mContentHeight) {
					return true;
				} else {
					return super.dispatchTouchEvent(ev);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public onScrollChangedUIUpdater getScorllUiUpdater() {
		return scorllUiUpdater;
	}

	public TopViewState getTopViewState() {
		return mTvState;
	}

	/**
	 * Every constructor calls this; the default listeners it installs are replaced by the setters.
	 */
	public void init() {
		mTvState = TopViewState.ReachStart;
		mGestureDetector = new GestureDetector(this);
		mScaleListener = new ScaleListenerImpl(this);
		mScrollChangedListener = new ScrollChangedListenerImpl(this);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	/**
	 * Re-enables touch handling and reports a bound from the final value: the collapsed height
	 * calls onReachStart, any other value onReachEnd.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		mIsDoingAnim = false;
		mCurrentPlayTime = 0;
		int endValue = (Integer) ((ObjectAnimator) animation).getAnimatedValue();
		if (endValue == mTopMiniHeight) {
			if (mScaleListener != null) {
				mScaleListener.onReachStart();
			}
		} else {
			if (mScaleListener != null) {
				mScaleListener.onReachEnd();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		smoothScrollTo(0, 0);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (mScaleListener != null) {
			mScaleListener.onScale((Integer) animation.getAnimatedValue());
		}
	}

	/**
	 * Returning true keeps the detector tracking the gesture, so onScroll and onSingleTapUp can
	 * fire.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Resizes only while the scroll view is at its top. slope is |distanceY/distanceX|: 30 over 10
	 * gives 3, so the height drops by 30. A zero distanceX counts as steep unless distanceY is
	 * also 0. Returns true only when no clamping occurred.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 == null) {
			return false;
		}
		if (getScrollY() > 0) {
			return false;
		}
		if (isScrollV) {
			return false;
		}
		float slope = Math.abs(distanceY / distanceX);
		boolean isInsideRegion = adjustY(e1.getY()) <= layoutParams.height;
		// The test passes whenever slope exceeds 1, whether isInsideRegion is true or false.
		if (!isInsideRegion && slope > 1.0f || isInsideRegion
				&& slope > 1.0f) {
			boolean isBound = adjustkHeight(distanceY);
			if (layoutParams.height < mTopMiniHeight) {
				layoutParams.height = mTopMiniHeight;
			}
			mTopView.setLayoutParams(layoutParams);
			mTopView.invalidate();
			if (mScaleListener != null) {
				mScaleListener.onScale(layoutParams.height);
			}
			return (!isBound);
		}
		return false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
		if (scorllUiUpdater != null) {
			scorllUiUpdater.onScrollChangedUIUpdate(l, t, oldl, oldt);
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * The tap's raw y must lie above the top view's bottom edge less 55dp. With the top at 100, a
	 * height of 400 and density 2, the limit is 100 + 400 - 110 = 390.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mContentHeight == 0) {
			return false;
		}
		float y = e.getRawY();
		mTopView.getLocationOnScreen(mLocation);
		if (y < mLocation[1] + mTopView.getHeight()
				- dip2px(getContext(), 55.0f) && y > 0.0f) {
			scaleInAnimation();
			return true;
		}
		return false;
	}

	public void resetTopView() {
		scaleInAnimation();
	}

	// Setter for the "h" property animated by ObjectAnimator
	public void setH(int h) {
		// ObjectAnimator finds this setter by the property name "h", so renaming it stops the
		// animations from changing the height.
		layoutParams.height = h;
		mTopView.setLayoutParams(layoutParams);
	}

	public void setScaleListener(ScaleListener scaleListener) {
		mScaleListener = scaleListener;
	}

	public void setScorllUiUpdater(onScrollChangedUIUpdater scorllUiUpdater) {
		this.scorllUiUpdater = scorllUiUpdater;
	}

	public void setScrollChangedListener(
			ScrollChangedListener scrollChangedListener) {
		mScrollChangedListener = scrollChangedListener;
	}

	public void setTouchListener(MotionEventListener motionEventListener) {
		mTouchListener = motionEventListener;
	}

	/**
	 * Touch handling reads layoutParams and mTopView, so this must succeed first. A null argument
	 * makes it return with nothing set, and exceptions are swallowed, leaving later fields unset.
	 */
	public void setup(Activity activity, View topView, View bottomView,
			View topBarView, View bottomBarView, View indicator) {
		if (topView == null || bottomView == null || topBarView == null
				|| bottomBarView == null || indicator == null) {
			return;
		}
		try {
			mTopView = topView;
			mBottomView = bottomView;
			mTopBarView = topBarView;
			mBottomBarView = bottomBarView;
			mIndicator = indicator;
			layoutParams = mTopView.getLayoutParams();
			mTopMiniHeight = layoutParams.height;
			int[] locations = new int[2];
			mTopView.getLocationOnScreen(locations);
			mTitleHeight = locations[1];
			getApplicationWindowToken();
			mActivity = activity;
			post(new TopViewPostRunnable(this));
			// 初始化相关按钮
			mShareBgImage = (ImageView) mTopBarView
					.findViewById(R.id.image_share_bg);
			mBackButton = (ImageButton) mTopBarView
					.findViewById(R.id.button_back);
			mShareButton = (ImageButton) mTopBarView
					.findViewById(R.id.button_share);
			mStateButton = (ProgressButton) mBottomBarView
					.findViewById(R.id.button_state);
			mLikeButton = (ImageView) mBottomBarView
					.findViewById(R.id.image_likeOrCancel);
			mStateContainer = (LinearLayout) mBottomBarView
					.findViewById(R.id.state_container);
			mWhiteLine = (ImageView) mBottomBarView
					.findViewById(R.id.white_line);
			mStateButton.getBackground().setAlpha(255);
		} catch (Exception e) {
		}
	}

}
