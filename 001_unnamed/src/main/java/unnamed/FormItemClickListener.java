package unnamed;

import android.view.View;

final class FormItemClickListener implements View.OnClickListener {
    FormItemClickListener(FormItem formItem) {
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
