package unnamed;

import com.elraria.nmarket.activity.ElrariaMarketActivity;

import java.util.List;

/**
 * Shows the number of running downloads on the market screen's badge once the download records
 * are loaded.
 */
public final class DownloadCountListener implements ResultListener {
    final ElrariaMarketActivity activity;

    public DownloadCountListener(ElrariaMarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(List list, List list1) {
        activity.setDownloadCount(list.size());
    }
}
