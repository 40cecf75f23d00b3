package nordelia.nokair.nokscootdev;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import bookingservice.BookingServiceStub;
import nordelia.nokair.nokscootdev.setting.PersonalInfo;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/** Starts the booking service's stand-in for a test and waits on the app's own threads. */
public final class StandIn {

    public static BookingServiceStub start() throws Exception {
        // each test starts as a new process would: the remember-my-data flags live in statics
        PersonalInfo.setSaveInfoPassenger(false);
        PersonalInfo.setSaveRememberCard(false);
        PersonalInfo.setSaveRememberCardNumber(false);
        BookingServiceStub stub = BookingServiceStub.start(0);
        RestFulConnector.WS_URL = stub.url();
        return stub;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private StandIn() {
    }
}
