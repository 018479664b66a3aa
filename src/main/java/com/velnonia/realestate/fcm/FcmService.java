/*
 * Turns each incoming push message into a system notification whose tap opens a screen chosen by
 * the message's data. onMessageReceived reads the text and image URL, then on a new thread passes
 * them, with the intent built by notificationDispatcher, to generateNotification. That method
 * downloads the picture, wraps the intent in a back-stack-aware PendingIntent and posts the result
 * under one fixed notification id, so a newer push replaces any one still showing.
 */
package com.velnonia.realestate.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velnonia.realestate.R;
import com.velnonia.realestate.screens.CustomNotification;
import com.velnonia.realestate.screens.detail.DetailScreen;
import com.velnonia.realestate.screens.home.HomeScreen;
import com.velnonia.realestate.screens.menu.ContactScreen;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class FcmService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		final Map data = message.getData();
		if (data != null) {
			// Encoded spaces in the text are restored, e.g. "Open%20house" becomes "Open house";
			// other escapes stay as sent.
			final String msg = data.get("message").toString().replace("%20", " ");
			final String image = data.get("image").toString();

			// Building the notification downloads the image over the network, so the whole step
			// runs on its own thread rather than the caller's.
			new Thread(new Runnable() {
				@Override
				public void run() {
					generateNotification(getApplicationContext(), msg, image, notificationDispatcher(getApplicationContext(), data));
				}
			}).start();
		}
	}

	/**
	 * Maps the "screen" value, compared case-insensitively, to a target: "1" opens the listing
	 * detail for "id", "2" the contact screen flagged as opened from a notification, "3" a view
	 * action on the "url" value, "4" the custom notification screen with title, description and
	 * image, and anything else the home screen.
	 */
	private Intent notificationDispatcher(Context context, @NonNull Map bundle) {
		Intent notificationIntent = new Intent();
		if (bundle.get("screen").toString().equalsIgnoreCase("1")) {
			notificationIntent.setClass(context, DetailScreen.class);
			notificationIntent.putExtra("id", bundle.get("id").toString());
		} else if (bundle.get("screen").toString().equalsIgnoreCase("2")) {
			notificationIntent.setClass(context, ContactScreen.class);
			notificationIntent.putExtra("notification", true);
		} else if (bundle.get("screen").toString().equalsIgnoreCase("3")) {
			// Only this branch leaves the intent without a component; it carries a URI instead,
			// which generateNotification checks to skip the parent stack.
			Uri uri = Uri.parse(bundle.get("url").toString());

			notificationIntent.setAction(Intent.ACTION_VIEW);
			notificationIntent.setData(uri);
		} else if (bundle.get("screen").toString().equalsIgnoreCase("4")) {
			notificationIntent.setClass(context, CustomNotification.class);
			notificationIntent.putExtra("title", bundle.get("title").toString());
			notificationIntent.putExtra("description", bundle.get("description").toString());
			notificationIntent.putExtra("image", bundle.get("image").toString());
		} else {
			notificationIntent.setClass(context, HomeScreen.class);
		}
		return notificationIntent;
	}

	private static void generateNotification(Context context, String message, String image, Intent intent) {
		int icon = R.drawable.ic_launcher;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final String title = context.getString(R.string.app_name);
		Bitmap remotePicture = null;
		Bitmap appIcon = null;
		NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
		notiStyle.setBigContentTitle(title);
		notiStyle.setSummaryText(message);
		// Failures here, such as a bad URL or an unreachable host, are only logged; remotePicture
		// stays null and the notification is posted without a big picture.
		try {
			appIcon = BitmapFactory.decodeResource(context.getResources(), icon);
			InputStream pictureStream = (InputStream) new URL(image).getContent();
			remotePicture = BitmapFactory.decodeStream(pictureStream);
			pictureStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (remotePicture != null) {
			notiStyle.bigPicture(remotePicture);
		}

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		try {
			// Screen intents with a component get their declared parent activities placed beneath
			// them so Back leads up through the app; the URI view intent from case "3" has no
			// component class to look up.
			if (intent.getData() == null) {
				stackBuilder.addParentStack(Class.forName(intent.getComponent().getClassName()));
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		stackBuilder.addNextIntent(intent);
		// Request code 0 with FLAG_UPDATE_CURRENT means each new notification overwrites the
		// extras of the previous pending intent, and FLAG_ONE_SHOT lets it fire only once.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

		// Without a downloaded picture no style is set, so the notification shows just the title
		// and message text.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
			.setSmallIcon(icon)
			.setAutoCancel(true)
			.setLargeIcon(appIcon)
			.setContentIntent(resultPendingIntent)
			.setContentTitle(title)
			.setContentText(message)
			.setStyle(remotePicture == null ? null : notiStyle);

		Notification noti = mBuilder.build();
		// Lights, vibration and sound defaults are added to the already built notification, and
		// FLAG_ONLY_ALERT_ONCE keeps an update to a notification still showing from alerting
		// again.
		noti.defaults |= Notification.DEFAULT_LIGHTS;
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		noti.defaults |= Notification.DEFAULT_SOUND;
		noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notificationManager.notify(0, noti); // 0-> Notification Identifier
	}
}
