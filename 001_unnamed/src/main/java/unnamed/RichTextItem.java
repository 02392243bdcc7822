/*
 * Read-only text component that shows its value's string form in the inflated TextView, with the
 * configured text size and an optional color. It has no view id and reports only the base params.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

public final class RichTextItem extends BaseComponent
{
    protected RichTextItem()
    {
    }

    @Override
    public final int getViewId()
    {
        return 0;
    }
    
    @Override
    public final JSONObject toJson()
    {
        return this.getParams();
    }
    
    @Override
    public final void release()
    {
        super.release();
    }

    @Override
    protected final int getLayoutId()
    {
        return ConfigReader.getResourceId("mini_ui_richtext", "layout");
    }

    @Override
    protected final void bindView(final Activity v, View p)
    {
        final TextView tv = (TextView)p;
        
        // Without a value, the layout's own text is kept.
        if (this.value != null)
        {
            tv.setText(this.value.toString());
        }
        
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        
        if (!TextUtils.isEmpty(this.color))
        {
            // A color that fails to parse is logged and the default color stays.
            try
            {
                tv.setTextColor(LayoutUtils.parseColor(color));
            }
            catch (Exception e)
            {
                ErrorLogger.log(e);
            }
        }
    }

}
