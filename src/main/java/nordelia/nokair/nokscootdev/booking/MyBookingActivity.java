/*
 * Runs a seven-step flight booking wizard inside one activity, swapping fragments in a single
 * container and keeping the booking state in public fields that the fragments and loader classes
 * read and write. The shared Next button checks ActiveFragment, validates the current step, and
 * starts the loader for the next one. setCurrentPage redraws the step bar and stores the step
 * number in pager, which back navigation and the payment step both read. A receiver registered for
 * "BOOKFLIGHT" handles payment results: it either reloads the booking by locator or finishes with
 * result code 99. Back presses pop one fragment and move the step bar back one page; on the first
 * page they clear the first sell session key that is set and then leave.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.components.LoadingDialog;
import nordelia.nokair.nokscootdev.components.ManagementPricing;
import nordelia.nokair.nokscootdev.loading.MyLoadingByLocator;
import nordelia.nokair.nokscootdev.loading.MyLoadingPricing;
import nordelia.nokair.nokscootdev.loading.MyLoadingReserveSeat;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMap;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;
import nordelia.nokair.nokscootdev.loading.MyLoadingSellSSR;
import nordelia.nokair.nokscootdev.loading.MyLoadingUpdatePassenger;
import nordelia.nokair.nokscootdev.manage.ManageBookingActivity;
import nordelia.nokair.nokscootdev.setting.Language;
import nordelia.nokair.nokscootdev.setting.MySetting;
import nordelia.nokair.nokscootdev.setting.PersonalInfo;
import nordelia.nokair.nokscootdev.utility.AppPreference;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.NokScootApplication;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/**
 * Hosts the booking wizard. onCreate must run Declare, Event and Default in that order, because
 * the listeners and the page bar use the views that Declare binds.
 */
@SuppressWarnings("deprecation")
public class MyBookingActivity extends Activity {

    /**
     * Footer menu icons, bound in Declare.
     */
    private ImageView imvMenuBookFlight, imvMenuManageBooking, imvMenuSetting;
    /**
     * llFooter, llNavigateBar, llFooterDummy and rlConfirmBar are swapped by enableMenu and
     * disableMenu. listDate, listMonth and listYear belong to the picker dialog and are rebound
     * each time it opens.
     */
    private LinearLayout llMenuBookFlight, llMenuManageBooking, llMenuSetting, llFooter, llFooterDummy, listDate , listMonth, listYear, llNavigateBar;
    /**
     * Step buttons, restyled by setCurrentPage. btnNavNext drives every forward move and is hidden
     * on page 7.
     */
    public Button btnNavNext, btnNav1, btnNav2, btnNav3, btnNav4, btnNav5, btnNav6, btnNav7;
    private TextView txtMenuBookFlight, txtMenuManageBooking, txtMenuSetting;
    private RelativeLayout rlConfirmBar;

    /**
     * True while the availability request is running. onBackPressed does nothing while it is set,
     * and only the availability result handler clears it.
     */
    private boolean inProcess = false;
    public HashMap<String, String> contactMap = new HashMap<String, String>();
    public HashMap<String, String> dataPayment = new HashMap<String, String>();
    public String successPricing = "", errorPricing = "";
    /**
     * Schedules holds the availability reply, re-sorted by departure time within each direction.
     * Passengers is rebuilt from the form rows on every checkPassenger call.
     */
    public JSONArray Schedules, Passengers;
    public JSONObject DepartFlightInfo, ReturnFlightInfo;
    /**
     * Filled in Default from Utility.GetInventoryDate.
     */
    public String InventoryDate;
    public float processFee, processFeeVat;

    /**
     * Passenger counts sent to the availability request. Default sets 1 adult, 0 children, 0
     * infants and Limit 9. An availability reply with more infants than adults is rejected.
     */
    public int Adult, Child, Infant, Limit;
    /**
     * Dates as MM/dd/yyyy strings, set to today in Default and passed to the availability request.
     */
    public String DepartDate, ReturnDate;
    public String FromAirport, ToAirport;
    public String PromotionCode;
    public boolean RoundTrip;

    /**
     * An empty string means no fare or journey has been picked. checkFlightSelection relies on
     * this, and Default and cleanFlight reset all four keys to empty.
     */
    public String DepartJourneyKey, ReturnJourneyKey, DepartFareKey, ReturnFareKey, TodayDate;
    /**
     * Tag of the step being shown. The Next handler and onBackPressed compare it
     * case-insensitively against the MyBookingConstance tags.
     */
    public String ActiveFragment;

    private NokScootApplication nokApp;
    public LoadingDialog pd;
    /**
     * Created fresh by each GetFlightAvailable call on the calling thread. The worker thread posts
     * its single result message to it.
     */
    private Handler mHandler;
    /**
     * Set by checkPassenger. True when validation stopped on a repeated passenger name, false for
     * missing data or any other failure. It chooses which alert text the Next handler shows.
     */
    private boolean CheckDuplicate = false;
    /**
     * Last page given to setCurrentPage (1 to 7), or 0 before onCreate sets page 1. The payment
     * branch of Next and onBackPressed both branch on it.
     */
    public int pager = 0;
    /**
     * Currency code from the last successful availability reply, copied into Components when that
     * reply is handled.
     */
    public String currency = "";
    public String flag = "";
    public String sellKey = "";
    private String sMonth, sYear;
    /**
     * Sized for 31 days, 12 months and 10 years. date(), month() and year() fill these arrays in
     * place and return them.
     */
    private String[] strDate = new String[31];
    private String[] strMonth = new String[12];
    private String[] strYear = new String[10];
    /**
     * Last tapped day, month and year in the picker dialog. The OK button leaves them as they are.
     */
    private String tempDate = "", tempMonth = "", tempYear = "";
    /**
     * Set to true by onBackPressed when stepping back from the add-on or payment step.
     */
    public Boolean fromBackPressed = false;
    /**
     * Set to true when Next is pressed on the search step, before availability is requested.
     */
    public Boolean fromSearch = false;

    public int totalMeal = 0;
    public boolean mealSelectedComplete = false;
    public boolean seatSelectedComplete = false;
    public String oldDepartFee = "";
    public String oldReturnFee = "";

    /**
     * Kept as a field so the OK button listener can cancel the dialog.
     */
    private Dialog dialogMonth;

    /**
     * Inflates the layout without a title bar, binds views and listeners, sets default search
     * values, shows the search step as page 1, and registers the payment result receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_mybooking);

        nokApp = (NokScootApplication) getApplication();
        new Components();

        Declare();
        Event();
        Default();
        // The search fragment is the first back-stack entry, so onBackPressed treats a back stack
        // of one entry as the first page.
        addFragment(SearchFragment.newInstance(), MyBookingConstance.FRAGMENT_TAG_SEARCH);
        setCurrentPage(1);

        new ManagementPricing(this);

        // Registered here and unregistered in onDestroy, so it listens for the whole life of the
        // activity.
        registerReceiver(receiver, new IntentFilter("BOOKFLIGHT"));
    }

    /**
     * Handles payment outcome broadcasts. Bundle.getInt returns 0 for a missing key, so a
     * broadcast with no RESULTCODE takes the code-0 path. Codes other than 0 and 99 are only
     * logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent in) {

            int SUCCESSID = in.getExtras().getInt("SUCCESSID");
            int REQUESTCODE = in.getExtras().getInt("REQUESTCODE");
            int RESULTCODE = in.getExtras().getInt("RESULTCODE");
            String locator = in.getExtras().getString("BOOKINGLOCATOR");

            Log.i("", "SUCCESSID " + SUCCESSID);
            Log.i("", "REQUESTCODE " + REQUESTCODE);
            Log.i("", "RESULTCODE " + RESULTCODE);

            // Code 0 with a locator reloads the booking from that locator. Without a locator
            // nothing happens.
            if (RESULTCODE == 0) {
                if (locator != null) {
                    Log.e("CHANGEBOOKING", "before show sell key");
                    MyLoadingByLocator loading = new MyLoadingByLocator(locator, true);
                    loading.setMyBookingActivity(MyBookingActivity.this);
                    loading.loadingDataByLocator();
                    // Clearing the three static sell keys after the reload starts means a later
                    // back press on the first page finds no key to pass to ClearSession.
                    MyLoadingSeatMap.setSellKeySeatMap("");
                    MyLoadingSellSSR.setSellKeySSR("");
                    MyLoadingSell.setSellKey("");
                }


            }

            // Code 99 returns result 99 to the caller, with the broadcast's BOOKINGDESC as the
            // MESSAGE extra, and then closes the wizard.
            if (RESULTCODE == 99) {
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", in.getExtras().getString("BOOKINGDESC"));
                MyBookingActivity.this.setResult(99, intent);
                finishMyBooking();
            }


        }
    };

    /**
     * Asks for confirmation before leaving the wizard. OK starts the target activity and finishes
     * this one, so onDestroy's cleanup of shared seat and sell state runs. Cancel only closes the
     * dialog.
     */
    private void NavigateToActivity(final Class ActivityClass) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_menu);

        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.dialog_menu_switch_manage_booking));

        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtOK = (TextView) dialog.findViewById(R.id.txtOK);

        txtCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyBookingActivity.this, ActivityClass);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in, R.anim.anim);
                dialog.dismiss();

                // Finishing here instead of keeping the activity on the stack drops the booking in
                // progress.
                finish();

            }
        });

        dialog.show();
    }

    /**
     * Binds the loading dialog and the views used by later methods. It must run before Event and
     * Default, because both read these fields.
     */
    private void Declare() {
        pd = new LoadingDialog(this);

        btnNav1 = (Button) findViewById(R.id.btnNav1);
        btnNav2 = (Button) findViewById(R.id.btnNav2);
        btnNav3 = (Button) findViewById(R.id.btnNav3);
        btnNav4 = (Button) findViewById(R.id.btnNav4);
        btnNav5 = (Button) findViewById(R.id.btnNav5);
        btnNav6 = (Button) findViewById(R.id.btnNav6);
        btnNav7 = (Button) findViewById(R.id.btnNav7);
        btnNavNext = (Button) findViewById(R.id.btnNavNext);

        llMenuBookFlight = (LinearLayout) findViewById(R.id.llMenuBookFlight);
        llMenuManageBooking = (LinearLayout) findViewById(R.id.llMenuManageBooking);
        llMenuSetting = (LinearLayout) findViewById(R.id.llMenuSetting);
        llFooter = (LinearLayout) findViewById(R.id.llFooter);
        llFooterDummy = (LinearLayout) findViewById(R.id.llFooterDummy);
        llNavigateBar = (LinearLayout) findViewById(R.id.llNavigateBar);
        rlConfirmBar = (RelativeLayout) findViewById(R.id.rlConfirmBar);

        imvMenuBookFlight = (ImageView) findViewById(R.id.imvMenuBookFlight);
        imvMenuManageBooking = (ImageView) findViewById(R.id.imvMenuManageBooking);
        imvMenuSetting = (ImageView) findViewById(R.id.imvMenuSetting);

        txtMenuBookFlight = (TextView) findViewById(R.id.txtMenuBookFlight);
        txtMenuManageBooking = (TextView) findViewById(R.id.txtMenuManageBooking);
        txtMenuSetting = (TextView) findViewById(R.id.txtMenuSetting);
    }

    /**
     * Wires the Next button and the two footer menu items. Next branches on ActiveFragment; each
     * branch either shows an alert or starts the loader for the following step.
     */
    private void Event() {
        btnNavNext.setTextColor(getResources().getColor(R.color.font_green));

        btnNavNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restores the footer and step bar that disableMenu hides before any step logic
                // runs.
                enableMenu();

                if (ActiveFragment.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_SEARCH)) {
                    fromSearch = true;
                    GetFlightAvailable();
                } else if (ActiveFragment.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT)) {
                    pd.show();

                    Log.e("SelectFlight", " Check Date " + DepartDate
                            + " " + ReturnDate);
                    Log.e("SelectFlight", " Check Time Arrive "
                            + Components.getArriveTime());
                    Log.e("SelectFlight", " Check Time Depart "
                            + Components.getDepartTime());
                    // The checks run in order: a fare is chosen for each direction, the return
                    // date is not before departure, and a same-day trip leaves at least a two-hour
                    // gap. Each failure dismisses the loading dialog and shows its own message.
                    if (checkFlightSelection()) {
                        if (checkDateFlight()) {
                            if (checkTimeFlight()) {

                                // Pricing starts 2000 ms after the loading dialog appears, on the
                                // main thread's handler.
                                Handler mAppSplashHandler = new Handler();
                                mAppSplashHandler.postDelayed(new Runnable() {

                                    public void run() {
                                        new MyLoadingPricing(MyBookingActivity.this)
                                                .execute();

                                    }

                                }, 2000);
                            } else {
                                pd.dismiss();
                                showAlertMessage(""
                                        + getResources().getString(
                                        R.string.mybooking_select_message_time),
                                        false, "");
                            }
                        } else {
                            pd.dismiss();
                            showAlertMessage(""
                                            + getResources()
                                            .getString(
                                                    R.string.mybooking_select_message),
                                    false, "");
                        }
                    } else {
                        pd.dismiss();
                        showAlertMessage(""
                                        + getResources()
                                        .getString(
                                                R.string.mybooking_select_flight_pleaseselect),
                                false, "");
                    }
                } else if (ActiveFragment.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL)) {

                    // checkPassenger rebuilds Passengers from the form. When it passes, the sell
                    // loader runs with the flag "N".
                    if (checkPassenger()) {
                        pd.show();


                        Handler mAppSplashHandler = new Handler();
                        mAppSplashHandler.post(new Runnable() {

                            public void run() {
                                Log.e("before", "go");
                                new MyLoadingSell(MyBookingActivity.this, "N")
                                        .execute();
                            }
                        });
                    } else {

                        // CheckDuplicate tells a repeated name apart from missing data. Both cases
                        // come back from checkPassenger as false.
                        if (CheckDuplicate) {
                            String MessageDuplicate = getResources()
                                    .getString(
                                            R.string.mybooking_passenger_message_duplicate);

                            showAlertMessage("" + MessageDuplicate, false,
                                    "");
                        } else {
                            showAlertMessage(
                                    ""
                                            + getResources()
                                            .getString(
                                                    R.string.mybooking_passenger_passengerdetailnot),
                                    false, "");
                        }
                    }
                } else if (ActiveFragment.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_PAYMENT)) {
                    // On the payment step the passenger form is checked again. At page 6 the
                    // payment fragment stores its field text, checks the card data and handles the
                    // card itself. At any other page, for example 7, the sell loader runs with the
                    // flag "Y".
                    if (checkPassenger()) {
                        if (pager == 6) {
                            PaymentFragment fm = (PaymentFragment) getFragmentManager().findFragmentByTag(
                                    MyBookingConstance.FRAGMENT_TAG_PAYMENT);

                            fm.memorizeTextFromEdittext();
                            fm.checkCreditCardData();
                            fm.creditCard(fm.getView());
                        } else {
                            pd.show();


                            Handler mAppSplashHandler = new Handler();
                            mAppSplashHandler.post(new Runnable() {

                                public void run() {
                                    new MyLoadingSell(MyBookingActivity.this, "Y")
                                            .execute();
                                }
                            });
                        }
                    } else {

                        if (CheckDuplicate) {
                            String MessageDuplicate = getResources()
                                    .getString(
                                            R.string.mybooking_passenger_message_duplicate);

                            showAlertMessage("" + MessageDuplicate, false,
                                    "");
                        } else {
                            showAlertMessage(
                                    ""
                                            + getResources()
                                            .getString(
                                                    R.string.mybooking_passenger_passengerdetailnot),
                                    false, "");
                        }
                    }
                } else if (ActiveFragment
                        .equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_ADDONOPTION)) {
                    pd.show();

                    // Components.MessageSell returns either "Success" (matched case-insensitively)
                    // or the text to show. Only on success is the SSR sell loader posted.
                    String messages = Components.MessageSell(MyBookingActivity.this);
                    if (messages.equalsIgnoreCase("Success")) {
                        Handler mAppSplashHandler = new Handler();
                        mAppSplashHandler.post(new Runnable() {

                            public void run() {
                                new MyLoadingSellSSR(MyBookingActivity.this).execute();
                            }
                        });
                    } else {
                        pd.dismiss();
                        showAlertMessage("" + messages, false, "");
                    }
                } else if (ActiveFragment.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT)) {
                    pd.show();

                    // The seat choices are copied into the application object before the
                    // reserve-seat loader starts.
                    NokScootApplication.setSeatInfo(Components
                            .getSeatDepartReturnInfo());
                    new MyLoadingReserveSeat(MyBookingActivity.this).execute();
                }
            }
        });

        llMenuManageBooking.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateToActivity(ManageBookingActivity.class);
            }
        });

        llMenuSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateToActivity(MySetting.class);
            }
        });
    }

    /**
     * Requests availability on a worker thread and handles the reply on the handler created here.
     * The handler either opens flight selection as page 2 or shows an alert. The loading dialog
     * shows and inProcess blocks back presses until the reply arrives.
     */
    private void GetFlightAvailable() {
        mHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Cleared before any branch, so back presses work again whether the request
                // succeeded or not.
                inProcess = false;
                int SuccesID = msg.getData().getInt("SUCCESSID");
                if (SuccesID == 1) {
                    Components.setCurrencyCode(currency);
                    // The infant check runs after a successful reply. For example, 1 adult and 2
                    // infants gets the search message instead of moving to page 2.
                    if (Adult >= Infant) {
                        addFragment(SelectFlightFragment.newInstance(),
                                MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT);
                        setCurrentPage(2);
                    } else {
                        pd.dismiss();
                        String message = getResources().getString(
                                R.string.mybooking_search_message);

                        showAlertMessage(message, false, "");
                    }
                } else {
                    pd.dismiss();
                    showAlertMessage(msg.getData().getString("ERROR"), false,
                            "");
                }

                return true;
            }
        });

        pd.show();
        // Set on the calling thread before the worker starts, so a back press between the two
        // cannot slip through.
        inProcess = true;

        new Thread(new Runnable() {
            public void run() {
                JSONObject result;
                int successID = 0;
                String error = "";
                RestFulConnector rest = new RestFulConnector();
                try {
                    result = rest.GetAvailability(Adult, "", "", ToAirport,
                            DepartDate, Child, Components.getCurrencyCode(),
                            FromAirport, Infant, PromotionCode, ReturnDate,
                            RoundTrip, MyBookingConstance.FRAGMENT_TAG_SEARCH, 1,
                            null);

                    // A null result leaves successID at 0 and error empty, so the handler takes
                    // its failure branch with empty text.
                    if (result != null) {
                        // Code "00" marks success. Any other code sends the reply's Description as
                        // the error.
                        if (result.getString("Code").equalsIgnoreCase("00")) {
                            currency = result.getString("Currency");
                            Schedules = result.getJSONArray("Schedules");
                            Log.e("showschedule", Schedules.toString());
                            final JSONArray sortedJsonArray = new JSONArray();
                            if (RoundTrip) {
                                // First half holds the outbound schedules, second half the return ones
                                List<JSONObject> jsonList = new ArrayList<JSONObject>();
                                // For example, with 6 schedules, indices 0 to 2 form the outbound
                                // list and 3 to 5 the return list. Each list is sorted separately,
                                // so the outbound entries still come first.
                                for (int i = 0; i < Schedules.length() / 2; i++) {
                                    jsonList.add(Schedules.getJSONObject(i));
                                }

                                jsonSort(jsonList);

                                List<JSONObject> jsonList2 = new ArrayList<JSONObject>();
                                for (int i = 0; i < Schedules.length() / 2; i++) {
                                    jsonList2.add(Schedules
                                            .getJSONObject((Schedules.length() / 2)
                                                    + i));
                                }

                                jsonSort(jsonList2);

                                for (int i = 0; i < jsonList.size(); i++)
                                    sortedJsonArray.put(jsonList.get(i));

                                for (int i = 0; i < jsonList2.size(); i++)
                                    sortedJsonArray.put(jsonList2.get(i));

                            } else {
                                List<JSONObject> jsonList = new ArrayList<JSONObject>();
                                for (int i = 0; i < Schedules.length(); i++) {
                                    jsonList.add(Schedules.getJSONObject(i));
                                }

                                jsonSort(jsonList);

                                for (int i = 0; i < Schedules.length(); i++)
                                    sortedJsonArray.put(jsonList.get(i));

                            }
                            // Replaced before successID is set, so the handler and the flight
                            // selection fragment always see the sorted order.
                            Schedules = sortedJsonArray;

                            successID = 1;

                        } else {
                            error = result.getString("Description");
                        }
                    }
                } catch (Exception e) {
                    error = e.toString();
                    Log.e("Error get availability ", error);
                }

                // One message is always sent, even on failure, so the handler always runs and
                // inProcess is always cleared.
                Message msg = mHandler.obtainMessage(1);
                Bundle dataBundle = new Bundle();
                dataBundle.putInt("SUCCESSID", successID);
                dataBundle.putString("ERROR", error);
                msg.setData(dataBundle);
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Sorts schedules in place by their "Date" field, parsed as MM/dd/yyyy HH:mm in the app's
     * language locale. For example, an 08:30 departure sorts before a 14:05 one on the same day.
     */
    private void jsonSort(List<JSONObject> jsonList) {

        Collections.sort(jsonList, new Comparator<JSONObject>() {

            public int compare(JSONObject lhs, JSONObject rhs) {
                // These defaults are kept if a Date is missing or cannot be parsed. A failure on
                // lhs also skips parsing rhs, so that pair compares two construction times instead
                // of schedule times.
                Date valA = new Date();
                Date valB = new Date();

                try {
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm",
                            Language.getLocale());
                    valA = df.parse(lhs.getString("Date"));
                    valB = df.parse(rhs.getString("Date"));
                } catch (JSONException e) {
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return valA.compareTo(valB);
            }

        });
    }

    /**
     * Stores the page number and restyles the step buttons. Earlier steps get the yellow
     * background with white text, the current step orange text, and later steps gray. btnNav1 only
     * changes text color. Numbers outside 1 to 7 only update pager.
     */
    public void setCurrentPage(int page) {
        pager = page;
        Log.e("pager", "" + pager);
        if (page == 1) { // Search

            btnNav1.setTextColor(getResources().getColor(R.color.font_orange));

            btnNav2.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav2.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav3.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav3.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav4.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav4.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav5.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav5.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav6.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav6.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav7.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav7.setTextColor(getResources().getColor(R.color.font_dark_gray));

            // Pages 1 to 6 re-enable Next but do not make it visible. onBackPressed restores
            // visibility after page 7 has hidden it.
            btnNavNext.setEnabled(true);

        } else if (page == 2) { // SelectFlight

            btnNav1.setTextColor(getResources().getColor(R.color.font_white));

            btnNav2.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav2.setTextColor(getResources().getColor(R.color.font_orange));

            btnNav3.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav3.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav4.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav4.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav5.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav5.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav6.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav6.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav7.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav7.setTextColor(getResources().getColor(R.color.font_dark_gray));

            btnNavNext.setEnabled(true);

        } else if (page == 3) { // Passenger Detail

            btnNav1.setTextColor(getResources().getColor(R.color.font_white));

            btnNav2.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav2.setTextColor(getResources().getColor(R.color.font_white));

            btnNav3.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav3.setTextColor(getResources().getColor(R.color.font_orange));
            btnNav4.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav4.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav5.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav5.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav6.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav6.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav7.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav7.setTextColor(getResources().getColor(R.color.font_dark_gray));

            btnNavNext.setEnabled(true);

        } else if (page == 4) { // Addon + Option

            btnNav1.setTextColor(getResources().getColor(R.color.font_white));

            btnNav2.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav2.setTextColor(getResources().getColor(R.color.font_white));

            btnNav3.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav3.setTextColor(getResources().getColor(R.color.font_white));

            btnNav4.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav4.setTextColor(getResources().getColor(R.color.font_orange));
            btnNav5.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav5.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav6.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav6.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav7.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav7.setTextColor(getResources().getColor(R.color.font_dark_gray));

            btnNavNext.setEnabled(true);

        } else if (page == 5) { // Seat Assignment

            btnNav1.setTextColor(getResources().getColor(R.color.font_white));

            btnNav2.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav2.setTextColor(getResources().getColor(R.color.font_white));

            btnNav3.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav3.setTextColor(getResources().getColor(R.color.font_white));

            btnNav4.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav4.setTextColor(getResources().getColor(R.color.font_white));

            btnNav5.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav5.setTextColor(getResources().getColor(R.color.font_orange));

            btnNav6.setBackgroundResource(R.drawable.but_booking_gray1);
            btnNav6.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNav7.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav7.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNavNext.setEnabled(true);

        } else if (page == 6) { // Payment

            btnNav1.setTextColor(getResources().getColor(R.color.font_white));

            btnNav2.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav2.setTextColor(getResources().getColor(R.color.font_white));

            btnNav3.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav3.setTextColor(getResources().getColor(R.color.font_white));
            btnNav4.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav4.setTextColor(getResources().getColor(R.color.font_white));
            btnNav5.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav5.setTextColor(getResources().getColor(R.color.font_white));

            btnNav6.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav6.setTextColor(getResources().getColor(R.color.font_orange));
            btnNav7.setBackgroundResource(R.drawable.but_booking_gray2);
            btnNav7.setTextColor(getResources().getColor(R.color.font_dark_gray));
            btnNavNext.setEnabled(true);

        } else if (page == 7) {

            btnNav1.setTextColor(getResources().getColor(R.color.font_white));

            btnNav2.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav2.setTextColor(getResources().getColor(R.color.font_white));

            btnNav3.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav3.setTextColor(getResources().getColor(R.color.font_white));
            btnNav4.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav4.setTextColor(getResources().getColor(R.color.font_white));
            btnNav5.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav5.setTextColor(getResources().getColor(R.color.font_white));

            btnNav6.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav6.setTextColor(getResources().getColor(R.color.font_white));
            btnNav7.setBackgroundResource(R.drawable.but_booking_yellow_act);
            btnNav7.setTextColor(getResources().getColor(R.color.font_orange));
            // The last page hides Next completely, because no further step follows.
            btnNavNext.setVisibility(View.GONE);

        }
    }

    /**
     * Seeds the search form with 1 adult, a one-way trip, a fixed origin code, a destination from
     * preferences, and today's date for both dates. All fare and journey keys start empty, so
     * flight selection fails its check until a fare is picked.
     */
    private void Default() {
        Adult = 1;
        Child = 0;
        Infant = 0;
        Limit = 9;
        RoundTrip = false;
        FromAirport = "DMK";
        // A preference that is empty or only whitespace falls back to the built-in destination
        // code. Otherwise the stored value is used as it is, without trimming.
        if (AppPreference.getSSRArriveDefault(this).trim().length() == 0) {
            ToAirport = "NRT";
        } else {
            ToAirport = AppPreference.getSSRArriveDefault(this);
        }
        PromotionCode = "";
        DepartJourneyKey = "";
        DepartFareKey = "";
        ReturnJourneyKey = "";
        ReturnFareKey = "";

        Calendar calendar = Calendar.getInstance();
        DepartDate = Utility.DateformatDate(calendar.getTime(), "MM/dd/yyyy");
        ReturnDate = Utility.DateformatDate(calendar.getTime(), "MM/dd/yyyy");
        TodayDate = Utility.DateformatDate(calendar.getTime(), "MM/dd/yyyy");
        InventoryDate = Utility.GetInventoryDate(this);
    }

    /**
     * Replaces the fragment in the container and records the change on the back stack, so each
     * step is one entry that onBackPressed can pop. commitAllowingStateLoss avoids an exception
     * when this runs after the activity has saved its state, but the change can then be lost if
     * the activity is restored.
     */
    public void addFragment(Fragment child, String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, child, tag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * A round trip needs both fare keys non-empty. A one-way trip needs only the departure key.
     */
    public boolean checkFlightSelection() {
        boolean result = false;
        if (RoundTrip) {
            if ((!DepartFareKey.equalsIgnoreCase(""))
                    && (!ReturnFareKey.equalsIgnoreCase(""))) {
                result = true;
            }
        } else {
            if (!DepartFareKey.equalsIgnoreCase("")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Converts the Components depart and return dates from "dd MMM yy" to MM/dd/yyyy and passes
     * when the return is not before departure, so a same-day return passes. A parse failure fails
     * the check.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean checkDateFlight() {
        boolean check = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String startDate = Utility.StringformatDate(
                Components.getDateDepart(), "dd MMM yy", "MM/dd/yyyy");
        String dateData = Utility.StringformatDate(
                Components.getDateReturn(), "dd MMM yy", "MM/dd/yyyy");
        Date startDateCheck;
        Date resultDate;
        try {
            startDateCheck = dateFormat.parse(startDate);
            resultDate = dateFormat.parse(dateData);

            if (!resultDate.before(startDateCheck)) {
                check = true;
            } else {
                check = false;
            }
        } catch (ParseException e) {
            check = false;
            e.printStackTrace();
            Log.e("ERROR DATA FLIGHT", "ERROR " + e.toString());
        }

        // Runs after the parse attempt, so a one-way trip with an empty return date passes even
        // though parsing it failed above.
        if (Components.getDateReturn().equalsIgnoreCase("")) {
            check = true;
        }

        return check;
    }

    // On a same-day round trip, requires at least two hours between the two flight times
    public boolean checkTimeFlight() {
        boolean check = false;
        if (Components.getDateDepart().equalsIgnoreCase(
                Components.getDateReturn())) {
            try {
                // The times are "H:mm"-style strings split at the first colon. A time with no
                // colon makes substring throw, so the check fails through the catch.
                int timeDepart = Components.getArriveTime().indexOf(":");
                int timeReturn = Components.getDepartTime().indexOf(":");
                int hourArrive = Integer.parseInt(Components.getArriveTime()
                        .substring(0, timeDepart));
                int minArrive = Integer.parseInt(Components.getArriveTime()
                        .substring(timeDepart + 1));

                int hourDepart = Integer.parseInt(Components.getDepartTime()
                        .substring(0, timeReturn));
                int minDepart = Integer.parseInt(Components.getDepartTime()
                        .substring(timeReturn + 1));

                // The gap in minutes from the Components arrive time to its depart time. For
                // example, 10:00 to 12:30 gives 150.
                int NUMTIME = (hourDepart - hourArrive) * 60 + minDepart - minArrive;

                int TIMEHOUR = NUMTIME / 60;
                int TIMEMIN = NUMTIME % 60;

                // The hour and minute parts are joined into a decimal: 150 minutes becomes "2.30"
                // and passes, while 119 becomes "1.59" and fails. A negative part-hour gap such as
                // -30 gives "0.-30", which does not parse, so the catch leaves the check false.
                float TIME = Float.parseFloat(TIMEHOUR + "." + TIMEMIN);

                Log.i("RESULT TIME", "RESULT TIME " + TIME);

                if (TIME >= 2) {
                    check = true;
                } else {
                    check = false;
                }
            } catch (Exception e) {
                e.printStackTrace();

                Log.e("ERROR TIME ", "ERROR TIME " + e.toString());
            }
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Builds Passengers from the rows in the passenger fragment's llPassengerDetail: DOB converted
     * from dd/MM/yyyy to MM/dd/yyyy, a 1-based PaxNo, and Type from the row's tag. It returns
     * false with no rows, with an empty field, with no title selected, or on a repeated name.
     * Passengers is always passed to setInfantInfo, and after a duplicate it holds the rows read
     * before it.
     */
    public boolean checkPassenger() {
        boolean result = false;

        PassengerDetailFragment fm = (PassengerDetailFragment) getFragmentManager()
                .findFragmentByTag(MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL);
        List<String> listName = new ArrayList<String>();
        Passengers = new JSONArray();
        try {
            boolean Check = true;
            Log.i("", "CountPassenger = " + fm.llPassengerDetail.getChildCount());
            for (int index = 0; index < fm.llPassengerDetail.getChildCount(); index++) {
                JSONObject Passenger = new JSONObject();
                int num = index + 1;
                View v = fm.llPassengerDetail.getChildAt(index);

                RadioGroup rdgTitle = (RadioGroup) v
                        .findViewById(R.id.rdgTitle);
                EditText edtFirstName = (EditText) v
                        .findViewById(R.id.edtFirstName);
                EditText edtLastName = (EditText) v
                        .findViewById(R.id.edtLastName);
                EditText edtDateOfBirth = (EditText) v
                        .findViewById(R.id.edtDateOfBirth);

                String type = v.getTag().toString();
                String title = "";
                // With no title radio checked, the id is -1, the lookup finds no view, and the
                // resulting exception fails the check with CheckDuplicate false.
                title = v.findViewById(rdgTitle.getCheckedRadioButtonId())
                        .getTag().toString();
                String firstName = edtFirstName.getText().toString();
                // The newline keeps first and last names apart, so "Ann"+"Lee" and "An"+"nLee" are
                // different keys. Matching is exact and case-sensitive.
                String fullName = firstName + "\n" + edtLastName.getText().toString();
                int Num = listName.indexOf(fullName);
                Log.i("", " num  " + Num);

                // A first occurrence of a name must have first name, last name and birth date all
                // non-empty. Otherwise the exception below ends the loop.
                if (Num <= -1) {
                    if ((!edtFirstName.getText().toString()
                            .equalsIgnoreCase(""))
                            && (!edtLastName.getText().toString()
                            .equalsIgnoreCase(""))
                            && (!edtDateOfBirth.getText().toString()
                            .equalsIgnoreCase(""))) {

                        Passenger
                                .put("DOB",
                                        Utility.StringformatDate(edtDateOfBirth
                                                        .getText().toString(),
                                                "dd/MM/yyyy", "MM/dd/yyyy"));
                        Passenger.put("FirstName", edtFirstName.getText()
                                .toString());
                        Passenger.put("LastName", edtLastName.getText()
                                .toString());
                        Passenger.put("MemberCode", "");
                        Passenger.put("MiddleName", "");
                        Passenger.put("PaxNo", num);
                        Passenger.put("Title", title);
                        Passenger.put("Type", type);
                        // dataID records the row view's id as a string.
                        Passenger.put("dataID",
                                Integer.toString(v.getId()));
                        Passengers.put(Passenger);

                        result = true;

                        listName.add(fullName);
                    } else {
                        throw new Exception(
                                "Information not complete.");
                    }
                } else {
                    // A repeated name stops the loop. The flag below then sets CheckDuplicate.
                    Check = false;
                    break;
                }
            }
            NokScootApplication.setInfantInfo(Passengers);
            Log.e("PASSENGERINFO", Passengers.toString());

            if (!Check) {
                CheckDuplicate = true;
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including the incomplete-data one thrown above, returns false and
            // resets CheckDuplicate.
            result = false;
            CheckDuplicate = false;
        }

        return result;
    }

    /**
     * Shows a non-cancelable message dialog with the title hidden. With closeall true, OK also
     * clears the server session for key and empties the fragment back stack before dismissing.
     */
    public void showAlertMessage(String content, final boolean closeall,
                                 final String key) {
        final Dialog d = new Dialog(this);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        d.setContentView(R.layout.dialog_message);
        d.setCancelable(false);

        TextView txtAlertTitle = (TextView) d.findViewById(R.id.txtAlertTitle);
        TextView txtAlertContent = (TextView) d
                .findViewById(R.id.txtAlertContent);

        txtAlertTitle.setVisibility(View.GONE);

        // Matched on the lowercased text, so any casing of the session failure message is replaced
        // by the localized timeout notice.
        if (content.toLowerCase().contains("session token authentication failure")) {
            txtAlertContent.setText(getString(R.string.display_notice_session_time_out));
        } else {
            txtAlertContent.setText(content);
        }

        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeall) {
                    ClearSession(key);
                    clearAllFragment();
                }
                d.dismiss();
            }
        });

        d.show();

    }

    /**
     * Same dialog as showAlertMessage, but always shows the localized session timeout text.
     */
    public void showAlertMessageTimeout(final boolean closeall,
                                        final String key) {
        final Dialog d = new Dialog(this);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        d.setContentView(R.layout.dialog_message);
        d.setCancelable(false);

        TextView txtAlertTitle = (TextView) d.findViewById(R.id.txtAlertTitle);
        TextView txtAlertContent = (TextView) d
                .findViewById(R.id.txtAlertContent);

        txtAlertTitle.setVisibility(View.GONE);
        txtAlertContent.setText(getString(R.string.display_notice_session_time_out));

        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (closeall) {
                    ClearSession(key);
                    clearAllFragment();
                }
                d.dismiss();
            }
        });

        d.show();

    }

    /**
     * Calls ClearSession on a background thread and ignores its outcome. An empty key does
     * nothing.
     */
    public void ClearSession(final String key) {
        if (!key.equalsIgnoreCase("")) {
            Thread thread = new Thread() {
                public void run() {
                    RestFulConnector restfulConnector = new RestFulConnector();
                    restfulConnector.ClearSession(key);
                }
            };
            thread.start();
        }
    }

    /**
     * Unregisters the receiver registered in onCreate and empties the shared seat and sell state
     * held in static holders, so the next booking starts with none of it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        Components.getSeatDepartReturnInfo().clear();
        MyLoadingSeatMap.getTravelInfos().clear();
        MyLoadingSeatMap.getSeatMapInfoList().clear();
        Components.cleanSELL();
        Log.i("", "OnDestroy");
    }

    /**
     * Dismisses the loading dialog one second later through a handler on the calling thread, so it
     * must be called from a thread with a looper.
     */
    public void dimissDialog() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            public void run() {
                pd.dismiss();
            }

        }, 1000);
    }

    /**
     * popBackStackImmediate with a null name and the inclusive flag pops every entry in the first
     * call. The count is re-read, reaches 0, and the loop ends. Because the search step also went
     * onto the back stack, the container ends up with no fragment.
     */
    public void clearAllFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                getFragmentManager().popBackStackImmediate(null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }


    /**
     * Resets the chosen flight: the keys return to empty so checkFlightSelection fails, and the
     * shared Components dates and times become empty, so checkDateFlight passes as one-way.
     */
    public void cleanFlight() {
        DepartJourneyKey = "";
        DepartFareKey = "";
        ReturnJourneyKey = "";
        ReturnFareKey = "";
        DepartFlightInfo = null;
        ReturnFlightInfo = null;
        Components.setDateDepart("");
        Components.setDateReturn("");
        Components.setArriveTime("");
        Components.setDepartTime("");
    }

    /**
     * Ignored while availability is loading. With more than one back-stack entry, it pops one
     * fragment and maps ActiveFragment and the page one step back; popBackStack runs
     * asynchronously, while these fields change at once. With only the search entry, it clears the
     * first sell key found, checking seat map, then SSR, then sell, and then closes the wizard.
     */
    @Override
    public void onBackPressed() {
        if (!inProcess) {
            enableMenu();

            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
                if (ActiveFragment
                        .equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT)) {
                    ActiveFragment = MyBookingConstance.FRAGMENT_TAG_SEARCH;
                    setCurrentPage(1);
                    btnNavNext.setVisibility(View.VISIBLE);
                } else if (ActiveFragment
                        .equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL)) {
                    ActiveFragment = MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT;
                    setCurrentPage(2);
                    btnNavNext.setVisibility(View.VISIBLE);
                } else if (ActiveFragment.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_ADDONOPTION)) {
                    fromBackPressed = true;
                    ActiveFragment = MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL;
                    setCurrentPage(3);
                    btnNavNext.setVisibility(View.VISIBLE);
                } else if (ActiveFragment.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT)) {
                    ActiveFragment = MyBookingConstance.FRAGMENT_TAG_ADDONOPTION;
                    setCurrentPage(4);
                    btnNavNext.setVisibility(View.VISIBLE);
                } else if (ActiveFragment.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_PAYMENT)) {
                    fromBackPressed = true;
                    // When Components.CheckFilght returns anything other than -1, back from
                    // payment goes to seat assignment. Otherwise it goes to add-ons from page 6,
                    // or back to payment as page 6 from page 7.
                    if (Components.CheckFilght() != -1) {
                        ActiveFragment = MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT;
                        setCurrentPage(5);
                        btnNavNext.setVisibility(View.VISIBLE);
                    } else {
                        if (pager == 6) {
                            ActiveFragment = MyBookingConstance.FRAGMENT_TAG_ADDONOPTION;
                            setCurrentPage(4);
                        } else if (pager == 7) {
                            ActiveFragment = MyBookingConstance.FRAGMENT_TAG_PAYMENT;
                            setCurrentPage(6);
                        }
                        btnNavNext.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Only one key is cleared per exit. The first non-empty key in this order wins,
                // and the others are left as they are.
                if (!MyLoadingSeatMap.getSellKeySeatMap()
                        .equalsIgnoreCase("")) {
                    ClearSession(MyLoadingSeatMap.getSellKeySeatMap());
                    MyLoadingSeatMap.setSellKeySeatMap("");
                } else if (!MyLoadingSellSSR.getSellKeySSR().equalsIgnoreCase(
                        "")) {
                    ClearSession(MyLoadingSellSSR.getSellKeySSR());
                    MyLoadingSellSSR.setSellKeySSR("");
                } else if (!MyLoadingSell.getSellKey()
                        .equalsIgnoreCase("")) {
                    ClearSession(MyLoadingSell.getSellKey());
                    MyLoadingSell.setSellKey("");
                }

                finishMyBooking();

            }
        }
    }

    /**
     * The exit animation is set right after finish so the slide-out plays as the activity closes.
     */
    public void finishMyBooking() {
        finish();
        overridePendingTransition(0, R.anim.anim_slide_out);
    }

    /**
     * A dialog whose window is widened to full width and given the dialog_bg background in
     * onCreate. onCreate runs on first show, so this background replaces any the caller set before
     * showing.
     */
    public class CustomDialog extends Dialog {

        public CustomDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            getWindow().setAttributes(params);

            getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        }
    }

    /**
     * Shows the three remember-data options, pre-checked from PersonalInfo. Each change is written
     * straight back to PersonalInfo. Confirm starts the passenger update with the current sell key
     * and tells the payment fragment to save personal information.
     */
    public void DialogSaveInfo() {
        final Dialog dialog = new CustomDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_remember_data);
        dialog.setCancelable(true);

        ((RadioButton) dialog.findViewById(R.id.tgtSaveContact)).setChecked(PersonalInfo.isSaveInfoPassenger());
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName)).setChecked(PersonalInfo.isSaveRememberCard());
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber)).setChecked(PersonalInfo.isSaveRememberCardNumber());

        ((RadioButton) dialog.findViewById(R.id.tgtSaveContact)).setChecked(PersonalInfo.isSaveInfoPassenger());
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName)).setChecked(PersonalInfo.isSaveRememberCard());
        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber)).setChecked(PersonalInfo.isSaveRememberCardNumber());

        ((RadioButton) dialog.findViewById(R.id.tgtSaveContact)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // These listeners are attached only after the initial setChecked calls, so loading the
            // stored flags does not write them back.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PersonalInfo.setSaveInfoPassenger(isChecked);
            }
        });

        // Touching a checked radio button unchecks it, so it behaves like a toggle
        dialog.findViewById(R.id.tgtSaveContact).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the radio button's own click handling
                // cannot check it again. setChecked(false) fires the change listener, which stores
                // false. An unchecked button returns false and checks normally.
                if (((RadioButton) v).isChecked()) {
                    ((RadioButton) v).setChecked(false);
                    return true;
                }
                return false;
            }
        });

        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PersonalInfo.setSaveRememberCard(isChecked);
            }
        });

        // Same toggle behaviour for the card holder name option.
        dialog.findViewById(R.id.tgtSaveCardHolderName).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (((RadioButton) v).isChecked()) {
                    ((RadioButton) v).setChecked(false);
                    return true;
                }
                return false;
            }
        });

        ((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PersonalInfo.setSaveRememberCardNumber(isChecked);
            }
        });

        // Same toggle behaviour for the card number option.
        dialog.findViewById(R.id.tgtSaveCardNumber).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (((RadioButton) v).isChecked()) {
                    ((RadioButton) v).setChecked(false);
                    return true;
                }
                return false;
            }
        });

        dialog.findViewById(R.id.btnDialogConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.show();

                // The update loader is given the sell key as it stands now. The payment fragment
                // then saves the personal information while the loader runs.
                new MyLoadingUpdatePassenger(MyBookingActivity.this, MyLoadingSell.getSellKey()).execute();

                PaymentFragment frag = (PaymentFragment) getFragmentManager().findFragmentByTag(MyBookingConstance.FRAGMENT_TAG_PAYMENT);
                frag.savePersonalInformation();

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a picker dialog with day rows 01 to 31, month rows 01 to 12, and ten year rows
     * starting at the current year. Tapping a row highlights it, turns its siblings white, and
     * stores its tag in tempDate, tempMonth or tempYear.
     */
    public void dialogMonthYearLists() {
        dialogMonth = new Dialog(this);
        dialogMonth.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogMonth.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogMonth.setContentView(R.layout.dialog_datepicker);

        listDate = (LinearLayout) dialogMonth.findViewById(R.id.listExpireDate);
        listMonth = (LinearLayout) dialogMonth.findViewById(R.id.listExpireMonth);
        listYear = (LinearLayout) dialogMonth.findViewById(R.id.listExpireYear);
        Button btnOK = (Button) dialogMonth.findViewById(R.id.btnExpireOK);

        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only closes the dialog. The tapped values stay in the temp fields.
                dialogMonth.cancel();
            }
        });

        dialogMonth.setCancelable(false);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String currentYear = formatter.format(new Date());
        // Index 0 gets the current year here. year() fills indices 1 to 9 with the following
        // years, so year Y gives Y to Y+9.
        strYear[0] = currentYear;
        strDate = date();
        strMonth = month();
        strYear = year(currentYear);
        for (String aStrDate : strDate) {
            View view = LayoutInflater.from(this).inflate(R.layout.row_payment_ticket_expire, listDate, false);
            TextView txtDate = (TextView) view.findViewById(R.id.txtExpire);
            txtDate.setTag("" + aStrDate);
            txtDate.setText(aStrDate);
            txtDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < listDate.getChildCount(); i++) {
                        // Day and month rows are tagged with their text, so tag "09" parses to 9
                        // and addresses child index 8.
                        if (i != Integer.parseInt(v.getTag().toString()) - 1) {
                            listDate.getChildAt(i).setBackgroundColor(Color.WHITE);
                        }
                    }
                    listDate.getChildAt(Integer.parseInt(v.getTag().toString()) - 1).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_orange));
                    tempDate = listDate.getChildAt(Integer.parseInt(v.getTag().toString()) - 1).findViewById(R.id.txtExpire).getTag().toString();
                }
            });
            listDate.addView(view);
        }
        for (String aStrMonth : strMonth) {
            View view = LayoutInflater.from(this).inflate(R.layout.row_payment_ticket_expire, listMonth, false);
            TextView txtMonth = (TextView) view.findViewById(R.id.txtExpire);
            txtMonth.setTag("" + aStrMonth);
            txtMonth.setText(aStrMonth);
            txtMonth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < listMonth.getChildCount(); i++) {
                        if (i != Integer.parseInt(v.getTag().toString()) - 1) {
                            listMonth.getChildAt(i).setBackgroundColor(Color.WHITE);
                        }
                    }
                    listMonth.getChildAt(Integer.parseInt(v.getTag().toString()) - 1).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_orange));
                    tempMonth = listMonth.getChildAt(Integer.parseInt(v.getTag().toString()) - 1).findViewById(R.id.txtExpire).getTag().toString();
                }
            });
            listMonth.addView(view);
        }
        int index = 0;
        for (String aStrYear : strYear) {
            View view = LayoutInflater.from(this).inflate(R.layout.row_payment_ticket_expire, listYear, false);
            TextView txtYear = (TextView) view.findViewById(R.id.txtExpire);
            // Year rows are tagged with their position instead of their text, so tempYear holds
            // the position, for example "2" for the third year.
            txtYear.setTag("" + index++);
            txtYear.setText("" + aStrYear);
            txtYear.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < listYear.getChildCount(); i++) {
                        if (i != Integer.parseInt(v.getTag().toString())) {
                            listYear.getChildAt(i).setBackgroundColor(Color.WHITE);
                        }
                    }
                    listYear.getChildAt(Integer.parseInt(v.getTag().toString())).setBackgroundColor(getBaseContext().getResources().getColor(R.color.bg_orange));
                    tempYear = listYear.getChildAt(Integer.parseInt(v.getTag().toString())).findViewById(R.id.txtExpire).getTag().toString();
                }
            });
            listYear.addView(view);
        }
        // Only the background is preset, on the fourth month and the third year. The temp fields
        // stay as they were until a row is tapped.
        int color = getResources().getColor(R.color.bg_orange);
        listMonth.getChildAt(3).setBackgroundColor(color);
        listYear.getChildAt(2).setBackgroundColor(color);
        dialogMonth.show();
    }

    /**
     * Parses the year passed in and writes each following year into indices 1 to 9, leaving index
     * 0 to the caller.
     */
    private String[] year(String currentYear) {
        int year = Integer.parseInt(currentYear);
        for (int i = 1; i < strYear.length; i++) {
            strYear[i] = String.valueOf(++year);
        }
        return strYear;
    }

    /**
     * Zero-pads months: index 0 becomes "01" and index 11 becomes "12".
     */
    private String[] month() {
        for (int i = 0; i < strMonth.length; i++) {
            String m = String.valueOf(i + 1);
            if (m.length() == 1) {
                strMonth[i] = String.valueOf("0" + m);
            } else {
                strMonth[i] = String.valueOf(m);
            }
        }
        return strMonth;
    }

    /**
     * Always fills 31 zero-padded days ("01" to "31"), whatever the month.
     */
    private String[] date() {
        for (int i = 0; i < strDate.length; i++) {
            String m = String.valueOf(i + 1);
            if (m.length() == 1) {
                strDate[i] = String.valueOf("0" + m);
            } else {
                strDate[i] = String.valueOf(m);
            }
        }
        return strDate;
    }

    /**
     * Hides the footer and step bar and shows the dummy footer and the confirm bar. enableMenu
     * reverses each of these four changes.
     */
    public void disableMenu() {
        llFooter.setVisibility(View.GONE);
        llNavigateBar.setVisibility(View.INVISIBLE);
        llFooterDummy.setVisibility(View.VISIBLE);
        rlConfirmBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called at the start of every Next click and of onBackPressed, so leaving a step always
     * restores the normal footer and step bar.
     */
    public void enableMenu() {
        llFooter.setVisibility(View.VISIBLE);
        llNavigateBar.setVisibility(View.VISIBLE);
        llFooterDummy.setVisibility(View.GONE);
        rlConfirmBar.setVisibility(View.GONE);
    }
}
