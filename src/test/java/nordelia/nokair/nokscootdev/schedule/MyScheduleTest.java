package nordelia.nokair.nokscootdev.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import nordelia.nokair.nokscootdev.MainActivity;
import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.StandIn;
import nordelia.nokair.nokscootdev.StartTest;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

    @Rule
    public final StandIn service = new StandIn();

    @Test
    public void listsTheDaysFlightsForARoute() throws Exception {
        MainActivity home = StartTest.startApp();
        home.findViewById(R.id.llFlightSchedule).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MySchedule schedule = Robolectric.buildActivity(MySchedule.class, intent).setup().get();

        pick(schedule, R.id.btnScheduleFrom, "Don Mueang");
        pick(schedule, R.id.btnScheduleTo, "Chiang Mai");
        schedule.findViewById(R.id.btnScheduleDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        schedule.findViewById(R.id.btnScheduleSearch).performClick();

        final ListView list = (ListView) schedule.findViewById(R.id.lvSchedule);
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("07:00 - 08:10"));
    }

    /** Opens an airport list and taps the airport whose name contains the given text. */
    private static void pick(MySchedule schedule, int button, String name) {
        schedule.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().contains(name)) {
                shadowOf(dialog).clickOnItem(i);
                assertTrue(((TextView) schedule.findViewById(button)).getText().toString().contains(name));
                return;
            }
        }
        assertEquals("an airport named " + name, null);
    }
}
