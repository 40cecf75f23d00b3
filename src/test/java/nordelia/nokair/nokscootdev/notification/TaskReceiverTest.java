package nordelia.nokair.nokscootdev.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import nordelia.nokair.nokscootdev.LoadingActivity;
import nordelia.nokair.nokscootdev.MainActivity;
import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TaskReceiverTest {

    @Rule
    public final StandIn service = new StandIn();

    /** The reminder broadcast posts a notification; its tap shows the flight, and OK opens the app at Home. */
    @Test
    public void reminderNotificationOpensTheDialogAndOkOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent reminder = new Intent().setComponent(new ComponentName(app, TaskReceiver.class));
        reminder.putExtra("ROWID", 7L).putExtra("BOOKINGNO", "ABC123").putExtra("LASTNAME", "Smith")
                .putExtra("FlightNumber", "DD 8300");
        app.sendBroadcast(reminder);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Check in reminder", shadowOf(notification).getContentTitle().toString());
        assertEquals("DD 8300", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        DialogNotification dialog = Robolectric.buildActivity(DialogNotification.class, tap).setup().get();
        assertEquals("DD 8300", ((TextView) dialog.findViewById(R.id.txtNotice)).getText().toString());

        dialog.findViewById(R.id.btnDialogOK).performClick();
        Intent open = shadowOf(dialog).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ABC123", open.getStringExtra("BOOKINGNO"));
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
