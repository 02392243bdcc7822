/*
 * Background callback that applies a loaded drawable resource id to its owning TextLabel's text
 * view.
 */
package unnamed;

final class LabelBackgroundListener extends BackgroundSetter
{
    final TextLabel        owner;

    LabelBackgroundListener(TextLabel textLabel)
    {
        owner = textLabel;
    }

    @Override
    public final void onBackgroundRes(int resId)
    {
        owner.label.setBackgroundResource(resId);
    }
}
