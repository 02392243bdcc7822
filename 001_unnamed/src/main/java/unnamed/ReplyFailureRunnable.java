/*
 * Runs on the fragment's handler after a reply submit fails: it hides the soft keyboard from the
 * activity window, shows reply_failed and makes the send button clickable again so the user can
 * retry, with the dialog still open.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class ReplyFailureRunnable
    implements Runnable
{

    final ReplySubmitTask task;

    ReplyFailureRunnable(ReplySubmitTask replysubmittask)
    {
        task = replysubmittask;
    }

    @Override
    public final void run()
    {
        ((InputMethodManager)task.clickListener.fragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(task.clickListener.fragment.activity.getWindow().getDecorView().getWindowToken(), 0);
        Toast.makeText(task.clickListener.fragment.activity, R.string.reply_failed, Toast.LENGTH_SHORT).show();
        task.clickListener.fragment.replyButton.setClickable(true);
    }
}
