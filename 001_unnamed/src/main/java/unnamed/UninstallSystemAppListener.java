/*
 * Confirm-dialog listener that may record an analytics event for the app and its list position,
 * then launches DeleteSystemAppTask. It passes the app's isInSdcard flag as the task's sole
 * argument, so the task picks either the non-root file deletion or the root removal from /system.
 */
package unnamed;

import android.content.DialogInterface;

import com.elraria.nmarket.assist.PackagesManager;

/**
 * 删除或卸载系统应用
 */
final class UninstallSystemAppListener implements
		DialogInterface.OnClickListener {

	final UninstallFragment owner;
	private final int position;
	private final PackagesManager.LocalAppInfo info;

	UninstallSystemAppListener(final UninstallFragment owner,
			final PackagesManager.LocalAppInfo info, final int position) {
		super();
		this.owner = owner;
		this.info = info;
		this.position = position;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// isInSdcard picks the delete event name when true and the uninstall one when false;
		// nothing is sent unless FlurryEvents.flurryEnabled is set.
		if (this.info.isInSdcard) {
			if(FlurryEvents.flurryEnabled){
				FlurryEvents.logEvent(
						"More_Delete_System_App_Event",
						FlurryEvents.appParams(this.info, this.position, null));
				VolleyLog.logVerbose("Flurry in %s",
						"More_Delete_System_App_Event");
			}
		} else {
			if(FlurryEvents.flurryEnabled){
				FlurryEvents.logEvent(
						"More_Uninstall_System_App_Event",
						FlurryEvents.appParams(this.info, this.position, null));
				VolleyLog.logVerbose("Flurry in %s",
						"More_Uninstall_System_App_Event");
			}
		}

		// 开始删除/卸载
		new DeleteSystemAppTask(this.owner, this.info).execute(this.info.isInSdcard);

	}
}
