/*
 * Contract for launching an Activity: building its Intent, reading a label from ActivityInfo,
 * checking whether the Intent can start, and starting it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

interface ActivityLauncher {

	Intent createIntent(Activity act); //创建Activity意图对象

	String getLabel(Context context, ActivityInfo ai); // 获取Activity标签

	boolean canStart(Activity act, Intent intent); // 是否可以启动Activity

	void launch(Activity act, Intent intent); // 启动Activity

}
