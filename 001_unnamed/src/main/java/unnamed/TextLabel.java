/*
 * Text label component whose image and color attributes may list several entries separated by
 * semicolons. parseAttributes splits those strings into arrays. bindView turns them into a state
 * drawable and a color state list when more than one entry is given, or falls back to a single
 * image or color. Text is parsed as HTML, after URL-decoding when the encoded flag is set, and
 * then alignment, shadow and strike-through or underline decoration are applied.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public final class TextLabel extends BaseComponent
{
    private String textDecoration;
    /**
     * Split from the image attribute on semicolons, and null when that attribute is empty.
     */
    private String[] backgrounds;
    private String textAlign;
    private String[] colors;
    TextView        label;
    /**
     * Read from the shadow attribute, and also switched on in bindView when no color is given.
     */
    private boolean shadow = false;

    private boolean encoded;

    @Override
    public final int getViewId()
    {
        View labelView = this.label;
        UiElementFactory.assignViewId(labelView);
        return labelView != null ? labelView.getId() : 0;
    }

    @Override
    public final void release()
    {
        super.release();
    }
    
    @Override
    public final JSONObject toJson()
    {        
        return this.getParams();
    }

    @Override
    protected final int getLayoutId()
    {
        return ConfigReader.getResourceId("mini_ui_label", "layout");
    }

    @Override
    protected final void bindView(final Activity activity, final View v)
    {
        final TextView textView = (TextView)v;
        this.label = textView;

        if (backgrounds != null)
        {
            // Two or more entries build a state drawable; for example, an image of a;b gives a
            // two-entry array.
            if (backgrounds.length > 1)
            {
                StateListDrawable img = LayoutUtils.createStateDrawable(activity, backgrounds);
                if (img != null)
                {
                    label.setBackgroundDrawable(img);
                }
            }
            else if (backgrounds.length == 1)
            {
                // A single entry loads the image field set by the base attributes, and the
                // callback sets the result as the background.
                LayoutUtils.loadImage(this.image, new LabelBackgroundListener(this));
            }
            else
            {
                // An image made only of separators, such as a lone semicolon, splits to an empty
                // array and clears the background.
                label.setBackgroundDrawable(null);
            }
        }
        else
        {
            label.setBackgroundDrawable(null);
        }

        if (this.text != null)
        {
            // Encoded text is URL-decoded as UTF-8 before HTML parsing; for example,
            // %3Cb%3EHi%3C%2Fb%3E becomes bold Hi. If decoding fails, the text is left unset.
            if (this.encoded)
            {                
                try
                {
                    textView.setText(Html.fromHtml(
                            URLDecoder.decode(this.text.toString(), "UTF-8")));
                }
                catch (UnsupportedEncodingException e)
                {
                    ErrorLogger.log(e);
                }
            }
            else
            {
                textView.setText(Html.fromHtml(this.text));
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);

        // More than one color builds a color state list; with one color or none, the single color
        // attribute is used instead.
        if (colors != null && colors.length > 1)
        {
            ColorStateList colorList = LayoutUtils.createColorStateList(colors);
            if (colorList != null)
            {
                label.setTextColor(colorList);
            }
        }
        else
        {
            if (!TextUtils.isEmpty(this.color))
            {
                try
                {
                    textView.setTextColor(LayoutUtils.parseColor(color));                    
                }
                catch (Exception e)
                {
                    ErrorLogger.log(e);
                }
            }
            else
            {
                // With no color at all, the shadow is forced on whatever the shadow attribute
                // said.
                shadow = true;
            }
        }

        if (shadow)
        {
            LayoutUtils.setTextShadow(textView, activity.getResources().getColor(
                    ConfigReader.getResourceId("mini_text_shadow", "color")));
        }

        if (!TextUtils.isEmpty(this.textAlign))
        {
            int gravity = LayoutUtils.parseGravity(this.textAlign);
            // NO_GRAVITY from an unrecognized alignment keeps the layout's gravity.
            if (gravity != Gravity.NO_GRAVITY)
            {
                textView.setGravity(gravity);
            }
        }

        // Only the exact values line-through and underline are recognized; any other value leaves
        // the paint as is.
        if (TextUtils.equals(textDecoration, "line-through"))
        {
            // The decoration flag is added to the paint's existing flags.
            textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else if (TextUtils.equals(textDecoration, "underline"))
        {
            textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public final void parseAttributes(JSONObject attrs)
    {
        super.parseAttributes(attrs);
        this.encoded = false;
        this.textAlign = attrs.optString("text-align");
        this.encoded = attrs.optBoolean("encoded");
        // Parsed from a string, so only a case-insensitive true turns the shadow on.
        this.shadow = Boolean.parseBoolean(attrs.optString("shadow"));

        String imageValue = attrs.optString("image");
        String colorValue = attrs.optString("color");

        if (!TextUtils.isEmpty(imageValue))
        {
            this.backgrounds = imageValue.split(";");
        }
        // Colors are split the same way as images; for example, two colors separated by a
        // semicolon give a two-entry array.
        if (!TextUtils.isEmpty(colorValue))
        {
            this.colors = colorValue.split(";");
        }
        
        this.textDecoration = attrs.optString("text-decoration");
    }

}
