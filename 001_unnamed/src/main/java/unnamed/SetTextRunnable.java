/*
 * Runnable that sets a captured string as the text of its field's edit text when run.
 */
package unnamed;

final class SetTextRunnable implements Runnable
{
    final InputField    owner;
    final String     value;

    SetTextRunnable(InputField inputField, String str)
    {
        owner = inputField;
        value = str;
    }

    @Override
    public final void run()
    {
        owner.editText.setText(value);
    }
}
