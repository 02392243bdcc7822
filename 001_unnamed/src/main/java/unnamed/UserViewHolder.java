/*
 * Per-row cache of the delete button and the name views, stored in the row's tag by
 * LoginUserAdapter so findViewById runs only once per row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class UserViewHolder {
    final LoginUserAdapter adapter;
    ImageView deleteButton;
    TextView nameText;
    TextView prefixText;

    UserViewHolder(LoginUserAdapter loginUserAdapter) {
        this.adapter = loginUserAdapter;
    }
}
