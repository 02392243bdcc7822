package unnamed;

import android.widget.ListView;

import com.elraria.nmarket.R;
import com.teltenor.pay.activity.user.LoginActivity;
import com.teltenor.pay.activity.user.SelectLoginUserActivity;

/**
 * Shows the saved accounts; with none left the login form opens instead.
 */
public final class UserListLoader implements Runnable {
    final SelectLoginUserActivity activity;

    public UserListLoader(SelectLoginUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (SelectLoginUserActivity.getUsers(activity) != null && !SelectLoginUserActivity.getUsers(activity).isEmpty()) {
            ListView listView = (ListView) activity.findViewById(R.id.user_list);
            listView.setOnItemClickListener(activity.userItemClickListener);
            listView.setAdapter(new LoginUserAdapter(activity, SelectLoginUserActivity.getUsers(activity), new String[0], new int[0]));
        } else {
            SelectLoginUserActivity.openActivity(activity, LoginActivity.class, null);
        }
    }
}
