/*
 * Shows the version history of one package. onCreate reads the icon URL, name, description and ids
 * from the host activity's extras. onCreateView fills the header and finds the list and the more
 * button. loadData fetches the history, flags the version with the most stars and sends message 0.
 * HistoryMessageHandler then builds the HistoryAdapter on the handler's Looper thread.
 * historyItems, historyAdapter, itemHeight, context and moreButton are package-visible so that the
 * adapter and the listeners share them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.List;

public final class HistoryFragment extends BaseFragment {
    Context context;
    HistoryAdapter historyAdapter;
    ListView historyList;
    List historyItems;
    TextView moreButton;
    int itemHeight;
    private String shortDesc;
    private String iconUrl;
    private String apkName;
    private int appId;
    private int packageId;
    private View rootView;
    private final int defaultMode = 0;
    /**
     * A Handler built this way is bound to the Looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(new HistoryMessageHandler(this));

    /**
     * Finds a view inside this fragment's root view.
     */
    private View findView(int id) {
        // Only valid after onCreateView has set rootView.
        return this.rootView.findViewById(id);
    }

    public HistoryFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_history, null, false);
        ImageView icon = (ImageView) findView(R.id.img_app_icon);
        Bitmap defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default);
        // The bundled default icon is decoded on every view creation and passed to
        // ImageDisplayer.loadSoftIcon with the icon URL.
        ImageDisplayer.loadSoftIcon(this.iconUrl, defaultIcon, ElrariaMarketApp.getInstance().getImageLoader(), icon);
        ((TextView) findView(R.id.text_apk_name)).setText(this.apkName);
        ((TextView) findView(R.id.text_apk_shortdesc)).setText(this.shortDesc);
        this.historyList = (ListView) findView(R.id.history_list);
        this.moreButton = (TextView) findView(R.id.more);
        this.moreButton.setOnClickListener(new MoreClickListener(this));
        return this.rootView;
    }

    @Override
    protected final Object loadData() {
        super.loadData();
        MutablePair response = (MutablePair) new ListHistoryRequest().request(this.packageId, this.appId);
        // A status other than 200 leaves historyItems unchanged, sends no message, and no adapter
        // is built.
        if (((Integer) response.first).intValue() == 200) {
            this.loaded = true;
            this.historyItems = (List) response.second;
            if (this.historyItems != null && this.historyItems.size() > 0) {
                // Mark the version with the most stars (ties broken by comment count)
                AppBaseInfo appInfo = (AppBaseInfo) this.historyItems.get(0);
                // Trace with stars and comments of (4,3), (5,2), (5,9): index 1 beats 4 stars,
                // then index 2 ties on stars but has more comments, so index 2 is flagged. On a
                // full tie the earlier entry is kept.
                for (int i = 0; i < this.historyItems.size(); i++) {
                    if (appInfo.stars < ((AppBaseInfo) this.historyItems.get(i)).stars) {
                        appInfo = (AppBaseInfo) this.historyItems.get(i);
                    } else if (appInfo.stars == ((AppBaseInfo) this.historyItems.get(i)).stars && appInfo.commentCount < ((AppBaseInfo) this.historyItems.get(i)).commentCount) {
                        appInfo = (AppBaseInfo) this.historyItems.get(i);
                    }
                }
                // HistoryAdapter shows the star icon only for entries whose isStar is 1.
                appInfo.isStar = 1;
                this.handler.sendEmptyMessage(0);
            }
        }
        // The result is always null; the list is shown through the handler message instead of the
        // returned value.
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        Bundle arguments = getActivity().getIntent().getExtras();
        if (arguments != null) {
            this.iconUrl = arguments.getString("iconUrl");
            this.apkName = arguments.getString("apkName");
            this.shortDesc = arguments.getString("shortDesc");
            // Missing ids default to 0 here.
            this.packageId = arguments.getInt("pkgid", 0);
            this.appId = arguments.getInt("aid", 0);
        }
    }
}
