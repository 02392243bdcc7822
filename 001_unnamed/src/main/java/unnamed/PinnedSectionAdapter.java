/*
 * Base for list adapters whose rows are grouped into sections under a pinned header. Subclasses
 * supply the section-to-position mapping and the row views. getView gets a row from the subclass,
 * works out whether that row opens its section, and has the subclass bind it. On every scroll, a
 * PinnedListView host is told to update its pinned view from the first visible row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.elraria.nmarket.view.PinnedListView;

public abstract class PinnedSectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer {
   PinnedHeaderView decorator;
   int visibleState = 1;
   int defaultState = 1;
   boolean scrolling = false;

   // 0: no row, 2: last row of its section, 1: any other row
   public final int getSectionRowType(int position) {
      int sectionRowType;
      if(position >= 0 && this.getCount() != 0) {
         int section = this.getSectionForPosition(position);
         // Example: with sections starting at 0 and 4, position 3 is type 2 and position 2 is type
         // 1. If the next section's position is -1, every row of the last section is type 1.
         int nextSectionPosition = this.getPositionForSection(section + 1);
         sectionRowType = nextSectionPosition != -1 && position == nextSectionPosition - 1?2:1;
      } else {
         sectionRowType = 0;
      }

      return sectionRowType;
   }

   public abstract View createItemView(int position, View convertView, ViewGroup parent);

   public abstract void bindSectionHeader(View header, int position);

   protected abstract void bindItem(View itemView, int position, boolean isSectionHeader);

   public final void setDecorator(PinnedHeaderView decorator) {
      this.decorator = decorator;
   }

   @Override
   public abstract int getPositionForSection(int section);

   @Override
   public abstract int getSectionForPosition(int position);

   @Override
   public final View getView(int position, View itemView, ViewGroup parent) {
      itemView = this.createItemView(position, itemView, parent);
      this.getCount();
      // A row is a header when it is its own section's first position, for example position 4 in a
      // section starting at 4.
      boolean isSectionHeader = this.getPositionForSection(this.getSectionForPosition(position)) == position;
      this.bindItem(itemView, position, isSectionHeader);
      return itemView;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      if(view instanceof PinnedListView) {
         PinnedListView listView = (PinnedListView)view;
         listView.updatePinnedView(firstVisibleItem);
      }

   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
   }
}
