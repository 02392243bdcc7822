/*
 * Multi-line text input that shows the configured value as initial text, along with the hint. On
 * submit it adds the field's current text to the params object under the component name.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextAreaComponent extends BaseComponent {

	private EditText editText;

	protected TextAreaComponent() {

	}

	@Override
	public final int getViewId() {
		// Returns 0 while unbound.
		AssignViewIdHelper.assignViewId(editText);
		return editText != null ? editText.getId() : 0;
	}

	@Override
	public final JSONObject toJson() {
		final JSONObject jsonObject = this.getParams();

		try {
			// Reads the live text, so edits made after binding are submitted. It needs a bound
			// field, since reset sets editText to null.
			jsonObject.put(this.name, editText.getText().toString());
		} catch (JSONException e) {
			ErrorLogger.log(e);
		}

		return jsonObject;
	}

	@Override
	public final void reset() {
		super.reset();
		editText = null;
	}

	@Override
	protected final void bindView(Activity activity, View view) {
		editText = (EditText) view;
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);

		if (!TextUtils.isEmpty(this.color)) {
			try {
				editText.setTextColor(LayoutUtils.parseColor(this.color));
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		editText.setHint(this.hint);

		if (this.value != null) {
			editText.setText(this.value.toString());
		}
	}

	@Override
	public final void parseAttributes(JSONObject json) {
		super.parseAttributes(json);
	}

	@Override
	protected final int getLayoutId() {
		return ConfigReader.getResId("mini_ui_textarea", "layout");
	}

}
