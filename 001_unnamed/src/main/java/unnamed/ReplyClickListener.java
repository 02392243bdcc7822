/*
 * Send-button handler for the reply dialog: with empty text it shows a reply_content toast and
 * submits nothing. Otherwise it makes the button unclickable and posts a ReplySubmitTask to the
 * server thread pool; the success and failure runnables make it clickable again.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class ReplyClickListener implements android.view.View.OnClickListener
{

    final ReplyFragment fragment;

    ReplyClickListener(ReplyFragment replyfragment)
    {
        fragment = replyfragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.btn_reply:
            // 回复内容为空时提示，不提交
            boolean flag;
            if(TextUtils.isEmpty(fragment.replyEditText.getText().toString()))
            {
                Toast.makeText(fragment.activity, R.string.reply_content, Toast.LENGTH_SHORT).show();
                flag = false;
            } else
            {
                flag = true;
            }
            if(flag)
            {
                // Making the button unclickable before posting blocks a second submit while the
                // first request is in flight.
                fragment.replyButton.setClickable(false);
                ServerThreadPool.getInstance().post(new ReplySubmitTask(this));
            }
            break;
        }
    }
}
