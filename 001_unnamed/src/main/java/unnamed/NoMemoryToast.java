/*
 * Shows a short toast with the no-phone-memory string using the installer's context, so it has to
 * run on a thread with a Looper, for example when posted to a Handler.
 */
package unnamed;

import android.widget.Toast;

import com.elraria.nmarket.R;

public final class NoMemoryToast implements Runnable {
	final LibraryInstaller installer;
	private final int messageId;

	public NoMemoryToast(final LibraryInstaller installer) {
		this.installer = installer;
		messageId = R.string.no_phone_memory;
	}

	@Override
	public final void run() {
		Toast.makeText(this.installer.context, R.string.no_phone_memory, Toast.LENGTH_SHORT).show();
	}
}
