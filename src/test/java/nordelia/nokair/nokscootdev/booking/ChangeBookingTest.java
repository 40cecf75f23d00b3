/*
 * Robolectric tests that drive a booking change through MyBookingManagement's screens by clicking
 * real views: a new flight date and fare, new passenger names, then the add-on, seat and payment
 * pages, the payment page and the reloaded booking. Each static helper performs one screen step
 * and then waits for the fragment tag that step leads to. Tests therefore call them in flow order:
 * changeFlight or changeName, submit, toSeats, pickSeat, toPayment, pay, then paid or browse. The
 * `service` rule is the one piece of shared state, and paid uses it to mark a transaction paid.
 * ShadowBackActivity is registered for the whole class, so Back in every test pops fragments
 * first.
 */
package nordelia.nokair.nokscootdev.booking;

import static nordelia.nokair.nokscootdev.manage.ManageBookingTest.openBooking;
import static nordelia.nokair.nokscootdev.manage.ManageBookingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.StandIn;
import nordelia.nokair.nokscootdev.manage.ManageBookingActivity;
import nordelia.nokair.nokscootdev.manage.ManageBookingTest;

/** Changing a booking from Manage Booking: a new flight, new names, then add-ons, seats and payment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChangeBookingTest.ShadowBackActivity.class)
public class ChangeBookingTest {

    /** Back as Android does it: the fragment back stack pops first (Robolectric's own shadow only finishes). */
    @Implements(Activity.class)
    public static class ShadowBackActivity extends ShadowActivity {
        /**
         * Robolectric injects the shadowed activity instance here, which gives the back handling
         * below access to that activity's fragment manager.
         */
        @RealObject
        private Activity activity;

        @Implementation
        protected void onBackPressed() {
            // popBackStackImmediate returns false only when the back stack is empty, so the
            // activity finishes only then. A nested screen goes back to the previous fragment
            // instead of closing the whole activity.
            if (!activity.getFragmentManager().popBackStackImmediate())
                activity.finish();
        }
    }

    /**
     * Two-digit day, full English month name and four-digit year. Tests use it both to parse the
     * dates rows show and to format the dates they expect, so it must match the app's own display
     * format exactly.
     */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH);

    @Rule
    public final StandIn service = new StandIn();

    /**
     * Runs every task already queued on the main looper. Clicks and text changes post work there,
     * so helpers call this before reading views that change only after that work runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with a NullPointerException if the id is not under parent, and with a
     * ClassCastException if that view is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * setText fires any text watchers on the field, so the form reacts as if the value had been
     * typed.
     */
    static void type(View parent, int id, String value) {
        ((EditText) parent.findViewById(id)).setText(value);
    }

    /**
     * Masks the paint flags with the strike-through bit, so it is true only while the view draws
     * its text crossed out, as the old flight and old name are after a change.
     */
    static boolean struck(View parent, int id) {
        return (((TextView) parent.findViewById(id)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /**
     * Pre-order walk: a view that is INVISIBLE or GONE is skipped together with all its
     * descendants, and empty texts add nothing. Each text gets a " | " prefix, so visible texts A
     * then B give " | A | B", the sequence the payment assertions search for.
     */
    static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dump(((ViewGroup) view).getChildAt(i), out);
    }

    /** The texts the screen shows, in order. */
    static String screen(View root) {
        StringBuilder b = new StringBuilder();
        // Starts from an empty builder, so the result begins with " | " whenever any text is
        // visible and is empty otherwise.
        dump(root, b);
        return b.toString();
    }

    /**
     * Polls through ManageBookingTest.until until the shown fragment's tag equals tag and
     * details.pd reports that it is not showing; both conditions must hold at once.
     */
    static void waitFor(MyBookingManagement details, String tag) throws Exception {
        until(() -> tag.equals(details.fragmentOnScreenTag) && !details.pd.isShowing());
    }

    /**
     * Taps a leg's change button; on the calendar moves to the month of the leg's date plus
     * {@code days} and taps it, then Next, and waits for the flights screen.
     */
    static LocalDate toFlights(MyBookingManagement details, int leg, int days) throws Exception {
        // Children of rlFlight are taken as legs by position, so leg 0 is the first row and leg 1
        // the second.
        View row = ((ViewGroup) details.findViewById(R.id.rlFlight)).getChildAt(leg);
        // The date is read before the change button is clicked. Adding days can cross a month end,
        // for example day 28 plus 3, so pickDate must be able to page forward to the next month.
        LocalDate date = LocalDate.parse(text(row, R.id.txtFlightDate), SHOWN).plusDays(days);
        row.findViewById(R.id.txtChangeFlight).performClick();
        idle();
        pickDate(details, date);
        // On the calendar btnShare acts as Next; the flights screen opens only after its fragment
        // tag is set and details.pd is no longer showing.
        details.btnShare.performClick();
        waitFor(details, MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_FLIGHT_SELECT);
        return date;
    }

    /** {@link #toFlights}, then on the flights screen the middle day and the fare, Confirm, and back on the details. */
    static LocalDate changeFlight(MyBookingManagement details, int leg, int days, int fare) throws Exception {
        LocalDate date = toFlights(details, leg, days);
        // Same selection as pickFare, then btnShare confirms the new flight and the details screen
        // shows the change.
        pickFare(details, fare);
        details.btnShare.performClick();
        waitFor(details, MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO);
        return date;
    }

    /** On the calendar, moves to the date's month and taps its day. */
    static void pickDate(MyBookingManagement details, LocalDate date) {
        // Builds the header text to match, such as the full English month name, a space and the
        // year, because txtDisplayMonth is compared by equality.
        String month = date.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + date.getYear();
        // Pages forward at most 12 times. If the month is still not shown, the day tap below acts
        // on whatever month is displayed instead of looping forever.
        for (int i = 0; i < 12 && !text(details.getWindow().getDecorView(), R.id.txtDisplayMonth).equals(month); i++)
            details.findViewById(R.id.btnNextMonth).performClick();
        // getDayOfWeek runs Monday=1 to Sunday=7, and % 7 turns Sunday into 0, giving the count of
        // cells before day 1 in a grid whose weeks start on Sunday. A month starting Wednesday
        // gives 3, so day 10 is cell id 13; a Sunday start gives day 1 id 1.
        int before = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        details.findViewById(R.id.llDateContainer).findViewById(before + date.getDayOfMonth()).performClick();
    }

    /** On the calendar, opens the month list and taps the month whose name starts so. */
    static void pickMonth(MyBookingManagement details, String month) {
        // Clicking the month header opens a dialog, and getLatestDialog picks up that dialog as
        // the newest one.
        details.findViewById(R.id.txtDisplayMonth).performClick();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llMonthListsContainer);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(month)) {
                rows.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no month " + month);
    }

    /** On the flights screen: the middle day (the date picked on the calendar) and a fare. */
    static void pickFare(MyBookingManagement details, int fare) {
        details.findViewById(R.id.imvDate3).performClick();
        // fare is a view id on the flights screen, such as R.id.imvFlyBag or R.id.imvBiz, not an
        // index.
        details.findViewById(fare).performClick();
    }

    /** The change-name button; on the passengers screen a row's title, first name and day of birth; Confirm. */
    static void changeName(MyBookingManagement details, int row, String title, String firstName, int day) throws Exception {
        details.findViewById(R.id.txtChangeName).performClick();
        waitFor(details, MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_PASSENGER_INFO);
        View passenger = ((ViewGroup) details.findViewById(R.id.llPassengerDetail)).getChildAt(row);
        // The title button is found by its view tag, so the string passed in, such as "MR" or
        // "MS", must equal that tag exactly.
        passenger.findViewWithTag(title).performClick();
        type(passenger, R.id.edtFirstName, firstName);
        passenger.findViewById(R.id.edtDateOfBirth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) picker.findViewById(R.id.listExpireDate)).getChildAt(day - 1).performClick();
        picker.findViewById(R.id.btnExpireOK).performClick();
        details.btnShare.performClick();
        waitFor(details, MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO);
    }

    /** Confirm on the details (ChangeBooking), then the add-on page. */
    static void submit(MyBookingManagement details) throws Exception {
        // Here btnShare is the details screen's Confirm, which leads to the add-on page rather
        // than back to the details.
        details.btnShare.performClick();
        waitFor(details, MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);
    }

    /** Next on the add-on page: the seat maps load and the seat page opens. */
    static void toSeats(MyBookingManagement details) throws Exception {
        details.btnShare.performClick();
        waitFor(details, MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT);
    }

    /** Next on the seat page: add-ons are sold, seats reserved and the payment page opens. */
    static void toPayment(MyBookingManagement details) throws Exception {
        details.btnShare.performClick();
        waitFor(details, MyBookingConstance.FRAGMENT_TAG_PAYMENT);
    }

    /**
     * Overload that confirms straight after Select by passing a consumer that does nothing.
     */
    static String pickSeat(ActivityController<MyBookingManagement> controller, int passenger) throws Exception {
        return pickSeat(controller, passenger, map -> { });
    }

    /**
     * On the seat page taps a passenger; on the seat map taps the first seat it offers, Select,
     * then what {@code beforeConfirm} does, and Confirm; back on the seat page. Returns the seat
     * the dialog named.
     */
    static String pickSeat(ActivityController<MyBookingManagement> controller, int passenger,
                           Consumer<SeatMapActivityForChange> beforeConfirm) throws Exception {
        MyBookingManagement details = controller.get();
        ((ViewGroup) details.findViewById(R.id.llSelectPassengerContainer)).getChildAt(passenger).performClick();
        // Pausing the details activity mirrors Android starting another activity on top of it; the
        // resume below brings it back once the seat map has finished.
        controller.pause();
        // getNextStartedActivity consumes the intent the passenger click started, and setup runs
        // the seat map through create, start and resume.
        SeatMapActivityForChange map = Robolectric.buildActivity(SeatMapActivityForChange.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // Waits until the seat map has tappable seats and the newest dialog is closed, so the tap
        // below does not land while loading is still shown.
        until(() -> !seats(map.findViewById(R.id.viewSeatMap)).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // seats returns views in pre-order, so index 0 is the first tappable seat in layout order.
        seats(map.findViewById(R.id.viewSeatMap)).get(0).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // The seat number is read from the info dialog before Select closes it. This is the value
        // returned, and callers compare it with what the seat page and payment page show.
        String seat = text(info.getWindow().getDecorView(), R.id.txtSeatNumber);
        info.findViewById(R.id.txtSelect).performClick();
        beforeConfirm.accept(map);
        map.findViewById(R.id.txtConfirm).performClick();
        // Confirm must finish the seat map; otherwise resuming details would not match the real
        // return from that activity.
        assertTrue(map.isFinishing());
        controller.resume();
        idle();
        return seat;
    }

    /** The seats of a seat map that can be tapped, front row first. */
    static List<View> seats(View view) {
        // Collects a view only if its id is ImgAttSeatMap and it is clickable, so seats that
        // cannot be tapped are left out.
        List<View> found = new ArrayList<>();
        if (view.getId() == R.id.ImgAttSeatMap && view.isClickable())
            found.add(view);
        // The instanceof test sits in the loop condition, so a plain View never has its children
        // read and only the check above applies to it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found.addAll(seats(((ViewGroup) view).getChildAt(i)));
        return found;
    }

    /**
     * On the payment form: contact, Visa card, expiry two years on, CVV; Next, Confirm on
     * remember-my-data, Proceed to payment, Accept the terms. Returns the payment page's intent.
     */
    static Intent pay(MyBookingManagement details) throws Exception {
        // The decor view covers every view attached to the window, so form fields are found
        // wherever the payment fragment places them.
        View form = details.getWindow().getDecorView();
        type(form, R.id.editContactMobile, "0812345678");
        type(form, R.id.editContactEmail, "traveller@example.com");
        form.findViewById(R.id.radioCardVisa).performClick();
        type(form, R.id.editCardNumberFirst, "4111");
        type(form, R.id.editCardNumberSecond, "1111");
        type(form, R.id.editCardNumberThird, "1111");
        type(form, R.id.editCardNumberFourth, "1111");
        type(form, R.id.editFullName, "CARD HOLDER");
        type(form, R.id.editCardCVV, "123");
        form.findViewById(R.id.editCardDate).performClick();
        Dialog expiry = ShadowDialog.getLatestDialog();
        ((ViewGroup) expiry.findViewById(R.id.listExpireYear)).getChildAt(2).performClick();
        expiry.findViewById(R.id.btnExpireOK).performClick();
        idle();
        details.btnShare.performClick();
        idle();
        // Newest dialog after Next, the remember-my-data prompt; its Confirm button goes on to the
        // summary.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogConfirm).performClick();
        // Both must hold: details.pager equals 7 and the proceed button is actually shown on
        // screen.
        until(() -> details.pager == 7 && details.findViewById(R.id.btnProceedPayment).isShown());
        details.findViewById(R.id.btnProceedPayment).performClick();
        idle();
        // The terms dialog opened by Proceed; Accept starts the payment page activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtAccept).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns that same
        // intent and consumes it.
        until(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent browser = shadowOf(details).getNextStartedActivity();
        // Checks that the started component is the change-booking payment page, not some other
        // activity.
        assertEquals(MyCreditCardBrowserForChange.class.getName(), browser.getComponent().getClassName());
        return browser;
    }

    /** Opens the payment page and waits until its first status poll closes it. */
    static void browse(Intent browser) throws Exception {
        // setup runs create, start and resume, then until polls until the page finishes itself
        // after its status check.
        MyCreditCardBrowserForChange page = Robolectric.buildActivity(MyCreditCardBrowserForChange.class, browser).setup().get();
        until(page::isFinishing);
    }

    /** Marks the transaction paid, runs the payment page and returns the reloaded details. */
    ActivityController<MyBookingManagement> paid(MyBookingManagement details, Intent browser) throws Exception {
        // ReferenceKey names the transaction. It is marked paid before the page is built, so the
        // page's first status poll already sees it paid; reversing the order would leave the
        // booking unpaid.
        service.stub.markPaid(browser.getStringExtra("ReferenceKey"));
        browse(browser);
        // After the page closes, details starts a fresh copy of itself and finishes. The reloaded
        // controller is built from that queued intent.
        until(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertTrue(details.isFinishing());
        ActivityController<MyBookingManagement> reloaded = Robolectric.buildActivity(MyBookingManagement.class,
                shadowOf(details).getNextStartedActivity()).setup();
        // Waits until the reloaded activity has cleared showInfoFirstTime and its pd is no longer
        // showing, so the rows read next hold the booking's new state.
        until(() -> !reloaded.get().showInfoFirstTime && !reloaded.get().pd.isShowing());
        return reloaded;
    }

    static View row(MyBookingManagement details, int list, int index) {
        return ((ViewGroup) details.findViewById(list)).getChildAt(index);
    }

    @Test
    public void aOneWayBookingTakesANewFlightAndANewNameAndIsPaid() throws Exception {
        // The controller is kept, not only the activity, because pickSeat needs it to pause and
        // resume details around the seat map.
        ActivityController<MyBookingManagement> controller = openBooking("TQ4K2M", "JAIDEE");
        MyBookingManagement details = controller.get();
        // Leg 0, two days after its current date, on the imvFlyBag fare; the new date is kept to
        // check it after payment.
        LocalDate date = changeFlight(details, 0, 2, R.id.imvFlyBag);
        View flight = row(details, R.id.rlFlight, 0);
        // The old flight and date stay visible but struck through, and the new date appears in its
        // own view beside them.
        assertTrue(struck(flight, R.id.txtFlight) && struck(flight, R.id.txtFlightDate));
        assertEquals(date.format(SHOWN), text(flight, R.id.txtFlightDateNew));

        changeName(details, 0, "MR", "SOMSAK", 22);
        // Passenger row 0 on the passenger screen shows up as child 1 of listPassengerDetail, one
        // position further on.
        View passenger = row(details, R.id.listPassengerDetail, 1);
        assertTrue(struck(passenger, R.id.txtPassengerName));
        assertEquals("MR SOMSAK JAIDEE", text(passenger, R.id.txtPassengerNameNew));
        // Checks the change-name button's text colour and that btnShare now reads the seat_confirm
        // label.
        assertEquals(details.getResources().getColor(R.color.font_white), ((TextView) details.findViewById(R.id.txtChangeName)).getCurrentTextColor());
        assertEquals(details.getString(R.string.seat_confirm), details.btnShare.getText().toString());

        submit(details);
        View page = details.getWindow().getDecorView();
        // Opens the baggage panel. Because this booking is one-way, its return tab must stay GONE.
        page.findViewById(R.id.rlTitleBaggage).performClick();
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.llReturnTab_Baggage).getVisibility());
        toSeats(details);
        String seat = pickSeat(controller, 0);
        assertEquals(seat, text(row(details, R.id.llSelectPassengerContainer, 0), R.id.txtSeatNumber));
        toPayment(details);
        String payment = screen(page);
        // The payment summary lists name, seat and then a price starting with "+", read through
        // screen's " | " joins.
        assertTrue(payment, payment.contains("MR SOMSAK JAIDEE | " + seat + " | +"));
        assertTrue(payment, payment.contains("Name change fee | 1x535.00 | Flight change fee | 1x1,070.00"));

        // pay returns the payment intent, paid marks it paid and reloads, and the checks read the
        // reloaded activity, not details.
        MyBookingManagement changed = paid(details, pay(details)).get();
        assertEquals(date.format(SHOWN), text(row(changed, R.id.rlFlight, 0), R.id.txtFlightDate));
        assertEquals("MR SOMSAK JAIDEE", text(row(changed, R.id.listPassengerDetail, 1), R.id.txtPassengerName));
        assertEquals(seat, text(row(changed, R.id.listPassengerDetail, 1), R.id.txtSeat));
    }

    @Test
    public void aRoundTripBookingTakesANewFlightAndANewNameAndIsPaid() throws Exception {
        MyBookingManagement details = openBooking("HX7P3R", "SUKSAN").get();
        // Return leg date recorded before the change, to show afterwards that changing leg 0 left
        // leg 1 as it was.
        String returns = text(row(details, R.id.rlFlight, 1), R.id.txtFlightDate);
        LocalDate date = changeFlight(details, 0, 2, R.id.imvBiz);
        // Passenger screen row 1 appears as child 2 of listPassengerDetail, following the same
        // offset of one.
        changeName(details, 1, "MS", "MALI", 1);
        assertEquals("MS MALI SUKSAN", text(row(details, R.id.listPassengerDetail, 2), R.id.txtPassengerNameNew));

        submit(details);
        toSeats(details);
        toPayment(details);
        String payment = screen(details.getWindow().getDecorView());
        // Pricing was asked for the infant too.
        assertTrue(payment, payment.contains("Extras | Infant fee | 1x1,000.00"));
        assertTrue(payment, payment.contains("Name change fee | 1x535.00 | Flight change fee | 3x1,070.00"));

        // The reloaded booking must show the new departure date, the unchanged return date, the
        // new name and the infant still on passenger 1.
        MyBookingManagement changed = paid(details, pay(details)).get();
        assertEquals(date.format(SHOWN), text(row(changed, R.id.rlFlight, 0), R.id.txtFlightDate));
        assertEquals(returns, text(row(changed, R.id.rlFlight, 1), R.id.txtFlightDate));
        assertEquals("MS MALI SUKSAN", text(row(changed, R.id.listPassengerDetail, 2), R.id.txtPassengerName));
        assertTrue(text(row(changed, R.id.listPassengerDetail, 1), R.id.txtInfantName).endsWith("PLOY SUKSAN"));
    }

    @Test
    public void changedNamesMustBeCompleteAndDifferentByFullName() throws Exception {
        MyBookingManagement details = openBooking("HX7P3R", "SUKSAN").get();
        // Passenger count before editing; the blank-name attempt below must leave it unchanged.
        int passengers = details.Passengers.length();
        details.findViewById(R.id.txtChangeName).performClick();
        waitFor(details, MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_PASSENGER_INFO);
        View malee = row(details, R.id.llPassengerDetail, 1);
        // a blank first name is not taken, and the booking keeps all its passengers
        type(malee, R.id.edtFirstName, "");
        details.btnShare.performClick();
        idle();
        // The blank name keeps the passenger screen open; the fragment tag does not move on to the
        // details.
        assertEquals(MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_PASSENGER_INFO, details.fragmentOnScreenTag);
        assertEquals(passengers, details.Passengers.length());
        // the first name of another passenger is fine with a different last name
        type(malee, R.id.edtFirstName, "ANAN");
        type(malee, R.id.edtLastName, "SRISUK");
        details.btnShare.performClick();
        idle();
        assertEquals(MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO, details.fragmentOnScreenTag);
        // Title MRS was not touched, so the new name keeps the passenger's existing title with the
        // new first and last names.
        assertEquals("MRS ANAN SRISUK", text(row(details, R.id.listPassengerDetail, 2), R.id.txtPassengerNameNew));
    }

    @Test
    public void buysABagAndAMealForABooking() throws Exception {
        ManageBookingActivity manage = ManageBookingTest.openManage();
        // addBooking returns the booking's view on Manage Booking; its txtBuyMore starts
        // MyBookingManagement directly on the add-on page.
        ManageBookingTest.addBooking(manage, "HX7P3R", "SUKSAN").findViewById(R.id.txtBuyMore).performClick();
        MyBookingManagement details = Robolectric.buildActivity(MyBookingManagement.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        waitFor(details, MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);
        View page = details.getWindow().getDecorView();
        page.findViewById(R.id.rlTitleBaggage).performClick();
        idle();
        View bags = page.findViewById(R.id.rlViewsBaggage);
        ((ViewGroup) bags.findViewById(R.id.listPassenger)).getChildAt(0).findViewById(R.id.rlAllPassenger).performClick();
        ViewGroup weights = (ViewGroup) bags.findViewById(R.id.listOption);
        // The last weight option is priced 400.00 and is chosen for the first passenger row.
        assertEquals("400.00", text(weights.getChildAt(weights.getChildCount() - 1), R.id.tvOptionPrice));
        weights.getChildAt(weights.getChildCount() - 1).findViewById(R.id.rlAboardOption).performClick();
        assertEquals("+ 40 kg", text(((ViewGroup) bags.findViewById(R.id.listPassenger)).getChildAt(0), R.id.tvPassengerSelect));
        // the all-passengers row gives every passenger that bag
        bags.findViewById(R.id.rlAllPassenger).performClick();
        ViewGroup bagRows = (ViewGroup) bags.findViewById(R.id.listPassenger);
        for (int i = 0; i < bagRows.getChildCount(); i++)
            assertEquals("passenger " + i, "+ 40 kg", text(bagRows.getChildAt(i), R.id.tvPassengerSelect));

        ((RecyclerView) page.findViewById(R.id.recyclerOption)).smoothScrollToPosition(1);
        idle();
        page.findViewById(R.id.rlTitleMeal).performClick();
        idle();
        View meals = page.findViewById(R.id.rlViewsMeal);
        ((ViewGroup) meals.findViewById(R.id.listPassenger)).getChildAt(0).findViewById(R.id.rlAllPassenger).performClick();
        ((ViewGroup) meals.findViewById(R.id.listHotMealOption)).getChildAt(1).findViewById(R.id.rlAboardOption).performClick();
        idle();
        Dialog meal = ShadowDialog.getLatestDialog();
        assertEquals("Stir-fried noodles with prawns", text(meal.getWindow().getDecorView(), R.id.txtMeal));
        meal.findViewById(R.id.btnDialogSelectMeal).performClick();
        meals.findViewById(R.id.rlAllPassenger).performClick();
        ViewGroup mealRows = (ViewGroup) meals.findViewById(R.id.listPassenger);
        for (int i = 0; i < mealRows.getChildCount(); i++)
            assertEquals("passenger " + i, "Stir-fried noodles with prawns", text(mealRows.getChildAt(i), R.id.tvPassengerSelect));

        toSeats(details);
        toPayment(details);
        String payment = screen(page);
        // The summary lists both passengers and then the 40 Kg bag at +400.00.
        assertTrue(payment, payment.contains("MR ANAN SUKSAN | Miss PLOY SUKSAN | 40 Kg | +400.00"));

        // Pays, reloads and reads passenger child 1 of the reloaded booking, where the bag and
        // meal must now be recorded.
        View anan = row(paid(details, pay(details)).get(), R.id.listPassengerDetail, 1);
        assertEquals("+ 40 Kg", text(anan, R.id.txtBaggage));
        assertEquals("Stir-fried noodles with prawns", text(anan, R.id.txtMeal));
    }

    @Test
    public void aChangeKeepsTheBookedFareAndAnUnpaidOneShowsItsMessageOnManageBooking() throws Exception {
        ManageBookingActivity manage = ManageBookingTest.openManage();
        ManageBookingTest.addBooking(manage, "JW9C5D", "WONGSA").performClick();
        // The intent is kept so that the details' result can later be handed back to Manage
        // Booking for this same request.
        Intent opened = shadowOf(manage).getNextStartedActivity();
        ActivityController<MyBookingManagement> controller = Robolectric.buildActivity(MyBookingManagement.class, opened).setup();
        MyBookingManagement details = controller.get();
        // Waits as paid does, because this booking is opened by hand rather than through
        // openBooking.
        until(() -> !details.showInfoFirstTime && !details.pd.isShowing());
        toFlights(details, 1, 3);
        // On the flights screen llReturnTab switches to the return leg before a fare is picked;
        // the calendar uses rlReturnTab instead.
        details.findViewById(R.id.llReturnTab).performClick();
        pickFare(details, R.id.imvFly);
        // the return flight is booked on Fly: no other fare is offered, and Fly's difference is charged
        for (int other : new int[]{R.id.imvFlyBag, R.id.imvFlyBagEat, R.id.imvBiz})
            assertEquals(View.GONE, details.findViewById(other).getVisibility());
        // The fare difference is read before confirming and compared with the payment summary
        // below.
        String difference = text(details.getWindow().getDecorView(), R.id.txtFlyPrice);
        details.btnShare.performClick();
        waitFor(details, MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO);
        changeName(details, 0, "MS", "KANDA", 2);
        submit(details);
        toSeats(details);
        // the new return flight ZZ 202 flies 10:45 - 12:10; 1A (THB 250) is selected, then 30F
        // (THB 100) only looked at and cancelled
        details.findViewById(R.id.llReturnTab).performClick();
        assertEquals("1A", pickSeat(controller, 0, map -> {
            assertEquals("10:45 - 12:10  ( 1h 25m )", text(map.getWindow().getDecorView(), R.id.txtTimeFromToMap));
            List<View> seats = seats(map.findViewById(R.id.viewSeatMap));
            seats.get(seats.size() - 1).performClick();
            View other = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("30F THB 100.00", text(other, R.id.txtSeatNumber) + " " + text(other, R.id.txtSeatPrice));
            other.findViewById(R.id.txtCancel).performClick();
        }));
        toPayment(details);
        String payment = screen(details.getWindow().getDecorView());
        // The summary must show a fare difference line exactly when the difference is not "0.00",
        // and must leave it out otherwise.
        assertEquals(payment, !difference.equals("0.00"), payment.contains("Fare difference | " + difference + " |"));
        assertTrue(payment, payment.contains("MS KANDA WONGSA | 1A | +250.00"));
        Intent browser = pay(details);
        // markPaid is skipped here, so the transaction stays unpaid and the page closes and
        // details finishes without a reload.
        browse(browser);
        until(details::isFinishing);

        // Robolectric does not pass results between activities built separately, so the result
        // code and intent of details are handed to Manage Booking by hand.
        shadowOf(manage).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("The payment was not made (transaction " + browser.getStringExtra("ReferenceKey") + " is unpaid), please try again later.",
                text(message.getWindow().getDecorView(), R.id.txtAlertContent));
    }

    @Test
    public void showsTheNewFlightOfEachChangedLeg() throws Exception {
        MyBookingManagement details = openBooking("CM5R8T", "THONGDEE").get();
        // Both legs are moved two days later, and both dates are parsed before any change is made.
        LocalDate depart = LocalDate.parse(text(row(details, R.id.rlFlight, 0), R.id.txtFlightDate), SHOWN).plusDays(2);
        LocalDate back = LocalDate.parse(text(row(details, R.id.rlFlight, 1), R.id.txtFlightDate), SHOWN).plusDays(2);
        row(details, R.id.rlFlight, 0).findViewById(R.id.txtChangeFlight).performClick();
        idle();
        // the month list shows the month picked, whatever day the calendar stood on
        pickMonth(details, "August ");
        pickMonth(details, "September ");
        assertTrue(text(details.getWindow().getDecorView(), R.id.txtDisplayMonth).startsWith("September "));
        // it lists the month of the last bookable day too (the stand-in sells 365 days ahead)
        DateTimeFormatter month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
        pickMonth(details, LocalDate.now().plusDays(365).format(month));
        assertEquals(LocalDate.now().plusDays(365).format(month), text(details.getWindow().getDecorView(), R.id.txtDisplayMonth));
        // Goes back to the departure's month through the month list, then taps its day using
        // pickDate's grid arithmetic.
        pickMonth(details, depart.withDayOfMonth(1).format(month));
        pickDate(details, depart);
        // The calendar's return tab; the return date is then picked the same way, and Next opens
        // the flights screen for both legs.
        details.findViewById(R.id.rlReturnTab).performClick();
        pickDate(details, back);
        details.btnShare.performClick();
        waitFor(details, MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_FLIGHT_SELECT);
        // A fare for each leg: first the departure, then the return after switching to
        // llReturnTab.
        pickFare(details, R.id.imvFlyBag);
        details.findViewById(R.id.llReturnTab).performClick();
        pickFare(details, R.id.imvFlyBag);
        details.btnShare.performClick();
        waitFor(details, MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO);

        View departs = row(details, R.id.rlFlight, 0), returns = row(details, R.id.rlFlight, 1);
        // Each row keeps the old flight number in txtFlight and shows the new one in txtFlightNew
        // together with the new date.
        assertEquals("ZZ 103", text(departs, R.id.txtFlight));
        assertEquals("ZZ 101", text(departs, R.id.txtFlightNew));
        assertEquals(depart.format(SHOWN), text(departs, R.id.txtFlightDateNew));
        assertEquals("ZZ 104", text(returns, R.id.txtFlight));
        assertEquals("ZZ 102", text(returns, R.id.txtFlightNew));
        assertEquals(back.format(SHOWN), text(returns, R.id.txtFlightDateNew));
    }

    @Test
    public void goingBackFromPaymentToTheSeatsKeepsThePickedSeatFree() throws Exception {
        ActivityController<MyBookingManagement> controller = openBooking("TQ4K2M", "JAIDEE");
        MyBookingManagement details = controller.get();
        // Three days later, keeping this test's flight apart from the two-day change used by the
        // other test on this booking.
        changeFlight(details, 0, 3, R.id.imvFlyBag);
        submit(details);
        toSeats(details);
        String seat = pickSeat(controller, 0);
        toPayment(details);
        // Back opens a new change session; the one holding the seat is closed first.
        details.btnCancel.performClick();
        waitFor(details, MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT);
        // Back lands on the seat page, which still lists the seat picked before.
        assertEquals(seat, text(row(details, R.id.llSelectPassengerContainer, 0), R.id.txtSeatNumber));
        // pickSeat always taps the first tappable seat, so getting the same seat again shows that
        // the seat was free to be picked again.
        assertEquals(seat, pickSeat(controller, 0));
        toPayment(details);
        String payment = screen(details.getWindow().getDecorView());
        assertTrue(payment, payment.contains("MR SOMCHAI JAIDEE | " + seat + " | +"));
    }
}
