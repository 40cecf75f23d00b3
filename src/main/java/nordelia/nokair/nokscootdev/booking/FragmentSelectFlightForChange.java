/*
 * Lets the user pick a new date and fare for each leg of a booking being changed. Five date slots
 * per leg are filled from the activity's Schedules array: entries 0 to 4 are departing dates and 5
 * to 9 return dates. Each slot shows the cheapest fare minus that leg's old fee. Tab, date-slot
 * and fare-button listeners all lead into SelectDayAtByLowestFare. It redraws the fare buttons for
 * the chosen date, restores or defaults a fare, and writes the chosen journey, fare key and dates
 * into the MyBookingManagement host and the static ComponentsForChange holders. The calls share a
 * per-date memory of the clicked fare row, the static last-selected date per leg, and a four-entry
 * push-up list kept in ComponentsForChange whose indices 0 to 3 are the fare rows.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMap;
import nordelia.nokair.nokscootdev.treasury.PushUpProduct;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * Fragment for choosing a replacement date and fare. Declare casts getActivity() to
 * MyBookingManagement, so the fragment works only inside that activity. Nearly every method reads
 * or writes that activity's public fields directly: Schedules, isRoundTrip, the old fees, and the
 * Depart* and Return* selection fields.
 */
public class FragmentSelectFlightForChange extends Fragment {

    /**
     * True while the return tab is active. The date-slot listeners read it to turn slot n into
     * schedule position n+4 instead of n-1, so slot 2 means position 6 on the return tab and 1 on
     * the departing tab. It differs only by case from returnSelected, which instead records
     * whether the shown return date has any fare.
     */
    private boolean ReturnSelected = false;
    /**
     * Set to true just before a programmatic performClick that re-selects a fare whose key the
     * activity already holds, so that click skips setDate and leaves the stored date text
     * untouched. Each fare handler resets it to false after checking it, so it affects exactly one
     * click.
     */
    private boolean bTrapOnBack = false;
    private LinearLayout llDepartTab, llReturnTab, llFare, llFly, llFlyBag, llFlyBagEat, llFlyBiz;
    /**
     * Spacer views, one per date slot. The highlighting at the end of SelectDayAtByLowestFare
     * makes only the active slot's spacer visible and hides the other four.
     */
    private RelativeLayout space1, space2, space3, space4, space5;
    /**
     * Clickable date-slot containers, ordered left to right. Their backgrounds and LinearLayout
     * params are replaced on every selection to mark the active slot.
     */
    private RelativeLayout imvDate1, imvDate2, imvDate3, imvDate4, imvDate5;
    private TextView txtDate1NameOfDay, txtDate1Day, txtDate1Price, txtDate1Currency,
            txtDate2NameOfDay, txtDate2Day, txtDate2Price, txtDate2Currency, txtDate3NameOfDay, txtDate3Day,
            txtDate3Price, txtDate3Currency, txtDate4NameOfDay, txtDate4Day, txtDate4Price, txtDate4Currency,
            txtDate5NameOfDay, txtDate5Day, txtDate5Price, txtDate5Currency, txtLabelDepart, txtLabelReturn,
            txtElapsedTimeDepart, txtElapsedTimeReturn, txtSectionA, txtSectionB, txtDepartTime, txtArriveTime, txtFlightNo,
            txtFlyCurrency, txtFlyPrice, txtFlyBagCurrency, txtFlyBagEatCurrency, txtBizCurrency,
            txtFlyBagPrice, txtFlyBagEatPrice, txtBizPrice, txtAirportFrom, txtTimeFrom, txtAirportTo, txtTimeTo;
    /**
     * Message made visible when the selected date has no journey, or a journey whose four fares
     * are all null.
     */
    private TextView txtNoFare;
    private ImageView imvFly, imvFlyBag, imvFlyBagEat, imvBiz;
    /**
     * Hosting activity, cast once in Declare. It owns the Schedules JSON array, the trip flags,
     * the old fees and the fields that receive the chosen journey, fare key and dates.
     */
    private MyBookingManagement activity;
    private View view;
    /**
     * Last departing date selected, as a Schedules index from 0 to 4; the default 2 is the third
     * slot. Because it is static, every instance shares it and it survives re-creation, so a new
     * instance opens on the date an earlier one left. It is updated only when the chosen date has
     * at least one journey.
     */
    private static int DepartSelectedDate = 2;
    /**
     * Return-leg counterpart of DepartSelectedDate, holding a Schedules index from 5 to 9; the
     * default 7 is the third return slot.
     */
    private static int ReturnSelectedDate = 7;
    private boolean showDepartFirstTime = true;
    private boolean showReturnfirstTime = true;
    /**
     * One flag per departing position, 0 to 4. Each starts true and is cleared the first time
     * setTicketShow runs for that date, or when a fare on that date is clicked. Once it is false,
     * the matching *DepPos field is the fare row that gets reselected.
     */
    private boolean oneDepFirstTime = true, twoDepFirstTime = true, threeDepFirstTime = true, fourDepFirstTime = true, fiveDepFirstTime = true;
    /**
     * Return-leg counterparts for positions 5 to 9, paired with the *RetPos fields.
     */
    private boolean oneRetFirstTime = true, twoRetFirstTime = true, threeRetFirstTime = true, fourRetFirstTime = true, fiveRetFirstTime = true;
    /**
     * Fare row last clicked on each departing date: 0 for the ScootFlyFare button, 1
     * ScootFlyBagFare, 2 ScootFlyBagEatFare, 3 ScootBizFare. These ints default to 0 and are read
     * only after the matching first-time flag has been cleared.
     */
    private int oneDepPos, twoDepPos, threeDepPos, fourDepPos, fiveDepPos;
    /**
     * Return-leg rows for positions 5 to 9, with the same numbering.
     */
    private int oneRetPos, twoRetPos, threeRetPos, fourRetPos, fiveRetPos;
    /**
     * Becomes true in onPause and is not set back to false anywhere in this class. It stops a
     * later onCreateView on the same instance from clearing the seat-map travel infos and seat
     * info lists, and it makes onResume re-run both tab clicks.
     */
    private boolean fromBack = false;
    /**
     * True when the date currently shown for the departing leg has at least one fare, false when
     * it has none or no journey. Together with returnSelected it decides the fifth setHead
     * argument: an empty string once the trip's required legs have fares, "WHITE" otherwise.
     */
    private boolean departSelected = false;
    /**
     * Return-leg counterpart of departSelected.
     */
    private boolean returnSelected = false;
    /**
     * Fare row, 0 to 3, that setSelectedDefault clicks. Several places write it: setPriceFly
     * (cheapest fare of the date being drawn), showPriceDate (cheapest fare of the last priced
     * schedule it scans) and the restore code, which loads a per-date *Pos value. Whichever writes
     * last before setSelectedDefault decides the click.
     */
    private int firstFareThatShow;
    /**
     * Fare row of the most recent fare-button click, written by each of the four fare handlers.
     */
    private int btnCicked;

    /**
     * Leg index from the "INDEX" argument. A value of 0 leaves the departing tab active after
     * creation; any other value leaves the return tab active.
     */
    private int legIndex;

    /**
     * Factory that stores the leg index in the arguments bundle, which the framework keeps when it
     * re-creates the fragment. onCreateView reads the index back under the same key.
     */
    public static FragmentSelectFlightForChange newInstance(int index) {
        FragmentSelectFlightForChange myFragment = new FragmentSelectFlightForChange();
        Bundle args = new Bundle();
        args.putInt("INDEX", index);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout_ attributes are not resolved
        // against the container. The view is kept in a field because Declare and later methods
        // look up children through it.
        view = inflater.inflate(R.layout.fragment_mybooking_select_flight_for_change, null);
        // The push-up list is static and shared through ComponentsForChange. Clearing it before
        // Default calls addPushUpView leaves exactly four entries, at indices 0 to 3, wired to
        // this view's panels. Without the clear, indices 0 to 3 would still point at an earlier
        // view's panels and the new entries would sit beyond them.
        ComponentsForChange.getListPushUp().clear();

        // getArguments() is non-null only when arguments were set, as newInstance does; for a
        // fragment created without them this line throws.
        legIndex = getArguments().getInt("INDEX");

        // Order matters. Declare binds the activity and every view, Event hides the push-up panels
        // and sets the tab and slot listeners, and Default builds the push-up list and draws the
        // initial selection. Any other order dereferences fields that are still null.
        Declare();
        Event();
        Default();

        // On an instance that has not yet been paused, the list behind
        // MyLoadingSeatMap.getTravelInfos() and the list behind
        // ComponentsForChange.getSeatDepartReturnInfo() are emptied. After a pause, fromBack keeps
        // them as they are.
        if (fromBack == false) {
            MyLoadingSeatMap.getTravelInfos().clear();
            ComponentsForChange.getSeatDepartReturnInfo().clear();
        }

        // Tells the activity which screen is showing, using the flight-select tag constant.
        activity.fragmentOnScreenTag = MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_FLIGHT_SELECT;
        // Both tabs are clicked, so each leg's date list, fare buttons and restore clicks run once
        // and write their selections into the activity. The second click decides which tab stays
        // active. With legIndex 0, return is clicked first and departing second, so departing
        // stays active; any other value reverses the order.
        if (legIndex == 0) {
            llReturnTab.performClick();
            llDepartTab.performClick();
        } else {
            llDepartTab.performClick();
            llReturnTab.performClick();
        }

        return view;
    }

    /**
     * If the host is not a MyBookingManagement, the cast throws ClassCastException before any view
     * is bound. Every findViewById result is kept in a field, and all later drawing code
     * dereferences these fields without null checks.
     */
    private void Declare() {
        activity = (MyBookingManagement) getActivity();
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
     * Hides the four push-up panels so none shows before a fare is picked, then installs the tab
     * and date-slot listeners. Fare-button listeners are not set here. SelectDayAtByLowestFare
     * replaces them on every date change, because each handler captures that date's position, keys
     * and times.
     */
    private void Event() {
        llFly.setVisibility(View.GONE);
        llFlyBag.setVisibility(View.GONE);
        llFlyBagEat.setVisibility(View.GONE);
        llFlyBiz.setVisibility(View.GONE);

        // Activates the departing tab. It swaps tab backgrounds, label colours and plane icons and
        // shows only the departing elapsed time. It then clears ReturnSelected, refills the five
        // slots with schedules 0 to 4, and reselects DepartSelectedDate so that date's fares and
        // restore clicks run again.
        llDepartTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (llDepartTab).setBackgroundResource(R.drawable.but_booking_tab_oneway);
                txtLabelDepart.setTextColor(getResources().getColor(R.color.font_black));
                txtSectionA.setTextColor(getResources().getColor(R.color.font_black));
                txtLabelDepart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go, 0, 0, 0);
                txtElapsedTimeDepart.setTextColor(getResources().getColor(R.color.font_dark_gray));
                (llReturnTab).setBackgroundResource(R.drawable.but_booking_tab_return_inactive);
                txtLabelReturn.setTextColor(getResources().getColor(R.color.font_white));
                txtSectionB.setTextColor(getResources().getColor(R.color.font_white));
                txtElapsedTimeReturn.setTextColor(getResources().getColor(R.color.font_white));
                txtLabelReturn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0, 0);
                txtElapsedTimeDepart.setVisibility(View.VISIBLE);
                txtElapsedTimeReturn.setVisibility(View.GONE);
                ReturnSelected = false;
                // DepartDateLists runs before SelectDayAt because setDate copies the slot label
                // text, and the labels must show departing dates when the fare click fires.
                DepartDateLists();
                SelectDayAt(DepartSelectedDate);
            }
        });

        // Mirror of the departing tab for the return leg. It sets ReturnSelected, refills the
        // slots with schedules 5 to 9 and reselects ReturnSelectedDate.
        llReturnTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                (llDepartTab).setBackgroundResource(R.drawable.but_booking_tab_oneway_inactive);
                txtLabelDepart.setTextColor(getResources().getColor(R.color.font_white));
                txtSectionA.setTextColor(getResources().getColor(R.color.font_white));
                txtLabelDepart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go_inactive, 0, 0, 0);
                txtElapsedTimeDepart.setTextColor(getResources().getColor(R.color.font_white));
                (llReturnTab).setBackgroundResource(R.drawable.but_booking_tab_return);
                txtLabelReturn.setTextColor(getResources().getColor(R.color.font_black));
                txtSectionB.setTextColor(getResources().getColor(R.color.font_black));
                txtElapsedTimeReturn.setTextColor(getResources().getColor(R.color.font_dark_gray));
                txtLabelReturn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back, 0, 0, 0);
                txtElapsedTimeDepart.setVisibility(View.GONE);
                txtElapsedTimeReturn.setVisibility(View.VISIBLE);
                ReturnSelected = true;
                // The return dates are put into the slot labels before the selection, for the same
                // reason as in the departing handler.
                ReturnDateLists();
                SelectDayAt(ReturnSelectedDate);
                Log.e("checkfligh", "return clicked");
            }
        });

        // Each slot maps to a fixed schedule position that depends on the tab. Slot 1 is position
        // 0 on the departing tab and 5 on the return tab; slots 2 to 5 follow the same offset,
        // giving 1 to 4 and 6 to 9.
        imvDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ReturnSelected)
                    SelectDayAt(5);
                else
                    SelectDayAt(0);
            }
        });

        imvDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ReturnSelected)
                    SelectDayAt(6);
                else
                    SelectDayAt(1);
            }
        });

        imvDate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ReturnSelected)
                    SelectDayAt(7);
                else
                    SelectDayAt(2);
            }
        });


        imvDate4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ReturnSelected)
                    SelectDayAt(8);
                else
                    SelectDayAt(3);
            }
        });

        imvDate5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ReturnSelected)
                    SelectDayAt(9);
                else
                    SelectDayAt(4);
            }
        });


    }

    /**
     * Builds the push-up list, fills the slots with departing dates, selects the starting date or
     * dates, sets the header state and leaves ReturnSelected false. It runs before the tab clicks
     * in onCreateView, which then repeat much of this work for both legs.
     */
    private void Default() {


        addPushUpView();

        DepartDateLists();

        // Round trip: isShowDepartTab decides whether the departing tab is shown, while the return
        // tab is always shown in this branch.
        if (activity.isRoundTrip) {

            if (activity.isShowDepartTab()) {
                llDepartTab.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the hidden tab's space in the layout.
                llDepartTab.setVisibility(View.INVISIBLE);
            }

            llReturnTab.setVisibility(View.VISIBLE); // return tab should visible
            // The return date is selected before the departing one. The departing date's airports,
            // times and fare buttons are therefore what stays on screen, matching the departing
            // labels filled above.
            SelectDayAt(ReturnSelectedDate);
            SelectDayAt(DepartSelectedDate);

            // The header counts as complete, with an empty fifth argument, when both legs show a
            // date with fares, or when the departing tab is hidden and the return date has fares.
            // Otherwise "WHITE" is passed. SelectDayAtByLowestFare applies the same rule after
            // every date change.
            if ((departSelected && returnSelected) || (!activity.isShowDepartTab() && returnSelected))
                activity.setHead("Select Flight", "Cancel", "Confirm", "", "");
            else
                activity.setHead("Select Flight", "Cancel", "Confirm", "", "WHITE");

        } else {
            // One-way: only the departing tab is visible and only the departing date is selected,
            // so completeness depends on departSelected alone.
            llDepartTab.setVisibility(View.VISIBLE);
            llReturnTab.setVisibility(View.INVISIBLE);
            SelectDayAt(DepartSelectedDate);

            if (departSelected)
                activity.setHead("Select Flight", "Cancel", "Confirm", "", "");
            else
                activity.setHead("Select Flight", "Cancel", "Confirm", "", "WHITE");

        }

        // Leaves the departing-tab slot mapping in effect for the date-slot listeners, whichever
        // selection ran last.
        ReturnSelected = false;

    }

    /**
     * Fills the five slots from schedules 0 to 4 with a short day name and a dd MMM yy date, both
     * read from each entry's Date string parsed as MM/dd/yyyy HH:mm. It then writes prices through
     * showPriceDate(0, 5). Any exception, such as fewer than five schedules or an unparsable Date,
     * is printed and stops the fill. The remaining labels keep their old text and no prices are
     * written.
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
     * Return-leg counterpart of DepartDateLists: it reads schedules 5 to 9 into the same five
     * slots and prices them with showPriceDate(5, 10). On an exception it likewise stops early.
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
     * Single entry point used by every tab, slot and default selection. Position 0 to 4 is a
     * departing date and 5 to 9 a return date; the method only forwards to
     * SelectDayAtByLowestFare.
     */
    private void SelectDayAt(final int position) {
        SelectDayAtByLowestFare(position);
    }

    /**
     * Shows one schedule position: airports, times, flight number, elapsed time, and one button
     * per available fare with its price reduced by the leg's old fee. It records the date in the
     * activity and restores a fare whose key the activity already holds. It then clicks the
     * remembered or cheapest fare, so opening a date already selects a fare. A JSON or fee-parse
     * exception is logged and ends the fare work, but the date-slot highlighting after the try
     * still runs.
     */
    @SuppressLint("SetTextI18n")
    private void SelectDayAtByLowestFare(final int position) {
        Log.e("nofare", "start>>>" + position);
        try {

            // Hides every fare button, price and push-up panel first. Only the fares present on
            // this date are made visible again below, and a date without a journey ends with
            // nothing shown.
            setGoneView();

            // Throws JSONException when position is beyond the end of Schedules; the catch then
            // skips straight to the highlighting.
            final JSONObject Schedule = activity.Schedules.getJSONObject(position);
            String DepartAirport = Schedule.getString("Origin");
            String ArrivalAirport = Schedule.getString("Destination");
            txtAirportFrom.setText(Utility.getAirPortName(activity, DepartAirport));
            txtAirportTo.setText(Utility.getAirPortName(activity, ArrivalAirport));
            Log.e("nofare", "length>>>" + Schedule.getJSONArray("Journeys").length());
            // Only the first journey of the date is read; any further entries in the Journeys
            // array are not used here.
            if (Schedule.getJSONArray("Journeys").length() > 0) {
                final String DepartDate = Schedule.getJSONArray("Journeys").getJSONObject(0).getString("DepartureDate");
                // The activity's DepartDate or ReturnDate is set as soon as a date with a journey
                // is shown, before any fare is clicked. It is not cleared when a later date has no
                // journey.
                if (position < 5)
                    activity.DepartDate = DepartDate;
                else
                    activity.ReturnDate = DepartDate;

                final String ArrivalDate = Schedule.getJSONArray("Journeys").getJSONObject(0).getString("ArrivalDate");
                String FlightNumber = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONArray("TravelInfos")
                        .getJSONObject(0).getString("FlightNumber");
                final String JourneyKey = Schedule.getJSONArray("Journeys").getJSONObject(0).getString("JourneyKey");
                Log.e("nofare", "DEP   " + position + "  " + activity.DepartDate);
                Log.e("nofare", "ARR   " + activity.ReturnDate);
                Log.e("nofare", "FR  " + FlightNumber);
                Log.e("nofare", "JR  " + JourneyKey);

                // A fare stays null when its key is missing or holds JSON null, because isNull is
                // true in both cases. A null fare gets no visible button.
                JSONObject Fly = null, FlyBag = null, FlyBagEat = null, Biz = null;
                final JSONObject FlightInfo = Schedule.getJSONArray("Journeys").getJSONObject(0);
                if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyFare"))
                    Fly = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyFare");
                if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyBagFare"))
                    FlyBag = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyBagFare");
                if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootFlyBagEatFare"))
                    FlyBagEat = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootFlyBagEatFare");
                if (!Schedule.getJSONArray("Journeys").getJSONObject(0).isNull("ScootBizFare"))
                    Biz = Schedule.getJSONArray("Journeys").getJSONObject(0).getJSONObject("ScootBizFare");

                // Elapsed time from departure to arrival, as text produced by Utility. The
                // position is stored as the leg's last selected date only here, inside the branch
                // that has a journey.
                String hour = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
                if (position > 4) {
                    ReturnSelectedDate = position;
                    txtElapsedTimeReturn.setText(hour);
                } else {
                    DepartSelectedDate = position;
                    txtElapsedTimeDepart.setText(hour);
                }

                // No fare at all: the message is shown and the fare handlers are removed. Those
                // handlers capture the previous date's position, keys and times. Without removing
                // them, the performClick calls in setSelectedDefault would select the previous
                // date's fare again.
                if (Fly == null && FlyBag == null && FlyBagEat == null && Biz == null) {
                    txtNoFare.setVisibility(View.VISIBLE);
                    imvFly.setOnClickListener(null);
                    imvFlyBag.setOnClickListener(null);
                    imvFlyBagEat.setOnClickListener(null);
                    imvBiz.setOnClickListener(null);
                    if (position > 4)
                        returnSelected = false;
                    else
                        departSelected = false;
                } else {
                    // At least one fare, so this leg counts as selected for the header rule.
                    txtNoFare.setVisibility(View.GONE);
                    if (position > 4)
                        returnSelected = true;
                    else
                        departSelected = true;
                }
                Log.e("nofare", "show depart " + departSelected);
                Log.e("nofare", "show return " + returnSelected);

                // Re-evaluates the header now that this leg's flag may have changed, using the
                // same rule as in Default.
                if (activity.isRoundTrip) {
                    if ((departSelected && returnSelected) || (!activity.isShowDepartTab() && returnSelected))
                        activity.setHead("Select Flight", "Cancel", "Confirm", "", "");
                    else
                        activity.setHead("Select Flight", "Cancel", "Confirm", "", "WHITE");
                } else {
                    if (departSelected)
                        activity.setHead("Select Flight", "Cancel", "Confirm", "", "");
                    else
                        activity.setHead("Select Flight", "Cancel", "Confirm", "", "WHITE");
                }


                // Both times are reformatted from MM/dd/yyyy HH:mm to HH:mm. They appear once in
                // the compact from/to labels and once after the localized depart and arrive
                // captions.
                txtTimeFrom.setText(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                txtTimeTo.setText(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));

                String strDepart = activity.getResources().getString(R.string.mybooking_select_flight_departtime);
                String strArrive = activity.getResources().getString(R.string.mybooking_select_flight_arrivetime);
                txtDepartTime.setText(strDepart + " " + Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                txtArriveTime.setText(strArrive + " " + Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));

                String strFlightNo = activity.getResources().getString(R.string.mybooking_select_flight_flightNo);
                txtFlightNo.setText(strFlightNo + " " + FlightNumber);

                // All four buttons go back to their inactive images and dark-gray prices before a
                // fare is re-selected below.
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

                // Computed before the buttons are built. It returns the row of the cheapest fare
                // and stores each raw FareAmount on the push-up entries. For Fly 1200, FlyBag 900,
                // FlyBagEat 1500 and no Biz it returns 1; with no fare at all it returns 0.
                firstFareThatShow = setPriceFly(Fly, FlyBag, FlyBagEat, Biz);

                // Row 0, ScootFlyFare: when the fare is null, the button and both its labels are
                // hidden. Otherwise they are shown with ComponentsForChange's currency code and
                // the net price.
                if (Fly == null) {
                    imvFly.setVisibility(View.GONE);
                    txtFlyCurrency.setVisibility(View.GONE);
                    txtFlyPrice.setVisibility(View.GONE);
                } else {
                    imvFly.setVisibility(View.VISIBLE);
                    txtFlyCurrency.setVisibility(View.VISIBLE);
                    txtFlyPrice.setVisibility(View.VISIBLE);
                    txtFlyCurrency.setText(ComponentsForChange.getCurrencyCode());
                    // The shown price is the fare minus its leg's old fee, floored at zero.
                    // FareAmount 1500 with an old fee of "1200" gives 300.0 before formatting;
                    // with "2000" it gives 0.0. A null or non-numeric fee makes parseDouble throw,
                    // which ends the rendering through the outer catch.
                    Double FlyPrice = Fly.getDouble("FareAmount");
                    if (position < 5)
                        FlyPrice -= Double.parseDouble(activity.oldDepartFee);
                    else
                        FlyPrice -= Double.parseDouble(activity.oldReturnFee);

                    if (FlyPrice < 0.0) FlyPrice = 0.0;

                    // The activity stores this fare key as the selected fare, and the restore
                    // check below compares against it.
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

                    // The handler captures this call's position, dates, journey key, fare key and
                    // FlightInfo. It keeps selecting this date until SelectDayAtByLowestFare
                    // replaces it, or removes it for a date without fares.
                    imvFly.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            // Shows the row-0 push-up panel and hides the others, then remembers
                            // row 0 for this date so a later visit restores it.
                            pushUpView(0);
                            btnCicked = 0;

                            setFlightSelected(position, 0);
                            // setDate copies the slot label into ComponentsForChange. It is
                            // skipped only for the single restore click flagged by bTrapOnBack.
                            if (!bTrapOnBack)
                                setDate(position);
                            bTrapOnBack = false;

                            // A return position writes the Return* fields and passes this
                            // journey's departure time to setDepartTime. A departing position
                            // writes the Depart* fields and passes the arrival time to
                            // setArriveTime.
                            if (position > 4) {
                                ComponentsForChange.setDepartTime(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                                activity.ReturnFlightInfo = FlightInfo;
                                activity.ReturnJourneyKey = JourneyKey;
                                activity.ReturnFareKey = FlyFare;
                            } else {
                                ComponentsForChange.setArriveTime(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                                activity.DepartFlightInfo = FlightInfo;
                                activity.DepartJourneyKey = JourneyKey;
                                activity.DepartFareKey = FlyFare;
                            }


                            // Marks row 0 active and sets the other three to inactive. Each fare
                            // handler repeats this pattern for its own row.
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


                    // Restore step: when this fare's key equals the key stored for either leg, the
                    // button is clicked with bTrapOnBack set. performClick runs the handler at
                    // once, so the stored selection is rewritten before the next button is built
                    // and the stored date text is left alone.
                    if (FlyFare.equals(activity.DepartFareKey) || FlyFare.equals(activity.ReturnFareKey)) {
                        bTrapOnBack = true;
                        imvFly.performClick();
                    }

                }


                // Row 1 follows the row-0 pattern. It is hidden when null; otherwise it is priced
                // net of the old fee, given a capturing handler, and restored when its key is
                // already stored.
                if (FlyBag == null) {
                    imvFlyBag.setVisibility(View.GONE);
                    txtFlyBagCurrency.setVisibility(View.GONE);
                    txtFlyBagPrice.setVisibility(View.GONE);
                } else {
                    imvFlyBag.setVisibility(View.VISIBLE);
                    txtFlyBagCurrency.setVisibility(View.VISIBLE);
                    txtFlyBagPrice.setVisibility(View.VISIBLE);
                    txtFlyBagCurrency.setText(ComponentsForChange.getCurrencyCode());
                    Double FlyBagPrice = FlyBag.getDouble("FareAmount");
                    if (position < 5)
                        FlyBagPrice -= Double.parseDouble(activity.oldDepartFee);
                    else
                        FlyBagPrice -= Double.parseDouble(activity.oldReturnFee);

                    if (FlyBagPrice < 0.0) FlyBagPrice = 0.0;

                    final String FlyBagFare = FlyBag.getString("FareKey");
                    txtFlyBagPrice.setText(Utility.formatDouble(FlyBagPrice));

                    // Selects row 1 for this date. It matches the row-0 handler except for the row
                    // number, the fare key it stores and the extra logging.
                    imvFlyBag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pushUpView(1);
                            btnCicked = 1;

                            setFlightSelected(position, 1);

                            if (!bTrapOnBack)
                                setDate(position);
                            bTrapOnBack = false;

                            if (position > 4) {
                                ComponentsForChange.setDepartTime(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                                Log.e("CHECKDATE", "imvFlyBag FlightInfo>4 " + FlightInfo.toString());
                                activity.ReturnFlightInfo = FlightInfo;
                                activity.ReturnJourneyKey = JourneyKey;
                                activity.ReturnFareKey = FlyBagFare;
                            } else {
                                ComponentsForChange.setArriveTime(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                                Log.e("CHECKDATE", "imvFlyBag FlightInfo<4 " + FlightInfo.toString());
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
                    // Restore check for row 1. A match here overrides a row-0 restore made just
                    // above, because this click runs later and overwrites the same activity
                    // fields.
                    if (FlyBagFare.equals(activity.DepartFareKey) || FlyBagFare.equals(activity.ReturnFareKey)) {
                        bTrapOnBack = true;
                        imvFlyBag.performClick();
                    }
                }


                // Row 2 follows the row-0 pattern with the ScootFlyBagEatFare object.
                if (FlyBagEat == null) {
                    imvFlyBagEat.setVisibility(View.GONE);
                    txtFlyBagEatCurrency.setVisibility(View.GONE);
                    txtFlyBagEatPrice.setVisibility(View.GONE);
                } else {
                    imvFlyBagEat.setVisibility(View.VISIBLE);
                    txtFlyBagEatCurrency.setVisibility(View.VISIBLE);
                    txtFlyBagEatPrice.setVisibility(View.VISIBLE);
                    txtFlyBagEatCurrency.setText(ComponentsForChange.getCurrencyCode());
                    Double FlyBagEatPrice = FlyBagEat.getDouble("FareAmount");
                    if (position < 5)
                        FlyBagEatPrice -= Double.parseDouble(activity.oldDepartFee);
                    else
                        FlyBagEatPrice -= Double.parseDouble(activity.oldReturnFee);

                    if (FlyBagEatPrice < 0.0) FlyBagEatPrice = 0.0;

                    final String FlyBagEatFare = FlyBagEat.getString("FareKey");
                    txtFlyBagEatPrice.setText(Utility.formatDouble(FlyBagEatPrice));

                    // Selects row 2 for this date, with the same steps as the row-0 handler.
                    imvFlyBagEat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pushUpView(2);
                            btnCicked = 2;

                            setFlightSelected(position, 2);
                            if (!bTrapOnBack)
                                setDate(position);
                            bTrapOnBack = false;

                            if (position > 4) {
                                ComponentsForChange.setDepartTime(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                                Log.e("CHECKDATE", "imvFlyBagEat FlightInfo>4 " + FlightInfo.toString());
                                activity.ReturnFlightInfo = FlightInfo;
                                activity.ReturnJourneyKey = JourneyKey;
                                activity.ReturnFareKey = FlyBagEatFare;
                            } else {
                                Log.e("CHECKDATE", "imvFlyBagEat FlightInfo<4 " + FlightInfo.toString());
                                ComponentsForChange.setArriveTime(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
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

                    // Restore check for row 2; its click overwrites any earlier restore from rows
                    // 0 and 1.
                    if (FlyBagEatFare.equals(activity.DepartFareKey) || FlyBagEatFare.equals(activity.ReturnFareKey)) {
                        bTrapOnBack = true;
                        imvFlyBagEat.performClick();
                    }
                }


                // Row 3 follows the row-0 pattern with the ScootBizFare object, and its push-up
                // panel hides the you-select caption.
                if (Biz == null) {
                    imvBiz.setVisibility(View.GONE);
                    txtBizCurrency.setVisibility(View.GONE);
                    txtBizPrice.setVisibility(View.GONE);
                } else {
                    imvBiz.setVisibility(View.VISIBLE);
                    txtBizCurrency.setVisibility(View.VISIBLE);
                    txtBizPrice.setVisibility(View.VISIBLE);
                    txtBizCurrency.setText(ComponentsForChange.getCurrencyCode());
                    Double BizPrice = Biz.getDouble("FareAmount");
                    if (position < 5)
                        BizPrice -= Double.parseDouble(activity.oldDepartFee);
                    else
                        BizPrice -= Double.parseDouble(activity.oldReturnFee);

                    if (BizPrice < 0.0) BizPrice = 0.0;

                    final String BizFare = Biz.getString("FareKey");
                    txtBizPrice.setText(Utility.formatDouble(BizPrice));

                    imvBiz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pushUpView(3);
                            btnCicked = 3;

                            setFlightSelected(position, 3);
                            if (!bTrapOnBack)
                                setDate(position);
                            bTrapOnBack = false;

                            if (position > 4) {
                                ComponentsForChange.setDepartTime(Utility.StringformatDate(DepartDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                                activity.ReturnFlightInfo = FlightInfo;
                                activity.ReturnJourneyKey = JourneyKey;
                                activity.ReturnFareKey = BizFare;
                            } else {
                                ComponentsForChange.setArriveTime(Utility.StringformatDate(ArrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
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

                    if (BizFare.equals(activity.DepartFareKey) || BizFare.equals(activity.ReturnFareKey)) {
                        bTrapOnBack = true;
                        imvBiz.performClick();
                    }
                }

                // setTicketShow clears this date's first-time flag and clicks a fare. On the
                // date's first visit it clicks the cheapest fare, taken from setPriceFly; on later
                // visits it clicks the remembered row. The click comes after the restore clicks
                // above, so its fare replaces a restored one in the activity.
                setTicketShow(position);
                // By this point setTicketShow has cleared this position's first-time flag in every
                // case from 0 to 9, so each branch loads the remembered row. For example, after
                // row 2 was clicked on position 3, fourDepPos is 2 and firstFareThatShow becomes
                // 2.
                switch (position) {
                    case 0:
                        if (!oneDepFirstTime)
                            firstFareThatShow = oneDepPos;
                        break;
                    case 1:
                        if (!twoDepFirstTime)
                            firstFareThatShow = twoDepPos;
                        break;
                    case 2:
                        if (!threeDepFirstTime)
                            firstFareThatShow = threeDepPos;
                        break;
                    case 3:
                        if (!fourDepFirstTime)
                            firstFareThatShow = fourDepPos;
                        break;
                    case 4:
                        if (!fiveDepFirstTime)
                            firstFareThatShow = fiveDepPos;
                        break;
                    case 5:
                        if (!oneRetFirstTime)
                            firstFareThatShow = oneRetPos;
                        break;
                    case 6:
                        if (!twoRetFirstTime)
                            firstFareThatShow = twoRetPos;
                        break;
                    case 7:
                        if (!threeRetFirstTime)
                            firstFareThatShow = threeRetPos;
                        break;
                    case 8:
                        if (!fourRetFirstTime)
                            firstFareThatShow = fourRetPos;
                        break;
                    case 9:
                        if (!fiveRetFirstTime)
                            firstFareThatShow = fiveRetPos;
                        break;
                    default:
                        break;
                }

                // Clicks firstFareThatShow again, so the final fare click of the selection is the
                // row just loaded from the per-date memory.
                if (position > 4)
                    setSelectedDefault(1);
                else
                    setSelectedDefault(0);


            } else {

                // No journey on this date: the leg is marked unselected, the header is
                // re-evaluated, and all fare buttons and panels stay hidden.
                txtNoFare.setVisibility(View.VISIBLE);
                if (position > 4)
                    returnSelected = false;
                else
                    departSelected = false;

                if (activity.isRoundTrip) {
                    if ((departSelected && returnSelected) || (!activity.isShowDepartTab() && returnSelected))
                        activity.setHead("Select Flight", "Cancel", "Confirm", "", "");
                    else
                        activity.setHead("Select Flight", "Cancel", "Confirm", "", "WHITE");
                } else {
                    if (departSelected)
                        activity.setHead("Select Flight", "Cancel", "Confirm", "", "");
                    else
                        activity.setHead("Select Flight", "Cancel", "Confirm", "", "WHITE");
                }

                setGoneView();
            }

        } catch (Exception e) {

            // Logged together with the position. The fare area stays as far as it got, and the
            // highlighting below still runs.
            Log.e("nofare", "end >" + position + "  " + e.toString());
            e.printStackTrace();
        }

        // Highlights the slot for position modulo 5, so 0 and 5 are slot 1 and so on. The active
        // slot gets the yellow background, a bold black price and its spacer. The other four get
        // gray backgrounds, a 5 px top margin and dark-gray text. This code sits outside the try,
        // so it runs even after an exception.
        if (position == 0 || position == 5) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate2, R.drawable.but_booking_date_gray1);
            // This single params object, with weight 1 and a 5 px top margin, is shared by all
            // four inactive slots.
            params.setMargins(0, 5, 0, 0);
            imvDate2.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate3, R.drawable.but_booking_date_gray2);
            imvDate3.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate4, R.drawable.but_booking_date_gray1);
            imvDate4.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate5, R.drawable.but_booking_date_gray2);
            imvDate5.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate1, R.drawable.but_booking_date_yellow_act);
            // The active slot gets a -10 px margin on each side that has a neighbour, so it
            // overlaps the slots next to it. Slot 1 has only a right neighbour, middle slots use
            // both sides, and slot 5 uses only the left.
            params1.setMargins(0, 0, -10, 0);
            imvDate1.setLayoutParams(params1);

            txtDate1Price.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtDate2Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtDate3Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtDate4Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtDate5Price.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

            // Only the active slot's spacer is shown.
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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate1, R.drawable.but_booking_date_gray1);
            params.setMargins(0, 5, 0, 0);
            imvDate1.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate3, R.drawable.but_booking_date_gray1);
            imvDate3.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate4, R.drawable.but_booking_date_gray2);
            imvDate4.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate5, R.drawable.but_booking_date_gray1);
            imvDate5.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate2, R.drawable.but_booking_date_yellow_act);
            params1.setMargins(-10, 0, -10, 0);
            imvDate2.setLayoutParams(params1);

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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate1, R.drawable.but_booking_date_gray1);
            params.setMargins(0, 5, 0, 0);
            imvDate1.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate2, R.drawable.but_booking_date_gray2);
            imvDate2.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate4, R.drawable.but_booking_date_gray1);
            imvDate4.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate5, R.drawable.but_booking_date_gray2);
            imvDate5.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate3, R.drawable.but_booking_date_yellow_act);
            params1.setMargins(-10, 0, -10, 0);
            imvDate3.setLayoutParams(params1);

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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate1, R.drawable.but_booking_date_gray1);
            params.setMargins(0, 5, 0, 0);
            imvDate1.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate2, R.drawable.but_booking_date_gray2);
            imvDate2.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate3, R.drawable.but_booking_date_gray1);
            imvDate3.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate5, R.drawable.but_booking_date_gray1);
            imvDate5.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate4, R.drawable.but_booking_date_yellow_act);
            params1.setMargins(-10, 0, -10, 0);
            imvDate4.setLayoutParams(params1);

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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate1, R.drawable.but_booking_date_gray1);
            params.setMargins(0, 5, 0, 0);
            imvDate1.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate2, R.drawable.but_booking_date_gray2);
            imvDate2.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate3, R.drawable.but_booking_date_gray1);
            imvDate3.setLayoutParams(params);
            ComponentsForChange.setBackground(activity, imvDate4, R.drawable.but_booking_date_gray2);
            imvDate4.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight = 1;
            ComponentsForChange.setBackground(activity, imvDate5, R.drawable.but_booking_date_yellow_act);
            params1.setMargins(-10, 0, 0, 0);
            imvDate5.setLayoutParams(params1);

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

            txtDate5NameOfDay.setTextColor(getResources().getColor(R.color.font_black));
            txtDate5Day.setTextColor(getResources().getColor(R.color.font_black));
            txtDate5Price.setTextColor(getResources().getColor(R.color.font_black));
            txtDate5Currency.setTextColor(getResources().getColor(R.color.font_black));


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


            txtDate4NameOfDay.setTextColor(getResources().getColor(R.color.font_dark_gray));
            txtDate4Day.setTextColor(getResources().getColor(R.color.font_dark_gray));
            txtDate4Price.setTextColor(getResources().getColor(R.color.font_dark_gray));
            txtDate4Currency.setTextColor(getResources().getColor(R.color.font_dark_gray));


        }
    }

    /**
     * On the first call for a position it clicks the fare in firstFareThatShow, which is the
     * cheapest when called from SelectDayAtByLowestFare, and clears the position's first-time
     * flag. On later calls it first loads the remembered row from the *Pos field. Departing
     * positions pass 0 to setSelectedDefault and return positions pass 1, which decides the fixed
     * date it stores. Positions outside 0 to 9 do nothing.
     */
    private void setTicketShow(int position) {
        Log.e("showposition", "setticket " + position + "  " + firstFareThatShow);
        switch (position) {
            case 0:
                // The flag is cleared here as well, so a date counts as visited even when the
                // click found no handler and setFlightSelected never ran.
                if (oneDepFirstTime == true) {
                    setSelectedDefault(0);
                    oneDepFirstTime = false;
                } else {
                    firstFareThatShow = oneDepPos;
                    setSelectedDefault(0);
                }
                break;
            case 1:
                if (twoDepFirstTime == true) {
                    setSelectedDefault(0);
                    twoDepFirstTime = false;
                } else {
                    firstFareThatShow = twoDepPos;
                    setSelectedDefault(0);
                }
                break;
            case 2:
                if (threeDepFirstTime == true) {
                    Log.e("showposition", "setticket " + position + " TRUE  " + firstFareThatShow);
                    setSelectedDefault(0);
                    threeDepFirstTime = false;
                } else {
                    Log.e("showposition", "setticket " + position + " FALSE  " + firstFareThatShow);
                    firstFareThatShow = threeDepPos;
                    setSelectedDefault(0);
                }
                break;
            case 3:
                if (fourDepFirstTime == true) {
                    setSelectedDefault(0);
                    fourDepFirstTime = false;
                } else {
                    firstFareThatShow = fourDepPos;
                    setSelectedDefault(0);
                }
                break;
            case 4:
                if (fiveDepFirstTime == true) {
                    setSelectedDefault(0);
                    fiveDepFirstTime = false;
                } else {
                    firstFareThatShow = fiveDepPos;
                    setSelectedDefault(0);
                }
                break;
            case 5:
                if (oneRetFirstTime == true) {
                    setSelectedDefault(1);
                    oneRetFirstTime = false;
                } else {
                    firstFareThatShow = oneRetPos;
                    setSelectedDefault(1);
                }
                break;
            case 6:
                if (twoRetFirstTime == true) {
                    setSelectedDefault(1);
                    twoRetFirstTime = false;
                } else {
                    firstFareThatShow = twoRetPos;
                    setSelectedDefault(1);
                }
                break;
            case 7:
                if (threeRetFirstTime == true) {
                    setSelectedDefault(1);
                    threeRetFirstTime = false;
                } else {
                    firstFareThatShow = threeRetPos;
                    setSelectedDefault(1);
                }
                break;
            case 8:
                if (fourRetFirstTime == true) {
                    setSelectedDefault(1);
                    fourRetFirstTime = false;
                } else {
                    firstFareThatShow = fourRetPos;
                    setSelectedDefault(1);
                }
                break;
            case 9:
                if (fiveRetFirstTime == true) {
                    setSelectedDefault(1);
                    fiveRetFirstTime = false;
                } else {
                    firstFareThatShow = fiveRetPos;
                    setSelectedDefault(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Remembers the clicked fare row for a date and clears its first-time flag, so later visits to
     * that date reselect the row. For instance, position 5 with row 1 sets oneRetPos to 1.
     * Positions outside 0 to 9 are ignored.
     */
    private void setFlightSelected(int pos, int row) {

        switch (pos) {
            case 0:
                oneDepPos = row;
                oneDepFirstTime = false;
                break;
            case 1:
                twoDepPos = row;
                twoDepFirstTime = false;
                break;
            case 2:
                threeDepPos = row;
                threeDepFirstTime = false;
                break;
            case 3:
                fourDepPos = row;
                fourDepFirstTime = false;
                break;
            case 4:
                fiveDepPos = row;
                fiveDepFirstTime = false;
                break;
            case 5:
                oneRetPos = row;
                oneRetFirstTime = false;
                break;
            case 6:
                twoRetPos = row;
                twoRetFirstTime = false;
                break;
            case 7:
                threeRetPos = row;
                threeRetFirstTime = false;
                break;
            case 8:
                fourRetPos = row;
                fourRetFirstTime = false;
                break;
            case 9:
                fiveRetPos = row;
                fiveRetFirstTime = false;
                break;
            default:
                break;
        }

    }

    /**
     * Copies the dd MMM yy label text of the slot for this position into ComponentsForChange, as
     * the departing date for 0 to 4 or the return date for 5 to 9. It reads the label text, so the
     * slots must show that leg's dates when it runs.
     */
    private void setDate(int position) {

        if (position < 5) {
            if (position == 0)
                ComponentsForChange.setDateDepart(txtDate1Day.getText().toString());
            else if (position == 1)
                ComponentsForChange.setDateDepart(txtDate2Day.getText().toString());
            else if (position == 2)
                ComponentsForChange.setDateDepart(txtDate3Day.getText().toString());
            else if (position == 3)
                ComponentsForChange.setDateDepart(txtDate4Day.getText().toString());
            else if (position == 4)
                ComponentsForChange.setDateDepart(txtDate5Day.getText().toString());
        } else {
            if (position == 5)
                ComponentsForChange.setDateReturn(txtDate1Day.getText().toString());
            else if (position == 6)
                ComponentsForChange.setDateReturn(txtDate2Day.getText().toString());
            else if (position == 7)
                ComponentsForChange.setDateReturn(txtDate3Day.getText().toString());
            else if (position == 8)
                ComponentsForChange.setDateReturn(txtDate4Day.getText().toString());
            else if (position == 9)
                ComponentsForChange.setDateReturn(txtDate5Day.getText().toString());
        }

    }

    /**
     * Shows the push-up panel at index positionView and hides the other three, walking the shared
     * list with a manual counter. The shown panel's detail rows are rebuilt from its
     * DetailProducts and its you-select caption is set. An index outside 0 to 3 hides every panel.
     */
    @SuppressLint("SetTextI18n")
    private void pushUpView(int positionView) {
        int i = 0;
        for (PushUpProduct pushView : listPushUp()) {

            if (i == positionView) {
                LinearLayout layoutFly = listPushUp().get(i).getLayout();
                listPushUp().get(i).setVisibility(View.VISIBLE);
                // The panel's LinearLayout takes the visibility just stored on its PushUpProduct;
                // the product holds the state and the layout mirrors it.
                layoutFly.setVisibility(pushView.getVisibility());
                LinearLayout listMiddle = (LinearLayout) layoutFly.findViewById(R.id.listMessageMiddle);
                // Cleared before rows are added, so clicking the same fare repeatedly does not
                // stack duplicate detail lines.
                listMiddle.removeAllViews();
                TextView tvYouSelect = (TextView) layoutFly.findViewById(R.id.youSelect);
                tvYouSelect.setText(listPushUp().get(i).getYouSelect());

                // Only row 3's panel hides its caption. The other rows have separate panel
                // layouts, so their captions are unaffected.
                if (positionView == 3) {
                    tvYouSelect.setVisibility(View.GONE);
                }

                for (PushUpProduct.DetailProduct product : listPushUp().get(i).getDetailProducts()) {
                    viewTextViewMiddle(listMiddle, product.getDetail());
                }
            } else {
                listPushUp().get(i).setVisibility(View.GONE);
                listPushUp().get(i).getLayout().setVisibility(pushView.getVisibility());
            }
            i++;
        }
    }

    /**
     * Appends four PushUpProduct entries to the shared list, in the order the fare rows use as
     * indices: llFly at 0, llFlyBag at 1, llFlyBagEat at 2 and llFlyBiz at 3. Each starts GONE
     * with its caption and bullet detail lines (one, one, two and five of them), and rows 0 to 2
     * also carry next-title and price-next texts. It appends without clearing, so onCreateView
     * must clear the list first.
     */
    public void addPushUpView() {
        for (int i = 0; i < 4; i++) {
            PushUpProduct pushView = new PushUpProduct();
            pushView.setVisibility(View.GONE);
            List<PushUpProduct.DetailProduct> listDetail = new ArrayList<>();
            if (i == 0) {
                pushView.setLayout(llFly);
                String titleYouSelectFly = activity.getResources().getString(R.string.mybooking_select_product_fly_A);
                pushView.setYouSelect(titleYouSelectFly);
                String titleOfFlyNext = activity.getResources().getString(R.string.mybooking_select_product_fly_C);
                pushView.setTitleOfFlyNext(titleOfFlyNext);
                String titlePriceOfFlyNext = activity.getResources().getString(R.string.mybooking_select_product_fly);
                pushView.setPriceFlyNext(titlePriceOfFlyNext);
                String detailA = activity.getResources().getString(R.string.mybooking_select_product_fly_B);
                // Each detail line gets its own DetailProduct, obtained through a new
                // PushUpProduct, with a bullet prefix on the text.
                PushUpProduct.DetailProduct detailProduct = new PushUpProduct().getClassDetailProduct();
                detailProduct.setDetail(" \u2022  " + detailA);
                listDetail.add(detailProduct);
            } else if (i == 1) {
                pushView.setLayout(llFlyBag);
                String titleYouSelectFlyAll = activity.getResources().getString(R.string.mybooking_select_product_flyAll);
                pushView.setYouSelect(titleYouSelectFlyAll);
                String titleOfFlyBagNext = activity.getResources().getString(R.string.mybooking_select_product_flyBag_B);
                pushView.setTitleOfFlyNext(titleOfFlyBagNext);
                String titlePriceOfFlyBagNext = activity.getResources().getString(R.string.mybooking_select_product_flyBag);
                pushView.setPriceFlyNext(titlePriceOfFlyBagNext);
                String detailFlyA = activity.getResources().getString(R.string.mybooking_select_product_flyBag_A);
                PushUpProduct.DetailProduct detailProductFlyBag = new PushUpProduct().getClassDetailProduct();
                detailProductFlyBag.setDetail(" \u2022  " + detailFlyA);
                listDetail.add(detailProductFlyBag);
            } else if (i == 2) {
                pushView.setLayout(llFlyBagEat);
                String titleYouSelectFlyAll = activity.getResources().getString(R.string.mybooking_select_product_flyAll);
                pushView.setYouSelect(titleYouSelectFlyAll);
                String titleOfFlyBagAndEatNext = activity.getResources().getString(R.string.mybooking_select_product_flyBagEat_B);
                pushView.setTitleOfFlyNext(titleOfFlyBagAndEatNext);
                String titlePriceOfFlyBagEatNext = activity.getResources().getString(R.string.mybooking_select_product_flyBagEat);
                pushView.setPriceFlyNext(titlePriceOfFlyBagEatNext);
                // Row 1's bag detail text is reused here as the first of row 2's two lines.
                String detailFlyBagA = activity.getResources().getString(R.string.mybooking_select_product_flyBag_A);
                String detailFlyBagEatA = activity.getResources().getString(R.string.mybooking_select_product_flyBagEat_A);

                String[] aDetail = new String[]{detailFlyBagA, detailFlyBagEatA};
                for (String aDetail1 : aDetail) {
                    PushUpProduct.DetailProduct detailProduct = new PushUpProduct().getClassDetailProduct();
                    detailProduct.setDetail(" \u2022  " + aDetail1);
                    listDetail.add(detailProduct);
                }
            } else if (i == 3) {
                pushView.setLayout(llFlyBiz);
                String titleYouSelectFlyAll = activity.getResources().getString(R.string.mybooking_select_product_flyAll);
                pushView.setYouSelect(titleYouSelectFlyAll);
                String detailA = activity.getResources().getString(R.string.mybooking_select_product_flyBagBiz_A);
                String detailB = activity.getResources().getString(R.string.mybooking_select_product_flyBagBiz_D);
                // Row 3 reuses row 2's eat detail text as its third line. Its bullets have one
                // space after the bullet instead of two.
                String detailC = activity.getResources().getString(R.string.mybooking_select_product_flyBagEat_A);
                String detailD = activity.getResources().getString(R.string.mybooking_select_product_flyBagBiz_B);
                String detailE = activity.getResources().getString(R.string.mybooking_select_product_flyBagBiz_C);

                String[] aDetail = new String[]{detailA, detailB, detailC, detailD, detailE};
                for (String aDetail1 : aDetail) {
                    PushUpProduct.DetailProduct detailProduct = new PushUpProduct().getClassDetailProduct();
                    detailProduct.setDetail(" \u2022 " + aDetail1);
                    listDetail.add(detailProduct);
                }
            }

            pushView.setDetailProducts(listDetail);
            // Added in loop order, so the list index equals the fare row.
            listPushUp().add(pushView);
        }
    }

    /**
     * Takes the four fares in row order, any of which may be null, and returns the row of the
     * cheapest FareAmount. A tie keeps the lower row because only a strictly lower amount wins. It
     * also stores each present fare's raw amount, not reduced by the old fee, on the matching
     * push-up entry, so listPushUp must already hold four entries. Example: Fly null, FlyBag 800,
     * FlyBagEat 800 and Biz 700 returns 3.
     */
    private int setPriceFly(JSONObject... priceFly) throws JSONException {
        int positionToShow = 0;
        // Starts at 999999999. A row-0 fare replaces it unconditionally; any later fare replaces
        // it only when lower.
        Double lowestFare = Double.parseDouble("999999999");
        if (priceFly[0] != null) {
            Double Fly = priceFly[0].getDouble("FareAmount");
            lowestFare = Fly;
            listPushUp().get(0).setPriceFly(Fly);
        }
        if (priceFly[1] != null) {
            Double FlyBag = priceFly[1].getDouble("FareAmount");
            if (lowestFare > FlyBag) {
                positionToShow = 1;
                lowestFare = FlyBag;
            }
            listPushUp().get(1).setPriceFly(FlyBag);
        }
        if (priceFly[2] != null) {
            Double FlyBagEat = priceFly[2].getDouble("FareAmount");
            if (lowestFare > FlyBagEat) {
                positionToShow = 2;
                lowestFare = FlyBagEat;
            }
            listPushUp().get(2).setPriceFly(FlyBagEat);
        }
        // The Biz check comes last, so lowestFare is not updated after it.
        if (priceFly[3] != null) {
            Double FlyScootBz = priceFly[3].getDouble("FareAmount");
            if (lowestFare > FlyScootBz)
                positionToShow = 3;
            listPushUp().get(3).setPriceFly(FlyScootBz);
        }
        return positionToShow;
    }

    /**
     * For each schedule in [num, size), writes the cheapest fare of its first journey, net of the
     * leg's old fee, into that date's slot label, or writes the no-flight text. As a side effect
     * it leaves firstFareThatShow at the cheapest row of the last scanned schedule that had any
     * fare.
     */
    private void showPriceDate(int num, int size) {
        for (int i = num; i < size; i++) {
            try {
                JSONObject Schedule = activity.Schedules.getJSONObject(i);
                // Set to the placeholder first, so a later exception in this iteration still
                // leaves the slot showing the no-flight text.
                setDatePrice(i, "", " - ");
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

                    // Cheapest amount over the fares present. For example, Fly 1300 and FlyBag
                    // 1100 give 1100 with row 1.
                    Double lowestPrice = Double.parseDouble("999999999");
                    if (Fly != null) {
                        lowestPrice = Fly.getDouble("FareAmount");
                        firstFareThatShow = 0;
                    }
                    if (FlyBag != null && lowestPrice > FlyBag.getDouble("FareAmount")) {
                        lowestPrice = FlyBag.getDouble("FareAmount");
                        firstFareThatShow = 1;
                    }
                    if (FlyBagEat != null && lowestPrice > FlyBagEat.getDouble("FareAmount")) {
                        lowestPrice = FlyBagEat.getDouble("FareAmount");
                        firstFareThatShow = 2;
                    }
                    if (Biz != null && lowestPrice > Biz.getDouble("FareAmount")) {
                        lowestPrice = Biz.getDouble("FareAmount");
                        firstFareThatShow = 3;
                    }

                    // A result still at 999999999 means journeys exist but every fare is null. An
                    // amount of 0 or below, or an empty journey list, passes " - ". Both paths
                    // show the same no-flight string, because " - " trims to "-". A real price is
                    // passed raw through Double.toString and reduced by the old fee inside
                    // setDatePrice.
                    if (lowestPrice > 0) {
                        if (lowestPrice == 999999999) {
                            String txtNoFlight = getString(R.string.mybooking_select_flight_No_Flight);
                            setDatePrice(i, "", txtNoFlight);
                        } else
                            setDatePrice(i, "", Double.toString(lowestPrice));
                    } else setDatePrice(i, "", " - ");
                } else setDatePrice(i, "", " - ");
            } catch (Exception e) {
                // Any JSON failure for this schedule falls back to the no-flight text for its
                // slot; the loop then continues with the next schedule.
                setDatePrice(i, "", " - ");
            }

        }
    }

    /**
     * Writes one slot's price text, where the slot is i modulo 5, so i and i+5 share a slot. Every
     * call first blanks all five currency labels, then sets this slot's label from Currency, which
     * the shown callers always pass as empty. A "-" or blank price shows the no-flight string. Any
     * other text must parse as a double; otherwise parseDouble throws, and showPriceDate's catch
     * turns that into the no-flight text.
     */
    private void setDatePrice(int i, String Currency, String Fly) {

        txtDate1Currency.setText("");
        txtDate2Currency.setText("");
        txtDate3Currency.setText("");
        txtDate4Currency.setText("");
        txtDate5Currency.setText("");


        if (Fly.trim().equalsIgnoreCase("-") || Fly.trim().equalsIgnoreCase("")) {
            String string = getString(R.string.mybooking_select_flight_No_Flight);
            if (i == 0 || i == 5) {
                txtDate1Currency.setText(Currency);
                txtDate1Price.setText(string);
            }

            if (i == 1 || i == 6) {
                txtDate2Currency.setText(Currency);
                txtDate2Price.setText(string);
            }

            if (i == 2 || i == 7) {
                txtDate3Currency.setText(Currency);
                if (!string.equalsIgnoreCase(""))
                    txtDate3Price.setText(string);
            }

            if (i == 3 || i == 8) {
                txtDate4Currency.setText(Currency);
                if (!string.equalsIgnoreCase(""))
                    txtDate4Price.setText(string);

            }

            if (i == 4 || i == 9) {
                txtDate5Currency.setText(Currency);
                if (!string.equalsIgnoreCase(""))
                    txtDate5Price.setText(string);
            }


        } else {


            // Net price for the slot. A price of 2500 with oldDepartFee "1800" gives 700.0, which
            // Utility.formatDouble turns into label text, and a fee above the price floors the
            // result at 0. Departing slots (i below 5) subtract oldDepartFee; return slots
            // subtract oldReturnFee.
            double newShowPrice;
            Log.e("shodiffprice", Fly + "<>" + activity.oldDepartFee);
            if (i < 5) {
                newShowPrice = Double.parseDouble(Fly) - Double.parseDouble(activity.oldDepartFee);

            } else {
                newShowPrice = Double.parseDouble(Fly) - Double.parseDouble(activity.oldReturnFee);
            }

            if (newShowPrice < 0.0) newShowPrice = 0.0;

            String s = Utility.formatDouble(newShowPrice);


            if (i == 0 || i == 5) {
                txtDate1Currency.setText(Currency);
                // An empty formatted string leaves the previous price text unchanged.
                if (!s.equalsIgnoreCase(""))
                    txtDate1Price.setText(s);
            }

            if (i == 1 || i == 6) {
                txtDate2Currency.setText(Currency);
                if (!s.equalsIgnoreCase(""))
                    txtDate2Price.setText(s);
            }

            if (i == 2 || i == 7) {
                txtDate3Currency.setText(Currency);
                if (!s.equalsIgnoreCase(""))
                    txtDate3Price.setText(s);
            }

            if (i == 3 || i == 8) {
                txtDate4Currency.setText(Currency);
                if (!s.equalsIgnoreCase(""))
                    txtDate4Price.setText(s);

            }

            if (i == 4 || i == 9) {
                txtDate5Currency.setText(Currency);
                if (!s.equalsIgnoreCase(""))
                    txtDate5Price.setText(s);
            }
        }

    }

    /**
     * Hides the four fare buttons with their currency and price labels, and every push-up panel
     * through its PushUpProduct state. Fare handlers stay attached. It needs the push-up list
     * filled with layouts, which addPushUpView does in Default before the first selection.
     */
    private void setGoneView() {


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

    /**
     * Adds one detail line to a push-up panel. It inflates the row layout and restyles its
     * txtExpire text: left-aligned, size 10 sp, padding 10/2/5/2 px, normal weight. It then sets
     * the detail text and appends the row to listMiddle.
     */
    @SuppressLint("RtlHardcoded")
    private void viewTextViewMiddle(LinearLayout listMiddle, String detail) {

        View viewMiddle = layoutInflater(listMiddle);
        TextView tvDetail = (TextView) viewMiddle.findViewById(R.id.txtExpire);
        tvDetail.setGravity(Gravity.LEFT);
        tvDetail.setTextSize(10);
        tvDetail.setPadding(10, 2, 5, 2);
        tvDetail.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tvDetail.setText(detail);
        listMiddle.addView(viewMiddle);
    }

    /**
     * attachToRoot is false, so the row receives layout params from vGroup but is added only when
     * the caller calls addView.
     */
    private View layoutInflater(LinearLayout vGroup) {
        return LayoutInflater.from(activity).inflate(R.layout.row_payment_ticket_expire, vGroup, false);
    }

    /**
     * Static accessor for the list owned by ComponentsForChange. Every instance of this fragment,
     * and any other user of that list, sees the same entries.
     */
    public static List<PushUpProduct> listPushUp() {
        return ComponentsForChange.getListPushUp();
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
     * Stores a fixed default date, then clicks the fare button of row firstFareThatShow. Type 0
     * writes the date of Schedules entry 2 and type 1 that of entry 7, converted to dd MMM yy and
     * upper-cased, whichever date is selected. When the click then runs setDate (bTrapOnBack
     * false), the label of the actual position replaces it. A button without a handler, or a row
     * outside 0 to 3, makes the click do nothing.
     */
    private void setSelectedDefault(int type) {

        if (type == 0) {
            try {
                ComponentsForChange.setDateDepart(Utility.StringformatDate(activity.Schedules.getJSONObject(2).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy").toUpperCase());
            } catch (JSONException e) {
                Log.e("depart error", e.toString());
            }
        } else {
            try {
                ComponentsForChange.setDateReturn(Utility.StringformatDate(activity.Schedules.getJSONObject(7).getString("Date"), "MM/dd/yyyy HH:mm", "dd MMM yy").toUpperCase());
            } catch (JSONException e) {
                Log.e("return error", e.toString());
            }
        }

        Log.e("showposition", "whatnumber  " + firstFareThatShow);

        // Clicks one of the four buttons, and performClick runs its handler synchronously. The
        // handler records the row for the date and writes the selection into the activity before
        // this method returns.
        if (firstFareThatShow == 0)
            imvFly.performClick();
        else if (firstFareThatShow == 1)
            imvFlyBag.performClick();
        else if (firstFareThatShow == 2)
            imvFlyBagEat.performClick();
        else if (firstFareThatShow == 3)
            imvBiz.performClick();

    }


    /**
     * Marks the instance as paused, which onResume and any later onCreateView on the same instance
     * check.
     */
    @Override
    public void onPause() {
        super.onPause();
        fromBack = true;
    }

    /**
     * After a pause, clicks the return tab and then the departing tab. Both legs redraw from their
     * stored dates and restore their fares, and the departing tab ends active whatever legIndex
     * was.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (fromBack) {
            llReturnTab.performClick();
            llDepartTab.performClick();
        }
    }
}
