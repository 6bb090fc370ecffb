/*
 * Posts a tap-to-open notification with the low-battery text whenever it receives either the
 * battery-low or the airplane-mode-changed broadcast. Any other action is ignored. The
 * notification uses id 2, so a newer one replaces an older one rather than stacking. Tapping it
 * opens TrackerActivity and dismisses it.
 */
package pl.valtelor.tracker.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.valtelor.tracker.R;
import pl.valtelor.tracker.TrackerActivity;

public class BatteryLowReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calls equals on the action, so an intent with no action would throw a
        // NullPointerException here.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)
                || intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
            long when = System.currentTimeMillis();
            CharSequence title = context.getString(R.string.app_name);
            CharSequence text = context.getString(R.string.notificationBatteryLow);

            Intent notificationIntent = new Intent(context, TrackerActivity.class);
            // Request code 0 and flags 0: repeat calls return the same pending intent for the same
            // target.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(title).setContentText(text).setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_launcher).setWhen(when).setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 2 stays apart from the foreground notification id 1 used by TrackerService, so
            // neither replaces the other.
            notificationManager.notify(2, builder.getNotification());
        }
    }
}
