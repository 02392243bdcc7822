package unnamed;

public final class SavedAccount {
    public long lastTime;
    public String password;
    public String pkg;
    public String token;
    public long userId;
    public String username;
    /**
     * The nickname of a market logon result; not stored.
     */
    public String nickName;

    public SavedAccount() {
    }

    public SavedAccount(long userId, String token, String username, String pkg, String password) {
        this.userId = userId;
        this.token = token;
        this.username = username;
        this.pkg = pkg;
        this.password = password;
    }

    private static boolean isEqual(String left, String right) {
        return (left == null || right == null) ? left == right : left.equals(right);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof SavedAccount)) {
            return false;
        }
        SavedAccount account = (SavedAccount) o;
        if (isEqual(this.token, account.token) && isEqual(this.username, account.username) && isEqual(this.password, account.password) && isEqual(this.pkg, account.pkg)) {
            if (this.lastTime == account.lastTime) {
                return true;
            }
        }
        return false;
    }
}
