/*
 * Android Handler on the calling thread's looper, holding one SpView.
 */
package unnamed;

import android.os.Handler;

import com.elraria.nmarket.assist.SpView;

public final class SpViewHandler extends Handler {
	final SpView spView;

	public SpViewHandler(SpView spView) {
		super();
		this.spView = spView;
	}
}
