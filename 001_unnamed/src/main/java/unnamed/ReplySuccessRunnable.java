/*
 * Runs on the fragment's handler after a reply succeeds. It passes the returned ExtendedRecord to
 * the ReplyCallback in a one-element list and shows a toast. If the host activity has app details,
 * it submits a share of the reply text for that app. Finally it closes the dialog, hides the
 * keyboard and makes the send button clickable again.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.DetailActivity;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;

final class ReplySuccessRunnable
    implements Runnable
{

    final ReplySubmitTask task;
    private final MutablePair result;
    private final String text;

    ReplySuccessRunnable(ReplySubmitTask replysubmittask, MutablePair objectpair, String s)
    {
        task = replysubmittask;
        result = objectpair;
        text = s;
    }

    @Override
    public final void run()
    {
        if(task.clickListener.fragment.listener != null)
        {
            ArrayList arraylist = new ArrayList();
            arraylist.add((ExtendedRecord)result.second);
            // The record is wrapped in a list because onReplyLoaded takes a list together with the
            // comment that was answered.
            task.clickListener.fragment.listener.onReplyLoaded(task.clickListener.fragment.comment, arraylist);
        }
        Toast.makeText(task.clickListener.fragment.activity, R.string.reply_succes, Toast.LENGTH_SHORT).show();
        // Assumes the host is DetailActivity; any other activity throws ClassCastException here.
        // Sharing happens only when the app detail is set.
        if(((DetailActivity)task.clickListener.fragment.activity).appDetail != null)
        {
            Context context = task.clickListener.fragment.activity;
            String s = text;
            AppBaseInfo appbaseinfo = ((DetailActivity)task.clickListener.fragment.activity).appDetail;
            ActionResultToaster actionresulttoaster = new ActionResultToaster(task.clickListener.fragment.activity, 2);
            String titlePrefix = ShareHelper.getShareTitlePrefix(context, 0);
            String apkName = appbaseinfo.apkName;
            String appUrl = UserSession.getInstance().getAppUrls().getApkUrl(appbaseinfo.apkID);
            // The format arguments are, in order, the reply text, the app name, the title prefix,
            // the app name again, the short description and the app's URL; the app's downloadUrl
            // and the toaster go along with the text.
            ImageTaskLauncher.submitImageTask(context, context.getString(R.string.g_share_comment_or_reply, new Object[] {
                s, apkName, titlePrefix, apkName, appbaseinfo.shortDesc, appUrl
            }), appbaseinfo.downloadUrl, actionresulttoaster, 2);
        }
        // dismiss is skipped once the fragment is detached; the keyboard and the button are still
        // handled through the cached activity field.
        if(task.clickListener.fragment.getActivity() != null)
            task.clickListener.fragment.dismiss();
        ((InputMethodManager)task.clickListener.fragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(task.clickListener.fragment.activity.getWindow().getDecorView().getWindowToken(), 0);
        task.clickListener.fragment.replyButton.setClickable(true);
    }
}
