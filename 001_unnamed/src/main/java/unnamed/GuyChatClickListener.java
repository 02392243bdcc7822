/*
 * Click handler for one row's chat view: it builds a ConversationInfo from the fragment's context
 * and the row's MyGuy, then opens it through PocketActivity with the fragment's activity.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.activity.PocketActivity;
import com.elraria.nmarket.entity.ConversationInfo;
import com.elraria.nmarket.entity.MyGuy;

final class GuyChatClickListener implements View.OnClickListener {
    final MyGuyFragment owner;

    private final MyGuy guy;

    GuyChatClickListener(MyGuyFragment fragment, MyGuy m) {
        owner = fragment;

        guy = m;
    }

    @Override
    public void onClick(View v) {
        PocketActivity.startConversation(owner.getActivity(),
                ConversationInfo.fromGuy(owner.context, guy));
    }

}
