/*
 * Button whose caption is the configured value, with text size in dip and an optional parsed
 * color. On submit it contributes only the params object, and it reports view id 0.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;

public final class ButtonComponent extends BaseComponent {
    protected ButtonComponent(){}
    
    @Override
    public final int getViewId() {
        return 0;
    }

    @Override
    public final JSONObject toJson() {
        return this.getParams();
    }

    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    protected final void bindView(Activity activity, View view) {
        final Button buttonView = (Button) view;

        // A null value keeps the caption from the layout.
        if (this.value != null) {
            buttonView.setText(this.value.toString());
        }

        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);

        // A color that fails to parse is logged, and the default text color stays.
        if (!TextUtils.isEmpty(this.color)) {
            try {
                buttonView.setTextColor(LayoutUtils.parseColor(this.color));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return ConfigReader.getResId("mini_ui_button", "layout");
    }

}
