/*
 * Pairs an Intent with a raw list in two final fields, both set once by the constructor.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

final class IntentBundle {
	final Intent intent;
	final ArrayList list;

	IntentBundle(final Intent intent, final ArrayList list) {
		this.intent = intent;
		this.list = list;
	}
}
