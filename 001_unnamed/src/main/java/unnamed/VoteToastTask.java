/*
 * Shows the same is_throwned toast CommentClickListener uses for a repeated vote, posted to the
 * adapter's handler by VoteTask when the result position is not 0.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

final class VoteToastTask implements Runnable {
	final CommentListAdapter adapter;

	VoteToastTask(CommentListAdapter outer) {
		super();
		this.adapter = outer;
	}

	@Override
	public final void run() {
		Toast.makeText(adapter.activity, R.string.is_throwned,
				Toast.LENGTH_SHORT).show();
	}
}
