/*
 * Click handler that, only for password inputs, hides the system keyboard and shows the field's
 * KeyboardHost in the given layout, creating the host on first use; clicks on other fields do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

final class ShowPopupClickListener implements View.OnClickListener
{
    final InputField             owner;
    final LinearLayout         layout;

    ShowPopupClickListener(InputField inputField, LinearLayout content)
    {
        owner = inputField;
        layout = content;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner instanceof PasswordInput)
        {
            LayoutUtils.hideKeyboard(owner.editText);
            // The host is stored on the field, so the focus and hint code reuse the same instance.
            if (owner.keyboard == null)
            {
                owner.keyboard = KeyboardHost.create(owner.editText,
                        owner.activity.getApplicationContext(), owner.activity);
            }
            owner.keyboard
                    .show(
                            layout,
                            false,
                            owner.fullScreen);
        }
    }
}
