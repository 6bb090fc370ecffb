/*
 * Starts BMRUpdateService and UploaderService when the app process starts, and keeps one ongoing
 * notification that opens TrackerActivity when tapped.
 */
package pl.valtelor.tracker;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import pl.valtelor.tracker.bmr.BMRUpdateService;
import pl.valtelor.tracker.uploader.UploaderService;

public class ValtelorTrackerApplication extends Application {

    @Override
	public void onCreate() {
		super.onCreate();
		startService(new Intent(this,BMRUpdateService.class));
        startService(new Intent(this,UploaderService.class));
	}
	
	private Notification mNotification;
	
	
	/**
	 * Built on the first call and then reused, so its displayed time is the moment of that first
	 * request and later calls return the same object.
	 */
	public final Notification getNotification() {
		if (mNotification == null) {
			Context context = getApplicationContext();
			long when = System.currentTimeMillis();
			String title = context.getString(R.string.app_name);
			String content = context.getString(R.string.notificationRunning);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, 
					new Intent(context,TrackerActivity.class), 0);
			Notification.Builder nb = new Notification.Builder(context);
			nb.setContentTitle(title).setContentText(content).setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(true).setWhen(when);
			mNotification = nb.getNotification();
		}
		return mNotification;
	}
	
}
