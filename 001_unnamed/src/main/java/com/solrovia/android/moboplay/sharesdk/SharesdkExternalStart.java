/*
 * Handles an incoming link Uri and always finishes at once. When its "to" query parameter parses
 * to 1 and a non-empty "id" parameter is present, it opens DetailActivity with a URL built from
 * that id. Any other value, a missing parameter or a parse error just ends the activity.
 */
package com.solrovia.android.moboplay.sharesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.newmarket.api.RequestBuilder;
import com.solrovia.android.moboplay.detail.activity.DetailActivity;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.app.IntentUtil;

public class SharesdkExternalStart extends NdAnalyticsActivity {

	private Context context;
	private String tag = "SharesdkExternalStart";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			Uri uri = getIntent().getData();
			String to = IntentUtil.getQueryParam(uri, "to");
			if (uri == null || StringUtil.isEmpty(to)) {
				return;
			}
			// A non-numeric "to", such as "abc", throws NumberFormatException, which the catch
			// logs. The finally block ends the activity on every path, including the early return
			// above.
			switch (Integer.parseInt(to)) {
			case 1:
				String id = IntentUtil.getQueryParam(uri, "id");
				if (!StringUtil.isEmpty(id)) {
					Intent intent = new Intent(context, DetailActivity.class);
					intent.putExtra("URL",
							RequestBuilder.buildUrlByResId(id));
					context.startActivity(intent);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag, "error");
		} finally {
			finish();
		}
	}
}
