/*
 * Icon-click callback that reports a click to its input field's listener, passing the field and
 * the action resolver given at construction.
 */
package unnamed;

final class ActionCallback implements Callback4
{
    final InputField    owner;
    final ApiParamResolver    action;

    ActionCallback(InputField inputField, ApiParamResolver apiRequestActionField)
    {
        owner = inputField;
        action = apiRequestActionField;
    }

    @Override
    public final void onIconClick()
    {
        owner.notifyListener(owner, action);
    }
}
