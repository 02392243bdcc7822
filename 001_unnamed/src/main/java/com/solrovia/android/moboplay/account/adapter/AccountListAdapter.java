package com.solrovia.android.moboplay.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltenor.pay.activity.components.AccountItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts of the login screen's drop-down, each shown by its name.
 */
public class AccountListAdapter extends BaseAdapter {

	private final Context context;
	private final List<AccountItem> items;

	public AccountListAdapter(Context context, List<AccountItem> items) {
		this.context = context;
		this.items = items == null ? new ArrayList<AccountItem>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public AccountItem getAccountItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).userName);
		return view;
	}
}
