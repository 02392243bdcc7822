/*
 * Shows a dialog with a rating bar and a comment box for an app package, whose ids come in through
 * newInstance. Confirm posts the single RatingSubmitTask to ServerThreadPool, but only when the
 * user is logged in and the text is non-empty. That task sends the rating and comment, then posts
 * a RatingResultTask to this dialog's handler. RatingResultTask toasts the outcome, notifies
 * listener on success and re-enables the confirm button. Cancel just dismisses.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;

public final class CommentRatingDialog extends BaseDialogFragment implements View.OnClickListener{
	
	CommentCallback listener;
	Activity activity;
	Handler handler;
	RatingBar ratingBar;
	EditText commentInput;
	int appId;
	int packageId;
	Button confirmButton;
	private Button cancelButton;
	private Runnable submitTask;
	
	public CommentRatingDialog()
	{
		// Handler() binds to the looper of the thread constructing the fragment, so results from
		// RatingSubmitTask run on that thread.
		handler = new Handler();
		// One task instance is reused for every confirm; it reads the widgets and ids from this
		// dialog each time it runs.
		submitTask = new RatingSubmitTask(this);
	}
	
	/**
	 * i is stored as "pkgid" and j as "aid", and onActivityCreated reads them back into packageId
	 * and appId. The callback is set on the field rather than in the bundle. A fragment rebuilt by
	 * the system through its no-argument constructor therefore has a null listener, which
	 * RatingResultTask checks for.
	 */
	public static CommentRatingDialog newInstance(final int i, final int j, final CommentCallback commentCallback)
	{
		final CommentRatingDialog commentRatingDialog = new CommentRatingDialog();
		commentRatingDialog.listener = commentCallback;
		final Bundle bundle = new Bundle();
		bundle.putInt("pkgid", i);
		bundle.putInt("aid", j);
		commentRatingDialog.setArguments(bundle);
		return commentRatingDialog;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle)
	{
		final View view = inflater.inflate(R.layout.dialog_detail_comment, group, false);
		cancelButton = (Button)view.findViewById(R.id.btn_cancel);
		confirmButton = (Button)view.findViewById(R.id.btn_confirm);
		ratingBar = (RatingBar)view.findViewById(R.id.ratingbar);
		commentInput = (EditText)view.findViewById(R.id.et_comment);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onActivityCreated(final Bundle bundle)
	{
		super.onActivityCreated(bundle);
		appId = getArguments().getInt("aid");
		packageId = getArguments().getInt("pkgid");
		init();
	}

	@Override
	public final void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);
		activity = getActivity();
	}

	@Override
	public final void onClick(final View v)
	{
		switch(v.getId())
		{
		case R.id.btn_cancel: 
			dismiss();
			break;

		case R.id.btn_confirm: 
			// Login is checked before the text, so a logged-out user sees only the login toast.
			if(ElrariaMarketApp.getInstance().isLoggedIn())
			{
				boolean flag = true;
				if(TextUtils.isEmpty(commentInput.getText().toString()))
				{
					Toast.makeText(activity, R.string.comment_content_not_empty, Toast.LENGTH_SHORT).show();
					flag = false;
				}
				if(flag)
				{
					// Disabling the button blocks duplicate submissions until RatingResultTask
					// makes it clickable again.
					confirmButton.setClickable(false);
					ServerThreadPool.getInstance().post(submitTask);
				}
			}
			else
			{
				Toast.makeText(activity, R.string.is_notlogonNdoo, Toast.LENGTH_SHORT).show();
				return;
			}
			
			break;
		}
	}
}
