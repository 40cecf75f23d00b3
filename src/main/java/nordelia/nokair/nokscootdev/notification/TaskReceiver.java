/*
 * Turns a scheduled broadcast into a check-in reminder notification. onReceive copies the row id,
 * booking number and last name from the intent extras. It then calls setNotification, which uses
 * the flight number as the notification text and adds a pending intent that opens
 * DialogNotification with those values. The row id serves as both the notification id and the
 * pending-intent request code.
 */
package nordelia.nokair.nokscootdev.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Date;

import nordelia.nokair.nokscootdev.R;

public class TaskReceiver extends BroadcastReceiver {


    /**
     * Set in onReceive and read by setNotification and showDialog, so onReceive must run before
     * either of them.
     */
    private Context receiverContext;
    private long rowID;
    private String BookingNo, LastName;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.receiverContext = context;

        rowID = intent.getExtras().getLong("ROWID");
        BookingNo = intent.getExtras().getString("BOOKINGNO");
        LastName = intent.getExtras().getString("LASTNAME");

        setNotification(rowID, intent.getExtras().getString("FlightNumber"), BookingNo, LastName);
        Log.e("TaskReceiver", new Date().toString() + "  " + rowID);
    }

    private void showDialog() {

        Intent resultIntent = new Intent(receiverContext, DialogNotification.class);
        receiverContext.startActivity(resultIntent);
    }

    public void setNotification(long mId, String desc, String BookingNo, String LastName) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(receiverContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Check in reminder")
                .setContentText(desc).setAutoCancel(true);

        Intent resultIntent = new Intent(receiverContext, DialogNotification.class);
        resultIntent.putExtra("DESC", desc);
        resultIntent.putExtra("BOOKINGNO", BookingNo);
        resultIntent.putExtra("LASTNAME", LastName);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Required because a broadcast receiver's context is not an activity and has no task of
        // its own.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the row id cast to int, so each row gets its own pending intent. A
        // repeat for the same row overwrites the earlier extras through FLAG_UPDATE_CURRENT, and
        // FLAG_ONE_SHOT lets the intent be sent once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(receiverContext, (int) mId, resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        NotificationManager mNotificationManager = (NotificationManager) receiverContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as the pending intent, so a second reminder for one row replaces the
        // first notification instead of adding another.
        mNotificationManager.notify((int) mId, mBuilder.build());
    }
}
