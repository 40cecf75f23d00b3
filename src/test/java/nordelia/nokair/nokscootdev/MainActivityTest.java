package nordelia.nokair.nokscootdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import nordelia.nokair.nokscootdev.utility.WrapContentHeightViewPager;

/** Home's banners. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandIn service = new StandIn();

    /** A banner from GetDynamicContent opens its Link in the browser. */
    @Test
    public void bannerTapOpensItsLink() throws Exception {
        MainActivity home = StartTest.startApp();
        final WrapContentHeightViewPager pager = (WrapContentHeightViewPager) home.findViewById(R.id.pager);
        // More than one page means the service's banners replaced the single bundled one.
        StandIn.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the page whose image URL ends in banner-cnx.png is tapped.
        for (Fragment page : home.getSupportFragmentManager().getFragments())
            if (page.getArguments().getString("URL").endsWith("banner-cnx.png"))
                page.getView().performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(service.stub.url() + "promo/cnx"), browser.getData());
    }

    /** Without an answer to GetDynamicContent Home shows the bundled banner, which opens nothing. */
    @Test
    public void bannerFallsBackToTheBundledOneWhenTheServiceIsGone() throws Exception {
        final ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> splash.get().isFinishing());
        // Stopped after the splash finished, so only Home's own request finds no service.
        service.stub.stop();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup().get();
        final WrapContentHeightViewPager pager = (WrapContentHeightViewPager) home.findViewById(R.id.pager);
        StandIn.waitFor(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getAdapter().getCount());
        Fragment page = home.getSupportFragmentManager().getFragments().get(0);
        // The bundled page's URL argument is a drawable name rather than a web address.
        assertEquals("bg_banner05", page.getArguments().getString("URL"));
        page.getView().performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
