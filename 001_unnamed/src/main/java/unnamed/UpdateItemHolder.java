/*
 * Holds one row's downloading and downloaded entry views, which the download click listeners read
 * for their button tags.
 */
package unnamed;

import com.elraria.nmarket.layout.OverviewDownloadedEntry;
import com.elraria.nmarket.layout.OverviewDownloadingEntry;

final class UpdateItemHolder {
    final DownloadManageAdapter owner;
    OverviewDownloadingEntry downloading;
    OverviewDownloadedEntry downloaded;

    UpdateItemHolder(DownloadManageAdapter owner) {
        this.owner = owner;
    }
}
