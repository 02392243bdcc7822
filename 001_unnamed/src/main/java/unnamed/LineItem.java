/*
 * Line component inflated from a line layout whose only binding is an optional background image.
 * When an image is set, it is loaded and LineBackgroundCallback puts it on the bound view; the
 * component exposes no view id and no JSON.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

public final class LineItem extends BaseComponent
{
    @Override
    protected final int getLayoutId()
    {
        return ConfigReader.getResourceId("mini_ui_line", "layout");
    }

    @Override
    protected final void bindView(final Activity v, final View p)
    {
        // A null or empty image leaves the layout's own background in place.
        if (!TextUtils.isEmpty(image))
        {
            LayoutUtils.loadImage(this.image,
                    new LineBackgroundCallback(this, p));
        }

    }

    @Override
    public final int getViewId()
    {
        return 0;
    }
    
    
    @Override
    public final JSONObject toJson()
    {
        return null;
    }

}
