/*
 * Abstract fragment-transaction builder: add, addWithTag, hide, attach and detach are declared to
 * return a FragmentTransactor, which allows chained calls, while the two commit methods return an
 * int.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentTransactor {
	public abstract FragmentTransactor add(final int containerViewId,
			final Fragment fagment, final String tag);

	public abstract FragmentTransactor addWithTag(final Fragment details,
			final String tag);

	public abstract int commit();

	public abstract int commitAllowingStateLoss();

	public abstract FragmentTransactor hide(final Fragment fragment);

	public abstract FragmentTransactor attach(final Fragment fragment);

	public abstract FragmentTransactor detach(final Fragment tabContent);
}
