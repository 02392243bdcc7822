/*
 * Tab content factory that returns the same prebuilt RelativeLayout for every tag, so all tabs
 * built with it share one view.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.elraria.nmarket.view.FaceTabHost;

public final class FaceTabContentFactory
  implements TabHost.TabContentFactory
{
  private final RelativeLayout layout;
  final FaceTabHost host;

  public FaceTabContentFactory(FaceTabHost host, RelativeLayout layout)
  {
    this.host = host;
    this.layout = layout;
  }

  @Override
  public final View createTabContent(String tag) {
    return this.layout;
  }
}
