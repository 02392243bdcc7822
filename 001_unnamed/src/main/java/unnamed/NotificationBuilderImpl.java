/*
 * Builds a Notification from NotificationArgs: NotificationWrapper sets the base fields, each
 * action is added, then it is built.
 */
package unnamed;

import android.app.Notification;

import java.util.Iterator;

final class NotificationBuilderImpl implements NotificationFactory {
	@Override
	public final Notification create(NotificationArgs args) {
		NotificationWrapper wrapper = new NotificationWrapper(args.context,
				args.title, args.text, args.smallIcon, args.largeIcon,
				args.subText);
		NotificationAction action;
		// The update clause runs addAction after each next(), so every action is added once, with
		// icon 0.
		for (Iterator iterator = (args.actions).iterator(); iterator.hasNext(); wrapper.builder
				.addAction(0, action.title, action.pendingIntent))
			action = (NotificationAction) iterator.next();

		return wrapper.builder.build();
	}
}
