package unnamed;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elraria.nmarket.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * This fragment shows a share button for the scan result.
 */
public final class CopycatShareFragment extends BaseFragment implements ShareCallback {

    private View rootView;
    private Button shareButton;
    private Context context;
    private int scannedCount;
    ShareDialogFragment shareDialog;
    private IWXAPI wxApi;

    /**
     * The count is stored under scanned_num in the arguments bundle and read back in onCreate.
     */
    public static CopycatShareFragment newInstance(int scannedNum) {
        CopycatShareFragment shareFragment = new CopycatShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("scanned_num", scannedNum);
        shareFragment.setArguments(bundle);
        return shareFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused. On reuse it is detached from its old parent,
        // because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.copycat_share, null);
            shareButton = (Button) rootView.findViewById(R.id.share);
            shareButton.setOnClickListener(new ShareButtonClickListener(this));
            return rootView;
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
            return rootView;
        }
    }

    @Override
    public final void onShareMore() {
        // A positive count draws a custom image with digits. Zero or less uses the fixed
        // copycat_share_clean drawable.
        Bitmap bitmap;
        if (this.scannedCount > 0) {
            int remaining = this.scannedCount;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sharePic = inflater.inflate(R.layout.copycat_share_pic, null);

            // There are only two digit slots: ones go to num_img_2 and tens to num_img_1. Higher
            // digits are dropped, so 123 shows 2 and 3.
            int[] resIds = {R.id.num_img_2, R.id.num_img_1};
            int[] ids = new int[2];

            int count = 0;
            while (remaining > 0 && count < resIds.length) {
                ids[count] = remaining % 10;
                remaining /= 10;
                count++;

            }

            int top = DensityUtil.dpToPx(90);
            for (int i = count - 1; i >= 0; i--) {
                ImageView img = (ImageView) sharePic.findViewById(resIds[i]);
                img.setVisibility(View.VISIBLE);
                // Digit images are looked up by name, from copycat_num_0 to copycat_num_9.
                img.setImageResource(getResources().getIdentifier("copycat_num_" + ids[i], "drawable", context.getPackageName()));
                // A single digit gets a 135dp left margin and a 90dp top margin.
                if (count == 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    int left = DensityUtil.dpToPx(135);
                    params.setMargins(left, top, 0, 0);
                }
            }

            int width = DensityUtil.dpToPx(320);
            int height = DensityUtil.dpToPx(489);
            // The view is never attached, so it must be measured and laid out at exactly 320x489
            // dp before it can draw.
            sharePic.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            sharePic.layout(0, 0, sharePic.getMeasuredWidth(), sharePic.getMeasuredHeight());
            width = sharePic.getWidth();
            height = sharePic.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The bitmap is filled with a near-opaque light colour before the layout is drawn on
            // top.
            paint.setARGB(250, 243, 247, 248);
            canvas.drawRect(0.0F, 0.0F, width, height, paint);
            sharePic.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.copycat_share_clean);
        }
        String desc = context.getString(this.scannedCount <= 0 ? R.string.copycat_share_weibo_clean : R.string.copycat_share_weibo);
        ShareHelper.shareImageFromPath(context, desc, desc, desc, "http://m.appmarket.example", bitmap);
        // The bitmap is recycled right after the call, so shareImageFromPath must be done with it
        // by then.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle arguments = getArguments();
        // The arguments are set only by newInstance; a missing scanned_num reads as 0, the clean
        // case.
        scannedCount = arguments.getInt("scanned_num");
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public final void shareToWeixin(boolean toWXTimeline) {
        WXWebpageObject mediaObj = new WXWebpageObject();
        mediaObj.webpageUrl= "http://www.appmarket.example/webv2/activity/miniFindResult?num=" + scannedCount;
        WXMediaMessage req = new WXMediaMessage(mediaObj);
        req.title = this.scannedCount <= 0 ? context.getString(R.string.copycat_share_weixin_clean) : context.getString(R.string.copycat_share_weixin, scannedCount);
        req.description = context.getString(R.string.copycat_share_weixin_desc);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        req.thumbData = BitmapUtils.toThumbData(bitmap);
        SendMessageToWX.Req wxSendRequest = new SendMessageToWX.Req();
        // The transaction id is "webpage" plus the current millis, so repeated requests differ.
        wxSendRequest.transaction = String.valueOf("webpage") + System.currentTimeMillis();
        // Scene is set to 1 only for the timeline; otherwise it keeps its default.
        if (toWXTimeline) {
            wxSendRequest.scene = (toWXTimeline ? 1 : 0);
        }
        wxSendRequest.message = req;
        wxApi.sendReq(wxSendRequest);
    }
}
