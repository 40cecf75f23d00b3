/*
 * Fetches a booking by its locator from the web service, stores it in the local database, then
 * moves the screen on. The constructor flag picks one of two callers: the booking screen (true) or
 * the manage-booking screen (false). The matching activity must be set first, and the manage flow
 * also needs the last name and fragment; loadingDataByLocator then starts the inner AsyncTask.
 * onPreExecute shows the caller's progress dialog and opens the database adapter. doInBackground
 * fetches the booking, checks the code and last name in the manage flow, and writes rows inside a
 * transaction; onPostExecute reads the status left in checkSuccess to choose the next screen or an
 * error. Fields such as DepartureAirport and FlightNumber carry values between the insert helpers,
 * so those helpers depend on the order resultByLocator calls them in.
 */
package nordelia.nokair.nokscootdev.loading;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.booking.MyProceedPayment;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.manage.AddExistingBookingFragment;
import nordelia.nokair.nokscootdev.manage.ManageBookingActivity;
import nordelia.nokair.nokscootdev.webservice.NokScootApplication;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingByLocator {
    /**
     * Sent to GetBookingByLocator; loadingDataByLocator does nothing while it is null.
     */
    private String locator = "";
    /**
     * Set to the full response only after all of its rows are committed.
     */
    private JSONObject ByLocator = null;

    /**
     * Filled with the last name of the passenger whose PaxNo is "0" while passengers are stored.
     */
    private String lastName = "";
    /**
     * Airport code of the journey being stored; insertTbRoutes sets it and
     * insertTbBookingTravelInfos copies it into every segment row of that journey.
     */
    private String DepartureAirport;
    /**
     * Flight number of the segment being stored; insertTbBookingSSRs reads it, so each SSR row
     * gets the flight of the segment it came from.
     */
    private String FlightNumber;
    private String FlightDate;
    private String FlightArrivalDate;
    /**
     * Reset to empty for each journey, then set to the flight number of each segment whose
     * equipment type is not in the skip list, so it ends as the last such segment's number.
     */
    private String FlightNO;
    /**
     * Status handed from doInBackground to onPostExecute: "1" after a stored booking in the
     * booking flow, "turn" in the manage flow, otherwise a message that is returned or shown as
     * the error.
     */
    private String checkSuccess;


    /**
     * Static, so shared by every instance; holds the TravelInfos array of the last journey stored
     * and stays null until one is.
     */
    public static JSONArray TravelInfosArray;

    /**
     * Created and opened in onPreExecute and closed in onPostExecute; null before the task starts.
     */
    public DatabaseAdapter dbAdapter;
    /**
     * Row id returned by the most recent BookingRoutes insert.
     */
    private long recId;
    private MyBookingActivity myBooking;
    private ManageBookingActivity myManage;
    /**
     * Airport names looked up from the codes of the last journey stored.
     */
    private String DepartAirport;
    private String ArrivalAirport;
    private String resultBookingNumber;
    private String resultStatus;
    /**
     * True selects the booking flow (myBooking); false selects the manage flow (myManage,
     * lastNameManage, fragment).
     */
    private boolean CheckActivity = false;
    /**
     * Last name a passenger must match in the manage flow; with the empty default only a passenger
     * with an empty last name matches.
     */
    private String lastNameManage = "";
    private AddExistingBookingFragment fragment;


    /**
     * Stores the locator and flow flag only; nothing is fetched until loadingDataByLocator is
     * called.
     */
    public MyLoadingByLocator(String Locator, boolean checkActivity) {
        locator = Locator;
        CheckActivity = checkActivity;
        Log.e("MyLoadingByLocator", "I am in");
    }

    /**
     * The context must be a MyBookingActivity or the cast throws ClassCastException; the booking
     * flow uses myBooking as soon as onPreExecute runs, so set it before loading.
     */
    public void setMyBookingActivity(Context context) {
        myBooking = (MyBookingActivity) context;
    }

    /**
     * The context must be a ManageBookingActivity; the manage flow uses its pd and context in
     * onPreExecute, so set it before loading.
     */
    public void setManageBookingActivity(Context context) {
        myManage = (ManageBookingActivity) context;
    }

    public void setLastNameManage(String lastName) {
        lastNameManage = lastName;
    }

    /**
     * Fragment whose loadView is called once a manage-flow fetch has been stored.
     */
    public void setFragmentAddExisting(AddExistingBookingFragment customReservationFragment) {
        this.fragment = customReservationFragment;
    }

    private DatabaseAdapter getDBAdapter() {
        return dbAdapter;
    }

    /**
     * Posts the task start to a Handler bound to the calling thread's Looper, so the caller must
     * be on a Looper thread and the task starts only when that thread handles the message; with a
     * null locator no dialog appears and nothing is fetched.
     */
    public void loadingDataByLocator() {
        if (locator != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new AsyncTaskByLocator().execute();
                }
            });
        }
    }

    /**
     * Runs one fetch: onPreExecute and onPostExecute on the UI thread, doInBackground on a worker
     * thread; they pass results through the outer class's fields, mainly checkSuccess and
     * resultBookingNumber.
     */
    public class AsyncTaskByLocator extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the chosen screen's progress dialog and opens an adapter on that activity,
            // which the background inserts then use.
            if (CheckActivity) {
                myBooking.pd.show();
                dbAdapter = new DatabaseAdapter(myBooking);
                dbAdapter.open();
            } else {
                myManage.pd.show();
                dbAdapter = new DatabaseAdapter(myManage);
                dbAdapter.open();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            RestFulConnector rest = new RestFulConnector();
            // The booking flow stores the response without checking the last name; the manage flow
            // goes through processresult, which first checks the code and a passenger's last name.
            try {
                if (CheckActivity)
                    resultByLocator(rest.GetBookingByLocator(myBooking, locator));
                else
                    processresult(rest.GetBookingByLocator(myManage, locator));
            } catch (JSONException e) {
                // A missing key or wrong type anywhere in the response ends here; rollback undoes
                // the open transaction, and the exception text becomes the error that is returned
                // or shown.
                e.printStackTrace();
                getDBAdapter().rollback();
                Log.e("Error get booking ", e.toString());
                checkSuccess = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Example: a booking-flow response with Code "00" leaves "1", so after 1000 ms the
            // dialog is dismissed, the activity finished and MyProceedPayment started with the PNR
            // as BookingNumber.
            if (checkSuccess.equalsIgnoreCase("1")) {
                final Intent in = new Intent(myBooking, MyProceedPayment.class);
                in.putExtra("BookingNumber", resultBookingNumber);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        myBooking.pd.dismiss();
                        myBooking.clearAllFragment();
                        myBooking.finish();
                        myBooking.startActivity(in);
                        myBooking.overridePendingTransition(R.anim.anim_slide_in, R.anim.anim);
                    }

                }, 1000);
            } else if (checkSuccess.equalsIgnoreCase("turn")) {
                // Manage-flow success: the fragment reloads its view from the rows just written.
                fragment.loadView();
                myManage.pd.dismiss();
            } else {
                // Any other status is an error, whether a Description from a non-"00" code,
                // "false", a null-response text or an exception text.
                checkResultFail();
            }
            // Closes the adapter at once; the delayed runnable above does not use it.
            getDBAdapter().close();
            cancel(true);

        }


        /**
         * A null response becomes a fixed error string instead of a JSONException.
         */
        private void processresult(JSONObject result) throws JSONException {
            if (result != null) {
                checkResultByLocator(result);
            } else
                checkSuccess = "GetBookingByLocator == null";
        }

        /**
         * Example: Code "00", lastNameManage "smith" and a passenger "SMITH" passes, stores the
         * booking and ends as "turn"; any other code, or no matching last name, leaves "false" and
         * writes nothing.
         */
        private void checkResultByLocator(JSONObject result) throws JSONException {
            if (result.getString("Code").equalsIgnoreCase("00")) {
                if (CheckPassenger(result, lastNameManage)) {
                    resultByLocator(result);
                } else
                    checkSuccess = "false";

            } else {
                checkSuccess = "false";
            }
        }

        /**
         * The booking flow returns result code 99 with the message under MESSAGE and finishes; the
         * manage flow stays open and shows a dialog, replacing the "false" marker with a fixed
         * text.
         */
        private void checkResultFail() {
            if (CheckActivity) {
                myBooking.pd.dismiss();
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", checkSuccess);
                myBooking.setResult(99, intent);
                myBooking.finish();
            } else {
                myManage.pd.dismiss();
                if (checkSuccess.equalsIgnoreCase("false")) {
                    dialogMessage("Booking number or last name is in correct");
                } else {
                    dialogMessage(checkSuccess);
                }
            }
        }

        /**
         * Shows a dialog on the manage screen that can't be cancelled and closes only through OK.
         */
        private void dialogMessage(String massages) {
            AlertDialog.Builder alert = new AlertDialog.Builder(myManage);
            alert.setMessage(massages);
            alert.setCancelable(false);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }

        /**
         * Writes the whole booking inside one transaction begun here and committed at the end; a
         * JSONException in any helper leaves the rollback to doInBackground. The helpers run in
         * this order because later ones read fields that earlier ones set.
         */
        private void resultByLocator(JSONObject result) throws JSONException {
            if (result != null) {
                if (result.getString("Code").equalsIgnoreCase("00")) {
                    getDBAdapter().beginTran();
                    String PNR = result.getString("PNR");
                    // The booking number is the PNR; rows already stored under it are deleted
                    // first, so a repeat fetch replaces the booking instead of adding duplicates.
                    // An empty PNR skips the delete.
                    String BookingNumber = "" + PNR;
                    resultBookingNumber = "" + BookingNumber;
                    Log.i("", "ON 1");
                    if (!BookingNumber.equalsIgnoreCase("")) {
                        deleteDataDuplicate(BookingNumber);
                    }
                    insertTbBooking(result, BookingNumber);

                    // getJSONArray throws when the key is missing, so Passengers and Journeys are
                    // required; ExtraServices is optional through the isNull check and is skipped
                    // when absent or JSON null.
                    JSONArray PassengersArray = result.getJSONArray("Passengers");
                    if (PassengersArray != null) {
                        insertTbBookingPassengers(PassengersArray, BookingNumber);

                    }
                    resultStatus = result.getString("Status");

                    JSONArray JourneysArray = result.getJSONArray("Journeys");
                    Log.e("checkresult", JourneysArray.toString());
                    if (JourneysArray != null) {
                        insertTbRoutes(JourneysArray, BookingNumber);

                    }
                    if (!result.isNull("ExtraServices")) {
                        JSONArray ExtraServicesArray = result.getJSONArray("ExtraServices");
                        if (ExtraServicesArray != null) {
                            insertTbBookingExtraServices(ExtraServicesArray, BookingNumber);

                        }
                    }
                    getDBAdapter().commit();

                    // Set only after the commit, so it holds a stored response; the status that
                    // follows depends on the flow.
                    ByLocator = result;
                    if (CheckActivity) {
                        checkSuccess = "1";
                    } else
                        checkSuccess = "turn";

                } else {
                    // A non-"00" code passes the service's Description on as the error text.
                    checkSuccess = result.getString("Description");
                }

            } else
                checkSuccess = "GetBookingByLocator = null";
        }

        /**
         * Removes every row for this booking number from nine booking tables. Eight selections
         * quote the number with sqlEscapeString, so ABC123 gives BookingNumber='ABC123';
         * BookingSeats passes it as a bound argument instead.
         */
        private void deleteDataDuplicate(String BookingNumber) {
            getDBAdapter().beginTran();
            String escapedNumber = DatabaseUtils.sqlEscapeString(BookingNumber);
            String tbBooking = "BookingNumber" + "=" + escapedNumber;
            String tbBookingPassengers = "BookingNumber" + "=" + escapedNumber;
            String tbBookingRoutes = "BookingNumber" + "=" + escapedNumber;
            String tbBookingTravelInfos = "BookingNumber" + "=" + escapedNumber;
            String tbBookingSSRs = "BookingNumber" + "=" + escapedNumber;
            String tbBookingPricingInfos = "BookingNumber" + "=" + escapedNumber;
            String tbBookingTaxesAndFees = "BookingNumber" + "=" + escapedNumber;
            String tbBookingExtraServices = "BookingNumber" + "=" + escapedNumber;
            getDBAdapter().deleteRecord("Booking", tbBooking);
            getDBAdapter().deleteRecord("BookingPassengers", tbBookingPassengers);
            getDBAdapter().deleteRecord("BookingRoutes", tbBookingRoutes);
            getDBAdapter().deleteRecord("BookingTravelInfos", tbBookingTravelInfos);
            getDBAdapter().deleteRecord("BookingSSRs", tbBookingSSRs);
            getDBAdapter().deleteRecord("BookingPricingInfos", tbBookingPricingInfos);
            getDBAdapter().deleteRecord("BookingTaxesAndFees", tbBookingTaxesAndFees);
            getDBAdapter().deleteRecord("BookingExtraServices", tbBookingExtraServices);
            getDBAdapter().deleteRecord("BookingSeats", "BookingNumber=?", new String[]{BookingNumber});
            getDBAdapter().commit();
        }

        /**
         * Writes one Booking row per fetch, copying the top-level response fields as strings, and
         * stores StatusVIEW as true.
         */
        private void insertTbBooking(JSONObject result, String BookingNumber) throws JSONException {
            ContentValues Booking = new ContentValues();
            Booking.put("BookingNumber", BookingNumber);
            Booking.put("Status", result.getString("Status"));
            Booking.put("Description", result.getString("Description"));
            Booking.put("BalanceDue", result.getString("BalanceDue"));
            Booking.put("HoldTimeLimit", result.getString("HoldTimeLimit"));
            Booking.put("TotalCost", result.getString("TotalCost"));
            Booking.put("CurrencyCode", result.getString("CurrencyCode"));
            Booking.put("Code", result.getString("Code"));
            Booking.put("PNR", result.getString("PNR"));
            Log.e("CHANGEBOOKING", "before saved ");
            Log.e("CHANGEBOOKING", "saved " + (CheckActivity ? myBooking.sellKey : ""));
            // The booking flow saves myBooking's sellKey; the manage flow has no myBooking and no
            // sell key, so it saves an empty one.
            Booking.put("SellKey", CheckActivity ? myBooking.sellKey : "");
            Booking.put("StatusVIEW", true);
            getDBAdapter().insertDB("Booking", Booking);
        }

        /**
         * Each passenger gives one row, and each one with a non-null Infant gives a second row;
         * both rows store the DOB value in the MiddleName column. Example: passenger PaxNo "2"
         * gives the infant PaxNo "92".
         */
        private void insertTbBookingPassengers(JSONArray aPassenger, String BookingNumber) throws JSONException {
            for (int i = 0; i < aPassenger.length(); i++) {
                JSONObject PassengersData = aPassenger.getJSONObject(i);
                Log.e("PASSENGERDATA", PassengersData.toString());
                ContentValues Passengers = new ContentValues();
                Passengers.put("BookingNumber", BookingNumber);
                Passengers.put("FirstName", PassengersData.getString("FirstName"));
                Passengers.put("MiddleName", PassengersData.getString("DOB"));
                Passengers.put("LastName", PassengersData.getString("LastName"));
                Passengers.put("PaxNo", PassengersData.getString("PaxNo"));
                Passengers.put("Type", PassengersData.getString("Type"));
                String tiltle;
                Passengers.put("Title", PassengersData.getString("Title"));

                getDBAdapter().insertDB("BookingPassengers", Passengers);
                if (!PassengersData.isNull("Infant")) {
                    JSONObject infantData = PassengersData.getJSONObject("Infant");
                    ContentValues Infants = new ContentValues();
                    Infants.put("BookingNumber", BookingNumber);
                    Infants.put("FirstName", infantData.getString("FirstName"));
                    Infants.put("MiddleName", infantData.getString("DOB"));
                    Infants.put("LastName", infantData.getString("LastName"));
                    // Infant rows reuse the accompanying passenger's PaxNo, prefixed with 9
                    Infants.put("PaxNo", "9" + PassengersData.getString("PaxNo"));
                    Infants.put("Type", infantData.getString("Type"));

                    // The infant's title comes from the stored infant info, matched on first and
                    // last name ignoring case. The last match wins, and no match leaves the title
                    // empty. That info exists only once a booking was made in this run; without
                    // it the title is the infant's Gender, as MyLoadingByLocatorForChange stores it.
                    JSONArray passengersInfo = NokScootApplication.getInfantInfo();
                    tiltle = passengersInfo == null ? infantData.getString("Gender") : "";
                    for (int j = 0; passengersInfo != null && j < passengersInfo.length(); j++) {
                        JSONObject passengerData = passengersInfo.getJSONObject(j);
                        if (passengerData.getString("FirstName").equalsIgnoreCase(infantData.getString("FirstName")) && passengerData.getString("LastName").equalsIgnoreCase(infantData.getString("LastName"))) {
                            tiltle = passengerData.getString("Title");
                            Log.e("PASSENGERINFO", tiltle);
                        }
                    }

                    Infants.put("Title", tiltle);
                    getDBAdapter().insertDB("BookingPassengers", Infants);
                }
                // Records the last name of the passenger with PaxNo "0" in the lastName field.
                if (PassengersData.getString("PaxNo").equalsIgnoreCase("0"))
                    lastName = PassengersData.getString("LastName");

            }
        }

        /**
         * Journey index 0 gets Type Depart and index 1 gets Return; a third or later journey gets
         * no Type value. Each journey's travel infos and pricing infos are stored right after its
         * route row.
         */
        private void insertTbRoutes(JSONArray aJourney, String BookingNumber) throws JSONException {
            for (int i = 0; i < aJourney.length(); i++) {
                JSONObject JourneysData = aJourney.getJSONObject(i);
                ContentValues Routes = new ContentValues();
                DepartureAirport = JourneysData.getString("DepartureAirport");
                Routes.put("BookingNumber", BookingNumber);
                if (i == 0)
                    Routes.put("Type", "Depart");
                if (i == 1)
                    Routes.put("Type", "Return");
                Routes.put("DepartureDate", JourneysData.getString("DepartureDate"));
                Routes.put("ArrivalAirport", JourneysData.getString("ArrivalAirport"));
                Routes.put("ArrivalDate", JourneysData.getString("ArrivalDate"));
                Routes.put("DepartureAirport", DepartureAirport);
                recId = getDBAdapter().insertDB("BookingRoutes", Routes);
                // Airport names are looked up in the local database through the same adapter.
                DepartAirport = getDBAdapter().getAirportName(DepartureAirport);
                ArrivalAirport = getDBAdapter().getAirportName(JourneysData.getString("ArrivalAirport"));
                FlightDate = JourneysData.getString("DepartureDate");
                FlightArrivalDate = JourneysData.getString("ArrivalDate");
                // FlightNO starts empty again for each journey, before that journey's segments are
                // scanned.
                FlightNO = "";

                // Overwrites the static array on each journey, so after the loop it holds the last
                // journey's segments.
                TravelInfosArray = JourneysData.getJSONArray("TravelInfos");
                Log.e("GetBookingByLocator009", JourneysData.getJSONArray("TravelInfos").toString());
                if (TravelInfosArray != null) {
                    insertTbBookingTravelInfos(TravelInfosArray, BookingNumber);

                }
                JSONArray PricingInfosArray = JourneysData.getJSONArray("PricingInfos");
                if (PricingInfosArray != null) {
                    insertTbPricingInfos(PricingInfosArray, BookingNumber);

                }
            }
        }

        /**
         * Stores one row per segment of the current journey, then that segment's seats and SSRs;
         * DepartureAirport comes from the journey field, not from the segment.
         */
        private void insertTbBookingTravelInfos(JSONArray aTravelInfos, String BookingNumber) throws JSONException {
            Log.e("GetBookingByLocator010", aTravelInfos.toString());
            for (int i = 0; i < aTravelInfos.length(); i++) {
                JSONObject TravelInfosData = aTravelInfos.getJSONObject(i);

                ContentValues TravelInfos = new ContentValues();
                // Must be set before insertTbBookingSSRs runs below, which reads it for each SSR
                // row.
                FlightNumber = TravelInfosData.getString("FlightNumber");
                TravelInfos.put("BookingNumber", BookingNumber);
                TravelInfos.put("DepartureAirport", DepartureAirport);
                TravelInfos.put("DepartureAirportCode", TravelInfosData.getString("DepartureAirportCode"));
                TravelInfos.put("ArrivalDate", TravelInfosData.getString("ArrivalDate"));
                TravelInfos.put("FlightNumber", FlightNumber);
                TravelInfos.put("EquipmentType", TravelInfosData.getString("EquipmentType"));
                TravelInfos.put("Class", TravelInfosData.getString("Class"));
                TravelInfos.put("DepartureDate", TravelInfosData.getString("DepartureDate"));
                TravelInfos.put("ArrivalAirportCode", TravelInfosData.getString("ArrivalAirportCode"));
                getDBAdapter().insertDB("BookingTravelInfos", TravelInfos);
                String EquipmentType = TravelInfosData.getString("EquipmentType");
                // Segments with one of these equipment types don't set FlightNO
                String[] EquipmentTypeList = {"COA", "CAT", "FER", "CAF"};
                // binarySearch needs a sorted array; once sorted, the list is CAF, CAT, COA, FER.
                // Example: "320" is not found, the result is negative and FlightNO takes this
                // segment's number; "FER" is found and FlightNO keeps its earlier value.
                Arrays.sort(EquipmentTypeList);
                if (Arrays.binarySearch(EquipmentTypeList, EquipmentType) < 0)
                    FlightNO = FlightNumber;

                // Seats and SSRs are required keys in each segment; a missing one throws and rolls
                // back the whole fetch.
                JSONArray Seats = TravelInfosData.getJSONArray("Seats");
                if (Seats != null) {
                    insertTbBookingSeats(Seats, BookingNumber);

                }
                JSONArray SSRsArray = TravelInfosData.getJSONArray("SSRs");
                if (SSRsArray != null) {
                    insertTbBookingSSRs(SSRsArray, BookingNumber);

                }

            }
        }

        /**
         * Writes one row per SSR, tagged with the FlightNumber field of the segment being
         * processed.
         */
        private void insertTbBookingSSRs(JSONArray aSSRs, String BookingNumber) throws JSONException {
            for (int i = 0; i < aSSRs.length(); i++) {
                JSONObject SSRsData = aSSRs.getJSONObject(i);
                ContentValues SSRs = new ContentValues();
                SSRs.put("BookingNumber", BookingNumber);
                SSRs.put("FlightNumber", FlightNumber);
                SSRs.put("Code", SSRsData.getString("Code"));
                SSRs.put("PaxNo", SSRsData.getString("PaxNo"));

                SSRs.put("Note", SSRsData.getString("Note"));
                SSRs.put("Detail", SSRsData.getString("Detail"));
                getDBAdapter().insertDB("BookingSSRs", SSRs);

            }
        }

        /**
         * Seat rows take their flight number from the seat data itself, not from the FlightNumber
         * field.
         */
        private void insertTbBookingSeats(JSONArray Seats, String BookingNumber) throws JSONException {
            for (int i = 0; i < Seats.length(); i++) {
                JSONObject SeatsData = Seats.getJSONObject(i);
                Log.e("seatnumber", SeatsData.toString());
                ContentValues Seat = new ContentValues();
                Seat.put("BookingNumber", BookingNumber);
                Seat.put("Origin", SeatsData.getString("Origin"));
                Seat.put("Premium", SeatsData.getString("Premium"));
                Seat.put("Passenger", SeatsData.getString("Passenger"));

                Seat.put("SeatNumber", SeatsData.getString("SeatNumber"));
                Seat.put("Destination", SeatsData.getString("Destination"));
                Seat.put("PassengerNumber", SeatsData.getString("PassengerNumber"));
                Seat.put("FlightNumber", SeatsData.getString("FlightNumber"));
                getDBAdapter().insertDB("BookingSeats", Seat);
            }
        }

        /**
         * Writes one row per passenger type, followed by its taxes and fees; TaxesAndFees is a
         * required key of each entry.
         */
        private void insertTbPricingInfos(JSONArray aPricingInfos, String BookingNumber) throws JSONException {
            for (int i = 0; i < aPricingInfos.length(); i++) {

                JSONObject PricingInfosData = aPricingInfos.getJSONObject(i);
                ContentValues PricingInfos = new ContentValues();
                String PaxType = PricingInfosData.getString("PaxType");

                PricingInfos.put("BookingNumber", BookingNumber);
                PricingInfos.put("PaxType", PaxType);
                PricingInfos.put("FareAmount", PricingInfosData.getString("FareAmount"));
                PricingInfos.put("PaxCount", PricingInfosData.getString("PaxCount"));
                getDBAdapter().insertDB("BookingPricingInfos", PricingInfos);

                JSONArray TaxesAndFeesArray = PricingInfosData.getJSONArray("TaxesAndFees");
                if (TaxesAndFeesArray != null) {
                    insertTbTexesAndFees(TaxesAndFeesArray, BookingNumber, PaxType);

                }

            }
        }

        /**
         * Stores each tax or fee of one pricing entry; the PaxType column links these rows back to
         * that entry.
         */
        private void insertTbTexesAndFees(JSONArray aTaxesAndFees, String BookingNumber, String PaxType) throws JSONException {
            for (int i = 0; i < aTaxesAndFees.length(); i++) {
                JSONObject TaxesAndFeesData = aTaxesAndFees.getJSONObject(i);
                ContentValues TaxesAndFees = new ContentValues();
                TaxesAndFees.put("BookingNumber", BookingNumber);
                TaxesAndFees.put("PaxType", PaxType);
                TaxesAndFees.put("Name", TaxesAndFeesData.getString("Name"));
                TaxesAndFees.put("Code", TaxesAndFeesData.getString("Code"));
                TaxesAndFees.put("Amount", TaxesAndFeesData.getString("Amount"));
                getDBAdapter().insertDB("BookingTaxesAndFees", TaxesAndFees);
            }
        }

        /**
         * Writes one row per extra service, copying each value from the response as a string.
         */
        private void insertTbBookingExtraServices(JSONArray aExtraServices, String BookingNumber) throws JSONException {
            for (int i = 0; i < aExtraServices.length(); i++) {
                JSONObject ExtraServicesData = aExtraServices.getJSONObject(i);
                ContentValues ExtraServices = new ContentValues();
                ExtraServices.put("BookingNumber", BookingNumber);
                ExtraServices.put("Name", ExtraServicesData.getString("Name"));
                ExtraServices.put("Vat", ExtraServicesData.getString("Vat"));
                ExtraServices.put("PaxNo", ExtraServicesData.getString("PaxNo"));
                ExtraServices.put("FlightReference", ExtraServicesData.getString("FlightReference"));
                ExtraServices.put("Amount", ExtraServicesData.getString("Amount"));
                ExtraServices.put("Code", ExtraServicesData.getString("Code"));
                getDBAdapter().insertDB("BookingExtraServices", ExtraServices);

            }
        }

        /**
         * Returns true when any passenger's LastName equals the given name, ignoring case; an
         * empty Passengers array gives false, and a missing one is caught and also gives false.
         */
        private boolean CheckPassenger(JSONObject Bookingresult, String LastName) {
            boolean result = false;
            JSONArray PassengersArray;
            try {
                PassengersArray = Bookingresult.getJSONArray("Passengers");
                for (int i = 0; i < PassengersArray.length(); i++) {

                    if (PassengersArray.getJSONObject(i).getString("LastName").equalsIgnoreCase(LastName)) {

                        result = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;

        }
    }

    /**
     * Static read of the array set in insertTbRoutes; it is null until some instance has stored a
     * journey.
     */
    public static JSONArray getTravelInfosArray() {
        return TravelInfosArray;
    }

}
