package com.solrovia.android.moboplay.googleplay.lucky;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.googleplay.card.LuckyCardInfo;
import com.solrovia.android.moboplay.image.ImageLoader;

/**
 * Builds the view of a lucky card: picture, title and a button that downloads its app (or opens
 * its address).
 */
final class LuckyCardLoader {

	interface Callback {
		void onLoaded(View card);

		void onFailed();
	}

	private static LuckyCardLoader instance;

	static synchronized LuckyCardLoader getInstance() {
		if (instance == null) {
			instance = new LuckyCardLoader();
		}
		return instance;
	}

	static void load(final Context context, final LuckyCardInfo info, Callback callback) {
		if (info == null) {
			callback.onFailed();
			return;
		}
		View card = View.inflate(context, R.layout.lucky_card_item, null);
		ImageLoader.displayImage((ImageView) card.findViewById(R.id.card_image), info.imageUrl, R.drawable.default_img);
		((TextView) card.findViewById(R.id.card_title)).setText(info.title);
		Button button = (Button) card.findViewById(R.id.card_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info.app != null) {
					AppListAdapter.onStateClick(context, info.app);
				} else {
					UrlHandler.handleUrl(context, info.url, false);
				}
				LuckyWindowHelper.dismiss(context);
			}
		});
		callback.onLoaded(card);
	}
}
