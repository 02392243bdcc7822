package unnamed;

import android.os.Bundle;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.ActionSelectActivity;
import com.elraria.nmarket.activity.HomeWeekHighLightsActivity;
import com.elraria.nmarket.activity.PocketHomeActivity;
import com.elraria.nmarket.activity.WebActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;

/**
 * Tap on one of the three tiles of the recommend page.
 */
final class RecommendTileClickListener implements
		View.OnClickListener {
	final HomeRecommendFragment owner;
	private final int type;
	private final String title;

	RecommendTileClickListener(HomeRecommendFragment container, int typeId,
			String titleText) {
		owner = container;
		type = typeId;
		title = titleText;
	}

	/**
	 * type is the tile id from bindCategories. 3 opens the pocket home when hasUpdate is true and
	 * otherwise an intro web page. 2 opens the action picker. Any other id opens week highlights
	 * with the tile title.
	 */
	public final void onClick(View v) {
		String activity;
		if ( type == 3 ) {
			if ( ElrariaMarketApp.getInstance().hasUpdate() ) {
				PocketHomeActivity.start(owner.context);
			} else {
				WebActivity
						.start(owner.context, ServerUrls.MINI_INTRO_URL,
								owner.getString(R.string.account_makemoney),
								WebActivity.Button_On_Bottom_Type.GET_MARKET
										.ordinal());
			}
			// Logged as PocketHomeActivity even when the web page was opened.
			activity = "PocketHomeActivity";
		} else if ( type == 2 ) {
			activity = "ActionSelectActivity";
			ActionSelectActivity.startFragment(owner.context, 3);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("cate_gory", title);
			bundle.putInt("recommend_type", type);
			HomeWeekHighLightsActivity.start(owner.context, bundle);
			activity = "HomeWeekHighLightsActivity";
		}
		FlurryEvents.logEvent("Home_Recommend_Category_Event",
				FlurryEvents.typeParams(type, activity));
	}
}
