/*
 * ApplicationInfo subclass that adds no members of its own.
 */
package com.elraria.nmarket.assist;

import android.content.pm.ApplicationInfo;

public class AppInfo extends ApplicationInfo {
}
