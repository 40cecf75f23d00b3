/*
 * Robolectric tests that drive the booking flow through its pages with simulated taps: search,
 * flights and fares, passengers, then add-ons. The public static helpers build on each other in a
 * chain (openBooking, search, chooseFares, toPassengers, fillPassengers, toAddOns), and each step
 * ends by waiting until the next page is active. The main looper only moves when idle or waitFor
 * runs it, so every tap that posts work must be followed by one of them before its result is read.
 * Each calendar is its own activity: the booking page is paused and stopped, the calendar is built
 * from the captured intent, and its result is fed back by hand. Pricing and sell results are read
 * afterwards from the static state of ManagementPricing and MyLoadingSell.
 */
package nordelia.nokair.nokscootdev.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import nordelia.nokair.nokscootdev.MainActivity;
import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.StandIn;
import nordelia.nokair.nokscootdev.StartTest;
import nordelia.nokair.nokscootdev.components.ManagementPricing;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;

/** Booking: search, flights and fares, passengers, from Home's My Booking tile. */
@RunWith(RobolectricTestRunner.class)
public class BookingSearchToPassengersTest {

    /**
     * Parses the first ten characters of the calendar intent's DATE extra, which give the month
     * the calendar opens on.
     */
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    /**
     * Formats the day tiles on the flights page in the text form the page shows, so tests can
     * compare them as strings.
     */
    private static final DateTimeFormatter TILE = DateTimeFormatter.ofPattern("dd MMM yy", Locale.US);

    /**
     * A fresh rule instance runs for each test; tests that stop service.stub use it to make the
     * app's next request fail.
     */
    @Rule
    public final StandIn service = new StandIn();

    // ------------------------------------------------------------------ steps a user takes

    /** Opens My Booking from Home's tile, as the host would. */
    public static ActivityController<MyBookingActivity> openBooking() throws Exception {
        // The app is started from Home, and the My Booking tile is tapped to capture the intent it
        // starts for a result.
        MainActivity home = StartTest.startApp();
        home.findViewById(R.id.llMyBooking).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // setup() takes the activity through create, start and resume with the intent Home built,
        // as a real launch would.
        ActivityController<MyBookingActivity> host = Robolectric.buildActivity(MyBookingActivity.class, intent).setup();
        // Lets work the page posted while starting run before the caller touches any views.
        idle();
        return host;
    }

    /** Fills the search page and taps Next: a round trip when back is given. Returns on the flights page. */
    public static void search(ActivityController<MyBookingActivity> host, String from, String to, LocalDate depart,
                              LocalDate back, int adults, int children, int infants) throws Exception {
        final MyBookingActivity booking = host.get();
        // Picks the toggle that matches the trip type and taps it only when it is off, so a second
        // tap never turns it back off.
        ToggleButton trip = (ToggleButton) booking.findViewById(back == null ? R.id.tgtOneway : R.id.tgtReturn);
        if (!trip.isChecked()) trip.performClick();
        // A null origin keeps whatever airport the page already shows.
        if (from != null) pickAirport(booking, R.id.btnFrom, from);
        pickAirport(booking, R.id.btnTo, to);
        pickDate(host, R.id.btnDepart, depart);
        // A return on the depart day is not picked again; the page keeps its own return date for
        // it.
        if (back != null && !back.equals(depart)) pickDate(host, R.id.btnReturn, back);
        // Starts at 1 because the page begins with one adult: adults 2 gives one tap, and adults 1
        // gives none.
        for (int i = 1; i < adults; i++) booking.findViewById(R.id.btnAdultPlus).performClick();
        for (int i = 0; i < children; i++) booking.findViewById(R.id.btnChildPlus).performClick();
        for (int i = 0; i < infants; i++) booking.findViewById(R.id.btnInfantPlus).performClick();
        booking.btnNavNext.performClick();
        // Search answers arrive through the looper, so this blocks until the flights page is
        // active and resumed.
        waitFor(booking, MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT);
    }

    /** Takes a fare tier (R.id.imvFly ...) on the depart leg and, on a round trip, on the return leg. */
    public static void chooseFares(MyBookingActivity booking, int tier) {
        // The same tier id serves both legs, because switching tabs reuses the same fare views for
        // the other leg.
        booking.findViewById(tier).performClick();
        if (booking.RoundTrip) {
            booking.findViewById(R.id.llReturnTab).performClick();
            booking.findViewById(tier).performClick();
        }
        idle();
    }

    /** From Home to the passengers page: search, the tier on each leg, Next and Pricing. */
    public static ActivityController<MyBookingActivity> toPassengers(String from, String to, LocalDate depart, LocalDate back,
                                                                     int adults, int children, int infants, int tier) throws Exception {
        ActivityController<MyBookingActivity> host = openBooking();
        search(host, from, to, depart, back, adults, children, infants);
        chooseFares(host.get(), tier);
        // Next on the flights page asks for pricing; the passengers page opens only once that
        // answer has been handled.
        host.get().btnNavNext.performClick();
        waitFor(host.get(), MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL);
        return host;
    }

    /** Types a name on each passenger row (last name RAKTHAI), takes each picker's date and taps Next. */
    public static void fillPassengers(MyBookingActivity booking, String... firstNames) {
        // Rows are taken in order, so firstNames needs at least as many entries as there are rows,
        // or indexing past its end throws.
        ViewGroup rows = passengers(booking).llPassengerDetail;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            ((TextView) row.findViewById(R.id.edtFirstName)).setText(firstNames[i]);
            ((TextView) row.findViewById(R.id.edtLastName)).setText("Rakthai");
            // Opens the birth date picker for the row, and its OK accepts whatever date the picker
            // already shows.
            row.findViewById(R.id.edtDateOfBirth).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnExpireOK).performClick();
            // Lets the picker's result reach the row before the next row is filled.
            idle();
        }
    }

    /** From Home to the add-on page of a sold fare: passengers named as given. */
    public static ActivityController<MyBookingActivity> toAddOns(String from, String to, LocalDate depart, LocalDate back,
                                                                 int tier, String... firstNames) throws Exception {
        // Every passenger is an adult here, and the count comes from the number of names given.
        ActivityController<MyBookingActivity> host = toPassengers(from, to, depart, back, firstNames.length, 0, 0, tier);
        fillPassengers(host.get(), firstNames);
        host.get().btnNavNext.performClick();
        waitFor(host.get(), MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);
        return host;
    }

    /**
     * Opens the airport list dialog from the button and taps the first row whose trimmed text
     * equals name exactly.
     */
    public static void pickAirport(MyBookingActivity booking, int button, String name) {
        booking.findViewById(button).performClick();
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llAirportListsContainer);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            // Only rows carrying an airport code tag are airports; rows without one are skipped
            // even when their text matches.
            if (row.getTag(R.id.tag_airport_code) != null && row.getText().toString().trim().equals(name)) {
                row.performClick();
                idle();
                return;
            }
        }
        // Fails the test by naming the airport that was not found, instead of leaving the page
        // half filled.
        throw new AssertionError("no airport " + name);
    }

    /** Opens the calendar of a date button, taps the day and hands the result back; returns the calendar. */
    public static DialogCalendar pickDate(ActivityController<MyBookingActivity> host, int button, LocalDate day) {
        MyBookingActivity booking = host.get();
        // openCalendar only peeks at the started intent, so the next line consumes that same
        // request, which is later needed to route the result back.
        DialogCalendar calendar = openCalendar(host, button);
        ShadowActivity.IntentForResult asked = shadowOf(booking).getNextStartedActivityForResult();
        LocalDate open = LocalDate.parse(asked.intent.getStringExtra("DATE").substring(0, 10), MDY);
        // Counts months from the opening month to the target month. Example: opening in month 11
        // of year Y with a target in month 2 of Y+1 gives (Y+1)*12+2 minus Y*12+11, which is 3
        // taps on next month.
        int months = day.getYear() * 12 + day.getMonthValue() - open.getYear() * 12 - open.getMonthValue();
        for (int i = 0; i < months; i++) calendar.findViewById(R.id.btnNextMonth).performClick();
        // Day cells are looked up by an id equal to their grid position, counted from 1 with
        // Sunday as the first column. Example: if the 1st falls on a Wednesday (value 3), day 15
        // is id 3 + 15 = 18; if the 1st falls on a Sunday, 7 % 7 is 0 and day 1 is id 1.
        calendar.findViewById(day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth()).performClick();
        // Tapping a day must close the calendar; otherwise no result would be set to hand back.
        assertTrue(calendar.isFinishing());
        // Delivers the calendar's result code and intent to the booking page as the response to
        // the request it made.
        shadowOf(booking).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // Brings the booking page back to the front after the calendar, matching the pause and
        // stop done when it opened.
        host.restart().resume();
        idle();
        return calendar;
    }

    /** Taps a date button; the booking page goes to the background under the calendar it starts. */
    static DialogCalendar openCalendar(ActivityController<MyBookingActivity> host, int button) {
        // Tapping the date button starts the calendar for a result but does not create it;
        // Robolectric only records the request.
        host.get().findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(host.get()).peekNextStartedActivityForResult();
        // Moves the booking page to the background first, as happens when another activity covers
        // it.
        host.pause().stop();
        return Robolectric.buildActivity(DialogCalendar.class, asked.intent).setup().get();
    }

    static PassengerDetailFragment passengers(MyBookingActivity booking) {
        // Returns null when the passengers page has not been added or has been removed, a case
        // some tests assert.
        return (PassengerDetailFragment) booking.getFragmentManager()
                .findFragmentByTag(MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL);
    }

    static void idle() {
        // Runs every task that is due now on the paused main looper, without moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app (its 2 s delays too) until the page with that tag is the active one. */
    static void waitFor(final MyBookingActivity booking, final String page) throws Exception {
        // Each check first moves the main looper clock on by 500 ms, so delayed tasks can fire
        // while the loop waits.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Needs both conditions: ActiveFragment can change before the fragment with that tag
            // is resumed.
            return page.equals(booking.ActiveFragment) && booking.getFragmentManager().findFragmentByTag(page).isResumed();
        });
        // Two more seconds of clock time let the page's delayed work finish before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits for the app's message dialog, reads it and taps its OK. */
    static String alert() throws Exception {
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog that contains the alert text view counts, so a picker or list
            // dialog still on top is not mistaken for the message.
            return d != null && d.isShowing() && d.findViewById(R.id.txtAlertContent) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.txtAlertContent)).getText().toString();
        // Taps OK so the dialog is gone before the test continues, and the looper runs after it.
        d.findViewById(R.id.btnOK).performClick();
        idle();
        return text;
    }

    /** The text of the app's message dialog when one is up, else null. */
    static String shownAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Unlike alert, this neither waits nor taps OK; it is used to assert that no message
        // appeared.
        return d != null && d.isShowing() && d.findViewById(R.id.txtAlertContent) != null
                ? ((TextView) d.findViewById(R.id.txtAlertContent)).getText().toString() : null;
    }

    static String text(MyBookingActivity booking, int id) {
        return ((TextView) booking.findViewById(id)).getText().toString();
    }

    static int color(MyBookingActivity booking, int button) {
        return ((TextView) booking.findViewById(button)).getCurrentTextColor();
    }

    static int orange(MyBookingActivity booking) {
        // The text color of the current step in the page navigation; tests compare a nav button
        // against it to see which page is marked.
        return booking.getResources().getColor(R.color.font_orange);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void roundTripSearchOpensTheFlightsPageAndBackKeepsTheTrip() throws Exception {
        ActivityController<MyBookingActivity> host = openBooking();
        MyBookingActivity booking = host.get();
        // The return is set three days after departure, far enough ahead that the whole five-day
        // strip lies in the future.
        LocalDate depart = LocalDate.now().plusDays(9), back = depart.plusDays(3);
        booking.findViewById(R.id.tgtReturn).performClick();
        pickAirport(booking, R.id.btnTo, "Chiang Mai");
        // Takes the second row of the currency list; the USD assertion below depends on that row
        // being in that position.
        booking.findViewById(R.id.btnCurrency).performClick();
        ViewGroup currencies = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.listCurrency);
        currencies.getChildAt(1).findViewById(R.id.txtExpire).performClick();
        pickDate(host, R.id.btnDepart, depart);
        DialogCalendar returnCalendar = pickDate(host, R.id.btnReturn, back);
        // The calendar opened from the return button must title itself for the return leg.
        assertEquals("Return", ((TextView) returnCalendar.findViewById(R.id.txtCalendarHeader)).getText().toString());
        booking.findViewById(R.id.btnAdultPlus).performClick();
        booking.findViewById(R.id.btnChildPlus).performClick();
        booking.findViewById(R.id.btnInfantPlus).performClick();
        // The date button shows the picked day with the full month name, in the dd MMMM yyyy form.
        assertEquals(back.format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.US)), text(booking, R.id.btnReturn));
        booking.btnNavNext.performClick();
        waitFor(booking, MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT);

        // The five days around each date, the flight of the timetable and prices in the asked currency.
        assertEquals(orange(booking), color(booking, R.id.btnNav2));
        // Tile 1 is two days before the chosen date and tile 3 is the date itself, so the strip is
        // centred on it.
        assertEquals(depart.minusDays(2).format(TILE), text(booking, R.id.txtDate1Day));
        assertEquals(depart.format(TILE), text(booking, R.id.txtDate3Day));
        assertEquals("Flight ZZ 101", text(booking, R.id.txtFlightNo));
        assertEquals("07:00", text(booking, R.id.txtTimeFrom));
        assertEquals("USD", text(booking, R.id.txtFlyCurrency));
        // The price must have digits, a dot and exactly two decimals, whatever the amount is.
        assertTrue(text(booking, R.id.txtFlyPrice).matches("\\d+\\.\\d\\d"));
        booking.findViewById(R.id.llReturnTab).performClick();
        // Tile 5 is two days after the return date, the last tile of the strip on the return tab.
        assertEquals(back.plusDays(2).format(TILE), text(booking, R.id.txtDate5Day));
        assertEquals("Flight ZZ 102", text(booking, R.id.txtFlightNo));
        assertEquals("1H -10M", text(booking, R.id.txtElapsedTimeReturn));

        // Going back from flights must return to search with the round trip still selected and the
        // return button still visible.
        booking.onBackPressed();
        idle();
        assertEquals(MyBookingConstance.FRAGMENT_TAG_SEARCH, booking.ActiveFragment);
        assertEquals(orange(booking), color(booking, R.id.btnNav1));
        assertTrue(((ToggleButton) booking.findViewById(R.id.tgtReturn)).isChecked());
        assertEquals(View.VISIBLE, booking.findViewById(R.id.btnReturn).getVisibility());
        assertTrue(booking.RoundTrip);
    }

    @Test
    public void roundTripWithOnlyTheDepartFareTappedIsPriced() throws Exception {
        LocalDate depart = LocalDate.now().plusDays(12);
        ActivityController<MyBookingActivity> host = openBooking();
        MyBookingActivity booking = host.get();
        search(host, null, "Chiang Mai", depart, depart.plusDays(4), 1, 0, 0);
        // Only the depart leg gets a fare; the return leg is never tapped before Next.
        booking.findViewById(R.id.imvFly).performClick();
        booking.findViewById(R.id.llDepartTab).performClick();
        assertTrue(booking.btnNavNext.isEnabled());
        booking.btnNavNext.performClick();
        // Checked right after the tap and before waiting, to see that no message came up for the
        // untapped return fare.
        assertNull(shownAlert());
        waitFor(booking, MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL);
        assertEquals(orange(booking), color(booking, R.id.btnNav3));
    }

    @Test
    public void sameDayTripIsPricedOnThePassengersPage() throws Exception {
        // Phuket 05:20 to Singapore 08:00, back at 10:05 landing 10:55 local time: a gap of 2 h 05.
        LocalDate day = LocalDate.now().plusDays(6);
        ActivityController<MyBookingActivity> host = openBooking();
        MyBookingActivity booking = host.get();
        search(host, "Phuket", "Singapore (Changi)", day, day, 2, 1, 0);
        // Next stays disabled until a fare is tapped.
        assertFalse(booking.btnNavNext.isEnabled());
        booking.findViewById(R.id.imvFly).performClick();
        // Taking the lowest tier brings up an upgrade offer, and accepting it switches the depart
        // fare to the FlyBag tier.
        assertEquals(View.VISIBLE, booking.findViewById(R.id.pushUpFly).getVisibility());
        booking.findViewById(R.id.pushUpFly).findViewById(R.id.btnUpgrade).performClick();
        assertEquals(View.VISIBLE, booking.findViewById(R.id.pushUpFlyBag).getVisibility());
        assertTrue(booking.DepartFareKey.endsWith("~FlyBag"));
        // Saved so the priced fare amount can be checked against the price the page showed.
        String departFare = text(booking, R.id.txtFlyBagPrice);
        booking.findViewById(R.id.llReturnTab).performClick();
        // Switching to the return tab after a depart fare is taken is enough to enable Next.
        assertTrue(booking.btnNavNext.isEnabled());
        assertEquals("Flight ZZ 802", text(booking, R.id.txtFlightNo));
        assertEquals("0H -50M", text(booking, R.id.txtElapsedTimeReturn));
        booking.findViewById(R.id.imvFlyBag).performClick();
        booking.btnNavNext.performClick();
        waitFor(booking, MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL);

        assertEquals(orange(booking), color(booking, R.id.btnNav3));
        assertEquals("3", text(booking, R.id.txtPassengerCount));
        assertEquals(3, passengers(booking).llPassengerDetail.getChildCount());
        JSONObject adults = ManagementPricing.getJSONArrayPricingInfo()[0].getJSONObject(0);
        // The page shows thousands separators, so commas are removed before comparing with the raw
        // fare amount.
        assertEquals(departFare.replace(",", ""), adults.getString("FareAmount"));
        assertEquals(2, adults.getInt("PaxCount"));
        // This entry's count of 1 matches the one child searched, next to the 2 adults in the
        // entry above.
        assertEquals(1, ManagementPricing.getJSONArrayPricingInfo()[1].getJSONObject(1).getInt("PaxCount"));
    }

    @Test
    public void passengersAreSoldAndTheAddOnPageOpens() throws Exception {
        LocalDate depart = LocalDate.now().plusDays(12);
        // 2 adults, 1 child and 1 infant give four passenger rows, with the infant last at index
        // 3.
        ActivityController<MyBookingActivity> host = toPassengers(null, "Chiang Mai", depart, depart.plusDays(4), 2, 1, 1, R.id.imvFlyBagEat);
        MyBookingActivity booking = host.get();
        ViewGroup rows = passengers(booking).llPassengerDetail;
        assertEquals("INFANT", rows.getChildAt(3).getTag());
        rows.getChildAt(1).findViewById(R.id.rdbMrs).performClick();
        rows.getChildAt(0).findViewById(R.id.edtDateOfBirth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup years = (ViewGroup) picker.findViewById(R.id.listExpireYear);
        // A birth year forty years back, which the picker lists and which suits an adult.
        String year = String.valueOf(LocalDate.now().getYear() - 40);
        for (int i = 0; i < years.getChildCount(); i++)
            if (((TextView) years.getChildAt(i).findViewById(R.id.txtExpire)).getText().toString().equals(year))
                years.getChildAt(i).performClick();
        // fillPassengers below reopens this row's picker and accepts it; the DOB assertion later
        // shows the year chosen here is kept.
        picker.findViewById(R.id.btnExpireOK).performClick();
        fillPassengers(booking, "somsak", "mali", "nin", "pim");
        // The first name was typed in lower case and the page shows it upper-cased.
        assertEquals("SOMSAK", text(booking, R.id.edtFirstName));
        booking.btnNavNext.performClick();
        waitFor(booking, MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);

        assertEquals(orange(booking), color(booking, R.id.btnNav4));
        assertEquals("MRS", booking.Passengers.getJSONObject(1).getString("Title"));
        // DOB is stored with the year as its last part after a slash.
        assertTrue(booking.Passengers.getJSONObject(0).getString("DOB").endsWith("/" + year));
        assertTrue(MyLoadingSell.getSellKey().length() > 0);
        assertEquals("BX25", MyLoadingSell.getProductBAGG()[1].getJSONObject(0).getString("SSRCode"));
        for (String meal : new String[]{"0_0_HMGC", "0_1_HMPT", "1_2_HMVG"})
            assertTrue(meal, new File(booking.getFilesDir(), meal + ".JPEG").length() > 0);
        // Expands the baggage section so its rows become visible for dump, which skips hidden
        // views.
        booking.findViewById(R.id.rlTitleBaggage).performClick();
        idle();
        StringBuilder screen = new StringBuilder();
        dump(booking.findViewById(R.id.fragmentContainer), screen);
        // Matches the order in which dump joins visible texts: passenger names next to their
        // baggage choices.
        assertTrue(screen.toString(), screen.toString().contains("| SOMSAK RAKTHAI | + 20 kg | MALI RAKTHAI"));
        assertTrue(screen.toString(), screen.toString().contains("| + 25 kg | 100.00 | + 30 kg | 200.00"));

        // Going back keeps the names already entered on the passengers page.
        booking.onBackPressed();
        idle();
        assertEquals(MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL, booking.ActiveFragment);
        assertEquals("MALI", ((TextView) passengers(booking).llPassengerDetail.getChildAt(1).findViewById(R.id.edtFirstName)).getText().toString());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void monthListShowsThePickedMonthAndAnUnansweredSearchIsShown() throws Exception {
        ActivityController<MyBookingActivity> host = openBooking();
        MyBookingActivity booking = host.get();
        // Opens the calendar without picking, so the test can move through months and use the
        // month list directly.
        DialogCalendar calendar = openCalendar(host, R.id.btnDepart);
        // A year on, today's day is a plain day, not drawn as today.
        LocalDate yearOn = LocalDate.now().plusYears(1);
        // Twelve taps on next month reach the same month a year on, and the same id rule as
        // pickDate finds today's day.
        for (int i = 0; i < 12; i++) calendar.findViewById(R.id.btnNextMonth).performClick();
        TextView cell = (TextView) calendar.findViewById(yearOn.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + yearOn.getDayOfMonth());
        assertEquals(String.valueOf(yearOn.getDayOfMonth()), cell.getText().toString());
        assertNotEquals(orange(booking), cell.getCurrentTextColor());
        pickMonth(calendar, "August");
        // Picking a second month after a first one must still move the calendar display.
        pickMonth(calendar, "September");
        assertTrue(((TextView) calendar.findViewById(R.id.txtDisplayMonth)).getText().toString().startsWith("September "));
        // The stand-in sells 365 days ahead: the month of that last day is in the list too.
        String lastMonth = LocalDate.now().plusDays(365).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US));
        pickMonth(calendar, lastMonth);
        assertEquals(lastMonth, ((TextView) calendar.findViewById(R.id.txtDisplayMonth)).getText().toString());
        // Leaves the calendar without choosing a day and hands back a result code that is not a
        // pick, with an empty intent.
        calendar.onBackPressed();
        shadowOf(booking).receiveResult(shadowOf(booking).getNextStartedActivityForResult().intent, 99, new Intent());
        host.restart().resume();
        idle();

        // Stops the service so that the search request fails.
        service.stub.stop();
        booking.btnNavNext.performClick();
        assertNotNull(alert());
        assertEquals(MyBookingConstance.FRAGMENT_TAG_SEARCH, booking.ActiveFragment);
        // A failed search must not add the flights page at all.
        assertNull(booking.getFragmentManager().findFragmentByTag(MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT));
    }

    static void pickMonth(DialogCalendar calendar, String month) {
        // Opens the month list dialog from the month header and taps the first matching row; it
        // fails if none matches.
        calendar.findViewById(R.id.txtDisplayMonth).performClick();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llMonthListsContainer);
        for (int i = 0; i < rows.getChildCount(); i++)
            if ((((TextView) rows.getChildAt(i)).getText() + " ").startsWith(month + " ")) {
                rows.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("no month " + month);
    }

    @Test
    public void faresPageRefusesAReturnBeforeTheDepartureAndAShortSameDayGap() throws Exception {
        LocalDate depart = LocalDate.now().plusDays(8);
        ActivityController<MyBookingActivity> host = openBooking();
        MyBookingActivity booking = host.get();
        // The return is one day after departure, so on the return tab tile 1 falls the day before
        // departure and tile 2 on the day of departure.
        search(host, null, "Chiang Mai", depart, depart.plusDays(1), 1, 0, 0);
        booking.findViewById(R.id.llReturnTab).performClick();
        booking.findViewById(R.id.imvDate1).performClick();
        booking.btnNavNext.performClick();
        // A return day before the departure is refused with the general selection message.
        assertEquals(booking.getString(R.string.mybooking_select_message), alert());
        booking.findViewById(R.id.imvDate2).performClick();
        booking.btnNavNext.performClick();
        // A return on the departure day whose gap is too short gets the time message, and the
        // flights page stays active.
        assertEquals(booking.getString(R.string.mybooking_select_message_time), alert());
        assertEquals(MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT, booking.ActiveFragment);
    }

    @Test
    public void aFailedPricingAfterAGoodOneKeepsTheFlightsPage() throws Exception {
        LocalDate depart = LocalDate.now().plusDays(10);
        ActivityController<MyBookingActivity> host = toPassengers(null, "Phuket", depart, null, 1, 0, 0, R.id.imvFly);
        MyBookingActivity booking = host.get();
        // Goes back from a page that was priced successfully, so there is a good earlier pricing
        // result to keep.
        booking.onBackPressed();
        idle();
        assertEquals(MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT, booking.ActiveFragment);
        service.stub.stop();
        booking.btnNavNext.performClick();
        assertNotNull(alert());
        assertEquals(MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT, booking.ActiveFragment);
        // Going back removed the passengers page, and a failed pricing does not add it again.
        assertNull(passengers(booking));
    }

    @Test
    public void passengersPageRefusesEmptyAndDuplicateNamesAndReopensThePicker() throws Exception {
        LocalDate depart = LocalDate.now().plusDays(10);
        ActivityController<MyBookingActivity> host = toPassengers(null, "Phuket", depart, null, 2, 0, 0, R.id.imvFly);
        MyBookingActivity booking = host.get();
        View dob = passengers(booking).llPassengerDetail.getChildAt(0).findViewById(R.id.edtDateOfBirth);
        dob.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // A touch outside the dialog's bounds must close the date picker.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        idle();
        assertFalse(picker.isShowing());
        dob.performClick();
        // A new tap must open a new picker rather than show the closed one again.
        assertTrue(ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExpireOK).performClick();

        booking.btnNavNext.performClick();
        // Only one birth date was set and no names were typed, which gives the missing detail
        // message.
        assertEquals(booking.getString(R.string.mybooking_passenger_passengerdetailnot), alert());
        fillPassengers(booking, "somchai", "somchai");
        booking.btnNavNext.performClick();
        // Two rows with the same first and last names are refused as duplicates.
        assertEquals(booking.getString(R.string.mybooking_passenger_message_duplicate), alert());
        assertEquals(MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL, booking.ActiveFragment);
        // The same first name with another last name is another passenger.
        ((TextView) passengers(booking).llPassengerDetail.getChildAt(1).findViewById(R.id.edtLastName)).setText("Jaidee");
        booking.btnNavNext.performClick();
        assertNull(shownAlert());
        waitFor(booking, MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);
        // The changed last name is stored upper-cased for the second passenger.
        assertEquals("JAIDEE", booking.Passengers.getJSONObject(1).getString("LastName"));
    }

    static void dump(View view, StringBuilder out) {
        // Hidden or gone views are skipped along with all their children, so only what is on
        // screen is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out);
    }
}
