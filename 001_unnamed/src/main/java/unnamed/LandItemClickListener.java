/*
 * Handles taps on LandGameAdapter slots the same way HomeItemClickListener does, except that
 * detail pages open with page_type "hotgame". It reads the slot's AppTag, finds the entry in the
 * adapter list named by the tag's type, logs the tap, then opens a category list or an app detail
 * page.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.CategoryListActivity;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.Category;

final class LandItemClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(View view) {
		// Untagged views are ignored without logging.
		AppTag appTag = (AppTag) view.getTag();
        boolean isNull = false;
        if (appTag != null) {
            int appId = 0;
            int position = appTag.position;
            String appName = null;

            // 0 rowApps, 1 bannerApps, 2 wideApps, 3 gridApps; position indexes that list.
            switch (appTag.type) {
            	//运行监听事件进入分类
                case 0:
                	if(parent.parent.category == null){
                		parent.parent.category = new Category();
                	}
                	// The category id is the entry's level as a string; the fragment's Category
                	// object is reused across taps.
                	parent.parent.category.catId = "" + ((ResponseCode) parent.rowApps.get(position)).level;
                	parent.parent.category.catName = ((ResponseCode) parent.rowApps.get(position)).detail;
                    CategoryListActivity.startCategoryList(
                    		parent.parent.context, true, parent.parent.category);
                    appName = parent.parent.category.catName;
                    // Marks the tap as handled, so no detail page or toast follows.
                    isNull = true;
                    break;
                case 1:
                    appId = ((ResponseCode) (parent.bannerApps.get(position))).code;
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
            
            // Runs for every tagged tap; appName is null for an unknown type.
            FlurryEvents.logEvent("Home_Game_Event", FlurryEvents.clickParams(appTag.type, appName));

            if (!isNull) {
                // Codes of zero or less show the no_app toast instead.
                if (appId > 0) {
                	Bundle bundle = new Bundle();
					bundle.putInt("aid", appId);
					bundle.putString("page_type", "hotgame");
					// The index within the tapped list, not the row number.
					bundle.putInt("download_type", position);
					DetailActivity.startDetail(parent.parent.context, bundle);
                } else {
                	Toast.makeText(parent.parent.context, R.string.no_app, 
                			Toast.LENGTH_LONG).show();
                }
            }
        }
	}
	
	LandItemClickListener(LandGameAdapter a){
		parent = a;
	}
	
	final LandGameAdapter parent;
}
