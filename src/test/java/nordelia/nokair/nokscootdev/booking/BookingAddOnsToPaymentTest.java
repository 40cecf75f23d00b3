package nordelia.nokair.nokscootdev.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nordelia.nokair.nokscootdev.MainActivity;
import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.StandIn;
import nordelia.nokair.nokscootdev.StartTest;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMap;
import nordelia.nokair.nokscootdev.setting.MySetting;
import nordelia.nokair.nokscootdev.setting.MySettingTest;
import nordelia.nokair.nokscootdev.utility.AppConstant;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/** Booking: baggage and meals, seats, payment and the booking summary, from Home. */
@RunWith(RobolectricTestRunner.class)
public class BookingAddOnsToPaymentTest {

    @Rule
    public final StandIn service = new StandIn();
    private MainActivity home;
    /**
     * The intent Home started My Booking with; the booking's result is delivered back to Home
     * under it.
     */
    private Intent bookingIntent;
    /**
     * openMap pauses and resumes this controller, so it must be set before any seat is picked.
     */
    private ActivityController<MyBookingActivity> host;

    @Test
    public void addOnsAreSoldAndPriced() throws Exception {
        // An adult with an infant and no child, on a fare with a bag and a meal.
        LocalDate depart = LocalDate.now().plusDays(12);
        // Only the activity is kept here, since this test opens no cabin map.
        MyBookingActivity booking = BookingSearchToPassengersTest.toPassengers(null, "Chiang Mai", depart, null, 1, 0, 1, R.id.imvFlyBagEat).get();
        BookingSearchToPassengersTest.fillPassengers(booking, "somchai", "ploy");
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);
        View baggage = addOn(booking, 0, R.id.rlTitleBaggage);
        // A fare with a bag shows the included weight before any extra is picked.
        assertTrue(screen(baggage).contains("| You already have 20 kg of checked baggage. |"));
        // The bag price is kept apart because the expected total below is the fare lines plus it.
        double bags = pickBag(baggage, "SOMCHAI RAKTHAI", "+ 30 kg");

        // The meal is required: Next stays off until one is chosen in its dialog, with its picture.
        View meal = addOn(booking, 1, R.id.rlTitleMeal);
        row(meal, R.id.listPassenger, "SOMCHAI RAKTHAI").performClick();
        row(meal, R.id.listHotMealOption, "Vegetable fried rice").performClick();
        Dialog dish = ShadowDialog.getLatestDialog();
        assertEquals("Vegetable fried rice", text(dish.getWindow().getDecorView(), R.id.txtMeal));
        // The dialog's picture must have loaded into a bitmap, not stay empty.
        assertNotNull(((BitmapDrawable) ((ImageView) dish.findViewById(R.id.imgDialogMeal)).getDrawable()).getBitmap());
        assertFalse(booking.btnNavNext.isEnabled());
        dish.findViewById(R.id.btnDialogSelectMeal).performClick();
        // After confirming, the passenger's row shows the dish as its selection.
        assertEquals("Vegetable fried rice", text(row(meal, R.id.listPassenger, "SOMCHAI RAKTHAI"), R.id.tvPassengerSelect));
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_PAYMENT);
        String page = screen(booking.findViewById(R.id.fragmentContainer));
        // The infant is listed on its adult's row, beside that adult's bag and meal.
        assertTrue(page, page.contains("| Adult 1 | MR SOMCHAI RAKTHAI | Master PLOY RAKTHAI | + 30 Kg | Vegetable fried rice |"));
        // Fare lines read count x price; the infant's "1x0.00" is what sumOfLines later counts as
        // 1 * 0.00.
        assertTrue(page, page.contains("| Adult fare Depart | 1x") && page.contains("| Infant fare Depart | 1x0.00 |"));

        fillPayment(booking, "123");
        booking.btnNavNext.performClick();
        confirmRemember(booking);
        // The ticker shows the fare lines plus the bag, formatted the same way money formats.
        assertEquals(money(sumOfLines(booking) + bags), text(booking.getWindow().getDecorView(), R.id.txtTickerPrice));
    }

    @Test
    public void aSeatIsPickedOnTheCabinMapAndReserved() throws Exception {
        // A stored booking holds seats 2A, 2C and 2D of this night flight, 23:50 to 08:05.
        LocalDate depart = LocalDate.now().plusDays(20);
        // Kept in host because openMap pauses and resumes it.
        host = BookingSearchToPassengersTest.toPassengers(null, "Tokyo (Narita)", depart, null, 1, 0, 0, R.id.imvBiz);
        MyBookingActivity booking = host.get();
        BookingSearchToPassengersTest.fillPassengers(booking, "somchai");
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);
        View meal = addOn(booking, 1, R.id.rlTitleMeal);
        row(meal, R.id.listPassenger, "SOMCHAI RAKTHAI").performClick();
        row(meal, R.id.listHotMealOption, "Green curry chicken with rice").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogSelectMeal).performClick();
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT);
        // No seat is chosen yet, so Next is off.
        assertFalse(booking.btnNavNext.isEnabled());
        ViewGroup rows = (ViewGroup) booking.findViewById(R.id.llSelectPassengerContainer);
        SeatMapActivity map = openMap(booking, rows.getChildAt(0));
        String cabin = screen(map.getWindow().getDecorView());
        // The header shows the night flight past midnight with its duration.
        assertTrue(cabin, cabin.contains("| 23:50 - 08:05  ( 8h 15m ) |"));
        assertTrue(cabin, cabin.contains("| Stretch seat | Price THB 300.0 - THB 600.0 |"));
        List<View> seats = seats(map);
        // The map has 24 seats; exactly indexes 6, 7 and 8 are unclickable and every other seat
        // can be tapped.
        assertEquals(24, seats.size());
        for (int i = 0; i < seats.size(); i++)
            assertEquals("seat " + i, i < 6 || i > 8, seats.get(i).isClickable());
        // Index 0 is the first seat drawn, shown in its dialog as 1A at THB 600.00, the top of the
        // stretch range.
        seats.get(0).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("1A", text(info.getWindow().getDecorView(), R.id.txtSeatNumber));
        assertEquals("THB 600.00", text(info.getWindow().getDecorView(), R.id.txtSeatPrice));
        info.findViewById(R.id.txtSelect).performClick();
        // Confirm closes the map; resuming host then plays the return to the booking screen so it
        // can show the seat.
        map.findViewById(R.id.txtConfirm).performClick();
        assertTrue(map.isFinishing());
        host.resume();
        BookingSearchToPassengersTest.idle();
        assertEquals("1A", text(rows.getChildAt(0), R.id.txtSeatNumber));
        // With a seat set, Next turns on.
        assertTrue(booking.btnNavNext.isEnabled());
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_PAYMENT);
        // The payment page lists the seat next to the passenger and bag.
        assertTrue(screen(booking.findViewById(R.id.fragmentContainer)).contains("| MR SOMCHAI RAKTHAI | + 30 Kg | 1A |"));
    }

    @Test
    public void unpaidRoundTripEndsWithTheMessageOnHome() throws Exception {
        // Holds the bag and seat prices picked on the way, to add to the fare lines later.
        double addOns = toPaymentPage();
        MyBookingActivity booking = host.get();
        // An empty CVV leaves a required field blank.
        fillPayment(booking, "");
        booking.btnNavNext.performClick();
        String incomplete = booking.getString(R.string.mybooking_payment_plasecompleteallfields);
        // alert returns the text of the message just shown.
        assertEquals(incomplete, BookingSearchToPassengersTest.alert());
        // A mobile of spaces only is missing too; a bad e-mail's message is not kept for a later gap.
        set(booking, R.id.editCardCVV, "123");
        set(booking, R.id.editContactMobile, "   ");
        booking.btnNavNext.performClick();
        assertEquals(incomplete, BookingSearchToPassengersTest.alert());
        set(booking, R.id.editContactMobile, "0812345678");
        set(booking, R.id.editContactEmail, "somchai@");
        booking.btnNavNext.performClick();
        // A malformed e-mail gets its own message rather than the incomplete one.
        assertEquals("Please enter a valid email address.", BookingSearchToPassengersTest.alert());
        set(booking, R.id.editContactEmail, "somchai@example.com");
        set(booking, R.id.editCardCVV, "");
        booking.btnNavNext.performClick();
        assertEquals(incomplete, BookingSearchToPassengersTest.alert());
        set(booking, R.id.editCardCVV, "123");
        booking.btnNavNext.performClick();
        // Every field now passes, so the remember dialog appears.
        confirmRemember(booking);
        assertEquals(money(sumOfLines(booking) + addOns), text(booking.getWindow().getDecorView(), R.id.txtTickerPrice));
        MyCreditCardBrowser browser = proceed(booking, false);
        // Both the card page and My Booking must finish; the looper is idled on each check.
        StandIn.waitFor(() -> {
            BookingSearchToPassengersTest.idle();
            return browser.isFinishing() && booking.isFinishing();
        });
        // My Booking ends with 99 for the unpaid sale, and the same code is passed to Home below.
        assertEquals(99, shadowOf(booking).getResultCode());
        // Read before Home handles the result, which empties it, as checked further down.
        final String key = MyLoadingSeatMap.getSellKeySeatMap();
        // Delivered by hand under the intent Home used, as the host would.
        shadowOf(home).receiveResult(bookingIntent, 99, shadowOf(booking).getResultIntent());
        BookingSearchToPassengersTest.idle();
        Dialog shown = null;
        // The last showing dialog that has an alert content view is the one Home opened.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.txtAlertContent) != null) shown = d;
        String message = text(shown.getWindow().getDecorView(), R.id.txtAlertContent);
        // The transaction id may be any word; the rest of the message is fixed.
        assertTrue(message, message.matches("The payment was not made \\(transaction \\w+ is unpaid\\), please try again later\\."));
        // Home closes the sale's session on the stand-in, and OK reopens My Booking
        StandIn.waitFor(() -> "01".equals(new RestFulConnector().SellSSRs(key, new ArrayList<>(), null).getString("Code")));
        // Home's handling also empties the stored sell key.
        assertEquals("", MyLoadingSeatMap.getSellKeySeatMap());
        shown.findViewById(R.id.btnOK).performClick();
        // OK starts My Booking again, for a result.
        assertEquals(MyBookingActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void paidRoundTripIsShownOnTheSummaryThatSavesAndShares() throws Exception {
        toPaymentPage();
        final MyBookingActivity booking = host.get();
        fillPayment(booking, "123");
        booking.btnNavNext.performClick();
        confirmRemember(booking);
        proceed(booking, true);
        Intent summary = started(booking, MyProceedPayment.class);
        // My Booking finishes once it starts the summary.
        assertTrue(booking.isFinishing());
        MyProceedPayment done = Robolectric.buildActivity(MyProceedPayment.class, summary).setup().get();
        BookingSearchToPassengersTest.idle();
        String page = screen(done.getWindow().getDecorView());
        String pnr = text(done.getWindow().getDecorView(), R.id.txtBookingNumber);
        // The booking number is six characters from A-Z and 2-9.
        assertTrue(page, pnr.matches("[A-Z2-9]{6}"));
        assertTrue(page, page.contains("| Departure | ZZ 301 |") && page.contains("| Return | ZZ 302 |"));
        assertTrue(page, page.contains("| Adult 1 | MR SOMCHAI RAKTHAI | BOY PLOY RAKTHAI | + 40 Kg | 1A | Green curry chicken with rice |"));
        // The child's row is matched without a closing bar, so only its start must agree.
        assertTrue(page, page.contains("| Child 1 | BOY TON RAKTHAI | + 25 Kg | Vegetable fried rice"));

        // Share attaches the summary's picture; Done saves it.
        File picture = new File(AppConstant.FILEPATH, pnr + ".PNG");
        // Share writes the picture, named by the booking number in the app's file folder.
        done.findViewById(R.id.btnShare).performClick();
        BookingSearchToPassengersTest.idle();
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent chooser = shadowOf(done).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        // The shared stream is the picture file's own URI.
        assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture.length() > 0);
        // After the chooser returns RESULT_OK the picture must be gone.
        shadowOf(done).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(picture.exists());
        // btnCancel finishes the summary, and the picture must then exist again with content.
        done.findViewById(R.id.btnCancel).performClick();
        BookingSearchToPassengersTest.idle();
        assertTrue(done.isFinishing());
        assertTrue(picture.length() > 0);
    }

    /** Contact and card number remembered, holder not: after a restart the next booking's payment page shows them. */
    @Test
    public void rememberedContactAndCardPrefillTheNextBookingsPayment() throws Exception {
        MySetting setting = MySettingTest.open(StartTest.startApp());
        // Turns on saving the contact and the card number, leaving the holder off.
        setting.findViewById(R.id.swSavePassenger).performClick();
        setting.findViewById(R.id.swCardNumber).performClick();
        setting.findViewById(R.id.btnSettingClose).performClick();
        MyBookingActivity booking = toPayment("somchai");
        fillPayment(booking, "123");
        booking.btnNavNext.performClick();
        confirmRemember(booking);

        MySettingTest.newProcess();
        View page = toPayment("malee").getWindow().getDecorView();
        assertEquals("SOMCHAI", text(page, R.id.editContactName));
        assertEquals("RAKTHAI", text(page, R.id.editContactLastName));
        assertEquals("0812345678", text(page, R.id.editContactMobile));
        assertEquals("somchai@example.com", text(page, R.id.editContactEmail));
        // The card type comes back as Visa along with the number.
        assertTrue(((RadioButton) page.findViewById(R.id.radioCardVisa)).isChecked());
        for (int id : new int[]{R.id.editCardNumberFirst, R.id.editCardNumberSecond, R.id.editCardNumberThird, R.id.editCardNumberFourth})
            assertEquals("4111", text(page, id));
        assertEquals("06/" + (LocalDate.now().getYear() + 1), text(page, R.id.editCardDate));
        // Holder and CVV are not refilled.
        assertEquals("", text(page, R.id.editFullName));
        assertEquals("", text(page, R.id.editCardCVV));
    }

    /** From Home (the app started again), a one-way Fly fare to Phuket for one adult, to the payment page. */
    private static MyBookingActivity toPayment(String passenger) throws Exception {
        MyBookingActivity booking = BookingSearchToPassengersTest.toAddOns(null, "Phuket", LocalDate.now().plusDays(10), null, R.id.imvFly, passenger).get();
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_PAYMENT);
        return booking;
    }

    /**
     * From Home, a round trip to Tokyo for two adults, a child and an infant: out in ScootBiz on
     * the night a stored booking flies, back on FlyBagEat. Picks bags, a meal for everyone on both
     * flights and three seats, and stops on the payment page; returns the bags' and seats' prices.
     */
    private double toPaymentPage() throws Exception {
        LocalDate depart = LocalDate.now().plusDays(20);
        home = StartTest.startApp();
        home.findViewById(R.id.llMyBooking).performClick();
        // Kept so the booking's result can later be handed back to Home under this intent.
        bookingIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        host = Robolectric.buildActivity(MyBookingActivity.class, bookingIntent).setup();
        MyBookingActivity booking = host.get();
        // The return date is a week after departure, for two adults, a child and an infant.
        BookingSearchToPassengersTest.search(host, null, "Tokyo (Narita)", depart, depart.plusDays(7), 2, 1, 1);
        booking.findViewById(R.id.imvBiz).performClick();
        // Picks the outbound fare, then switches to the return tab and picks its fare.
        booking.findViewById(R.id.llReturnTab).performClick();
        booking.findViewById(R.id.imvFlyBagEat).performClick();
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL);
        BookingSearchToPassengersTest.fillPassengers(booking, "somchai", "malee", "ton", "ploy");
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);

        View baggage = addOn(booking, 0, R.id.rlTitleBaggage);
        double prices = pickBag(baggage, "SOMCHAI RAKTHAI", "+ 40 kg");
        // Bags are picked per flight, so the return tab is opened before its pick.
        baggage.findViewById(R.id.llReturnTab_Baggage).performClick();
        prices += pickBag(baggage, "TON RAKTHAI", "+ 25 kg");
        View meal = addOn(booking, 1, R.id.rlTitleMeal);
        mealForAll(meal, "Green curry chicken with rice");
        meal.findViewById(R.id.llReturnTab_Meal).performClick();
        mealForAll(meal, "Vegetable fried rice");
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT);

        ViewGroup rows = (ViewGroup) booking.findViewById(R.id.llSelectPassengerContainer);
        // Opens the first three passenger rows in turn and gives row i the seat at index i, so
        // seats 0, 1 and 2.
        for (int i = 0; i < 3; i++) {
            SeatMapActivity map = openMap(booking, rows.getChildAt(i));
            seats(map).get(i).performClick();
            Dialog info = ShadowDialog.getLatestDialog();
            // substring(4) drops the "THB " prefix: "THB 600.00" becomes 600.00.
            prices += Double.parseDouble(text(info.getWindow().getDecorView(), R.id.txtSeatPrice).substring(4));
            info.findViewById(R.id.txtSelect).performClick();
            map.findViewById(R.id.txtConfirm).performClick();
            // Plays the return from the map before the next row is opened.
            host.resume();
            BookingSearchToPassengersTest.idle();
        }
        booking.btnNavNext.performClick();
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_PAYMENT);
        return prices;
    }

    /** Picks a bag for one passenger on the open tab and returns its price. */
    static double pickBag(View baggage, String passenger, String weight) {
        row(baggage, R.id.listPassenger, passenger).performClick();
        View bag = row(baggage, R.id.listOption, weight);
        bag.performClick();
        // The option's price text must be a bare number for parseDouble.
        return Double.parseDouble(text(bag, R.id.tvOptionPrice));
    }

    /** Selects every passenger on the open tab and gives them the meal. */
    static void mealForAll(View meal, String dish) {
        // btnAllPassenger selects everyone at once, so one dish dialog serves them all.
        meal.findViewById(R.id.btnAllPassenger).performClick();
        row(meal, R.id.listHotMealOption, dish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogSelectMeal).performClick();
    }

    /** Taps a passenger on the seat page and returns the cabin map it opens, once drawn. */
    SeatMapActivity openMap(MyBookingActivity booking, View passenger) throws Exception {
        passenger.performClick();
        Intent open = started(booking, SeatMapActivity.class);
        // Paused while the map is in front; the caller resumes it after Confirm.
        host.pause();
        final SeatMapActivity map = Robolectric.buildActivity(SeatMapActivity.class, open).setup().get();
        // The cabin is drawn once the map's data arrives, so the wait idles until the map view has
        // children.
        StandIn.waitFor(() -> {
            BookingSearchToPassengersTest.idle();
            return ((ViewGroup) map.findViewById(R.id.viewSeatMap)).getChildCount() > 0;
        });
        BookingSearchToPassengersTest.idle();
        return map;
    }

    /** Proceeds on the second payment page, accepts the terms and opens the card payment page. */
    MyCreditCardBrowser proceed(final MyBookingActivity booking, boolean paid) throws Exception {
        booking.findViewById(R.id.btnProceedPayment).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms dialog loads the bundled conditions page.
        assertEquals("file:///android_asset/nokscoot_condition_1.htm",
                shadowOf((WebView) terms.findViewById(R.id.webViewTerm)).getLastLoadedUrl());
        terms.findViewById(R.id.txtAccept).performClick();
        Intent pay = started(booking, MyCreditCardBrowser.class);
        // Marking the key before the card page opens makes the sale read as paid; an unmarked key
        // ends in the unpaid message, as the unpaid test shows.
        if (paid) service.stub.markPaid(pay.getStringExtra("ReferenceKey"));
        MyCreditCardBrowser browser = Robolectric.buildActivity(MyCreditCardBrowser.class, pay).setup().get();
        BookingSearchToPassengersTest.idle();
        // The card page loads the PaymentUrl it was given.
        assertEquals(pay.getStringExtra("PaymentUrl"), shadowOf((WebView) browser.findViewById(R.id.wvPayment)).getLastLoadedUrl());
        return browser;
    }

    /** Runs the app until the activity starts one of that class, and returns its intent. */
    static Intent started(final Activity from, final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        StandIn.waitFor(() -> {
            // Each round advances the looper clock 100 ms, then drains started intents.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Intents of other classes or without a component are skipped and consumed; once a
            // match is found, the rest stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Types the contact and a Visa card, its expiry taken from the dialog (next year), and the CVV. */
    static void fillPayment(MyBookingActivity booking, String cvv) {
        set(booking, R.id.editContactName, "SOMCHAI");
        set(booking, R.id.editContactLastName, "RAKTHAI");
        set(booking, R.id.editContactMobile, "0812345678");
        set(booking, R.id.editContactEmail, "somchai@example.com");
        booking.findViewById(R.id.radioCardVisa).performClick();
        for (int id : new int[]{R.id.editCardNumberFirst, R.id.editCardNumberSecond, R.id.editCardNumberThird, R.id.editCardNumberFourth})
            set(booking, id, "4111");
        set(booking, R.id.editFullName, "SOMCHAI RAKTHAI");
        booking.findViewById(R.id.editCardDate).performClick();
        // Month child 5 and year child 1 give the expiry 06 and next year, which the assertion
        // below checks.
        Dialog expiry = ShadowDialog.getLatestDialog();
        ((ViewGroup) expiry.findViewById(R.id.listExpireMonth)).getChildAt(5).performClick();
        ((ViewGroup) expiry.findViewById(R.id.listExpireYear)).getChildAt(1).performClick();
        expiry.findViewById(R.id.btnExpireOK).performClick();
        BookingSearchToPassengersTest.idle();
        assertEquals("06/" + (LocalDate.now().getYear() + 1), text(booking.getWindow().getDecorView(), R.id.editCardDate));
        set(booking, R.id.editCardCVV, cvv);
    }

    /** Keeps the remember-my-data choices, confirms and waits for the second payment page. */
    static void confirmRemember(final MyBookingActivity booking) throws Exception {
        Dialog remember = ShadowDialog.getLatestDialog();
        // On failure the dialog's text dump is the assertion message.
        assertNotNull(screen(remember.getWindow().getDecorView()), remember.findViewById(R.id.tgtSaveContact));
        remember.findViewById(R.id.btnDialogConfirm).performClick();
        StandIn.waitFor(() -> {
            BookingSearchToPassengersTest.idle();
            // The looper is idled on each check until the activity's pager field reaches 7; only
            // then is the payment fragment awaited.
            return booking.pager == 7;
        });
        BookingSearchToPassengersTest.waitFor(booking, MyBookingConstance.FRAGMENT_TAG_PAYMENT);
    }

    /** What the fare lines of the payment page add up to: fares, taxes, extras and the card fee. */
    static double sumOfLines(MyBookingActivity booking) {
        List<View> lines = new ArrayList<>();
        double sum = 0;
        collect(booking.findViewById(R.id.fragmentContainer), R.id.txtListPrice, lines);
        for (View line : lines) {
            // Commas come out first: "1,500.00" becomes "1500.00".
            String price = ((TextView) line).getText().toString().replace(",", "");
            if (price.isEmpty()) continue;
            String[] p = price.split("x");
            // A line "2x1500.00" adds 2 * 1500.00 = 3000.00, and a plain "350.00" adds 350.00; the
            // count before x must be an integer.
            sum += p.length == 2 ? Integer.parseInt(p[0]) * Double.parseDouble(p[1]) : Double.parseDouble(price);
        }
        return sum;
    }

    /** The seats of a cabin map, row by row. */
    static List<View> seats(SeatMapActivity map) {
        List<View> seats = new ArrayList<>();
        collect(map.findViewById(R.id.viewSeatMap), R.id.ImgAttSeatMap, seats);
        return seats;
    }

    /** The visible views with that id, in screen order. */
    static void collect(View view, int id, List<View> out) {
        // An invisible view is skipped with all its children; visible ones are walked depth-first,
        // which gives screen order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }

    static String money(double amount) {
        // Locale.US fixes the comma grouping and the dot: 12345.5 becomes "12,345.50".
        return String.format(Locale.US, "%,.2f", amount);
    }

    static void set(MyBookingActivity booking, int id, String text) {
        ((TextView) booking.findViewById(id)).setText(text);
    }

    /** The row of a list whose texts include the given one. */
    static View row(View parent, int list, String label) {
        ViewGroup rows = (ViewGroup) parent.findViewById(list);
        // A row matches if the label is a whole segment inside its dump or the last segment.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (screen(rows.getChildAt(i)).contains("| " + label + " |") || screen(rows.getChildAt(i)).endsWith("| " + label))
                return rows.getChildAt(i);
        // No match fails the test with the whole list's dump.
        throw new AssertionError("no row " + label + " in " + screen(rows));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens an add-on row (0 baggage, 1 meal) by its title and returns it. */
    static View addOn(MyBookingActivity booking, int position, int title) {
        RecyclerView list = (RecyclerView) booking.findViewById(R.id.recyclerOption);
        // Scrolling first binds the row, since findViewHolderForAdapterPosition returns null for
        // an unbound position.
        list.scrollToPosition(position);
        BookingSearchToPassengersTest.idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(title).performClick();
        BookingSearchToPassengersTest.idle();
        // Looked up again after the tap and idle rather than reusing the earlier holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String screen(View view) {
        StringBuilder s = new StringBuilder();
        // Uses the shared dump so every test reads screens in the same form.
        BookingSearchToPassengersTest.dump(view, s);
        return s.toString();
    }
}
