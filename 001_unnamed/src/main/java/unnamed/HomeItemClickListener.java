/*
 * Handles taps on HomeGameAdapter slots: it reads the slot's AppTag, looks the entry up in the
 * adapter list matching the tag's type, logs a click event, then opens either a category list or
 * an app detail page.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.CategoryListActivity;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.Category;

final class HomeItemClickListener implements View.OnClickListener {
    
    HomeItemClickListener(HomeGameAdapter h) {
        parent = h;
    }

    /**
     * 设置点击事件，打开应用详情
     */
    @Override
    public final void onClick(View view) {

        // A view without a tag does nothing, not even logging.
        AppTag appTag = (AppTag) view.getTag();
        boolean isNull = false;
        if (appTag != null) {
            int appId = 0;
            int position = appTag.position;
            String appName = null;

            // Type codes match the adapter: 0 rowApps, 1 bannerApps, 2 wideApps, 3 gridApps;
            // position indexes that list.
            switch (appTag.type) {
            // 运行监听事件进入分类
                case 0:
                    // The fragment's Category object is created once and then overwritten on each
                    // category tap.
                    if (parent.parent.category == null) {
                        parent.parent.category = new Category();
                    }
                    // The entry's level becomes a string id, e.g. 12 becomes "12".
                    parent.parent.category.catId = "" + ((ResponseCode) parent.rowApps.get(position)).level;
                    parent.parent.category.catName = ((ResponseCode) parent.rowApps.get(position)).detail;
                    CategoryListActivity.startCategoryList(parent.parent.context, true,
                            parent.parent.category);
                    appName = parent.parent.category.catName;
                    // Marks the tap as handled, so neither a detail page nor a toast follows the
                    // category launch.
                    isNull = true;
                    break;
                case 1:
                    appId = ((ResponseCode) parent.bannerApps.get(position)).code;
                    appName = ((ResponseCode) parent.bannerApps.get(position)).detail;
                    break;
                case 2:
                    appId = ((ResponseCode) parent.wideApps.get(position)).code;
                    appName = ((ResponseCode) parent.wideApps.get(position)).detail;
                    break;
                case 3:
                    appId = ((ResponseCode) parent.gridApps.get(position)).code;
                    appName = ((ResponseCode) parent.gridApps.get(position)).detail;
                    break;
                default:
                    isNull = true;
                    break;
            }

            // Logged for every tagged tap, even one of unknown type, whose name is then null.
            FlurryEvents.logEvent("Home_Game_Event", FlurryEvents.clickParams(
                    appTag.type, appName));

            if (!isNull) {
                // A code of zero or less counts as no app and shows the no_app toast.
                if (appId > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("aid", appId);
                    bundle.putString("page_type", "HomeGameFragment");
                    // download_type carries the index within the tapped list, not the row number.
                    bundle.putInt("download_type", position);
                    DetailActivity.startDetail(parent.parent.context, bundle);
                } else {
                    Toast.makeText(parent.parent.context, R.string.no_app, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

    final HomeGameAdapter parent;
}
