package com.solrovia.android.moboplay.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.topic.model.TopicInfo;

/**
 * The text laid over a topic's header image: its title and summary.
 */
public class TopicHeader {

	private View view;

	public TopicHeader(Context context) {
		view = View.inflate(context, R.layout.topic_header, null);
	}

	public View getView() {
		return view;
	}

	public void bind(TopicInfo topic) {
		if (view == null || topic == null) {
			return;
		}
		((TextView) view.findViewById(R.id.topic_header_title)).setText(topic.title);
		((TextView) view.findViewById(R.id.topic_header_summary)).setText(
				topic.content != null && topic.content.length() > 0 ? topic.content : topic.summary);
	}

	public void setHeight(int height) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			lp.height = height;
		}
		view.setLayoutParams(lp);
	}

	public void release() {
		view = null;
	}
}
