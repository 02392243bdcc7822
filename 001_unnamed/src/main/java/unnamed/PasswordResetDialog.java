/*
 * Shows a borderless dialog with a title, a message, a single text field and commit and cancel
 * buttons, configured from resource ids in its arguments. onCreateDialog builds the view and
 * applies those ids. onActivityCreated picks the PasswordSubmitListener and context. onClick hands
 * the typed text to that listener, shows the error line, dismisses, or toggles password masking.
 * The dialog does not dismiss itself after a submit; the listener decides what follows and may
 * call showError.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;

public final class PasswordResetDialog extends BaseDialogFragment implements View.OnClickListener
{
	
	/**
	 * Zero for positive and negative keeps the button labels from the layout, since
	 * setTextIfPositive ignores ids that are not positive. An input_type of 128 is the value
	 * onCreateDialog treats as a password field.
	 */
	public static PasswordResetDialog newInstance()
	{
		final PasswordResetDialog passworddialog = new PasswordResetDialog();
		final Bundle bundle = new Bundle();
		bundle.putInt("title", R.string.reset_pwd_title);
		bundle.putInt("message", R.string.reset_pwd_message);
		bundle.putInt("positive", 0);
		bundle.putInt("negative", 0);
		bundle.putInt("hint", R.string.reset_pwd_hint);
		bundle.putInt("toast", R.string.reset_pwd_toast);
		bundle.putInt("input_type", 128);
		passworddialog.setArguments(bundle);
		return passworddialog;
	}

	/**
	 * An id of zero or below leaves the view's current text, so callers omit a label by passing 0.
	 */
	private static void setTextIfPositive(final TextView textView, final int resId)
	{
		if(resId > 0)
			textView.setText(resId);
	}

	EditText inputField;
	Context 	context;
	private Button commitButton;
	private Button cancelButton;
	private TextView titleView;
	private TextView messageView;
	private TextView errorView;
	private int toastResId;
	private ImageView showPasswordButton;

	/**
	 * Chosen in onActivityCreated and given the field's text on commit.
	 */
	private PasswordSubmitListener callback;
	public PasswordResetDialog() {
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final FragmentActivity activity = getActivity();
		final Dialog dialog = new Dialog(activity, R.style.Dialog_No_Border);
		final View view = LayoutInflater.from(activity).inflate(R.layout.edit_fragment_dialog, null);
		titleView = (TextView)view.findViewById(R.id.txtview_title);
		messageView = (TextView)view.findViewById(R.id.txtview_message);
		inputField = (EditText)view.findViewById(R.id.edit_text);
		commitButton = (Button)view.findViewById(R.id.btn_commit);
		cancelButton = (Button)view.findViewById(R.id.btn_cancel);
		showPasswordButton = (ImageView)view.findViewById(R.id.btn_show_pwd);
		errorView = (TextView)view.findViewById(R.id.error_message);
		// The watcher is added only when both the field and the error line exist in the inflated
		// layout.
		if((inputField != null) && (errorView != null))
			inputField.addTextChangedListener(new ErrorHideWatcher(errorView));
		showPasswordButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		final Bundle bundle = getArguments();
		final int titleResId = bundle.getInt("title");
		final int messageResId = bundle.getInt("message");
		final int positiveResId = bundle.getInt("positive");
		final int negativeResId = bundle.getInt("negative");
		final int hintResId = bundle.getInt("hint");
		// Kept for onClick: a positive id makes empty input an error, while zero lets empty input
		// through.
		toastResId = bundle.getInt("toast");
		setTextIfPositive(titleView, titleResId);
		setTextIfPositive(messageView, messageResId);
		setTextIfPositive(commitButton, positiveResId);
		setTextIfPositive(cancelButton, negativeResId);
		if(hintResId > 0)
			inputField.setHint(hintResId);
		// 0, the default when the key is absent, leaves the field unmasked and does not raise the
		// keyboard.
		int inputType = bundle.getInt("input_type", 0);
		if(inputType != 0)
		{
			// Only 128 shows the eye button and starts the text masked; any other nonzero type
			// still raises the keyboard.
			if(inputType == 128)
			{
				showPasswordButton.setVisibility(View.VISIBLE);
				inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Posting to the field runs the keyboard request later on the UI thread rather than
			// during dialog creation. ShowKeyboardTask needs context, which onActivityCreated
			// sets.
			inputField.post(new ShowKeyboardTask(this));
		}
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public final void onActivityCreated(final Bundle bundle)
	{
		super.onActivityCreated(bundle);
		context = getActivity();
		final android.support.v4.app.Fragment fragment = getParentFragment();
		// A parent fragment implementing PasswordSubmitListener takes priority. Otherwise the
		// activity is cast, so the host activity must implement the interface or this throws
		// ClassCastException.
		if((fragment != null) && ((fragment instanceof PasswordSubmitListener)))
			callback = (PasswordSubmitListener)fragment;
		else
			callback = (PasswordSubmitListener)getActivity();
	}

	/**
	 * Does nothing when the layout has no error line.
	 */
	public final void showError(final String message)
	{
		if(errorView != null)
		{
			errorView.setText(message);
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// The width is the screen width minus DensityUtil.dpToPx(40), and -2 is WRAP_CONTENT for
		// the height. It is set in onStart because the dialog's window exists by then.
		getDialog().getWindow().setLayout(DensityUtil.getScreenWidth() - DensityUtil.dpToPx(40), -2);
	}

	@Override
	public final void onClick(final View v)
	{
		final TransformationMethod transformationMethod;
		// The condition groups as (field present and non-empty) or (toastResId not positive). With
		// toastResId 0, an empty field still submits "". With the reset toast id from newInstance,
		// an empty field shows that message through showError instead. The boolean returned by
		// onSubmit is ignored.
		if(v == commitButton)
			if(inputField != null && !TextUtils.isEmpty(inputField.getText()) || toastResId <= 0)
				callback.onSubmit(inputField.getText().toString());
			else
				showError(getString(toastResId));
		else
			if(v == cancelButton)
			{
				// Cancel only dismisses; the callback is not notified.
				final PasswordSubmitListener cancelCallback = callback;
				dismiss();
			}
			else
				if(v == showPasswordButton && !TextUtils.isEmpty(inputField.getText()))
				{
					// The eye button does nothing on an empty field. A non-null, non-password
					// method means the text is visible, so it is masked again and the plain eye
					// icon restored. A password or null method switches to visible text with the
					// pressed icon.
					transformationMethod = inputField.getTransformationMethod();
					if(transformationMethod != null && !(transformationMethod instanceof PasswordTransformationMethod))
					{
						inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
						showPasswordButton.setImageResource(R.drawable.eye);
					} else
					{
						inputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						showPasswordButton.setImageResource(R.drawable.eye_pressed);
					}
					// Puts the cursor back at the end of the text after the switch.
					inputField.setSelection(inputField.getText().length());
				}
	}

}
