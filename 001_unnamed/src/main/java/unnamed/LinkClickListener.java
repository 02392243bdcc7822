/*
 * Click handler for a LinkItem. When the link has an action, it converts the action to event types
 * and notifies the link's listeners; without an action the click does nothing.
 */
package unnamed;

import android.view.View;

final class LinkClickListener implements View.OnClickListener
{
    final LinkItem            owner;

    LinkClickListener(LinkItem linkItem)
    {
        owner = linkItem;
    }

    @Override
    public final void onClick(View v)
    {
        ApiRequest link = owner.getAction();
        if (link != null)
        {
            ApiType.EventType[] events = ApiType.EventType
                    .fromAction(link);
            owner.notifyListeners(
                    owner, events);
        }
    }
}
