/*
 * Feeds PagingAdapter pages of items by offset and count, and binds their views.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface ItemProvider {
   List loadItems(int offset, int count);

   View bindView(int position, View convertView, ViewGroup parent, Object item);
}
