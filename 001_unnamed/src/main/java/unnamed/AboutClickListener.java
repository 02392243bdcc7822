package unnamed;

import android.view.View;

import com.elraria.nmarket.R;

final class AboutClickListener implements View.OnClickListener {
	AboutClickListener(AboutFragment fragment) {
		this.owner = fragment;
	}

	final AboutFragment owner;

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_feedback :
				FeedbackFragment.newInstance().show(
						owner.getFragmentManager(),
						"FeedBackDialog");
				break;
			case R.id.btn_follow_sian :
				// The follow request runs through ServerThreadPool. Its toasts come back through the
				// owner's handler.
				Runnable task = new FollowSinaTask(this);
				ServerThreadPool.getInstance().post(task);
				break;
		}
	}
}
