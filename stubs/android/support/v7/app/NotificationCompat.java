// Stands in for appcompat-v7's NotificationCompat (android.support.v7.app): its Builder hands on to
// support-v4's NotificationCompat.Builder, whose getNotification() builds the notification.
package android.support.v7.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat extends android.support.v4.app.NotificationCompat {

	public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

		public Builder(Context context) {
			super(context);
		}

		public Notification build() {
			return getNotification();
		}
	}
}
