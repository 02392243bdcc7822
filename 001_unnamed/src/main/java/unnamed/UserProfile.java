/*
 * Holds a user's nickname, contact details, token and linked accounts, and answers whether an
 * account of a given type is among them.
 */
package unnamed;

import com.elraria.nmarket.entity.ThirdAccount;

import java.util.Iterator;
import java.util.List;

public final class UserProfile 
{
	public String nickname;
	public String phone;
	public String email;
	public String token;
	/**
	 * hasAccountType casts each element to ThirdAccount, so the list must hold only that type.
	 */
	public List accounts;
	public boolean verified;

	/**
	 * Returns false for a null or empty list; otherwise it scans until the first account whose
	 * type equals i. For accounts of types 1 and 3, asking for 3 gives true and asking for 2 gives
	 * false.
	 */
	public final boolean hasAccountType(final int i)
	{
		boolean flag;
		if(accounts == null || accounts.isEmpty())
		{
			flag = false;
		} else
		{
			Iterator iterator = accounts.iterator();
			do
				if(!iterator.hasNext())
				{
					flag = false;
					return flag;
				}
			while(((ThirdAccount)iterator.next()).type != i);
			flag = true;
		}
		return flag;
	}

	public UserProfile()
	{
	}
}
