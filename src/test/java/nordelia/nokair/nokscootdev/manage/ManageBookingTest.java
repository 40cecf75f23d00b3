package nordelia.nokair.nokscootdev.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.Callable;

import nordelia.nokair.nokscootdev.MainActivity;
import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.StandIn;
import nordelia.nokair.nokscootdev.StartTest;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.setting.Language;
import nordelia.nokair.nokscootdev.setting.MySetting;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/** Manage Booking from Home: the saved bookings' list, adding a booking, deleting it, its details. */
@RunWith(RobolectricTestRunner.class)
public class ManageBookingTest {

    @Rule
    public final StandIn service = new StandIn();

    /** From Home, taps Manage Booking and returns the list screen. */
    public static ManageBookingActivity openManage() throws Exception {
        MainActivity home = StartTest.startApp();
        home.findViewById(R.id.llManageBooking).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ManageBookingActivity.class, intent).setup().get();
    }

    /** Opens the search panel if it is closed, types the booking number and last name, taps Search. */
    public static void search(ManageBookingActivity manage, String number, String lastName) {
        if (manage.findViewById(R.id.llSearchBooking).getVisibility() != View.VISIBLE)
            manage.findViewById(R.id.btnAddExistingBooking).performClick();
        ((EditText) manage.findViewById(R.id.edtManageFirstName)).setText(number);
        ((EditText) manage.findViewById(R.id.edtManageLastName)).setText(lastName);
        manage.findViewById(R.id.btnSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a booking by number and last name and returns its row once the list shows it. */
    public static View addBooking(ManageBookingActivity manage, String number, String lastName) throws Exception {
        search(manage, number, lastName);
        until(() -> row(manage, number) != null);
        return row(manage, number);
    }

    /**
     * From Home: Manage Booking, adds booking {@code number} by its last name, taps its row and
     * returns the details screen (MyBookingManagement, TYPE CHANGEALL) once its background loads
     * (GetBookingByLocator, GetAvailability, Pricing) are done.
     */
    public static ActivityController<MyBookingManagement> openBooking(String number, String lastName) throws Exception {
        ManageBookingActivity manage = openManage();
        addBooking(manage, number, lastName).performClick();
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals("CHANGEALL", intent.getStringExtra("TYPE"));
        ActivityController<MyBookingManagement> details = Robolectric.buildActivity(MyBookingManagement.class, intent).setup();
        until(() -> !details.get().showInfoFirstTime && !details.get().pd.isShowing());
        return details;
    }

    /** Runs the main looper, its clock included, until the condition holds (with StandIn's deadline). */
    public static void until(Callable<Boolean> condition) throws Exception {
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The list's row of a booking number, or null. */
    static View row(ManageBookingActivity manage, String number) {
        ViewGroup list = (ViewGroup) manage.findViewById(R.id.listBooking);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.txtBookingNo).equals(number))
                return list.getChildAt(i);
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the alert on screen, which is then closed with its OK button. */
    static String alert() throws Exception {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    static int rows(ManageBookingActivity manage, String table) {
        DatabaseAdapter db = new DatabaseAdapter(manage);
        db.open();
        int n = db.getDataQuery(table, "BookingNumber = 'HX7P3R' or BookingNumber = 'TQ4K2M'", null).size();
        db.close();
        return n;
    }

    @Test
    public void addsABookingWithAnInfantAndListsItWithItsStatus() throws Exception {
        ManageBookingActivity manage = openManage();
        View row = addBooking(manage, "HX7P3R", "suksan");
        until(() -> text(row, R.id.txtStatus).length() > 0);

        JSONObject booked = new RestFulConnector().GetBookingByLocator(manage, "HX7P3R");
        LocalDateTime departs = LocalDateTime.parse(booked.getJSONArray("Journeys").getJSONObject(0).getString("DepartureDate"),
                DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm"));
        assertEquals("Bangkok (Don Mueang)", text(row, R.id.txtFrom));
        assertEquals("Tokyo (Narita)", text(row, R.id.txtTo));
        assertEquals(departs.format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH)), text(row, R.id.txtDate));
        assertEquals("23:50", text(row, R.id.txtTime));
        assertEquals("MR ANAN SUKSAN", text(row, R.id.txtPassenger));
        assertEquals("Confirmed", text(row, R.id.txtStatus));
        assertEquals(View.GONE, row.findViewById(R.id.updateProgress).getVisibility());

        // Found again, the booking replaces its stored rows: its six seats stay six.
        search(manage, "hx7p3r", "Suksan");
        until(() -> row(manage, "HX7P3R") != row);
        assertEquals(1, ((ViewGroup) manage.findViewById(R.id.listBooking)).getChildCount());
        assertEquals(6, rows(manage, "BookingSeats"));

        row(manage, "HX7P3R").findViewById(R.id.txtBuyMore).performClick();
        Intent buyMore = shadowOf(manage).getNextStartedActivity();
        assertEquals(MyBookingManagement.class.getName(), buyMore.getComponent().getClassName());
        assertEquals("BUYMORE", buyMore.getStringExtra("TYPE"));
        assertEquals("HX7P3R", buyMore.getStringExtra("BookingNumber"));

        manage.findViewById(R.id.llMenuSetting).performClick();
        assertEquals(MySetting.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        assertTrue(manage.isFinishing());
    }

    @Test
    public void refusesEmptyFieldsAWrongLastNameAndAnUnknownNumber() throws Exception {
        ManageBookingActivity manage = openManage();
        search(manage, "", "");
        assertEquals("Please fill in your information to add an existing booking.", alert());
        search(manage, "HX7P3R", "");
        assertEquals("Please fill information last name.", alert());
        search(manage, "", "SUKSAN");
        assertEquals("Please fill information booking no.", alert());
        search(manage, "HX7P3R", "JAIDEE");
        assertEquals("Booking number or last name is in correct", alert());
        search(manage, "ZZ9Z9Z", "SUKSAN");
        assertEquals("Booking number or last name is in correct", alert());
        assertEquals(0, ((ViewGroup) manage.findViewById(R.id.listBooking)).getChildCount());

        manage.findViewById(R.id.tvBackManage).performClick();
        assertTrue(manage.isFinishing());
    }

    @Test
    public void deletesABookingOnALongPress() throws Exception {
        ManageBookingActivity manage = openManage();
        addBooking(manage, "TQ4K2M", "Jaidee").performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(manage.getString(R.string.manage_booking_list_delete_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(row(manage, "TQ4K2M"));
        for (String table : new String[]{"Booking", "BookingPassengers", "BookingRoutes", "BookingTravelInfos", "BookingSSRs"})
            assertEquals(table, 0, rows(manage, table));
    }

    @Test
    public void opensABookingsDetailsWithItsFlightsPassengersAndAddOns() throws Exception {
        ActivityController<MyBookingManagement> controller = openBooking("HX7P3R", "SUKSAN");
        MyBookingManagement details = controller.get();
        assertEquals("HX7P3R", text(details.getWindow().getDecorView(), R.id.txtBookingNumber));
        assertTrue(details.oldDepartFee.length() > 0 && details.DepartFareKey != null);
        ViewGroup passengers = (ViewGroup) details.findViewById(R.id.listPassengerDetail);
        assertEquals("GIRL PLOY SUKSAN", text(passengers.getChildAt(1), R.id.txtInfantName));

        // Home and back in Thai: the screen is built again, not appended to.
        Language.saveLanguage(details, "th");
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup flights = (ViewGroup) details.findViewById(R.id.rlFlight);
        assertEquals(2, flights.getChildCount());
        assertEquals("ZZ 301", text(flights.getChildAt(0), R.id.txtFlight));
        assertEquals("ZZ 302", text(flights.getChildAt(1), R.id.txtFlight));
        assertEquals(4, passengers.getChildCount());

        View anan = passengers.getChildAt(1), malee = passengers.getChildAt(2);
        assertEquals("MR ANAN SUKSAN", text(anan, R.id.txtPassengerName));
        assertEquals("เด็กหญิง PLOY SUKSAN", text(anan, R.id.txtInfantName));
        assertEquals("+ 30 Kg", text(anan, R.id.txtBaggage));
        assertEquals("2A", text(anan, R.id.txtSeat));
        assertEquals("Green curry chicken with rice", text(anan, R.id.txtMeal));
        assertEquals("+ 20 Kg", text(anan, R.id.txtBaggageReturn));
        assertEquals("14A", text(anan, R.id.txtSeatReturn));
        assertEquals("MRS MALEE SUKSAN", text(malee, R.id.txtPassengerName));
        assertEquals(View.GONE, malee.findViewById(R.id.txtInfantName).getVisibility());
        assertEquals("BOY TON SUKSAN", text(passengers.getChildAt(3), R.id.txtPassengerName));
    }
}
