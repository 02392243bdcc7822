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
				FeedbackFragment.newInstance().a(
						owner.a_11(),
						"FeedBackDialog");
				break;
			case R.id.btn_follow_sian :
				// The follow request runs through TaskRunner. Its toasts come back through the
				// owner's handler.
				Runnable task = new FollowSinaTask(this);
				TaskRunner.getInstance().post(task);
				break;
		}
	}
}
