/*
 * Handles the cancel and confirm buttons of FeedbackFragment; confirm checks the input, then posts
 * a FeedbackSubmitTask to ServerThreadPool.
 */
package unnamed;

import android.view.View;
import android.text.TextUtils;
import android.widget.Toast;

import com.elraria.nmarket.R;

import java.util.regex.Pattern;

final class FeedbackClickListener implements View.OnClickListener {

	FeedbackClickListener(final FeedbackFragment feedbackFragment) {
		fragment = feedbackFragment;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			fragment.dismiss();
			break;

		case R.id.btn_confirm:
			boolean flag = true;
			// The feedback text must be non-empty. The email field may be blank and is checked
			// only when filled in.
			if (fragment.feedbackInput.getText() == null
					|| "".equals(fragment.feedbackInput.getText().toString()))
			{
				flag = false;
				Toast.makeText(fragment.context, R.string.feed_null, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(fragment.emailInput.getText().toString())
					&& !Pattern
							.compile(
									"^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$",
									Pattern.CASE_INSENSITIVE)
							.matcher(fragment.emailInput.getText().toString())
							.find()) {
				flag = false;
				Toast.makeText(fragment.context, R.string.register_prompt_invalid_email, Toast.LENGTH_SHORT).show();
			}
			// When both checks would fail, only the first toast shows, because the else-if skips
			// the email check.
			if (flag)
				ServerThreadPool.getInstance().post(new FeedbackSubmitTask(this));
			break;
		}
	}

	final FeedbackFragment fragment;
}
