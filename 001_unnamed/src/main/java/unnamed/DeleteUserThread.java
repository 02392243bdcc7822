/*
 * Background thread that deletes every t_content row belonging to one saved account's userId, so
 * the database write stays off the calling thread.
 */
package unnamed;

final class DeleteUserThread extends Thread {
    final LoginUserDeleteConfirmListener owner;
    private final SavedAccount user;

    DeleteUserThread(LoginUserDeleteConfirmListener owner, SavedAccount user) {
        super();
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void run() {
        String pkg = this.user.pkg;
        long userId = this.user.userId;
        // The id is passed as a bound "?" argument in string form; for example, userId 42 becomes
        // "42".
        DbHelper.getWriteDb().delete("t_content", "userId=?", new String[]{new StringBuilder(String.valueOf(userId)).toString()});
    }
}
