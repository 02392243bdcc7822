/*
 * Done-listener that hides the soft keyboard for its owning field's edit text when asked.
 */
package unnamed;

final class DoneCallback implements DoneListener
{
    final InputField    owner;

    DoneCallback(InputField inputField)
    {
        owner = inputField;
    }

    @Override
    public final void onHideKeyboard()
    {
        LayoutUtils.hideKeyboard(owner.editText);
    }
}
