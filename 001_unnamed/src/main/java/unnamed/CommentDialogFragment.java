/*
 * Shows a text-entry dialog for commenting on an activity. The activity is named by the id passed
 * to newInstance, which is read back into activityId once the host activity exists. Tapping
 * confirm with non-empty text stores it in commentText and posts a CommentSendTask to
 * ServerThreadPool. That task sends the request and hands the outcome to CommentResultTask through
 * the main-looper handler from getHandler. CommentResultTask dismisses the dialog on success and
 * shows toasts. Cancel just dismisses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.BaseActivity;

public final class CommentDialogFragment extends BaseDialogFragment implements View.OnClickListener
{

	/**
	 * A single handler on the main looper, shared by every instance because the field is static;
	 * getHandler creates it on first use.
	 */
	private static Handler mainHandler;
	private Button cancelButton;
	private Button confirmButton;
	Context context;
	private EditText commentInput;
	int activityId;
	String commentText;

	public CommentDialogFragment()
	{
	}

	public static CommentDialogFragment newInstance(final int i)
	{
		final CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
		final Bundle bundle = new Bundle();
		bundle.putInt("activity_id", i);
		commentDialogFragment.setArguments(bundle);
		return commentDialogFragment;
	}

	/**
	 * Returns null while no handler exists yet and the fragment has no activity; CommentSendTask
	 * then drops its result without posting it. The lock is on BaseActivity.class, so creation is
	 * serialized with any other code locking that class.
	 */
	protected final Handler getHandler()
	{
		if(mainHandler == null)
			synchronized(BaseActivity.class)
			{
				if(mainHandler == null && getActivity() != null)
					mainHandler = new Handler(getActivity().getMainLooper());
			}
		return mainHandler;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle)
	{
		final View view = inflater.inflate(R.layout.dialog_comment, group, false);
		cancelButton = (Button)view.findViewById(R.id.btn_cancel);
		confirmButton = (Button)view.findViewById(R.id.btn_confirm);
		commentInput = (EditText)view.findViewById(R.id.et_comment);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onActivityCreated(final Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// Matches the "activity_id" key written in newInstance; a missing key yields 0.
		activityId = getArguments().getInt("activity_id");
		init();
	}

	@Override
	public final void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);
		context = getActivity();
	}

	@Override
	public final void onClick(final View v)
	{
		switch(v.getId())
		{
		default:
			return;

		case R.id.btn_cancel: 
			dismiss();
			break;

		case R.id.btn_confirm: 
			commentText = commentInput.getText().toString();
			// The text is kept in a field because CommentSendTask reads it later, when the pool
			// runs the task. Empty text only shows a toast, and the dialog stays open.
			if(TextUtils.isEmpty(commentText))
				Toast.makeText(context, R.string.comment_content_not_empty, Toast.LENGTH_SHORT).show();
			else
				ServerThreadPool.getInstance().post(new CommentSendTask(this));
			break;
		}
	}


}
