package unnamed;

import android.view.View;

final class ActionClickListener2 implements View.OnClickListener {
    ActionClickListener2(FormItem formItem) {
        owner = formItem;
    }

    final FormItem owner;
    
    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        owner.notifyListeners(owner, Actions.Action.fromRequest(owner.action));
    }
}
