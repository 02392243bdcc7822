/*
 * Click handler that forwards any click to the DownloadLayoutView's onActionClick, whichever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.view.DownloadLayoutView;

public final class DownloadRetryListener
  implements View.OnClickListener
{
  final DownloadLayoutView view;

  public DownloadRetryListener(DownloadLayoutView view)
  {
    this.view = view;
  }

  @Override
  public final void onClick(View view) {
    this.view.onActionClick();
  }
}
