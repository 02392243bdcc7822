/*
 * Builds share content: captureScrollView renders a scroll view's full content plus a tail image
 * into one bitmap, and toAppDetail copies an AppInfoRecord into an AppDetail.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ScrollView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppDetail;

public final class ShareImageUtils {
    /**
     * Height is the sum of child heights plus the tail image, e.g. 800 + 60 = 860; the view is
     * laid out at that height so all content draws over a light background, with the tail at x 10
     * along the bottom edge (y 800). The view keeps that layout afterwards.
     */
    public static Bitmap captureScrollView(Context context, ScrollView scrollView) {
        Bitmap bitmap = null;
        int scrollHeight = 0;
        Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.action_send_to_weibo_tail);
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            scrollHeight += scrollView.getChildAt(i).getHeight();
        }
        scrollHeight += bottomBitmap.getHeight();
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollHeight, Bitmap.Config.ARGB_8888);
        scrollView.layout(0, 0, scrollView.getWidth(), scrollHeight);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(250, 243, 247, 248);

        canvas.drawRect(0, 0, scrollView.getWidth(), scrollHeight, paint);
        scrollView.draw(canvas);
        canvas.drawBitmap(bottomBitmap, 10.0f, scrollHeight - bottomBitmap.getHeight(), null);

        if (bottomBitmap != null) {
            bottomBitmap.recycle();
        }
        return bitmap;
    }

    public static AppDetail toAppDetail(AppInfoRecord app) {
        AppDetail appDetail = new AppDetail();
        appDetail.apkID = app.categoryId;
        appDetail.apkName = app.author;
        appDetail.packageName = app.category;
        appDetail.apkIntro = app.packageName;
        appDetail.downloadUrl = app.iconUrl;
        appDetail.iconUrl = app.screenshotUrl;
        appDetail.serverMd5 = app.summary;
        // Size is reviewCount times 1024, e.g. 300 gives 307200.
        appDetail.apkSize = app.reviewCount * 1024;
        appDetail.stars = (float) app.rating;
        appDetail.versionCode = app.minSdk;
        appDetail.versionName = app.developer;
        appDetail.shortDesc = app.packageName;
        return appDetail;
    }
}
