/*
 * Drives the on-board add-on section of a booking change screen. It binds a view holder from the
 * adapter, builds per-segment passenger and option lists into a list shared through Components,
 * and redraws the rows whenever the depart or return tab is chosen. setAdapter must be called
 * before setViewSnootAboard, because binding immediately performs the depart tab click, which
 * writes the adapter's tab flag. Entry 0 of the shared list is the depart segment and entry 1 the
 * return, and posDepartReturn picks the entry that every getter and click handler works on.
 * Passenger and option clicks write selection state and SSR codes directly into those shared
 * Passenger and Option objects.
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
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapterForChange;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapterForChange.ViewScootAboard;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;
import nordelia.nokair.nokscootdev.treasury.ProductSnootAboard;
import nordelia.nokair.nokscootdev.treasury.ProductSnootAboard.Option;
import nordelia.nokair.nokscootdev.treasury.ProductSnootAboard.Passenger;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * Serves as the click listener for both tab headers and the all-passenger row, and creates
 * separate listeners for each passenger row and each option row it inflates.
 */
public class SnootAboardForChange implements OnClickListener {
    /**
     * The log tag is taken from SnootAboard rather than from this class, so log lines from both
     * classes carry the same prefix.
     */
    private static final String TAG = SnootAboard.class.getSimpleName() + " ";

    /**
     * The constructor casts the context, so it must be a MyBookingActivity or a ClassCastException
     * is thrown. Flight JSON, the passenger array and the RoundTrip flag are all read from it.
     */
    private MyBookingActivity activity;
    /**
     * 0 for the depart tab and 1 for the return tab. It indexes the shared product list in
     * getPassengerInfo and getOptionInfo, so it must be set before any row is rebuilt.
     */
    private int posDepartReturn;
    private ViewScootAboard mView;
    /**
     * These four fields are scratch values that getFlightInfo overwrites on every call. Callers
     * read them right after that call, so their contents depend on which segment was loaded last.
     */
    private String DepartAirport;
    private String ArrivalAirport;
    private String DepartDate;
    private String ArrivalDate;
    private AddOnOptionAdapterForChange adapter;

    public SnootAboardForChange(Context context) {
        activity = (MyBookingActivity) context;
    }

    public void setAdapter(AddOnOptionAdapterForChange adapter) {
        this.adapter = adapter;
    }

    /**
     * Binding the holder at once wires the listeners, fills the data and renders the depart tab,
     * so the adapter has to be set first.
     */
    public void setViewSnootAboard(ViewScootAboard v) {
        this.mView = v;
        views();
    }

    private void views() {
        mView.llDepartTabAboard.setOnClickListener(this);
        mView.llReturnTabAboard.setOnClickListener(this);
        mView.rlRadioAllPassen.setOnClickListener(this);
        setViewHour();
        manageDataProductAboard();
        // The depart tab is clicked only after manageDataProductAboard has filled the shared product
        // list, because that click sets posDepartReturn to 0 and renders rows read from that list.
        mView.llDepartTabAboard.performClick();
    }

    /**
     * The duration text is the gap between departure and arrival, computed with the pattern
     * MM/dd/yyyy HH:mm. On a round trip the return segment is loaded first and the depart segment
     * second, so the scratch fields end up holding depart values. A one-way trip hides the return
     * tab entirely.
     */
    public void setViewHour() {
        if (activity.RoundTrip) {
            JSONObject oFlightInfo = activity.ReturnFlightInfo;
            getFlightInfo(oFlightInfo);
            // Return Hour
            String hour = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
            mView.tvtReturnHour.setText(hour);
            oFlightInfo = activity.DepartFlightInfo;
            getFlightInfo(oFlightInfo);
            // Depart Hour
            hour = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
            mView.tvDepartHour.setText(hour);
            mView.llReturnTabAboard.setVisibility(View.VISIBLE);
        } else {
            JSONObject oFlightInfo = activity.DepartFlightInfo;
            getFlightInfo(oFlightInfo);
            // Depart Hour
            String hour = Utility.getDifferentHourMinute(activity, DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
            mView.tvDepartHour.setText(hour);
            mView.llReturnTabAboard.setVisibility(View.GONE);
        }
    }

    /**
     * Keys are read in a fixed order. If one is missing, the exception is only printed, the fields
     * before it are updated and the fields after it keep their previous segment's values.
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
     * Chooses the segment from the adapter's tab flag and fills the route header with city names
     * and HH:mm times. When that segment's flight object has no keys, the header keeps whatever
     * text it already showed.
     */
    private void setFromToTime() {
        if (adapter.isTabDepartReturn()) {
            if (activity.DepartFlightInfo.length() > 0) {
                getFlightInfo(activity.DepartFlightInfo);
                mView.tvFromAboard.setText(getAirPortCityName(DepartAirport));
                mView.tvToAboard.setText(getAirPortCityName(ArrivalAirport));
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

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setTabDepartReturn() {
        if (adapter.isTabDepartReturn()) {
            setBackground(mView.llDepartTabAboard, R.drawable.but_booking_tab_oneway);
            setBackground(mView.llReturnTabAboard, R.drawable.but_booking_tab_return_inactive);
            mView.tvDepartAboard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go, 0, 0, 0);
            mView.tvReturnAboard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0, 0);
            mView.tvDepartAboard.setTextColor(activity.getResources().getColor(R.color.font_black));
            mView.tvDepartHour.setTextColor(activity.getResources().getColor(R.color.font_black));
            mView.tvReturnAboard.setTextColor(activity.getResources().getColor(R.color.font_white));
            mView.tvtReturnHour.setTextColor(activity.getResources().getColor(R.color.font_white));
        } else {
            setBackground(mView.llDepartTabAboard, R.drawable.but_booking_tab_oneway_inactive);
            setBackground(mView.llReturnTabAboard, R.drawable.but_booking_tab_return);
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
     * Builds one ProductSnootAboard per entry of MyLoadingSell.getProductSEAT(), in that array's
     * order. Index 0 takes depart flight data and index 1 takes return flight data, through
     * addFlightInfo.
     */
    private void manageDataProductAboard() {
        Log.i(TAG, "ProductSEAT " + Arrays.toString(MyLoadingSell.getProductSEAT()));
        for (int i = 0; i < MyLoadingSell.getProductSEAT().length; i++) {
            JSONArray aProductAboard = MyLoadingSell.getProductSEAT()[i];

            ArrayList<Passenger> mDataPassenger = new ArrayList<Passenger>();
            ArrayList<Option> mDataOption = new ArrayList<Option>();

            // With at most one passenger the all-passenger row would add nothing, so it is hidden.
            if (activity.Passengers.length() <= 1) {
                mView.rlRadioAllPassen.setVisibility(View.GONE);
            }

            addPassenger(i, mDataPassenger);
            try {
                // A null product array for a segment means it has no options. addOption(null) then
                // adds nothing, because Choice stays empty.
                if (aProductAboard != null) {
                    mView.tvIncludedAboard.setVisibility(View.VISIBLE);
                    mView.tvIncludedAboard.setText(activity.getResources().getString(R.string.mybooking_add_on_option_included));
                    Components.setBitmap(activity, mView.imtAir, R.drawable.but_booking_addon_option_air);
                    // A malformed option throws out of this loop, so the remaining options are
                    // skipped. The segment is still stored, with the options read so far.
                    for (int op = 0; op < aProductAboard.length(); op++) {
                        addOption(aProductAboard.getJSONObject(op), mDataOption);
                    }
                } else {
                    addOption(null, mDataOption);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new entry is appended only while the shared list is shorter than the segment
            // count. For two segments and an empty list, i=0 adds an entry (size 1) and i=1 adds
            // one (size 2). Binding again then leaves both entries and their selections untouched
            // and drops the freshly built lists.
            if (getProductAboardInfo().size() != MyLoadingSell.getProductSEAT().length) {

                ProductSnootAboard productAboard = new ProductSnootAboard();
                productAboard.setPassenger(mDataPassenger);
                productAboard.setOption(mDataOption);
                getProductAboardInfo().add(productAboard);
            }

        }
    }

    /**
     * Infants get no row. Every other passenger starts unselected, with option -1 and empty codes,
     * so no option radio matches them until one is assigned.
     */
    private void addPassenger(int index, ArrayList<Passenger> mDataPassenger) {
        if (activity.Passengers.length() > 0) {
            for (int i = 0; i < activity.Passengers.length(); i++) {
                try {
                    // A passenger whose JSON is missing any of the read keys is skipped alone. The
                    // loop goes on with the next passenger.
                    if (!getPassenger(i, "Type").equalsIgnoreCase("INFANT")) {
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

                        // This stores the position in activity.Passengers, which counts infants.
                        // With an adult, an infant and then a child, the child's value is "2" even
                        // though it is the second row.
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
     * Segment index 0 reads depart data and 1 reads return data. Any other index leaves the
     * passenger without flight fields.
     */
    private void addFlightInfo(int index, Passenger passenger) throws JSONException {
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
     * Only the first TravelInfos element is used, so a segment with several legs is described by
     * its first leg.
     */
    private void setPassengerFlightInfo(Passenger passenger, JSONArray flightInfo) throws JSONException {
        passenger.setArrivalStation(getStringOfTravel(flightInfo, "ArrivalAirportCode"));
        passenger.setDepartureStation(getStringOfTravel(flightInfo, "DepartureAirportCode"));
        passenger.setBoardDate(getStringOfTravel(flightInfo, "DepartureDate"));
        passenger.setCarrier(getStringOfTravel(flightInfo, "CarrierCode"));
        passenger.setFlightNo(getStringOfTravel(flightInfo, "FlightNumberNumeric"));
    }

    /**
     * An option is kept only when its Choice is neither empty nor "false", ignoring case. Any
     * missing key throws a JSONException to the caller before the option is added.
     */
    private void addOption(JSONObject object, ArrayList<Option> mDataOption) throws JSONException {
        Option option = new ProductSnootAboard().new Option();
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

    // Passenger
    private void addViewPassenger() {
        Log.i(TAG, "Size PassengerInfo " + getPassengerInfo().size());
        mView.listPassenger.removeAllViews();
        for (int i = 0; i < getPassengerInfo().size(); i++) {
            listPassenger(i);
        }
    }

    private void listPassenger(int i) {
        Passenger passenger = getPassengerInfo().get(i);
        View vPassenger = layoutInflaterPassenger(mView.listPassenger);
        RelativeLayout layoutPassenger = (RelativeLayout) vPassenger.findViewById(R.id.rlAllPassenger);
        RadioButton radioPassenger = (RadioButton) vPassenger.findViewById(R.id.radioPassenger);
        TextView view = (TextView) vPassenger.findViewById(R.id.tvPassengerSelect);
        radioPassenger.setText(passenger.getFirstName() + " " + passenger.getLastName());
        // The radio reflects the passenger's stored selection, so switching tabs and back restores
        // what was chosen.
        radioPassenger.setChecked(passenger.isPassenger());
        OnClickListener listener = onClickPassenger(radioPassenger, i);
        layoutPassenger.setOnClickListener(listener);

        Log.i(TAG, "FirstName " + passenger.getFirstName());
        Log.i(TAG, "LastNam " + passenger.getLastName());
        Log.i(TAG, "Title " + passenger.getTitle());
        Log.i(TAG, "isPassenger " + passenger.isPassenger());
        Log.i(TAG, "SSRCode " + passenger.getSSRCode());
        Log.i(TAG, "Type " + passenger.getType());
        mView.listPassenger.addView(vPassenger);
    }

    /**
     * Makes selection single-choice. Only the clicked passenger is marked, and every other row's
     * radio is found by the same view id, since all rows come from one layout.
     */
    private OnClickListener onClickPassenger(final RadioButton radioButton, final int i) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Passenger passenDefault = getPassengerInfo().get(i);

                for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
                    Passenger passenger = getPassengerInfo().get(ip);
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

                // The option radios then show only the clicked passenger's stored option index. A
                // value of -1 leaves them all unchecked.
                for (int op = 0; op < getOptionInfo().size(); op++) {
                    View vOption = mView.listAboardOption.getChildAt(op);
                    RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);
                    radioOption.setChecked(false);
                    if (passenDefault.isOption() == op && radioButton.isChecked()) {
                        radioOption.setChecked(true);
                    }
                }

                // Picking one passenger cancels the all-passenger mode for the current tab only.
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

    // Option
    private void addViewOption() {
        // The check-in label appears only when the segment has options. The no-option label is
        // shown in both cases.
        Log.i(TAG, "Size OptionInfo " + getOptionInfo().size());
        mView.listAboardOption.removeAllViews();
        
        if( getOptionInfo().size() > 0){
        	mView.tvCheckInAboard.setVisibility(View.VISIBLE);
        }else{
        	mView.tvCheckInAboard.setVisibility(View.GONE);
        }

        mView.tvNoOption.setVisibility(View.VISIBLE);
        for (int i = 0; i < getOptionInfo().size(); i++) {
            listOption(i);
        }
    }

    /**
     * Each option row is added with visibility GONE. Its radio is labelled with the SSR code and
     * is checked when any selected passenger holds this option's index.
     */
    private void listOption(int i) {
        Option option = getOptionInfo().get(i);
        View vOption = layoutInflaterOption(mView.listAboardOption);
        vOption.setVisibility(View.GONE);
        RelativeLayout layoutOption = (RelativeLayout) vOption.findViewById(R.id.rlAboardOption);
        RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);
        TextView tvPrice = (TextView) vOption.findViewById(R.id.tvOptionPrice);
        tvPrice.setText("");
        setPriceOption(option, tvPrice);
        OnClickListener listener = onClickOption(radioOption, i);
        radioOption.setText(option.getSSRCode());
        layoutOption.setOnClickListener(listener);
        Log.i(TAG, "SSRCode " + option.getSSRCode());
        Log.i(TAG, "ProductCode " + option.getProductCode());
        Log.i(TAG, "GroupCode " + option.getGroupCode());

        for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
            Passenger passenger = getPassengerInfo().get(ip);
            if (passenger.isPassenger() && passenger.isOption() == i) {
                radioOption.setChecked(true);
            }
        }
        mView.listAboardOption.addView(vOption);
    }

    private void setPriceOption(Option option, TextView tvPrice) {
        // A fee string equal to "null", ignoring case, shows as an empty price.
        if (!option.getSSRFee().equalsIgnoreCase("null")) {
            tvPrice.setText(option.getSSRFee());
        } else {
            tvPrice.setText("");
        }
    }

    private OnClickListener onClickOption(final RadioButton radioButton, final int i) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {

                // checker is the inverse of the radio's current state. It is used only when the
                // segment's option list is null. Otherwise the clicked option is always set
                // selected, and every other option is cleared first.
                Option optionDefault = getOptionInfo().get(i);
                boolean checker;
                if (!radioButton.isChecked()) {
                    checker = true;
                } else {
                    checker = false;
                }
                for (int op = 0; op < getOptionInfo().size(); op++) {
                    if (op != i) {
                        Option option = getOptionInfo().get(op);
                        option.setOption(false);
                        View vOption = mView.listAboardOption.getChildAt(op);
                        RadioButton radioOption = (RadioButton) vOption.findViewById(radioButton.getId());
                        radioOption.setChecked(option.isOption());
                    }
                }

                if (getProductAboardInfo().get(posDepartReturn).getOption() == null) {
                    optionDefault.setOption(checker);
                    radioButton.setChecked(optionDefault.isOption());
                } else {
                    optionDefault.setOption(true);
                    radioButton.setChecked(optionDefault.isOption());
                }

                // Only passengers currently marked as selected receive the option's codes and
                // index. Unselected passengers keep their earlier choice.
                for (int ip = 0; ip < getPassengerInfo().size(); ip++) {
                    Passenger passenger = getPassengerInfo().get(ip);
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
        // posDepartReturn and the adapter flag are set before setTabDepartReturn, because the
        // rebuild reads both of them. The radio takes that tab's stored all-passenger flag.
        if (v.getId() == R.id.llDepartTab_Aboard) {
            posDepartReturn = 0;
            adapter.setTabDepartReturn(true);
            mView.radioAllPassenger.setChecked(isAllPassengerDepart());
            setTabDepartReturn();
        }

        if (v.getId() == R.id.llReturnTab_Aboard) {
            posDepartReturn = 1;
            adapter.setTabDepartReturn(false);
            mView.radioAllPassenger.setChecked(isAllPassengerReturn());
            setTabDepartReturn();
        }
        if (v.getId() == R.id.rlAllPassenger) {
            allPassenger();
        }
    }

    /**
     * Toggles the current tab's all-passenger flag. When the flag turns on, every passenger is
     * selected and given the checked option's codes. For example, with three passengers and option
     * 1 checked, all three get setOption(1). When it turns off, passengers are only deselected and
     * keep their codes.
     */
    private void allPassenger() {
        boolean checker;
        if (!mView.radioAllPassenger.isChecked()) {
            checker = true;
        } else {
            checker = false;
        }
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
            if (mView.radioAllPassenger.isChecked()) {
                // The loop bound is the row count, which addViewOption makes equal to the option
                // list size. That lets getOptionInfo().get(op) line up with child op.
                if (mView.listAboardOption.getChildCount() > 0) {
                    for (int op = 0; op < mView.listAboardOption.getChildCount(); op++) {
                        Option option = getOptionInfo().get(op);
                        View vOption = mView.listAboardOption.getChildAt(op);
                        RadioButton radioOption = (RadioButton) vOption.findViewById(R.id.radioOption);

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
                passenger.setPassenger(false);
                radioPassenger.setChecked(passenger.isPassenger());
            }
        }
    }

    private View layoutInflaterPassenger(ViewGroup view) {
        return LayoutInflater.from(activity).inflate(R.layout.row_addon_passenger, view, false);
    }

    private View layoutInflaterOption(ViewGroup view) {
        return LayoutInflater.from(activity).inflate(R.layout.row_addon_option, view, false);
    }

    /**
     * Reads a string field from the i-th object of activity.Passengers and throws a JSONException
     * when the index or key is absent.
     */
    private String getPassenger(int i, String value) throws JSONException {
        return activity.Passengers.getJSONObject(i).getString(value);
    }

    /**
     * The list is held by Components rather than by this instance, so the selections made here are
     * visible outside this class.
     */
    private ArrayList<ProductSnootAboard> getProductAboardInfo() {
        return Components.getProductAboardInfo();
    }

    /**
     * Requires the shared list to have an entry at posDepartReturn, or the get call throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<Passenger> getPassengerInfo() {
        return getProductAboardInfo().get(posDepartReturn).getPassenger();
    }

    private ArrayList<Option> getOptionInfo() {
        return getProductAboardInfo().get(posDepartReturn).getOption();
    }

    private void setBackground(View view, int res) {
        Components.setBackground(activity, view, res);
    }

    private String getAirPortCityName(String airport) {
        return Utility.getAirPortName(activity, airport);
    }

    /**
     * Converts a value in MM/dd/yyyy HH:mm form to HH:mm, so a departure at 08:05 is shown as
     * 08:05.
     */
    private String getStringFormatDate(String date) {
        return Utility.StringformatDate(date, "MM/dd/yyyy HH:mm", "HH:mm");
    }

    /**
     * The depart and return all-passenger flags are kept separately in Components, one for each
     * tab.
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
     * Always reads the first element of the array, and throws if that element or the key is
     * absent.
     */
    private String getStringOfTravel(JSONArray array, String value) throws JSONException {
        return array.getJSONObject(0).getString(value);
    }

    public void setAllPassengerReturn(boolean allPassenger) {
        Components.setAllPassengerReturnAboard(allPassenger);
    }
}
