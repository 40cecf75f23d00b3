/*
 * Looks up a booking by its locator through a web service on a background task, saves the whole
 * booking into local tables, and then hands control back to one of two screens. The boolean passed
 * to the constructor picks the screen: true means MyBookingManagement and false means
 * ManageBookingActivity with an AddExistingBookingFragment. The caller must set the matching
 * activity (and, for the manage path, the last name and fragment) before calling
 * loadingDataByLocator. Inside the task, doInBackground fetches and stores the booking, and
 * records the outcome in the shared checkSuccess string. onPostExecute then reads that string on
 * the UI thread: "1" restarts the booking screen, "turn" reloads the fragment, and any other value
 * is treated as a failure.
 */
package nordelia.nokair.nokscootdev.loading;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.manage.AddExistingBookingFragment;
import nordelia.nokair.nokscootdev.manage.ManageBookingActivity;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/**
 * One instance drives one lookup, and the insert helpers pass state to each other through the
 * fields below, so an instance should not run two tasks at once.
 */
public class MyLoadingByLocatorForChange {

	/**
	 * Only the field that matches CheckActivity is set and used; the other stays null on that
	 * path.
	 */
	private MyBookingManagement myBooking = null;
	private ManageBookingActivity myManage = null;
	private AddExistingBookingFragment fragment=null;

    public DatabaseAdapter dbAdapter = null;
    private long recId;
    /**
     * Scratch values for the journey and flight currently being inserted; later helper calls read
     * what earlier ones wrote.
     */
    private String DepartureAirport, ArrivalAirport, FlightNumber, FlightNO;
	private String DepartAirport, FlightDate;
	private String FlightArrivalDate;
	private String locator = "";
	private JSONObject ByLocator = null;
	private String lastName = "";
	/**
	 * True selects the MyBookingManagement path and false the manage-booking path, both for the
	 * progress dialog and for how the result is handled.
	 */
	private boolean CheckActivity = false;
	private String lastNameManage = "";
	private String resultStatus,resultBookingNumber;
	/**
	 * Static, so it holds the TravelInfos array of the last journey stored by any instance, and it
	 * keeps that value after the task ends.
	 */
	public static JSONArray TravelInfosArray;
	
	/**
	 * Rows under this booking number are deleted before the fetched booking is stored, so a
	 * changed booking replaces the stored one.
	 */
	private String oldBookingNo;
	/**
	 * Outcome code: "1" for a stored booking on the booking path, "turn" for a stored booking on
	 * the manage path, "false" for a failed lookup or name check, and otherwise an error text;
	 * onPostExecute branches on it.
	 */
	private String checkSuccess;


	/**
	 * Logs on entry; a matching setter must be called after this before loadingDataByLocator is
	 * used.
	 */
	public MyLoadingByLocatorForChange(String locator, boolean check,String _oldBookingNo) {
		this.locator = locator;
		CheckActivity = check;
		oldBookingNo=_oldBookingNo;

		Log.e("MyLoadingByLocator","I am in");
	}

	// Set my booking activity
	public void setMyBookingActivity(Context c) {
		// The cast throws ClassCastException if the context is not a MyBookingManagement.
		myBooking = (MyBookingManagement) c;

	}

	// Set manage booking activity
	public void setManageBookingActivity(Context c) {
		// The cast throws ClassCastException if the context is not a ManageBookingActivity.
		myManage = (ManageBookingActivity) c;
	}

	// Set lastname manage booking
    public void setLastNameManage(String LastNameManage) {

        // On the manage path a fetched booking is stored only if some passenger's last name
        // matches this value, ignoring case.
        lastNameManage = LastNameManage;
    }

    public void setFragmentAddExisting(AddExistingBookingFragment fragment) {
        // Only used when the manage-path lookup succeeds, where its loadView is called.
        this.fragment = fragment;
    }

	// Return the database adapter
	private DatabaseAdapter getDBAdapter() {
		return dbAdapter;
	}
	/**
	 * Posts to a Handler created on the calling thread, so the task starts on that thread's next
	 * loop turn; a null locator starts nothing and shows no dialog.
	 */
	public void loadingDataByLocator() {

		if (locator != null) {
			/** createing a handler */
			Handler mHandler = new Handler();
			/** creating a runnable to process webservice in Synctask */
			Runnable ret = new Runnable() {

				public void run() {
					// calling async task by the instance
					new AsyncTaskByLocator().execute();
				}
			};

			/** start execution of request webservice runnable using Handler **/
			mHandler.post(ret);
		}
	}

    /**
     * Returns null until some instance has stored a journey.
     */
    public static JSONArray getTravelInfosArray(){

        return TravelInfosArray;
    }

    // async task for AasyncTaskByLocator
	public class AsyncTaskByLocator extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (CheckActivity) {
				// show progressdialog from myBookingManagement object
				myBooking.pd.show();
				dbAdapter = new DatabaseAdapter(myBooking);
				dbAdapter.open();
			} else {
				// show progressdialog from myManageBooking object
				myManage.pd.show();
				dbAdapter = new DatabaseAdapter(myManage);
				dbAdapter.open();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			RestFulConnector rest = new RestFulConnector();

			try {

				// if checkActivity is mytBookingManagament set data by locator
				// to resultByLocator(obj) method if not it mean is manage page
				// set data by locator to set value by lastnamemanage

				if (CheckActivity) {
					// The booking path stores the result directly without checking a last name.
					resultByLocator(rest.GetBookingByLocator(myBooking,
							locator));
				} else {
					result(rest.GetBookingByLocator(myManage, locator));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// rollback if error
				getDBAdapter().rollback();
				Log.e("Error get booking ", e.toString());
                // This error text becomes the dialog message on the manage path, or the MESSAGE
                // extra on the booking path.
                checkSuccess = e.toString();

			}

			return null;
		}

		// MANAGE BOOKINGBY LOCATOR
		private void result(JSONObject result) throws JSONException {

			if (result != null) {
				checkResultByLocator(result);
			}else{
                checkSuccess="GetBookingByLocator == null";
            }

		}

		// CHECK DATA BY LAST NAME
		private void checkResultByLocator(JSONObject result)
				throws JSONException {

			// The code must be "00" and a passenger must match lastNameManage; otherwise
			// checkSuccess becomes "false", which the failure handler turns into a fixed message.
			if (result.getString("Code").equalsIgnoreCase("00")) {

				if (CheckPassenger(result, lastNameManage)) {

					resultByLocator(result);

				} else {

                    checkSuccess="false";

				}

			} else {
                checkSuccess="false";
			}

		}

		// HANDLE A FAILED RESULT: RETURN THE MESSAGE OR SHOW IT IN A DIALOG
		private void checkResultFail() {

			// The booking path closes the screen with result code 99 and the outcome as the
			// MESSAGE extra; the manage path stays open and shows a dialog.
			if (CheckActivity) {

				myBooking.pd.dismiss();
				Intent intent = new Intent();
				intent.putExtra("MESSAGE", checkSuccess);
				myBooking.setResult(99, intent);
				myBooking.finish();
			} else {

				myManage.pd.dismiss();
                // "false" comes from a failed code or name check and is replaced by a readable
                // message; any other value is shown as it is.
                if (checkSuccess.equalsIgnoreCase("false")){
                    dialogMessage("Booking number or last name is in correct");
                }else{

                    dialogMessage(checkSuccess);
                }
			}

		}

		// DIALOG MASSAGES
		private void dialogMessage(String massages) {
			// Built on myManage, so it only works on the manage path, which is the only caller.
			AlertDialog.Builder alert = new AlertDialog.Builder(myManage);
			alert.setMessage(massages);
			alert.setCancelable(false);
			alert.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			alert.show();
		}

		// SET RESULT BY LOCATOR
		private void resultByLocator(JSONObject result) throws JSONException {

			if (result != null) {
				RestFulConnector rest = new RestFulConnector();

				// check if code == 00 can insert data
				if (result.getString("Code").equalsIgnoreCase("00")) {
					// begin transaction

					getDBAdapter().beginTran();
					// get bookingnumber
                    String PNR = result.getString("PNR");
					// Concatenating with "" turns the PNR into the booking number used as the key
					// in every table.
					String BookingNumber = "" + PNR;
					resultBookingNumber= BookingNumber;
					Log.i("", "ON 1");

					// Deletes rows under the old number first and then under the new number, so
					// reloading the same booking does not create duplicate rows; with an empty PNR
					// nothing is deleted.
					if (!BookingNumber.equalsIgnoreCase("")) {
						deleteDataDuplicate(oldBookingNo);
						deleteDataDuplicate(BookingNumber);

					}
					// Passengers, Journeys and the nested arrays must exist, because getJSONArray
					// throws JSONException on a missing key, which sends the task to the rollback
					// in doInBackground.
					insertTbBooking(result, BookingNumber);

					JSONArray PassengersArray = result
							.getJSONArray("Passengers");
					if (PassengersArray != null) {
						// Write a PassengersArray into a insertToTbPassengers

						insertTbBookingPassengers(PassengersArray, BookingNumber);
					}
					// get status from mainBooking
                    resultStatus = result.getString("Status");

					// get Jounrneys array from mainBooking
					JSONArray JourneysArray = result.getJSONArray("Journeys");
					
					Log.e("checkresult",JourneysArray.toString());
					if (JourneysArray != null) {
						// Write a JourneysArray into a insertToTbJourneys
						insertTbRoutes(JourneysArray, BookingNumber);
					}

					// ExtraServices is the only optional section; a missing or null key skips it.
					if(!result.isNull("ExtraServices")){
					JSONArray ExtraServicesArray = result
							.getJSONArray("ExtraServices");

					if (ExtraServicesArray != null) {
						// Write a ExtraServicesArray into
						// insertToTbExtraServices
						insertTbBookingExtraServices(ExtraServicesArray,
								BookingNumber);
					}
						}
					// database commit
					getDBAdapter().commit();

					ByLocator = result;

					// check if CheckActivity is MyBookingActivity
					if (CheckActivity) {
						// Each path gets its own success code, because onPostExecute must navigate
						// differently for each screen.
						checkSuccess="1";
					} else {
						checkSuccess="turn";
					}
				} else {
                    // A code other than "00" passes the service's Description text on as the
                    // failure message.
                    checkSuccess=result.getString("Description");
				}

			} else {
                checkSuccess="GetBookingByLocator = null";
			}

		}
		/**
		 * Clears one booking number from all nine booking tables in its own begin/commit pair,
		 * which runs inside the transaction opened by resultByLocator.
		 */
		private void deleteDataDuplicate(String bookingnumberNew) {

			getDBAdapter().beginTran();

			// escape quotes so the booking number cannot break out of the SQL literal
			String safeBookingNumber = bookingnumberNew == null ? null : bookingnumberNew.replace("'", "''");
			
			// Every table is filtered on the same BookingNumber column, so all nine clauses have
			// identical text.
			String cwhereBooking = "BookingNumber"+"='"+safeBookingNumber+ "'";
			String cwhereBookingPassengers = "BookingNumber"+"='"+safeBookingNumber + "'" ;
			String cwhereBookingRoutes = "BookingNumber"+"='"+safeBookingNumber + "'";
			String cwhereBookingTravelInfos = "BookingNumber"+"='"+safeBookingNumber+ "'";
			String cwhereBookingSSRs = "BookingNumber" +"='"+safeBookingNumber+ "'";
			String cwhereBookingPricingInfos ="BookingNumber"+"='"+safeBookingNumber+ "'";
			String cwhereBookingTaxesAndFees ="BookingNumber"+"='"+safeBookingNumber+ "'";
			String cwhereBookingExtraServices ="BookingNumber"+"='"+safeBookingNumber+ "'";
			String cwhereBookingSeat ="BookingNumber"+"='"+safeBookingNumber+ "'";

			getDBAdapter().deleteRecord("Booking", cwhereBooking);
			getDBAdapter().deleteRecord("BookingPassengers", cwhereBookingPassengers);
			getDBAdapter().deleteRecord("BookingRoutes", cwhereBookingRoutes);
			getDBAdapter().deleteRecord("BookingTravelInfos",
					cwhereBookingTravelInfos);
			getDBAdapter().deleteRecord("BookingSSRs", cwhereBookingSSRs);
			getDBAdapter().deleteRecord("BookingPricingInfos",
					cwhereBookingPricingInfos);
			getDBAdapter().deleteRecord("BookingTaxesAndFees",
					cwhereBookingTaxesAndFees);
			getDBAdapter().deleteRecord("BookingExtraServices",
					cwhereBookingExtraServices);
			getDBAdapter().deleteRecord("BookingSeats",
					cwhereBookingSeat);

			
			getDBAdapter().commit();

		}
		// INSERT DATA INTO TB-BOOKING

		private void insertTbBooking(JSONObject result, String bookingnumber)
				throws JSONException {
			// One header row per booking; most columns are copied from the response as strings.
			ContentValues Booking = new ContentValues();
			Booking.put("BookingNumber", bookingnumber);
			Booking.put("Status", result.getString("Status"));
			Booking.put("Description", result.getString("Description"));
			Booking.put("BalanceDue", result.getString("BalanceDue"));
			Booking.put("HoldTimeLimit", result.getString("HoldTimeLimit"));
			Booking.put("TotalCost", result.getString("TotalCost"));
			Booking.put("CurrencyCode", result.getString("CurrencyCode"));
			Booking.put("Code", result.getString("Code"));
			Booking.put("PNR", result.getString("PNR"));
			// The sell key comes from MyLoadingSellForChange's static getter, not from this
			// response.
			Booking.put("SellKey", MyLoadingSellForChange.getSellKey());
			Booking.put("StatusVIEW", true);
			// Insert data into TB_BOOKING
			getDBAdapter().insertDB("Booking",Booking);
		}

		// INSERT DATA INTO TB-PASSENGER
		private void insertTbBookingPassengers(JSONArray aPassenger,String bookingNumber)
				throws JSONException {
			// Inserts one row per passenger and a second row for any infant attached to that
			// passenger.
			for (int i = 0; i < aPassenger.length(); i++) {
				JSONObject PassengersData = aPassenger.getJSONObject(i);
                Log.e("PASSENGERDATA",PassengersData.toString());
				ContentValues Passengers = new ContentValues();
				Passengers.put("BookingNumber",bookingNumber);
				Passengers.put("FirstName",
						PassengersData.getString("FirstName"));
				// The MiddleName column receives the passenger's DOB value; the infant row below
				// does the same.
				Passengers.put("MiddleName", PassengersData.getString("DOB"));
				Passengers.put("LastName", PassengersData.getString("LastName"));
				Passengers.put("PaxNo", PassengersData.getString("PaxNo"));
				Passengers.put("Type", PassengersData.getString("Type"));
				Passengers.put("Title", PassengersData.getString("Title"));
				getDBAdapter().insertDB("BookingPassengers", Passengers);

				if (!PassengersData.isNull("Infant")) {
					JSONObject infantData = PassengersData
							.getJSONObject("Infant");
					ContentValues Infants = new ContentValues();
					Infants.put("BookingNumber",bookingNumber);
					Infants.put("FirstName",
							infantData.getString("FirstName"));
					Infants.put("MiddleName", infantData.getString("DOB"));
					Infants.put("LastName",
							infantData.getString("LastName"));
					// Prefixes "9" to the adult's number, so the infant of PaxNo "1" is stored as
					// PaxNo "91".
					Infants.put("PaxNo",
							"9" + PassengersData.getString("PaxNo"));
					Infants.put("Type", infantData.getString("Type"));
					// The infant row's Title column takes the infant's Gender value.
					Infants.put("Title", infantData.getString("Gender"));
					getDBAdapter().insertDB("BookingPassengers", Infants);
				}

				// keep the last name of passenger number 0
				if (PassengersData.getString("PaxNo").equalsIgnoreCase("0")) {
					lastName = PassengersData.getString("LastName");
				}

			}

		}
		// INSERT DATA INTO TB-JOURNIES
		private void insertTbRoutes(JSONArray aJourney,String bookingNumber)
				throws JSONException {
			// One BookingRoutes row per journey; each journey's travel infos and pricing infos are
			// then stored before the next journey.
			for (int i = 0; i < aJourney.length(); i++) {
				JSONObject JourneysData = aJourney.getJSONObject(i);
				ContentValues Routes = new ContentValues();
				DepartureAirport = JourneysData.getString("DepartureAirport");
				Routes.put("BookingNumber",bookingNumber);
				// Only the first two journeys get a Type ("Depart", then "Return"); later journeys
				// are stored without one.
				if (i == 0) {
					Routes.put("Type", "Depart");
				}
				if (i == 1) {
					Routes.put("Type", "Return");
				}

				Routes.put("DepartureDate",
						JourneysData.getString("DepartureDate"));
				Routes.put("ArrivalAirport",
						JourneysData.getString("ArrivalAirport"));
				Routes.put("ArrivalDate", JourneysData.getString("ArrivalDate"));
				Routes.put("DepartureAirport", DepartureAirport);
				recId = getDBAdapter().insertDB("BookingRoutes", Routes);

				// Airport codes are resolved to names through the adapter; these, the dates and
				// the flight number stay in fields that are overwritten by each journey.
				DepartAirport = getDBAdapter().getAirportName(DepartureAirport);
				ArrivalAirport = getDBAdapter().getAirportName(
						JourneysData.getString("ArrivalAirport"));
				FlightDate = JourneysData.getString("DepartureDate");

				FlightArrivalDate = JourneysData.getString("ArrivalDate");
				// Reset for each journey, so FlightNO keeps only a flight number found within the
				// current journey's travel infos.
				FlightNO = "";
				// Overwrites the static array, so after the loop it holds the last journey's
				// travel infos.
				TravelInfosArray = JourneysData.getJSONArray("TravelInfos");

				if (TravelInfosArray != null) {
					// Write a TravelInfosArray into
					// insertTbBookingTravelInfos
					insertTbBookingTravelInfos(TravelInfosArray,bookingNumber);
				}

				JSONArray PricingInfosArray = JourneysData
						.getJSONArray("PricingInfos");
				if (PricingInfosArray != null) {
					// Write a PricingInfosArray into insertTbPricingInfos
					insertTbPricingInfos(PricingInfosArray,bookingNumber);
				}
			}

		}

		// INSERT DATA INTO TB-TRAVELINFO
		private void insertTbBookingTravelInfos(JSONArray aTravelInfos,String bookingNumber)
				throws JSONException {
			// Each travel-info row is stamped with the DepartureAirport field, which is the
			// departure code of the enclosing journey.
			for (int i = 0; i < aTravelInfos.length(); i++) {
				JSONObject TravelInfosData = aTravelInfos.getJSONObject(i);
				ContentValues TravelInfos = new ContentValues();
				// Kept in a field because insertTbBookingSSRs reads it to tag SSR rows with the
				// current flight.
				FlightNumber = TravelInfosData.getString("FlightNumber");
				TravelInfos.put("BookingNumber",bookingNumber);
				TravelInfos.put("DepartureAirport", DepartureAirport);
				TravelInfos.put(
						"DepartureAirportCode",
						TravelInfosData.getString("DepartureAirportCode"));
				TravelInfos.put("ArrivalDate",
						TravelInfosData.getString("ArrivalDate"));
				TravelInfos.put("FlightNumber", FlightNumber);
				TravelInfos.put("EquipmentType",
						TravelInfosData.getString("EquipmentType"));
				TravelInfos.put("Class", TravelInfosData.getString("Class"));
				TravelInfos.put("DepartureDate",
						TravelInfosData.getString("DepartureDate"));
				TravelInfos.put("ArrivalAirportCode",
						TravelInfosData.getString("ArrivalAirportCode"));

				getDBAdapter().insertDB("BookingTravelInfos", TravelInfos);

				String EquipmentType = TravelInfosData
						.getString("EquipmentType");
				String[] EquipmentTypeList = { "COA", "CAT", "FER", "CAF" };
				// binarySearch needs a sorted array; sorted, the list is CAF, CAT, COA, FER.
				Arrays.sort(EquipmentTypeList);
				// A negative result means the equipment type is not in the list; FlightNO then
				// takes this segment's number, so the last such segment of the journey wins.
				if (Arrays.binarySearch(EquipmentTypeList, EquipmentType) < 0) {
					FlightNO = FlightNumber;
				}

				// Seats are tagged with this segment's own flight number, passed in as a
				// parameter.
				JSONArray Seats = TravelInfosData.getJSONArray("Seats");
				if (Seats != null) {
					insertTbBookingSeats(Seats,bookingNumber, TravelInfosData.getString("FlightNumber"));
				}

				// SSRs are stored after the FlightNumber field has been set for this segment, so
				// each SSR row carries the right flight.
				JSONArray SSRsArray = TravelInfosData.getJSONArray("SSRs");
				if (SSRsArray != null) {
					insertTbBookingSSRs(SSRsArray,bookingNumber);
				}

			}
		}

		// INSERT DATA INTO TB-SSRS
		private void insertTbBookingSSRs(JSONArray aSSRs,String bookingNumber)
				throws JSONException {
			for (int i = 0; i < aSSRs.length(); i++) {
				JSONObject SSRsData = aSSRs.getJSONObject(i);
				ContentValues SSRs = new ContentValues();
				SSRs.put("BookingNumber",bookingNumber);
				// Reads the FlightNumber field set by insertTbBookingTravelInfos for the segment
				// being processed.
				SSRs.put("FlightNumber", FlightNumber);
				SSRs.put("Code", SSRsData.getString("Code"));
				SSRs.put("PaxNo", SSRsData.getString("PaxNo"));
				SSRs.put("Note", SSRsData.getString("Note"));
				SSRs.put("Detail", SSRsData.getString("Detail"));

				getDBAdapter().insertDB("BookingSSRs", SSRs);
			}
		}

		// INSERT DATA INTO TB-SEATS
		private void insertTbBookingSeats(JSONArray Seats,String bookingNumber,
										  String aFlightNumber) throws JSONException {

			for (int i = 0; i < Seats.length(); i++) {

				JSONObject SeatsData = Seats.getJSONObject(i);
                Log.e("seatsave",SeatsData.toString());
				ContentValues Seat = new ContentValues();
				Seat.put("BookingNumber",bookingNumber);
				Seat.put("Origin", SeatsData.getString("Origin"));
				Seat.put("Premium", SeatsData.getString("Premium"));
				Seat.put("Passenger", SeatsData.getString("Passenger"));
				Seat.put("SeatNumber", SeatsData.getString("SeatNumber"));
				Seat.put("Destination", SeatsData.getString("Destination"));
				Seat.put("PassengerNumber",
						SeatsData.getString("PassengerNumber"));
				// Uses the parameter rather than the seat's own data, linking each seat to its
				// segment.
				Seat.put("FlightNumber", aFlightNumber);

				getDBAdapter().insertDB("BookingSeats", Seat);
			}
		}

		// INSERT DATA INTO TB-PRICINGINFOS
		private void insertTbPricingInfos(JSONArray aPricingInfos,String bookingNumber)
				throws JSONException {

			// Each pricing row is followed by its taxes and fees, which are tagged with the same
			// PaxType.
			for (int i = 0; i < aPricingInfos.length(); i++) {

				JSONObject PricingInfosData = aPricingInfos.getJSONObject(i);
				ContentValues PricingInfos = new ContentValues();
				String PaxType = PricingInfosData.getString("PaxType");
				PricingInfos.put("BookingNumber",bookingNumber);
				PricingInfos.put("PaxType", PaxType);
				PricingInfos.put("FareAmount",
						PricingInfosData.getString("FareAmount"));
				PricingInfos.put("PaxCount",
						PricingInfosData.getString("PaxCount"));
				getDBAdapter().insertDB("BookingPricingInfos", PricingInfos);
				JSONArray TaxesAndFeesArray = PricingInfosData
						.getJSONArray("TaxesAndFees");

				if (TaxesAndFeesArray != null) {
					// Write a TaxesAndFeesArray into insertTbTexesAndFees
					insertTbTexesAndFees(TaxesAndFeesArray,bookingNumber, PaxType);
				}

			}
		}

		// INSERT DATA INTO TB-TEXESANDFEES
		private void insertTbTexesAndFees(JSONArray aTaxesAndFees,String bookingNumber,
				String PaxType) throws JSONException {
			// One row per tax or fee; PaxType comes from the parent pricing entry, since the fee
			// objects do not carry it.
			for (int i = 0; i < aTaxesAndFees.length(); i++) {
				JSONObject TaxesAndFeesData = aTaxesAndFees.getJSONObject(i);
				ContentValues TaxesAndFees = new ContentValues();
				TaxesAndFees.put("BookingNumber",bookingNumber);
				TaxesAndFees.put("PaxType", PaxType);
				TaxesAndFees.put("Name", TaxesAndFeesData.getString("Name"));
				TaxesAndFees.put("Code", TaxesAndFeesData.getString("Code"));
				TaxesAndFees
						.put("Amount", TaxesAndFeesData.getString("Amount"));

				getDBAdapter().insertDB("BookingTaxesAndFees", TaxesAndFees);
			}
		}

		// INSERT DATA INTO TB-EXTRASERVICES
		private void insertTbBookingExtraServices(JSONArray aExtraServices,String bookingNumber)
				throws JSONException {
			// One row per extra service, copied field by field.
			for (int i = 0; i < aExtraServices.length(); i++) {
				JSONObject ExtraServicesData = aExtraServices.getJSONObject(i);
				ContentValues ExtraServices = new ContentValues();
				ExtraServices.put("BookingNumber",bookingNumber);
				ExtraServices.put("Name", ExtraServicesData.getString("Name"));
				ExtraServices.put("Vat", ExtraServicesData.getString("Vat"));
				ExtraServices.put("PaxNo", ExtraServicesData.getString("PaxNo"));
				ExtraServices.put("FlightReference",
						ExtraServicesData.getString("FlightReference"));
				ExtraServices.put("Amount",
						ExtraServicesData.getString("Amount"));
				ExtraServices.put("Code", ExtraServicesData.getString("Code"));

				getDBAdapter().insertDB("BookingExtraServices", ExtraServices);
			}
		}

		// check lastname method
		private boolean CheckPassenger(JSONObject Bookingresult,
				String LastName) {
			// The match ignores case and any passenger may match; if a JSON error occurs, the
			// method returns whatever was found before the error.
			boolean result = false;

			try {
				JSONArray PassengersArray = Bookingresult
						.getJSONArray("Passengers");

				for (int i = 0; i < PassengersArray.length(); i++) {
					JSONObject PassengersData = PassengersArray
							.getJSONObject(i);
					if (PassengersData.getString("LastName").equalsIgnoreCase(
							LastName)) {
						result = true;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (checkSuccess.equalsIgnoreCase("1")) {
				// Reopens MyBookingManagement on the stored booking number with TYPE "CHANGEALL".
				final Intent in = new Intent(myBooking,
						MyBookingManagement.class);
				in.putExtra("BookingNumber",resultBookingNumber);
				in.putExtra("TYPE", "CHANGEALL");
				/**
				 * createing a handler for override intent by use post delay 1
				 * secound
				 * */
				Handler mHandler = new Handler();

				/** creating a runnable to call main page. **/

				Runnable ret = new Runnable() {

					public void run() {

						myBooking.pd.dismiss();
						/**
						 * get system to clear all fragment backstack before
						 * overrider page
						 */
						myBooking.clearAllFragment();
						// finish page
						myBooking.finish();
						// call main page
						myBooking.startActivity(in);
						// The runnable runs one second after posting; it dismisses the dialog,
						// clears fragments and finishes the current screen before starting the new
						// one.
						myBooking.overridePendingTransition(R.anim.anim_slide_in,
								R.anim.anim);

					}
				};

				/** run the page switch after the delay **/
				mHandler.postDelayed(ret, 1000);
			} else if (checkSuccess.equalsIgnoreCase("turn")) {
				// The manage path stays on its screen: the fragment reloads its view from the rows
				// just stored, then the progress dialog is closed.
				fragment.loadView();
				myManage.pd.dismiss();
			} else {
				checkResultFail();

			}

			// The adapter is closed on every branch; the delayed runnable above does not use it.
			getDBAdapter().close();
			// Called after the task's work has already finished.
			this.cancel(true);
		}

	}

}
