/*
 * Observable for LoginUserAdapter; setChanged is needed first because notifyObservers does nothing
 * unless the changed flag is set.
 */
package unnamed;

import java.util.Observable;

final class UserListObservable extends Observable {
    final LoginUserAdapter adapter;

    UserListObservable(LoginUserAdapter loginUserAdapter) {
        this.adapter = loginUserAdapter;
    }

    public final void notifyUsersChanged() {
        setChanged();
        notifyObservers();
    }
}
