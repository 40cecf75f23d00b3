/*
 * Builds and drives the baggage add-on panel for a booking, with a depart tab and a return tab,
 * each listing passengers and purchasable baggage options. Setup reads per-leg product arrays from
 * MyLoadingSell and per-leg default baggage from Components. It stores one ProductBaggage per leg
 * in the shared list that Components holds. posDepartReturn picks which leg's passengers and
 * options the row builders and click handlers read and change. The adapter's tab flag picks which
 * tab is styled active. setAdapter must run before setViewBaggage, because setup clicks a tab
 * programmatically and that handler calls the adapter at once.
 */
package nordelia.nokair.nokscootdev.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapter;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;
import nordelia.nokair.nokscootdev.treasury.ProductBaggage;
import nordelia.nokair.nokscootdev.utility.Utility;

public class Baggage implements View.OnClickListener {
    /**
     * Log tag ends with a space so the message that follows stays separate from the class name.
     */
    private static final String TAG = Baggage.class.getSimpleName() + " ";

    private MyBookingActivity activity;

    private AddOnOptionAdapter adapter;
    private AddOnOptionAdapter.ViewBaggage mView;
    /**
     * Weight text for each leg, taken from the default baggage SSR code minus its first two
     * characters. It stays empty when a leg has no default, and it feeds the "you already have"
     * line when a tab is chosen.
     */
    private String bagWeightDepart = "";
    private String bagWeightReturn = "";
    /**
     * Scratch fields filled by getFlightInfo. Each call overwrites them, so they always hold
     * whichever leg was read last.
     */
    private String DepartAirport, ArrivalAirport, DepartDate, ArrivalDate;
    /**
     * 0 for the depart leg and 1 for the return leg. It indexes the shared ProductBaggage list in
     * getPassengerInfo and getOptionInfo, so it must be set before any rows are rebuilt.
     */
    private int posDepartReturn;

    public Baggage(Context context) {
        activity = (MyBookingActivity) context;
    }

    public void setAdapter(AddOnOptionAdapter adapter) {
        this.adapter = adapter;
    }

    public void setViewBaggage(AddOnOptionAdapter.ViewBaggage mView) {
        // Storing the holder first matters because views() and everything it calls read mView
        // directly.
        this.mView = mView;
        views();
    }

    private void views() {
        mView.llDepartTabBag.setOnClickListener(this);
        mView.llReturnTabBag.setOnClickListener(this);
        mView.rlRadioAllPassen.setOnClickListener(this);
        mView.btnAllPassen.setOnClickListener(this);

        // Runs before manageDataProductBagg so the return tab's visibility is settled before the
        // product loop may hide either tab.
        setViewHour();

        manageDataProductBagg();
    }

    public void setViewHour() {
        // For a round trip, both legs are read: the return leg first, then the depart leg. The
        // shared airport and date fields end up holding the depart leg's values.
        if (activity.RoundTrip) {
            JSONObject oFlightInfo = activity.ReturnFlightInfo;
            getFlightInfo(oFlightInfo);
            Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
            oFlightInfo = activity.DepartFlightInfo;
            getFlightInfo(oFlightInfo);
            Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
            mView.llReturnTabBag.setVisibility(View.VISIBLE);
        } else {
            JSONObject oFlightInfo = activity.DepartFlightInfo;
            getFlightInfo(oFlightInfo);
            Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
            mView.llReturnTabBag.setVisibility(View.GONE);
        }
    }

    /**
     * Leg 0 reads DepartFlightInfo and any other value reads ReturnFlightInfo. Both write the
     * elapsed time into the same tvElapsedTimeDepart view, which is shared by the two tabs.
     */
    public void getHour(int leg) {
        String HOUR = "";
        if (leg == 0) {
            JSONObject oFlightInfo = activity.DepartFlightInfo;
            getFlightInfo(oFlightInfo);
            HOUR = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
            mView.tvElapsedTimeDepart.setText(HOUR);

        } else {
            JSONObject oFlightInfo = activity.ReturnFlightInfo;
            getFlightInfo(oFlightInfo);
            HOUR = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
            mView.tvElapsedTimeDepart.setText(HOUR);
        }
    }

    //Get flight info Depart /Return
    private void getFlightInfo(JSONObject object) {
        try {
            // Keys are read one by one. If one is missing, the JSONException leaves the fields
            // already assigned with the new leg's values and the rest with the previous leg's.
            ArrivalAirport = object.getString("ArrivalAirport");
            DepartDate = object.getString("DepartureDate");
            ArrivalDate = object.getString("ArrivalDate");
            DepartAirport = object.getString("DepartureAirport");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Set From Airport To Airport
    private void setFromToTime() {
        // The adapter flag true means the depart tab is active. An empty flight-info object leaves
        // the from/to and time labels as they were.
        if (adapter.isTabDepartReturn()) {
            if (activity.DepartFlightInfo.length() > 0) {
                getFlightInfo(activity.DepartFlightInfo);
                mView.tvFromBagg.setText(getAirPortCityName(DepartAirport));
                mView.tvToBagg.setText(getAirPortCityName(ArrivalAirport));
                mView.timeFromBag.setText(getStringFormatDate(DepartDate));
                mView.timeToBag.setText(getStringFormatDate(ArrivalDate));
            }
        } else {
            if (activity.ReturnFlightInfo.length() > 0) {
                getFlightInfo(activity.ReturnFlightInfo);
                mView.tvFromBagg.setText(getAirPortCityName(DepartAirport));
                mView.tvToBagg.setText(getAirPortCityName(ArrivalAirport));
                mView.timeFromBag.setText(getStringFormatDate(DepartDate));
                mView.timeToBag.setText(getStringFormatDate(ArrivalDate));
            }
        }
    }

    //-------HEADER Depart/ Return-----
    @SuppressLint("NewApi")
    private void setTabDepartReturn() {
        // The active tab gets black text and the active drawables, and the inactive tab gets white
        // text and inactive drawables.
        if (adapter.isTabDepartReturn()) {
            setBackground(mView.llDepartTabBag, R.drawable.but_booking_tab_oneway);
            setBackground(mView.llReturnTabBag, R.drawable.but_booking_tab_return_inactive);
            mView.tvDepartBag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go, 0, 0, 0);
            mView.tvReturnBag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0, 0);
            mView.tvDepartBag.setTextColor(activity.getResources().getColor(R.color.font_black));
            mView.tvSectionABag.setTextColor(activity.getResources().getColor(R.color.font_black));
            mView.tvReturnBag.setTextColor(activity.getResources().getColor(R.color.font_white));
            mView.tvSectionA2Bag.setTextColor(activity.getResources().getColor(R.color.font_white));
        } else {
            setBackground(mView.llDepartTabBag, R.drawable.but_booking_tab_oneway_inactive);
            setBackground(mView.llReturnTabBag, R.drawable.but_booking_tab_return);
            mView.tvReturnBag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back, 0, 0, 0);
            mView.tvDepartBag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go_inactive, 0, 0, 0);
            mView.tvDepartBag.setTextColor(activity.getResources().getColor(R.color.font_white));
            mView.tvSectionABag.setTextColor(activity.getResources().getColor(R.color.font_white));
            mView.tvReturnBag.setTextColor(activity.getResources().getColor(R.color.font_black));
            mView.tvSectionA2Bag.setTextColor(activity.getResources().getColor(R.color.font_black));
        }

        // Rows are rebuilt after restyling, using posDepartReturn, which onClick set just before
        // calling here.
        addViewPassenger();
        addViewOption();
        setFromToTime();
    }

    /**
     * Runs once per leg index i in the MyLoadingSell product array: index 0 is depart and index 1
     * is return. A null entry means the leg has no baggage products.
     */
    private void manageDataProductBagg() {
        String tabShow = "";
        Log.i(TAG, "ProductBAGG " + Arrays.toString(MyLoadingSell.getProductBAGG()));
        for (int i = 0; i < MyLoadingSell.getProductBAGG().length; i++) {
            JSONArray aProductBAGG = MyLoadingSell.getProductBAGG()[i];
            ArrayList<ProductBaggage.Passenger> mDataPassenger = new ArrayList<ProductBaggage.Passenger>();
            ArrayList<ProductBaggage.Option> mDataOption = new ArrayList<ProductBaggage.Option>();

            //CHECK SIZE GREATER THAN 1, THEN SHOW CHECKBOX "AllPassenger"
            if (activity.Passengers.length() <= 1) {
                mView.rlRadioAllPassen.setVisibility(View.GONE);
            }

            HashMap BaggageDefault = null;
            //SHOW DEFAULT(KG) "YOU ALREADY WITH:"
            if (getBaggageDefault().length > 0) {
                //CHECK POSITION HASHMAP IS NULL
                BaggageDefault = getBaggageDefault()[i];
                if (BaggageDefault != null) {
                    String SSRCode = String.valueOf(BaggageDefault.get("SSRCode"));
                    // Drops the first two characters of the SSR code to get the weight text. For
                    // example, a code "AB15" gives "15". The code must be at least two characters
                    // long.
                    String Code = SSRCode.substring(2, SSRCode.length());
                    if (i == 0) {
                        bagWeightDepart = Code;
                    } else {
                        bagWeightReturn = Code;
                    }
                    String youAlready1 = activity.getResources().getString(R.string.mybooking_option_youalready1);
                    String youAlready2 = activity.getResources().getString(R.string.mybooking_option_youalready2);
                    // The label always uses bagWeightDepart here. The tab click handler later
                    // rewrites it with the chosen leg's weight.
                    mView.tvCheckIn.setText(youAlready1 + " " + bagWeightDepart + " " + youAlready2);
                }
            }

            // Passengers get the leg's default SSR values when there is one, otherwise empty
            // strings.
            addPassenger(i, mDataPassenger, BaggageDefault);

            try {
                if (aProductBAGG != null) {
                    mView.tvIncludedBagg.setVisibility(View.VISIBLE);
                    mView.tvIncludedBagg.setText(activity.getResources().getString(R.string.mybooking_add_on_option_included));
                    Components.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);
                    for (int op = 0; op < aProductBAGG.length(); op++) {
                        addOption(aProductBAGG.getJSONObject(op), mDataOption);
                    }
                } else {
                    // A null product array still goes through addOption. With no object the choice
                    // is empty, so nothing is added and the leg shows the "no option" text.
                    addOption(null, mDataOption);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The ProductBaggage is added only while the shared list holds fewer entries than
            // there are legs. On a later setup with the list already full, the stored selections
            // are kept and the freshly built lists are dropped.
            if (getProductBaggInfo().size() != MyLoadingSell.getProductBAGG().length) {
                ProductBaggage baggage = new ProductBaggage();
                baggage.setPassenger(mDataPassenger);
                baggage.setOption(mDataOption);
                getProductBaggInfo().add(baggage);
            }

            // Adding to the shared list before this point matters: performClick runs onClick right
            // away, and that reads the entry for the current leg.
            if (MyLoadingSell.getProductBAGG()[i] == null) {
                if (i == 0) mView.llDepartTabBag.setVisibility(View.GONE);
                else if (i == 1) mView.llReturnTabBag.setVisibility(View.GONE);
            } else {
                if (i == 0) {
                    tabShow = "DEPART";
                    mView.llDepartTabBag.performClick();
                } else if (i == 1 && !tabShow.equalsIgnoreCase("DEPART")) {
                    mView.llReturnTabBag.performClick();
                }
            }
        }
    }

    /**
     * Builds one passenger row entry per non-infant passenger. The type is compared without regard
     * to case. A JSONException skips only that passenger, because the entry is added to the list
     * last.
     */
    private void addPassenger(int index, ArrayList<ProductBaggage.Passenger> mDataPassenger, HashMap BaggageDefault) {
        if (activity.Passengers.length() > 0) {
            for (int i = 0; i < activity.Passengers.length(); i++) {
                try {
                    if (!getPassenger(i, "Type").equalsIgnoreCase("INFANT")) {
                        ProductBaggage.Passenger passenger = new ProductBaggage().new Passenger();

                        addFlightInfo(index, passenger);

                        passenger.setFirstName(getPassenger(i, "FirstName"));
                        passenger.setLastName(getPassenger(i, "LastName"));
                        passenger.setType(getPassenger(i, "Type"));
                        passenger.setTitle(getPassenger(i, "Title"));
                        // New entries start unselected, with option index -1, so no option radio
                        // matches them until one is picked.
                        passenger.setPassenger(false);
                        passenger.setOption(-1);

                        // Stores the index into activity.Passengers, not into the row list. With
                        // passengers ADULT, INFANT, ADULT, the two rows get "0" and "2".
                        passenger.setPaxSSRRequests(String.valueOf(i));
                        passenger.setSSRType(String.valueOf(Utility.getPassengerTypeCode(getPassenger(i, "Type"))));

                        if (BaggageDefault != null) {
                            passenger.setSSRCode(BaggageDefault.get("SSRCode").toString());
                            passenger.setGroupCode(BaggageDefault.get("GroupCode").toString());
                            passenger.setProductCode(BaggageDefault.get("ProductCode").toString());
                            passenger.setSSRFee(BaggageDefault.get("SSRFee").toString());
                            passenger.setNote(BaggageDefault.get("Note").toString());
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
     * Leg 0 takes depart travel info and leg 1 takes return travel info. Any other index leaves
     * the passenger's flight fields unset.
     */
    private void addFlightInfo(int index, ProductBaggage.Passenger passenger) throws JSONException {
        if (index == 0 && activity.DepartFlightInfo != null) {
            JSONArray flightInfoD = activity.DepartFlightInfo.optJSONArray("TravelInfos");
            setPassengerFlightInfo(passenger, flightInfoD);
        }

        if (index == 1 && activity.ReturnFlightInfo != null) {
            JSONArray flightInfoR = activity.ReturnFlightInfo.optJSONArray("TravelInfos");
            setPassengerFlightInfo(passenger, flightInfoR);
        }
    }

    /**
     * Only the first TravelInfos entry is read, so for a multi-segment leg the first segment's
     * stations, date, carrier and flight number are used.
     */
    private void setPassengerFlightInfo(ProductBaggage.Passenger passenger, JSONArray flightInfo) throws JSONException {
        passenger.setArrivalStation(getStringOfTravel(flightInfo, "ArrivalAirportCode"));
        passenger.setDepartureStation(getStringOfTravel(flightInfo, "DepartureAirportCode"));
        passenger.setBoardDate(getStringOfTravel(flightInfo, "DepartureDate"));
        passenger.setCarrier(getStringOfTravel(flightInfo, "CarrierCode"));
        passenger.setFlightNo(getStringOfTravel(flightInfo, "FlightNumberNumeric"));
    }

    /**
     * Turns one product JSON object into an Option and appends it. Any missing key throws, which
     * stops the caller's loop over that leg's remaining products.
     */
    private void addOption(JSONObject object, ArrayList<ProductBaggage.Option> mDataOption) throws JSONException {
        ProductBaggage.Option option = new ProductBaggage().new Option();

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

        // Products whose Choice is "false" (any case) or empty are left out of the option list.
        // Every added option starts unselected.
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
     * Clears and redraws the rows for the current leg. Row i in the layout lines up with passenger
     * i in the list, which the click handlers rely on.
     */
    private void addViewPassenger() {
        Log.i(TAG, "Size PassengerInfo " + getPassengerInfo().size());
        mView.listPassenger.removeAllViews();
        for (int i = 0; i < getPassengerInfo().size(); i++) {
            listPassenger(i);
        }
    }

    private void listPassenger(int i) {
        ProductBaggage.Passenger passenger = getPassengerInfo().get(i);

        View vPassenger = layoutInflaterPassenger(mView.listPassenger);
        RelativeLayout layoutPassenger = (RelativeLayout) vPassenger.findViewById(R.id.rlAllPassenger);
        RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
        TextView tvKg = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);

        radioPassenger.setText(passenger.getFirstName() + " " + passenger.getLastName());
        radioPassenger.setChecked(passenger.isPassenger());

        View.OnClickListener listener = onClickPassenger(radioPassenger, i);
        layoutPassenger.setOnClickListener(listener);

        // A non-empty SSR code shows "+ weight kg" on the row, with the first two characters of
        // the code removed. Each row also sets tvCheckIn's visibility, so the last row drawn
        // decides it.
        if (!passenger.getSSRCode().equalsIgnoreCase("")) {
            String SSRCode = passenger.getSSRCode();
            String Code = SSRCode.substring(2, SSRCode.length());
            tvKg.setText("+ " + Code + " " + activity.getResources().getString(R.string.book_flight_kilogram));
            //SHOW DEFAULT(KG) "YOU ALREADY WITH:"
            mView.tvCheckIn.setVisibility(View.VISIBLE);
            // Indexed by the current leg. The default-baggage array must have an entry at
            // posDepartReturn whenever a passenger carries a code.
            HashMap BaggageDefault = getBaggageDefault()[posDepartReturn];
            //CHECK POSITION HASHMAP IS NULL
            if (BaggageDefault == null) {
                mView.tvCheckIn.setText("");
            }
        } else {
            tvKg.setText("");
            mView.tvCheckIn.setVisibility(View.GONE);
        }

        mView.listPassenger.addView(vPassenger);
    }

    /**
     * Makes passenger selection single-choice. The clicked passenger is marked selected, and every
     * other passenger and its row radio are cleared, found through layout child index ip.
     */
    private View.OnClickListener onClickPassenger(final RadioButton radioButton, final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductBaggage.Passenger passenDefault = getPassengerInfo().get(i);
                for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
                    ProductBaggage.Passenger passenger = getPassengerInfo().get(ip);
                    if (ip == i) {
                        passenger.setPassenger(true);
                        radioButton.setChecked(passenger.isPassenger());
                    } else {
                        passenger.setPassenger(false);
                        View vPassenger = mView.listPassenger.getChildAt(ip);
                        RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(radioButton.getId());
                        radioPassenger.setChecked(passenger.isPassenger());
                    }
                }

                // Redraws the option radios so only the clicked passenger's saved option is
                // checked. Option index -1 matches none, which leaves all options cleared.
                for (int op = 0; op < getOptionInfo().size(); op++) {
                    RadioButton radioOption = (RadioButton) mView.listOption.getChildAt(op).findViewById(R.id.radioOption);
                    radioOption.setChecked(false);
                    if (passenDefault.isOption() == op && radioButton.isChecked()) {
                        radioOption.setChecked(true);
                    }
                }

                // Picking one passenger turns off the all-passengers flag for the active tab.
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
     * The "no option" text shows exactly when the current leg has no options.
     */
    private void addViewOption() {
        Log.i(TAG, "SizeOptionInfo " + getOptionInfo().size());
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

    private void listOption(int i) {
        ProductBaggage.Option option = getOptionInfo().get(i);

        View vOption = layoutInflaterOption(mView.listOption);
        RelativeLayout layoutOption = (RelativeLayout) vOption.findViewById(R.id.rlAboardOption);
        RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);

        TextView tvPrice = (TextView) vOption.findViewById(R.id.tvOptionPrice);
        tvPrice.setText("");

        setPriceOption(option, radioOption, tvPrice);

        View.OnClickListener listener = onClickOption(radioOption, i);
        layoutOption.setOnClickListener(listener);

        // An option row starts checked when any selected passenger has this option's index stored.
        for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
            ProductBaggage.Passenger passenger = getPassengerInfo().get(ip);
            if (passenger.isPassenger() && passenger.isOption() == i) {
                radioOption.setChecked(true);
            }
        }

        mView.listOption.addView(vOption);
    }

    private void setPriceOption(ProductBaggage.Option option, RadioButton radioButton, TextView tvPrice) {
        try {
            for (int i = 0; i < option.getProperties().length(); i++) {
                JSONObject oProperties = option.getProperties().getJSONObject(i);
                String Name = oProperties.getString("Name");
                String Value = oProperties.getString("Value");
                // The label comes from the property named WEIGHT, in any case. If there is none,
                // the radio keeps its layout text.
                if (Name.equalsIgnoreCase("WEIGHT")) {
                    radioButton.setText("+ " + Value + " " + activity.getResources().getString(R.string.book_flight_kilogram));
                }
            }

            // A fee holding the text "null" shows an empty price.
            if (!option.getSSRFee().equalsIgnoreCase("null")) {
                tvPrice.setText(option.getSSRFee());
            } else {
                tvPrice.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes option selection single-choice for the current leg and copies the chosen option's SSR
     * fields onto every selected passenger.
     */
    private View.OnClickListener onClickOption(final RadioButton radioButton, final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductBaggage.Option optionDefault = getOptionInfo().get(i);
                boolean checker;

                // checker is the inverse of the radio's current state, because the click lands on
                // the row layout and not on the radio itself.
                if (radioButton.isChecked() == false) {
                    checker = true;
                } else {
                    checker = false;
                }

                for (int op = 0; op < getOptionInfo().size(); op++) {
                    if (op != i) {
                        ProductBaggage.Option option = getOptionInfo().get(op);
                        option.setOption(false);
                        View vOption = mView.listOption.getChildAt(op);
                        RadioButton radioOption = (RadioButton) vOption.findViewById(radioButton.getId());
                        radioOption.setChecked(option.isOption());
                    }
                }

                // If the leg's option list is null, the option toggles by checker. Otherwise it is
                // always set selected, so clicking again does not unselect it.
                if (getProductBaggInfo().get(posDepartReturn).getOption() == null) {
                    optionDefault.setOption(checker);
                    radioButton.setChecked(optionDefault.isOption());
                } else {
                    optionDefault.setOption(true);// checkbox onClick
                    radioButton.setChecked(optionDefault.isOption());
                }

                // Note is not copied, so passengers keep the note set in addPassenger. Passengers
                // who are not selected keep their earlier SSR values and option index.
                for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
                    ProductBaggage.Passenger passenger = getPassengerInfo().get(ip);
                    if (passenger.isPassenger()) {
                        passenger.setSSRCode(optionDefault.getSSRCode());
                        passenger.setGroupCode(optionDefault.getGroupCode());
                        passenger.setProductCode(optionDefault.getProductCode());
                        passenger.setSSRFee(optionDefault.getSSRFee());
                        passenger.setOption(i);
                    }
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        // Both tab branches set posDepartReturn before setTabDepartReturn, because the row rebuild
        // reads that leg's data. The all-passengers radio reflects the stored flag for the newly
        // chosen tab.
        if (v.getId() == R.id.llDepartTab_Baggage) {
            posDepartReturn = 0;
            adapter.setTabDepartReturn(true);
            mView.radioAllPassenger.setChecked(isAllPassengerDepart());
            setTabDepartReturn();
            // youAlready GO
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
            // youAlready BACK
            String youAlready1 = activity.getResources().getString(R.string.mybooking_option_youalready1);
            String youAlready2 = activity.getResources().getString(R.string.mybooking_option_youalready2);
            mView.tvCheckIn.setText(youAlready1 + " " + bagWeightReturn + " " + youAlready2);
            getHour(posDepartReturn);
        }
        if (v.getId() == R.id.btnAllPassenger) {
            allPassenger();
        }
    }

    /**
     * Sets the all-passengers flag for the active tab, then applies it to every row. Passenger ip
     * uses layout child ip, so the rows must already be drawn for this leg.
     */
    private void allPassenger() {
        boolean checker = true;
        if (adapter.isTabDepartReturn()) {
            setAllPassengerDepart(checker);
            mView.radioAllPassenger.setChecked(isAllPassengerDepart());
        } else {
            setAllPassengerReturn(checker);
            mView.radioAllPassenger.setChecked(isAllPassengerReturn());
        }

        for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
            ProductBaggage.Passenger passenger = getPassengerInfo().get(ip);
            RadioButton radioPassenger = (RadioButton) mView.listPassenger.getChildAt(ip).findViewById(R.id.radioPassenger);
            // When the radio ends up checked, every passenger gets the checked option's SSR fields
            // and index. If no option radio is checked, passengers keep their earlier values but
            // are still marked selected.
            if (mView.radioAllPassenger.isChecked()) {
                if (mView.listOption.getChildCount() > 0) {
                    for (int op = 0; op < mView.listOption.getChildCount(); op++) {
                        ProductBaggage.Option option = getOptionInfo().get(op);
                        RadioButton radioOption = (RadioButton) mView.listOption.getChildAt(op).findViewById(R.id.radioOption);
                        if (radioOption.isChecked()) {
                            passenger.setSSRCode(option.getSSRCode());
                            passenger.setGroupCode(option.getGroupCode());
                            passenger.setProductCode(option.getProductCode());
                            passenger.setSSRFee(option.getSSRFee());
                            Log.i("", "Option = " + op);
                            passenger.setOption(op);
                        }
                    }
                }

                passenger.setPassenger(true);
                radioPassenger.setChecked(passenger.isPassenger());
            } else {
                // If the radio ends up unchecked, every passenger and row radio is cleared.
                passenger.setPassenger(false);
                radioPassenger.setChecked(passenger.isPassenger());
            }
        }
    }

    private View layoutInflaterPassenger(ViewGroup view) {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // Inflated without attaching, so the caller adds the row itself after filling it.
        return mInflater.inflate(R.layout.row_addon_passenger, view, false);
    }

    private View layoutInflaterOption(ViewGroup view) {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        return mInflater.inflate(R.layout.row_addon_option, view, false);
    }

    private String getPassenger(int i, String value) throws JSONException {
        // Throws JSONException when the passenger index or key is missing. addPassenger catches
        // that per passenger.
        return activity.Passengers.getJSONObject(i).getString(value);
    }

    private ArrayList<ProductBaggage> getProductBaggInfo() {
        return Components.getProductBaggInfo();
    }

    private ArrayList<ProductBaggage.Passenger> getPassengerInfo() {
        // Both accessors read the shared list at posDepartReturn, so they throw if that leg's
        // ProductBaggage has not been added yet.
        return getProductBaggInfo().get(posDepartReturn).getPassenger();
    }

    private ArrayList<ProductBaggage.Option> getOptionInfo() {
        return getProductBaggInfo().get(posDepartReturn).getOption();
    }

    private void setBackground(View view, int res) {
        Components.setBackground(activity, view, res);
    }

    private String getAirPortCityName(String airport) {
        String convert = Utility.getAirPortName(activity, airport);
        return convert;
    }

    private String getStringFormatDate(String date) {
        String FORMAT = "HH:mm";
        // Keeps only hour and minute from a value in MM/dd/yyyy HH:mm form, so a time of 14:05 is
        // shown as "14:05".
        String convert = Utility.StringformatDate(date, "MM/dd/yyyy HH:mm", FORMAT);
        return convert;
    }

    public boolean isAllPassengerDepart() {
        return Components.isAllPassengerDepartBagg();
    }

    public void setAllPassengerDepart(boolean allPassenger) {
        Components.setAllPassengerDepartBagg(allPassenger);
    }

    private String getStringOfTravel(JSONArray array, String value) throws JSONException {
        // Reads only element 0 of the array. An empty array throws JSONException.
        return array.getJSONObject(0).getString(value);
    }

    public boolean isAllPassengerReturn() {
        return Components.isAllPassengerReturnBagg();
    }

    public void setAllPassengerReturn(boolean allPassenger) {
        Components.setAllPassengerReturnBagg(allPassenger);
    }

    private HashMap[] getBaggageDefault() {
        return Components.getBaggageDefault();
    }


}
