/*
 * Reacts to broadcasts. After device boot it reads the player's save file, measures how long it
 * has been since the last recorded play session ended, and posts a notification when that gap is
 * more than one unit. Other intents just have their msg extra logged. readSaveData() builds a
 * fresh PlayerManager from the save file's first line, and showNotification() builds a
 * notification whose tap opens AndroidLauncher.
 */
package stickman.adventure.shadow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import stickman.adventure.shadow.util.PlayerManager;
import stickman.adventure.shadow.manager.TimeUtil;
import stickman.adventure.shadow.resource.PathLoader;
import stickman.adventure.shadow.resource.StringResource;

public class MyReceiver extends BroadcastReceiver {
	
	private boolean registered = false;


	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
							"android.intent.action.BOOT_COMPLETED")) {
			Log.i("MyReceiver", "BOOT COMPLETED");
			final PlayerManager saved = readSaveData(context);
			// The session end is the last open time plus the seconds played, converted to
			// milliseconds.
			Date lastDate = new Date(saved.data.lastOpenTimeNode + saved.data.thisplaySecond * 1000L);
			Date nowDate = new Date();
			
			// split the UTC distance into days, hours, minutes, seconds and milliseconds
			int unit = TimeUtil.Unit.DAY;
			long[] parts = new long[5];
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
			calendar.setTime(lastDate);
			long lastMillis = calendar.getTimeInMillis();
			calendar.setTime(nowDate);
			// Both values are epoch milliseconds, so the UTC zone does not change the difference,
			// and abs makes a clock set backwards count the same as one set forward.
			long diff = Math.abs(calendar.getTimeInMillis() - lastMillis);
			// Example: a gap of 183,600,000 ms gives 2 days and a rest of 10,800,000 ms, which
			// splits into 3 hours, 0 minutes, 0 seconds and 0 millis.
			long days = diff / 86400000L;
			long dayRest = diff % 86400000L;
			long hours = dayRest / 3600000L;
			long hourRest = dayRest % 3600000L;
			long minutes = hourRest / 60000L;
			long minuteRest = hourRest % 60000L;
			long seconds = minuteRest / 1000L;
			long millis = minuteRest % 1000L;
			parts[0] = days;
			parts[1] = hours;
			parts[2] = minutes;
			parts[3] = seconds;
			parts[4] = millis;
			// The unit constant picks one of the five parts by its position minus one.
			long delta = parts[unit - 1];

			Log.i("MyReceiver", "last close time " + lastDate + " delta days = " + delta);
			if (delta > 1) {
				// A boot runs without the game: the name table is read from the APK's assets here.
				Gdx.files = new DefaultAndroidFiles(context.getAssets(), (ContextWrapper) context.getApplicationContext(), false);
				PathLoader.loadStringResouceByLocal();
				showNotification(context, "Super Ted", StringResource.noti_longtimenosee);
			}
		} else {
			Log.i("MyReceiver", intent.getStringExtra("msg"));
		}
	}

	private static PlayerManager readSaveData(Context context) {
		String datastr = null;
		// Only the first line of the file is taken as the save data, and try-with-resources closes
		// the stream.
		try (FileInputStream fis = context.openFileInput(PlayerManager.FILE_NAME)) {
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			BufferedReader br = new BufferedReader(isr, 8);
			datastr = br.readLine();
		} catch (IOException e) {
			// datastr stays null
		}

		PlayerManager data = PlayerManager.newInstance();
		data.load(datastr);
		return data;
	}
	
	public static void showNotification(Context context, String title, String content) {
		
		Notification.Builder mBuilder = new Notification.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentTitle(title);
		// Auto-cancel removes the notification once it is tapped.
		mBuilder.setAutoCancel(true);
		mBuilder.setContentText(content);
		// MAIN and LAUNCHER make the tap start the app the same way as its home-screen icon.
		Intent resultIntent = new Intent(context, AndroidLauncher.class);
		resultIntent.setAction(Intent.ACTION_MAIN);
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PendingIntent resultPendingIntent =
			    PendingIntent.getActivity(
			    		context,
			    0,
			    resultIntent,
			    0
			);
		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager =
			    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification noti = mBuilder.build();
		
		noti.defaults |= Notification.DEFAULT_SOUND;
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		noti.defaults |= Notification.DEFAULT_LIGHTS;

		// A fixed id means a new notification replaces an earlier one that is still showing
		// instead of stacking.
		mNotificationManager.notify(99999, noti);
	}
}
