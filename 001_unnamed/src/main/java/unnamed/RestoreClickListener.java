/*
 * Restore button handler for a system-app row: it may log an analytics event, then starts a
 * RecoverSystemAppTask for the app captured when the row was bound.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.assist.PackagesManager;

final class RestoreClickListener implements View.OnClickListener {
	final SystemAppAdapter adapter;
	private final int position;
	private final PackagesManager.LocalAppInfo appInfo;

	RestoreClickListener(SystemAppAdapter adapter, int position, PackagesManager.LocalAppInfo appInfo) {
        this.adapter = adapter;
        this.position = position;
        this.appInfo = appInfo;
	}
	
	public final void onClick(View view) {
		if(FlurryEvents.flurryEnabled){
			// The logged parameters come from the fragment's adapter looked up by position, not
			// from the captured appInfo.
			FlurryEvents.logEvent(
					"More_Restore_System_App_Event",
					FlurryEvents.appParams(adapter.owner.adapter.getAppInfo(position),
							position, null));
			VolleyLog.logVerbose("Flurry in %s",
					"More_Restore_System_App_Event");
		}
		// 执行还原
		new RecoverSystemAppTask(adapter.owner).execute(appInfo);
	}
}
