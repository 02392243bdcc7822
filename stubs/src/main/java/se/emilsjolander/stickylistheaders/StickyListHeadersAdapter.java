// Stand-in for the sticky-list-headers library (se.emilsjolander.stickylistheaders), which Maven
// Central serves only as an AAR: an adapter whose items belong to sections, each with a header.
package se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Items with the same id share one header.
	 */
	long getHeaderId(int position);
}
