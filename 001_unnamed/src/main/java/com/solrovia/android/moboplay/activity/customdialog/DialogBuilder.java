package com.solrovia.android.moboplay.activity.customdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Collects a title, a message or view, a choice list and two buttons, and creates a
 * {@link SystemAlertDialog} from them.
 */
public class DialogBuilder {

	private final Context context;
	private CharSequence title;
	private CharSequence message;
	private View view;
	private CharSequence positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private CharSequence negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;
	private int style = 0;
	private CharSequence[] items;
	private int checkedItem = -1;
	private boolean[] checkedItems;
	private DialogInterface.OnClickListener itemListener;
	private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setTitle(int resId) {
		return setTitle(context.getString(resId));
	}

	public DialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setMessage(int resId) {
		return setMessage(context.getString(resId));
	}

	public DialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setView(View view) {
		this.view = view;
		return this;
	}

	public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		positiveText = context.getString(resId);
		positiveListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		negativeText = context.getString(resId);
		negativeListener = listener;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		this.canceledOnTouchOutside = cancel;
		return this;
	}

	/**
	 * The dialog theme: one of the AlertDialog THEME_ constants, or 0 for the default.
	 */
	public DialogBuilder setStyle(int style) {
		this.style = style;
		return this;
	}

	/**
	 * A list of the entries of an array resource, one of which is chosen; checked is the
	 * preselected index, -1 for none.
	 */
	public DialogBuilder setSingleChoiceItems(int arrayResId, int checked, DialogInterface.OnClickListener listener) {
		items = context.getResources().getTextArray(arrayResId);
		checkedItem = checked;
		itemListener = listener;
		multiChoiceListener = null;
		return this;
	}

	/**
	 * A list of items that are checked on and off; checked may be null for none checked.
	 */
	public DialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checked,
			DialogInterface.OnMultiChoiceClickListener listener) {
		this.items = items;
		checkedItems = checked;
		multiChoiceListener = listener;
		itemListener = null;
		return this;
	}

	public SystemAlertDialog create() {
		final SystemAlertDialog dialog = new SystemAlertDialog(context, style);
		if (title != null) {
			dialog.setTitle(title);
		}
		if (message != null) {
			dialog.setMessage(message);
		}
		View content = view;
		if (items != null) {
			ListView list = createList(dialog);
			if (view != null) {
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(view);
				layout.addView(list);
				content = layout;
			} else {
				content = list;
			}
		}
		if (content != null) {
			dialog.setView(content);
		}
		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		return dialog;
	}

	private ListView createList(final SystemAlertDialog dialog) {
		final ListView list = new ListView(context);
		final boolean multi = multiChoiceListener != null;
		list.setAdapter(new ArrayAdapter<CharSequence>(context,
				multi ? android.R.layout.simple_list_item_multiple_choice
						: android.R.layout.simple_list_item_single_choice, items));
		list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		if (multi) {
			if (checkedItems != null) {
				for (int i = 0; i < checkedItems.length && i < items.length; i++) {
					list.setItemChecked(i, checkedItems[i]);
				}
			}
		} else if (checkedItem >= 0 && checkedItem < items.length) {
			list.setItemChecked(checkedItem, true);
		}
		final DialogInterface.OnClickListener clickListener = itemListener;
		final DialogInterface.OnMultiChoiceClickListener multiListener = multiChoiceListener;
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (multiListener != null) {
					multiListener.onClick(dialog, position, list.isItemChecked(position));
				} else if (clickListener != null) {
					clickListener.onClick(dialog, position);
				}
			}
		});
		return list;
	}
}
