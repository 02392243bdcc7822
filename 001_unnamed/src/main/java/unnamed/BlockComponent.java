/*
 * Block form item with nothing to bind. It inflates the block layout, keeps image and color only
 * when those keys are present, and reports an empty label.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;

public final class BlockComponent extends FormItem {
    private String image;

    private String color2;

    @Override
    protected final void bindView(ViewGroup viewGroup2, Activity activity) {
    }

    @Override
    public final void parseAttributes(JSONObject jsonObj) {
        super.parseAttributes(jsonObj);

        // A missing key leaves the field null instead of the empty string optString would give.
        if (jsonObj.has("image")) {
            this.image = jsonObj.optString("image");
        }

        if (jsonObj.has("color")) {
            this.color2 = jsonObj.optString("color");
        }

    }

    @Override
    protected final int getLayoutRes() {
        return ConfigReader.getResId("mini_ui_block", "layout");
    }

    @Override
    public final String getLabel() {
        return "";
    }
}
