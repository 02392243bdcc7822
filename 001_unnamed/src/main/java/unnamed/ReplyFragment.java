/*
 * Dialog for replying to one comment. newInstance puts the Comment in the arguments but sets the
 * ReplyCallback directly on the instance; onCreate restores the comment, onCreateView inflates or
 * reuses the root view, and onActivityCreated fills in the commenter's details, wires the send
 * button and posts ShowKeyboardRunnable. Sending runs through ReplyClickListener, then
 * ReplySubmitTask on a pool thread, then a success or failure runnable posted back through
 * handler, all of which read the package-visible fields here.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.Comment;

public final class ReplyFragment extends BaseDialogFragment {
    public static ReplyFragment newInstance(Comment comment,
            ReplyCallback replycallback) {
        ReplyFragment replyfragment = new ReplyFragment();
        // The callback lives only in this field, not in the bundle, so a fragment recreated by the
        // system has a null listener; ReplySuccessRunnable checks for that.
        replyfragment.listener = replycallback;
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment", comment);
        replyfragment.setArguments(bundle);
        return replyfragment;
    }

    Activity activity;

    Comment comment;

    ReplyCallback listener;

    private View rootView;

    private ImageView headIcon;

    Button replyButton;

    EditText replyEditText;

    private BitmapLoader imageLoader;

    Handler handler;

    private android.view.View.OnClickListener replyClickListener;

    public ReplyFragment() {
        super();
        // A Handler made with no arguments binds to the Looper of the thread constructing the
        // fragment; the submit task posts its result runnables through it.
        handler = new Handler();
        replyClickListener = new ReplyClickListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater,
            ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        // The inflated root is kept across view recreation; when it is reused it is first removed
        // from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.layout_reply, null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        comment = (Comment) arguments.getSerializable("comment");
        // Called in onCreate, before the dialog is created, so the dialog has no title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        activity = getActivity();
        imageLoader = ElrariaMarketApp.getInstance().getImageLoader();
        // Posted instead of run now, so it executes after replyEditText is assigned below and the
        // view is attached.
        handler.post(new ShowKeyboardRunnable(this));
        headIcon = (ImageView) rootView.findViewById(R.id.img_head_icon);
        replyEditText = (EditText) rootView.findViewById(R.id.et_reply);
        // The hint is commit_reply followed by the commenter's name and a colon.
        replyEditText.setHint((new StringBuilder())
                .append(activity.getString(R.string.commit_reply))
                .append(comment.userName)
                .append(":").toString());
        replyButton = (Button) rootView.findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(replyClickListener);
        // Loads the commenter's avatar with people_default as the fallback. Further down,
        // releaseTime is multiplied by 1000L before formatTimeAgo, turning seconds into
        // milliseconds (1500 becomes 1500000), and btn_operate is hidden.
        ImageDisplayer.loadImage(
                comment.userIconUrl,
                BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.people_default), imageLoader, headIcon, 32,
                32, 0, false);
        ((TextView) rootView.findViewById(R.id.tv_username)).setText(comment.userName);
        ((TextView) rootView.findViewById(R.id.tv_comment_content))
                .setText(String.format(activity.getString(R.string.comment_c),
                        comment.content));
        ((TextView) rootView.findViewById(R.id.tv_publish_time)).setText(String
                .format(activity.getString(R.string.reply_time),
                        FormatUtils.formatTimeAgo(activity,
                                comment.releaseTime * 1000L)));
        ((RatingBar) rootView.findViewById(R.id.ratingbar))
                .setRating(comment.stars);
        ((Button) rootView.findViewById(R.id.btn_operate))
                .setVisibility(View.GONE);
    }
}
