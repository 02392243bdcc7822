/*
 * Handler owned by AccountFavoriteFragment. Tasks post Runnables to it, and it also handles
 * messages: what 37 shows the removal-success toast and notifies FavoriteManager, what 38 shows
 * the failure toast, and other values are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.Favorite;

final class FavoriteMessageHandler extends Handler {

	final AccountFavoriteFragment fragment;

	FavoriteMessageHandler(AccountFavoriteFragment accountfavoritefragment) {
		// Binds to the looper of the constructing thread.
		super();
		fragment = accountfavoritefragment;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		case 38:
			Toast.makeText(fragment.context,
					fragment.context.getText(R.string.remove_fav_failed),
					Toast.LENGTH_LONG).show();
			break;
		case 37:
			Toast.makeText(fragment.context,
					fragment.context.getText(R.string.remove_fav_success),
					Toast.LENGTH_LONG).show();
			// For what 37, message.obj must be the removed Favorite.
			Favorite favorite = (Favorite) message.obj;
			FavoriteManager.getInstance().notifyFavoriteRemoved(favorite);
			break;
		}
	}
}
