/*
 * Builds a white vertical container with a common title bar holding a tab strip, above an inflated
 * content layout that fills the rest. The constructors differ only in where the single tab's title
 * comes from. It can come from a title TextView found in the inflated views, from a string
 * resource, or from a given string.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.view.Tabs;

public final class TitledContainerView extends LinearLayout {
  public TitledContainerView(Context context, int contentLayout) {
    super(context);
    Tabs tabs = buildLayout(context, contentLayout);
    View titleView = this.findViewById(R.id.title);
    // If no TextView has the title id, no tab title is set and no tab is selected.
    if (titleView != null && titleView instanceof TextView) {
      tabs.setTabTitles(new String[]{((TextView) titleView).getText().toString()});
      tabs.selectTab(0);
    }
    
  }
  
  public TitledContainerView(Context context, int contentLayout, int titleResId) {
    super(context);
    // This form sets the title from a resource and does not select tab 0.
    buildLayout(context, contentLayout).setTabsFromResources(new int[]{titleResId});
  }
  
  public TitledContainerView(Context context, int contentLayout, String title) {
    super(context);
    Tabs tabs = buildLayout(context, contentLayout);
    tabs.setTabTitles(new String[]{title});
    tabs.selectTab(0);
  }
  
  private Tabs buildLayout(Context context, int contentLayout) {
    this.setBackgroundColor(Color.WHITE);
    this.setOrientation(VERTICAL);
    LayoutInflater inflater = LayoutInflater.from(context);
    View titleTabs = (inflater.inflate(R.layout.nduo_pay_common_title, null));
    this.addView(titleTabs);
    Tabs tabs = (Tabs)titleTabs.findViewById(R.id.tabs_sliding);
    View contentView = inflater.inflate(contentLayout, null);
    contentView.setLayoutParams(new LayoutParams(-1, -1));
    this.addView(contentView);
    return tabs;
  }
}
