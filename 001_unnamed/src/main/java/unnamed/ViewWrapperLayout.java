/*
 * Puts an existing view inside a new FrameLayout that takes over the view's layout params, so the
 * wrapper can stand where the view stood; the wrapper saves and restores only its own state.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 把一个view重新包含在新的FrameLayout中.
 * 本布局只保存/恢复自身的状态, 不向子view分发.
 */
final class ViewWrapperLayout extends FrameLayout {
	
	/**
	 * Private, so instances come only from wrapView.
	 */
	private ViewWrapperLayout(Context context){
		super(context);
	}
	
	/**
	 * 把指定的子view重新包含在ViewWrapperLayout新布局中,如果已经把指定的子view添加到其他ViewGroup则会异常
	 * 
	 * @param view
	 *            被重新包含的view
	 */
	static ViewGroup wrapView(View view) {
		ViewWrapperLayout layout = new ViewWrapperLayout(view.getContext());
		// Read before the child's params are replaced below, so the wrapper inherits the original
		// params object; a view with no params leaves the wrapper without any until it is added to
		// a parent.
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (null != p) {
			layout.setLayoutParams(p);
		}
		// The child now fills the wrapper, so the wrapper's inherited size decides the space the
		// view gets.
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// addView throws IllegalStateException if the view still has a parent, so the caller must
		// detach it first and then add the returned wrapper in its place.
		layout.addView(view);
		return layout;
	}
	
	/**
	 * 只冻结本布局自身的状态, 不向子view分发.
	 */
	@Override
	protected final void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		dispatchFreezeSelfOnly(container);
	}
	
	@Override
	protected final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		dispatchThawSelfOnly(container);
	}
}
