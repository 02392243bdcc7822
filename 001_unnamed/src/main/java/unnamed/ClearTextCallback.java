/*
 * Icon-click callback that clears the given edit text and then calls InputField.onTextCleared with
 * the owner and that view, so the handler sees an empty field.
 */
package unnamed;

import com.alipay.android.mini.widget.CustomEditText;

final class ClearTextCallback implements Callback4
{
    final InputField    owner;
    final CustomEditText    view;

    ClearTextCallback(InputField inputField, CustomEditText editText)
    {
        owner = inputField;
        view = editText;
    }

    @Override
    public final void onIconClick()
    {
        view.setText(null);
        InputField.onTextCleared(owner, view);
    }
}
