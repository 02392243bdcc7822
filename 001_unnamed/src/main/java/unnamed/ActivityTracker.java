/*
 * Holds one eagerly created instance that keeps references to a current Activity and a
 * MainActivity, which callers set, query and clear themselves; init and release do nothing.
 */
package unnamed;

import android.app.Activity;

import com.elraria.nmarket.activity.MainActivity;

public final class ActivityTracker {
	
	private static ActivityTracker instance = new ActivityTracker();
	
	private ActivityTracker() {}
	
	public static void init() {}
	
	public static ActivityTracker getInstance() {
		return instance;
	}
	
	private Activity activity;
	
	private MainActivity mainActivity;
	
	public final Activity getActivity() {
		return activity;
	}
	
	public final MainActivity getMainActivity() {
		return mainActivity;
	}
	
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public final void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	public final boolean hasActivity() {
		return activity != null;
	}
	
	public static void release(){}
	
	/**
	 * Only the generic activity reference is dropped; the MainActivity reference stays until
	 * setMainActivity is given null.
	 */
	public final void clearActivity() {
		this.activity = null;
	}
	
	public final boolean hasMainActivity() {
		return mainActivity != null;
	}
}
