package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppDetail;
import com.elraria.nmarket.entity.Comment;
import com.elraria.nmarket.entity.Favorite;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

public final class DetailFragment extends BaseFragment implements ShareCallback {
    View emptyView;
    Activity activity;
    SubmitListener submitListener;
    CommentCallback commentCallback;
    private View rootView;
    ExpandableListView listView;
    CommentListAdapter adapter;
    MutablePair hotComments;
    MutablePair newComments;

    List newList;
    ImageView iconView;

    private ImageView bottomLeft;
    private Button commentButton;
    ImageView favoriteButton;
    Bitmap defaultIcon;
    int appId;
    int packageId;
    List hotList;
    
    AppDetail appDetail;
    ShareDialogFragment shareDialog;
    private String packageName;
    Handler handler;
    FavoriteObserver favoriteObserver;
    private android.view.View.OnClickListener clickListener;
    Runnable statusLoader;
    Runnable toggleRunnable;

    /**
     * The comment lists, the handler and the listeners are built in the constructor, before any
     * load or view callback can use them.
     */
    public DetailFragment() {
        hotList = new ArrayList();
        newList = new ArrayList();
        handler = new AppDetailHandler(this);
        commentCallback = new CommentPostListener(this);
        clickListener = new BottomBarClickListener(this);
        favoriteObserver = new DetailFavoriteListener(this);
        statusLoader = new FavoriteStatusLoader(this);
        toggleRunnable = new ToggleFavoriteRunnable(this);
    }

    // 由当前应用详情生成收藏条目
    static Favorite createFavorite(DetailFragment fragment) {
        Favorite favorite = new Favorite();
        favorite.apkID = fragment.appDetail.apkID;
        favorite.signature = fragment.appDetail.apkName;
        favorite.apkSize = fragment.appDetail.apkSize;
        favorite.devName = fragment.appDetail.devName;
        favorite.downloadUrl = fragment.appDetail.downloadUrl;
        favorite.iconUrl = fragment.appDetail.iconUrl;
        favorite.isFav = fragment.appDetail.isFav;
        favorite.isMatch = fragment.appDetail.isMatch;
        favorite.apkName = fragment.appDetail.apkName;
        favorite.packageName = fragment.appDetail.packageName;
        favorite.packageID = fragment.appDetail.packageID;
        favorite.shortDesc = fragment.appDetail.shortDesc;
        favorite.stars = fragment.appDetail.stars;
        favorite.totalDownloadNum = fragment.appDetail.totalDownloadNum;
        favorite.versionCode = fragment.appDetail.versionCode;
        favorite.versionName = fragment.appDetail.versionName;
        return favorite;
    }

    /**
     * Called after each successful load. It is removed again in onDestroy.
     */
    static void registerFavoriteObserver(DetailFragment fragment) {
        FavoriteManager.getInstance().addObserver(fragment.favoriteObserver);
    }

    /**
     * Stores the flag on appDetail and then updates the favorite icon to match it.
     */
    static void updateFavoriteState(DetailFragment fragment, boolean isFav) {
        fragment.appDetail.isFav = isFav;
        if (fragment.appDetail.isFav) {
            fragment.favoriteButton.setImageResource(R.drawable.detail_faved);
        } else {
            fragment.favoriteButton.setImageResource(R.drawable.detail_no_fav);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call runs first, then the view is inflated once and reused; a reused view is
        // detached from its old parent.
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_comment, null);
            emptyView = rootView.findViewById(R.id.no_comment);
            listView = (ExpandableListView) rootView.findViewById(R.id.listview);

            listView.setGroupIndicator(null);

            bottomLeft = (ImageView) rootView.findViewById(R.id.bottom_left);
            commentButton = (Button) rootView.findViewById(R.id.bottom_comment);
            favoriteButton = (ImageView) rootView.findViewById(R.id.bottom_right);

            bottomLeft.setOnClickListener(clickListener);
            commentButton.setOnClickListener(clickListener);
            favoriteButton.setOnClickListener(clickListener);

            // This ImageView is never added to the layout. It only receives the app icon loaded
            // after the detail arrives.
            iconView = new ImageView(activity);
            // Must exist before message 23 builds the adapter, which takes it.
            submitListener = new DetailSubmitListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected Object loadData() {
        super.loadData();
        ListCommentRequest hotProtocol = new ListCommentRequest();
        ListCommentRequest freshProtocol = new ListCommentRequest();
        AppDetailProtocol detailProtocol = new AppDetailProtocol();
        // Sends three requests in one batch. The results come back in the same order: hot comments
        // (offset 0, 5 items), new comments (offset 0, 10 items), then the app detail.
        MutablePair batchResult = hotProtocol.send(new ProtocolBase[] {
                hotProtocol.withParams("hot", Integer.valueOf(packageId), Integer.valueOf(appId), Integer.valueOf(0),
                        Integer.valueOf(5)),
                freshProtocol.withParams("new", Integer.valueOf(packageId), Integer.valueOf(appId), Integer.valueOf(0),
                        Integer.valueOf(10)),
                detailProtocol.withParams(TextUtils.isEmpty(packageName) ? Integer.valueOf(packageId) : packageName,
                        Integer.valueOf(appId)) });
        boolean requestOK = false;
        // Any failure, an empty batch or a non-200 status leaves the fields unset and returns
        // null.
        if (batchResult != null && ((Integer) batchResult.first).intValue() == 200 && batchResult.second != null) {
            hotComments = (MutablePair) ((List) batchResult.second).get(0);
            newComments = (MutablePair) ((List) batchResult.second).get(1);

            appDetail = (AppDetail) ((MutablePair) ((List) batchResult.second).get(2)).second;// 网络拿到AppDetail对象
            List hotCommentList, newCommentList;
            hotCommentList = (List) hotComments.second;
            newCommentList = (List) newComments.second;

            // A comment gets a "more" option only when it has at least one reply.
            for (int i = 0; i < hotCommentList.size(); i++)
                if (((Comment) hotCommentList.get(i)).replyCount > 0) {
                    ((Comment) hotCommentList.get(i)).isCheckMore = true;
                } else {
                    ((Comment) hotCommentList.get(i)).isCheckMore = false;
                }

            for (int i = 0; i < newCommentList.size(); i++)
                if (((Comment) newCommentList.get(i)).replyCount > 0) {
                    ((Comment) newCommentList.get(i)).isCheckMore = true;
                } else {
                    ((Comment) newCommentList.get(i)).isCheckMore = false;
                }

            loaded = true;
            // The list and favorite views are updated on the handler's thread, after every field
            // above is set.
            handler.sendEmptyMessage(23);
            requestOK = true;
        }
        return requestOK ? batchResult : null;
    }

    @Override
    public void onShareMore() {
        ShareHelper.shareApp(activity, appDetail.apkName, appDetail.apkID, appDetail.downloadUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Without extras, both ids stay 0 and packageName stays null, so the detail request uses
        // the package id.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            appId = bundle.getInt("aid", 0);
            packageId = bundle.getInt("pkgid", 0);
            packageName = bundle.getString("packagename");
        }
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_default);
    }

    @Override
    public void shareToWeixin(boolean isTimeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = UserSession.getInstance().getAppUrls().getApkUrl(appDetail.apkID);
        WXMediaMessage shareApk = new WXMediaMessage(webpage);
        shareApk.title = appDetail.apkName;
        // The short description is preferred. The full description is used only when the short one
        // is empty.
        if (!TextUtils.isEmpty(appDetail.shortDesc)) {
            shareApk.description = appDetail.shortDesc;
        } else {
            shareApk.description = appDetail.description;
        }
        byte[] thumbData = null;
        if (getActivity() != null) {
            thumbData = getActivity().getIntent().getByteArrayExtra("icon");
        }
        // The icon bytes passed in the intent are used as the thumbnail, with the default icon as
        // the fallback.
        if (thumbData != null) {
            shareApk.thumbData = thumbData;
        } else {
            shareApk.thumbData = BitmapUtils.toThumbData(BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_default));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each share's transaction id distinct.
        req.transaction = (new StringBuilder("webpage")).append(System.currentTimeMillis()).toString();
        if (isTimeline)
            req.scene = isTimeline ? 1 : 0;
        req.message = shareApk;
        WxApiHolder.getInstance().getWxApi().sendReq(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances registerFavoriteObserver, which runs after each load.
        FavoriteManager.getInstance().removeObserver(favoriteObserver);
    }

}
