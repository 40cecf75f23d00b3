/*
 * Builds and drives the hot-meal add-on section of a booking-change screen. For each flight leg it
 * collects the non-infant passengers and the selectable HOTMEAL options into a ProductMeal stored
 * in ComponentsForChange's shared list, then renders them as radio rows inside a ViewMeal holder.
 * posDepartReturn (0 for the depart leg, 1 for return) picks the ProductMeal that every passenger
 * and option lookup reads, so the tab click handlers must set it before anything is rendered.
 * setAdapter must be called before setViewMeal, because setViewMeal builds the data at once and
 * simulates tab clicks that read the adapter. A meal is picked through a dialog that copies the
 * option's codes onto the checked passengers, and meals booked earlier are read from the local
 * BookingSSRs table.
 */
package nordelia.nokair.nokscootdev.components;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapterForChange;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapterForChange.ViewMeal;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyChangeBooking;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.treasury.ProductMeal;
import nordelia.nokair.nokscootdev.treasury.ProductMeal.Option;
import nordelia.nokair.nokscootdev.treasury.ProductMeal.Passenger;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * The single click listener for both leg tabs and both all-passengers controls; passenger and
 * option rows get their own listeners from onClickPassenger and onClickOption.
 */
public class MealForChange implements View.OnClickListener {

	private static final String TAG = Meal.class.getSimpleName() + " ";

	/**
	 * Host screen, obtained by casting the constructor's Context, so any other Context type fails
	 * with ClassCastException; its Passengers, flight infos and flags are read throughout.
	 */
	private MyBookingManagement activity;
	/**
	 * Scratch values overwritten by getFlightInfo on each call, so every reader sees whichever leg
	 * was parsed last; FlightNumber is set by setTabDepartReturn and feeds the getMealInfo query.
	 */
	private String DepartDate,DepartAirport,ArrivalDate,ArrivalAirport,FlightNumber;

	private AddOnOptionAdapterForChange adapter;
	private ViewMeal mView;
	/**
	 * Index into the shared ProductMeal list (0 depart, 1 return); onClick sets it and then
	 * renders, and the dialog and the image lookup read it later.
	 */
	private  int posDepartReturn;

	public MealForChange(Context context) {
		this.activity = (MyBookingManagement) context;
		// Resets the host's meal total each time this component is created.
		activity.totalMeal = 0;
	}

	public void setAdapter(AddOnOptionAdapterForChange adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Triggers views(), which builds data and clicks the tabs, so the adapter must already be set.
	 */
	public void setViewMeal(ViewMeal mView) {
		this.mView = mView;
		views();
	}

	/**
	 * Registers this object on the tabs and all-passengers controls first, because
	 * manageDataProductMeal relies on performClick reaching onClick.
	 */
	private void views() {
		mView.llDepartTabMeal.setOnClickListener(this);
		mView.llReturnTabMeal.setOnClickListener(this);
		mView.rlRadioAllPassen.setOnClickListener(this);
		mView.btnAllPassen.setOnClickListener(this);
		setViewHour();
		manageDataProductMeal();
		activity.btnShare.setEnabled(true);
		activity.btnShare.setTextColor(activity.getResources().getColor(R.color.font_green));
	}

	public void setViewHour(){
		if(activity.isRoundTrip){
			mView.llReturnTabMeal.setVisibility(View.VISIBLE);
		}
		else{
			mView.llReturnTabMeal.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the flight's elapsed time for a leg. Leg 0 uses the depart info, or the return info
	 * when no depart info exists; leg 1 does so only on round trips. Both dates are parsed with
	 * the "MM/dd/yyyy HH:mm" pattern before Utility computes their difference.
	 */
	public void getHour(int leg){
		// The empty object is replaced on every path that reaches getFlightInfo.
		JSONObject  oFlightInfo = new JSONObject();
		if(leg==0){
			if(activity.DepartFlightInfo!=null){
				oFlightInfo  = activity.DepartFlightInfo;
			}
			else{
				oFlightInfo  = activity.ReturnFlightInfo;
			}
			getFlightInfo(oFlightInfo);
			String HOUR= Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.tvElapsedTimeDepart.setText(HOUR);
		}
		else{
			if(activity.isRoundTrip){
				oFlightInfo  = activity.ReturnFlightInfo;
				getFlightInfo(oFlightInfo);
				String HOUR= Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
				mView.tvElapsedTimeDepart.setText(HOUR);

			}
		}

	}
	/**
	 * Reads the keys in a fixed order; if one is missing, getString throws, the fields read before
	 * it keep their new values and the rest keep the previous leg's values, and the error is only
	 * printed.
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
	 * Fills the from/to city and HH:mm time labels. On the depart tab it falls back to the return
	 * info when there is no depart info; on the return tab the labels change only for a round trip
	 * with a non-empty return info, otherwise they keep their earlier text.
	 */
	private void setFromToTime() {
		if(adapter.isTabDepartReturn()){

			if(activity.DepartFlightInfo!=null) {
				getFlightInfo(activity.DepartFlightInfo);
				mView.tvFromMeal.setText(getAirPortCityName(DepartAirport));
				mView.tvToMeal.setText(getAirPortCityName(ArrivalAirport));
				mView.timeFromMeal.setText(getStringFormatDate(DepartDate));
				mView.timeToMeal.setText(getStringFormatDate(ArrivalDate));
			}else {
				getFlightInfo(activity.ReturnFlightInfo);
				mView.tvFromMeal.setText(getAirPortCityName(DepartAirport));
				mView.tvToMeal.setText(getAirPortCityName(ArrivalAirport));
				mView.timeFromMeal.setText(getStringFormatDate(DepartDate));
				mView.timeToMeal.setText(getStringFormatDate(ArrivalDate));
			}
		} else if(activity.isRoundTrip && activity.ReturnFlightInfo.length() > 0) {
			getFlightInfo(activity.ReturnFlightInfo);
			mView.tvFromMeal.setText(getAirPortCityName(DepartAirport));
			mView.tvToMeal.setText(getAirPortCityName(ArrivalAirport));
			mView.timeFromMeal.setText(getStringFormatDate(DepartDate));
			mView.timeToMeal.setText(getStringFormatDate(ArrivalDate));
		}	
	}

	/**
	 * Restyles the two tabs for the active leg, then records the old flight number of that leg.
	 * This must come before addViewPassenger, because listPassenger queries booked meals by
	 * FlightNumber. It ends by rebuilding the passenger rows, the option rows and the route
	 * labels.
	 */
	@SuppressLint("NewApi")
	private void setTabDepartReturn(){
		if(adapter.isTabDepartReturn()) {
			setBackground(mView.llDepartTabMeal, R.drawable.but_booking_tab_oneway);
			setBackground(mView.llReturnTabMeal, R.drawable.but_booking_tab_return_inactive);

			mView.tvDepartMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go, 0, 0, 0);
			mView.tvReturnMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0, 0);

			mView.tvDepartMeal.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvSectionAMeal.setTextColor(activity.getResources().getColor(R.color.font_black));

			mView.tvReturnMeal.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvSectionA2Meal.setTextColor(activity.getResources().getColor(R.color.font_white));

			try {
				FlightNumber = activity.oldDepartFlightNumber;
			} catch (Exception e) {
				Log.e("FLIGHONFO","error depart " + e.toString());
			}

		}else {
			setBackground(mView.llDepartTabMeal, R.drawable.but_booking_tab_oneway_inactive);
			setBackground(mView.llReturnTabMeal, R.drawable.but_booking_tab_return);

			mView.tvReturnMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back, 0, 0, 0);
			mView.tvDepartMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go_inactive, 0, 0, 0);

			mView.tvDepartMeal.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvSectionAMeal.setTextColor(activity.getResources().getColor(R.color.font_white));

			mView.tvReturnMeal.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvSectionA2Meal.setTextColor(activity.getResources().getColor(R.color.font_black));

			try {
				FlightNumber = activity.oldReturnFlightNumber;
			} catch (Exception e) {
				Log.e("FLIGHONFO","error return " + e.toString());
			}
		}

		addViewPassenger();
		addViewOption();
		setFromToTime();
	}

	// ======= MEAL SERVICES =========== //

	private void manageDataProductMeal() {
		// Runs once per leg in MyChangeBooking.getProductMEAL() and builds that leg's passenger
		// and option lists. A ProductMeal is appended only while the shared list is shorter than
		// the leg count. For example, with two legs and an empty list, i=0 appends entry 0 and i=1
		// appends entry 1; on a later run with both entries present, nothing is appended. Each
		// leg's performClick happens after its append, so onClick always finds the entry for its
		// index.
		String tabShow = "";
		for (int i = 0; i < MyChangeBooking.getProductMEAL().length; i++) {
			JSONArray aProductMeal = MyChangeBooking.getProductMEAL()[i];
			ArrayList<Passenger> mDataPassenger = new ArrayList<Passenger>();
			ArrayList<Option> mDataOption = new ArrayList<Option>();
			// With one passenger or none, choosing all passengers adds nothing, so that control is
			// hidden.
			if(activity.Passengers.length()<=1){
				mView.rlRadioAllPassen.setVisibility(View.GONE);
			}				
			addPassenger(i, mDataPassenger);

			try {
				// A null leg product goes to addOption(null), which adds nothing because its empty
				// Choice is rejected, so the leg gets no options.
				if (aProductMeal != null) {
					mView.tvIncludedMeal.setVisibility(View.VISIBLE);
					mView.tvIncludedMeal.setText(activity.getResources().getString(R.string.mybooking_add_on_option_included));
					if(activity.mealSelectedComplete){
						ComponentsForChange.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);
					}
					// Only HOTMEAL options are kept. A JSONException from any option leaves this
					// loop through the catch below, so the options after it are skipped for this
					// leg.
					for (int op = 0; op < aProductMeal.length(); op++) {
						if (aProductMeal.getJSONObject(op).getString("GroupCode").equalsIgnoreCase("HOTMEAL")) {
							addOption(aProductMeal.getJSONObject(op), mDataOption);
						}
					}
				} else {
					addOption(null, mDataOption);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (getProductMealInfo().size() != MyChangeBooking.getProductMEAL().length) {
				ProductMeal productMeal = new ProductMeal();
				productMeal.setPassenger(mDataPassenger);
				productMeal.setOption(mDataOption);
				getProductMealInfo().add(productMeal);
			}
			// Leg 0 is shown first by a synchronous click. When a second leg exists, the return
			// tab is clicked so it renders, then depart is shown again if the host allows it;
			// otherwise the depart tab is made invisible and return stays active.
			if (i == 0) {
				tabShow = "DEPART";
				mView.llDepartTabMeal.performClick();
			}else if (i == 1){
				if(tabShow.equalsIgnoreCase("DEPART")){
					mView.llReturnTabMeal.performClick();
					if(activity.isShowDepartTab()){
						mView.llDepartTabMeal.performClick();
					}else{
						mView.llDepartTabMeal.setVisibility(View.INVISIBLE);
					}
				}else{
					mView.llReturnTabMeal.performClick();
				}
			}


		}
	}

	/**
	 * Adds every passenger whose Type is not INFANT (case-insensitive), unchecked, with option -1
	 * and empty SSR fields. PaxSSRRequests stores the index in activity.Passengers, not the index
	 * in this filtered list. For example, [ADULT, INFANT, ADULT] yields two entries with "0" and
	 * "2", which getMealInfo later uses as PaxNo. A JSONException drops only that passenger.
	 */
	private void addPassenger(int index, ArrayList<Passenger> mDataPassenger) {
		if (activity.Passengers.length() > 0) {
			for (int i = 0; i < activity.Passengers.length(); i++) {
				try {					
					if(getPassenger(i, "Type").equalsIgnoreCase("INFANT") == false){
						Passenger passenger = new ProductMeal().Passenger();
						addFlightInfo(index, passenger);
						passenger.setFirstName(getPassenger(i, "FirstName"));
						passenger.setLastName(getPassenger(i, "LastName"));
						passenger.setType(getPassenger(i, "Type"));
						passenger.setTitle(getPassenger(i, "Title"));
						passenger.setPassenger(false);
						passenger.setOptionCode(-1);
						passenger.setSSRCode("");
						passenger.setGroupCode("");
						passenger.setProductCode("");
						passenger.setSSRFee("");
						passenger.setNote("");
						passenger.setPaxSSRRequests(String.valueOf(i));
						passenger.setSSRType(String.valueOf(Utility.getPassengerTypeCode(getPassenger(i, "Type"))));						
						mDataPassenger.add(passenger);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Leg 0 copies from the depart info and leg 1 from the return info; when the matching info is
	 * null, the passenger's flight fields are left unset.
	 */
	private void addFlightInfo(int index, Passenger passenger) throws JSONException {
		if (index == 0 && activity.DepartFlightInfo != null) {
			JSONArray flightInfoD = activity.DepartFlightInfo.optJSONArray("TravelInfos");
			setPassengerFlightInfo(passenger, flightInfoD);
		}
		if (index == 1  && activity.ReturnFlightInfo != null) {
			JSONArray flightInfoR = activity.ReturnFlightInfo.optJSONArray("TravelInfos");
			setPassengerFlightInfo(passenger, flightInfoR);
		}
	}

	private void setPassengerFlightInfo(Passenger passenger, JSONArray flightInfo) throws JSONException{
		passenger.setArrivalStation(getStringOfTravel(flightInfo, "ArrivalAirportCode"));
		passenger.setDepartureStation(getStringOfTravel(flightInfo, "DepartureAirportCode"));
		passenger.setBoardDate(getStringOfTravel(flightInfo, "DepartureDate"));
		passenger.setCarrier(getStringOfTravel(flightInfo, "CarrierCode"));
		passenger.setFlightNo(getStringOfTravel(flightInfo, "FlightNumberNumeric"));
	}

	/**
	 * Missing keys make getString throw, and the exception passes up to the caller's catch. A null
	 * object leaves every field empty, so the Choice test below rejects it.
	 */
	private void addOption(JSONObject object, ArrayList<Option> mDataOption) throws JSONException {
		Option option = new ProductMeal().Option();
		JSONArray aProperties = null;
		
		String
		Default = "",
		Choice = "",
		SSRCode = "",
		GroupCode = "",
		ProductCode = "",
		SSRFee = "",
		Note = "";
		
		// Properties is stored as the JSONArray itself, and getJSONArray throws if the key is
		// absent.
		if(object != null){
			Default = object.getString("Default");
			Choice = object.getString("Choice");
			SSRCode = object.getString("SSRCode");
			GroupCode = object.getString("GroupCode");
			ProductCode = object.getString("ProductCode");
			SSRFee = object.getString("SSRFee");
			Note = object.getString("Note");
			aProperties = object.getJSONArray("Properties");			
		}
		// Only selectable options are offered
		if (Choice.equalsIgnoreCase("false") == false && Choice.equalsIgnoreCase("") == false) {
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
	 * Clears and rebuilds the passenger rows in list order, so the child index always equals the
	 * passenger index that the click handlers rely on.
	 */
	private void addViewPassenger() {
		mView.listPassenger.removeAllViews();
		
		if(getOptionInfo().size() > 0){
			mView.tvNoOption.setVisibility(View.GONE);
		}else{
			mView.tvNoOption.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < getPassengerInfo().size(); i++) {
			listPassenger(i);
		}
	}
	
	/**
	 * Builds one passenger row. The meal label shows the SSRCode chosen in this session if there
	 * is one; otherwise it shows the meal already booked for this PaxNo, which is then copied into
	 * SSRCode and both previous-code fields so it counts as selected. Meal names come from the
	 * resource named "MEAL_" plus the code.
	 */
	private void listPassenger(int i){
		
		Passenger passenger = getPassengerInfo().get(i);
		View vPassenger = layoutInflaterPassenger(mView.listPassenger);
		RelativeLayout layoutPassenger = (RelativeLayout) vPassenger.findViewById(R.id.rlAllPassenger);
		RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
		TextView tvNameMeal = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);
		radioPassenger.setText(passenger.getFirstName() + " " + passenger.getLastName());
		radioPassenger.setChecked(passenger.isPassenger());
		OnClickListener listener = onClickPassenger(radioPassenger, i);
		layoutPassenger.setOnClickListener(listener);
		
		String message = activity.getResources().getString(R.string.mybooking_meal_please_b);
		int colorDarkGray = activity.getResources().getColor(R.color.font_dark_gray);
		tvNameMeal.setTextColor(colorDarkGray);
		tvNameMeal.setText(message);
		
		Boolean mealPurchased = false;
		if(passenger.getSSRCode().equalsIgnoreCase("") == false){
			int colorOrange = activity.getResources().getColor(R.color.font_orange);
			tvNameMeal.setTextColor(colorOrange);
			mealPurchased = true;
			tvNameMeal.setText("" + getNameMeal("MEAL_" + passenger.getSSRCode()));
		}else{
			// PaxSSRRequests always holds a numeric index set by addPassenger, so parseInt
			// succeeds.
			String mealInfoName = getMealInfo(Integer.parseInt(passenger.getPaxSSRRequests()));
			
			if(mealInfoName.equalsIgnoreCase("NON") == false){
				int colorOrange = activity.getResources().getColor(R.color.font_orange);
				tvNameMeal.setTextColor(colorOrange);
				mealPurchased = true;
				tvNameMeal.setText("" + getNameMeal("MEAL_" + mealInfoName));
				passenger.setSSRCode(mealInfoName);
				passenger.setPreviousSSRCode(mealInfoName);
				passenger.setPreviousConfirmedSSRCode(mealInfoName);
			}
		}
		// Each row sets the shared air icon, so after the loop the icon reflects the last rendered
		// passenger.
		if(mealPurchased){
			ComponentsForChange.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);
		}else{
			ComponentsForChange.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air_bg);
		}		
		mView.listPassenger.addView(vPassenger);
	}

	/**
	 * Makes the tapped passenger the only checked one, then re-checks the option row that matches
	 * that passenger's meal. It finishes by clearing the all-passengers flag for the current leg.
	 */
	private OnClickListener onClickPassenger(final RadioButton radioButton, final int i) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Passenger passenDefault = getPassengerInfo().get(i);
				
				// After the loop this holds the tapped passenger's PaxNo, because only that
				// passenger ends up checked.
				int passengerPax = 0;
				Boolean passIsCheckecd = false;
				for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
					Passenger passenger = getPassengerInfo().get(ip);
					if(passenger.isPassenger() == true){
						passIsCheckecd = true;
					}
				}
				// When no passenger was checked, the tapped one is marked first; the loop below
				// sets the same state anyway.
				if(passIsCheckecd == false){
					passIsCheckecd = true;
					Passenger passenger = getPassengerInfo().get(0);
					passenDefault.setPassenger(true);
				}
				
				for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
					Passenger passenger = getPassengerInfo().get(ip);
					
					if (ip == i) {
						passenger.setPassenger(true);
						radioButton.setChecked(passenger.isPassenger());
					} else {
						passenger.setPassenger(false);
						View vPassenger = mView.listPassenger.getChildAt(ip);
						// Every row is inflated from the same layout, so looking up the tapped
						// button's id in another row finds that row's radio.
						RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(radioButton.getId());
						radioPassenger.setChecked(passenger.isPassenger());
					}
					if (passenger.isPassenger()) {
						passengerPax = Integer.parseInt(passenger.getPaxSSRRequests());
						Log.e("passengercheck", "at render true");
					} else {
						Log.e("passengercheck", "not true");
					}
				}
				
				// The booked meal for the tapped passenger, or "NON" if none; it is matched
				// against the option tags, which hold SSR codes.
				String mealInfo = getMealInfo(passengerPax);
				for (int op = 0; op < getOptionInfo().size(); op++) {
					RadioButton radioOption = (RadioButton) mView.listHotMealOption.getChildAt(op).findViewById(R.id.radioOption);
					radioOption.setChecked(false);
					Log.e("passengercheck", "option render " + passenDefault.isOption() + " " + op);
					Log.e("passengercheck", "show tag " + radioOption.getTag().toString() + "  " + mealInfo);
					// Options are matched first by the option index chosen in this session; if
					// none was chosen (-1), the option whose tag equals the booked meal code is
					// used.
					if(passenDefault.isOption() == op){
						if(radioButton.isChecked() == true){
							Log.e("passengercheck", "set option");
							radioOption.setChecked(true);
						}
					}else if(passenDefault.isOption() == -1 && radioOption.getTag().toString().equalsIgnoreCase(mealInfo)){
						if(radioButton.isChecked() == true){
							Log.e("passengercheck", "set option at -1>" + radioOption.getTag().toString());
							radioOption.setChecked(true);
						}
					}
				}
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
	 * Rebuilds the option rows in list order, so each row's child index equals its option index.
	 */
	private void addViewOption() {
		Log.e("optionsize ", "Size OptionInfo " + getOptionInfo().size());
		mView.listHotMealOption.removeAllViews();
		if(getOptionInfo().size() > 0){
			mView.tvHotMealTitle.setVisibility(View.GONE);
		}else{
			mView.tvHotMealTitle.setVisibility(View.GONE);
		}
		for (int i = 0; i < getOptionInfo().size(); i++) {
			listHotMealOption(i);
		}
	}
	
	/**
	 * The SSR code is saved as the radio's tag so onClickPassenger can match booked meals. The
	 * radio starts checked when any checked passenger already chose option i.
	 */
	private void listHotMealOption(int i){
		Option option = getOptionInfo().get(i);
		View vOption = layoutInflaterOption(mView.listHotMealOption);
		RelativeLayout layoutOption = (RelativeLayout) vOption.findViewById(R.id.rlAboardOption);
		RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);
		TextView tvPrice = (TextView)vOption.findViewById(R.id.tvOptionPrice);
		tvPrice.setText("");
		setPriceOption(option, tvPrice);
		radioOption.setText("" + getNameMeal("MEAL_" + option.getSSRCode()));
		radioOption.setTag(option.getSSRCode());
		OnClickListener listener = onClickOption(radioOption, i);
		layoutOption.setOnClickListener(listener);
		for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
			Passenger passenger = getPassengerInfo().get(ip);
			if (passenger.isPassenger() == true && passenger.isOption() == i) {
				radioOption.setChecked(true);
			}
		}
		mView.listHotMealOption.addView(vOption);
	}
	
	private void setPriceOption(Option option, TextView tvPrice){
		// org.json getString turns a JSON null into the text "null", which is shown as an empty
		// price; else SSRFee is a JSON object and its Amount is shown.
		if (option.getSSRFee().equalsIgnoreCase("null") == false) {
			// For example, an SSRFee of {"Amount":"150"} shows "150"; a fee that is not a JSON
			// object leaves the empty text set by the caller.
			try {
				tvPrice.setText(new JSONObject(option.getSSRFee()).getString("Amount"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			tvPrice.setText("");
		}
	}

	/**
	 * A row tap only opens the dialog; nothing is selected until its Select button is pressed.
	 */
	private OnClickListener onClickOption(final RadioButton radioButton, final int i) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogMeal(radioButton, i).show();
			}
		};
	}

	/**
	 * Builds a dialog with the meal name and its cached image. Its Select button unchecks every
	 * other option and marks option i as chosen. It then copies option i's codes, fee and index
	 * onto each checked passenger and updates that passenger's label. When no passenger is
	 * checked, only the option state changes.
	 */
	private Dialog DialogMeal(final RadioButton radioButton, final int i){
		
		final Dialog dialog = new Dialog(activity); 
		// Window features must be requested before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background, so only the layout's own drawing is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_meal);
		dialog.setCancelable(true);
		
		Option optionDefault = getOptionInfo().get(i);

		TextView txtMeal = (TextView)dialog.findViewById(R.id.txtMeal);
		txtMeal.setText(getNameMeal("MEAL_" + optionDefault.getSSRCode()));
		
		ImageView imgMeal = (ImageView)dialog.findViewById(R.id.imgDialogMeal);
		Option optionMeal = getOptionInfo().get(i);
		setImageMeal(imgMeal, optionMeal.getSSRCode(), i);

		Button btnSelect = (Button)dialog.findViewById(R.id.btnDialogSelectMeal);
		btnSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Option optionDefault = getOptionInfo().get(i);
				boolean checker;
				
				// checker is the opposite of the radio's current state, so on that path a second
				// Select on a checked option clears it.
				if(radioButton.isChecked() == false){
					checker = true;
				}else{
					checker = false;
				}
				for (int op = 0; op < getOptionInfo().size(); op++) {
					if(op != i){
						Option option = getOptionInfo().get(op);
						option.setOption(false);
						View vOption = mView.listHotMealOption.getChildAt(op);
						RadioButton radioOption = (RadioButton) vOption.findViewById(radioButton.getId());
						radioOption.setChecked(option.isOption());
					}
				}				
				if(getProductMealInfo().get(posDepartReturn).getOption() == null){
					optionDefault.setOption(checker);
					radioButton.setChecked(optionDefault.isOption());
				}else{
					optionDefault.setOption(true);
					radioButton.setChecked(optionDefault.isOption());
				}								
				// Rows are found by index, which relies on addViewPassenger adding them in list
				// order.
				for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
					Passenger passenger = getPassengerInfo().get(ip);
					View vPassenger = mView.listPassenger.getChildAt(ip);
					TextView tvNameMeal = (TextView)vPassenger.findViewById(R.id.tvPassengerSelect);
					
					if(passenger.isPassenger() == true){
						int colorOrange = activity.getResources().getColor(R.color.font_orange);
						tvNameMeal.setTextColor(colorOrange);
						tvNameMeal.setText("" + getNameMeal("MEAL_" + optionDefault.getSSRCode()));
						
						passenger.setSSRCode(optionDefault.getSSRCode());
						passenger.setGroupCode(optionDefault.getGroupCode());
						passenger.setProductCode(optionDefault.getProductCode());
						passenger.setSSRFee(optionDefault.getSSRFee());
						passenger.setOptionCode(i);
					}
				}				
				checkIfMealAllSelected();
				dialog.dismiss();
			}
		});
		
		return dialog;
	}
	
	/**
	 * Counts the passengers, over one leg or two for a round trip, whose SSRCode is not empty. It
	 * also computes the expected count as the current leg's passenger count once for each non-null
	 * leg product. For example, a round trip with two passengers per leg and one meal chosen gives
	 * 1 selected and 4 expected. It then sets the air icon to its selected image.
	 */
	private void checkIfMealAllSelected(){
		int numberOfSelectedMeal = 0;
		int calTime;
		if(activity.isRoundTrip){
			calTime = 2;
		}else{
			calTime = 1;
		}
				
		for (int i = 0; i < calTime; i++) {			
			// On round trips this reads entry 1, which exists only if manageDataProductMeal
			// appended the return leg.
			for (int j = 0; j < getProductMealInfo().get(i).getPassenger().size(); j++) {
				if(getProductMealInfo().get(i).getPassenger().get(j).getSSRCode().isEmpty() == false){
					numberOfSelectedMeal = numberOfSelectedMeal + 1;
				}
			}
		}
		
		int numberMeal;
		if(MyChangeBooking.getProductMEAL()[0] != null){
			numberMeal = getPassengerInfo().size();
		}else{
			numberMeal = 0;
		}
		if(MyChangeBooking.getProductMEAL()[1] != null){
			numberMeal = numberMeal + getPassengerInfo().size();
		}
		
		ComponentsForChange.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);
	}
	
	/**
	 * Looks in the app's internal files directory for "<leg>_<index>_<code>.JPEG". For example,
	 * the return leg, option 2 and code C give "1_2_C.JPEG". The match is exact and
	 * case-sensitive; if no file matches, the view keeps its layout image.
	 */
	private void setImageMeal(ImageView view, String Code, int index) {
		File file = new File(activity.getFilesDir().getPath());		
		String[] list = file.list();
		int position = Arrays.asList(list).indexOf(posDepartReturn + "_" + index + "_" + Code + ".JPEG");
		if (position < 0) return;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath() + "/" + list[position]);
		view.setImageBitmap(bitmap);
	}	

	// ======== ALL BUTTONS =========== //

	@Override
	public void onClick(View v) {
		// Each tab click sets posDepartReturn first, because every later call reads passenger and
		// option lists through it. The all-passengers radio is then restored from that leg's
		// stored flag before the leg is rendered.
		if (v.getId() == R.id.llDepartTab_Meal) {
			posDepartReturn = 0;
			adapter.setTabDepartReturn(true);
			mView.radioAllPassenger.setChecked(isAllPassengerDepart());
			setTabDepartReturn();
			getHour(posDepartReturn);
		}
		if (v.getId() == R.id.llReturnTab_Meal) {
			posDepartReturn = 1;
			adapter.setTabDepartReturn(false);
			mView.radioAllPassenger.setChecked(isAllPassengerReturn());
			setTabDepartReturn();
			getHour(posDepartReturn);
		}
		// The button and its surrounding row both run the same all-passengers action.
		if (v.getId() == R.id.btnAllPassenger) {
			allPassenger();
		}
		if (v == mView.rlRadioAllPassen) {
			allPassenger();
		}
	}
	/**
	 * Sets the current leg's all-passengers flag and shows it. Every passenger is then checked and
	 * given the codes of whichever option radio is checked; if no option is checked, passengers
	 * are only marked as checked. If the radio is not checked, every passenger is unchecked.
	 */
	private void allPassenger() {
		if (adapter.isTabDepartReturn()) {
			setAllPassengerDepart(true);
			mView.radioAllPassenger.setChecked(isAllPassengerDepart());
		} else {
			setAllPassengerReturn(true);
			mView.radioAllPassenger.setChecked(isAllPassengerReturn());
		}
		for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
			Passenger passenger = getPassengerInfo().get(ip);
			View vPassenger = mView.listPassenger.getChildAt(ip);
			RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
			TextView tvNameMeal = (TextView)vPassenger.findViewById(R.id.tvPassengerSelect);
			
			if (mView.radioAllPassenger.isChecked()) {					
				// The loop bound is the number of option rows, which addViewOption keeps equal to
				// the option list size.
				if(mView.listHotMealOption.getChildCount() > 0){
					for (int op = 0; op < mView.listHotMealOption.getChildCount(); op++) {
						Option option = getOptionInfo().get(op);
						RadioButton radioOption = (RadioButton) mView.listHotMealOption.getChildAt(op).findViewById(R.id.radioOption);
						
						if(radioOption.isChecked() == true ){
							passenger.setSSRCode(option.getSSRCode());
							passenger.setGroupCode(option.getGroupCode());
							passenger.setProductCode(option.getProductCode());
							passenger.setSSRFee(option.getSSRFee());
							passenger.setOptionCode(op);
							
							if(option.getSSRCode().equalsIgnoreCase("") == false){
								int colorOrange = activity.getResources().getColor(R.color.font_orange);
								tvNameMeal.setTextColor(colorOrange);
								tvNameMeal.setText("" + getNameMeal("MEAL_" + option.getSSRCode()));
							}							
						}
					}
				}				
				passenger.setPassenger(true);
				radioPassenger.setChecked(passenger.isPassenger());
			} else {
				passenger.setPassenger(false);
				radioPassenger.setChecked(passenger.isPassenger());
			}
		}		
		checkIfMealAllSelected();
	}
		

		// ======== OTHER =========== //

	private String getNameMeal(String name){
		// Looks up display text by resource name, such as "MEAL_" plus an SSR code.
		return Utility.getResourceValue(activity, name);
	}
	
	private View layoutInflaterPassenger(ViewGroup view) {
		return LayoutInflater.from(activity).inflate(R.layout.row_addon_passenger_meal, view, false);
	}

	private View layoutInflaterOption(ViewGroup view) {
		return LayoutInflater.from(activity).inflate(R.layout.row_addon_option, view, false);
	}

	private String getPassenger(int i, String value) throws JSONException {
		// getString throws JSONException when the key is missing, and callers catch it for each
		// passenger.
		return activity.Passengers.getJSONObject(i).getString(value);
	}

	private ArrayList<ProductMeal> getProductMealInfo() {
		// The shared list in ComponentsForChange: entry 0 is the depart leg and entry 1 the return
		// leg, in the order manageDataProductMeal appends them.
		return ComponentsForChange.getProductMealInfo();
	}

	private ArrayList<Passenger> getPassengerInfo() {
		// Both this and getOptionInfo follow the current tab through posDepartReturn.
		return getProductMealInfo().get(posDepartReturn).getPassenger();
	}

	private ArrayList<Option> getOptionInfo() {
		return getProductMealInfo().get(posDepartReturn).getOption();
	}

	private void setBackground(View view, int res) {
		ComponentsForChange.setBackground(activity, view, res);
	}

	private String getAirPortCityName(String airport) {
		return Utility.getAirPortName(activity, airport);
	}

	private String getStringFormatDate(String date) {
		return Utility.StringformatDate(date, "MM/dd/yyyy HH:mm", "HH:mm");
	}

	public boolean isAllPassengerDepart() {
		return ComponentsForChange.isAllPassengerDepartMeal();
	}

	public void setAllPassengerDepart(boolean allPassenger) {
		ComponentsForChange.setAllPassengerDepartMeal(allPassenger);
	}

	public boolean isAllPassengerReturn() {
		return ComponentsForChange.isAllPassengerReturnMeal();
	}
	
	private String getStringOfTravel(JSONArray array, String value) throws JSONException{
		// Only the first TravelInfos segment is read, so a multi-segment leg takes its stations,
		// date and flight number from that first segment.
		return array.getJSONObject(0).getString(value);
	}

	public void setAllPassengerReturn(boolean allPassenger) {
		ComponentsForChange.setAllPassengerReturnMeal(allPassenger);
	}
	/**
	 * Finds the meal already booked for one passenger on the current FlightNumber. The string
	 * values are quoted with sqlEscapeString; paxNo is an int, so it is appended as is. Codes
	 * equal to INFT or starting with BX or LX are skipped, and the last remaining row wins. For
	 * example, rows INFT, BX01 and M1 give M1. With no qualifying row, the result is "NON".
	 */
	private String getMealInfo(int paxNo){
		DatabaseAdapter dbAdapter = new DatabaseAdapter(activity);		
		dbAdapter.open();
		ArrayList<HashMap<String,String>> dataList = dbAdapter.getDataQuery(
				"BookingSSRs", 
				"BookingNumber = " + DatabaseUtils.sqlEscapeString(String.valueOf(activity.getbookingNumber())) + " " +
				"AND FlightNumber = " + DatabaseUtils.sqlEscapeString(String.valueOf(FlightNumber)) + " " +
				"AND PaxNo = " + paxNo, 
				null);
		String returnValue = "NON";
		for (int i = 0; i < dataList.size(); i++) {
			String meal = dataList.get(i).get("Code");
			if(meal.equalsIgnoreCase("INFT") == false
					&& meal.substring(0, 2).equalsIgnoreCase("BX") == false
					&& meal.substring(0, 2).equalsIgnoreCase("LX") == false){
				returnValue = meal;
			}
		}
		// The adapter is opened for each call and closed here after the rows are scanned.
		dbAdapter.close();
		return returnValue;
	}
}
