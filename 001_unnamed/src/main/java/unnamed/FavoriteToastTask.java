/*
 * Runnable posted to the fragment's handler once favorites were accepted; it shows a short success
 * toast in the fragment's context.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class FavoriteToastTask implements Runnable
{
	private final AddToFavoritesTask task;

	FavoriteToastTask(AddToFavoritesTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		Toast.makeText(task.fragment.context, R.string.add_to_fav_success, Toast.LENGTH_SHORT).show();
	}
}
