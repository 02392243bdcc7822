package com.solrovia.android.moboplay.notify;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraria.nmarket.R;

/**
 * The rows of the message list: title, content and time, unread ones in bold. A tap marks the
 * message read and opens its address.
 */
final class MessageAdapter extends BaseAdapter {
	private final MessageListActivity activity;
	private final Context context;

	MessageAdapter(MessageListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((MessageBean) getItem(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.message_list_item, null);
		final MessageBean msg = (MessageBean) getItem(position);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView time = (TextView) view.findViewById(R.id.time);
		title.setText(msg.title);
		title.getPaint().setFakeBoldText(msg.readState == 0);
		content.setText(msg.content);
		time.setText(DateFormat.format("yyyy-MM-dd kk:mm", msg.time));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.markAsRead(msg);
				notifyDataSetChanged();
				activity.openUrl(msg.url);
			}
		});
		return view;
	}
}
