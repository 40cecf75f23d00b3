package nordelia.nokair.nokscootdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.manage.ManageBookingActivity;
import nordelia.nokair.nokscootdev.manage.ManageBookingTest;
import nordelia.nokair.nokscootdev.setting.MySetting;

/** The bottom menu of My Booking, Manage Booking, a booking's details and Settings. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuTest {

    /**
     * The dialog's text must match exactly, since confirm compares it in full.
     */
    private static final String LEAVE = "Leaving this page will cancel your current booking. Do you want to continue?";

    @Rule
    public final StandIn service = new StandIn();

    /** Each entry opens the area it names and closes the screen it left; My Booking asks first, and Cancel stays. */
    @Test
    public void menuSwitchesBetweenBookingManageAndSettings() throws Exception {
        MainActivity home = StartTest.startApp();
        home.findViewById(R.id.llMyBooking).performClick();
        // Home does not finish when it opens My Booking; next skips that check for MainActivity.
        MyBookingActivity booking = next(home, MyBookingActivity.class);

        booking.findViewById(R.id.llMenuSetting).performClick();
        // Cancel must leave My Booking running, so only the second tap with OK moves on.
        confirm(false);
        assertFalse(booking.isFinishing());
        booking.findViewById(R.id.llMenuSetting).performClick();
        confirm(true);
        MySetting setting = next(booking, MySetting.class);

        // From Settings and Manage Booking the menu switches with no dialog.
        setting.findViewById(R.id.llMenuManageBooking).performClick();
        ManageBookingActivity manage = next(setting, ManageBookingActivity.class);
        manage.findViewById(R.id.llMenuSetting).performClick();
        setting = next(manage, MySetting.class);
        setting.findViewById(R.id.llMenuBookFlight).performClick();
        booking = next(setting, MyBookingActivity.class);

        booking.findViewById(R.id.llMenuManageBooking).performClick();
        confirm(true);
        manage = next(booking, ManageBookingActivity.class);
        manage.findViewById(R.id.llMenuBookFlight).performClick();
        next(manage, MyBookingActivity.class);
    }

    /** Leaving a booking's details by the menu asks first, opens the area and closes Manage Booking too (result 10). */
    @Test
    public void detailsMenuOpensTheAreaAndClosesManage() throws Exception {
        ManageBookingActivity manage = ManageBookingTest.openManage();
        ManageBookingTest.addBooking(manage, "TQ4K2M", "Jaidee").performClick();
        // Tapping the booking row started the details screen; its intent is reused so the built
        // activity's result can be matched to it later.
        Intent open = shadowOf(manage).getNextStartedActivity();
        MyBookingManagement details = Robolectric.buildActivity(MyBookingManagement.class, open).setup().get();

        details.findViewById(R.id.llMenuSetting).performClick();
        confirm(true);
        next(details, MySetting.class);
        // The details' result is handed to Manage Booking by hand, as the host would deliver it,
        // and on that result Manage Booking must finish.
        shadowOf(manage).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(manage.isFinishing());
    }

    /** Checks the leave-booking dialog and taps OK or Cancel. */
    private static void confirm(boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(LEAVE, ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        dialog.findViewById(ok ? R.id.txtOK : R.id.txtCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Follows the screen the menu started, as the host would, after checking that the left screen closes. */
    private static <T extends Activity> T next(Activity from, Class<T> area) {
        // Running posted work first lets a start that the click queued reach the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(area.getName(), intent.getComponent().getClassName());
        // Home stays open behind the screens it starts, so only other screens must be finishing.
        if (!(from instanceof MainActivity))
            assertTrue(from.isFinishing());
        return Robolectric.buildActivity(area, intent).setup().get();
    }
}
