/*
 * Drives an add-on option picker on a booking screen, with one tab per flight leg.
 * manageDataProductAboard builds, for each entry of MyLoadingSell.getProductSEAT(), a list of
 * non-infant passengers and a list of offered options, and stores them in a list held by
 * Components. posDepartReturn picks which of those entries the tabs, rows and click handlers work
 * on, and the rows are rebuilt from that data on every tab switch. Selecting passengers and then
 * an option copies the option's codes, fee and index onto the selected passengers. The
 * constructor, then setAdapter, must run before setViewSnootAboard, because that call clicks the
 * depart tab and so reads adapter straight away.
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
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapter;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapter.ViewScootAboard;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;
import nordelia.nokair.nokscootdev.treasury.ProductSnootAboard;
import nordelia.nokair.nokscootdev.treasury.ProductSnootAboard.Option;
import nordelia.nokair.nokscootdev.treasury.ProductSnootAboard.Passenger;
import nordelia.nokair.nokscootdev.utility.Utility;

public class SnootAboard implements OnClickListener{
	
	/**
	 * Log tag for the Log.i calls below.
	 */
	private static final String TAG = SnootAboard.class.getSimpleName()+" ";
	
	/**
	 * The constructor casts its Context to this type, so passing any other Context throws
	 * ClassCastException.
	 */
	private MyBookingActivity activity;
	private ViewScootAboard mView;
	private AddOnOptionAdapter adapter;
	// 0 = depart tab, 1 = return tab
	private int posDepartReturn;
	
	/**
	 * Scratch fields filled by getFlightInfo and overwritten on each call, so they hold whichever
	 * leg was read last.
	 */
	private String ArrivalAirport;
	private String DepartAirport;
	private String DepartDate;
	private String ArrivalDate;
	
	
	/**
	 * Keeps the context as the booking activity, which supplies flight info, passengers, the
	 * round-trip flag and resources.
	 */
	public SnootAboard(Context mContext){
		activity = (MyBookingActivity)mContext;
	}

	public void setAdapter(AddOnOptionAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * Setting the view runs the whole first render, so the adapter must already be set.
	 */
	public void setViewSnootAboard(ViewScootAboard mView){
		this.mView = mView;
		views();
	}
	
	/**
	 * Order matters: the shared product list must be filled before the depart tab is clicked,
	 * because the click reads entry 0 of it through getPassengerInfo and getOptionInfo.
	 */
	private void views(){
		mView.llDepartTabAboard.setOnClickListener(this);
		mView.llReturnTabAboard.setOnClickListener(this);
		mView.rlRadioAllPassen.setOnClickListener(this);
		
		
		setViewHour();
		manageDataProductAboard();
		// Runs onClick as a tap on the depart tab would, so the first screen shows leg 0 with its
		// rows built.
		mView.llDepartTabAboard.performClick();
	}
	
	/**
	 * Writes each leg's flight duration under its tab, computed from the leg's departure and
	 * arrival strings in "MM/dd/yyyy HH:mm" form; the return tab is shown only for a round trip.
	 */
	public void setViewHour(){	
		String HOUR;
		if(activity.RoundTrip){
			JSONObject oFlightInfo = activity.ReturnFlightInfo;
			getFlightInfo(oFlightInfo);
			HOUR = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.tvtReturnHour.setText(HOUR);

			// The depart leg is read last, so the scratch airport and date fields end up holding
			// depart values.
			oFlightInfo = activity.DepartFlightInfo;
			getFlightInfo(oFlightInfo);
			HOUR = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.tvDepartHour.setText(HOUR);
			
			mView.llReturnTabAboard.setVisibility(View.VISIBLE);
		}else{
			JSONObject oFlightInfo = activity.DepartFlightInfo;
			getFlightInfo(oFlightInfo);
			HOUR = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
			mView.tvDepartHour.setText(HOUR);

			mView.llReturnTabAboard.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Copies the four fields in order; if a key is missing the JSONException is swallowed, so
	 * fields after the missing one keep the previous leg's values.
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
	 * Fills the route and time labels for the leg picked by the adapter's tab flag; an empty
	 * flight-info object (length 0) leaves the labels as they were.
	 */
	private void setFromToTime() {
		if (adapter.isTabDepartReturn()) {
			if (activity.DepartFlightInfo.length() > 0) {
				getFlightInfo(activity.DepartFlightInfo);
				mView.tvFromAboard.setText(getAirPortCityName(DepartAirport));
				mView.tvToAboard.setText(getAirPortCityName(ArrivalAirport));
				// Only the HH:mm part of each "MM/dd/yyyy HH:mm" date string is shown.
				mView.timeFromAboard.setText(getStringFormatDate(DepartDate));
				mView.timeToAboard.setText(getStringFormatDate(ArrivalDate));
			}
		} else {
			if (activity.ReturnFlightInfo.length() > 0) {
				getFlightInfo(activity.ReturnFlightInfo);
				mView.tvFromAboard.setText(getAirPortCityName(DepartAirport));
				mView.tvToAboard.setText(getAirPortCityName(ArrivalAirport));
				mView.timeFromAboard.setText(getStringFormatDate(DepartDate));
				mView.timeToAboard.setText(getStringFormatDate(ArrivalDate));
			}
		}
	}
	
	/**
	 * Styles the active tab dark on its own background and the other light, then rebuilds the
	 * passenger and option rows and the route labels for the current leg.
	 */
	@SuppressLint("NewApi")
	private void setTabDepartReturn(){
		if(adapter.isTabDepartReturn()){
			setBackground(mView.llDepartTabAboard,R.drawable.but_booking_tab_oneway);
			setBackground(mView.llReturnTabAboard,R.drawable.but_booking_tab_return_inactive);
			mView.tvDepartAboard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go, 0, 0, 0);
			mView.tvReturnAboard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0, 0);
			  
			mView.tvDepartAboard.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvDepartHour.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvReturnAboard.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvtReturnHour.setTextColor(activity.getResources().getColor(R.color.font_white));
		}else{
			setBackground(mView.llDepartTabAboard,R.drawable.but_booking_tab_oneway_inactive);
			setBackground(mView.llReturnTabAboard,R.drawable.but_booking_tab_return);
			
			mView.tvReturnAboard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back, 0, 0, 0);
			mView.tvDepartAboard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go_inactive, 0, 0, 0);
			
			mView.tvDepartAboard.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvDepartHour.setTextColor(activity.getResources().getColor(R.color.font_white));
			mView.tvReturnAboard.setTextColor(activity.getResources().getColor(R.color.font_black));
			mView.tvtReturnHour.setTextColor(activity.getResources().getColor(R.color.font_black));
		}
		addViewPassenger();
		addViewOption();
		setFromToTime();
	}
	
	/**
	 * For each entry i of getProductSEAT(), a passenger list is built with leg i's flight data,
	 * plus an option list parsed from that entry's JSON array. A null array calls addOption(null),
	 * which adds nothing because Choice stays empty, so that leg gets an empty option list.
	 */
	private void manageDataProductAboard(){
		ArrayList<ProductSnootAboard.Passenger> mDataPassenger;
		ArrayList<ProductSnootAboard.Option> mDataOption;
		Log.i(TAG, "ProductSEAT "+Arrays.toString(MyLoadingSell.getProductSEAT()));
		for(int i=0;i<MyLoadingSell.getProductSEAT().length;i++){
			JSONArray aProductAboard = MyLoadingSell.getProductSEAT()[i];
			
			mDataPassenger = new ArrayList<ProductSnootAboard.Passenger>();
			mDataOption = new ArrayList<ProductSnootAboard.Option>();
			
			// With zero or one passenger, the all-passengers row is hidden.
			if(activity.Passengers.length()<=1)mView.rlRadioAllPassen.setVisibility(View.GONE);				
			addPassenger(i,mDataPassenger);
			try {
				if(aProductAboard !=null){
					mView.tvIncludedAboard.setVisibility(View.VISIBLE);
					mView.tvIncludedAboard.setText(activity.getResources().getString(R.string.mybooking_add_on_option_included));
					Components.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);
					
					for(int op=0;op<aProductAboard.length();op++){
						// The try wraps the whole loop, so a JSONException on one option stops
						// that leg's parsing; the leg is still stored with the options read so
						// far.
						addOption(aProductAboard.getJSONObject(op),mDataOption);
					}					
				}else{
					addOption(null, mDataOption);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Guards against adding twice: with two entries and an empty list, sizes 0 and 1
			// differ from 2, so both legs are added; once the list holds 2, later runs add
			// nothing.
			if(getProductAboardInfo().size() != MyLoadingSell.getProductSEAT().length){
				ProductSnootAboard productAboard = new ProductSnootAboard();			
				productAboard.setPassenger(mDataPassenger);
				productAboard.setOption(mDataOption);
				getProductAboardInfo().add(productAboard);	
			}	
		}
	}
	
	/**
	 * Infants are skipped, so a position in this list can differ from the position in
	 * activity.Passengers. PaxSSRRequests keeps the original index: for [ADULT, INFANT, CHILD] the
	 * two entries carry "0" and "2". Each passenger starts unselected with option -1, meaning no
	 * option chosen, and empty SSR fields.
	 */
	private void addPassenger(int index,ArrayList<ProductSnootAboard.Passenger> mDataPassenger) {
		if (activity.Passengers.length() > 0) {
			for (int i = 0; i < activity.Passengers.length(); i++) {
				try {
					if(!getPassenger(i, "Type").equalsIgnoreCase("INFANT")){
						Passenger passenger = new ProductSnootAboard().new Passenger();
						addFlightInfo(index, passenger);
						
						passenger.setFirstName(getPassenger(i, "FirstName"));
						passenger.setLastName(getPassenger(i, "LastName"));
						passenger.setType(getPassenger(i, "Type"));
						passenger.setTitle(getPassenger(i, "Title"));
						passenger.setPassenger(false);
						passenger.setOption(-1);
						passenger.setSSRCode("");
						passenger.setGroupCode("");
						passenger.setProductCode("");
						passenger.setSSRFee("");
						passenger.setPaxSSRRequests(String.valueOf(i));
						passenger.setSSRType(String.valueOf(Utility.getPassengerTypeCode(getPassenger(i, "Type"))));
						
						mDataPassenger.add(passenger);
					}
				} catch (JSONException e) {
					// A JSON error on one passenger drops only that passenger.
					e.printStackTrace();
				}		
			}
		}
	}

	/**
	 * Index 0 takes the depart leg's flight data and index 1 the return leg's; any other index
	 * leaves the flight fields unset.
	 */
	private void addFlightInfo(int index,Passenger passenger) throws JSONException{
		if(index ==0 && activity.DepartFlightInfo !=null ){
			JSONArray flightInfoD = activity.DepartFlightInfo.optJSONArray("TravelInfos");
			setPassengerFlightInfo(passenger, flightInfoD);
		}
		if(index ==1 && activity.ReturnFlightInfo !=null){
			JSONArray flightInfoR = activity.ReturnFlightInfo.optJSONArray("TravelInfos");
			setPassengerFlightInfo(passenger, flightInfoR);
		}
	}
	
	/**
	 * Flight details come from the first TravelInfos entry only (see getStringOfTravel).
	 */
	private void setPassengerFlightInfo(Passenger passenger,JSONArray flightInfo)throws JSONException{
		passenger.setArrivalStation(getStringOfTravel(flightInfo, "ArrivalAirportCode"));
		passenger.setDepartureStation(getStringOfTravel(flightInfo, "DepartureAirportCode"));
		passenger.setBoardDate(getStringOfTravel(flightInfo, "DepartureDate"));
		passenger.setCarrier(getStringOfTravel(flightInfo, "CarrierCode"));
		passenger.setFlightNo(getStringOfTravel(flightInfo, "FlightNumberNumeric"));
	}
	
	/**
	 * An option is kept only when Choice is non-empty and not "false" in any letter case: "FALSE"
	 * is dropped, and so is a null object, since Choice stays "". Kept options start unselected; a
	 * missing key throws to the caller.
	 */
	private void addOption(JSONObject object,ArrayList<ProductSnootAboard.Option> mDataOption) throws JSONException{
		Option option = new ProductSnootAboard().new Option();
		
		String Default="",Choice="",SSRCode="",GroupCode="",ProductCode="",SSRFee="",Note = "";
		JSONArray aProperties= null;
		if(object !=null){
			Default =  object.getString("Default");
			Choice =  object.getString("Choice");
			SSRCode =  object.getString("SSRCode");
			GroupCode =  object.getString("GroupCode");
			ProductCode =  object.getString("ProductCode");
			SSRFee =  object.getString("SSRFee");
			Note =  object.getString("Note");
			aProperties =  object.getJSONArray("Properties");
		}	
		
		if(!Choice.equalsIgnoreCase("false") && !Choice.equalsIgnoreCase("")){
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
	 * Clears and re-inflates the rows for the current leg, one per passenger in list order. The
	 * click handlers rely on child index equalling list index when they call getChildAt.
	 */
	private void addViewPassenger(){
		Log.i(TAG, "Size PassengerInfo "+getPassengerInfo().size());
		mView.listPassenger.removeAllViews();
		for(int i=0;i<getPassengerInfo().size();i++){
			listPassenger(i);
		}
	}
	
	/**
	 * The radio shows the stored selection; the click listener goes on the row layout, not on the
	 * radio.
	 */
	private void listPassenger(int i){
		Passenger passenger = getPassengerInfo().get(i);	
		View vPassenger = layoutInflaterPassenger(mView.listPassenger);	
		RelativeLayout layoutPassenger = (RelativeLayout) vPassenger.findViewById(R.id.rlAllPassenger);
		RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
		TextView view =  (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);
		radioPassenger.setText(passenger.getFirstName()+" "+passenger.getLastName());
		radioPassenger.setChecked(passenger.isPassenger());
		
		OnClickListener listener = onClickPassenger(radioPassenger, i);
		layoutPassenger.setOnClickListener(listener);
		
		Log.i(TAG, "FirstName "+passenger.getFirstName());
		Log.i(TAG, "LastNam "+passenger.getLastName());
		Log.i(TAG, "Title "+passenger.getTitle());
		Log.i(TAG, "isPassenger "+passenger.isPassenger());
		Log.i(TAG, "SSRCode "+passenger.getSSRCode());
		Log.i(TAG, "Type "+passenger.getType());
		
		mView.listPassenger.addView(vPassenger);
	}
	
	/**
	 * Selects only passenger i and clears the rest. It then re-checks only the option row matching
	 * passenger i's stored option index (none if it is -1) and clears the current tab's
	 * all-passengers flag.
	 */
	private OnClickListener onClickPassenger(final RadioButton radioButton,final int i){
		return new OnClickListener() {	
			@Override
			public void onClick(View v) {	
				Passenger passenDefault = getPassengerInfo().get(i);
				
				for(int ip=0;ip<getPassengerInfo().size();ip++){	
					Passenger passenPassengerInfo = getPassengerInfo().get(ip);
					if(ip == i){
						passenPassengerInfo.setPassenger(true);
						radioButton.setChecked(passenPassengerInfo.isPassenger());							
					}else{
						passenPassengerInfo.setPassenger(false);
						View vPassenger = mView.listPassenger.getChildAt(ip);
						// Every row comes from the same layout, so the clicked radio's id finds
						// the matching radio in each other row.
						RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(radioButton.getId());
						radioPassenger.setChecked(passenPassengerInfo.isPassenger());				
					}
				}		
				
				// Example: if passenger i holds option 2, only option row 2 stays checked.
				for(int op=0;op<getOptionInfo().size();op++){
					RadioButton radioOption = (RadioButton)mView.listAboardOption.getChildAt(op).findViewById(R.id.radioOption);
					radioOption.setChecked(false);
					if(passenDefault.isOption() == op  && radioButton.isChecked()){
						radioOption.setChecked(true);
					}
				}
				
				if(adapter.isTabDepartReturn()){
					setAllPassengerDepart(false);
					mView.radioAllPassenger.setChecked(isAllPassengerDepart());					
				}else{
					setAllPassengerReturn(false);
					mView.radioAllPassenger.setChecked(isAllPassengerReturn());	
				}				
			}
		};
	}
	
	
	/**
	 * The check-in heading is shown only when the current leg has options.
	 */
	private void addViewOption(){
		Log.i(TAG, "Size OptionInfo "+getOptionInfo().size());
		mView.listAboardOption.removeAllViews();
		if(getOptionInfo().size()>0){
			mView.tvCheckInAboard.setVisibility(View.VISIBLE);
		}else{
			mView.tvCheckInAboard.setVisibility(View.GONE);
		}
		
		mView.tvNoOption.setVisibility(View.VISIBLE);
		for(int i=0;i<getOptionInfo().size();i++){
			listOption(i);
		}
	}
	
	/**
	 * Each option row is added with visibility GONE. Its radio is labelled with the SSR code and
	 * is checked when any selected passenger holds option index i.
	 */
	private void listOption(int i){
		Option option = getOptionInfo().get(i);	
		View vOption = layoutInflaterOption(mView.listAboardOption);	
		vOption.setVisibility(View.GONE);
		RelativeLayout layoutOption = (RelativeLayout)vOption.findViewById(R.id.rlAboardOption);
		RadioButton radioOption = (RadioButton)vOption.findViewById(R.id.radioOption);
		TextView tvPrice = (TextView) vOption.findViewById(R.id.tvOptionPrice);
		tvPrice.setText("");
		setPriceOption(option,tvPrice);
		
		OnClickListener listener = onClickOption(radioOption, i);
		radioOption.setText(option.getSSRCode());
		layoutOption.setOnClickListener(listener);
		
		Log.i(TAG, "SSRCode "+option.getSSRCode());
		Log.i(TAG, "ProductCode "+option.getProductCode());
		Log.i(TAG, "GroupCode "+option.getGroupCode());
		
		for(int ip=0;ip<getPassengerInfo().size();ip++){	
			Passenger passenPassengerInfo = getPassengerInfo().get(ip);
			if(passenPassengerInfo.isPassenger() && passenPassengerInfo.isOption()==i){
				radioOption.setChecked(true);
			}
		}
		
		mView.listAboardOption.addView(vOption);
	}
	
	/**
	 * The fee shows blank when it is the text "null" in any letter case, which is what getString
	 * gives for a JSON null.
	 */
	private void setPriceOption(Option option,TextView tvPrice){
		if(!option.getSSRFee().equalsIgnoreCase("null")){
			tvPrice.setText(option.getSSRFee());
		}else{
			tvPrice.setText("");
		}
	}
	
	/**
	 * Unchecks every other option, then sets option i: selected when the current leg's option list
	 * is non-null, otherwise toggled from the radio's state. Every selected passenger then gets
	 * option i's SSR code, group, product code, fee and index. Example: with two passengers
	 * selected, tapping option 1 gives both setOption(1) and option 1's codes.
	 */
	private OnClickListener onClickOption(final RadioButton radioButton,final int i){
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				Option optionDefault = getOptionInfo().get(i);	
				// Inverse of the radio's checked state at tap time.
				boolean checker = (!radioButton.isChecked())?true:false;	
				for(int op=0;op<getOptionInfo().size();op++){
					if(op != i){
						Option option = getOptionInfo().get(op);	
						option.setOption(false);	
						View vOption = mView.listAboardOption.getChildAt(op);
						RadioButton radioOption = (RadioButton) vOption.findViewById(radioButton.getId());
						radioOption.setChecked(option.isOption());
					}
				}
								
				if(getProductAboardInfo().get(posDepartReturn).getOption() !=null){
					optionDefault.setOption(true);	
					radioButton.setChecked(optionDefault.isOption());
				}else{
					optionDefault.setOption(checker);	
					radioButton.setChecked(optionDefault.isOption());
				}
				
				for(int ip=0;ip<getPassengerInfo().size();ip++){	
					Passenger passenPassengerInfo = getPassengerInfo().get(ip);
					if(passenPassengerInfo.isPassenger()){
						passenPassengerInfo.setSSRCode(optionDefault.getSSRCode());
						passenPassengerInfo.setGroupCode(optionDefault.getGroupCode());
						passenPassengerInfo.setProductCode(optionDefault.getProductCode());
						passenPassengerInfo.setSSRFee(optionDefault.getSSRFee());
						passenPassengerInfo.setOption(i);
					}
				}
			}
		};
	}
	
	/**
	 * posDepartReturn is set before setTabDepartReturn because the row builders and getters use it
	 * to pick the leg's entry in the shared list.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.llDepartTab_Aboard){
			posDepartReturn =0;
			adapter.setTabDepartReturn(true);
			mView.radioAllPassenger.setChecked(isAllPassengerDepart());
			setTabDepartReturn();
		}
		if(v.getId() == R.id.llReturnTab_Aboard){
			posDepartReturn = 1;
			adapter.setTabDepartReturn(false);
			mView.radioAllPassenger.setChecked(isAllPassengerReturn());
			setTabDepartReturn();
		}
		if(v.getId() == R.id.rlAllPassenger){
			allPassenger();
		}
	}
	
	/**
	 * Flips the current tab's all-passengers flag. When it ends up checked, every passenger is
	 * selected and given the option whose radio is checked; when unchecked, all are deselected. If
	 * no option radio is checked, passenger codes stay as they were; if several are, the last one
	 * in row order wins.
	 */
	private void allPassenger(){		
		boolean checker = (!mView.radioAllPassenger.isChecked())?true:false;	
		if(adapter.isTabDepartReturn()){
			setAllPassengerDepart(checker);
			mView.radioAllPassenger.setChecked(isAllPassengerDepart());
		}else{
			setAllPassengerReturn(checker);
			mView.radioAllPassenger.setChecked(isAllPassengerReturn());
		}
		
		for(int ip=0;ip<getPassengerInfo().size();ip++){	
			Passenger passenPassengerInfo = getPassengerInfo().get(ip);
			View vPassenger = mView.listPassenger.getChildAt(ip);
			RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
			
			if(mView.radioAllPassenger.isChecked()){
				if(mView.listAboardOption.getChildCount()>0){
					for(int op=0;op<mView.listAboardOption.getChildCount();op++){
						// View index op is used as the option index, since addViewOption adds
						// exactly one row per option in list order.
						Option option = getOptionInfo().get(op);
						RadioButton radioOption = (RadioButton)mView.listAboardOption.getChildAt(op).findViewById(R.id.radioOption);
						if(radioOption.isChecked()){
							passenPassengerInfo.setSSRCode(option.getSSRCode());
							passenPassengerInfo.setGroupCode(option.getGroupCode());
							passenPassengerInfo.setProductCode(option.getProductCode());
							passenPassengerInfo.setSSRFee(option.getSSRFee());
							Log.i("", "Option = "+op);
							passenPassengerInfo.setOption(op);
						}	
					}
				}	
					
				passenPassengerInfo.setPassenger(true);
				radioPassenger.setChecked(passenPassengerInfo.isPassenger());
			}else{
				passenPassengerInfo.setPassenger(false);
				radioPassenger.setChecked(passenPassengerInfo.isPassenger());
			}
		}
	}
		
	/**
	 * Inflated without attaching (attachToRoot false); listPassenger adds the row itself.
	 */
	private View layoutInflaterPassenger(ViewGroup view){	
		return LayoutInflater.from(activity).inflate(R.layout.row_addon_passenger, view,false);
	}
	
	private View layoutInflaterOption(ViewGroup view){
		return LayoutInflater.from(activity).inflate(R.layout.row_addon_option, view,false);
	}
	
	/**
	 * Throws JSONException when the index or the key is missing.
	 */
	private String getPassenger(int i,String value)throws JSONException{
		return activity.Passengers.getJSONObject(i).getString(value);
	}
	
	/**
	 * The product list lives in Components, so the selections made here are read and kept there,
	 * not in this object.
	 */
	private ArrayList<ProductSnootAboard> getProductAboardInfo(){
		return Components.getProductAboardInfo();
	}
	
	/**
	 * Passenger list of the leg at posDepartReturn.
	 */
	private ArrayList<Passenger> getPassengerInfo(){
		return getProductAboardInfo().get(posDepartReturn).getPassenger();
	}
	
	private ArrayList<Option> getOptionInfo(){
		return getProductAboardInfo().get(posDepartReturn).getOption();
	}
	
	private void setBackground(View view,int res){
		Components.setBackground(activity, view, res);
	}
	
	private String getAirPortCityName(String airport){
		return Utility.getAirPortName(activity, airport);
	}
	
	private String getStringFormatDate(String date){
		return Utility.StringformatDate(date, "MM/dd/yyyy HH:mm", "HH:mm");
	}
	
	/**
	 * The all-passengers flags are kept per leg in Components, so each tab restores its own radio
	 * state.
	 */
	public boolean isAllPassengerDepart() {
		return Components.isAllPassengerDepartAboard();
	}

	public void setAllPassengerDepart(boolean allPassenger) {
		Components.setAllPassengerDepartAboard(allPassenger);
	}
	
	public boolean isAllPassengerReturn() {
		return Components.isAllPassengerReturnAboard();
	}
	
	/**
	 * Reads only the first element of the array.
	 */
	private String getStringOfTravel(JSONArray array, String value) throws JSONException{
		return array.getJSONObject(0).getString(value);
	}
	
	public void setAllPassengerReturn(boolean allPassenger) {
		Components.setAllPassengerReturnAboard(allPassenger);
	}
}
