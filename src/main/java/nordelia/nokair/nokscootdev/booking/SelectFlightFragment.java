/*
 * Lets the user pick a date and a fare tier for the outbound flight and, on round trips, the
 * return flight. Five date tiles show entries 0–4 or 5–9 of the hosting MyBookingActivity's
 * Schedules array, and each tile is labelled with that date's lowest fare. Selecting a date lays
 * out up to four tiers from that date's first journey. Clicking a tier writes the journey, journey
 * key and fare key back to the activity and opens that tier's panel from a static list kept in
 * Components. onCreateView must run Declare, Event and Default in that order.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMap;
import nordelia.nokair.nokscootdev.treasury.PushUpProduct;
import nordelia.nokair.nokscootdev.utility.Utility;

public class SelectFlightFragment extends Fragment {

	private View view;
	/**
	 * Set in Declare from getActivity(). Every rendering method reads Schedules from it and writes
	 * the selection back to it, so nothing below may run before Declare.
	 */
	private MyBookingActivity activity;

	/**
	 * The four pushUp panels belong to tiers 0–3 (Fly, FlyBag, FlyBagEat, Biz) in that order, and
	 * addPushUpView binds them into the shared PushUpProduct list at the same indices.
	 */
	private LinearLayout llFare, llDepartTab, llReturnTab, llFly,
			llFlyBag, llFlyBagEat, llFlyBiz;
	private TextView txtLabelDepart, txtSectionA, txtLabelReturn, txtSectionB,
			txtElapsedTimeDepart, txtElapsedTimeReturn, txtAirportFrom,
			txtTimeFrom, txtAirportTo, txtTimeTo, txtNoFare;
	/**
	 * Tile n shows Schedules entry n-1 on the outbound list and entry n+4 on the return list, so
	 * these same views are rewritten each time the tab changes.
	 */
	private TextView txtDate1NameOfDay, txtDate1Day, txtDate1Price, txtDate1Currency;
	private TextView txtDate2NameOfDay, txtDate2Day, txtDate2Price, txtDate2Currency;
	private TextView txtDate3NameOfDay, txtDate3Day, txtDate3Price, txtDate3Currency;
	private TextView txtDate4NameOfDay, txtDate4Day, txtDate4Price, txtDate4Currency;
	private TextView txtDate5NameOfDay, txtDate5Day, txtDate5Price, txtDate5Currency;
	/**
	 * imvDateN are the clickable tile backgrounds. spaceN is shown only under the selected tile.
	 */
	private RelativeLayout imvDate1, imvDate2, imvDate3, imvDate4, imvDate5,
			space1, space2, space3, space4, space5;
	/**
	 * Tier tiles: image, currency and price for each of the four tiers. They are rebuilt for every
	 * date selected.
	 */
	private TextView txtDepartTime, txtArriveTime, txtFlightNo, txtFlyCurrency,
			txtFlyPrice, txtFlyBagCurrency, txtFlyBagPrice, txtFlyBagEatCurrency,
			txtFlyBagEatPrice, txtBizCurrency, txtBizPrice;
	private ImageView imvFly, imvFlyBag, imvFlyBagEat, imvBiz;

	/**
	 * Index into Schedules of the selected outbound date, range 0–4. Because it is static it
	 * survives the fragment being rebuilt, and it is reset to the middle tile only when the
	 * activity flags a new search.
	 */
	private static int DepartSelectedDate = 2;
	/**
	 * Index of the selected return date, range 5–9. The default of 7 is the middle return tile.
	 */
	private static int ReturnSelectedDate = 7;
	/**
	 * True while the return tab is active. It decides whether a date tile click maps to positions
	 * 5–9 or 0–4.
	 */
	private boolean ReturnSelected = false;
	/**
	 * Set just before a programmatic click that re-selects a fare key already stored in the
	 * activity, so the tier handler skips setDate and the stored date is kept. Each tier handler
	 * clears it again.
	 */
	private boolean bTrapOnBack = false;
	/**
	 * Tier index 0–3 that setSelectedDefault clicks. It starts as the cheapest tier from
	 * setPriceFly and is replaced by the tier remembered for the date once the user has chosen one
	 * there.
	 */
	private int firstFareThatShow;
	private int btnCicked;

	private boolean showDepartFirstTime = true;
	private boolean showReturnfirstTime = true;
	/**
	 * One flag per Schedules position 0–9. Each stays true until a tier has been chosen on that
	 * date (setFlightSelected clears it); after that the matching Pos field holds the tier and
	 * overrides the cheapest-fare default.
	 */
	private boolean oneDepFirstTime = true;
	private boolean twoDepFirstTime = true;
	private boolean threeDepFirstTime = true;
	private boolean fourDepFirstTime = true;
	private boolean fiveDepFirstTime = true;
	private boolean oneRetFirstTime = true;
	private boolean twoRetFirstTime = true;
	private boolean threeRetFirstTime = true;
	private boolean fourRetFirstTime = true;
	private boolean fiveRetFirstTime = true;

	/**
	 * Tier index 0–3 last chosen on outbound positions 0–4. Each is only read once the matching
	 * FirstTime flag is false.
	 */
	private int oneDepPos;
	private int twoDepPos;
	private int threeDepPos;
	private int fourDepPos;
	private int fiveDepPos;

	/**
	 * Tier index 0–3 last chosen on return positions 5–9, under the same rule as the outbound
	 * fields.
	 */
	private int oneRetPos;
	private int twoRetPos;
	private int threeRetPos;
	private int fourRetPos;
	private int fiveRetPos;
	/**
	 * Becomes true in onPause. If the same instance builds its view again, it keeps the seat and
	 * travel data, leaves Next enabled, and onResume replays both tab clicks.
	 */
	private boolean fromBack = false;

	/**
	 * Creates the fragment with no arguments; all of its input comes from the hosting activity.
	 */
	public static SelectFlightFragment newInstance() {
		SelectFlightFragment fragment = new SelectFlightFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout attributes on the XML root are not resolved against
		// the container.
		view = inflater.inflate(R.layout.fragment_mybooking_select_flight, null);
		// The shared list must be emptied before Default calls addPushUpView, which only appends.
		// Otherwise old entries would stay at indices 0–3 and point at panels of an earlier view.
		Components.getListPushUp().clear();
		// activity is null until Declare runs, and both Event and Default dereference it.
		Declare();
		Event();
		Default();
		// Only a first visit drops the seat-map travel data and seat info. A view rebuilt after a
		// pause keeps them. This runs after Default has already auto-selected tiers.
		if (!fromBack){
			MyLoadingSeatMap.getTravelInfos().clear();
			Components.getSeatDepartReturnInfo().clear();
		}
		// Registers this step as the activity's active fragment before the view is returned.
		activity.ActiveFragment = MyBookingConstance.FRAGMENT_TAG_SELECTFLIGHT;
		activity.dimissDialog();
		return view;
	}

	/**
	 * Binds every view field and caches the host activity. All later methods assume these fields
	 * are non-null.
	 */
	private void Declare() {
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// MyBookingActivity.
		activity = (MyBookingActivity) getActivity();
		llFly = (LinearLayout) view.findViewById(R.id.pushUpFly);
		llFlyBag = (LinearLayout) view.findViewById(R.id.pushUpFlyBag);
		llFlyBagEat = (LinearLayout) view.findViewById(R.id.pushUpFlyBagEat);
		llFlyBiz = (LinearLayout) view.findViewById(R.id.pushUpFlyBiz);

		llFare = (LinearLayout) view.findViewById(R.id.llFare);
		llDepartTab = (LinearLayout) view.findViewById(R.id.llDepartTab);
		llReturnTab = (LinearLayout) view.findViewById(R.id.llReturnTab);

		txtLabelDepart = (TextView) view.findViewById(R.id.txtLabelDepart);
		txtSectionA = (TextView) view.findViewById(R.id.txtSectionA);
		txtLabelReturn = (TextView) view.findViewById(R.id.txtLabelReturn);
		txtSectionB = (TextView) view.findViewById(R.id.txtSectionB);
		txtElapsedTimeDepart = (TextView) view.findViewById(R.id.txtElapsedTimeDepart);
		txtElapsedTimeReturn = (TextView) view.findViewById(R.id.txtElapsedTimeReturn);
		txtAirportFrom = (TextView) view.findViewById(R.id.txtAirportFrom);
		txtTimeFrom = (TextView) view.findViewById(R.id.txtTimeFrom);
		txtAirportTo = (TextView) view.findViewById(R.id.txtAirportTo);
		txtTimeTo = (TextView) view.findViewById(R.id.txtTimeTo);

		txtDate1NameOfDay = (TextView) view.findViewById(R.id.txtDate1NameOfDay);
		txtDate1Day = (TextView) view.findViewById(R.id.txtDate1Day);
		txtDate1Price = (TextView) view.findViewById(R.id.txtDate1Price);
		txtDate1Currency = (TextView) view.findViewById(R.id.txtDate1Currency);
		txtDate2NameOfDay = (TextView) view.findViewById(R.id.txtDate2NameOfDay);
		txtDate2Day = (TextView) view.findViewById(R.id.txtDate2Day);
		txtDate2Price = (TextView) view.findViewById(R.id.txtDate2Price);
		txtDate2Currency = (TextView) view.findViewById(R.id.txtDate2Currency);
		txtDate3NameOfDay = (TextView) view.findViewById(R.id.txtDate3NameOfDay);
		txtDate3Day = (TextView) view.findViewById(R.id.txtDate3Day);
		txtDate3Price = (TextView) view.findViewById(R.id.txtDate3Price);
		txtDate3Currency = (TextView) view.findViewById(R.id.txtDate3Currency);
		txtDate4NameOfDay = (TextView) view.findViewById(R.id.txtDate4NameOfDay);
		txtDate4Day = (TextView) view.findViewById(R.id.txtDate4Day);
		txtDate4Price = (TextView) view.findViewById(R.id.txtDate4Price);
		txtDate4Currency = (TextView) view.findViewById(R.id.txtDate4Currency);
		txtDate5NameOfDay = (TextView) view.findViewById(R.id.txtDate5NameOfDay);
		txtDate5Day = (TextView) view.findViewById(R.id.txtDate5Day);
		txtDate5Price = (TextView) view.findViewById(R.id.txtDate5Price);
		txtDate5Currency = (TextView) view.findViewById(R.id.txtDate5Currency);

		imvDate1 = (RelativeLayout) view.findViewById(R.id.imvDate1);
		imvDate2 = (RelativeLayout) view.findViewById(R.id.imvDate2);
		imvDate3 = (RelativeLayout) view.findViewById(R.id.imvDate3);
		imvDate4 = (RelativeLayout) view.findViewById(R.id.imvDate4);
		imvDate5 = (RelativeLayout) view.findViewById(R.id.imvDate5);

		space1 = (RelativeLayout) view.findViewById(R.id.spaceDate1);
		space2 = (RelativeLayout) view.findViewById(R.id.spaceDate2);
		space3 = (RelativeLayout) view.findViewById(R.id.spaceDate3);
		space4 = (RelativeLayout) view.findViewById(R.id.spaceDate4);
		space5 = (RelativeLayout) view.findViewById(R.id.spaceDate5);

		txtDepartTime = (TextView) view.findViewById(R.id.txtDepartTime);
		txtArriveTime = (TextView) view.findViewById(R.id.txtArriveTime);
		txtFlightNo = (TextView) view.findViewById(R.id.txtFlightNo);

		imvFly = (ImageView) view.findViewById(R.id.imvFly);
		imvFlyBag = (ImageView) view.findViewById(R.id.imvFlyBag);
		imvFlyBagEat = (ImageView) view.findViewById(R.id.imvFlyBagEat);
		imvBiz = (ImageView) view.findViewById(R.id.imvBiz);
		txtNoFare = (TextView) view.findViewById(R.id.txtShowNoFare);

		txtFlyCurrency = (TextView) view.findViewById(R.id.txtFlyCurrency);
		txtFlyPrice = (TextView) view.findViewById(R.id.txtFlyPrice);
		txtFlyBagCurrency = (TextView) view.findViewById(R.id.txtFlyBagCurrency);
		txtFlyBagPrice = (TextView) view.findViewById(R.id.txtFlyBagPrice);
		txtFlyBagEatCurrency = (TextView) view.findViewById(R.id.txtFlyBagEatCurrency);
		txtFlyBagEatPrice = (TextView) view.findViewById(R.id.txtFlyBagEatPrice);
		txtBizCurrency = (TextView) view.findViewById(R.id.txtBizCurrency);
		txtBizPrice = (TextView) view.findViewById(R.id.txtBizPrice);
	}

	/**
	 * Hides the four panels, resets the remembered dates on a new search, and installs the tab and
	 * date-tile listeners. The tier listeners are installed per date, later, in
	 * SelectDayAtByLowestFare.
	 */
	private void Event() {

		// The panels start hidden; pushUpView shows one only when a tier is chosen.
		llFly.setVisibility(View.GONE);
		llFlyBag.setVisibility(View.GONE);
		llFlyBagEat.setVisibility(View.GONE);
		llFlyBiz.setVisibility(View.GONE);
		// A new search starts again on the default middle dates
		if (activity.fromSearch){
			// Clearing fromSearch afterwards limits the reset to the first view built after a
			// search. 2 and 7 are the middle tiles of the ranges 0–4 and 5–9.
			DepartSelectedDate = 2;
			ReturnSelectedDate = 7;
			activity.fromSearch = false;
		}

		// Outbound tab: restyles both tabs, rewrites the tiles with outbound dates and re-selects
		// DepartSelectedDate, which runs the tier auto-selection for that date again.
		llDepartTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				llDepartTab
						.setBackgroundResource(R.drawable.but_booking_tab_oneway);
				txtLabelDepart.setTextColor(getResources().getColor(
						R.color.font_black));
				txtSectionA.setTextColor(getResources().getColor(
						R.color.font_black));
				txtLabelDepart
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.icon_booking_plane_go, 0, 0, 0);
				txtElapsedTimeDepart.setTextColor(getResources().getColor(
						R.color.font_dark_gray));

				llReturnTab
						.setBackgroundResource(R.drawable.but_booking_tab_return_inactive);
				txtLabelReturn.setTextColor(getResources().getColor(
						R.color.font_white));
				txtSectionB.setTextColor(getResources().getColor(
						R.color.font_white));
				txtElapsedTimeReturn.setTextColor(getResources().getColor(
						R.color.font_white));
				txtLabelReturn
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.icon_booking_plane_back_inactive, 0,
								0, 0);

				txtElapsedTimeDepart.setVisibility(View.VISIBLE);
				txtElapsedTimeReturn.setVisibility(View.GONE);
				// Cleared before the tiles are rewritten, so that later tile clicks map to
				// positions 0–4.
				ReturnSelected = false;

				// DepartDateLists must come before SelectDayAt, because the tier click inside it
				// calls setDate, which reads the date from the tile text.
				DepartDateLists();
				SelectDayAt(DepartSelectedDate);

				// Next is only ever enabled here, never disabled, so once checkFlightSelection has
				// passed it stays on.
				if (activity.checkFlightSelection()) {

					activity.btnNavNext.setEnabled(true);
					activity.btnNavNext.setTextColor(getResources().getColor(
							R.color.font_green));
				}
			}
		});

		// Return tab: mirrors the outbound tab, with the styles swapped and the tiles mapped to
		// positions 5–9.
		llReturnTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				llDepartTab
						.setBackgroundResource(R.drawable.but_booking_tab_oneway_inactive);
				txtLabelDepart.setTextColor(getResources().getColor(
						R.color.font_white));
				txtSectionA.setTextColor(getResources().getColor(
						R.color.font_white));
				txtLabelDepart
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.icon_booking_plane_go_inactive, 0,
								0, 0);
				txtElapsedTimeDepart.setTextColor(getResources().getColor(
						R.color.font_white));

				llReturnTab
						.setBackgroundResource(R.drawable.but_booking_tab_return);
				txtLabelReturn.setTextColor(getResources().getColor(
						R.color.font_black));
				txtSectionB.setTextColor(getResources().getColor(
						R.color.font_black));
				txtElapsedTimeReturn.setTextColor(getResources().getColor(
						R.color.font_dark_gray));
				txtLabelReturn
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.icon_booking_plane_back, 0, 0, 0);

				txtElapsedTimeDepart.setVisibility(View.GONE);
				txtElapsedTimeReturn.setVisibility(View.VISIBLE);
				// Set before the tiles are rewritten, so date tile clicks now select return
				// positions.
				ReturnSelected = true;

				// Same order as the outbound tab: tiles first, then selection, so setDate reads
				// return dates from the tiles.
				ReturnDateLists();
				SelectDayAt(ReturnSelectedDate);

				if (activity.checkFlightSelection()) {
					activity.btnNavNext.setEnabled(true);
					activity.btnNavNext.setTextColor(getResources().getColor(
							R.color.font_green));
				}
			}
		});

		// Tile n selects Schedules position n-1 on the outbound tab and n+4 on the return tab. For
		// example, the first tile gives 0 or 5 and the fifth tile gives 4 or 9.
		imvDate1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ReturnSelected) {
					SelectDayAt(5);
				} else {
					SelectDayAt(0);
				}
			}
		});

		imvDate2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ReturnSelected) {
					SelectDayAt(6);
				} else {
					SelectDayAt(1);
				}
			}
		});

		imvDate3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ReturnSelected) {
					SelectDayAt(7);
				} else {
					SelectDayAt(2);
				}
			}
		});

		imvDate4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ReturnSelected) {
					SelectDayAt(8);
				} else {
					SelectDayAt(3);
				}
			}
		});

		imvDate5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ReturnSelected) {
					SelectDayAt(9);
				} else {
					SelectDayAt(4);
				}
			}
		});
	}

	/**
	 * Builds the panel list and the initial selection. On a round trip the return list is rendered
	 * and selected first, then the outbound list, so both directions get a tier written to the
	 * activity and the tiles end up showing outbound dates.
	 */
	private void Default() {
		// Must run before any SelectDayAt, because setPriceFly and pushUpView index the shared
		// list 0–3.
		addPushUpView();
		// Also fills the outbound price labels. On a round trip it runs again after
		// ReturnDateLists has overwritten the tiles.
		DepartDateLists();
		// Marks any earlier seat selection as incomplete whenever this view is built.
		activity.seatSelectedComplete = false;
		if (activity.RoundTrip) {

			llDepartTab.setVisibility(View.VISIBLE);
			llReturnTab.setVisibility(View.VISIBLE);

			ReturnDateLists();
			SelectDayAt(ReturnSelectedDate);
			DepartDateLists();
			SelectDayAt(DepartSelectedDate);

			// A first visit starts with Next disabled until a tab click finds checkFlightSelection
			// true. After a pause both selections already exist, so Next is enabled straight away.
			if (!fromBack) {
				activity.btnNavNext.setEnabled(false);
				activity.btnNavNext.setTextColor(Color.WHITE);
			}else{
				activity.btnNavNext.setEnabled(true);
				activity.btnNavNext.setTextColor(getResources().getColor(R.color.font_green));
			}

		} else {

			llDepartTab.setVisibility(View.VISIBLE);
			// INVISIBLE hides the return tab but keeps its space in the layout.
			llReturnTab.setVisibility(View.INVISIBLE);

			SelectDayAt(DepartSelectedDate);
		}
		// Leaves date tile clicks mapped to outbound positions, matching the tiles now shown.
		ReturnSelected = false;
	}

	/**
	 * Writes the outbound days (Schedules entries 0–4) into the five tiles as a short day name and
	 * a dd MMM yy date, then fills their lowest-fare labels through showPriceDate(0, 5). Any
	 * exception, such as Schedules having fewer than five entries, is printed and leaves the
	 * remaining tiles as they were.
	 */
	private void DepartDateLists() {
		try {

			txtDate1NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(0).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate1Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(0).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			txtDate2NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(1).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate2Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(1).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			txtDate3NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(2).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate3Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(2).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			txtDate4NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(3).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate4Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(3).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			txtDate5NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(4).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate5Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(4).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			showPriceDate(0, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as DepartDateLists for return entries 5–9, so tile n holds entry n+4. Reaching the last
	 * tile needs at least ten schedules, and showPriceDate(5, 10) fills the prices.
	 */
	private void ReturnDateLists() {
		try {
			txtDate1NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(5).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate1Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(5).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			txtDate2NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(6).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate2Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(6).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			txtDate3NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(7).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate3Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(7).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			txtDate4NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(8).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate4Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(8).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));
			txtDate5NameOfDay.setText(Utility.getShotNameOfDay(activity, activity.Schedules.getJSONObject(9).getString("Date"), "MM/dd/yyyy HH:mm"));
			txtDate5Day.setText(Utility.StringformatDate(activity.Schedules.getJSONObject(9).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy"));

			showPriceDate(5, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single entry point for date selection. Positions 0–4 are outbound and 5–9 are return.
	 */
	private void SelectDayAt(int position) {
		SelectDayAtByLowestFare(position);
	}

	@SuppressLint("SetTextI18n")
	private void SelectDayAtByLowestFare(final int position) {
		try {
			// Starts from the empty state, with the no-fare label shown and every tier and panel
			// hidden, so a tier missing on this date cannot keep an earlier date's values.
			txtNoFare.setVisibility(View.VISIBLE);
			setGoneView();

			JSONObject Schedule = activity.Schedules.getJSONObject(position);

			String DepartAirport = Schedule.getString("Origin");
			String ArrivalAirport = Schedule.getString("Destination");
			txtAirportFrom.setText(Utility.getAirPortName(activity, DepartAirport));
			txtAirportTo.setText(Utility.getAirPortName(activity, ArrivalAirport));
			if (Schedule.getJSONArray("Journeys").length() > 0) {
				final String DepartDate = Schedule.getJSONArray("Journeys").getJSONObject(0).getString("DepartureDate");
				// Only the first journey of a schedule is used. Its departure date goes to the
				// activity's outbound or return date depending on the range.
				if (position < 5)
					activity.DepartDate = DepartDate;
				else
					activity.ReturnDate = DepartDate;
				final String ArrivalDate = Schedule.getJSONArray("Journeys").getJSONObject(0).getString("ArrivalDate");
				// The flight number comes from the first TravelInfos entry of that journey.
				final String FlightNumber = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONArray("TravelInfos").getJSONObject(0).getString("FlightNumber");
				final String JourneyKey = Schedule.getJSONArray("Journeys").getJSONObject(0).getString("JourneyKey");
				JSONObject Fly = null, FlyBag = null, FlyBagEat = null, Biz = null;
				final JSONObject FlightInfo = Schedule.getJSONArray("Journeys").getJSONObject(0);
				// isNull is true both for a missing key and for a JSON null. Either way the tier
				// stays null here and its tile is hidden below.
				if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyFare"))
					 Fly = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyFare");
				if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyBagFare"))
					 FlyBag = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyBagFare");
				if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyBagEatFare"))
					 FlyBagEat = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyBagEatFare");
				if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootBizFare"))
					 Biz = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootBizFare");

				// Journey duration computed from the departure and arrival strings, both parsed as
				// MM/dd/yyyy HH:mm, and shown under the active tab.
				String hour = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");

				// The date index is stored here, before any tier click. Reopening a tab therefore
				// returns to the last date shown even if no tier was chosen on it.
				if (position > 4) {

					ReturnSelectedDate = position;
					txtElapsedTimeReturn.setText(hour);

				} else {

					DepartSelectedDate = position;
					txtElapsedTimeDepart.setText(hour);

				}

				// With no tier at all, the tier listeners are removed, so the later
				// setSelectedDefault click does nothing for this date.
				if ((Fly == null) && (FlyBag == null) && (FlyBagEat == null) && (Biz == null)) {
					txtNoFare.setVisibility(View.VISIBLE);
					imvFly.setOnClickListener(null);
					imvFlyBag.setOnClickListener(null);
					imvFlyBagEat.setOnClickListener(null);
					imvBiz.setOnClickListener(null);
				} else {
					txtNoFare.setVisibility(View.GONE);
				}

				// Clock times come from the same MM/dd/yyyy HH:mm strings, reformatted to HH:mm.
				txtTimeFrom.setText(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
				txtTimeTo.setText(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
				String strDepart = activity.getResources().getString(R.string.mybooking_select_flight_departtime);
				String strArrive = activity.getResources().getString(R.string.mybooking_select_flight_arrivetime);
				txtDepartTime.setText(strDepart + " " + Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
				txtArriveTime.setText(strArrive + " " + Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
				String strFlightNo = activity.getResources().getString(R.string.mybooking_select_flight_flightNo);
				txtFlightNo.setText(strFlightNo + " " + FlightNumber);


				// Resets all four tiles to their inactive image and grey text before any click
				// highlights one.
				imvFly.setImageResource(R.drawable.but_booking_fly);
				txtFlyCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
				txtFlyPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
				imvFlyBag.setImageResource(R.drawable.but_booking_flybag);
				txtFlyBagCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
				txtFlyBagPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
				imvFlyBagEat.setImageResource(R.drawable.but_booking_flybageat);
				txtFlyBagEatCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
				txtFlyBagEatPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
				imvBiz.setImageResource(R.drawable.but_booking_nokscootbiz);
				txtBizCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
				txtBizPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));

				// Besides picking the cheapest tier, setPriceFly stores each present tier's price
				// in the shared list, which pushUpView uses for upgrade differences. It must
				// therefore run before any tier click below.
				firstFareThatShow = setPriceFly(Fly, FlyBag, FlyBagEat, Biz);

				if (Fly == null) {
					imvFly.setVisibility(View.GONE);
					txtFlyCurrency.setVisibility(View.GONE);
					txtFlyPrice.setVisibility(View.GONE);
				} else {
					imvFly.setVisibility(View.VISIBLE);
					txtFlyCurrency.setVisibility(View.VISIBLE);
					txtFlyPrice.setVisibility(View.VISIBLE);
					txtFlyCurrency.setText(Components.getCurrencyCode());
					// FareAmount is the displayed price. FareKey is the identifier written to the
					// activity and compared with its stored keys below.
					final Double FlyPrice = Fly.getDouble("FareAmount");
					final String FlyFare = Fly.getString("FareKey");
					txtFlyPrice.setText(Utility.formatDouble(FlyPrice));

					imvFly.setImageResource(R.drawable.but_booking_fly);
					txtFlyCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
					txtFlyPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
					imvFlyBag.setImageResource(R.drawable.but_booking_flybag);
					txtFlyBagCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
					txtFlyBagPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
					imvFlyBagEat.setImageResource(R.drawable.but_booking_flybageat);
					txtFlyBagEatCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
					txtFlyBagEatPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
					imvBiz.setImageResource(R.drawable.but_booking_nokscootbiz);
					txtBizCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
					txtBizPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));

					// All four tier handlers follow the same steps. Each opens its panel,
					// remembers the tier for this position, and records the date unless this is a
					// re-selection. It then writes the journey and fare key to the activity's
					// outbound or return fields and highlights only its own tile.
					imvFly.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							pushUpView(0);
							btnCicked = 0;
							// Clears this date's FirstTime flag, so later visits to this date
							// reuse this tier instead of the cheapest one.
							setFlightSelected(position,0);
							if(!bTrapOnBack){
								setDate(position);
							}
							bTrapOnBack = false;

							// position > 4 is the return range. For a return date its departure
							// time goes to setDepartTime; for an outbound date its arrival time
							// goes to setArriveTime.
							if(position>4){
								Components.setDepartTime(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
								activity.ReturnFlightInfo = FlightInfo;
								activity.ReturnJourneyKey = JourneyKey;
								activity.ReturnFareKey = FlyFare;

							}else{
								Components.setArriveTime(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
								activity.DepartFlightInfo = FlightInfo;
								activity.DepartJourneyKey = JourneyKey;
								activity.DepartFareKey = FlyFare;
							}

							imvFly.setImageResource(R.drawable.but_booking_fly_act);
							txtFlyCurrency.setTextColor(getResources().getColor(R.color.font_black));
							txtFlyPrice.setTextColor(getResources().getColor(R.color.font_black));
							imvFlyBag.setImageResource(R.drawable.but_booking_flybag);
							txtFlyBagCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyBagPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvFlyBagEat.setImageResource(R.drawable.but_booking_flybageat);
							txtFlyBagEatCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyBagEatPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvBiz.setImageResource(R.drawable.but_booking_nokscootbiz);
							txtBizCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtBizPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));


						}
					});

					// Re-select a fare chosen before, keeping the stored date
					if((FlyFare.equals(activity.DepartFareKey))||(FlyFare.equals(activity.ReturnFareKey))){
						// The key is compared with both stored keys, so a match is found whichever
						// direction stored it. This click runs while later tiers are still hidden
						// by setGoneView, so the upgrade difference in the panel stays blank until
						// setTicketShow clicks again.
						bTrapOnBack = true;
						imvFly.performClick();
					}
				}

				if (FlyBag == null) {
					imvFlyBag.setVisibility(View.GONE);
					txtFlyBagCurrency.setVisibility(View.GONE);
					txtFlyBagPrice.setVisibility(View.GONE);
				} else {

					imvFlyBag.setVisibility(View.VISIBLE);
					txtFlyBagCurrency.setVisibility(View.VISIBLE);
					txtFlyBagPrice.setVisibility(View.VISIBLE);
					txtFlyBagCurrency.setText(Components.getCurrencyCode());
					// Same handling as the Fly tier, for tier index 1.
					final Double FlyBagPrice = FlyBag.getDouble("FareAmount");
					final String FlyBagFare = FlyBag.getString("FareKey");

					txtFlyBagPrice.setText(Utility.formatDouble(FlyBagPrice));

					imvFlyBag.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							pushUpView(1);
							btnCicked = 1;
							setFlightSelected(position,1);
							if(!bTrapOnBack){
								setDate(position);
							}
							bTrapOnBack = false;

							if(position>4){
								Components.setDepartTime(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
								activity.ReturnFlightInfo = FlightInfo;
								activity.ReturnJourneyKey = JourneyKey;
								activity.ReturnFareKey = FlyBagFare;

							}else{
								Components.setArriveTime(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
								activity.DepartFlightInfo = FlightInfo;
								activity.DepartJourneyKey = JourneyKey;
								activity.DepartFareKey = FlyBagFare;
							}


							imvFly.setImageResource(R.drawable.but_booking_fly);
							txtFlyCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvFlyBag.setImageResource(R.drawable.but_booking_flybag_act);
							txtFlyBagCurrency.setTextColor(getResources().getColor(R.color.font_black));
							txtFlyBagPrice.setTextColor(getResources().getColor(R.color.font_black));
							imvFlyBagEat.setImageResource(R.drawable.but_booking_flybageat);
							txtFlyBagEatCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyBagEatPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvBiz.setImageResource(R.drawable.but_booking_nokscootbiz);
							txtBizCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtBizPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
						}
					});

					// Re-select a fare chosen before, keeping the stored date
					if((FlyBagFare.equals(activity.DepartFareKey))||(FlyBagFare.equals(activity.ReturnFareKey))){
						// If more than one tier matched a stored key, the later tier wins, because
						// its click runs last and setFlightSelected keeps it.
						bTrapOnBack = true;
						imvFlyBag.performClick();
					}
				}

				if (FlyBagEat == null) {
					imvFlyBagEat.setVisibility(View.GONE);
					txtFlyBagEatCurrency.setVisibility(View.GONE);
					txtFlyBagEatPrice.setVisibility(View.GONE);
				} else {
					imvFlyBagEat.setVisibility(View.VISIBLE);
					txtFlyBagEatCurrency.setVisibility(View.VISIBLE);
					txtFlyBagEatPrice.setVisibility(View.VISIBLE);
					txtFlyBagEatCurrency.setText(Components.getCurrencyCode());
					// Same handling as the Fly tier, for tier index 2.
					final Double FlyBagEatPrice = FlyBagEat.getDouble("FareAmount");
					final String FlyBagEatFare = FlyBagEat.getString("FareKey");

					txtFlyBagEatPrice.setText(Utility.formatDouble(FlyBagEatPrice));

					imvFlyBagEat.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pushUpView(2);
							btnCicked = 2;
							setFlightSelected(position,2);
							if(!bTrapOnBack){
								setDate(position);
							}
							bTrapOnBack = false;

							if(position>4){
								Components.setDepartTime(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
								activity.ReturnFlightInfo = FlightInfo;
								activity.ReturnJourneyKey = JourneyKey;
								activity.ReturnFareKey = FlyBagEatFare;

							}else{
								Components.setArriveTime(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));

								activity.DepartFlightInfo = FlightInfo;
								activity.DepartJourneyKey = JourneyKey;
								activity.DepartFareKey = FlyBagEatFare;
							}

							imvFly.setImageResource(R.drawable.but_booking_fly);
							txtFlyCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvFlyBag.setImageResource(R.drawable.but_booking_flybag);
							txtFlyBagCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyBagPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvFlyBagEat.setImageResource(R.drawable.but_booking_flybageat_act);
							txtFlyBagEatCurrency.setTextColor(getResources().getColor(R.color.font_black));
							txtFlyBagEatPrice.setTextColor(getResources().getColor(R.color.font_black));
							imvBiz.setImageResource(R.drawable.but_booking_nokscootbiz);
							txtBizCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtBizPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
						}
					});

					// Re-select a fare chosen before, keeping the stored date
					if((FlyBagEatFare.equals(activity.DepartFareKey))||(FlyBagEatFare.equals(activity.ReturnFareKey))){
						bTrapOnBack = true;
						imvFlyBagEat.performClick();
					}
				}

				if (Biz == null) {
					imvBiz.setVisibility(View.GONE);
					txtBizCurrency.setVisibility(View.GONE);
					txtBizPrice.setVisibility(View.GONE);
				} else {
					imvBiz.setVisibility(View.VISIBLE);
					txtBizCurrency.setVisibility(View.VISIBLE);
					txtBizPrice.setVisibility(View.VISIBLE);

					txtBizCurrency.setText(Components.getCurrencyCode());
					final Double BizPrice = Biz.getDouble("FareAmount");
					final String BizFare = Biz.getString("FareKey");

					txtBizPrice.setText(Utility.formatDouble(BizPrice));

					imvBiz.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Biz is the last tier, so pushUpView hides the upgrade row of its
							// panel.
							pushUpView(3);
							btnCicked = 3;
							setFlightSelected(position,3);
							if(!bTrapOnBack){
								setDate(position);
							}
							bTrapOnBack = false;
							if (position > 4) {
								Components.setDepartTime(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
								activity.ReturnFlightInfo = FlightInfo;
								activity.ReturnJourneyKey = JourneyKey;
								activity.ReturnFareKey = BizFare;
							} else {
								Components.setArriveTime(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
								activity.DepartFlightInfo = FlightInfo;
								activity.DepartJourneyKey = JourneyKey;
								activity.DepartFareKey = BizFare;
							}

							imvFly.setImageResource(R.drawable.but_booking_fly);
							txtFlyCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvFlyBag.setImageResource(R.drawable.but_booking_flybag);
							txtFlyBagCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyBagPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvFlyBagEat.setImageResource(R.drawable.but_booking_flybageat);
							txtFlyBagEatCurrency.setTextColor(getResources().getColor(R.color.font_dark_gray));
							txtFlyBagEatPrice.setTextColor(getResources().getColor(R.color.font_dark_gray));
							imvBiz.setImageResource(R.drawable.but_booking_nokscootbiz_act);
							txtBizCurrency.setTextColor(getResources().getColor(R.color.font_black));
							txtBizPrice.setTextColor(getResources().getColor(R.color.font_black));
						}
					});

					// Re-select a fare chosen before, keeping the stored date
					if((BizFare.equals(activity.DepartFareKey))||(BizFare.equals(activity.ReturnFareKey))){
						bTrapOnBack = true;
						imvBiz.performClick();
					}
				}

				// Runs after every tier has its visibility and listener set. It clicks a tier
				// through setSelectedDefault and clears this position's first-visit flag.
				setTicketShow(position);

				// Repeats the remembered-tier lookup from setTicketShow. The click there has
				// already cleared this date's flag through setFlightSelected, so this picks up the
				// tier just clicked, and setSelectedDefault below clicks it a second time.
				switch (position) {
					case 0:
						if (!oneDepFirstTime){
							firstFareThatShow = oneDepPos;
						}
						break;
					case 1:
						if (!twoDepFirstTime){
							firstFareThatShow = twoDepPos;
						}
						break;
					case 2:
						if (!threeDepFirstTime){
							firstFareThatShow = threeDepPos;

						}
						break;
					case 3:
						if (!fourDepFirstTime){
							firstFareThatShow = fourDepPos;

						}
						break;
					case 4:
						if (!fiveDepFirstTime){
							firstFareThatShow = fiveDepPos;
						}
						break;

					case 5:
						if (!oneRetFirstTime){
							firstFareThatShow = oneRetPos;
						}
						break;
					case 6:
						if (!twoRetFirstTime){
							firstFareThatShow = twoRetPos;
						}
						break;
					case 7:
						if (!threeRetFirstTime){
							firstFareThatShow = threeRetPos;
						}
						break;
					case 8:
						if (!fourRetFirstTime){
							firstFareThatShow = fourRetPos;
						}
						break;
					case 9:
						if (!fiveRetFirstTime){
							firstFareThatShow = fiveRetPos;
						}
						break;
					default:
						break;
				}


				// setSelectedDefault first resets the shared date to the middle tile of the range,
				// then clicks the tier.
				if(position>4){
					setSelectedDefault(1);
				}else {
					setSelectedDefault(0);
				}


			} else {

				// A schedule with no journeys shows only its airports. No tier is offered and the
				// selected date index is not updated.
				txtNoFare.setVisibility(View.VISIBLE);
				setGoneView();
			}

		} catch (Exception ex) {
			// Errors while reading the schedule are printed, and the tile highlighting below still
			// runs for the position.
			ex.printStackTrace();
		}

		// Tile (position mod 5)+1 gets the active background, a bold black price and its spacer.
		// The other four get grey backgrounds with a top margin of 5 px. The negative side margins
		// of 10 px let the active tile reach into its neighbours; the first tile only extends to
		// the right.
		if (position == 0 || position == 5) {

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params1.weight = 1.0f;
			Components.setBackground(activity, imvDate2,
					R.drawable.but_booking_date_gray1);
			params1.setMargins(0, 5, 0, 0);
			imvDate2.setLayoutParams(params1);

			Components.setBackground(activity, imvDate3,
					R.drawable.but_booking_date_gray2);
			imvDate3.setLayoutParams(params1);

			Components.setBackground(activity, imvDate4,
					R.drawable.but_booking_date_gray1);
			imvDate4.setLayoutParams(params1);

			Components.setBackground(activity, imvDate5,
					R.drawable.but_booking_date_gray2);
			imvDate5.setLayoutParams(params1);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.weight = 1.0f;
			Components.setBackground(activity, imvDate1,
					R.drawable.but_booking_date_yellow_act);
			params2.setMargins(0, 0, -10, 0);
			imvDate1.setLayoutParams(params2);

			// Puts the currency code beside this tile's price only. The empty price string keeps
			// the fare text written by showPriceDate.
			setDatePrice(position, Components.getCurrencyCode(), "");
			txtDate1Price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			txtDate2Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate3Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate4Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate5Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

			space1.setVisibility(View.VISIBLE);
			space2.setVisibility(View.GONE);
			space3.setVisibility(View.GONE);
			space4.setVisibility(View.GONE);
			space5.setVisibility(View.GONE);

			txtDate1NameOfDay.setTextColor(getResources().getColor(R.color.font_black));
			txtDate1Day.setTextColor(getResources().getColor(R.color.font_black));
			txtDate1Price.setTextColor(getResources().getColor(R.color.font_black));
			txtDate1Currency.setTextColor(getResources().getColor(R.color.font_black));

			txtDate2NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate3NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate4NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate5NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));
		} else if (position == 1 || position == 6) {

			// Second tile active (positions 1 and 6): same scheme, with negative margins on both
			// sides.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params1.weight = 1.0f;
			Components.setBackground(activity, imvDate1, R.drawable.but_booking_date_gray1);
			params1.setMargins(0, 5, 0, 0);
			imvDate1.setLayoutParams(params1);

			Components.setBackground(activity, imvDate3,
					R.drawable.but_booking_date_gray1);
			imvDate3.setLayoutParams(params1);

			Components.setBackground(activity, imvDate4,
					R.drawable.but_booking_date_gray2);
			imvDate4.setLayoutParams(params1);

			Components.setBackground(activity, imvDate5,
					R.drawable.but_booking_date_gray1);
			imvDate5.setLayoutParams(params1);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.weight = 1.0f;
			Components.setBackground(activity, imvDate2,
					R.drawable.but_booking_date_yellow_act);
			params2.setMargins(-10, 0, -10, 0);
			imvDate2.setLayoutParams(params2);

			setDatePrice(position, Components.getCurrencyCode(), "");
			txtDate1Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate2Price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			txtDate3Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate4Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate5Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

			space1.setVisibility(View.GONE);
			space2.setVisibility(View.VISIBLE);
			space3.setVisibility(View.GONE);
			space4.setVisibility(View.GONE);
			space5.setVisibility(View.GONE);

			txtDate2NameOfDay.setTextColor(getResources().getColor(R.color.font_black));
			txtDate2Day.setTextColor(getResources().getColor(R.color.font_black));
			txtDate2Price.setTextColor(getResources().getColor(R.color.font_black));
			txtDate2Currency.setTextColor(getResources().getColor(R.color.font_black));

			txtDate1NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate3NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate4NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate5NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

		} else if (position == 2 || position == 7) {

			// Middle tile active (positions 2 and 7), the default on a new search.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params1.weight = 1.0f;
			Components.setBackground(activity, imvDate1,
					R.drawable.but_booking_date_gray1);
			params1.setMargins(0, 5, 0, 0);
			imvDate1.setLayoutParams(params1);

			Components.setBackground(activity, imvDate2,
					R.drawable.but_booking_date_gray2);
			imvDate2.setLayoutParams(params1);

			Components.setBackground(activity, imvDate4,
					R.drawable.but_booking_date_gray1);
			imvDate4.setLayoutParams(params1);

			Components.setBackground(activity, imvDate5,
					R.drawable.but_booking_date_gray2);
			imvDate5.setLayoutParams(params1);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.weight = 1.0f;
			Components.setBackground(activity, imvDate3,
					R.drawable.but_booking_date_yellow_act);
			params2.setMargins(-10, 0, -10, 0);
			imvDate3.setLayoutParams(params2);

			setDatePrice(position, Components.getCurrencyCode(), "");
			txtDate1Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate2Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate3Price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			txtDate4Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate5Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

			space1.setVisibility(View.GONE);
			space2.setVisibility(View.GONE);
			space3.setVisibility(View.VISIBLE);
			space4.setVisibility(View.GONE);
			space5.setVisibility(View.GONE);

			txtDate3NameOfDay.setTextColor(getResources().getColor(R.color.font_black));
			txtDate3Day.setTextColor(getResources().getColor(R.color.font_black));
			txtDate3Price.setTextColor(getResources().getColor(R.color.font_black));
			txtDate3Currency.setTextColor(getResources().getColor(R.color.font_black));

			txtDate1NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate2NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate4NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate4Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate5NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));
		} else if (position == 3 || position == 8) {

			// Fourth tile active (positions 3 and 8).
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params1.weight = 1.0f;
			Components.setBackground(activity, imvDate1,
					R.drawable.but_booking_date_gray1);
			params1.setMargins(0, 5, 0, 0);
			imvDate1.setLayoutParams(params1);

			Components.setBackground(activity, imvDate2,
					R.drawable.but_booking_date_gray2);
			imvDate2.setLayoutParams(params1);

			Components.setBackground(activity, imvDate3,
					R.drawable.but_booking_date_gray1);
			imvDate3.setLayoutParams(params1);

			Components.setBackground(activity, imvDate5,
					R.drawable.but_booking_date_gray1);
			imvDate5.setLayoutParams(params1);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.weight = 1.0f;
			Components.setBackground(activity, imvDate4,
					R.drawable.but_booking_date_yellow_act);
			params2.setMargins(-10, 0, -10, 0);
			imvDate4.setLayoutParams(params2);

			setDatePrice(position, Components.getCurrencyCode(), "");
			txtDate1Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate2Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate3Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate4Price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			txtDate5Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

			space1.setVisibility(View.GONE);
			space2.setVisibility(View.GONE);
			space3.setVisibility(View.GONE);
			space4.setVisibility(View.VISIBLE);
			space5.setVisibility(View.GONE);

			txtDate4NameOfDay.setTextColor(getResources().getColor(R.color.font_black));
			txtDate4Day.setTextColor(getResources().getColor(R.color.font_black));
			txtDate4Price.setTextColor(getResources().getColor(R.color.font_black));
			txtDate4Currency.setTextColor(getResources().getColor(R.color.font_black));

			txtDate1NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate1Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate2NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate2Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate3NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate3Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));

			txtDate5NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
			txtDate5Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));
		} else if (position == 4 || position == 9) {

			// Last tile active (positions 4 and 9): only its left margin is negative, mirroring
			// the first tile.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params1.weight = 1.0f;
			Components.setBackground(activity, imvDate1,
					R.drawable.but_booking_date_gray1);
			params1.setMargins(0, 5, 0, 0);
			imvDate1.setLayoutParams(params1);

			Components.setBackground(activity, imvDate2,
					R.drawable.but_booking_date_gray2);
			imvDate2.setLayoutParams(params1);

			Components.setBackground(activity, imvDate3,
					R.drawable.but_booking_date_gray1);
			imvDate3.setLayoutParams(params1);

			Components.setBackground(activity, imvDate4,
					R.drawable.but_booking_date_gray2);
			imvDate4.setLayoutParams(params1);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params2.weight = 1.0f;
			Components.setBackground(activity, imvDate5,
					R.drawable.but_booking_date_yellow_act);
			params2.setMargins(-10, 0, 0, 0);
			imvDate5.setLayoutParams(params2);

			setDatePrice(position, Components.getCurrencyCode(), "");
			txtDate1Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate2Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate3Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate4Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtDate5Price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			space1.setVisibility(View.GONE);
			space2.setVisibility(View.GONE);
			space3.setVisibility(View.GONE);
			space4.setVisibility(View.GONE);
			space5.setVisibility(View.VISIBLE);

			txtDate5NameOfDay.setTextColor(getResources().getColor(
					R.color.font_black));
			txtDate5Day.setTextColor(getResources().getColor(R.color.font_black));
			txtDate5Price.setTextColor(getResources().getColor(
					R.color.font_black));
			txtDate5Currency.setTextColor(getResources().getColor(
					R.color.font_black));

			txtDate1NameOfDay.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate1Day.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate1Price.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate1Currency.setTextColor(getResources().getColor(
					R.color.font_dark_gray));

			txtDate2NameOfDay.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate2Day.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate2Price.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate2Currency.setTextColor(getResources().getColor(
					R.color.font_dark_gray));

			txtDate3NameOfDay.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate3Day.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate3Price.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate3Currency.setTextColor(getResources().getColor(
					R.color.font_dark_gray));

			txtDate4NameOfDay.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate4Day.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate4Price.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
			txtDate4Currency.setTextColor(getResources().getColor(
					R.color.font_dark_gray));
		}

	}
	/**
	 * Sets firstFareThatShow to the tier chosen at this position before, if any, and clicks a tier
	 * through setSelectedDefault with type 0 for outbound or 1 for return. For example, if
	 * FlyBagEat was chosen at position 6 earlier, twoRetFirstTime is false and twoRetPos is 2, so
	 * tier 2 is clicked. On a first visit the cheapest tier is clicked instead. Positions outside
	 * 0–9 do nothing.
	 */
	private void setTicketShow(int position){
		switch (position) {
			case 0:
				if (!oneDepFirstTime){
					firstFareThatShow = oneDepPos;
					setSelectedDefault(0);
				}else{
					setSelectedDefault(0);
					oneDepFirstTime=false;
				}
				break;
			case 1:
				if (!twoDepFirstTime) {
					firstFareThatShow = twoDepPos;
					setSelectedDefault(0);
				}else{
					setSelectedDefault(0);
					twoDepFirstTime=false;
				}
				break;
			case 2:
				if (!threeDepFirstTime) {
					firstFareThatShow = threeDepPos;
					setSelectedDefault(0);
				}else{
					setSelectedDefault(0);
					threeDepFirstTime=false;
				}
				break;
			case 3:
				if (!fourDepFirstTime) {
					firstFareThatShow = fourDepPos;
					setSelectedDefault(0);
				}else{
					setSelectedDefault(0);
					fourDepFirstTime=false;
				}
				break;
			case 4:
				if (!fiveDepFirstTime) {
					firstFareThatShow = fiveDepPos;
					setSelectedDefault(0);
				}else{
					setSelectedDefault(0);
					fiveDepFirstTime=false;
				}
				break;

			case 5:
				if (!oneRetFirstTime) {
					firstFareThatShow = oneRetPos;
					setSelectedDefault(1);
				}else{
					setSelectedDefault(1);
					oneRetFirstTime=false;
				}
				break;
			case 6:
				if (!twoRetFirstTime) {
					firstFareThatShow = twoRetPos;
					setSelectedDefault(1);
				}else{
					setSelectedDefault(1);
					twoRetFirstTime=false;
				}
				break;
			case 7:
				if (!threeRetFirstTime) {
					firstFareThatShow = threeRetPos;
					setSelectedDefault(1);
				}else{
					setSelectedDefault(1);
					threeRetFirstTime=false;
				}
				break;
			case 8:
				if (!fourRetFirstTime) {
					firstFareThatShow = fourRetPos;
					setSelectedDefault(1);
				}else{
					setSelectedDefault(1);
					fourRetFirstTime=false;
				}
				break;
			case 9:
				if (!fiveRetFirstTime) {
					firstFareThatShow = fiveRetPos;
					setSelectedDefault(1);
				}else{
					setSelectedDefault(1);
					fiveRetFirstTime=false;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Stores row (tier 0–3) as the choice for Schedules position pos and marks that date as
	 * visited. Every tier click calls it, programmatic clicks included. A pos outside 0–9 is
	 * ignored.
	 */
	private void setFlightSelected(int pos,int row) {
		switch (pos) {
			case 0:
				oneDepPos=row;
				oneDepFirstTime = false;
				break;
			case 1:
				twoDepPos=row;
				twoDepFirstTime = false;
				break;
			case 2:
				threeDepPos=row;
				threeDepFirstTime = false;
				break;
			case 3:
				fourDepPos=row;
				fourDepFirstTime = false;
				break;
			case 4:
				fiveDepPos=row;
				fiveDepFirstTime = false;
				break;
			case 5:
				oneRetPos=row;
				oneRetFirstTime = false;
				break;
			case 6:
				twoRetPos=row;
				twoRetFirstTime = false;
				break;
			case 7:
				threeRetPos=row;
				threeRetFirstTime = false;
				break;
			case 8:
				fourRetPos=row;
				fourRetFirstTime = false;
				break;
			case 9:
				fiveRetPos=row;
				fiveRetFirstTime = false;
				break;
			default:
				break;
		}
	}


	/**
	 * Copies the day text of the tile for position into the shared outbound or return date. It
	 * reads the tile views, so they must show the list the position belongs to; position 7, for
	 * example, reads tile 3 and expects return dates there. Unlike setSelectedDefault, it does not
	 * upper-case the text.
	 */
	private void setDate(int	position){
		if(position < 5) {
			if(position == 0){
				Components.setDateDepart(txtDate1Day.getText().toString());
			}else if(position == 1){
				Components.setDateDepart(txtDate2Day.getText().toString());
			}else if(position == 2){
				Components.setDateDepart(txtDate3Day.getText().toString());
			}else if(position == 3){
				Components.setDateDepart(txtDate4Day.getText().toString());
			}else if(position == 4){
				Components.setDateDepart(txtDate5Day.getText().toString());
			}
		}else {
			if (position == 5) {
				Components.setDateReturn(txtDate1Day.getText().toString());
			} else if (position == 6) {
				Components.setDateReturn(txtDate2Day.getText().toString());
			} else if (position == 7) {
				Components.setDateReturn(txtDate3Day.getText().toString());
			} else if (position == 8) {
				Components.setDateReturn(txtDate4Day.getText().toString());
			} else if (position == 9) {
				Components.setDateReturn(txtDate5Day.getText().toString());
			}
		}
	}

	@SuppressLint("SetTextI18n")
	private void pushUpView(final int positionView) {

		int i = 0;
		// i runs alongside the loop, so list index and tier number must match. addPushUpView
		// ensures this by appending tiers 0–3 in order into a list onCreateView has just cleared.
		for (final PushUpProduct pushView : listPushUp()) {

			if (i == positionView) {
				LinearLayout layoutFly = listPushUp().get(i).getLayout();
				listPushUp().get(i).setVisibility(View.VISIBLE);
				// Visibility is stored in the PushUpProduct first and then copied to its layout.
				// setGoneView and the else branch use the same order.
				layoutFly.setVisibility(pushView.getVisibility());

				LinearLayout listMiddle = (LinearLayout) layoutFly.findViewById(R.id.listMessageMiddle);
				// Clearing first stops detail rows piling up when the same tier is clicked again.
				listMiddle.removeAllViews();

				TextView tvYouSelect= (TextView) layoutFly.findViewById(R.id.youSelect);
				tvYouSelect.setText(listPushUp().get(i).getYouSelect());
				if (positionView == 3)
					tvYouSelect.setVisibility(View.GONE);

				for (PushUpProduct.DetailProduct product : listPushUp().get(i).getDetailProducts()) {
					viewTextViewMiddle(listMiddle, product.getDetail());
				}

				RelativeLayout vFlyNext= (RelativeLayout) layoutFly.findViewById(R.id.viewFlyNext);
				ImageView linePushUp = (ImageView) layoutFly.findViewById(R.id.linePushUp);
				TextView tvPriceFlyNext= (TextView) layoutFly.findViewById(R.id.priceNext);
				TextView tvTitle= (TextView) layoutFly.findViewById(R.id.tvTitleOfFlyNext);

				// The last entry has no higher tier, so its upgrade row and separator line are
				// hidden.
				if(positionView == (listPushUp().size()-1)){
					vFlyNext.setVisibility(View.GONE);
					linePushUp.setVisibility(View.GONE);
				}else{
					tvTitle.setText(listPushUp().get(i).getTitleOfFlyNext());
				}

				try {
					// nextTile maps tier 0 to FlyBag, tier 1 to FlyBagEat and any other tier to
					// Biz. For tier 3, get(i + 1) throws IndexOutOfBoundsException, which is
					// caught and leaves the price text as it is. priceNext can still hold an
					// earlier date's price, because setPriceFly only updates tiers present now;
					// the visibility check keeps such a value from being shown.
					View nextTile = positionView == 0 ? imvFlyBag : (positionView == 1 ? imvFlyBagEat : imvBiz);
					double price= listPushUp().get(i).getPriceFly();
					double priceNext= listPushUp().get(i + 1).getPriceFly();
					if (nextTile.getVisibility() != View.VISIBLE) {
						// The next tier is not offered on this date, so no difference is shown.
						tvPriceFlyNext.setText("");
					} else if (price < priceNext) {
						// Example: price 1200 and next 1500 give the label, then + 300 and the
						// currency code, with 300 formatted by Utility.formatDouble. A cheaper or
						// equal next tier takes the minus branch instead.
						double NUM= priceNext - price;
						String sNUM = Utility.formatDouble(NUM);
						tvPriceFlyNext.setText(listPushUp().get(i).getPriceFlyNext() + " + " + sNUM + " " + Components.getCurrencyCode());
					}else{
						double NUM= (price-priceNext);
						String sNUM= Utility.formatDouble(NUM);
						tvPriceFlyNext.setText(listPushUp().get(i).getPriceFlyNext()+" - "+sNUM+" "+Components.getCurrencyCode());
					}
				}catch (IndexOutOfBoundsException | NullPointerException e){}

				Button btnUpGrade= (Button) layoutFly.findViewById(R.id.btnUpgrade);
				// Upgrade clicks the next tier's tile, which runs that tile's normal handler and
				// switches the panel. For tier 3 the click does nothing, and its row is hidden
				// anyway.
				btnUpGrade.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if(positionView==0){
							imvFlyBag.performClick();
						}else if(positionView==1){
							imvFlyBagEat.performClick();
						}else if(positionView==2){
							imvBiz.performClick();
						}
					}
				});
			} else {
				// Every entry except the chosen one is hidden, so at most one panel shows at a
				// time.
				listPushUp().get(i).setVisibility(View.GONE);
				listPushUp().get(i).getLayout().setVisibility(pushView.getVisibility());
			}
			i++;
		}
	}

	/**
	 * Appends four PushUpProduct entries, one per tier in index order 0–3. Each is hidden and
	 * bound to its panel layout, with its label texts and bullet detail lines. It only appends, so
	 * the shared list must be cleared first. The Biz entry gets no next-tier title or price label
	 * because pushUpView hides that row for the last entry.
	 */
	public void addPushUpView() {

		for (int i = 0; i < 4; i++) {
			PushUpProduct pushView = new PushUpProduct();
			pushView.setVisibility(View.GONE);
			List<PushUpProduct.DetailProduct> listDetail= new ArrayList<>();

			if (i == 0) {
				pushView.setLayout(llFly);
				pushView.setYouSelect(activity.getResources().getString(R.string.mybooking_select_product_fly_A));
				pushView.setTitleOfFlyNext(activity.getResources().getString(R.string.mybooking_select_product_fly_C));
				pushView.setPriceFlyNext(activity.getResources().getString(R.string.mybooking_select_product_fly));

				String detailA= activity.getResources().getString(R.string.mybooking_select_product_fly_B);

				PushUpProduct.DetailProduct detailProduct= new PushUpProduct().getClassDetailProduct();
				// Each detail line starts with a bullet character (U+2022) and padding spaces.
				detailProduct.setDetail(" \u2022  "+detailA);
				listDetail.add(detailProduct);

			} else if (i == 1) {

				pushView.setLayout(llFlyBag);
				pushView.setYouSelect(activity.getResources().getString(R.string.mybooking_select_product_flyAll));
				pushView.setTitleOfFlyNext(activity.getResources().getString(R.string.mybooking_select_product_flyBag_B));
				pushView.setPriceFlyNext(activity.getResources().getString(R.string.mybooking_select_product_flyBag));

				String detailA= activity.getResources().getString(R.string.mybooking_select_product_flyBag_A);
				PushUpProduct.DetailProduct detailProduct= new PushUpProduct().getClassDetailProduct();
				detailProduct.setDetail(" \u2022  "+detailA);
				listDetail.add(detailProduct);

			} else if (i == 2) {

				pushView.setLayout(llFlyBagEat);
				pushView.setYouSelect(activity.getResources().getString(R.string.mybooking_select_product_flyAll));
				pushView.setTitleOfFlyNext(activity.getResources().getString(R.string.mybooking_select_product_flyBagEat_B));
				pushView.setPriceFlyNext(activity.getResources().getString(R.string.mybooking_select_product_flyBagEat));

				String detailA= activity.getResources().getString(R.string.mybooking_select_product_flyBag_A);
				String detailB= activity.getResources().getString(R.string.mybooking_select_product_flyBagEat_A);

				// The FlyBagEat panel repeats the FlyBag detail line and adds one of its own.
				String[] aDetail= {detailA,detailB};
				for (String s : aDetail) {
					PushUpProduct.DetailProduct detailProduct= new PushUpProduct().getClassDetailProduct();
					detailProduct.setDetail(" \u2022  "+s);
					listDetail.add(detailProduct);
				}

			} else if (i == 3) {
				pushView.setLayout(llFlyBiz);
				pushView.setYouSelect(activity.getResources().getString(R.string.mybooking_select_product_flyAll));

				String detailA= activity.getResources().getString(R.string.mybooking_select_product_flyBagBiz_A);
				String detailB= activity.getResources().getString(R.string.mybooking_select_product_flyBagBiz_D);
				String detailC= activity.getResources().getString(R.string.mybooking_select_product_flyBagEat_A);
				String detailD= activity.getResources().getString(R.string.mybooking_select_product_flyBagBiz_B);
				String detailE= activity.getResources().getString(R.string.mybooking_select_product_flyBagBiz_C);

				// Biz lists five detail lines, and its bullets are followed by a single space
				// instead of two.
				String[] aDetail= {detailA,detailB,detailC,detailD,detailE};
				for (String s : aDetail) {
					PushUpProduct.DetailProduct detailProduct= new PushUpProduct().getClassDetailProduct();
					detailProduct.setDetail(" \u2022 "+s);
					listDetail.add(detailProduct);
				}
			}
			pushView.setDetailProducts(listDetail);
			listPushUp().add(pushView);
		}
	}

	/**
	 * Takes the four fare objects in tier order (Fly, FlyBag, FlyBagEat, Biz), stores each present
	 * amount at the same index of the shared list, and returns the tier with the lowest amount. A
	 * lowest value of 0 or less means none found yet, and ties keep the earlier tier because the
	 * comparison is strict. With every fare null it returns 0; fewer than four arguments throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int setPriceFly(JSONObject... priceFly) throws JSONException {
		Double Fly, FlyBag, FlyBagEat, FlyScootBz;
		int positionToShow = 0;
		Double lowestFare = Double.parseDouble("0");
		// A zero or negative Fly amount leaves lowestFare non-positive, so any later tier replaces
		// it even if it costs more.
		if(priceFly[0] != null){
			 Fly = priceFly[0].getDouble("FareAmount");
			lowestFare = Fly;
			listPushUp().get(0).setPriceFly(Fly);
		}
		if(priceFly[1] != null){
			 FlyBag = priceFly[1].getDouble("FareAmount");
			// Example: Fly null, FlyBag 1500, FlyBagEat 1200, Biz 3000. FlyBag replaces the
			// starting 0 (tier 1), FlyBagEat is lower (tier 2) and Biz is not, so 2 is returned.
			if(lowestFare <= 0 || lowestFare > FlyBag) {
				lowestFare = FlyBag;
				positionToShow = 1;
			}
			listPushUp().get(1).setPriceFly(FlyBag);
		}
		if(priceFly[2] != null){
			 FlyBagEat = priceFly[2].getDouble("FareAmount");
			if(lowestFare <= 0 || lowestFare > FlyBagEat) {
				lowestFare = FlyBagEat;
				positionToShow = 2;
			}
			listPushUp().get(2).setPriceFly(FlyBagEat);
		}
		if(priceFly[3] != null){
			 FlyScootBz = priceFly[3].getDouble("FareAmount");
			if(lowestFare <= 0 || lowestFare > FlyScootBz) {
				lowestFare = FlyScootBz;
				positionToShow = 3;
			}
			listPushUp().get(3).setPriceFly(FlyScootBz);
		}
		return positionToShow;
	}

	/**
	 * Writes each date's lowest fare into its tile price label for Schedules entries num to
	 * size-1. A date with no journeys, or with no positive fare, shows a dash instead. It uses the
	 * same lowest-fare rule as setPriceFly and also sets firstFareThatShow, which
	 * SelectDayAtByLowestFare later overwrites. Each setDatePrice call here passes an empty
	 * currency, which clears every tile's currency label.
	 */
	private void showPriceDate(int num, int size) throws JSONException {
		int indexPriceDate;
		for(indexPriceDate = num; indexPriceDate < size; indexPriceDate++){
			Log.i("indexPriceDate",   "indexPriceDate "+indexPriceDate);
			JSONObject Schedule = activity.Schedules.getJSONObject(indexPriceDate);
			// The placeholder is written first, so a tile never keeps the other list's fare if
			// reading this date's journey throws part-way.
			setDatePrice(indexPriceDate, "", " - ");
			if (Schedule.getJSONArray("Journeys").length() > 0) {
				JSONObject Fly = null, FlyBag = null, FlyBagEat = null, Biz = null;
				if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyFare"))
					 Fly = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyFare");
				if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyBagFare"))
					 FlyBag = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyBagFare");
				if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyBagEatFare"))
					 FlyBagEat = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyBagEatFare");
				if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootBizFare"))
					 Biz = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootBizFare");

				Double FlyPrice, FlyBagPrice, FlyBagEatPrice, BizPrice;
				// 0 means no fare found yet
				Double lowestPrice = Double.parseDouble("0");
				// Same lowest-fare rule as setPriceFly. A zero or negative amount never counts as
				// a lowest price once any tier has a positive one.
				if (Fly != null) {
					FlyPrice = Fly.getDouble("FareAmount");
					lowestPrice = FlyPrice;
					firstFareThatShow = 0;
				}
				if (FlyBag != null) {
					FlyBagPrice = FlyBag.getDouble("FareAmount");
					if (lowestPrice <= 0 || lowestPrice > FlyBagPrice) {
						lowestPrice = FlyBagPrice;
						firstFareThatShow = 1;
					}
				}
				if (FlyBagEat != null) {
					FlyBagEatPrice = FlyBagEat.getDouble("FareAmount");
					if (lowestPrice <= 0 || lowestPrice > FlyBagEatPrice) {
						lowestPrice = FlyBagEatPrice;
						firstFareThatShow = 2;
					}
				}
				if (Biz != null) {
					BizPrice = Biz.getDouble("FareAmount");
					if (lowestPrice <= 0 || lowestPrice > BizPrice) {
						lowestPrice = BizPrice;
						firstFareThatShow = 3;
					}
				}

				// A lowest of 0 means no tier had a positive amount.
				if (lowestPrice > 0) {

					String price = Utility.formatDouble(lowestPrice);
					setDatePrice(indexPriceDate, "", price);

				} else {
					setDatePrice(indexPriceDate, "", " - ");
				}

			} else {
				setDatePrice(indexPriceDate, "", " - ");
			}
		}
	}

	/**
	 * Clears the currency label of all five tiles, then puts Currency on tile (i mod 5)+1, so i
	 * and i+5 share a tile. An empty Fly leaves that tile's price text unchanged; any other value
	 * replaces it. For example, setDatePrice(7, code, "") shows the code on tile 3 only and keeps
	 * its price. An i outside 0–9 only clears the labels.
	 */
	private void setDatePrice(int i, String Currency,String Fly) {
		txtDate1Currency.setText("");
		txtDate2Currency.setText("");
		txtDate3Currency.setText("");
		txtDate4Currency.setText("");
		txtDate5Currency.setText("");
		if (i == 0 ||i == 5) {
			txtDate1Currency.setText(Currency);
			if(!Fly.equalsIgnoreCase(""))
				txtDate1Price.setText(Fly);
		}

		if (i == 1 ||i == 6) {
			txtDate2Currency.setText(Currency);
			if(!Fly.equalsIgnoreCase(""))
				txtDate2Price.setText(Fly);
		}

		if (i == 2  ||i == 7) {
			txtDate3Currency.setText(Currency);
			if(!Fly.equalsIgnoreCase(""))
				txtDate3Price.setText(Fly);
		}

		if (i == 3  ||i == 8) {
			txtDate4Currency.setText(Currency);
			if(!Fly.equalsIgnoreCase(""))
				txtDate4Price.setText(Fly);
		}

		if (i == 4  ||i == 9) {
			txtDate5Currency.setText(Currency);
			if(!Fly.equalsIgnoreCase(""))
				txtDate5Price.setText(Fly);
		}
	}

	/**
	 * Hides the image, currency and price of all four tier tiles and every panel in the shared
	 * list, storing GONE in each PushUpProduct before applying it to the layout.
	 */
	private void setGoneView(){
		imvFlyBag.setVisibility(View.GONE);
		txtFlyBagCurrency.setVisibility(View.GONE);
		txtFlyBagPrice.setVisibility(View.GONE);
		imvFly.setVisibility(View.GONE);
		txtFlyCurrency.setVisibility(View.GONE);
		txtFlyPrice.setVisibility(View.GONE);
		imvBiz.setVisibility(View.GONE);
		txtBizCurrency.setVisibility(View.GONE);
		txtBizPrice.setVisibility(View.GONE);
		imvFlyBagEat.setVisibility(View.GONE);
		txtFlyBagEatCurrency.setVisibility(View.GONE);
		txtFlyBagEatPrice.setVisibility(View.GONE);
		for (PushUpProduct pushView : listPushUp()) {
			pushView.setVisibility(View.GONE);
			pushView.getLayout().setVisibility(pushView.getVisibility());
		}

	}

	@SuppressLint("RtlHardcoded")
	private void viewTextViewMiddle(LinearLayout listMiddle, String str) {
		View viewMiddle = layoutInflater(listMiddle);
		TextView tvDetail = (TextView) viewMiddle.findViewById(R.id.txtExpire);
		// LEFT is absolute, so the alignment does not flip in right-to-left layouts; the
		// SuppressLint annotation covers that.
		tvDetail.setGravity(Gravity.LEFT);
		// The text size of 10 is in sp, while the padding values are pixels.
		tvDetail.setTextSize(10);
		tvDetail.setPadding(10, 2, 5, 2);
		tvDetail.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		tvDetail.setText(str);
		listMiddle.addView(viewMiddle);
	}

	private View layoutInflater(LinearLayout vGroup) {
		// attachToRoot is false, so the parent only supplies layout params and viewTextViewMiddle
		// adds the row itself.
		return LayoutInflater.from(activity).inflate(R.layout.row_payment_ticket_expire, vGroup, false);
	}

	/**
	 * Static access to the list kept in Components, so every instance of this fragment reads and
	 * writes the same four entries.
	 */
	public static List<PushUpProduct> listPushUp() {
		return Components.getListPushUp();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * type 0 is outbound and 1 is return. It sets the shared date to the middle date of that range
	 * (Schedules entry 2 or 7, upper-cased), then clicks the tier named by firstFareThatShow. When
	 * that tier's handler runs, its setDate replaces the date with the selected tile's day, since
	 * bTrapOnBack has been cleared by then. If every fare on the date was null the listeners were
	 * removed, and the middle date stays.
	 */
	private void setSelectedDefault(int type){

		if(type==0) {
			try {
				// A JSON error here is only logged, and the tier click below still runs.
				Components.setDateDepart(Utility.StringformatDate(activity.Schedules.getJSONObject(2).getString("Date"), "MM/dd/yyyy HH:mm","dd MMM yy").toUpperCase());
			} catch (JSONException e) {
				Log.e("depart error", e.toString());
			}
		}else{
			try {
				Components.setDateReturn(Utility.StringformatDate(activity.Schedules.getJSONObject(7).getString("Date"),"MM/dd/yyyy HH:mm","dd MMM yy").toUpperCase());
			} catch (JSONException e) {
				Log.e("return error", e.toString());
			}
		}

		// A value outside 0–3 clicks nothing. setPriceFly only returns 0–3.
		if(firstFareThatShow ==0)
			imvFly.performClick();
		else if(firstFareThatShow == 1)
			imvFlyBag.performClick();
		else if(firstFareThatShow == 2)
			imvFlyBagEat.performClick();
		else if(firstFareThatShow == 3)
			imvBiz.performClick();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tells onCreateView and Default that this instance has been shown before.
		fromBack = true;

	}

	@Override
	public void onResume() {
		// After a pause, clicks the return tab and then the outbound tab so both selections are
		// rebuilt from the stored dates and fare keys, with the outbound list left showing.
		// performClick runs the listener even though the return tab is invisible on one-way trips.
		super.onResume();
			if(fromBack) {
				llReturnTab.performClick();
				llDepartTab.performClick();
			}
	}
}
