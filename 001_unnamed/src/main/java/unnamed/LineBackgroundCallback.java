/*
 * Background callback that applies a loaded drawable resource id to the view captured at
 * construction, which LineItem passes as its bound view.
 */
package unnamed;

import android.view.View;

final class LineBackgroundCallback extends BackgroundSetter
{
    final LineItem        owner;
    final View                v;

    LineBackgroundCallback(LineItem lineItem, View p)
    {
        owner = lineItem;
        v = p;
    }

    @Override
    public final void onBackgroundRes(int backgroundRes)
    {
        v.setBackgroundResource(backgroundRes);
    }
}
