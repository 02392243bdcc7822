package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One third-party account the market can bind and share to (type 1 Sina Weibo, type 2 QQ Weibo),
 * as ShareRegistry lists it. The binding fields are filled by MarketAccountManager from the user's
 * profile and cleared again on unbind. pictures holds the share switches read from the settings
 * (download, comments, reply), one per event.
 */
public class ShareProvider {
    public int type;
    public int titleRes;
    public int iconRes;
    public boolean enabled;
    public String name;
    public String summary;
    public String subtitle;
    public String url;
    public String description;
    public String tag;
    public List<Boolean> pictures = new ArrayList<Boolean>();

    /**
     * Posts the text and picture to the bound account. The Weibo share services are not rebuilt
     * here (no stand-in serves them), so the share is reported as failed.
     */
    public void shareWithPicture(String text, Bitmap picture, ShareListener listener) {
        listener.onFailure();
    }
}
