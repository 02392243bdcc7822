/*
 * Holds a tab's tag and fragment class; args is always null, and fragment starts null until
 * assigned.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class TabSpec {

    public TabSpec(String tag, Class<?> clss) {
        this.tag = tag;
        this.fragmentClass = clss;
        this.args = null;
    }
    
    final Bundle args;
    public Fragment fragment;
    public final String tag;
    public final Class<?> fragmentClass;
}
