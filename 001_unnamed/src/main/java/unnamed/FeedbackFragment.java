/*
 * Shows a feedback form with an optional email field, wiring its buttons to a
 * FeedbackClickListener created with the fragment. The listener validates input and posts
 * FeedbackSubmitTask, which later posts FeedbackResultTask to this fragment's handler to toast and
 * dismiss. Those tasks read emailInput, feedbackInput, context and handler directly from here.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elraria.nmarket.R;

public final class FeedbackFragment extends BaseDialogFragment
{

	public FeedbackFragment()
	{
		// Handler() binds to the looper of the constructing thread, which is where
		// FeedbackResultTask will run.
		handler = new Handler();
		clickListener = new FeedbackClickListener(this);
	}

	public static FeedbackFragment newInstance()
	{
		return new FeedbackFragment();
	}

	private View rootView;
	EditText emailInput;
	EditText feedbackInput;
	Context context;
	Handler 	handler;
	private Button cancelButton;
	private Button confirmButton;
	private android.view.View.OnClickListener clickListener;
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle) 
	{
		// The inflated view is cached, so a second onCreateView returns the same widgets with
		// their text. The view must first leave its old parent, because a View can have only one
		// parent.
		if (rootView == null)
		{
			// Inflated without a parent, so the layout parameters on the XML root are not applied.
			rootView = inflater.inflate(R.layout.feedback, null);
			emailInput = (EditText)rootView.findViewById(R.id.et_email);
			feedbackInput = (EditText)rootView.findViewById(R.id.et_feed);
			cancelButton = (Button)rootView.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(clickListener);
			confirmButton = (Button)rootView.findViewById(R.id.btn_confirm);
			confirmButton.setOnClickListener(clickListener);
			feedbackInput.setVerticalScrollBarEnabled(true);
		} else
		{
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public final void onActivityCreated(final Bundle bundle)
	{
		super.onActivityCreated(bundle);
		init();
	}

	@Override
	public final void onCreate(final Bundle bundle)
	{
		super.onCreate(bundle);
		// Captured here for the toasts in FeedbackClickListener and FeedbackResultTask.
		context = getActivity();
	}

}
