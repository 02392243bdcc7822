// Stand-in for the sticky-list-headers library (se.emilsjolander.stickylistheaders), which Maven
// Central serves only as an AAR. A list that shows a section's header above the first item of
// each section; unlike the library's, the header scrolls away with its items.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final StickyListHeadersAdapter adapter) {
		super.setAdapter(new BaseAdapter() {
			{
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						notifyDataSetInvalidated();
					}
				});
			}

			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View item = adapter.getView(position, null, parent);
				if (position > 0 && adapter.getHeaderId(position) == adapter.getHeaderId(position - 1)) {
					return item;
				}
				LinearLayout section = new LinearLayout(parent.getContext());
				section.setOrientation(LinearLayout.VERTICAL);
				section.addView(adapter.getHeaderView(position, null, section));
				section.addView(item);
				return section;
			}
		});
	}
}
