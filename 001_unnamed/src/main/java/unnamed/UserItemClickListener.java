package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.teltenor.pay.activity.user.AutoLoginActivity;
import com.teltenor.pay.activity.user.SelectLoginUserActivity;

/**
 * A tapped account logs in automatically with its saved user name and password.
 */
public final class UserItemClickListener implements AdapterView.OnItemClickListener {
    final SelectLoginUserActivity activity;

    public UserItemClickListener(SelectLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SavedAccount account = SelectLoginUserActivity.getUsers(activity).get(position);
        SelectLoginUserActivity.openActivity(activity, AutoLoginActivity.class, account);
    }
}
