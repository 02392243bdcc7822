/*
 * Focus listener for an input field's edit text: on each focus change it registers a fresh
 * ClearAfterFocusCallback, then forwards the view and flag.
 */
package unnamed;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener
{
    final InputField             owner;

    FocusChangeListener(InputField inputField)
    {
        owner = inputField;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        owner.editText.a(new ClearAfterFocusCallback(this));
        owner.editText.a(v, hasFocus);
    }
}
