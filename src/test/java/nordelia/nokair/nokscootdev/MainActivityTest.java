package nordelia.nokair.nokscootdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import bookingservice.BookingServiceStub;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMap;
import nordelia.nokair.nokscootdev.loading.MyLoadingSellSSR;
import nordelia.nokair.nokscootdev.utility.WrapContentHeightViewPager;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/** Home's results from the screens it opens, and its banners. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BookingServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = StandIn.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** My Booking ends with 99 (the payment page's "not paid"): Home shows the message, closes the sale's session, OK reopens My Booking. */
    @Test
    public void result99ShowsTheMessageClearsOneSessionAndOkReopensMyBooking() throws Exception {
        MainActivity home = StartTest.startApp();
        final String key = openSale();
        MyLoadingSeatMap.setSellKeySeatMap("");
        MyLoadingSellSSR.setSellKeySSR(key);

        home.findViewById(R.id.llMyBooking).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MyBookingActivity booking = Robolectric.buildActivity(MyBookingActivity.class, open).setup().get();
        booking.sendBroadcast(new Intent("BOOKFLIGHT").putExtra("RESULTCODE", 99)
                .putExtra("BOOKINGDESC", "The payment was not made."));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(booking.isFinishing());
        shadowOf(home).receiveResult(open, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The payment was not made.",
                ((TextView) dialog.findViewById(R.id.txtAlertContent)).getText().toString());
        StandIn.waitFor(() -> "01".equals(new RestFulConnector().SellSSRs(key, new ArrayList<>(), null).getString("Code")));
        assertEquals("", MyLoadingSellSSR.getSellKeySSR());

        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals(MyBookingActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A banner from GetDynamicContent opens its Link in the browser. */
    @Test
    public void bannerTapOpensItsLink() throws Exception {
        MainActivity home = StartTest.startApp();
        final WrapContentHeightViewPager pager = (WrapContentHeightViewPager) home.findViewById(R.id.pager);
        StandIn.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : home.getSupportFragmentManager().getFragments())
            if (page.getArguments().getString("URL").endsWith("banner-cnx.png"))
                page.getView().performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(stub.url() + "promo/cnx"), browser.getData());
    }

    /** Without an answer to GetDynamicContent Home shows the bundled banner, which opens nothing. */
    @Test
    public void bannerFallsBackToTheBundledOneWhenTheServiceIsGone() throws Exception {
        final ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> splash.get().isFinishing());
        stub.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup().get();
        final WrapContentHeightViewPager pager = (WrapContentHeightViewPager) home.findViewById(R.id.pager);
        StandIn.waitFor(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getAdapter().getCount());
        Fragment page = home.getSupportFragmentManager().getFragments().get(0);
        assertEquals("bg_banner05", page.getArguments().getString("URL"));
        page.getView().performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Opens a sale on the stand-in through the app's connector, as the booking pages would, and returns its key. */
    private static String openSale() throws Exception {
        RestFulConnector rest = new RestFulConnector();
        String day = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        JSONArray schedules = rest.GetAvailability(1, "", "", "CNX", day, 0, "THB", "DMK", 0, "", day, false, "", 0, "")
                .getJSONArray("Schedules");
        JSONObject journey = schedules.getJSONObject(2).getJSONArray("Journeys").getJSONObject(0);
        HashMap<String, String> leg = new HashMap<>();
        leg.put("JourneyKey", journey.getString("JourneyKey"));
        for (Iterator<String> it = journey.keys(); it.hasNext(); ) {
            JSONObject fare = journey.optJSONObject(it.next());
            if (fare != null && fare.has("FareKey"))
                leg.put("FareKey", fare.getString("FareKey"));
        }
        ArrayList<HashMap<String, String>> legs = new ArrayList<>();
        legs.add(leg);
        String key = rest.Sell("", 1, 0, "THB", 0, legs).getString("SellKey");
        assertFalse(key.isEmpty());
        return key;
    }
}
