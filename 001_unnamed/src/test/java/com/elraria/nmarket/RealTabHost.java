package com.elraria.nmarket;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code under Robolectric: the default ShadowTabHost
 * keeps the tabs in a list of its own and adds the indicators to the host instead of its
 * TabWidget, so the main screen's tab bar would neither lay out nor draw as on a device.
 * Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
