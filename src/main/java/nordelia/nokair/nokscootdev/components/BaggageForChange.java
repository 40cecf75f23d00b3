/*
 * Drives the baggage add-on panel of a booking change: for each leg it builds passenger and
 * baggage-option lists, shows them as radio rows, and records the option a passenger picks. Leg
 * data comes from MyChangeBooking.getProductBAGG(), default baggage from
 * ComponentsForChange.getBaggageDefault() and flight details from the MyBookingManagement
 * activity. Weights already booked come from the local BookingSSRs table. Built lists are kept in
 * the shared ComponentsForChange.getProductBaggInfo() list, indexed by posDepartReturn (0 depart,
 * 1 return). Tab clicks set that index, redraw both lists and preselect a passenger; option and
 * passenger clicks then copy SSR data onto Passenger objects in that shared list. setAdapter must
 * be called before setViewBaggage, because building the views clicks the tabs, and the tab handler
 * reads the adapter.
 */
package nordelia.nokair.nokscootdev.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapterForChange;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyChangeBooking;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.treasury.ProductBaggage;
import nordelia.nokair.nokscootdev.treasury.ProductBaggage.Option;
import nordelia.nokair.nokscootdev.treasury.ProductBaggage.Passenger;
import nordelia.nokair.nokscootdev.utility.Utility;

public class BaggageForChange implements OnClickListener {

	private static final String TAG = Baggage.class.getSimpleName() + " ";
	/**
	 * Weight part of the default baggage SSR code per leg, shown in the tvCheckIn message when
	 * that leg's tab is clicked; for example "BX20" keeps "20".
	 */
	private String bagWeightDepart = "";
	private String bagWeightReturn = "";
	private AddOnOptionAdapterForChange.ViewBaggage mView;
	private AddOnOptionAdapterForChange adapter;
	private MyBookingManagement activity;
	/**
	 * Selects the leg: 0 for depart, 1 for return. Every get*Info helper indexes the shared lists
	 * with it, so it must be set before any list is read or drawn.
	 */
	private int posDepartReturn;
	private DatabaseAdapter dbAdapter;
	/**
	 * These four fields are filled by getFlightInfo, and each call overwrites them, so callers
	 * read them straight after the call.
	 */
	private String ArrivalAirport;
	private String DepartAirport;
	private String DepartDate;
	private String ArrivalDate;
	/**
	 * Old flight number of the leg on the current tab, set in setTabDepartReturn. getBaggageInfo
	 * uses it to find already booked baggage.
	 */
	private String FlightNumber;

	/**
	 * The context is cast to MyBookingManagement, so any other Context throws ClassCastException
	 * here.
	 */
	public BaggageForChange(Context context) {
		activity = (MyBookingManagement) context;
		dbAdapter = new DatabaseAdapter(activity);
	}

	/**
	 * Must be called before setViewBaggage, since the tab clicks fired while building the views
	 * call adapter.isTabDepartReturn().
	 */
	public void setAdapter(AddOnOptionAdapterForChange adapter) {
		this.adapter = adapter;
	}

	/**
	 * Takes the holder of the panel's views and builds the whole panel from it straight away.
	 */
	public void setViewBaggage(AddOnOptionAdapterForChange.ViewBaggage mView) {

		Log.e("addonoptioon", "setViewBaggage method");

		this.mView = mView;
		views();
	}

	/**
	 * The listeners are registered before manageDataProductBagg runs, because that method drives
	 * the tabs with performClick, and performClick only reaches this class once it is the
	 * registered listener.
	 */
	private void views() {

		mView.llDepartTabBag.setOnClickListener(this);
		mView.llReturnTabBag.setOnClickListener(this);
		mView.rlRadioAllPassen.setOnClickListener(this);

		Log.e("addonoptioon", "vierw method");
		setViewHour();
		manageDataProductBagg();
	}

	/**
	 * Shows the return tab only for a round trip. The elapsed-time strings computed here are not
	 * stored; they only refresh the flight fields through getFlightInfo.
	 */
	public void setViewHour() {
		if (activity.isRoundTrip) {

			JSONObject oFlightInfo = activity.ReturnFlightInfo;
			getFlightInfo(oFlightInfo);

			Utility.getDifferentHourMinute(activity, DepartDate,
					ArrivalDate, "MM/dd/yyyy HH:mm");

			oFlightInfo = activity.DepartFlightInfo;
			getFlightInfo(oFlightInfo);
			Utility.getDifferentHourMinute(activity, DepartDate,
					ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.llReturnTabBag.setVisibility(View.VISIBLE);
		} else {
			JSONObject oFlightInfo = activity.DepartFlightInfo;
			getFlightInfo(oFlightInfo);
			Utility.getDifferentHourMinute(activity, DepartDate,
					ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.llReturnTabBag.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the leg's duration into tvElapsedTimeDepart. Leg 0 falls back to ReturnFlightInfo
	 * when DepartFlightInfo is null. Any other leg is written only on a round trip.
	 */
	public void getHour(int leg) {

		if (leg == 0) {

			JSONObject oFlightInfo;
			if (activity.DepartFlightInfo != null)
				oFlightInfo = activity.DepartFlightInfo;
			else
				oFlightInfo = activity.ReturnFlightInfo;

			getFlightInfo(oFlightInfo);
			String HOUR = Utility.getDifferentHourMinute(activity, DepartDate,
					ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.tvElapsedTimeDepart.setText(HOUR);
		} else if (activity.isRoundTrip) {

			JSONObject oFlightInfo = activity.ReturnFlightInfo;
			getFlightInfo(oFlightInfo);

			String HOUR = Utility.getDifferentHourMinute(activity, DepartDate,
					ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.tvElapsedTimeDepart.setText(HOUR);
		}
	}

	/**
	 * A missing key throws JSONException, which is only printed. Fields assigned before the
	 * failing key keep their new values, and the rest keep the previous leg's values.
	 */
	private void getFlightInfo(JSONObject object) {
		try {
			ArrivalAirport = object.getString("ArrivalAirport");
			DepartDate = object.getString("DepartureDate");
			ArrivalDate = object.getString("ArrivalDate");
			DepartAirport = object.getString("DepartureAirport");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the from/to city and time labels for the current tab. On the return tab, a one-way
	 * trip or a null or empty ReturnFlightInfo leaves the labels as they were.
	 */
	private void setFromToTime() {

		if (adapter.isTabDepartReturn())// if true is depart tab
		{

			if (activity.DepartFlightInfo != null) {
				getFlightInfo(activity.DepartFlightInfo);
				mView.tvFromBagg.setText(getAirPortCityName(DepartAirport));
				mView.tvToBagg.setText(getAirPortCityName(ArrivalAirport));
				mView.timeFromBag.setText(getStringFormatDate(DepartDate));
				mView.timeToBag.setText(getStringFormatDate(ArrivalDate));
			} else {
				getFlightInfo(activity.ReturnFlightInfo);
				mView.tvFromBagg.setText(getAirPortCityName(DepartAirport));
				mView.tvToBagg.setText(getAirPortCityName(ArrivalAirport));
				mView.timeFromBag.setText(getStringFormatDate(DepartDate));
				mView.timeToBag.setText(getStringFormatDate(ArrivalDate));
			}

		} else {

			if (activity.isRoundTrip) {
				if (activity.ReturnFlightInfo != null) {

					if (activity.ReturnFlightInfo.length() > 0) {
						getFlightInfo(activity.ReturnFlightInfo);
						mView.tvFromBagg.setText(getAirPortCityName(DepartAirport));
						mView.tvToBagg.setText(getAirPortCityName(ArrivalAirport));
						mView.timeFromBag.setText(getStringFormatDate(DepartDate));
						mView.timeToBag.setText(getStringFormatDate(ArrivalDate));
					}
				}
			}
		}
	}

	/**
	 * Redraws the panel for the tab picked in the adapter. Tab styling comes first, then
	 * FlightNumber, passenger rows, option rows and route labels, in that order.
	 */
	@SuppressLint("NewApi")
	private void setTabDepartReturn() {
		if (adapter.isTabDepartReturn()) {
			setBackground(mView.llDepartTabBag,
					R.drawable.but_booking_tab_oneway);
			setBackground(mView.llReturnTabBag,
					R.drawable.but_booking_tab_return_inactive);
			mView.tvDepartBag.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_booking_plane_go, 0, 0, 0);
			mView.tvReturnBag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0,
					0);
			mView.tvDepartBag.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvSectionABag.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvReturnBag.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvSectionA2Bag.setTextColor(activity.getResources().getColor(R.color.font_white));

			// FlightNumber must be set before addViewPassenger, because listPassenger →
			// getBaggageInfo queries the database with it.
			try {
				FlightNumber = activity.oldDepartFlightNumber;
				Log.e("FLIGHONFO", "Depart " + FlightNumber);
			} catch (Exception e) {
				Log.e("FLIGHONFO", "error depart " + e.toString());
			}
		} else {
			setBackground(mView.llDepartTabBag, R.drawable.but_booking_tab_oneway_inactive);
			setBackground(mView.llReturnTabBag, R.drawable.but_booking_tab_return);
			mView.tvReturnBag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back, 0, 0, 0);
			mView.tvDepartBag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go_inactive, 0, 0,
					0);
			mView.tvDepartBag.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvSectionABag.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvReturnBag.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvSectionA2Bag.setTextColor(activity.getResources().getColor(R.color.font_black));

			try {
				FlightNumber = activity.oldReturnFlightNumber;
				Log.e("FLIGHONFO", "Return " + FlightNumber);
			} catch (Exception e) {
				Log.e("FLIGHONFO", "error return " + e.toString());
			}
		}

		// Passenger rows are drawn before option rows. That way the option rows can be greyed
		// against the selected passenger's confirmed weight, and passenger clicks can reach the
		// option rows that exist at that point.
		addViewPassenger();
		addViewOption();
		setFromToTime();

		// If no passenger is marked as selected on this leg, the first passenger is clicked, so
		// there is always a selected passenger that option clicks apply to.
		Boolean passengerIsCheck = false;
		for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
			Passenger passenger = getPassengerInfo().get(ip);

			if (passenger.isPassenger()) {

				Log.e("passengerthatcheck", ip + "");
				passengerIsCheck = true;
			}
		}

		if (!passengerIsCheck) {
			View vPassenger = mView.listPassenger;
			vPassenger.performClick();

			// findViewById on the list container returns the first descendant with this id, which
			// is the first passenger row. Clicking it runs that row's onClickPassenger listener.
			RelativeLayout layoutPassenger = (RelativeLayout) vPassenger.findViewById(R.id.rlAllPassenger);
			layoutPassenger.performClick();
		}
	}

	/**
	 * Loops over the legs in MyChangeBooking.getProductBAGG(). For each leg i it builds passengers
	 * and options, stores them in the shared list once, then clicks the tabs so the panel shows
	 * the right leg. With two legs, the loop ends on the depart tab unless
	 * activity.isShowDepartTab() is false, in which case the depart tab is hidden and the return
	 * tab stays.
	 */
	private void manageDataProductBagg() {
		String tabShow = "";
		Log.e("addonoptioon", "managedataproduct  >" + MyChangeBooking.getProductBAGG().length);
		for (int i = 0; i < MyChangeBooking.getProductBAGG().length; i++) {

			Log.e("addonoptioon", "in loop  >" + i);

			JSONArray aProductBAGG = MyChangeBooking.getProductBAGG()[i];

			ArrayList<Passenger> mDataPassenger = new ArrayList<Passenger>();
			ArrayList<Option> mDataOption = new ArrayList<Option>();

			// With one passenger or none, the "all passengers" row is hidden, since selecting all
			// adds nothing.
			if (activity.Passengers.length() <= 1)
				mView.rlRadioAllPassen.setVisibility(View.GONE);

			HashMap BaggageDefault = null;

			Log.e("addonoptioon", "check length >" + i + "  " + getBaggageDefault().length);

			// The default-baggage array is indexed by leg, so getBaggageDefault()[i] holds leg i's
			// entry when the array is not empty. A null entry means that leg has no default
			// baggage.
			if (getBaggageDefault().length > 0) {

				BaggageDefault = getBaggageDefault()[i];

				if (BaggageDefault != null) {
					String SSRCode = String.valueOf(BaggageDefault.get("SSRCode"));
					// The first two characters of the SSR code are dropped to leave the weight;
					// for example "LX15" becomes "15".
					String Code = SSRCode.substring(2, SSRCode.length());
					if (i == 0)
						bagWeightDepart = Code;
					else
						bagWeightReturn = Code;

					String youAlready1 = activity.getResources().getString(R.string.mybooking_option_youalready1);
					String youAlready2 = activity.getResources().getString(R.string.mybooking_option_youalready2);
					mView.tvCheckIn.setText(youAlready1 + " " + bagWeightDepart + " " + youAlready2);
				} else {
					Log.e("addonoptioon", "baggage null");
				}
			}

			// The leg's default baggage, or null, is copied onto every non-infant passenger.
			addPassenger(i, mDataPassenger, BaggageDefault);

			try {

				Log.e("addonoptioon", "Baggage______before");

				// A null product array for the leg passes null to addOption, which adds nothing,
				// so the leg ends up with an empty option list.
				if (aProductBAGG != null) {

					Log.e("addonoptioon", "Baggage______" + aProductBAGG.toString());

					mView.tvIncludedBagg.setVisibility(View.VISIBLE);
					mView.tvIncludedBagg.setText(activity.getResources().getString(R.string.mybooking_add_on_option_included));
					for (int op = 0; op < aProductBAGG.length(); op++) {
						addOption(aProductBAGG.getJSONObject(op), mDataOption);
					}
				} else
					addOption(null, mDataOption);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (activity.bagSelected)
				ComponentsForChange.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);

			// A ProductBaggage is appended only while the shared list's length differs from the
			// number of legs, so a rebuild does not add duplicate legs. Each leg's entry lands at
			// index i because legs are added in order.
			if (getProductBaggInfo().size() != MyChangeBooking.getProductBAGG().length) {
				ProductBaggage baggage = new ProductBaggage();
				baggage.setPassenger(mDataPassenger);
				baggage.setOption(mDataOption);
				getProductBaggInfo().add(baggage);
			}
			// The depart tab is clicked after leg 0 is stored, so its redraw (posDepartReturn 0)
			// already has data. The return tab is clicked only after leg 1 is stored.
			if (i == 0) {
				tabShow = "DEPART";
				mView.llDepartTabBag.performClick();
			} else if (i == 1) {
				if (!tabShow.equalsIgnoreCase("DEPART")) {
					mView.llReturnTabBag.performClick();
				} else {
					mView.llReturnTabBag.performClick();
					if (activity.isShowDepartTab()) {
						mView.llDepartTabBag.performClick();
					} else {
						mView.llDepartTabBag.setVisibility(View.INVISIBLE);
					}

					Log.e("tabclicked", " show return 2");
				}
			}
		}

	}

	/**
	 * Builds one Passenger for leg i for every non-infant entry in activity.Passengers, in the
	 * same order. A JSONException on one entry skips only that passenger.
	 */
	private void addPassenger(int i, ArrayList<Passenger> mDataPassenger, HashMap baggageDefault) {
		Log.e("addonoptioon", "" + activity.Passengers.length());
		if (activity.Passengers.length() > 0) {
			for (int i1 = 0; i1 < activity.Passengers.length(); i1++) {
				try {
					// Infants are skipped, so a Passenger's position in the list can differ from
					// its index in activity.Passengers.
					if (!getPassenger(i1, "Type").equalsIgnoreCase("INFANT")) {

						Passenger passenger = new ProductBaggage().new Passenger();

						addFlightInfo(i, passenger);

						passenger.setFirstName(getPassenger(i1, "FirstName"));
						passenger.setLastName(getPassenger(i1, "LastName"));
						passenger.setType(getPassenger(i1, "Type"));
						passenger.setTitle(getPassenger(i1, "Title"));
						passenger.setPassenger(false);
						// -1 means no option index chosen yet. Option clicks later store the
						// chosen option's position here.
						passenger.setOption(-1);
						// Keeps the index into activity.Passengers, including infants.
						// listPassenger passes it to getBaggageInfo as the PaxNo of the
						// booked-baggage query.
						passenger.setPaxSSRRequests(String.valueOf(i1));
						passenger.setSSRType(String.valueOf(Utility.getPassengerTypeCode(getPassenger(i1, "Type"))));

						if (baggageDefault != null) {
							passenger.setSSRCode(baggageDefault.get("SSRCode").toString());
							passenger.setGroupCode(baggageDefault.get("GroupCode").toString());
							passenger.setProductCode(baggageDefault.get("ProductCode").toString());
							passenger.setSSRFee(baggageDefault.get("SSRFee").toString());
							passenger.setNote(baggageDefault.get("Note").toString());
						} else {
							passenger.setSSRCode("");
							passenger.setGroupCode("");
							passenger.setProductCode("");
							passenger.setSSRFee("");
							passenger.setNote("");
						}

						mDataPassenger.add(passenger);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Leg 0 reads TravelInfos from DepartFlightInfo and leg 1 from ReturnFlightInfo. A null flight
	 * object leaves the passenger's flight fields unset.
	 */
	private void addFlightInfo(int i, Passenger passenger) throws JSONException {
		if (i == 0) {
			if (activity.DepartFlightInfo != null) {
				JSONArray flightInfoD = activity.DepartFlightInfo.optJSONArray("TravelInfos");
				setPassengerFlightInfo(passenger, flightInfoD);
			}
		}

		if (i == 1) {
			if (activity.ReturnFlightInfo != null) {
				JSONArray flightInfoR = activity.ReturnFlightInfo.optJSONArray("TravelInfos");
				setPassengerFlightInfo(passenger, flightInfoR);
			}
		}
	}

	/**
	 * Every field comes from the first element of TravelInfos only. A null or empty array throws,
	 * and the exception is caught per passenger in addPassenger.
	 */
	private void setPassengerFlightInfo(Passenger passenger, JSONArray flightInfo) throws JSONException {
		passenger.setArrivalStation(getStringOfTravel(flightInfo, "ArrivalAirportCode"));
		passenger.setDepartureStation(getStringOfTravel(flightInfo, "DepartureAirportCode"));
		passenger.setBoardDate(getStringOfTravel(flightInfo, "DepartureDate"));
		passenger.setCarrier(getStringOfTravel(flightInfo, "CarrierCode"));
		passenger.setFlightNo(getStringOfTravel(flightInfo, "FlightNumberNumeric"));
	}

	/**
	 * Copies one product object into a new Option, then adds it only when Choice is neither
	 * "false" nor empty. A null object leaves Choice empty, so nothing is added.
	 */
	private void addOption(JSONObject object, ArrayList<Option> mDataOption) throws JSONException {

		Option option = new ProductBaggage().new Option();

		String Default = "";
		String Choice = "";
		String SSRCode = "";
		String GroupCode = "";
		String ProductCode = "";
		String SSRFee = "";
		String Note = "";
		JSONArray aProperties = null;

		if (object != null) {
			Default = object.getString("Default");
			Choice = object.getString("Choice");
			SSRCode = object.getString("SSRCode");
			GroupCode = object.getString("GroupCode");
			ProductCode = object.getString("ProductCode");
			SSRFee = object.getString("SSRFee");
			Note = object.getString("Note");
			aProperties = object.getJSONArray("Properties");
		}

		// Options pass this check with setOption(false), so they are not chosen until clicked.
		if (!Choice.equalsIgnoreCase("false") && !Choice.equalsIgnoreCase("")) {
			option.setOption(false);
			option.setDefault(Default);
			option.setChoice(Choice);
			option.setSSRCode(SSRCode);
			option.setGroupCode(GroupCode);
			option.setProductCode(ProductCode);
			option.setSSRFee(SSRFee);
			option.setNote(Note);
			option.setProperties(aProperties);

			mDataOption.add(option);
		}
	}

	/**
	 * Old rows are removed first, because tab switches redraw into the same container.
	 */
	private void addViewPassenger() {
		mView.listPassenger.removeAllViews();

		for (int i = 0; i < getPassengerInfo().size(); i++) {
			listPassenger(i);
		}
	}

	/**
	 * Looks up the fee Amount of the current leg's option whose SSR code matches. A leading "B" is
	 * swapped for "L" first, so "BX20" is compared as "LX20". If several options match, the last
	 * one wins. The result is "" when nothing matches or the fee cannot be parsed.
	 */
	public String getSSRfee(String ssrCode) {

		ArrayList<Option> baggageOptionList = getOptionInfo();
		String bagFee = "";
		if (ssrCode.substring(0, 1).equalsIgnoreCase("B"))
			ssrCode = "L" + ssrCode.substring(1, ssrCode.length());

		for (int j = 0; j < baggageOptionList.size(); j++) {

			Option option = baggageOptionList.get(j);
			
			if(option.getSSRCode().equalsIgnoreCase(ssrCode)) {
				Log.e("showbagfee", "Code---->"+option.getSSRCode() + ":"+option.getSSRFee());
				try {
					JSONObject jsonObject = new JSONObject(option.getSSRFee());
					Log.e("showbagfee", "Fee---->"+jsonObject.getString("Amount"));
					bagFee = jsonObject.getString("Amount");
				}catch (Exception e){
					Log.e("showbagfee", "errro---->"+e.toString());
				}
			}
		}

		return bagFee;

	}

	/**
	 * Draws passenger row i. The row's tag holds the weight as text, such as "20", or "00" for
	 * none. Option rows carry the same weight text as their tag, which is how onClickPassenger
	 * links a passenger to an option.
	 */
	private void listPassenger(final int i) {

		final Passenger passenger = getPassengerInfo().get(i);
		View vPassenger = layoutInflaterPassenger(mView.listPassenger);
		RelativeLayout layoutPassenger = (RelativeLayout) vPassenger.findViewById(R.id.rlAllPassenger);
		RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
		TextView tvKg = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);

		radioPassenger.setText(passenger.getFirstName() + " " + passenger.getLastName());
		radioPassenger.setChecked(passenger.isPassenger());

		OnClickListener listener = onClickPassenger(radioPassenger, i);
		layoutPassenger.setOnClickListener(listener);

		// A passenger that already holds an SSR code, from the leg's default baggage or an earlier
		// pick, shows that weight and skips the database lookup.
		if (!passenger.getSSRCode().equalsIgnoreCase("")) {

			String SSRCode = passenger.getSSRCode();
			String Code = SSRCode.substring(2, SSRCode.length());
			tvKg.setText("+ " + Code + " " + activity.getResources().getString(R.string.book_flight_kilogram));
			activity.bagSelected = true;
			mView.tvCheckIn.setVisibility(View.GONE);

			// If the current leg has no default baggage, the "you already have" message is
			// cleared.
			HashMap BaggageDefault = getBaggageDefault()[posDepartReturn];
			if (BaggageDefault == null)
				mView.tvCheckIn.setText("");
			radioPassenger.setTag(Code);

		} else {


			// The lookup uses the passenger's original index as PaxNo. The fee is fetched for the
			// found code; "NON", meaning nothing is booked, normally matches no option and yields
			// "".
			String bagCode = getBaggageInfo(Integer.parseInt(passenger.getPaxSSRRequests()));
			String bagfee = getSSRfee(bagCode);

			// Weight already booked for this flight: it is recorded as the previous and confirmed
			// code. onClickPassenger and listOption then grey out lighter options against it.
			if (!bagCode.equalsIgnoreCase("NON")) {
				String SSRCode = bagCode;
				String Code = SSRCode.substring(2, SSRCode.length());
				tvKg.setText("+ " + Code + " " + activity.getResources().getString(R.string.book_flight_kilogram));
				activity.bagSelected = true;
				mView.tvCheckIn.setVisibility(View.VISIBLE);

				HashMap BaggageDefault = getBaggageDefault()[posDepartReturn];
				if (BaggageDefault == null)
					mView.tvCheckIn.setText("");
				radioPassenger.setTag(Code);

				passenger.setSSRCode(bagCode);
				passenger.setPreviousSSRCode(bagCode);
				passenger.setPreviousConfirmedSSRCode(bagCode);
				passenger.setpreviousSSRFee(bagfee);


			} else {

				tvKg.setText("");
				// "00" marks no booked weight. The "0000" codes below give substring(2, 4) = "00",
				// so the confirmed weight is 0 and no option gets greyed out.
				radioPassenger.setTag("00");
				mView.tvCheckIn.setVisibility(View.GONE);

				passenger.setPreviousSSRCode("0000");
				passenger.setPreviousConfirmedSSRCode("0000");
				passenger.setpreviousSSRFee("0");
			}
		}
		if (activity.bagSelected)
			ComponentsForChange.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);

		mView.listPassenger.addView(vPassenger);
	}

	/**
	 * Click handler for passenger row i. It makes passenger i the only selected passenger of the
	 * leg, checks the option row whose tag matches that passenger's weight, greys out options
	 * lighter than the passenger's confirmed weight, and clears the leg's "all passengers" flag.
	 */
	private OnClickListener onClickPassenger(final RadioButton radioButton, final int i) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("buttonclick", "baggage");
				for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
					Passenger passenger = getPassengerInfo().get(ip);
					if (ip == i) {
						Log.e("checkvalue", "passenger product " + passenger.getSSRCode());
						passenger.setPassenger(true);
						radioButton.setChecked(passenger.isPassenger());
					} else {
						passenger.setPassenger(false);

						// Row ip is found by child index, which works because rows were added in
						// passenger-list order. The lookup uses the clicked radio's id, which is
						// the same in every row.
						View vPassenger = mView.listPassenger.getChildAt(ip);
						RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(radioButton.getId());
						radioPassenger.setChecked(passenger.isPassenger());
					}
				}
				// Option rows are also reached by index, so listOption's child order must match
				// getOptionInfo().
				for (int op = 0; op < getOptionInfo().size(); op++) {
					View vOption = mView.listOption.getChildAt(op);
					RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);
					radioOption.setChecked(false);

					//reset option if selected
					Log.e("checkvalue", radioButton.getTag().toString() + " <> " + radioOption.getTag().toString());
					// Tags compare weight text such as "20" against "20". A match with a checked
					// passenger re-checks that option and stores its index on passenger i.
					if (radioButton.getTag().toString().equalsIgnoreCase(radioOption.getTag().toString())) {
						if (radioButton.isChecked()) {
							radioOption.setChecked(true);
							Passenger passenger = getPassengerInfo().get(i);
							passenger.setOption(op);
						}
					}

					radioOption.setVisibility(View.VISIBLE);

					// Only confirmed codes longer than three characters are compared. For example,
					// a confirmed "LX30" gives 30, so an option tagged "20" turns grey and its row
					// is no longer clickable, while "40" stays active.
					if (getPassengerInfo().get(i).getPreviousConfirmedSSRCode().trim().length() > 3) {
						if (Integer.parseInt(radioOption.getTag().toString()) < Integer.parseInt(getPassengerInfo().get(i).getPreviousConfirmedSSRCode().substring(2, 4))) {
							radioOption.setTextColor(activity.getResources().getColor(R.color.font_dark_gray));
							((RelativeLayout) radioOption.getParent()).setClickable(false);
						} else {
							radioOption.setTextColor(activity.getResources().getColor(R.color.font_black));
							((RelativeLayout) radioOption.getParent()).setClickable(true);
						}
					} else {
						radioOption.setTextColor(activity.getResources().getColor(R.color.font_black));
						((RelativeLayout) radioOption.getParent()).setClickable(true);
					}
				}

				// Picking a single passenger clears the "all passengers" state of the current tab
				// only.
				if (adapter.isTabDepartReturn()) {
					setAllPassengerDepart(false);
					mView.radioAllPassenger.setChecked(isAllPassengerDepart());
				} else {
					setAllPassengerReturn(false);
					mView.radioAllPassenger.setChecked(isAllPassengerReturn());
				}

			}
		};
	}

	/**
	 * Shows tvNoOption when the current leg has no options, then draws one row per option in list
	 * order.
	 */
	private void addViewOption() {
		mView.listOption.removeAllViews();

		if (getOptionInfo().size() > 0) {
			mView.tvNoOption.setVisibility(View.GONE);
		} else {
			mView.tvNoOption.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < getOptionInfo().size(); i++) {
			listOption(i);
		}
	}

	/**
	 * Draws option row i. setPriceOption runs before the passenger loop, because the loop parses
	 * the weight tag it sets.
	 */
	private void listOption(final int i) {

		Option option = getOptionInfo().get(i);
		View vOption = layoutInflaterOption(mView.listOption);
		RelativeLayout layoutOption = (RelativeLayout) vOption.findViewById(R.id.rlAboardOption);
		RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);
		TextView tvPrice = (TextView) vOption.findViewById(R.id.tvOptionPrice);
		tvPrice.setText("");
		setPriceOption(option, radioOption, tvPrice);

		OnClickListener listener = onClickOption(radioOption, i);
		layoutOption.setOnClickListener(listener);

		for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
			Passenger passenger = getPassengerInfo().get(ip);
			// The row starts checked when a selected passenger already has option i.
			if (passenger.isPassenger() && passenger.isOption() == i) {
				radioOption.setChecked(true);
			}

			if(passenger.isPassenger()){
				// For example, a selected passenger whose confirmed code is "LX25" gives 25. An
				// option tagged "20" is then greyed and its row made unclickable, so a lighter bag
				// than the one already bought cannot be picked.
				if (Integer.parseInt(passenger.getPreviousConfirmedSSRCode().substring(2, 4)) > Integer.parseInt(radioOption.getTag().toString())) {
					radioOption.setTextColor(activity.getResources().getColor(R.color.font_dark_gray));
					((RelativeLayout)radioOption.getParent()).setClickable(false);
				} else {
					radioOption.setTextColor(activity.getResources().getColor(R.color.font_black));
					((RelativeLayout)radioOption.getParent()).setClickable(true);
				}
			}

		}
		mView.listOption.addView(vOption);
	}

	/**
	 * Takes the option's weight from its "WEIGHT" property and uses it both as the radio label and
	 * as the radio tag. The price is the Amount in the SSRFee JSON. A JSONException stops the
	 * method and leaves the price blank.
	 */
	private void setPriceOption(Option option, RadioButton radioOption, TextView tvPrice) {
		try {
			for (int i = 0; i < option.getProperties().length(); i++) {
				JSONObject oProperties = option.getProperties().getJSONObject(i);

				String Name = oProperties.getString("Name");
				String Value = oProperties.getString("Value");

				if (Name.equalsIgnoreCase("WEIGHT")) {
					radioOption.setText("+ " + Value + " "
							+ activity.getResources().getString(R.string.book_flight_kilogram));
					radioOption.setTag(Value);
				}
			}
			// org.json's getString turns a JSON null into the text "null", which is shown as
			// blank; else SSRFee is a JSON object and its Amount is shown.
			if (!option.getSSRFee().equalsIgnoreCase("null"))
				tvPrice.setText(new JSONObject(option.getSSRFee()).getString("Amount"));
			else
				tvPrice.setText("");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Click handler for option row i. Every selected passenger (one, or all after allPassenger)
	 * gets the option's SSR, group, product code and fee plus the option index, and their row
	 * shows the new weight in orange. Other options are then unchecked and this one checked, but
	 * only when at least one passenger was selected.
	 */
	private OnClickListener onClickOption(final RadioButton radioButton, final int i) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean passengerIsCheck = false;
				Log.e("checkvalue", "being clicked " + radioButton.getTag().toString());
				Boolean checker = false;
				Option optionDefault = getOptionInfo().get(i);

				// checker records whether the radio was unchecked before this click.
				if (!radioButton.isChecked())
					checker = true;

				for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
					Passenger passenger = getPassengerInfo().get(ip);
					View vPassenger = mView.listPassenger.getChildAt(ip);
					TextView tvNameBaggage = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);
					RadioButton rdPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);

					if (passenger.isPassenger()) {

						int colorOrange = activity.getResources().getColor(R.color.font_orange);
						tvNameBaggage.setTextColor(colorOrange);

						String Code = optionDefault.getSSRCode();
						// The passenger row's tag becomes the weight part of the code, for example
						// "LX20" gives "20", which keeps it matching this option's tag in
						// onClickPassenger.
						rdPassenger.setTag(Code.substring(2, Code.length()));
						tvNameBaggage.setText("+ " + Code.substring(2, Code.length()) + " "
								+ activity.getResources().getString(R.string.book_flight_kilogram));

						activity.bagSelected = true;
						ComponentsForChange.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);

						Log.e("checkvalue", "assign " + Code + " " + optionDefault.getSSRCode());
						passenger.setSSRCode(optionDefault.getSSRCode());
						passenger.setGroupCode(optionDefault.getGroupCode());
						passenger.setProductCode(optionDefault.getProductCode());
						passenger.setSSRFee(optionDefault.getSSRFee());
						passenger.setOption(i);

						passengerIsCheck = true;

					}
				}
				// reset option

				if(passengerIsCheck) {

					// Every other option is set as not chosen and its row unchecked, so at most
					// one option per leg shows as picked.
					for (int op = 0; op < getOptionInfo().size(); op++) {
						if (op != i) {
							Option option = getOptionInfo().get(op);
							option.setOption(false);

							View vOptionN = mView.listOption.getChildAt(op);
							RadioButton radioOption = (RadioButton) vOptionN.findViewById(radioButton.getId());
							Log.e("checkvalue", " show value" + radioOption.getTag().toString());
							radioOption.setChecked(option.isOption());
						}
					}

					if (getProductBaggInfo().get(posDepartReturn).getOption() == null) {
						optionDefault.setOption(checker);
						radioButton.setChecked(optionDefault.isOption());
					} else {
						optionDefault.setOption(true);
						radioButton.setChecked(optionDefault.isOption());
					}
				}
			}
		};
	}

	/**
	 * The tab handlers set posDepartReturn and the adapter flag before setTabDepartReturn, because
	 * the redraw reads both. They then restore the tab's "all passengers" radio, its message and
	 * its duration.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.llDepartTab_Baggage) {

			posDepartReturn = 0;
			adapter.setTabDepartReturn(true);
			mView.radioAllPassenger.setChecked(isAllPassengerDepart());
			setTabDepartReturn();
			String youAlready1 = activity.getResources().getString(R.string.mybooking_option_youalready1);
			String youAlready2 = activity.getResources().getString(R.string.mybooking_option_youalready2);
			mView.tvCheckIn.setText(youAlready1 + " " + bagWeightDepart + " " + youAlready2);
			getHour(posDepartReturn);
		}

		if (v.getId() == R.id.llReturnTab_Baggage) {

			posDepartReturn = 1;
			adapter.setTabDepartReturn(false);
			mView.radioAllPassenger.setChecked(isAllPassengerReturn());
			setTabDepartReturn();
			String youAlready1 = activity.getResources().getString(R.string.mybooking_option_youalready1);
			String youAlready2 = activity.getResources().getString(R.string.mybooking_option_youalready2);
			mView.tvCheckIn.setText(youAlready1 + " " + bagWeightReturn + " " + youAlready2);
			getHour(posDepartReturn);
		}

		// This row is compared by reference, not by id.
		if (v == mView.rlRadioAllPassen) {
			allPassenger();
		}

	}

	/**
	 * Turns on "all passengers" for the current tab. If it ends up checked, every passenger gets
	 * the option that is currently checked, if any, and is marked selected; otherwise every
	 * passenger is cleared.
	 */
	private void allPassenger() {

		activity.bagSelected = true;
		ComponentsForChange.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);

		Boolean checker = true;

		if (adapter.isTabDepartReturn()) {
			setAllPassengerDepart(checker);
			mView.radioAllPassenger.setChecked(isAllPassengerDepart());
		} else {
			setAllPassengerReturn(checker);
			mView.radioAllPassenger.setChecked(isAllPassengerReturn());
		}

		for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
			Passenger passenger = getPassengerInfo().get(ip);
			View vPassenger = mView.listPassenger.getChildAt(ip);
			RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
			TextView tvNameBaggage = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);
			int colorOrange = activity.getResources().getColor(R.color.font_orange);

			if (mView.radioAllPassenger.isChecked()) {

				// Option data is read by row index, which assumes the option rows still match the
				// current leg's option list.
				if (mView.listOption.getChildCount() > 0) {
					for (int op = 0; op < mView.listOption.getChildCount(); op++) {
						Option option = getOptionInfo().get(op);
						RadioButton radioOption = (RadioButton) mView.listOption.getChildAt(op).findViewById(
								R.id.radioOption);
						if (radioOption.isChecked()) {

							tvNameBaggage.setTextColor(colorOrange);

							String Code = option.getSSRCode().substring(2, option.getSSRCode().length());
							tvNameBaggage.setText("+ " + Code + " "
									+ activity.getResources().getString(R.string.book_flight_kilogram));

							passenger.setSSRCode(option.getSSRCode());
							passenger.setGroupCode(option.getGroupCode());
							passenger.setProductCode(option.getProductCode());
							passenger.setSSRFee(option.getSSRFee());
							passenger.setOption(op);
						}
					}
				}
				// Every passenger is marked selected, so a later option click in onClickOption
				// applies to all of them.
				passenger.setPassenger(true);
				radioPassenger.setChecked(passenger.isPassenger());

			} else {
				passenger.setPassenger(false);
				radioPassenger.setChecked(passenger.isPassenger());
			}
		}
	}

	/**
	 * The row is inflated with attachToRoot false; the caller adds it to the list after filling it
	 * in.
	 */
	private View layoutInflaterPassenger(ViewGroup view) {
		return LayoutInflater.from(activity).inflate(R.layout.row_addon_passenger, view, false);
	}

	private View layoutInflaterOption(ViewGroup view) {
		return LayoutInflater.from(activity).inflate(R.layout.row_addon_option, view, false);
	}

	/**
	 * i is an index into activity.Passengers including infants, not into the filtered Passenger
	 * list.
	 */
	private String getPassenger(int i, String value) throws JSONException {
		return activity.Passengers.getJSONObject(i).getString(value);
	}

	/**
	 * List shared through ComponentsForChange, with one ProductBaggage per leg in leg order. It is
	 * filled by manageDataProductBagg.
	 */
	private ArrayList<ProductBaggage> getProductBaggInfo() {
		return ComponentsForChange.getProductBaggInfo();
	}

	/**
	 * Returns the current leg's list itself, not a copy, so changes to its Passenger objects are
	 * kept for that leg.
	 */
	private ArrayList<Passenger> getPassengerInfo() {
		return getProductBaggInfo().get(posDepartReturn).getPassenger();
	}

	private ArrayList<Option> getOptionInfo() {
		return getProductBaggInfo().get(posDepartReturn).getOption();
	}

	private void setBackground(View view, int res) {
		ComponentsForChange.setBackground(activity, view, res);
	}

	private String getAirPortCityName(String airport) {
		return Utility.getAirPortName(activity, airport);
	}

	/**
	 * Reformats a "MM/dd/yyyy HH:mm" timestamp to keep only its hour and minute.
	 */
	private String getStringFormatDate(String date) {
		return Utility.StringformatDate(date, "MM/dd/yyyy HH:mm", "HH:mm");
	}

	/**
	 * The "all passengers" state is stored per leg in ComponentsForChange, so each tab keeps its
	 * own.
	 */
	public boolean isAllPassengerDepart() {
		return ComponentsForChange.isAllPassengerDepartBagg();
	}

	public void setAllPassengerDepart(boolean allPassenger) {
		ComponentsForChange.setAllPassengerDepartBagg(allPassenger);
	}

	/**
	 * Only the first TravelInfos entry is read; an empty array throws JSONException.
	 */
	private String getStringOfTravel(JSONArray array, String value) throws JSONException {
		return array.getJSONObject(0).getString(value);
	}

	public boolean isAllPassengerReturn() {
		return ComponentsForChange.isAllPassengerReturnBagg();
	}

	public void setAllPassengerReturn(boolean allPassenger) {
		ComponentsForChange.setAllPassengerReturnBagg(allPassenger);
	}

	/**
	 * Default baggage per leg, indexed like posDepartReturn. An entry may be null.
	 */
	private HashMap[] getBaggageDefault() {
		return ComponentsForChange.getBaggageDefault();
	}

	/**
	 * Looks up this booking's SSR rows for the current FlightNumber and passenger index. It
	 * returns the last code starting with "BX" or "LX", or "NON" when there is none. The database
	 * is opened and closed around the query.
	 */
	private String getBaggageInfo(int paxNo) {

		dbAdapter.open();

		ArrayList<HashMap<String, String>> dataList = dbAdapter.getDataQuery("BookingSSRs",
				"BookingNumber = '" + activity.getbookingNumber() + "' AND FlightNumber = '" + FlightNumber
						+ "' AND PaxNo = " + paxNo, null);

		String returnValue = "NON";

		for (int i = 0; i < dataList.size(); i++) {
			HashMap<String, String> data = dataList.get(i);
			String bagg = data.get("Code");

			if (bagg.substring(0, 2).equalsIgnoreCase("BX") || bagg.substring(0, 2).equalsIgnoreCase("LX")) {
				returnValue = bagg;
			}
		}

		dbAdapter.close();

		return returnValue;

	}
}
