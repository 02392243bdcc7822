/*
 * List adapter that shows saved login accounts as rows, each with a two-character prefix, the
 * ellipsized rest of the name and a delete button. It reads from the ArrayList passed in, not from
 * SimpleAdapter's own data, which is given as null. When removeUser empties the list,
 * UserListObservable notifies the context, which must implement Observer. Rows are recycled
 * through a UserViewHolder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.teltenor.pay.NduoPayApp;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Observer;

public final class LoginUserAdapter extends SimpleAdapter {
    Context context;
    private UserViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Its observer is the context registered in the constructor.
     */
    private UserListObservable observable = new UserListObservable(this);
    ArrayList users;

    public LoginUserAdapter(Context context, ArrayList arrayList, String[] strArr, int[] iArr) {
        // The superclass gets null data because getCount, getItem and getView are overridden to
        // read users instead.
        super(context, null, R.layout.login_user_item, strArr, iArr);
        this.users = arrayList;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // The cast throws ClassCastException if the context does not implement Observer.
        this.observable.addObserver((Observer) context);
    }

    /**
     * Removes the user by position and refreshes the list; observers hear only about the change to
     * empty, so removing the only account notifies them and removing one of three does not. An
     * out-of-range position throws from ArrayList.
     */
    public final void removeUser(int i) {
        this.users.remove(i);
        notifyDataSetChanged();
        if (this.observable != null && this.users.isEmpty()) {
            this.observable.notifyUsersChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.users.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.users.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position serves as the id, so ids shift after a removal.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view != null) {
            this.holder = (UserViewHolder) view.getTag();
        } else {
            view = this.inflater.inflate(R.layout.login_user_item, null);
            // Row height is 40 dp converted to pixels, so density 2.0 gives 80 px; a width of -1
            // is MATCH_PARENT.
            view.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (NduoPayApp.displayMetrics.density * 40.0f)));
            this.holder = new UserViewHolder(this);
            this.holder.deleteButton = (ImageView) view.findViewById(R.id.btn_delete);
            this.holder.prefixText = (TextView) view.findViewById(R.id.username_prefix);
            this.holder.nameText = (TextView) view.findViewById(R.id.username);
            view.setTag(this.holder);
        }
        SavedAccount account2 = (SavedAccount) this.users.get(i);
        if (account2 != null) {
            UserViewHolder userViewHolder = this.holder;
            String str = account2.username;
            TextView textView = userViewHolder.nameText;
            // Names longer than two characters are split: "alice" shows "al" in the prefix and
            // "ice" start-ellipsized after layout. Shorter names go whole into nameText with an
            // empty prefix.
            if (str.length() > 2) {
                userViewHolder.prefixText.setText(str.substring(0, 2));
                textView.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsizeStartListener(textView, str.substring(2)));
            } else {
                userViewHolder.prefixText.setText("");
                textView.setText(str);
            }
            // Each bind attaches a new listener with the current position, so a recycled row
            // deletes the item it now shows.
            this.holder.deleteButton.setOnClickListener(new LoginUserDeleteClickListener(this, i));
        }
        return view;
    }
}
