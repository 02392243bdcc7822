package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * CursorAdapter for the message store's lists. It starts without a cursor (the query handlers hand
 * one in with changeCursor) and watches the cursor's content: a change calls onContentChanged,
 * where the lists start a new query instead of requerying.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {
    protected Context context;

    public BaseCursorAdapter(Context context) {
        super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = context;
    }

    public abstract View newView(Cursor cursor, ViewGroup parent);

    public abstract void bindView(View view, Cursor cursor);

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newView(cursor, parent);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        bindView(view, cursor);
    }
}
