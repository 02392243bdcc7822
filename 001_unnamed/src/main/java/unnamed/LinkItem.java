/*
 * Clickable text link component. bindView takes the inflated TextView, makes it wrap its content,
 * sets the text (underlined if asked) and text size, and attaches a LinkClickListener. toJson adds
 * the name and current value to the base params, and getViewId assigns the view an id on demand.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkItem extends BaseComponent
{
    private TextView textView = null;

    @Override
    public final int getViewId()
    {
        // Returns 0 until bindView has stored the text view; otherwise an id is assigned through
        // the factory before it is read.
        int viewId = 0;
        if (this.textView != null)
        {            
            UiElementFactory.assignViewId(this.textView);
            viewId = textView.getId();
        }
        return viewId;
    }

    @Override
    public final JSONObject toJson()
    {
        JSONObject jo = this.getParams();

        try
        {
            // A null or empty value adds nothing, leaving only the base params.
            if (this.value != null && !TextUtils.isEmpty(this.value.toString()))
            {
                jo.put(this.name, this.value.toString());
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jo;
    }

    @Override
    public final void release()
    {
        super.release();
        // Dropping the view makes getViewId return 0 afterwards.
        this.textView = null;
    }

    @Override
    protected final int getLayoutId()
    {
        return ConfigReader.getResourceId("mini_ui_link", "layout");
    }

    @Override
    protected final void bindView(final Activity v, View p)
    {
        final TextView tView = (TextView)p;

        this.textView = tView;

        ViewGroup.LayoutParams params = this.textView.getLayoutParams();

        if (params != null)
        {
            // Width is forced to wrap content so the view is only as wide as its text.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (this.text != null)
        {
            if (underline)
            {
                // Underlining wraps the text in HTML u tags, so the text is parsed as HTML; for
                // example, Terms becomes an underlined span.
                tView.setText(Html.fromHtml("<u>" + this.text + "</u>"));
            }
            else
            {
                tView.setText(this.text);
            }
        }
        tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);

        tView.setOnClickListener(new LinkClickListener(this));

    }

    @Override
    public final void parseAttributes(JSONObject attrs)
    {
        super.parseAttributes(attrs);

    }

}
