/*
 * Text watcher for an input field that, after each edit, notifies ValueChanged. It then runs the
 * field's entered or cleared handling depending on whether the edit text is now empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ValueTextWatcher implements TextWatcher
{

    final InputField    owner;

    ValueTextWatcher(InputField inputField)
    {
        owner = inputField;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        owner.notifyEvent(this,
                ApiType.EventType.ValueChanged);

        if (owner.editText.getText().toString().length() > 0)
        {
            // A visible tip is hidden once any text is typed, and it is not shown again here when
            // the text is cleared.
            if (owner.tipView.getVisibility() == View.VISIBLE)
            {
                owner.tipView
                        .setVisibility(View.GONE);
            }
            InputField.onTextEntered(owner,
                    owner.editText);
        }
        else
        {
            InputField.onTextCleared(owner, owner.editText);
        }
    }
}
