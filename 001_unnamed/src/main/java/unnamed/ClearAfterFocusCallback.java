/*
 * Icon-click callback that empties the text of the focus listener's owning field, then runs the
 * field's text-cleared handling on that edit text.
 */
package unnamed;

final class ClearAfterFocusCallback implements Callback4
{
    final FocusChangeListener    listener;

    ClearAfterFocusCallback(FocusChangeListener invokeListener)
    {
        listener = invokeListener;
    }

    @Override
    public final void onIconClick()
    {
        listener.owner.editText.setText(null);
        InputField.onTextCleared(listener.owner,
                listener.owner.editText);
    }
}
