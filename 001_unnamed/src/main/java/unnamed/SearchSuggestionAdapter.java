/*
 * Adapter for search suggestion strings that highlights the first match of the current filter text
 * in each suggestion, ignoring case. setFilter must be called before rows are drawn, because
 * getView reads the filter's length. setItems replaces the list and refreshes the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.List;

public final class SearchSuggestionAdapter extends BaseAdapter {
  private Context context;
  private String filterText;
  private List items;
  private LayoutInflater inflater;

  public SearchSuggestionAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
  }

  public final void setFilter(String filterText) {
    this.filterText = filterText;
  }

  public final void setItems(List newItems) {
    this.items = newItems;
    this.notifyDataSetChanged();
  }

  @Override
  public final int getCount() {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return ((long)position);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if(convertView == null) {
      // A new row is inflated only when there is no recycled view to reuse.
      convertView = this.inflater.inflate(R.layout.item_search_suggestion, parent, false);
    }
    TextView suggestionView = (TextView)convertView.findViewById(R.id.search_suggestion);
    String suggestion = ((String)this.items.get(position));
    // Both strings are upper-cased so case is ignored. Example: filter "ap" in "Maps" matches at
    // index 1, and a two-character span is highlighted.
    int matchIndex = suggestion.toUpperCase().indexOf(this.filterText.toUpperCase());
    if(-1 != matchIndex) {
      MainSearchFragment.highlightText(suggestionView, suggestion, matchIndex, this.filterText.length());
    }
    else {
      suggestionView.setText(((CharSequence)suggestion));
    }
    ((RelativeLayout.LayoutParams)suggestionView.getLayoutParams()).leftMargin = 1;
    return convertView;
  }
}
