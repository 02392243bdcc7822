/*
 * Click handler that moves focus to the field's edit text and notifies its focus handler. It then
 * hides the system soft input using the edit text's window token.
 */
package unnamed;

import android.view.View;

final class FocusClickListener implements View.OnClickListener
{
    final InputField             owner;

    FocusClickListener(InputField inputField)
    {
        owner = inputField;
    }

    @Override
    public final void onClick(View v)
    {
        owner.editText.requestFocus();
        owner.focusHandler.onFocused();
        LayoutUtils.hideSoftInput(owner.editText.getWindowToken(), owner.activity);
    }
}
