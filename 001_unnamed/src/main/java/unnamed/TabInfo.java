/*
 * Holder for one tab: its fragment class, arguments, tag and created fragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class TabInfo {
  public Bundle args;
  public Fragment fragment;
  public Class fragmentClass;
  public String tag;
}
