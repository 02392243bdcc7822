/*
 * Input field inflated from the password layout, with nothing to do after binding.
 */
package unnamed;

public final class PasswordInput extends InputField
{
    @Override
    protected final int getLayoutId()
    {
        return ConfigReader.getResourceId("mini_ui_password", "layout");
    }

    @Override
    protected final void onPostBind()
    {
    }
}
