/*
 * Radio group component. bindView builds one radio button per key of a JSON object value, labels
 * it with the key and maps its view id to that key's string value. toJson reads the checked
 * button's id back through that map and puts the chosen value under the component name.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class RadioItem extends BaseComponent
{
    
    /**
     * Maps radio button ids 1 to n to option values, and is rebuilt on every bindView call.
     */
    private SparseArray optionValues;
    private RadioGroup radioGroup;

    @Override
    public final int getViewId()
    {
        View groupView = this.radioGroup;
        UiElementFactory.assignViewId(groupView);
        return groupView != null ? groupView.getId() : 0;
    }
    
    @Override
    public final void release()
    {
        super.release();
        this.radioGroup = null;
    }
    
    @Override
    public final JSONObject toJson()
    {   
        JSONObject jo = this.getParams();
        
        try
        {
            // Needs bindView to have run first. With nothing checked the id is -1, the lookup
            // gives null, and putting null leaves the name out of the JSON.
            final int checkedId = this.radioGroup.getCheckedRadioButtonId();        
            jo.put(name, optionValues.get(checkedId));
        }
        catch (JSONException e)
        {
            ErrorLogger.log(e);
        }
        return jo;
    }

    @Override
    protected final int getLayoutId()
    {
        return ConfigReader.getResourceId("mini_ui_radio", "layout");
    }

    @Override
    protected final void bindView(final Activity v, View p)
    {
        final RadioGroup rGroup = (RadioGroup)p;
        this.optionValues = new SparseArray();
        this.radioGroup = rGroup;

        // The value is cast to JSONObject, so only an object value produces buttons.
        JSONObject values = this.value == null ? null : (JSONObject)this.value;

        if (values != null)
        {
            // Ids start at 1. For example, keys Yes and No get ids 1 and 2, and toJson maps a
            // checked id of 2 back to the value stored for No.
            int index = 0;
            for (Iterator it = values.keys(); it.hasNext();)
            {
                index++;
                String key = (String)it.next();
                String value = values.optString(key);

                RadioButton r = new RadioButton(v);
                r.setId(index);
                r.setText(key);
                r.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);

                
                if (!TextUtils.isEmpty(this.color))
                {
                    try
                    {
                        r.setTextColor(LayoutUtils.parseColor(color));
                    }
                    catch (Exception e)
                    {
                        ErrorLogger.log(e);
                    }
                }
                rGroup.addView(r);
                optionValues.put(index, value);

                if (this.value != null)
                {
                    // A button starts checked when the whole component value, as a string, equals
                    // this option's value.
                    if (TextUtils.equals(this.value.toString(), value))
                    {
                        r.setChecked(true);
                    }
                }

            }
        }
    }

}
