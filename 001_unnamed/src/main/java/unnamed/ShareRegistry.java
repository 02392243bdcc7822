package unnamed;

import android.content.Context;

import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the market shares to, in a fixed order: Sina Weibo (type 1), then QQ Weibo (type 2).
 * One list for the whole process, so a binding set on an entry is seen by every screen.
 */
public final class ShareRegistry {
    private static ShareRegistry instance;
    private final List<ShareProvider> shares = new ArrayList<ShareProvider>();

    private ShareRegistry() {
        shares.add(create(1, R.string.label_mg_weibo_sina));
        shares.add(create(2, R.string.label_mg_weibo_qq));
    }

    private static ShareProvider create(int type, int titleRes) {
        ShareProvider provider = new ShareProvider();
        provider.type = type;
        provider.titleRes = titleRes;
        return provider;
    }

    public static synchronized ShareRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ShareRegistry();
        }
        return instance;
    }

    public final List<ShareProvider> getShares() {
        return shares;
    }
}
