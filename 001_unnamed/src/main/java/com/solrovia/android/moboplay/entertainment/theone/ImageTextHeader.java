package com.solrovia.android.moboplay.entertainment.theone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.image.ImageLoader;

/**
 * The head of an article page: its title, picture and summary, once the article is loaded.
 */
class ImageTextHeader {
	private final int id;
	private View view;

	ImageTextHeader(TheOneImageTextActivity activity, int id) {
		this.id = id;
		view = View.inflate(activity, R.layout.theone_imagetext_header, null);
	}

	View getView() {
		return view;
	}

	void setListLoadListener(ListLoadListener item) {
		if (view == null || item == null) {
			return;
		}
		((TextView) view.findViewById(R.id.theone_header_title)).setText(item.title);
		((TextView) view.findViewById(R.id.theone_header_summary)).setText(item.summary);
		ImageView image = (ImageView) view.findViewById(R.id.theone_header_image);
		if (item.imageUrl != null) {
			image.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(image, item.imageUrl, R.drawable.default_img);
		} else {
			image.setVisibility(View.GONE);
		}
	}

	void release() {
		view = null;
	}
}
