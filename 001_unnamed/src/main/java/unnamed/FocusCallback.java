/*
 * Reacts to focus changes of an input field. On gaining focus it greys the text and, for password
 * inputs, swaps the system keyboard for a lazily created KeyboardHost shown in the given layout.
 * On losing focus it hides that keyboard.
 */
package unnamed;

import android.widget.LinearLayout;

final class FocusCallback implements FocusListener
{
    final InputField    owner;
    final LinearLayout        layout;

    FocusCallback(InputField inputField, LinearLayout content)
    {
        owner = inputField;
        layout = content;
    }

    @Override
    public final void onFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
            if (owner.editText != null)
            {
                // Both checks guard the color lookup, which needs the edit text and the activity's
                // resources.
                if (owner.activity != null)
                {
                    owner.editText
                            .setTextColor(owner.activity.getResources().getColor(
                                    ConfigReader.getResourceId("mini_text_color_gray", "color")));
                }
            }

            if (owner instanceof PasswordInput)
            {
                // The system keyboard is hidden first so it does not sit alongside the custom
                // keyboard, and the host is created once and then reused on later focus events.
                LayoutUtils.hideKeyboard(owner.editText);
                if (owner.keyboard == null)
                {
                    owner.keyboard = KeyboardHost.create(owner.editText,
                            owner.activity.getApplicationContext(), owner.activity);
                }
                owner.keyboard.show(
                        layout,
                        false,
                        owner.fullScreen);
            }
        }
        else
        {
            if (owner instanceof PasswordInput)
            {
                // The keyboard is created lazily, so it may not exist yet when focus is lost.
                if (owner.keyboard != null)
                {
                    owner.keyboard.hide();
                }
            }
        }
    }
}
