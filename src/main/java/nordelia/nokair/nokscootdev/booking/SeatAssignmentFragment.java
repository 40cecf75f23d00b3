/*
 * Displays the booking's non-infant passengers for one flight leg at a time and lets each row open
 * a seat map. It also shows the seat numbers already chosen and enables the activity's Next button
 * once every required seat is filled. onCreateView runs Declare, Event and Default in that order.
 * The depart and return tabs switch the leg index, which selects entries in two shared structures:
 * the pricing travel info and the per-leg seat lists held by Components. Rows and seat lists line
 * up by position, because both skip infants in the same passenger order.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.components.ManagementPricing;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMap;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * A simple {@link Fragment} subclass. Use the {@link SeatAssignmentFragment#newInstance} factory method to create an instance of this fragment.
 */
public class SeatAssignmentFragment extends Fragment {
    private TextView txtLabelDepart;
    private TextView txtLabelReturn;
    private TextView txtSectionA;
    private TextView txtSectionA2;

    private TextView txtFlightInfo;
    private TextView txtAirportFrom;
    private TextView txtTimeFrom;
    private TextView txtAirportTo;
    private TextView txtTimeTo;

    private View view;
    private LinearLayout llSelectPassengerContainer;

    private LinearLayout llDepartTab;
    private LinearLayout llReturnTab;
    private MyBookingActivity activity;
    private static final String TAG = SeatAssignmentFragment.class.getSimpleName();
    /**
     * Leg on screen: 0 for depart and 1 for return. The same index selects the pricing travel-info
     * entry, the shared seat list and the intent's INDEX extra.
     */
    private int posDepartReturn = 0;
    // Set when any passenger on the booking is an infant
    private boolean checkInfant = false;
    /**
     * Becomes "DEPART" when the depart leg is ScootBiz, otherwise "RETURN" if the return leg is.
     * Default uses it to choose which tab ends up selected.
     */
    private String tabShow = "";
    /**
     * Seats that must be chosen across the ScootBiz legs. It is filled at the end of Default and
     * stays 0 until then.
     */
    private int totalSeat = 0;
    /**
     * Recounted from scratch on each setTextSeatNumber call, over both legs.
     */
    private int totalSelectedSeat = 0;


    // Factory method for creating the fragment
    public static SeatAssignmentFragment newInstance() {
        SeatAssignmentFragment fragment = new SeatAssignmentFragment();
        return fragment;
    }

    public SeatAssignmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_mybooking_seat_assignment, null);
        // Declare must run first, because Event and Default use the views and the activity it
        // looks up. Default in turn relies on the tab listeners that Event installs.
        Declare();
        Event();
        Default();

        // Runs after Default, so the activity records this fragment and closes its dialog only
        // once the rows and tabs are built.
        activity.ActiveFragment = MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT;
        activity.dimissDialog();
        return view;
    }

    private void Declare() {
        activity = (MyBookingActivity) getActivity();
        llDepartTab = (LinearLayout) view.findViewById(R.id.llDepartTab);
        llReturnTab = (LinearLayout) view.findViewById(R.id.llReturnTab);
        txtLabelDepart = (TextView) view.findViewById(R.id.txtLabelDepart);
        txtLabelReturn = (TextView) view.findViewById(R.id.txtLabelReturn);
        txtSectionA = (TextView) view.findViewById(R.id.txtSectionA);
        txtFlightInfo = (TextView) view.findViewById(R.id.txtFlightInfo);
        txtSectionA2 = (TextView) view.findViewById(R.id.txtSectionA2);
        txtAirportFrom = (TextView) view.findViewById(R.id.txtAirportFrom);
        txtTimeFrom = (TextView) view.findViewById(R.id.txtTimeFrom);
        txtAirportTo = (TextView) view.findViewById(R.id.txtAirportTo);
        txtTimeTo = (TextView) view.findViewById(R.id.txtTimeTo);
        llSelectPassengerContainer = (LinearLayout) view.findViewById(R.id.llSelectPassengerContainer);
    }

    private void Event() {
        // Depart / Return Tab - Events
        llDepartTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                posDepartReturn = 0;
                int index = 0;
                // A depart leg whose class is not ScootBiz hides its own tab. A missing "Class"
                // key throws a JSONException that is swallowed, so the tab stays visible and
                // tabShow is left unchanged.
                JSONObject object = ManagementPricing.getPricingTravelInfo().get(posDepartReturn);
                try {
                    String Class = object.getString("Class");
                    if (!Class.equalsIgnoreCase("ScootBiz"))
                        llDepartTab.setVisibility(LinearLayout.GONE);
                    else
                        tabShow = "DEPART";
                } catch (JSONException e) {

                }
                // Styles depart as the active tab and return as inactive. The return listener
                // applies the mirror image.
                llDepartTab.setBackgroundResource(R.drawable.but_booking_tab_oneway);
                txtLabelDepart.setTextColor(getResources().getColor(R.color.font_black));
                txtLabelDepart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go, 0, 0, 0);
                txtSectionA.setTextColor(getResources().getColor(R.color.font_black));
                llReturnTab.setBackgroundResource(R.drawable.but_booking_tab_return_inactive);
                txtLabelReturn.setTextColor(getResources().getColor(R.color.font_white));
                txtSectionA2.setTextColor(getResources().getColor(R.color.font_white));
                txtLabelReturn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0, 0);
                try {
                    String departureAirport = activity.DepartFlightInfo.getString("DepartureAirport");
                    String arrivalAirport = activity.DepartFlightInfo.getString("ArrivalAirport");
                    String departureDate = activity.DepartFlightInfo.getString("DepartureDate");
                    String arrivalDate = activity.DepartFlightInfo.getString("ArrivalDate");

                    JSONArray travelInfos = activity.DepartFlightInfo.getJSONArray("TravelInfos");
                    // Only the first TravelInfos entry is read. If that array is empty or any key
                    // is missing, the catch below leaves the previous header text on screen.
                    JSONObject o = travelInfos.getJSONObject(index);
                    String flightNumber = o.getString("FlightNumber");
                    // The header shows a value derived from the departure and arrival dates, both
                    // parsed as "MM/dd/yyyy HH:mm". The two time fields show just the "HH:mm"
                    // part, so "03/14/2016 09:05" displays as 09:05.
                    String hh_MM = Utility.getDifferentHourMinute(activity, departureDate, arrivalDate, "MM/dd/yyyy HH:mm");
                    txtFlightInfo.setText(hh_MM);

                    txtAirportFrom.setText(Utility.getAirPortName(activity, departureAirport));
                    txtTimeFrom.setText(Utility.StringformatDate(departureDate, "MM/dd/yyyy HH:mm", "HH:mm"));


                    txtAirportTo.setText(Utility.getAirPortName(activity, arrivalAirport));
                    txtTimeTo.setText(Utility.StringformatDate(arrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Refreshes the row labels with the seats of the leg just selected.
                setTextSeatNumber(posDepartReturn);
            }
        });

        llReturnTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                posDepartReturn = 1;
                int index = 0;
                // tabShow is set only while it is empty. During the round-trip start-up the return
                // tab is clicked first and may write "RETURN", and the depart click then
                // overwrites it with "DEPART".
                JSONObject object = ManagementPricing.getPricingTravelInfo().get(posDepartReturn);
                try {

                    String Class = object.getString("Class");
                    if (!Class.equalsIgnoreCase("ScootBiz"))
                        llReturnTab.setVisibility(LinearLayout.GONE);
                    else
                        if (tabShow.isEmpty())
                            tabShow = "RETURN";
                } catch (JSONException e) {

                }
                llDepartTab.setBackgroundResource(R.drawable.but_booking_tab_oneway_inactive);
                txtLabelDepart.setTextColor(getResources().getColor(R.color.font_white));
                txtLabelDepart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go_inactive, 0, 0, 0);
                txtSectionA.setTextColor(getResources().getColor(R.color.font_white));
                llReturnTab.setBackgroundResource(R.drawable.but_booking_tab_return);
                txtLabelReturn.setTextColor(getResources().getColor(R.color.font_black));
                txtSectionA2.setTextColor(getResources().getColor(R.color.font_black));
                txtLabelReturn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back, 0, 0, 0);
                try {
                    String departureAirport = activity.ReturnFlightInfo.getString("DepartureAirport");
                    String arrivalAirport = activity.ReturnFlightInfo.getString("ArrivalAirport");
                    String departureDate = activity.ReturnFlightInfo.getString("DepartureDate");
                    String arrivalDate = activity.ReturnFlightInfo.getString("ArrivalDate");

                    JSONArray travelInfos = activity.ReturnFlightInfo.getJSONArray("TravelInfos");
                    JSONObject o = travelInfos.getJSONObject(index);
                    String flightNumber = o.getString("FlightNumber");
                    String hh_MM = Utility.getDifferentHourMinute(activity, departureDate, arrivalDate, "MM/dd/yyyy HH:mm");
                    txtFlightInfo.setText(hh_MM);

                    txtAirportFrom.setText(Utility.getAirPortName(activity, departureAirport));
                    txtTimeFrom.setText(Utility.StringformatDate(departureDate, "MM/dd/yyyy HH:mm", "HH:mm"));


                    txtAirportTo.setText(Utility.getAirPortName(activity, arrivalAirport));
                    txtTimeTo.setText(Utility.StringformatDate(arrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same refresh as the depart tab, now for leg 1.
                setTextSeatNumber(posDepartReturn);
            }
        });
    }

    private void Default() {

        // Restores the Next button from the activity's flag, so a fragment rebuilt after all seats
        // were chosen stays enabled.
        if (!activity.seatSelectedComplete) {
            activity.btnNavNext.setEnabled(false);
            activity.btnNavNext.setTextColor(Color.WHITE);

            Log.e("NEXTBU", "new");
        } else {
            activity.btnNavNext.setEnabled(true);
            activity.btnNavNext.setTextColor(getResources().getColor(R.color.font_green));
            Log.e("NEXTBU", "return");
        }

        // The passenger rows must exist before any tab click, because setTextSeatNumber fills the
        // rows by child position.
        listPassenger();
        // check one way - round trip
        if (activity.RoundTrip) {
            Log.e("SEATFLIGHT", "Round trip");
            llDepartTab.setVisibility(LinearLayout.VISIBLE);
            llReturnTab.setVisibility(LinearLayout.VISIBLE);
            // Clicking both tabs runs both legs' class checks, which hide any non-ScootBiz tab and
            // set tabShow. Because return is clicked first and depart second, depart wins when
            // both legs are ScootBiz.
            llReturnTab.performClick();
            llDepartTab.performClick();
        } else {
            Log.e("SEATFLIGHT", "one way  trip");
            llDepartTab.setVisibility(LinearLayout.VISIBLE);
            llReturnTab.setVisibility(LinearLayout.INVISIBLE);
            llDepartTab.performClick();
        }

        // Any value other than "DEPART", including an empty string, selects the return tab.
        if (tabShow.equalsIgnoreCase("DEPART"))
            llDepartTab.performClick();
        else
            llReturnTab.performClick();

        try {
            // Each ScootBiz leg needs one seat per adult and child, since infants get no seat. For
            // example, 2 adults and 1 child on two ScootBiz legs give 3 + 3 = 6. The tab clicks
            // above already ran setTextSeatNumber against the earlier totalSeat, so the
            // completeness check is repeated in onResume.
            JSONObject object = ManagementPricing.getPricingTravelInfo().get(0);
            String pClass = object.getString("Class");
            if (pClass.equalsIgnoreCase("ScootBiz")) {
                totalSeat = activity.Adult + activity.Child;
            }
        } catch (Exception e) {
            // A failure reading the first leg resets the count to 0 before the second leg is
            // added.
            totalSeat = 0;
        }
        try {
            // A failure reading the second leg is ignored, which keeps the first leg's count.
            JSONObject object1 = ManagementPricing.getPricingTravelInfo().get(1);
            String pRClass = object1.getString("Class");
            if (pRClass.equalsIgnoreCase("ScootBiz")) {
                totalSeat += activity.Adult + activity.Child;
            }
        } catch (Exception e) {

        }
    }

    private void listPassenger() {
        try {
            // addNumPassenger runs once per rebuild of the row list, and it sets checkInfant
            // before any row's click listener can read it.
            llSelectPassengerContainer.removeAllViewsInLayout();
            addNumPassenger();
            // Infants are skipped, so the child view at position j belongs to the j-th non-infant
            // passenger. This matches the order of the seat lists built in addNumPassenger.
            for (int i = 0; i < activity.Passengers.length(); i++) {
                if (getPassenger(i, "Type").equalsIgnoreCase("INFANT"))
                    continue;

                // This is the index into the full Passengers array, infants included, so it can
                // differ from the row's position. For example, with passengers adult, infant,
                // adult, the second row sends 2.
                final int posPassen = i;
                int position = i + 1;
                JSONObject Passenger = activity.Passengers.getJSONObject(i);
                final View v = LayoutInflater.from(activity).inflate(R.layout.row_seat_passenger, null);
                // The tag is 5000000 plus the one-based passenger index, infants included.
                v.setTag(5000000 + position);
                final TextView txtSelectPassenger = (TextView) v.findViewById(R.id.txtSelectPassenger);
                String passengerName = Passenger.getString("Title") + " " + Passenger.getString("FirstName") + " "
                        + Passenger.getString("LastName");
                txtSelectPassenger.setText(passengerName);

                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("artcheck", "click");
                        // The seat map opens only when the seat map info list is non-null and
                        // non-empty. A null list and an empty list each show their own alert.
                        if (MyLoadingSeatMap.getSeatMapInfoList() != null) {
                            if (MyLoadingSeatMap.getSeatMapInfoList().size() > 0) {
                                Intent in = new Intent(getActivity(), SeatMapActivity.class);
                                in.putExtra("POSITION", posPassen);
                                in.putExtra("STATUS", checkInfant);
                                in.putExtra("INDEX", posDepartReturn);
                                in.putExtra("DEPART", txtAirportFrom.getText());
                                in.putExtra("RETURN", txtAirportTo.getText());
                                in.putExtra("TIMEDEPART", txtTimeFrom.getText());
                                in.putExtra("TIMERETURN", txtTimeTo.getText());
                                // The class of the leg currently shown is read at click time. On a
                                // non-ScootBiz leg the click does nothing, and a missing key is
                                // only logged.
                                JSONObject object = ManagementPricing.getPricingTravelInfo().get(posDepartReturn);
                                try {
                                    String pClass = object.getString("Class");
                                    if (pClass.equalsIgnoreCase("ScootBiz")) {
                                        getActivity().startActivity(in);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                activity.showAlertMessage("Unable to complete the transaction", false, "");
                            }
                        } else {
                            activity.showAlertMessage("SeatMap = null", false, "");
                        }
                    }
                });

                if (Passenger.getString("Type").equalsIgnoreCase("INFANT")) {
                    v.setClickable(false);
                    v.setEnabled(false);
                }
                llSelectPassengerContainer.addView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<HashMap<String, String>> getTravelInfo() {
        return MyLoadingSeatMap.getTravelInfos();
    }

    private List<ItemReserveSeat> getDepartReturn() {
        // Returns the seat list of the leg currently shown.
        return Components.getSeatDepartReturnInfo().get(posDepartReturn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the totals, the Next button and the labels every time the fragment comes back
        // to the front. This keeps the screen in step with whatever the shared seat lists hold at
        // that point.
        setTextSeatNumber(posDepartReturn);
    }

    private void addNumPassenger() throws JSONException {
        // Builds one list per travel-info segment, holding a blank ItemReserveSeat for each
        // non-infant passenger in passenger order.
        for (int r = 0; r < getTravelInfo().size(); r++) {
            List<ItemReserveSeat> data = new ArrayList<ItemReserveSeat>();
            HashMap<String, String> info = getTravelInfo().get(r);
            for (int i = 0; i < activity.Passengers.length(); i++) {
                JSONObject Passenger = activity.Passengers.getJSONObject(i);
                // An infant anywhere in the list sets the flag. It is never cleared here.
                if (Passenger.getString("Type").equalsIgnoreCase("INFANT"))
                    checkInfant = true;
                if (Passenger.getString("Type").equalsIgnoreCase("INFANT"))
                    continue;
                ItemReserveSeat seat = new ItemReserveSeat();
                seat.setDestination(info.get("ArrivalAirportCode"));
                seat.setFlightNumber(info.get("FlightNumber"));
                seat.setOrigin(info.get("DepartureAirportCode"));
                seat.setPassenger("");
                // The passenger number is the index in Passengers, not the seat-list position.
                // Adult, infant, adult gives "0" and "2".
                seat.setPassengerNumber(i + "");
                seat.setPremium("false");
                seat.setSeatNumber("");
                data.add(seat);
            }
            // A list is appended only while the shared structure's size differs from the segment
            // count. Starting empty with 2 segments, r = 0 adds at size 0 and r = 1 adds at size
            // 1, ending at 2. A later rebuild with a matching size adds nothing, so seats already
            // chosen are kept.
            if (Components.getSeatDepartReturnInfo().size() != getTravelInfo().size()) {
                Log.i("SeatAssignment", getTravelInfo().size() + " " + r);
                Components.getSeatDepartReturnInfo().add(data);
            }


        }
    }

    private void setTextSeatNumber(int i) {
        int j = 0;
        totalSelectedSeat = 0;
        Log.e("totalSeat", ">" + Components.getSeatDepartReturnInfo().size());
        // Counts non-blank seat numbers on leg 0 and leg 1. A missing leg, or a null seat number,
        // throws and is skipped by the catch.
        for (int k = 0; k < 2; k++) {
            try {
                List<ItemReserveSeat> seat = Components.getSeatDepartReturnInfo().get(k);
                for (ItemReserveSeat item : seat) {
                    if (!item.getSeatNumber().trim().isEmpty()) {
                        totalSelectedSeat++;
                    }
                }
            } catch (Exception e) {

            }
        }

        // The button is enabled only on an exact, non-zero match, such as 6 selected out of 6
        // required. Nothing here turns it off again.
        if (totalSelectedSeat == totalSeat && totalSelectedSeat != 0) {
            activity.btnNavNext.setEnabled(true);
            activity.btnNavNext.setTextColor(getResources().getColor(R.color.font_green));
            activity.seatSelectedComplete = true;
        }

        // Writes each seat of leg i into the row at the same position, relying on the ordering
        // kept by listPassenger and addNumPassenger.
        for (ItemReserveSeat seat : Components.getSeatDepartReturnInfo().get(i)) {
            View llParent = llSelectPassengerContainer.getChildAt(j);
            TextView tvSeatNum = (TextView) llParent.findViewById(R.id.txtSeatNumber);
            tvSeatNum.setText("");
            tvSeatNum.setText(seat.getSeatNumber() + "");
            // The passenger field is reused as a "true"/"false" string that marks whether this
            // seat has a number.
            if (!seat.getSeatNumber().equalsIgnoreCase(""))
                seat.setPassenger("true");
            else
                seat.setPassenger("false");
            j++;
        }
    }

    private String getPassenger(int i, String value) throws JSONException {
        // Throws JSONException if the index is out of range or the key is absent, so
        // listPassenger's outer catch ends the row loop early.
        return activity.Passengers.getJSONObject(i).getString(value);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
