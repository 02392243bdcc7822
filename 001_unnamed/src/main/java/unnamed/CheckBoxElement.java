/*
 * Sizes a CustomCheckbox to the text line height, applies the initial value and enabled state,
 * then reports changes as events and checks validity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.mini.widget.CustomCheckbox;

import org.json.JSONObject;

/**
 * mini-ui的CheckBoxElement模版元素
 */
public final class CheckBoxElement extends BaseComponent {
    private boolean required = true;
    private boolean disabled = false;
    private CustomCheckbox checkBox;

    protected CheckBoxElement() {}

    public int getViewId() {
        UiElementFactory.assignViewId(checkBox);
        return (checkBox != null) ? checkBox.getId() : 0;
    }

	public JSONObject toJson() {
        JSONObject json = getParams();
        // The name key is written only when a_2() returns true, so its value is always "true";
        // otherwise the key is absent.
        if (checkBox != null && checkBox.a_2()) {
            try {
                json.put(name, String.valueOf(checkBox.a_2()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    @Override
    public void reset() {
        super.reset();
        checkBox = null;
    }

    @Override
    protected void bindView(Activity a, View view) {
        checkBox = (CustomCheckbox) view;
        ViewGroup.LayoutParams params = checkBox.getLayoutParams();

        float size = textSize;
        // A zero, negative or NaN text size falls back to 12 before density scaling.
        if (!(size > 0)) {
            size = 12f;
        }
        Paint p = new Paint();
        p.setTextSize(size * LayoutUtils.getDensity(a));
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Example: size 12 at density 2 gives a 24 px paint, and the square side is that paint's
        // descent minus ascent, truncated to an int.
        int size3 =  (int) (fontMetrics.descent - fontMetrics.ascent);
        params.height = params.width = size3;

        checkBox.a(a.getResources().getDrawable(ResUtils.getId("mini_ui_check_mark", "drawable")));
        if (value != null && "true".equals(value.toString())) {
            checkBox.a();
        }
        checkBox.setEnabled(!disabled);
        // The change listener is attached only after the initial value has been applied.
        checkBox.a(new CheckBoxChangeListener(this));
    }

    @Override
    public void parseAttributes(JSONObject json) {
        super.parseAttributes(json);
        disabled = json.optBoolean("disable");
        // Absent keys read as false, so required becomes false unless "must" is set, replacing its
        // initial true.
        required = json.optBoolean("must");
    }

    @Override
    public boolean isValid() {
        // The element is also valid while no check box is bound or while it is hidden.
        return !required || checkBox == null || !display || (required && checkBox.a_2());
    }

    @Override
    protected int getLayoutRes() {
        return ResUtils.getId("mini_ui_checkbox", "layout");
    }

	@Override
	public boolean checkValid() {
		return isValid();
	}

}
