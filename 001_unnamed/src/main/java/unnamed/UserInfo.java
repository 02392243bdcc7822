/*
 * Plain holder for a user's name, icon URL, numeric id, VIP flag and sex.
 */
package unnamed;

public class UserInfo {
	public String userName;
	public String userIconUrl;
	public int uid;
	public String isVip;
	public String sex;

	public UserInfo() {

	}

}
