/*
 * Builds a plain AlertDialog from four string resource ids given to newInstance and forwards a
 * positive tap to a ConfirmListener found on the parent fragment or the host activity.
 * onCreateDialog reads the ids from the arguments and adds only the parts whose id is positive.
 * onActivityCreated picks the listener, and onClick dismisses before notifying it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class ConfirmDialogFragment extends BaseDialogFragment
	implements DialogInterface.OnClickListener
{

	/**
	 * Passing 0 for any id leaves that part out; for example, a negative id of 0 gives a dialog
	 * with only a positive button.
	 */
	public static ConfirmDialogFragment newInstance(final int titleResId, final int messageResId, final int positiveResId,
			final int negativeResId)
	{
		final ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		final Bundle args = new Bundle();
		args.putInt("title", titleResId);
		args.putInt("message", messageResId);
		args.putInt("positive", positiveResId);
		args.putInt("negative", negativeResId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		context = getActivity();
		final AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		final Bundle bundle = getArguments();
		if(bundle.getInt("title") > 0)
			builder.setTitle(bundle.getInt("title"));
		if(bundle.getInt("message") > 0)
			builder.setMessage(bundle.getInt("message"));
		if(bundle.getInt("positive") > 0)
			builder.setPositiveButton(bundle.getInt("positive"), this);
		if(bundle.getInt("negative") > 0)
			builder.setNegativeButton(bundle.getInt("negative"), this);
		return builder.create();
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The parent fragment wins over the activity when both implement ConfirmListener; with
		// neither, listener is null.
		final android.support.v4.app.Fragment fragment = getParentFragment();
		final FragmentActivity hostActivity = getActivity();
		if(fragment != null && (fragment instanceof ConfirmListener))
			listener = (ConfirmListener)fragment;
		else
		if(hostActivity instanceof ConfirmListener)
			listener = (ConfirmListener)hostActivity;
		else
			listener = null;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. The positive path
		// calls the listener directly, so the host must implement ConfirmListener whenever a
		// positive button is shown.
		if(-1 == which)
		{
			dismiss();
			listener.onConfirm();
		} else
		if(-2 == which)
		{
			// A negative tap only dismisses; the listener is not told.
			dismiss();
			final ConfirmListener cancelListener = listener;
			return;
		}
	}
	private ConfirmListener listener;
	private Context context;
}
