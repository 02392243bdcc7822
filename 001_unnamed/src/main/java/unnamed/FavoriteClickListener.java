/*
 * Handles the fragment's two buttons: the no-data button opens the main activity on its home tab,
 * and the login button opens the logon activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.activity.MainActivity.MainTabPagerEnum;
import com.elraria.nmarket.activity.ElrariaLogonActivity;

final class FavoriteClickListener implements View.OnClickListener {

	final AccountFavoriteFragment fragment;

	FavoriteClickListener(AccountFavoriteFragment accountfavoritefragment) {
		super();
		fragment = accountfavoritefragment;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.fav_no_data:
			MainActivity.start(fragment.context, MainTabPagerEnum.HOME);
			break;
		case R.id.fav_elraria_login:
			Intent intent = new Intent(fragment.context,
					ElrariaLogonActivity.class);
			fragment.context.startActivity(intent);
		// The login case falls through to default, which only breaks, so nothing else runs.
		default:
			break;
		}
	}
}
