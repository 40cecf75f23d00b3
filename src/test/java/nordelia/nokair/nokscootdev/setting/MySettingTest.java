package nordelia.nokair.nokscootdev.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import nordelia.nokair.nokscootdev.LoadingActivity;
import nordelia.nokair.nokscootdev.MainActivity;
import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.StandIn;
import nordelia.nokair.nokscootdev.StartTest;
import nordelia.nokair.nokscootdev.schedule.MySchedule;

@RunWith(RobolectricTestRunner.class)
public class MySettingTest {

    @Rule
    public final StandIn service = new StandIn();

    /** Thai, then English: each choice shows the notice, returns 33 and Home restarts in that language. */
    @Test
    public void languageSwitchRestartsTheAppInTheChosenLanguage() throws Exception {
        MainActivity home = StartTest.startApp();
        assertEquals("Manage Booking", tileText(home));

        home = switchLanguage(home, R.id.radioSettingThai, "The language has been changed. The app will restart.");
        assertEquals("จัดการการจอง", tileText(home));
        assertTrue(departures(home).contains("กรุงเทพฯ (ดอนเมือง)"));

        home = switchLanguage(home, R.id.radioSettingEng, "เปลี่ยนภาษาแล้ว แอปจะเริ่มต้นใหม่");
        assertEquals("Manage Booking", tileText(home));
        assertTrue(departures(home).contains("Bangkok (Don Mueang)"));
    }

    /** Two of the three remember switches turned on survive a restart of the app; Close and Back leave Settings. */
    @Test
    public void rememberSwitchesAreReadBackAtTheNextStart() throws Exception {
        newProcess();
        MySetting setting = open(StartTest.startApp());
        setting.findViewById(R.id.swSavePassenger).performClick();
        setting.findViewById(R.id.swCardNumber).performClick();
        setting.findViewById(R.id.btnSettingClose).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());

        newProcess();
        setting = open(StartTest.startApp());
        assertTrue(((Switch) setting.findViewById(R.id.swSavePassenger)).isChecked());
        assertFalse(((Switch) setting.findViewById(R.id.swRememberCard)).isChecked());
        assertTrue(((Switch) setting.findViewById(R.id.swCardNumber)).isChecked());
        setting.onBackPressed();
        assertTrue(setting.isFinishing());
    }

    /** A new process starts with PersonalInfo's flags false; only what MainActivity reads sets them. */
    public static void newProcess() {
        PersonalInfo.setSaveInfoPassenger(false);
        PersonalInfo.setSaveRememberCard(false);
        PersonalInfo.setSaveRememberCardNumber(false);
    }

    public static MySetting open(MainActivity home) {
        home.findViewById(R.id.llSetting).performClick();
        return Robolectric.buildActivity(MySetting.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps a language in Settings, checks the notice and follows result 33 through the splash to the new Home. */
    private static MainActivity switchLanguage(MainActivity home, int radio, String notice) throws Exception {
        MySetting setting = open(home);
        setting.findViewById(radio).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(notice, ((TextView) dialog.findViewById(R.id.txtAlertContent)).getText().toString());
        dialog.findViewById(R.id.btnOK).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(33, shadowOf(setting).getResultCode());

        shadowOf(home).receiveResult(setting.getIntent(), 33, shadowOf(setting).getResultIntent());
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), restart.getComponent().getClassName());
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.waitFor(splash::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static String tileText(MainActivity home) {
        return ((TextView) ((ViewGroup) home.findViewById(R.id.llManageBooking)).getChildAt(0)).getText().toString();
    }

    /** The departure airports the Flight Schedule lists: the stand-in's texts stored at the start. */
    private static String departures(MainActivity home) {
        home.findViewById(R.id.llFlightSchedule).performClick();
        MySchedule schedule = Robolectric.buildActivity(MySchedule.class, shadowOf(home).getNextStartedActivity()).setup().get();
        schedule.findViewById(R.id.btnScheduleFrom).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = list.getListView().getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++)
            names.append(items.getItem(i)).append('\n');
        return names.toString();
    }
}
