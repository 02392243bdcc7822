/*
 * Runnable that raises the keyboard suited to its field. Password inputs get the system keyboard
 * hidden and a lazily created KeyboardHost shown in the field's content layout; other fields get
 * the system soft keyboard.
 */
package unnamed;

final class ShowHintRunnable implements Runnable
{
    final InputField             owner;

    ShowHintRunnable(InputField inputField)
    {
        owner = inputField;
    }

    @Override
    public final void run()
    {
        if (owner instanceof PasswordInput)
        {
            LayoutUtils.hideKeyboard(owner.editText);
            if (owner.keyboard == null)
            {
                owner.keyboard = KeyboardHost.create(owner.editText,
                        owner.activity.getApplicationContext(), owner.activity);
            }
            owner.keyboard.show(
                    owner.contentLayout, false,
                    owner.fullScreen);
        }
        else
        {
            LayoutUtils.showKeyboard(owner.editText);
        }
    }
}
