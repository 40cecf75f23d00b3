/*
 * Runs the flow that changes an existing booking. It hosts a row of screens that replace one
 * another in a single container, and the header's Next button sends each step to continueNextStep
 * according to fragmentOnScreenTag. State for the flow lives in public fields that later steps
 * read: dates, fare and journey keys, passengers and the payment stage. Network calls run on
 * background threads, and their results come back to the UI thread through a Handler. A broadcast
 * receiver reloads the booking or closes the screen when a payment result arrives.
 * checkSelecteDate must fill departDateParam and returnDateParam before getFlightAvailable runs.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.components.LoadingDialog;
import nordelia.nokair.nokscootdev.components.ManagementPricingForChange;
import nordelia.nokair.nokscootdev.loading.MyLoadingByLocatorForChange;
import nordelia.nokair.nokscootdev.loading.MyLoadingPricingForChange;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMapForChange;
import nordelia.nokair.nokscootdev.loading.MyLoadingSellForChange;
import nordelia.nokair.nokscootdev.loading.MyLoadingSellSSRForChange;
import nordelia.nokair.nokscootdev.setting.Language;
import nordelia.nokair.nokscootdev.setting.MySetting;
import nordelia.nokair.nokscootdev.setting.PersonalInfo;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyBookingManagement extends Activity {
	/**
	 * processFee and processFeeVat start at zero, and nothing in this class changes them.
	 */
	public Float processFee = Float.parseFloat("0");
	public Float processFeeVat = Float.parseFloat("0");
	public JSONObject DepartFlightInfo;
	public JSONObject ReturnFlightInfo;
	public String DepartFareKey;
	public String DepartJourneyKey;
	public String ReturnFareKey;
	public String ReturnJourneyKey;
	public String DepartDate;
	public String ReturnDate;
	public String TodayDate;
	public String InventoryDate;
	/**
	 * Set to true once Next is pressed on the flight-selection step; this class never sets it back
	 * to false.
	 */
	public boolean isinChangingProcess = false;
	/**
	 * True only when the launching intent's "PAGE" extra equals "ManageBooking", ignoring case;
	 * onCreate then relabels the header buttons.
	 */
	private boolean PAGE = false;
	private String pageType;
	public String processType;
	public HashMap<String, String> dataPayment = new HashMap<String, String>();
	public HashMap<String, String> contactMap = new HashMap<String, String>();
	public LoadingDialog pd;

	public JSONArray Passengers;
	public JSONArray PassengersExisting;
	/**
	 * Decides whether return-leg dates, fare keys and the second half of the schedule list are
	 * handled at all.
	 */
	public Boolean isRoundTrip = false;
	private boolean inProcess = false;
	private Handler mHandler;
	public String PromotionCode = "";
	public String FromAirport;
	public String ToAirport;
	public String errorPricing = "";
	public String successPricing = "";
	public JSONArray Schedules = new JSONArray();
	/**
	 * Adult, Child and Infant are sent as the passenger counts of the availability request.
	 */
	public int Adult = 0;
	public int Child = 0;
	public int Infant = 0;
	/**
	 * Stays true until the first successful availability result has been applied. While it is
	 * true, closing any alert from showAlertMessage also finishes the activity.
	 */
	public Boolean showInfoFirstTime = true;
	/**
	 * Payment stage read by continueNextStep and onBackPressed. 5 is the default, continueNextStep
	 * submits card data only at 6, and DialogSaveInfo sets 7 when it opens the second payment
	 * page.
	 */
	public int pager = 5;
	public int totalMeal = 0;
	public boolean mealSelectedComplete = false;
	public boolean seatSelectedComplete = false;
	public boolean bagSelected = false;
	public String SellKey = "";

	private String bookingNumber;

	/**
	 * DateFormat.parse reads from the start of the text and ignores anything left over, so values
	 * with a time appended still parse to their date.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * newDepartDate and newReturnDate hold the chosen flights' departure times from
	 * checkFlightSelection. departDateParam and returnDateParam are the dates checkSelecteDate
	 * resolves for the availability call. stSelectedDateDepart and stSelectedDateReturn stay null
	 * until a calendar pick is made, and fragmentOnScreenTag picks the branch in continueNextStep
	 * and onBackPressed.
	 */
	public String currency, currentSellKey = "", newDepartDate, newReturnDate,
			newDepartArrivalDate,
			newReturnArrivalDate,
			oldDepartFee="0",
			oldReturnFee="0",
			departDateParam,
			returnDateParam,
			fragmentOnScreenTag,
			stSelectedDateDepart,
			stSelectedDateReturn;

	public JSONObject currentDepartFlightInfo, currentReturnFlightInfo;

	public JSONArray PassengersChangeInfo;

	public Button btnShare, btnCancel;
	private LinearLayout llMenuBookFlight, llMenuManageBooking, llMenuSetting;
	private TextView txtTitle;

	/**
	 * checkPassenger sets CheckDuplicate to tell continueNextStep which message to show after a
	 * failed check, and it starts as null. showDepartTab decides whether the first availability
	 * result fills the depart leg.
	 */
	private Boolean CheckDuplicate, showDepartTab = true;
	/**
	 * Holds the booking number from the launching intent; the receiver passes it to the reload by
	 * locator.
	 */
	private String oldBookingNumber;
	public String oldDepartFlightNumber = "",
			oldReturnFlightNumber = "";

	/**
	 * The leg index given to callCalendarFragment, reused when the flight-selection screen opens
	 * after a later availability result.
	 */
	private int indexLegShow;

	/**
	 * Listens for "BOOKFLIGHTCHANGE" broadcasts from registration in onCreate until onDestroy. Of
	 * the extras read here, only RESULTCODE and the locator change what happens.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent in) {
			int SUCCESSID = in.getExtras().getInt("SUCCESSID"),
					REQUESTCODE = in.getExtras().getInt("REQUESTCODE"),
					RESULTCODE = in.getExtras().getInt("RESULTCODE");
			String locator = in.getExtras().getString("BOOKINGLOCATOR");
			Log.i("DialogCreditCard", "SUCCESSID " + SUCCESSID);
			Log.i("DialogCreditCard", "REQUESTCODE " + REQUESTCODE);
			Log.i("DialogCreditCard", "RESULTCODE " + RESULTCODE);
			// Result 0 with a locator reloads the booking under the new locator, with the old
			// number attached. It then empties the three static sell keys used by the seat map,
			// SSR and sell loaders.
			if (RESULTCODE == 0 && locator != null) {
				MyLoadingByLocatorForChange loading = new MyLoadingByLocatorForChange(locator, true, oldBookingNumber);
				loading.setMyBookingActivity(MyBookingManagement.this);
				loading.loadingDataByLocator();

				MyLoadingSeatMapForChange.setSellKeySeatMapa("");
				MyLoadingSellSSRForChange.setSellKeySSR("");
				MyLoadingSellForChange.setSellKey("");
			}
			// Result 99 returns BOOKINGDESC to the caller as "MESSAGE" with result code 99, then
			// closes with the slide-out animation.
			if (RESULTCODE == 99) {
				Intent intent = new Intent();
				intent.putExtra("MESSAGE", in.getExtras().getString("BOOKINGDESC"));
				MyBookingManagement.this.setResult(99, intent);
				finishMyBooking();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that addFragment and moveBack work from the start;
		// onDestroy clears it.
		running = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_booking_management);
		// The launching intent must carry extras that include BookingNumber, because getExtras()
		// is used here with no null guard.
		bookingNumber = getIntent().getExtras().getString("BookingNumber");
		oldBookingNumber = bookingNumber;

		// All three dates start as today in MM/dd/yyyy; checkSelecteDate falls back to DepartDate
		// and ReturnDate when no newer date is set.
		Calendar setDate = Calendar.getInstance();
		DepartDate = Utility.DateformatDate(setDate.getTime(), "MM/dd/yyyy");
		ReturnDate = Utility.DateformatDate(setDate.getTime(), "MM/dd/yyyy");
		TodayDate = Utility.DateformatDate(setDate.getTime(), "MM/dd/yyyy");
		PromotionCode = "";

		btnShare = (Button) findViewById(R.id.btnShare);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		llMenuBookFlight = (LinearLayout) findViewById(R.id.llMenuBookFlight);
		llMenuManageBooking = (LinearLayout) findViewById(R.id.llMenuManageBooking);
		llMenuSetting = (LinearLayout) findViewById(R.id.llMenuSetting);

		txtTitle = (TextView) findViewById(R.id.txtTitle);

		// Missing PAGE or TYPE extras leave pageType or processType null. onBackPressed calls
		// processType.equalsIgnoreCase on the add-on screen, so that screen needs TYPE.
		try {
			pageType = getIntent().getExtras().getString("PAGE");
			processType = getIntent().getExtras().getString("TYPE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		try {
			if (pageType != null) {
				if (pageType.equalsIgnoreCase("ManageBooking")) {
					PAGE = true;
				}
			}
		} catch (NullPointerException exp) {
			exp.printStackTrace();
			PAGE = false;
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (PAGE) {
			((Button) findViewById(R.id.btnCancel))
					.setText(getResources().getString(R.string.book_flight_back));
			btnShare.setText(getString(R.string.abc_action_mode_done));
		}

		((Button) findViewById(R.id.btnCancel))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		pd = new LoadingDialog(MyBookingManagement.this);
		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				continueNextStep();
			}
		});

		ManagementPricingForChange management = new ManagementPricingForChange(
				this);
		// The loading dialog goes up here, and nothing in onCreate dismisses it; it stays until
		// dismissProcessDialog, dimissDialog or a later flow step dismisses it.
		pd.show();

		// Both menu entries ask for confirmation through NavigateToActivity before leaving the
		// change flow.
		llMenuBookFlight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateToActivity(MyBookingActivity.class);
			}
		});

		llMenuSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigateToActivity(MySetting.class);
			}
		});

		// The booking-info screen is added without a back-stack entry, so each later replace that
		// uses addToBackStack can pop back to it.
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		FragmentBookingInfo fragmentBookingInfo = new FragmentBookingInfo();
		fragmentBookingInfo = fragmentBookingInfo.newInstance(bookingNumber,
				pageType, processType);
		transaction.add(R.id.frBookingInfoContainer, fragmentBookingInfo,
				MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO).commit();

		registerReceiver(receiver, new IntentFilter("BOOKFLIGHTCHANGE"));
	}

	public void dismissProcessDialog() {
		pd.dismiss();
	}

	/**
	 * Resolves departDateParam and returnDateParam for getFlightAvailable and reports whether they
	 * can be used. A round trip needs at least one calendar pick. For each leg it takes the pick,
	 * else the date chosen earlier, else the original date, and it fails if the return parses
	 * before the departure or either date fails to parse. For example, if only the depart date is
	 * picked, to a day after today, and newReturnDate is null, the return falls back to ReturnDate
	 * (today) and the result is false. A one-way trip needs only a depart pick and leaves
	 * returnDateParam untouched.
	 */
	public Boolean checkSelecteDate() {
		Boolean result = false;
		if (this.isRoundTrip) {
			if (this.stSelectedDateDepart == null
					&& this.stSelectedDateReturn == null)
				return false;

			if (this.stSelectedDateDepart == null) {
				if (this.newDepartDate == null) {
					this.departDateParam = this.DepartDate;
					Log.e("setDepartDateParam", "1");
				} else {
					this.departDateParam = this.newDepartDate;
					Log.e("setDepartDateParam", "2");
				}
			} else {
				Log.e("setDepartDateParam", "3");
				this.departDateParam = this.stSelectedDateDepart;
			}
			Log.e("setDepartDateParam", this.departDateParam);
			if (this.stSelectedDateReturn == null) {
				if (this.newReturnDate == null) {
					Log.e("setreturnDateParam", "1");
					this.returnDateParam = this.ReturnDate;
				} else {
					this.returnDateParam = this.newReturnDate;
				}
			} else {
				Log.e("setreturnDateParam", "2");
				this.returnDateParam = this.stSelectedDateReturn;
			}
			Log.e("setreturnDateParam", this.returnDateParam);
			// Only the MM/dd/yyyy part is compared, so a return on the same day as the departure
			// passes.
			try {
				if (dateFormat.parse(this.returnDateParam).before(
						dateFormat.parse(this.departDateParam)))
					result = false;
				else
					result = true;
			} catch (Exception e) {
				result = false;
			}
		} else {
			if (this.stSelectedDateDepart == null)
				return false;
			else {
				this.departDateParam = this.stSelectedDateDepart;
				return true;
			}
		}
		return result;
	}

	/**
	 * Records the leg for the later flight-selection screen, refreshes InventoryDate and shows the
	 * calendar with that leg in the "LEG" argument. Back returns to booking info.
	 */
	public void callCalendarFragment(int index) {
		Log.e("showindexcalendar", " > " + index);
		this.indexLegShow = index;
		this.InventoryDate = Utility.GetInventoryDate(MyBookingManagement.this);
		Bundle bundle=new Bundle();
		bundle.putInt("LEG", index);
		Fragment fragment=new FragmentCalendar();
		fragment.setArguments(bundle);
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.frBookingInfoContainer,fragment,MyBookingManagementConstance.FRAGMENT_TAG_CALENDAR)
				.addToBackStack(MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO)
				.commit();
	}
	
	/**
	 * Refreshes InventoryDate before showing the passenger editor, in the same way as the calendar
	 * step, with back returning to booking info.
	 */
	public void callPassengersFragment(){
		this.InventoryDate = Utility.GetInventoryDate(MyBookingManagement.this);
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.frBookingInfoContainer,new FragmentPassengerDetailForChange(), MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_PASSENGER_INFO)
				.addToBackStack(MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO)
				.commit();
	}

	/**
	 * Fetches availability off the UI thread and applies it through a Handler built here. It must
	 * be called on a thread with a Looper, in practice the UI thread from continueNextStep,
	 * because the callback touches views. On the first success it picks the original journeys and
	 * fare keys, fills ComponentsForChange and starts pricing after 2 s. On later successes it
	 * opens flight selection. On failure it alerts.
	 */
	public void getFlightAvailable() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					inProcess = false;
					int SUCCESSID = msg.getData().getInt("SUCCESSID");
					// SUCCESSID is 1 only when the service answered with Code "00" and the
					// schedules were sorted.
					if (SUCCESSID == 1) {
						ComponentsForChange.setCurrencyCode(currency);
						if(showInfoFirstTime){
							try {
								// Every schedule is scanned and a later match overwrites an
								// earlier one, so the last match wins. A depart match needs the
								// first 10 characters of the dates to be equal and the first
								// journey to leave from FromAirport. Only journey 0 of each
								// schedule is looked at.
								for (int i = 0; i < Schedules.length(); i++) {
									Log.e("showschedules", i+"<->"+Schedules.toString());
									if (isShowDepartTab()) {										
										if (DepartDate.substring(0, 10).equalsIgnoreCase(
												Schedules.getJSONObject(i).getString("Date").substring(0, 10))
												&& Schedules.getJSONObject(i).getJSONArray("Journeys").getJSONObject(0)
												.getString("DepartureAirport").equalsIgnoreCase(FromAirport)) {
											DepartFlightInfo = Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0);
											currentDepartFlightInfo = DepartFlightInfo;
											DepartJourneyKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0).getString("JourneyKey");
	
											// Fare keys are taken in this order: ScootBizFare,
											// then ScootFlyBagEatFare, ScootFlyBagFare and
											// ScootFlyFare. getString on a JSON null yields the
											// text "null", which is what these tests skip. If no
											// fare is present, DepartFareKey keeps its earlier
											// value.
											if (!Schedules.getJSONObject(i).getJSONArray("Journeys").getJSONObject(0)
													.getString("ScootBizFare").equalsIgnoreCase("null")) {
												DepartFareKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
														.getJSONObject(0).getJSONObject("ScootBizFare")
														.getString("FareKey");
											} else if (!Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0).getString("ScootFlyBagEatFare")
													.equalsIgnoreCase("null")) {
												DepartFareKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
														.getJSONObject(0).getJSONObject("ScootFlyBagEatFare")
														.getString("FareKey");
											} else if (!Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0).getString("ScootFlyBagFare")
													.equalsIgnoreCase("null")) {
												DepartFareKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
														.getJSONObject(0).getJSONObject("ScootFlyBagFare")
														.getString("FareKey");
											} else if (!Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0).getString("ScootFlyFare").equalsIgnoreCase("null")) {
												DepartFareKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
														.getJSONObject(0).getJSONObject("ScootFlyFare").getString("FareKey");
											}
										}
										
									}
	
									// A return match uses ReturnDate and needs the first journey
									// to depart from ToAirport, the outbound destination.
									if (isRoundTrip) {
										if (ReturnDate.substring(0, 10).equalsIgnoreCase(
												Schedules.getJSONObject(i).getString("Date").substring(0, 10))
												&& Schedules.getJSONObject(i).getJSONArray("Journeys").getJSONObject(0)
												.getString("DepartureAirport").equalsIgnoreCase(ToAirport)) {
											ReturnFlightInfo = Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0);
											currentReturnFlightInfo = ReturnFlightInfo;
											ReturnJourneyKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0).getString("JourneyKey");
	
											if (!Schedules.getJSONObject(i).getJSONArray("Journeys").getJSONObject(0)
													.getString("ScootBizFare").equalsIgnoreCase("null")) {
												ReturnFareKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
														.getJSONObject(0).getJSONObject("ScootBizFare")
														.getString("FareKey");
											} else if (!Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0).getString("ScootFlyBagEatFare")
													.equalsIgnoreCase("null")) {
												ReturnFareKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
														.getJSONObject(0).getJSONObject("ScootFlyBagEatFare")
														.getString("FareKey");
											} else if (!Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0).getString("ScootFlyBagFare")
													.equalsIgnoreCase("null")) {
												ReturnFareKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
														.getJSONObject(0).getJSONObject("ScootFlyBagFare")
														.getString("FareKey");
											} else if (!Schedules.getJSONObject(i).getJSONArray("Journeys")
													.getJSONObject(0).getString("ScootFlyFare").equalsIgnoreCase("null")) {
												ReturnFareKey = Schedules.getJSONObject(i).getJSONArray("Journeys")
														.getJSONObject(0).getJSONObject("ScootFlyFare").getString("FareKey");
											}
	
										}
									}
								}
								Log.e("getbookingdata", oldDepartFee + "<price>" + oldReturnFee);
							} catch (JSONException e) {
								Log.e("errorgetFlightAvailable", e.toString());
							}
							
							Log.e("showdateselectedat2",departDateParam);
							
							// With a "MM/dd/yyyy HH:mm" value, characters 0 to 10 give the date
							// and 11 to 16 give HH:mm. A value holding only the date leaves the
							// stored time unchanged. The return leg's time is stored through
							// setArriveTime.
							ComponentsForChange.setDateDepart(departDateParam.substring(0, 10));
							if(departDateParam.length() > 10){		
								ComponentsForChange.setDepartTime(departDateParam.substring(11, 16));
							}
							if(isRoundTrip){
								ComponentsForChange.setDateReturn(returnDateParam.substring(0, 10));
								if(returnDateParam.length() > 10){
									ComponentsForChange.setArriveTime(returnDateParam.substring(11, 16));
								}
							}else{
								// A one-way trip empties the return date and time, so the two
								// dates differ and checkTimeFlight skips its same-day gap test.
								ComponentsForChange.setDateReturn("");
								ComponentsForChange.setArriveTime("");
							}
							
							
							Log.e("showdefault","DepartDate "+departDateParam);
							Log.e("showdefault","ReturnDate "+returnDateParam);
							
							// Cleared before pricing starts, so the next successful result takes
							// the flight-selection branch.
							showInfoFirstTime = false;
							
							// Pricing starts 2000 ms later, on the UI thread's queue.
							Handler h = new Handler();
							h.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									MyLoadingPricingForChange loading = new MyLoadingPricingForChange(MyBookingManagement.this);
									loading.execute();
								}
							}, 2000);
						}else{
							// On later results the flight-selection screen replaces the container
							// for indexLegShow, with back-stack name "PAYMENT2".
							pd.dismiss();							
							getFragmentManager()
									.beginTransaction()
									.replace(R.id.frBookingInfoContainer, FragmentSelectFlightForChange.newInstance(indexLegShow), MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_FLIGHT_SELECT)
									.addToBackStack("PAYMENT2")
									.commit();
						}
						
					}else{
						pd.dismiss();
						showAlertMessage(msg.getData().getString("ERROR"), false,"");
					}
					return true;
				}
			});
			// inProcess stays true until the handler callback runs, whether the call succeeded or
			// failed.
			inProcess = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					int successID = 0;
					String error = "";
					RestFulConnector rest = new RestFulConnector();
					try {
						// The leg dates are the values checkSelecteDate resolved; the booking
						// number and the remaining arguments are passed as they are.
						JSONObject result = rest.GetAvailability(Adult, "",
								"", ToAirport, departDateParam, Child, currency,
								FromAirport, Infant, PromotionCode,
								returnDateParam, isRoundTrip,
								MyBookingManagementConstance.FRAGMENT_TAG_CALENDAR,2,bookingNumber);
						Log.e("result", result.toString());
						if (result != null) {
							if (result.getString("Code").equalsIgnoreCase("00")) {
								currency = result.getString("Currency");
								Log.e("Currency", currency);
								Schedules = result.getJSONArray("Schedules");
								Log.e("showschedule", Schedules.toString());
								JSONArray sortedJsonArray = new JSONArray();
								
								
								// For a round trip the first half of the list is taken as one leg
								// and the second half as the other, and each half is sorted on its
								// own before the halves are joined. For example, 6 schedules split
								// into indexes 0–2 and 3–5; with 7, integer division gives halves
								// of 3, so index 6 is not copied.
								if(isRoundTrip){
									List<JSONObject> jsonList1 = new ArrayList<JSONObject>();
									for (int i = 0; i < Schedules.length()/2; i++) {
										jsonList1.add(Schedules.getJSONObject(i));
									}
									jsonSort(jsonList1);


									List<JSONObject> jsonList2 = new ArrayList<JSONObject>();
									for (int i = 0; i < Schedules.length()/2; i++) {
										jsonList2.add(Schedules.getJSONObject((Schedules.length()/2)+i));
									}
									jsonSort(jsonList2);
									
									
									for (int i = 0; i < jsonList1.size(); i++) {
									    sortedJsonArray.put(jsonList1.get(i));
									}
									for (int i = 0; i < jsonList2.size(); i++) {
									    sortedJsonArray.put(jsonList2.get(i));
									}
									
								}else{									
								
									// A one-way trip sorts the whole list by date.
									List<JSONObject> jsonList = new ArrayList<JSONObject>();
									for (int i = 0; i < Schedules.length(); i++) {
										jsonList.add(Schedules.getJSONObject(i));
									}
									jsonSort(jsonList);

	
									for (int i = 0; i < Schedules.length(); i++) {
									    sortedJsonArray.put(jsonList.get(i));
									}
								}
								// Currency and Schedules are replaced only when Code is "00".
								Schedules = sortedJsonArray;
								successID = 1;
							} else {
								// Any other code sends its Description as the error; an exception
								// sends its text instead.
								error = result.getString("Description");
							}
						}
					} catch (Exception e) {
						error = e.toString();
						Log.e("Error get availability ", error);
					}
					// A message is always sent, with SUCCESSID 0 on failure, so the handler always
					// runs and clears inProcess.
					Message msg = mHandler.obtainMessage(1);
					Bundle dataBundle = new Bundle();
					dataBundle.putInt("SUCCESSID", successID);
					dataBundle.putString("ERROR", error);
					msg.setData(dataBundle);
					msg.sendToTarget();
				}
			}).start();
	}

	/** Sorts schedules by their "Date" field **/
	private void jsonSort(List<JSONObject> jsonList) {
		// Each comparison parses "Date" as "MM/dd/yyyy HH:mm" in the app's locale. If lhs fails to
		// parse, neither side is parsed and both keep the current time set above; if only rhs
		// fails, rhs keeps the current time. Collections.sort is stable, so entries that compare
		// equal keep their order.
		Collections.sort(jsonList, new Comparator<JSONObject>() {

			@Override
			public int compare(JSONObject lhs, JSONObject rhs) {
				Date valA = new Date();
				Date valB = new Date();

				try {
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm",Language.getLocale());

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

	public void setCurrency(String string) {
		this.currency = string;
	}

	/**
	 * Copies the chosen flights' DepartureDate and ArrivalDate into the new… fields, with
	 * backslashes removed. A round trip returns true unless a JSON lookup throws, even when
	 * neither fare key is set. A one-way trip needs a non-empty DepartFareKey and returns false if
	 * the lookup throws.
	 */
	public boolean checkFlightSelection() {
		boolean result = false;
		if (isRoundTrip) {
			try {
				if (DepartFareKey != null
						&& !DepartFareKey.equalsIgnoreCase("")) {
					newDepartDate = DepartFlightInfo.get("DepartureDate")
							.toString().replace("\\", "");
					newDepartArrivalDate = DepartFlightInfo.get("ArrivalDate")
							.toString().replace("\\", "");
				}
				if (ReturnFareKey != null
						&& !ReturnFareKey.equalsIgnoreCase("")) {
					newReturnDate = ReturnFlightInfo.get("DepartureDate")
							.toString().replace("\\", "");
					newReturnArrivalDate = ReturnFlightInfo.get("ArrivalDate")
							.toString().replace("\\", "");
				}
				result = true;
			} catch (Exception e) {
			}
		} else {
			if (DepartFareKey != null && !DepartFareKey.equalsIgnoreCase("")) {
				try {
					newDepartDate = DepartFlightInfo.get("DepartureDate")
							.toString().replace("\\", "");
					newDepartArrivalDate = DepartFlightInfo.get("ArrivalDate")
							.toString().replace("\\", "");
					result = true;
				} catch (JSONException e) {
					Log.e("checkflight", "error > " + e.toString());
				}

			}
		}
		return result;
	}

	/**
	 * A null text hides its button. When the text is non-null, its style must be non-null too,
	 * because it is compared with no guard. For Cancel, "WHITE" adds a "< " prefix and white text,
	 * and any other style gives dark grey. For Next, "WHITE" gives white text and a disabled
	 * button, and any other style gives green text and an enabled button.
	 */
	public void setHead(String strHead, String strCancel, String strNext,
			String cancelStyle, String nextStyle) {
		txtTitle.setText(strHead);
		if (strCancel == null) {
			btnCancel.setVisibility(View.GONE);
		} else {
			btnCancel.setVisibility(View.VISIBLE);
			if(cancelStyle.equalsIgnoreCase("WHITE")){				
				btnCancel.setText("< " + strCancel);
			}else{
				btnCancel.setText(strCancel);				
			}
			if (cancelStyle.equalsIgnoreCase("WHITE")) {
				btnCancel.setTextColor(Color.WHITE);
			} else {
				btnCancel.setTextColor(Color.DKGRAY);
			}
		}
		if (strNext == null) {
			btnShare.setVisibility(View.GONE);
		} else {
			btnShare.setVisibility(View.VISIBLE);
			btnShare.setText(strNext);
			if (nextStyle.equalsIgnoreCase("WHITE")) {
				btnShare.setTextColor(Color.WHITE);
				btnShare.setEnabled(false);
			} else {
				btnShare.setTextColor(Color.GREEN);
				btnShare.setEnabled(true);
			}
		}
	}

	/**
	 * Reads the passenger rows from the passenger-detail screen into PassengersChangeInfo and
	 * mirrors them into Passengers. It returns true if every row is complete and no full name
	 * repeats. A failure sets CheckDuplicate so continueNextStep can pick the right message.
	 */
	public boolean checkPassenger() {
		boolean result = false;
		boolean Check = true;
		FragmentPassengerDetailForChange fm = (FragmentPassengerDetailForChange) getFragmentManager()
				.findFragmentByTag(
						MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_PASSENGER_INFO);
		List<String> listName = new ArrayList<String>();

		// Begins from the last accepted change list, so the snapshot taken next holds it.
		if (PassengersChangeInfo != null) {
			Passengers = PassengersChangeInfo;
		}
		JSONArray lastChangeInfo = PassengersChangeInfo, lastPassengers = Passengers;

		try {
			// With no passenger-detail screen attached, fm is null, and the exception thrown here
			// lands in the catch, which returns true and keeps the earlier lists.
			if (fm.llPassengerDetail.getChildCount() > 0) {

				// The list is rebuilt only when rows exist; with zero rows the old list stays and
				// the method returns false.
				PassengersChangeInfo = new JSONArray();
			}

			for (int i = 0; i < fm.llPassengerDetail.getChildCount(); i++) {
				JSONObject Passenger = new JSONObject();
				View v = fm.llPassengerDetail.getChildAt(i);

				RadioGroup rdgTitle = (RadioGroup) v
						.findViewById(R.id.rdgTitle);
				EditText edtFirstName = (EditText) v
						.findViewById(R.id.edtFirstName);
				EditText edtLastName = (EditText) v
						.findViewById(R.id.edtLastName);
				EditText edtDateOfBirth = (EditText) v
						.findViewById(R.id.edtDateOfBirth);

				// The row's tag gives the passenger type, and the checked radio's tag gives the
				// title; the last-name and first-name field tags later become PaxNo and dataID.
				String type = v.getTag().toString();
				String title = v
						.findViewById(rdgTitle.getCheckedRadioButtonId())
						.getTag().toString();
				String firstName = edtFirstName.getText().toString();
				// Duplicates are keyed on first name, a newline and last name, compared
				// case-sensitively by indexOf. For example, two rows of Ann and Lee: the second
				// row finds index 0, sets Check to false and stops the loop.
				String fullName = firstName + "\n" + edtLastName.getText().toString();
				int num = listName.indexOf(fullName);

				if (num > -1) {
					Check = false;
					break;
				} else {
					// First name, last name and date of birth are all required. A blank one
					// restores both snapshots, sets CheckDuplicate to false and returns false.
					if (!edtFirstName.getText().toString().equalsIgnoreCase("")
							&& !edtLastName.getText().toString()
									.equalsIgnoreCase("")
							&& !edtDateOfBirth.getText().toString()
									.equalsIgnoreCase("")) {
						Passenger.put("DOB", edtDateOfBirth.getText()
								.toString());
						Passenger.put("FirstName", edtFirstName.getText()
								.toString());
						Passenger.put("LastName", edtLastName.getText()
								.toString());
						Passenger.put("MemberCode", "");
						Passenger.put("MiddleName", "");
						Log.e("passengerNo", "at booking>"
								+ edtLastName.getTag());
						Passenger.put("PaxNo", edtLastName.getTag().toString());
						Passenger.put("Title", title);
						Passenger.put("Type", type);
						Passenger.put("dataID", edtFirstName.getTag()
								.toString());
						PassengersChangeInfo.put(Passenger);
						result = true;
					} else {
						PassengersChangeInfo = lastChangeInfo;
						Passengers = lastPassengers;
						CheckDuplicate = false;
						return false;
					}

					// for checking Duplicate name

					if (PassengersChangeInfo != null) {
						Passengers = PassengersChangeInfo;
					}
					listName.add(fullName);
				}
			}

			// On a duplicate the result is false with CheckDuplicate true, and
			// PassengersChangeInfo keeps the rows read before the duplicate.
			if (!Check) {
				CheckDuplicate = true;
				result = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = true;
			CheckDuplicate = false;

			if (PassengersChangeInfo != null && PassengersChangeInfo.length() > 0) {
				Passengers = PassengersChangeInfo;
			}
		}
		return result;
	}

	/**
	 * Advances whichever step fragmentOnScreenTag names, so that field must be set before Next is
	 * pressed. A tag with no branch here, or the payment tag with pager not equal to 6, does
	 * nothing.
	 */
	public void continueNextStep() {
		// Calendar step: the dates must pass checkSelecteDate before availability is fetched;
		// otherwise only a log line is written.
		if (fragmentOnScreenTag.equalsIgnoreCase(MyBookingManagementConstance.FRAGMENT_TAG_CALENDAR)) {

			if (checkSelecteDate()) {
				pd.show();
				getFlightAvailable();

			} else {
				Log.e("errordate", "calendar next");
			}

		} else if (fragmentOnScreenTag.equalsIgnoreCase(MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_FLIGHT_SELECT)) {
			// Flight-selection step: it checks the selection, then the date order, then the
			// same-day gap. Each failure dismisses the loading dialog and shows its own message,
			// and success starts pricing after 2 s.
			isinChangingProcess = true;
			pd.show();
			if (checkFlightSelection()) {

				if (checkDateFlight()) {
					if (checkTimeFlight()) {

						Handler h = new Handler();
						h.postDelayed(new Runnable() {

							@Override
							public void run() {
								MyLoadingPricingForChange loading = new MyLoadingPricingForChange(
										MyBookingManagement.this);
								loading.execute();
							}
						}, 2000);

					} else {
						pd.dismiss();
						showAlertMessage(
								""
										+ getResources()
												.getString(
														R.string.mybooking_select_message_time),
								false, "");
					}

				} else {
					pd.dismiss();
					showAlertMessage(
							""
									+ getResources()
											.getString(
													R.string.mybooking_select_message),
							false, "");
				}

			} else {
				pd.dismiss();
				showAlertMessage("" + getResources().getString(R.string.mybooking_select_flight_pleaseselect),
								false, "");

			}
		} else if (fragmentOnScreenTag.equalsIgnoreCase(MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_PASSENGER_INFO)) {			
			// Passenger-editor step: valid rows pop back to booking info, and the tag is set here
			// directly.
			if (checkPassenger()) {
				getFragmentManager().popBackStack();
				fragmentOnScreenTag = MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO;
			}
		} else if (fragmentOnScreenTag.equalsIgnoreCase(MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO)) {
			// Booking-info step: the change booking in mode "N" is posted to the UI queue, so it
			// runs after pd.show() and after this click handler returns.
			if (checkPassenger()) {
				pd.show();
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						Log.e("showdeparture", "atactivity "+ReturnFlightInfo);
						// Load MyChangeBooking Class.
						MyChangeBooking changebooking = new MyChangeBooking(
								MyBookingManagement.this,"N");
						changebooking.execute();
					}
				});
			} else {
				// CheckDuplicate chooses between the duplicate-name message and the
				// incomplete-details message.
				if (CheckDuplicate) {
					String MessageDuplicate = getResources()
							.getString(R.string.mybooking_passenger_message_duplicate);
					Log.e("erroecheckpassenger", MessageDuplicate);
					showAlertMessage("" + MessageDuplicate, false, "");
				} else {
					showAlertMessage(
							""
									+ getResources()
											.getString(
													R.string.mybooking_passenger_passengerdetailnot),
							false, "");
					Log.e("erroecheckpassenger",
							getResources()
									.getString(
											R.string.mybooking_passenger_passengerdetailnot));
				}
			}
		}else if(fragmentOnScreenTag.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_ADDONOPTION)){
			// Add-on step: it loads the seat map in mode "N" and shows the loading dialog only if
			// it is not already up.
			if(!pd.isShowing()){
				pd.show();
			}

			MyLoadingSeatMapForChange loading = new MyLoadingSeatMapForChange(MyBookingManagement.this,"N");
			loading.loadingDataSeatMap();
		}else if(fragmentOnScreenTag.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT)){
			// Seat-assignment step: it sells the selected SSRs.
			pd.show();
			MyLoadingSellSSRForChange loading = new MyLoadingSellSSRForChange(MyBookingManagement.this);
			loading.execute();
		}else if (fragmentOnScreenTag.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_PAYMENT) && pager == 6){
			// Payment step at pager 6: the payment screen must be attached. It saves the typed
			// text, checks the card data and submits the card before the loading dialog is
			// dismissed.
			PaymentFragmentForChange fm = (PaymentFragmentForChange) getFragmentManager().findFragmentByTag(MyBookingConstance.FRAGMENT_TAG_PAYMENT);
			fm.memorizeTextFromEdittext();
			fm.checkCreditCardData();
			fm.creditCard(fm.getView());
			pd.dismiss();
		}

	}

	/**
	 * Shows a dialog that cannot be cancelled, with a single OK button. Any text containing
	 * "session token authentication failure", ignoring case, is replaced with the localized
	 * session-timeout notice. With closeall, OK clears the session for key and pops the back
	 * stack; OK also finishes the activity while showInfoFirstTime is still true.
	 */
	public void showAlertMessage(String text, boolean closeall, final String key) {

		// requestFeature has to come before setContentView, because Android throws if it is called
		// after content has been set.
		Dialog dialog = new Dialog(this);
		// no title
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// use a custom layout file
		dialog.setContentView(R.layout.dialog_message);
		dialog.setCancelable(false);

		TextView txtAlertTitle = (TextView) dialog.findViewById(R.id.txtAlertTitle);
		TextView txtAlertContent = (TextView) dialog.findViewById(R.id.txtAlertContent);
		txtAlertTitle.setVisibility(View.GONE);
		String sMessage = text;
		if (text.toLowerCase().contains("session token authentication failure")) {
			sMessage = getString(R.string.display_notice_session_time_out);
		}
		txtAlertContent.setText(sMessage);
		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		// if button is clicked, close the custom dialog
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeall) {
					ClearSession(key);
					clearAllFragment();
				}
				dialog.dismiss();
				if(showInfoFirstTime) finish();
			}
		});

		dialog.show();

	}



	/**
	 * Runs only when the back stack has at least one entry, and the count is read again on every
	 * pass as entries are popped.
	 */
	public void clearAllFragment() {
		FragmentManager manager = getFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			for (int i = 0; i < manager.getBackStackEntryCount(); i++)
				getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * An empty key skips the call. Otherwise the session is cleared on a separate thread, and its
	 * result is not observed.
	 */
	public void ClearSession(final String key) {
		if (!key.equalsIgnoreCase("")) {
			Thread clearSession = new Thread() {
				@Override
				public void run() {
					RestFulConnector restfulConnector = new RestFulConnector();
					restfulConnector.ClearSession(key);
				}
			};

			clearSession.start();
		}
	}

	/**
	 * On a round trip it reads both ComponentsForChange dates as "dd MMM yy", reformats them to
	 * MM/dd/yyyy and fails if the return comes before the departure. A parse failure gives false,
	 * but an empty return date then overrides the result to true. A one-way trip always passes.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean checkDateFlight() {

		boolean check = true;
		if (isRoundTrip) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			String startDate = Utility.StringformatDate(
					ComponentsForChange.getDateDepart(), "dd MMM yy", "MM/dd/yyyy");

			String dateData = Utility.StringformatDate(
					ComponentsForChange.getDateReturn(), "dd MMM yy", "MM/dd/yyyy");

			Log.e("SelectFlight", "Compare " + startDate + " " + dateData);

			try {
				Date startDateCheck = dateFormat.parse(startDate);
				Date resultDate = dateFormat.parse(dateData);

				if (resultDate.before(startDateCheck)) {
					check = false;
				} else {
					check = true;
				}

			} catch (ParseException e1) {
				check = false;
				e1.printStackTrace();
				Log.e("ERROR DATA FLIGHT", "ERROR " + e1.toString());
			}

			if (ComponentsForChange.getDateReturn().equalsIgnoreCase("")) {
				check = true;
			}
		}

		return check;
	}

	/**
	 * Applies only when the depart and return dates are equal, and then needs the DepartTime value
	 * to be at least two hours after the ArriveTime value; different dates always pass. Parse
	 * errors leave the result false.
	 */
	public boolean checkTimeFlight() {

		boolean check = false;
		Log.e("compare time", ComponentsForChange.getDateDepart() + "  "
				+ ComponentsForChange.getDateReturn());
		if (ComponentsForChange.getDateDepart().equalsIgnoreCase(
				ComponentsForChange.getDateReturn())) {
			try {
				int timeDepart = ComponentsForChange.getArriveTime()
						.indexOf(":");
				int timeReturn = ComponentsForChange.getDepartTime().indexOf(
						":");
				int hourArrive = Integer.parseInt(ComponentsForChange
						.getArriveTime().substring(0, timeDepart));
				int minArrive = Integer.parseInt(ComponentsForChange
						.getArriveTime().substring(timeDepart + 1));
				int hourDepart = Integer.parseInt(ComponentsForChange
						.getDepartTime().substring(0, timeReturn));
				int minDepart = Integer.parseInt(ComponentsForChange
						.getDepartTime().substring(timeReturn + 1));

				// For example, DepartTime "14:30" and ArriveTime "12:00" give NUMTIME = 2·60 + 30
				// − 0 = 150, so TIMEHOUR is 2 and TIMEMIN is 30. "2.30" parses to 2.3, which
				// passes. A 90-minute gap gives "1.30", which fails, and a negative gap also
				// fails.
				int NUMTIME = (hourDepart - hourArrive) * 60 + minDepart - minArrive;

				int TIMEHOUR = NUMTIME / 60;
				int TIMEMIN = NUMTIME % 60;

				float TIME = Float.parseFloat(TIMEHOUR + "." + TIMEMIN);
				Log.i("RESULT TIME", "RESULT TIME " + TIME);
				if (TIME >= 2) {
					check = true;
				} else {
					check = false;
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				Log.e("ERROR TIME ", "ERROR TIME " + e1.toString());
			}
		} else {
			check = true;
		}

		return check;
	}

	/**
	 * Does nothing after onDestroy. commitAllowingStateLoss lets the transaction commit even after
	 * the activity state has been saved, and each call adds an unnamed back-stack entry.
	 */
	public void addFragment(Fragment child, String fragmentTag) {
		if (running)
			getFragmentManager().beginTransaction()
			.replace(R.id.frBookingInfoContainer, child,fragmentTag)
					.addToBackStack(null).commitAllowingStateLoss();
	}

	public void dimissDialog() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 1000 ms after the call, so a caller can dismiss the loading dialog once a
				// screen change has settled.
				pd.dismiss();
			}
		}, 1000);
	}

	// Remember Contact & Card
	public void DialogSaveInfo() {
		// Each radio starts from the matching PersonalInfo flag and writes its changes back.
		// Confirm saves the personal data from the current payment screen and then opens a second
		// payment page.
		final Dialog dialog = new CustomDialog(MyBookingManagement.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_remember_data);
		dialog.setCancelable(true);

		((RadioButton) dialog.findViewById(R.id.tgtSaveContact))
				.setChecked(PersonalInfo.isSaveInfoPassenger());
		((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName))
				.setChecked(PersonalInfo.isSaveRememberCard());
		((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber))
				.setChecked(PersonalInfo.isSaveRememberCardNumber());
		((RadioButton) dialog.findViewById(R.id.tgtSaveContact))
				.setChecked(PersonalInfo.isSaveInfoPassenger());
		((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName))
				.setChecked(PersonalInfo.isSaveRememberCard());
		((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber))
				.setChecked(PersonalInfo.isSaveRememberCardNumber());

		((RadioButton) dialog.findViewById(R.id.tgtSaveContact))
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PersonalInfo.setSaveInfoPassenger(isChecked);
					}
				});
		// A checked RadioButton does not uncheck itself on click, so a touch on a checked one
		// unchecks it and consumes the event. setChecked(false) fires the change listener above,
		// which writes false to PersonalInfo.
		dialog.findViewById(R.id.tgtSaveContact).setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (((RadioButton) v).isChecked()) {
							((RadioButton) v).setChecked(false);
							return true;
						}
						return false;
					}
				});// For revert back to unchecked
		((RadioButton) dialog.findViewById(R.id.tgtSaveCardHolderName))
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PersonalInfo.setSaveRememberCard(isChecked);
					}
				});
		dialog.findViewById(R.id.tgtSaveCardHolderName).setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (((RadioButton) v).isChecked()) {
							((RadioButton) v).setChecked(false);
							return true;
						}
						return false;
					}
				});// For revert back to unchecked
		((RadioButton) dialog.findViewById(R.id.tgtSaveCardNumber))
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PersonalInfo.setSaveRememberCardNumber(isChecked);
					}
				});
		dialog.findViewById(R.id.tgtSaveCardNumber).setOnTouchListener(
				new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (((RadioButton) v).isChecked()) {
							((RadioButton) v).setChecked(false);
							return true;
						}
						return false;
					}
				});// For revert back to unchecked

		dialog.findViewById(R.id.btnDialogConfirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						pd.show();

						// pager 7 sends a later Back to the pager-7 branch of onBackPressed. The
						// payment screen must be attached for savePersonalInformation, and the new
						// page is tagged with the payment tag plus "2".
						pager = 7;
						PaymentFragmentForChange frag = (PaymentFragmentForChange) getFragmentManager().findFragmentByTag(MyBookingConstance.FRAGMENT_TAG_PAYMENT);
						frag.savePersonalInformation();
						addFragment(PaymentFragmentForChange.newInstance(),
								MyBookingConstance.FRAGMENT_TAG_PAYMENT+"2");

						dialog.dismiss();
						pd.dismiss();
					}
				});

		dialog.show();
	}

	public void finishMyBooking() {
		// Passing 0 for the enter animation leaves only the slide-out played on this activity.
		finish();
		overridePendingTransition(0, R.anim.anim_slide_out);
	}

	@Override
	public void onBackPressed() {
		// Tag branches are checked before pager. On booking info the result is 9, the
		// change-booking sell session is cleared when a key is held, and the activity finishes.
		if (fragmentOnScreenTag.equalsIgnoreCase(MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO)) {
			Intent intent = new Intent();
			setResult(9, intent);
			
			if (MyChangeBooking.getSellKey() != null) {
				ClearSession(MyChangeBooking.getSellKey());
				MyChangeBooking.setSellKey("");
			}
			finish();			
		} else if(fragmentOnScreenTag.equalsIgnoreCase(MyBookingConstance.FRAGMENT_TAG_ADDONOPTION)){
			// On the add-on screen, "BUYMORE" ends the flow the same way as booking info; any
			// other type pops to the previous screen.
			if(processType.equalsIgnoreCase("BUYMORE")){
				if (MyChangeBooking.getSellKey() != null) {
					ClearSession(MyChangeBooking.getSellKey());
					MyChangeBooking.setSellKey("");
				}
				finish();
			}else{				
				super.onBackPressed();
			}
		}else if(pager == 7){
			// payment
			if(MyChangeBooking.getBalanceDue() == 0){
				MyChangeBooking changebooking = new MyChangeBooking(MyBookingManagement.this,"R");
				changebooking.execute();
				pager = 5;
			}else{				
				pager = 6;
				super.onBackPressed();
			}
		}else if(pager == 6){
			Log.e("showbagfee", "page 6 move back");
			// At pager 6, Back runs the change booking in mode "R" instead of popping, and resets
			// pager to 5.
			MyChangeBooking changebooking = new MyChangeBooking(MyBookingManagement.this,"R");
			changebooking.execute();
			Log.e("showbagfee", "page 6 after call chaning");
			pager = 5;
		} else {
			super.onBackPressed();
		}
		
	}

	public String getbookingNumber() {
		return bookingNumber;
	}

	/**
	 * Written on the UI thread in onCreate and onDestroy; the volatile keyword makes the latest
	 * value visible to addFragment and moveBack on any thread.
	 */
	volatile boolean running;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		running = false;
		// Paired with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * Dialog stretched to the full screen width with the dialog_bg background. Its onCreate runs
	 * when the dialog is first shown, after the setup in DialogSaveInfo, so this background
	 * replaces the transparent one set there.
	 */
	public class CustomDialog extends Dialog {
		public CustomDialog(Context context) {
			super(context);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(params);
			getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
		}
	}

	public void runWhenBuyMore() {
		// The change booking in mode "N" is posted so that it runs after the current call returns.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				new MyChangeBooking(MyBookingManagement.this,"N").execute();
			}
		});
	}
	
	/**
	 * Asks before leaving the flow. On OK it sets result code 10, starts the chosen activity with
	 * the slide-in animation and finishes this one.
	 */
	private void NavigateToActivity(final Class activityClas){
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// use a custom layout file
		dialog.setContentView(R.layout.dialog_change_menu);
		
		TextView txtMessage=(TextView)dialog.findViewById(R.id.txtMessage);
		txtMessage.setText(getString(R.string.dialog_menu_switch_manage_booking));
		TextView txtCancel=(TextView)dialog.findViewById(R.id.txtCancel);
		TextView txtOK=(TextView)dialog.findViewById(R.id.txtOK);
		txtCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		txtOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				setResult(10, returnIntent);
				Intent intent = new Intent();
				intent.setClass(MyBookingManagement.this, activityClas);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in, R.anim.anim);
				dialog.dismiss();
				finish();

			}
		});
		dialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Pops through the default back handling and skips the routing in this class's onBackPressed;
	 * it does nothing after onDestroy.
	 */
	public void moveBack() {
		if(running){
			super.onBackPressed();
		}
	}


	/**
	 * Whether the first availability result fills the depart leg's flight and fare key.
	 */
	public void setShowDepartTab(Boolean param) {
		this.showDepartTab = param;
	}
	public Boolean isShowDepartTab() {
		return this.showDepartTab;
	}
}
