package nordelia.nokair.nokscootdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.utility.WrapContentHeightViewPager;

/** The app's start: the splash loads from the stand-in and opens Home. Also README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final StandIn service = new StandIn();

    /** Builds the launcher activity, runs the splash and returns Home as the host would open it. */
    public static MainActivity startApp() throws Exception {
        final ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        // idleFor moves the main looper's clock forward two seconds, running work the splash
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash's own threads may still be working, so this polls until it finishes.
        StandIn.waitFor(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void startReachesHomeWithRoutesTextsAndBanners() throws Exception {
        MainActivity home = startApp();
        final WrapContentHeightViewPager pager = (WrapContentHeightViewPager) home.findViewById(R.id.pager);
        StandIn.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);

        DatabaseAdapter db = new DatabaseAdapter(home);
        db.open();
        // The start fills the route tables; DMK must have destinations and a name.
        assertFalse(db.getRouteAirportList().isEmpty());
        assertFalse(db.getDestinationAirportList("DMK").isEmpty());
        assertFalse(db.getAirportName("DMK").isEmpty());
        db.close();
        // the database copy made at the start stays out of shared storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), "NokScoot").exists());

        StringBuilder screen = new StringBuilder();
        texts(home.getWindow().getDecorView(), screen);
        // Printed for whoever runs the test; the assertion only needs some text on screen.
        System.out.println("Home shows:" + screen + "\nBanners in the pager: " + pager.getAdapter().getCount());
        assertTrue(screen.length() > 0);
    }

    @Test
    public void splashClosesWithoutHomeWhenTheServiceDoesNotAnswer() throws Exception {
        service.stub.stop();
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(() -> splash.get().isFinishing());
        // Without an answer the splash finishes without starting Home or any other screen.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible view's whole subtree is skipped, so hidden texts never appear.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
