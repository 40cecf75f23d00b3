/*
 * Shows one stored booking (booking number, route, each upcoming flight and each passenger with
 * baggage, seat, meal and infant add-ons), reading every value from local tables through a
 * DatabaseAdapter that is opened in onCreateView. Each onResume rebuilds all rows: flight rows
 * come first because they fill strFlight, strNameCity and the host's round-trip flag, which the
 * passenger rows then read to pick each leg's data. Much state lives on the hosting
 * MyBookingManagement, such as dates, flight numbers, passenger counters and the Passengers JSON
 * arrays, and is written here for other screens to use. Counters of pending flight and name
 * changes, gathered while rows are built, decide which header buttons onResume shows. On the first
 * showing, an AsyncTask fetches the booking's fares from the web service, stores them as the old
 * fees on the host and then asks the host for available flights.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.setting.Language;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.utility.AppConstant;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/**
 * Must be hosted by MyBookingManagement, because onCreate casts getActivity() to that class and
 * almost every method reads or writes its fields; any other host throws ClassCastException in
 * onCreate.
 */
public class FragmentBookingInfo extends Fragment {

    private static final int REQUESTCODE = 1;
    /**
     * Days added to the current time to get the cutoff in addViewFlight; at 0 the cutoff is the
     * present moment, so only flights departing after it get a row.
     */
    private static final int numberDays = 0;
    private View view;
    private String bookingNumber = "";
    /**
     * Route labels by leg, 0 for depart and 1 for return, each written as the departure airport
     * name, " - ", then the arrival airport name; filled by viewFlightInfo only for indexes below
     * 2 and read by setListMeal.
     */
    private String[] strNameCity = new String[2];
    /**
     * Flight numbers by route index, used by setBaggage and setMeal to pick the SSR rows of a leg;
     * an entry stays null until the flight row at that index is built, so passenger rows have to
     * be built after flight rows.
     */
    private String[] strFlight = new String[2];
    private LinearLayout llView, llListMealDepart, llListMealReturn, llTextSumReturn, llTextThruReturn;
    private ImageView imgRoundTrip;
    /**
     * True only when the PAGE argument equals "ManageBooking", ignoring case; any other value or a
     * missing one leaves it false.
     */
    private boolean PAGE = false;
    /**
     * These two keys must match the literal keys that newInstance writes into the arguments
     * Bundle.
     */
    private String constBookingNumberKey = "BOOKINGNUMBER";
    private String consPageKey = "PAGE";
    private MyBookingManagement activity;
    private TextView txtDepartFlight;
    private TextView txtReturnFlight;
    /**
     * Created in onCreate as a non-cancelable dialog; the dismiss in onResume acts on the host's
     * own dialog, activity.pd, not on this one.
     */
    private ProgressDialog pd;
    private String processType;
    /**
     * The change counters are reset each time their rows are rebuilt and read by onResume to
     * choose the header buttons. The two add-on counters are never reset in this class, so every
     * add-on found for any passenger on any rebuild adds to them.
     */
    private int countAddOnDepart = 0, countAddOnReturn = 0, countChangeName = 0, countChangeFlightDepart = 0, countChangeFlightReturn = 0;
    private TextView txtSumDepartKg, txtSumReturnKg, txtThruDepartKg, txtThruReturnKg, txtSumNull, txtThruNull;
    /**
     * Opened in onCreateView and closed in onDestroyView; every query helper goes through it, so
     * queries only work while the view exists.
     */
    private DatabaseAdapter dbAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);
        // getArguments() returns null when no Bundle was set, and this line sits outside the try,
        // so the fragment has to be created through newInstance.
        bookingNumber = getArguments().getString(constBookingNumberKey);
        processType = getArguments().getString("TYPE");

        activity = ((MyBookingManagement) getActivity());

        try {
            // Reading the PAGE argument sits in a try; a null page string only leaves PAGE false
            // through the null test, without reaching the catch.
            String Page = getArguments().getString(consPageKey);
            if (Page != null && Page.equalsIgnoreCase("ManageBooking")) {
                PAGE = true;
            }

        } catch (NullPointerException n) {
            n.printStackTrace();
            PAGE = false;
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, as a fragment view must be; the framework
        // adds it.
        view = inflater.inflate(R.layout.fragment_existing_booking_list, container, false);
        dbAdapter = new DatabaseAdapter(getActivity());
        dbAdapter.open();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before any row is rebuilt.
        ComponentsForChange.cleanSELL();

        // Tells the host which fragment is on screen, so it can route its own actions for this
        // screen.
        activity.fragmentOnScreenTag = MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO;
        // addViews runs before createPassengerList, so the name comparison in addViewPassenger
        // sees activity.Passengers and PassengersExisting as left by the previous resume or by
        // other screens; createPassengerList then resets both to one fresh array read from the
        // database.
        addViews();
        createPassengerList();
        // DepartDate, ReturnDate and isRoundTrip were just set by viewFlightInfo during addViews,
        // so this copy into the search parameters has to follow it.
        if (activity.showInfoFirstTime) {
            activity.departDateParam = activity.DepartDate;
            if (activity.isRoundTrip) {
                activity.returnDateParam = activity.ReturnDate;
            }
            // Uses the host's booking number, not this fragment's argument; the task ends by
            // calling activity.getFlightAvailable().
            new getBookingInfo().execute(activity.getbookingNumber());
        } else {
            // Only on this branch is the host's progress dialog closed here.
            activity.pd.dismiss();
        }

        // The counters were set while addViews rebuilt the rows; any pending flight or name change
        // turns the header into a cancel / confirm pair, otherwise the plain manage-booking header
        // without a right button is shown.
        if (countChangeFlightDepart > 0 || countChangeFlightReturn > 0 || countChangeName > 0) {
            activity.setHead(getString(R.string.manage_booking_detail_title), getString(R.string.manage_booking_list_delete_confirm_cancel), getString(R.string.seat_confirm), "WHITE", "");
        } else {
            activity.setHead(getString(R.string.manage_booking_detail_title), getString(R.string.home_manage_booking), null, "WHITE", "");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the open in onCreateView, so each created view has its own open adapter.
        dbAdapter.close();
    }

    private DatabaseAdapter getDBAdapter() {
        return dbAdapter;
    }

    /**
     * Builds the fragment with the three string arguments that onCreate reads back; pageString set
     * to "ManageBooking" turns PAGE on.
     */
    public static FragmentBookingInfo newInstance(String bookingNumber, String pageString, String typeString) {
        FragmentBookingInfo fragment = new FragmentBookingInfo();
        Bundle args = new Bundle();
        args.putString("BOOKINGNUMBER", bookingNumber);
        args.putString("PAGE", pageString);
        args.putString("TYPE", typeString);
        fragment.setArguments(args);
        return fragment;
    }

    private void addViews() {

        // Kept as a field because setImagesFlight, called after this, sets its icon.
        imgRoundTrip = (ImageView) view.findViewById(R.id.imgLogoRoundTrip);
        TextView txtDepartured = (TextView) view.findViewById(R.id.txtDepartured);
        TextView txtTerminal = (TextView) view.findViewById(R.id.txtTerminal);
        TextView txtBookingNumber = (TextView) view.findViewById(R.id.txtBookingNumber);
        TextView txtNumberPerson = (TextView) view.findViewById(R.id.txtNumberPerson);
        TextView txtSummaryNumPerson = (TextView) view.findViewById(R.id.txtSummaryNumPerson);
        TextView txtChangeName = (TextView) view.findViewById(R.id.txtChangeName);
        // The passenger-name button opens the host's passenger screen for editing.
        txtChangeName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.callPassengersFragment();
            }
        });

        // This layout is the area that captureScreen draws into a PNG.
        llView = (LinearLayout) view.findViewById(R.id.llViewPayment);
        // The header texts are filled before the flight and passenger rows are rebuilt below.
        setTextBookingNumber(txtBookingNumber);
        setTextDepartAndReturn(txtDepartured, txtTerminal);
        setTextPassengerNumber(txtNumberPerson, txtSummaryNumPerson);
        setImagesFlight();

        // Every resume builds the rows again, so the rows of an earlier resume go first; the
        // passenger list keeps its heading, its first child.
        LinearLayout rlFlight = (LinearLayout) view.findViewById(R.id.rlFlight);
        rlFlight.removeAllViews();
        addViewFlight(rlFlight);
        LinearLayout llPassengerDetail = (LinearLayout) view.findViewById(R.id.listPassengerDetail);
        llPassengerDetail.removeViews(1, llPassengerDetail.getChildCount() - 1);
        addViewPassenger(llPassengerDetail);
    }

    /**
     * Picks the trip icon from the last route row: if its Type is "Depart" the booking is shown as
     * one-way, if "Return" as round-trip. For example, rows of types Depart then Return give the
     * round-trip icon. Any other type, or no rows, leaves the icon unchanged. Each getRoutes()
     * call runs a new query.
     */
    private void setImagesFlight() {

        if (getRoutes() != null && getRoutes().size() > 0) {

            if (getRoutes().get(getRoutes().size() - 1).get("Type").equalsIgnoreCase("Depart")) {
                imgRoundTrip.setImageResource(R.drawable.icon_payment_oneway);
            }

            if (getRoutes().get(getRoutes().size() - 1).get("Type").equalsIgnoreCase("Return")) {
                imgRoundTrip.setImageResource(R.drawable.icon_payment_roundtrip);
            }
        }
    }

    /**
     * Uses only the first Booking row; it also hands the booking's currency and sell key to the
     * host, so with no row those host fields keep their old values.
     */
    private void setTextBookingNumber(TextView txt) {
        ArrayList<HashMap<String, String>> bookingData = getBooking();
        if (bookingData != null && bookingData.size() > 0) {
            txt.setText(bookingData.get(0).get("BookingNumber"));
            activity.setCurrency(bookingData.get(0).get("CurrencyCode"));
            activity.currentSellKey = bookingData.get(0).get("SellKey");

        }
    }

    /**
     * Takes the airports of the first travel-info row only, so for a round trip it shows the
     * outbound leg's origin and destination. It also stores the two airport codes on the host as
     * FromAirport and ToAirport; txt[0] receives the departure name and txt[1] the arrival name.
     */
    private void setTextDepartAndReturn(TextView... txt) {

        if (getTravelInfos().size() > 0) {

            String departureAirport = getTravelInfos().get(0).get("DepartureAirportCode");
            String arrivalAirport = getTravelInfos().get(0).get("ArrivalAirportCode");

            activity.FromAirport = departureAirport;
            activity.ToAirport = arrivalAirport;
            Log.e("addonoptioon", "at assign value airport" + activity.FromAirport + "  " + activity.ToAirport);

            String sDepart = Utility.getAirPortName(getActivity(), departureAirport);
            String sArrive = Utility.getAirPortName(getActivity(), arrivalAirport);

            txt[0].setText(sDepart);
            txt[1].setText(sArrive);

        }

    }

    /**
     * Counts every BookingPassengers row of the booking, infants included, and writes the same
     * count into both text views.
     */
    private void setTextPassengerNumber(TextView... txt) {

        if (getPassenger() != null && getPassenger().size() > 0) {
            txt[0].setText("" + getPassenger().size());
            txt[1].setText("" + getPassenger().size());
        }
    }

    /**
     * Adds one row for each route whose DepartureDate, parsed as MM/dd/yyyy HH:mm, is later than
     * now. Route index i is also the travel-info index in viewFlightInfo, so both tables must list
     * legs in the same order.
     */
    private void addViewFlight(LinearLayout view) {
        countChangeFlightDepart = 0;
        countChangeFlightReturn = 0;
        ArrayList<HashMap<String, String>> routeData = getRoutes();

        // Only the first route decides the depart tab: shown when it is still upcoming, hidden
        // when it has left. A date that fails to parse is logged, its row is skipped and the tab
        // flag is left as it was.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.add(Calendar.DATE, numberDays);
        Date d = calendar.getTime();
        Date today, compareDate = d;
        compareDate = d;
        View viewFlight;
        // Only flights departing after now are listed
        for (int i = 0; i < routeData.size(); i++) {
            try {
                today = df.parse(routeData.get(i).get("DepartureDate"));
                Log.e("flightdate", today.toString() + "<>" + compareDate.toString());
                if (today.after(compareDate)) {
                    viewFlight = layoutInflaterFlight(view);
                    viewFlightInfo(viewFlight, i);
                    view.addView(viewFlight);
                    if (i == 0)
                        activity.setShowDepartTab(true);
                } else if (i == 0)
                    activity.setShowDepartTab(false);

            } catch (Exception e) {
                Log.e("flightdate", "error " + e.toString());
            }


        }
    }

    /**
     * Fills one flight row from route and travel-info row index; a Depart or Return type records
     * the leg's old flight number and date on the host. When the host is in a changing process and
     * the stored departure date differs from the newly chosen one, the old flight is struck
     * through and the new flight's number and times are shown below it, still with the stored
     * airports.
     */
    private void viewFlightInfo(View view, final int index) {

        TextView txtFlightType = (TextView) view.findViewById(R.id.txtFlightType);
        final TextView txtChangeFlight = (TextView) view.findViewById(R.id.txtChangeFlight);
        // Clearing both selected dates before opening the calendar makes the calendar start
        // without an earlier choice; the row index tells the host which leg is being changed.
        txtChangeFlight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                activity.stSelectedDateDepart = null;
                activity.stSelectedDateReturn = null;
                activity.callCalendarFragment(index);
            }
        });
        TextView txtFlightLabel = (TextView) view.findViewById(R.id.txtFlightLabel);
        TextView txtFlight = (TextView) view.findViewById(R.id.txtFlight);
        TextView txtFlightDate = (TextView) view.findViewById(R.id.txtFlightDate);
        TextView txtTimeDestina = (TextView) view.findViewById(R.id.timeDestinations);
        TextView txtTimeAirport = (TextView) view.findViewById(R.id.timeAirport);
        TextView txtCityDestina = (TextView) view.findViewById(R.id.tvCityDes);
        TextView txtProvinDestina = (TextView) view.findViewById(R.id.tvProvinDes);
        TextView txtCityAirport = (TextView) view.findViewById(R.id.tvCityAirport);
        TextView txtProvinAirport = (TextView) view.findViewById(R.id.tvProvinAirport);
        TextView txtBreakpoints = (TextView) view.findViewById(R.id.breakpoints);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.llPassengerDetail);


        if (getTravelInfos() != null) {

            String flight = getTravelInfos().get(index).get("FlightNumber");
            String flightType = getRoutes().get(index).get("Type");
            String departureDate = getTravelInfos().get(index).get("DepartureDate");
            String arrivalDate = getTravelInfos().get(index).get("ArrivalDate");
            String departureAirport = getTravelInfos().get(index).get("DepartureAirportCode");
            String arrivalAirport = getTravelInfos().get(index).get("ArrivalAirportCode");


            // Types are compared ignoring case; a type other than Depart or Return gets no label,
            // tag or old flight number but still gets the common texts below.
            if (flightType.equalsIgnoreCase("Depart")) {
                activity.oldDepartFlightNumber = flight;
                txtChangeFlight.setTag("depart");
                txtDepartFlight = txtChangeFlight;

                txtFlightType.setText(getResources().getString(R.string.mybooking_search_label_depart));
                activity.DepartDate = departureDate;
                Log.e("showdate", "activity.DepartDate " + activity.DepartDate);
                // Both sides are compared as strings ignoring case, so a change is seen only when
                // the new date string differs from the stored MM/dd/yyyy HH:mm value; the new
                // flight number comes from the first TravelInfos entry of the host's
                // DepartFlightInfo.
                if (!departureDate.equalsIgnoreCase(activity.newDepartDate) && activity.isinChangingProcess) {
                    countChangeFlightDepart++;

                    txtFlightLabel.setPaintFlags(txtFlightLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    txtFlight.setPaintFlags(txtFlight.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    txtFlightDate.setPaintFlags(txtFlightDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    view.findViewById(R.id.llNewFlight).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.llNewFlightDetail).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.txtFlightNew)).setText(activity.DepartFlightInfo.optJSONArray("TravelInfos").optJSONObject(0).optString("FlightNumber"));
                    ((TextView) view.findViewById(R.id.txtFlightDateNew)).setText(Utility.StringformatDate(activity.newDepartDate, "MM/dd/yyyy HH:mm", "dd MMMM yyyy"));
                    ((TextView) view.findViewById(R.id.timeDestinationsNew)).setText(Utility.StringformatDate(activity.newDepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                    ((TextView) view.findViewById(R.id.timeAirportNew)).setText(Utility.StringformatDate(activity.newDepartArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                    ((TextView) view.findViewById(R.id.tvCityDesNew)).setText(Utility.getAirPortName(getActivity(), departureAirport));
                    ((TextView) view.findViewById(R.id.tvCityAirportNew)).setText(Utility.getAirPortName(getActivity(), arrivalAirport));
                }
            } else if (flightType.equalsIgnoreCase("Return")) {
                activity.oldReturnFlightNumber = flight;
                txtChangeFlight.setTag("return");
                txtReturnFlight = txtChangeFlight;
                txtFlightType.setText(getResources().getString(R.string.mybooking_search_label_return));
                // The return leg's departure date becomes the host's ReturnDate, which onResume
                // later copies into returnDateParam.
                activity.ReturnDate = departureDate;
                // Same rule as the depart leg, reading newReturnDate, newReturnArrivalDate and
                // ReturnFlightInfo instead.
                if (!departureDate.equalsIgnoreCase(activity.newReturnDate) && activity.isinChangingProcess) {
                    countChangeFlightReturn++;
                    txtFlightLabel.setPaintFlags(txtFlightLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    txtFlight.setPaintFlags(txtFlight.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    txtFlightDate.setPaintFlags(txtFlightDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    view.findViewById(R.id.llNewFlight).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.llNewFlightDetail).setVisibility(View.VISIBLE);

                    ((TextView) view.findViewById(R.id.txtFlightNew)).setText(activity.ReturnFlightInfo.optJSONArray("TravelInfos").optJSONObject(0).optString("FlightNumber"));
                    ((TextView) view.findViewById(R.id.txtFlightDateNew)).setText(Utility.StringformatDate(activity.newReturnDate, "MM/dd/yyyy HH:mm", "dd MMMM yyyy"));
                    ((TextView) view.findViewById(R.id.timeDestinationsNew)).setText(Utility.StringformatDate(activity.newReturnDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                    ((TextView) view.findViewById(R.id.timeAirportNew)).setText(Utility.StringformatDate(activity.newReturnArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                    ((TextView) view.findViewById(R.id.tvCityDesNew)).setText(Utility.getAirPortName(getActivity(), departureAirport));
                    ((TextView) view.findViewById(R.id.tvCityAirportNew)).setText(Utility.getAirPortName(getActivity(), arrivalAirport));
                }
            }
            txtFlight.setText(flight);
            // The same stored departure string is shown twice, once as day, full month name and
            // year, and once as hours and minutes.
            txtFlightDate.setText(Utility.StringformatDate(departureDate, "MM/dd/yyyy HH:mm", "dd MMMM yyyy"));
            txtTimeDestina.setText(Utility.StringformatDate(departureDate, "MM/dd/yyyy HH:mm", "HH:mm"));
            txtTimeAirport.setText(Utility.StringformatDate(arrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));

            String ticDepart = Utility.getAirPortName(getActivity(), departureAirport);
            String ticArrive = Utility.getAirPortName(getActivity(), arrivalAirport);

            txtCityDestina.setText(ticDepart);
            txtCityAirport.setText(ticArrive);
            // Sets the host's round-trip flag from the index of the row built last, see roundTrip.
            roundTrip(index);
            // Only the first two legs are recorded, because both arrays hold two entries.
            if (index < 2) {
                strFlight[index] = flight;
                String sLoadDepart = Utility.getAirPortName(getActivity(), departureAirport);
                String sLoadArrive = Utility.getAirPortName(getActivity(), arrivalAirport);
                strNameCity[index] = sLoadDepart + " - " + sLoadArrive;
            }


        }

        // The counter keeps its value across the rows of one rebuild, so once the depart leg has a
        // change its button stays orange; the button field was set in the same branch that raised
        // the counter, so it is not null here.
        if (countChangeFlightDepart > 0) {
            txtDepartFlight.setBackgroundResource(R.drawable.btn_round_corner_orange_full);
            txtDepartFlight.setTextColor(getResources().getColor(R.color.font_white));
        }
        if (countChangeFlightReturn > 0) {
            txtReturnFlight.setBackgroundResource(R.drawable.btn_round_corner_orange_full);
            txtReturnFlight.setTextColor(getResources().getColor(R.color.font_white));
        }


    }

    /**
     * Resets the host's Adult, Child and Infant counters, which setPassengerName raises as it
     * numbers the rows. Infant rows (Type "10") get no row of their own and only add to Infant
     * here; covertInfant shows them under their carrier.
     */
    private void addViewPassenger(LinearLayout view) {
        activity.Adult = 0;
        activity.Child = 0;
        activity.Infant = 0;

        countChangeName = 0;

        ArrayList<HashMap<String, String>> passengerList = getPassenger();

        View viewSummary;

        for (int i = 0; i < passengerList.size(); i++) {
            viewSummary = layoutInflaterPassengerList(view);

            // The divider under a row is hidden only for the last list index; if the last
            // passenger is an infant, the row before it keeps its divider.
            if (!passengerList.get(i).get("Type").equalsIgnoreCase("10")) {
                if (i >= passengerList.size() - 1)
                viewSummary.findViewById(R.id.lineSummary).setVisibility(View.GONE);
                // The passenger's PaxNo, not the list position, becomes the index for add-ons and
                // for setPassengerName.
                viewPassenger(viewSummary, Integer.parseInt(passengerList.get(i).get("PaxNo")), passengerList.get(i));

                view.addView(viewSummary);
            } else activity.Infant++;
            // A passenger counts as renamed when Title, FirstName, LastName or DOB differs,
            // ignoring case, between the host's Passengers and PassengersExisting at the same
            // position. A JSONException, for example a position beyond either array, is logged and
            // that passenger counts as unchanged.
            try {
                if (activity.Passengers != null) {
                    JSONObject pNew = activity.Passengers.getJSONObject(i);
                    if (activity.PassengersExisting.getJSONObject(i).length() > 0 && pNew.length() > 0) {
                        JSONObject pExist = activity.PassengersExisting.getJSONObject(i);
                        Log.e("datacompare", pNew.getString("Title") + "<>" + pExist.getString("Title"));
                        if (!pNew.getString("Title").equalsIgnoreCase(pExist.getString("Title")) || !pNew.getString("FirstName").equalsIgnoreCase(pExist.getString("FirstName")) || !pNew.getString("LastName").equalsIgnoreCase(pExist.getString("LastName")) || !pNew.getString("DOB").equalsIgnoreCase(pExist.getString("DOB")))
                            countChangeName++;
                    }
                }
            } catch (JSONException e) {
                Log.e("erroraddrow", e.toString());
            }

        }
        // Any renamed passenger turns the change-name button orange with white text, matching the
        // styling of a changed flight.
        if (countChangeName > 0) {
            view.findViewById(R.id.txtChangeName).setBackgroundResource(R.drawable.btn_round_corner_orange_full);
            ((TextView) view.findViewById(R.id.txtChangeName)).setTextColor(getResources().getColor(R.color.font_white));
        }
    }

    /**
     * Fills one passenger row: the name, then the depart add-ons only while the depart tab is
     * shown, and the return add-ons only for a round trip. A section is hidden while its add-on
     * counter is still 0; as the counters are shared by all rows, a row without add-ons keeps its
     * section once an earlier setter has found any.
     */
    private void viewPassenger(View view, int index, HashMap<String, String> passenger) {
        if (!activity.isRoundTrip)
            view.findViewById(R.id.llAddOnSummaryReturn).setVisibility(View.GONE);
        TextView txtSumPassenger = (TextView) view.findViewById(R.id.txtPassengerType);
        TextView txtSumName = (TextView) view.findViewById(R.id.txtPassengerName);
        TextView txtSumNameNew = (TextView) view.findViewById(R.id.txtPassengerNameNew);
        TextView txtChangeTo = (TextView) view.findViewById(R.id.txtChangeTo);
        TextView txtBaggage = (TextView) view.findViewById(R.id.txtBaggage);
        TextView txtBaggageReturn = (TextView) view.findViewById(R.id.txtBaggageReturn);
        TextView txtMeal = (TextView) view.findViewById(R.id.txtMeal);
        TextView txtInfant = (TextView) view.findViewById(R.id.txtInfantName);
        TextView txtInfantReturn = (TextView) view.findViewById(R.id.txtInfantNameReturn);
        TextView txtMealReturn = (TextView) view.findViewById(R.id.txtMealReturn);
        TextView txtSeat = (TextView) view.findViewById(R.id.txtSeat);
        TextView txtSeatReturn = (TextView) view.findViewById(R.id.txtSeatReturn);
        TextView txtAddonLabel = (TextView) view.findViewById(R.id.txtAddonLabel);

        setPassengerName(index, passenger, txtSumPassenger, txtSumName, txtSumNameNew, txtChangeTo);
        if (activity.isShowDepartTab()) {
            setBaggage(index, "Depart", txtBaggage);
            setSeat(index, txtSeat, "Depart");
            setMeal(index, "Depart", txtMeal);
            setInfant(index, "Depart", txtInfant);
        }
        if (activity.isRoundTrip) {
            setBaggage(index, "Return", txtBaggageReturn);
            setSeat(index, txtSeatReturn, "Return");
            setMeal(index, "Return", txtMealReturn);
            setInfant(index, "Return", txtInfantReturn);
        }
        if (countAddOnDepart == 0 && countAddOnReturn == 0)
            txtAddonLabel.setVisibility(View.GONE);

        if (countAddOnDepart == 0)
            view.findViewById(R.id.llAddOnSummary).setVisibility(View.GONE);
        if (countAddOnReturn == 0)
            view.findViewById(R.id.llAddOnSummaryReturn).setVisibility(View.GONE);
    }

    /**
     * Looks up a seat in BookingSeats by booking number, the origin airport of travel-info row 0
     * for Depart or row 1 otherwise, and PassengerNumber as a quoted string. Only the first match
     * is used; an empty SeatNumber leaves the view as it is and adds no count, while no match
     * hides the view.
     */
    private void setSeat(int index, TextView txtSeat, String flightType) {
        Log.e("DATAQUERY", "show seat >>>>" + flightType);
        String FlightNumber;
        if (flightType == "Depart") {
            FlightNumber = strFlight[0];
        } else {
            FlightNumber = strFlight[1];
        }

        ArrayList<HashMap<String, String>> infoSeats;

        if (flightType.equalsIgnoreCase("Depart")) {
            // The return branch reads travel-info row 1, so it needs a second travel-info row.
            infoSeats = dbAdapter.getDataQuery("BookingSeats", "BookingNumber=" + sqlLiteral(activity.getbookingNumber()) + " and Origin=" + sqlLiteral(getTravelInfos().get(0).get("DepartureAirportCode")) + " and PassengerNumber='" + index + "'", null);
        } else
            infoSeats = dbAdapter.getDataQuery("BookingSeats", "BookingNumber=" + sqlLiteral(activity.getbookingNumber()) + " and Origin=" + sqlLiteral(getTravelInfos().get(1).get("DepartureAirportCode")) + " and PassengerNumber='" + index + "'", null);

        Log.e("seatnumber", infoSeats.toString() + " " + infoSeats.size());
        if (infoSeats.size() > 0) {
            HashMap<String, String> seatData = infoSeats.get(0);

            Log.e("seatnumber", seatData.get("SeatNumber"));

            if (seatData.get("SeatNumber").length() > 0) {
                txtSeat.setText(seatData.get("SeatNumber"));
                txtSeat.setVisibility(View.VISIBLE);

                if (flightType == "Depart")
                    countAddOnDepart++;
                else
                    countAddOnReturn++;

            }

        } else {

            Log.e("seatnumber", "no dsata");
            txtSeat.setVisibility(View.GONE);
        }


    }

    /**
     * Chooses the flight number by leg, strFlight[0] for Depart and strFlight[1] for Return; any
     * other value leaves the view untouched.
     */
    private void setBaggage(int PaxNo, String FlightType, TextView view) {
        if (FlightType.equalsIgnoreCase("Depart")) {
            covertLoadKG(PaxNo, view, strFlight[0], FlightType);
        } else if (FlightType.equalsIgnoreCase("Return")) {
            covertLoadKG(PaxNo, view, strFlight[1], FlightType);

        }
    }

    /**
     * Same leg choice as setBaggage, passing the flight number on to covertMeal.
     */
    private void setMeal(int PaxNo, String FlightType, TextView view) {
        if (FlightType.equalsIgnoreCase("Depart")) {
            covertMeal(PaxNo, view, strFlight[0], FlightType);
        } else if (FlightType.equalsIgnoreCase("Return")) {
            covertMeal(PaxNo, view, strFlight[1], FlightType);
        }
    }

    /**
     * Both branches make the same call, because infants are found by carrier number, not by
     * flight; any other type leaves the view untouched.
     */
    private void setInfant(int PaxNo, String FlightType, TextView view) {
        if (FlightType.equalsIgnoreCase("Depart")) {
            covertInfant(PaxNo, view, FlightType);
        } else if (FlightType.equalsIgnoreCase("Return")) {
            covertInfant(PaxNo, view, FlightType);
        }
    }

    /**
     * Writes the route labels and appends meal rows: the depart part runs only when strNameCity[0]
     * is non-empty, the return part is shown for a non-empty label, hidden for an empty one and
     * left untouched when the label is null.
     */
    private void setListMeal(int index, TextView... views) {
        if (strNameCity[0] != null && !strNameCity[0].equalsIgnoreCase("")) {

            views[0].setText("" + strNameCity[0]);
            listMealDepart(index);
        }
        if (strNameCity[1] != null) {

            if (!strNameCity[1].equalsIgnoreCase("")) {

                setVisible(llListMealReturn, views[1]);
                views[1].setText("" + strNameCity[1]);
                listMealReturn(index);
            } else {
                setGone(llListMealReturn, views[1]);

            }
        }
    }


    private void listMealDepart(int index) {
        // The loop body runs exactly once, so each call appends a single meal row.
        for (int i = 0; i < 1; i++) {
            View view = layoutInflaterMeal(llListMealDepart);
            TextView nameMeal = (TextView) view.findViewById(R.id.nameMeal);
            covertMeal(index, nameMeal, strFlight[0], "Depart");
            llListMealDepart.addView(view);
        }
    }

    private void listMealReturn(int index) {
        for (int i = 0; i < 1; i++) {
            View view = layoutInflaterMeal(llListMealReturn);
            TextView nameMeal = (TextView) view.findViewById(R.id.nameMeal);
            covertMeal(index, nameMeal, strFlight[1], "Return");
            llListMealReturn.addView(view);
        }
    }

    /**
     * Has two modes. Without host change info it reads the database row, numbers the passenger
     * within its type by the running counter (the second adult gets number 2) and hides the
     * new-name views. With change info it reads the JSON entry at index (the PaxNo), shows the
     * stored old name and, when title, first or last name differ, strikes it through and shows the
     * new name.
     */
    private void setPassengerName(int index, HashMap<String, String> passenger, TextView... views) {

        if (passenger != null && activity.PassengersChangeInfo == null) {
            if (passenger.size() > 0) {

                String typeConvert, sTitle;
                String firstName = passenger.get("FirstName");
                String lastName = passenger.get("LastName");
                String type = passenger.get("Type");
                String title = passenger.get("Title");
                // One of the six title words is turned into its numeric code string first, because
                // getPassengerTitleName is given a code; any other title is passed on as it is.
                if (title.equalsIgnoreCase("MISS") || title.equalsIgnoreCase("MR") || title.equalsIgnoreCase("MS") || title.equalsIgnoreCase("MRS")
                        || title.equalsIgnoreCase("PHRA") || title.equalsIgnoreCase("MSTR")) {
                    title = Integer.toString(Utility.getPassengerTitleCode(title));
                }

                typeConvert = Utility.getPassengerTypeName(type, Language.checkLanguage(getActivity()));
                sTitle = Utility.getPassengerTitleName(title);

                // Database types are codes: "0" adult, "5" child, "10" infant; any other code
                // leaves the type label empty.
                if (type.equalsIgnoreCase("0")) {
                    activity.Adult++;
                    views[0].setText(typeConvert + " " + getString(R.string.mybooking_passenger) + " " + String.valueOf(activity.Adult));

                } else if (type.equalsIgnoreCase("5")) {
                    activity.Child++;
                    views[0].setText(typeConvert + " " + getString(R.string.mybooking_passenger) + " " + String.valueOf(activity.Child));
                } else if (type.equalsIgnoreCase("10")) {
                    activity.Infant++;
                    views[0].setText(typeConvert + " " + getString(R.string.mybooking_passenger) + " " + String.valueOf(activity.Infant));
                }
                views[1].setText(sTitle + " " + firstName + " " + lastName);
                views[2].setVisibility(View.GONE);
                views[3].setVisibility(View.GONE);

            }
        } else if (activity.PassengersChangeInfo != null) {
            try {
                String typeConvert;
                JSONObject passengerData;
                // An empty change array falls back to the host's Passengers, which
                // createPassengerList fills from the database.
                if (activity.PassengersChangeInfo.length() > 0) {
                    passengerData = activity.PassengersChangeInfo.getJSONObject(index);
                } else {
                    passengerData = activity.Passengers.getJSONObject(index);
                }
                String firstName = passengerData.getString("FirstName");
                String lastName = passengerData.getString("LastName");
                String type = passengerData.getString("Type");
                String title = passengerData.getString("Title");
                Log.e("Titlename", "convert >>" + title);
                // dataID is the database _id stored by createPassengerList; it lets the old name
                // be read back from BookingPassengers even after the JSON entry has been edited.
                int rowID = Integer.parseInt(passengerData.getString("dataID"));

                int titleCode = 0;
                String sTitle;
                if (title.equalsIgnoreCase("MISS") || title.equalsIgnoreCase("MR") || title.equalsIgnoreCase("MS") || title.equalsIgnoreCase("MRS")
                        || title.equalsIgnoreCase("PHRA") || title.equalsIgnoreCase("MSTR")) {
                    titleCode = Utility.getPassengerTitleCode(title);
                } else {
                    // A title that is not one of the six words must be a numeric string; otherwise
                    // parseInt throws and the catch below leaves the row only partly filled.
                    titleCode = Integer.parseInt(title);
                }
                // In this mode Type holds the English type name that createPassengerList stored,
                // so it is turned back into its code before the localized name is looked up.
                typeConvert = Utility.getPassengerTypeName(
                        Integer.toString(Utility.getPassengerTypeCode(type)), Language.checkLanguage(getActivity()));

                Log.e("Titlename", "convert >>" + titleCode + " type>>" + typeConvert + " type code:" + Utility.getPassengerTypeCode(type));
                if (Utility.getPassengerTypeCode(type) == 0) {
                    activity.Adult++;
                    views[0].setText(typeConvert + " " + getString(R.string.mybooking_passenger) + " " + String.valueOf(activity.Adult));

                } else if (Utility.getPassengerTypeCode(type) == 5) {
                    activity.Child++;
                    views[0].setText(typeConvert + " " + getString(R.string.mybooking_passenger) + " " + String.valueOf(activity.Child));
                } else if (Utility.getPassengerTypeCode(type) == 10) {
                    activity.Infant++;
                    views[0].setText(typeConvert + " " + getString(R.string.mybooking_passenger) + " " + String.valueOf(activity.Infant));
                }

                ArrayList<HashMap<String, String>> dataOldName = dbAdapter.getDataQuery("BookingPassengers", "_id=" + rowID, null);
                if (dataOldName.size() > 0) {
                    views[1].setText(Utility.getPassengerTitleName(dataOldName.get(0).get("Title")) + " " + dataOldName.get(0).get("FirstName") + " " + dataOldName.get(0).get("LastName"));
                    Log.e("itlecompare", title + "<>" + Utility.getPassengerTitleTag(dataOldName.get(0).get("Title")));
                    // The stored title code is turned into its tag so it can be compared with the
                    // JSON title; DOB is not part of this check, unlike the count in
                    // addViewPassenger.
                    if (title.equalsIgnoreCase(Utility.getPassengerTitleTag(dataOldName.get(0).get("Title"))) && firstName.equalsIgnoreCase(dataOldName.get(0).get("FirstName")) && lastName.equalsIgnoreCase(dataOldName.get(0).get("LastName"))) {

                        views[2].setVisibility(View.GONE);
                        views[3].setVisibility(View.GONE);

                    } else {
                        views[1].setPaintFlags(views[1].getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        views[1].setTextColor(getResources().getColor(R.color.font_dark_gray));

                        sTitle = Utility.convertPassengerTitleName(title);
                        views[2].setText(sTitle + " " + firstName + " " + lastName);

                        views[3].setVisibility(View.VISIBLE);
                        views[2].setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.e("Showchangename", e.toString());
            }
        }


    }

    /**
     * Round trip is decided by the row built last: building index 0 clears it and index 1 sets it.
     * If the outbound leg has left and only index 1 is built, the booking counts as round trip; if
     * only index 0 is built, it does not.
     */
    private void roundTrip(int index) {

        if (index == 0) {

            activity.isRoundTrip = false;
        }
        if (index == 1) {

            activity.isRoundTrip = true;
        }
    }


    /**
     * Starts with "-" and the inactive icon, then treats every SSR that is not INFT, BX… or LX… as
     * a meal, looking up its name under the resource key "MEAL_" plus the code. Each meal found
     * overwrites the text, so the last one is shown, and each adds to its leg's counter. Every
     * code needs at least two characters for substring(0, 2). A view still showing "-" is hidden.
     */
    private void covertMeal(int index, TextView tvMeal, String flight, String flightType) {
        ArrayList<HashMap<String, String>> Code = getSSRs(flight, index);

        tvMeal.setText("-");
        tvMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_meal, 0, 0, 0);
        for (int i = 0; i < Code.size(); i++) {

            String sCode = Code.get(i).get("Code");
            String cCodeFirst = sCode.substring(0, 2);
            // Every SSR that is neither infant nor baggage is taken as a meal
            if (!sCode.equalsIgnoreCase("INFT") && !cCodeFirst.equalsIgnoreCase("BX") && !cCodeFirst.equalsIgnoreCase("LX")) {

                tvMeal.setText(getNameMeal("MEAL_" + sCode));
                tvMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_meal_act, 0, 0, 0);
                if (flightType.equalsIgnoreCase("Depart"))
                    countAddOnDepart++;
                else
                    countAddOnReturn++;

            }
        }
        if (tvMeal.getText().toString().trim().equalsIgnoreCase("-"))
            tvMeal.setVisibility(View.GONE);
    }

    /**
     * Shows the weight of BX or LX codes: for example BX20 leaves "20", which parses and gives "+
     * 20 Kg". When several match, the last valid one is shown and each adds to the counter. A
     * suffix that is not a whole number resets the view, hides it and stops the loop, so later
     * codes are not read.
     */
    private void covertLoadKG(int index, TextView tvKg, String flight, String flightType) {
        ArrayList<HashMap<String, String>> Code = getSSRs(flight, index);

        tvKg.setText("-");
        tvKg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_baggage, 0, 0, 0);

        for (int i = 0; i < Code.size(); i++) {
            String sCode = Code.get(i).get("Code");

            // Baggage codes are BX or LX followed by the weight in kg
            if (sCode.substring(0, 2).equalsIgnoreCase("BX") || sCode.substring(0, 2).equalsIgnoreCase("LX")) {
                String cCode = sCode.substring(2, sCode.length());
                try {
                    int num = Integer.parseInt(cCode);

                    tvKg.setText("+ " + cCode + " Kg");
                    tvKg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_baggage_act, 0, 0, 0);
                    tvKg.setVisibility(View.VISIBLE);

                    if (flightType.equalsIgnoreCase("Depart"))
                        countAddOnDepart++;
                    else
                        countAddOnReturn++;
                } catch (Exception e) {
                    tvKg.setText("-");
                    tvKg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_baggage, 0, 0, 0);
                    tvKg.setVisibility(View.GONE);
                    break;
                }
            }
        }
        if (tvKg.getText().toString().trim().equalsIgnoreCase("-"))
            tvKg.setVisibility(View.GONE);

    }

    /**
     * Shows the infant carried by the passenger at index. For passenger 1 the query looks for
     * PaxNo "91", for passenger 10 it looks for "910". Exactly one match is needed; none, or more
     * than one, leaves "-" and hides the view.
     */
    private void covertInfant(int index, TextView tvInfant, String flightType) {
        tvInfant.setVisibility(View.VISIBLE);
        tvInfant.setText("-");
        tvInfant.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_infant_act, 0, 0, 0);

        // An infant is stored with PaxNo "9" followed by the number of the passenger carrying it
        ArrayList<HashMap<String, String>> infantDatalist = dbAdapter.getDataQuery("BookingPassengers", "BookingNumber=" + sqlLiteral(activity.getbookingNumber()) + " and Type='10' and PaxNo='9" + index + "'", null);
        if (infantDatalist.size() == 1) {
            // A booking loaded from the service stores the infant's Gender code ("0", "1") as its
            // Title; each of the two lookups gives "" for the other's codes.
            String title = infantDatalist.get(0).get("Title");
            // Both title lookups are joined directly, so whichever of the two recognises the code
            // supplies the prefix before the first and last name.
            String infantName = Utility.convertPassengerTitleName(title) + Utility.getInfantTitle(title, Language.checkLanguage(getActivity())) + " " + infantDatalist.get(0).get("FirstName") + " " + infantDatalist.get(0).get("LastName");
            tvInfant.setText(infantName);
            tvInfant.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_infant_act, 0, 0, 0);
            tvInfant.setVisibility(View.VISIBLE);
            if (flightType.equalsIgnoreCase("Depart"))
                countAddOnDepart++;
            else
                countAddOnReturn++;
        }


        if (tvInfant.getText().toString().trim().equalsIgnoreCase("-"))
            tvInfant.setVisibility(View.GONE);

    }

    /**
     * Writes llView as a PNG named after the booking number under AppConstant.FILEPATH, creating
     * the folder first. An existing file is returned as it is without drawing again, so each
     * booking number is captured once; a failure is logged and the file is still returned.
     */
    private File captureScreen() {
        File filePath = new File(AppConstant.FILEPATH);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File file = new File(AppConstant.FILEPATH, bookingNumber + ".PNG");

        if (!file.exists()) {
            try {
                OutputStream outStream = new FileOutputStream(file);
                Bitmap bitmap = loadBitmapFromView(getActivity(), llView);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                }
            } catch (Exception e) {
                Log.e("Booking Image Capture", e.toString());
            }
        }
        return file;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size, so the view must already
     * have been measured. Running out of memory shows a toast and gives null, which captureScreen
     * checks before writing.
     */
    public Bitmap loadBitmapFromView(Context context, View v) {

        Bitmap returnedBitmap = null;
        try {
            returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(returnedBitmap);
            v.draw(c);
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, "Out of memory", Toast.LENGTH_LONG).show();
        }

        return returnedBitmap;
    }

    /**
     * These helpers apply one visibility to every view passed; with no argument they do nothing.
     */
    private void setVisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void setInvisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up a string resource by its name; covertMeal passes "MEAL_" followed by the SSR code.
     */
    private String getNameMeal(String name) {
        return Utility.getResourceValue(getActivity(), name);
    }

    /**
     * Each inflater uses the parent only for layout parameters and does not attach, so the caller
     * adds the returned view itself.
     */
    private View layoutInflaterFlight(LinearLayout viewGroup) {

        return LayoutInflater.from(getActivity()).inflate(R.layout.row_mybooking_management_info, viewGroup, false);
    }

    private View layoutInflaterPassengerList(LinearLayout viewGroup) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.row_mybooking_manangement_passenger, viewGroup, false);
    }

    private View layoutInflaterSummary(LinearLayout viewGroup) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.row_proceed_payment_summary, viewGroup, false);
    }

    private View layoutInflaterMeal(LinearLayout viewGroup) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.row_payment_ticket_addon_option_detail, viewGroup, false);
    }

    /**
     * Runs a new BookingRoutes query on each call for this fragment's booking number, so repeated
     * calls in one method each reach the database; the date lines do not change the result.
     */
    private ArrayList<HashMap<String, String>> getRoutes() {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Calendar calendar = GregorianCalendar.getInstance();
        Date today, compareDate = calendar.getTime();
        today = compareDate;
        df.format(today);

        return getDBAdapter().getDataQuery("BookingRoutes", "BookingNumber = " + sqlLiteral(bookingNumber), null);
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any quote inside, so a'b
     * becomes 'a''b'; String.valueOf turns a null into the literal text null.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Same query pattern as getRoutes, on BookingTravelInfos; the travel-info rows are indexed in
     * the same order as the route rows.
     */
    private ArrayList<HashMap<String, String>> getTravelInfos() {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        Calendar calendar = GregorianCalendar.getInstance();
        Date today, compareDate = calendar.getTime();
        today = compareDate;
        df.format(today);
        return getDBAdapter().getDataQuery("BookingTravelInfos", "BookingNumber = " + sqlLiteral(bookingNumber), null);
    }

    /**
     * Builds the host's Passengers JSON array from the database, one object per passenger with
     * DOB, names, PaxNo, title tag, English type name and row _id.
     */
    private void createPassengerList() {

        activity.Passengers = new JSONArray();


        ArrayList<HashMap<String, String>> dataPassengers = getDBAdapter().getDataQuery("BookingPassengers", "BookingNumber = " + sqlLiteral(bookingNumber), "PaxNo");
        try {
            if (dataPassengers.size() > 0) {
                for (int i = 0; i < dataPassengers.size(); i++) {
                    JSONObject Passenger;
                    Passenger = new JSONObject();
                    // The date of birth is kept in the MiddleName column and reformatted to dd/MM/yyyy
                    String dob = dataPassengers.get(i).get("MiddleName").substring(8, 10) + "/"
                            + dataPassengers.get(i).get("MiddleName").substring(5, 7) + "/"
                            + dataPassengers.get(i).get("MiddleName").substring(0, 4);
                    Passenger.put("DOB", dob);
                    Passenger.put("FirstName", dataPassengers.get(i).get("FirstName"));
                    Passenger.put("LastName", dataPassengers.get(i).get("LastName"));
                    Log.e("passengerNo", "at booking info>" + dataPassengers.get(i).get("PaxNo"));
                    Passenger.put("PaxNo", dataPassengers.get(i).get("PaxNo"));


                    if (dataPassengers.get(i).get("Type").equalsIgnoreCase("10")) {
                        String prefixInfant;
                        // An infant row whose Title is "0" uses title code "25", any other value
                        // uses "20".
                        if (dataPassengers.get(i).get("Title").equalsIgnoreCase("0"))
                            prefixInfant = "25";
                        else prefixInfant = "20";

                        Passenger.put("Title", Utility.getPassengerTitleTag(prefixInfant));
                    } else
                        Passenger.put("Title", Utility.getPassengerTitleTag(dataPassengers.get(i).get("Title")));

                    // Stored as the English name, whatever the app language, which
                    // setPassengerName turns back into a code with getPassengerTypeCode.
                    Passenger.put("Type", Utility.getPassengerTypeName(dataPassengers.get(i).get("Type"), "en"));
                    Passenger.put("dataID", dataPassengers.get(i).get("_id"));
                    activity.Passengers.put(Passenger);
                }
            }

            // Both host fields now point at the same array object, so the rename check in
            // addViewPassenger finds no difference until another screen replaces
            // activity.Passengers.
            activity.PassengersExisting = activity.Passengers;
        } catch (Exception e) {
            Log.e("PassengerDetail", "error " + e.toString());
        }
    }

    /**
     * Returns every passenger row of the booking, infants included, as addViewPassenger and
     * setTextPassengerNumber expect.
     */
    private ArrayList<HashMap<String, String>> getPassenger() {
        return getDBAdapter().getDataQuery("BookingPassengers", "BookingNumber = " + sqlLiteral(bookingNumber), null);
    }

    /**
     * Selects the SSR rows of one passenger on one flight; the flight number is quoted, while
     * PaxNo is compared as a bare number.
     */
    private ArrayList<HashMap<String, String>> getSSRs(String flight, int paxNo) {

        ArrayList<HashMap<String, String>> returnData = getDBAdapter().getDataQuery("BookingSSRs", "BookingNumber = " + sqlLiteral(bookingNumber) + " " +
                "AND FlightNumber = " + sqlLiteral(flight) + " AND PaxNo = " + paxNo, null);

        return returnData;

    }

    private ArrayList<HashMap<String, String>> getSeats(int passengerNumber, String legFlight) {
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        List<ItemReserveSeat> itemlist = new ArrayList<ItemReserveSeat>();
        if (ComponentsForChange.getSeatDepartReturnInfo().size() > 0) {
            if (legFlight.equalsIgnoreCase("Depart"))
                itemlist = ComponentsForChange.getSeatDepartReturnInfo().get(0);

            else itemlist = ComponentsForChange.getSeatDepartReturnInfo().get(1);
        }

        return recordList;

    }

    /**
     * Gives the Booking rows of this booking; setTextBookingNumber reads only the first.
     */
    private ArrayList<HashMap<String, String>> getBooking() {
        return getDBAdapter().getDataQuery("Booking", "BookingNumber = " + sqlLiteral(bookingNumber), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDBAdapter().close();
    }

    /**
     * Fetches the booking from the web service and turns its fares into one string that
     * onPostExecute splits back into depart and return fees.
     */
    private class getBookingInfo extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... bookingNo) {


            Log.e("getbookingdata", bookingNo[0] + " ...................start");
            String returnData = "";

            RestFulConnector rest = new RestFulConnector();
            // Runs on a worker thread; when the response Code is "00", the FareAmount of the first
            // pricing info of journey 0, and of journey 1 when there is one, are joined with "-".
            // For example fares 1200 and 950 give "1200-950". Any exception is swallowed and the
            // string gathered so far is returned.
            JSONObject result = rest.GetBookingByLocator(getActivity(), bookingNo[0]);

            try {
                if (result.getString("Code").equalsIgnoreCase("00")) {
                    returnData = result.getJSONArray("Journeys").getJSONObject(0).getJSONArray("PricingInfos").getJSONObject(0).get("FareAmount").toString();
                    Log.e("getbookingdata", bookingNo[0] + "<D>" + result.getJSONArray("Journeys").getJSONObject(0).getJSONArray("PricingInfos").getJSONObject(0).get("FareAmount").toString());
                    if (result.getJSONArray("Journeys").length() > 1) {
                        returnData += "-" + result.getJSONArray("Journeys").getJSONObject(1).getJSONArray("PricingInfos").getJSONObject(0).get("FareAmount").toString();
                        Log.e("getbookingdata", bookingNo[0] + "<R>" + result.getJSONArray("Journeys").getJSONObject(1).getJSONArray("PricingInfos").getJSONObject(0).get("FareAmount").toString());
                    }
                }
            } catch (Exception e) {
            }

            return returnData;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("getbookingdata", "result " + result);
            // An empty result splits into one empty string, so oldDepartFee becomes empty and
            // oldReturnFee keeps its earlier value; "1200-950" gives 1200 for depart and 950 for
            // return.
            String[] flightFare = result.split("-");
            activity.oldDepartFee = flightFare[0];
            if (flightFare.length > 1)
                activity.oldReturnFee = flightFare[1];

            Log.e("getbookingdata", "fin " + activity.oldDepartFee + "<>" + activity.oldReturnFee);
            // Called whether or not the fares were found.
            activity.getFlightAvailable();
        }
    }
}
