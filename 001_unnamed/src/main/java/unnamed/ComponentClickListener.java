/*
 * Click handler that takes the component's onclick request, or its action request when onclick is
 * absent. It turns the request into actions and forwards them to the component's listeners with
 * itself as source.
 */
package unnamed;

import android.view.View;

final class ComponentClickListener implements View.OnClickListener {
    ComponentClickListener(BaseComponent cn) {
        this.owner = cn;
    }

    final BaseComponent owner;
    @Override
    public final void onClick(View view) {

        ApiRequest request = null;

        // 点击时以onclick指令优先
        if (owner.onClickAction != null) {
            request = owner.onClickAction;
        }else {
            request = owner.getAction();
        }
        if (request != null) {
            Actions.Action[] actions = Actions.Action.fromRequest(request);
            owner.notifyListeners(this, actions);
        }
    }
}
