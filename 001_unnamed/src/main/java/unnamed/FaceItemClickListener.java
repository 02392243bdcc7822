/*
 * Item click handler that reports a tapped face, read from the tag FaceGridAdapter sets, to the
 * FaceTabHost listener together with the group title.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elraria.nmarket.view.FaceTabHost;

public final class FaceItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FaceTabHost host;
  private final PagedItems group;

  public FaceItemClickListener(FaceTabHost host, PagedItems group)
  {
    this.host = host;
    this.group = group;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int pos, long id) {
    // Nothing happens when the host has no listener.
    if (FaceTabHost.getListener(this.host) != null)
      FaceTabHost.getListener(this.host).onDataLoaded(this.group.title, (StringPair)view.getTag());
  }
}
