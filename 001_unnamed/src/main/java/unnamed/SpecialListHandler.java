/*
 * Handles message 5, sent by SpecialListFragment.loadData after a status 200 response. It takes
 * the fetched specials, wraps them in a paging adapter with page size 20 and the gallery row
 * layout, and attaches that adapter and the item click listener to the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.R;

import java.util.List;

final class SpecialListHandler extends Handler {
	
	final SpecialListFragment owner;
	
	SpecialListHandler(SpecialListFragment container) {
		owner = container;
	}

	public final void handleMessage(Message msg) {
		switch ( msg.what ) {
			case 5: {
				// specials must be set here, because bindView reads each row from this list by
				// position.
				owner.specials = (List)owner.specialData.second;
				owner.specialAdapter = new PagingAdapter(
						owner.context, owner, 20, R.layout.gallery_imagetwo);
				owner.specialAdapter.setItems(owner.specials);
				owner.listView.setAdapter(owner.specialAdapter);
				owner.listView.setOnItemClickListener(owner.itemClickListener);
				break;
			}

			default:
				break;
		}
	}
}
