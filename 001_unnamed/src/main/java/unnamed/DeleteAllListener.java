/*
 * Confirms a "delete all" dialog in the download manager. It cancels the notification of each
 * record in the last group. Then, if the stored position still indexes a group, it empties and
 * removes that group and deletes every database row in SUCCESS or INSTALLED state. Finally it
 * toggles the empty view and redraws the list.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Pair;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download.DownloadState;

import java.util.Iterator;
import java.util.List;

final class DeleteAllListener implements DialogInterface.OnClickListener {
    final DownloadManageAdapter owner;
    private final int position;

    DeleteAllListener(DownloadManageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Iterator iterator = ((List) ((Pair) this.owner.groups.get(this.owner.groups.size() - 1)).second).iterator();

        while (iterator.hasNext()) {
            DownloadRecord entry = (DownloadRecord) iterator.next();
            ElrariaMarketApp.getInstance().getConnectionManager();
            NotificationHelper.cancelNotification(entry.apkId);
        }

        // If the group list has shrunk since the dialog opened, nothing is removed or deleted.
        if (this.position <= this.owner.groups.size() - 1) {
            ((List) ((Pair) this.owner.groups.get(this.position)).second).clear();
            this.owner.groups.remove(this.position);
            // The two state ordinals are passed as strings to fill the two placeholders.
            this.owner.records.database.deleteRows("state in (?, ?)", new String[]{String.valueOf(DownloadState.SUCCESS.ordinal()), String.valueOf(DownloadState.INSTALLED.ordinal())});
            DownloadManagementFragment.showEmpty(this.owner.records, this.owner.groups.size() == 0);
            this.owner.notifyDataSetChanged();
            if (FlurryEvents.flurryEnabled) {
                FlurryEvents.setUserId("More_Download_Manage_Delete_All_Event");
                VolleyLog.logVerbose("Flurry in %s", new Object[]{"More_Download_Manage_Delete_All_Event"});
            }
        }

    }
}
