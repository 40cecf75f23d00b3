package nordelia.nokair.nokscootdev;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import bookingservice.BookingServiceStub;
import nordelia.nokair.nokscootdev.setting.PersonalInfo;
import nordelia.nokair.nokscootdev.webservice.NokScootApplication;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/** Runs the booking service's stand-in around each test, and waits on the app's own threads. */
public final class StandIn extends ExternalResource {

    public BookingServiceStub stub;

    @Override
    protected void before() throws Exception {
        // each test starts as a new process would: the remember-my-data flags live in statics
        PersonalInfo.setSaveInfoPassenger(false);
        PersonalInfo.setSaveRememberCard(false);
        PersonalInfo.setSaveRememberCardNumber(false);
        // and no booking made in an earlier test has left its infants' titles behind
        NokScootApplication.setInfantInfo(null);
        stub = BookingServiceStub.start(0);
        RestFulConnector.WS_URL = stub.url();
    }

    @Override
    protected void after() {
        stub.stop();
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
}
