/*
 * Shows the seat-selection step of changing an existing booking: one row per non-infant passenger,
 * with depart and return tabs that switch which flight leg's seats are listed. Seat state lives in
 * the shared per-leg lists from ComponentsForChange, built once from the MyLoadingSeatMapForChange
 * travel info and indexed by posDepartReturn. Row labels come from those lists or, when an entry
 * is blank, from the local BookingSeats table. When a leg's flight was changed, each seat is
 * checked against the loaded seat map and cleared if it is not Open. Tapping a row opens
 * SeatMapActivityForChange for that passenger, and the activity's header and share button follow
 * how many seats are filled.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMapForChange;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link SeatAssignmentFragmentForChange#newInstance} factory method to create an
 * instance of this fragment.
 */
public class SeatAssignmentFragmentForChange extends Fragment {

	/**
	 * Creates the fragment with no arguments; all data is read from the host activity once the
	 * view is built.
	 */
	public static SeatAssignmentFragmentForChange newInstance() {
		SeatAssignmentFragmentForChange fragment = new SeatAssignmentFragmentForChange();
		return fragment;
	}

	private static final String TAG = SeatAssignmentFragment.class
			.getSimpleName();
	/**
	 * Index into ComponentsForChange.getSeatDepartReturnInfo(): 0 for the depart leg, or for the
	 * return leg when it is the only one listed; 1 for the return leg of a round trip whose depart
	 * tab is shown.
	 */
	private int posDepartReturn = 0;
	/**
	 * Sent as the STATUS extra when a passenger row is tapped; recomputed on each tap.
	 */
	private boolean checkInfant = false;
	private TextView txtLabelReturn, txtLabelDepart, txtSectionA, txtFlightInfo,
			txtSectionA2, txtAirportFrom, txtAirportTo, txtTimeFrom,
			txtTimeTo;
	private LinearLayout llDepartTab, llReturnTab, llSelectPassengerContainer;
	private View view;
	private MyBookingManagement activity;
	/**
	 * Last tab clicked, "DEPART" or "RETURN"; Default() clicks it again so the screen ends on that
	 * tab.
	 */
	private String tabShow = "";
	/**
	 * Origin code of the leg on screen, set by the tab listeners; it filters every BookingSeats
	 * query, so a tab must be clicked before seat numbers are read from the database.
	 */
	private String departAirportCode = "";
	/**
	 * Reassigned and opened for each query, then closed after it.
	 */
	private DatabaseAdapter dbAdapter;

	public SeatAssignmentFragmentForChange() {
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
		view = inflater.inflate(R.layout.fragment_mybooking_seat_assignment,
				null);
		// Declare() must run first: Event() and Default() use the activity reference and views it
		// binds, and Default() fires the tab listeners that Event() sets.
		Declare();
		Event();
		Default();

		// Default() may already have set the header through setTextSeatNumber; this call sets it
		// again with an empty last argument.
		activity.fragmentOnScreenTag = MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT;
		activity.setHead(getString(R.string.manage_booking_pick_a_seat),
				getString(R.string.manage_booking_addons), getString(R.string.book_flight_next), "WHITE",
				"");
		activity.dimissDialog();
		return view;
	}

	private void Declare() {
		// Casts the host; hosting this fragment in any other activity throws ClassCastException.
		activity = (MyBookingManagement) getActivity();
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
		llSelectPassengerContainer = (LinearLayout) view
				.findViewById(R.id.llSelectPassengerContainer);
	}

	private void Event() {
		// Highlights the depart tab, dims the return tab, and shows the depart leg's airports,
		// HH:mm times and duration from DepartFlightInfo, whose dates use the MM/dd/yyyy HH:mm
		// pattern.
		llDepartTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				posDepartReturn = 0;
				tabShow = "DEPART";
				llDepartTab.setBackgroundResource(R.drawable.but_booking_tab_oneway);
				txtLabelDepart.setTextColor(getResources().getColor(
						R.color.font_black));
				txtLabelDepart
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.icon_booking_plane_go, 0, 0, 0);
				txtSectionA.setTextColor(getResources().getColor(
						R.color.font_black));

				llReturnTab
						.setBackgroundResource(R.drawable.but_booking_tab_return_inactive);
				txtLabelReturn.setTextColor(getResources().getColor(
						R.color.font_white));
				txtSectionA2.setTextColor(getResources().getColor(
						R.color.font_white));
				txtLabelReturn
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.icon_booking_plane_back_inactive, 0,
								0, 0);
				// A missing key or unparsable date is caught and printed, leaving the labels as
				// they were; departAirportCode changes only if DepartureAirport was read.
				try {
					String DepartAirport = activity.DepartFlightInfo.getString(
							"DepartureAirport");
					departAirportCode = DepartAirport;
					String ArrivalAirport = activity.DepartFlightInfo.getString(
							"ArrivalAirport");
					String DepartDate = activity.DepartFlightInfo.getString(
							"DepartureDate");
					String ArrivalDate = activity.DepartFlightInfo.getString(
							"ArrivalDate");
					String hour = Utility.getDifferentHourMinute(activity,
							DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
					txtFlightInfo.setText(hour);
					txtAirportFrom.setText(Utility.getAirPortName(activity,
							DepartAirport));
					txtTimeFrom.setText(Utility.StringformatDate(DepartDate,
							"MM/dd/yyyy HH:mm", "HH:mm"));
					txtAirportTo.setText(Utility.getAirPortName(activity,
							ArrivalAirport));
					txtTimeTo.setText(Utility.StringformatDate(ArrivalDate,
							"MM/dd/yyyy HH:mm", "HH:mm"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Refreshes the row labels now that departAirportCode names this leg's origin.
				setTextSeatNumber(posDepartReturn);
				// countSeatNeedSet is only ever incremented, so once the availability check has
				// cleared a seat, this header reset is skipped on every later depart click.
				if(countSeatNeedSet==0){
				activity.setHead(
						getString(R.string.manage_booking_pick_a_seat),
						getString(R.string.manage_booking_addons), getString(R.string.book_flight_next),
						"WHITE", "");}
			}
		});

		llReturnTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the depart tab is hidden only the return leg is listed, so its seats sit at
				// index 0 of the shared lists.
				if (activity.isShowDepartTab()) {
					posDepartReturn = 1;
				} else {
					posDepartReturn = 0;
				}
				tabShow = "RETURN";
				llDepartTab
						.setBackgroundResource(R.drawable.but_booking_tab_oneway_inactive);
				txtLabelDepart.setTextColor(getResources().getColor(
						R.color.font_white));
				txtLabelDepart
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.icon_booking_plane_go_inactive, 0, 0,
								0);
				txtSectionA.setTextColor(getResources().getColor(
						R.color.font_white));

				llReturnTab.setBackgroundResource(R.drawable.but_booking_tab_return);
				txtLabelReturn.setTextColor(getResources().getColor(
						R.color.font_black));
				txtSectionA2.setTextColor(getResources().getColor(
						R.color.font_black));
				txtLabelReturn.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_booking_plane_back, 0, 0, 0);
				// Same steps as the depart tab but reading ReturnFlightInfo; no header reset
				// follows, so the header stays as setTextSeatNumber left it.
				try {
					String DepartAirport = activity.ReturnFlightInfo.getString(
							"DepartureAirport");
					departAirportCode = DepartAirport;
					String ArrivalAirport = activity.ReturnFlightInfo
							.getString("ArrivalAirport");
					String DepartDate = activity.ReturnFlightInfo.getString(
							"DepartureDate");
					String ArrivalDate = activity.ReturnFlightInfo.getString(
							"ArrivalDate");
					Log.e("DEPART-------", activity.ReturnFlightInfo
							.toString());
					String hour = Utility.getDifferentHourMinute(activity,
							DepartDate, ArrivalDate, "MM/dd/yyyy HH:mm");
					txtFlightInfo.setText(hour);
					txtAirportFrom.setText(Utility.getAirPortName(activity,
							DepartAirport));
					txtTimeFrom.setText(Utility.StringformatDate(DepartDate,
							"MM/dd/yyyy HH:mm", "HH:mm"));
					txtAirportTo.setText(Utility.getAirPortName(activity,
							ArrivalAirport));
					txtTimeTo.setText(Utility.StringformatDate(ArrivalDate,
							"MM/dd/yyyy HH:mm", "HH:mm"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				setTextSeatNumber(posDepartReturn);
			}
		});
	}

	private void Default() {

		// The share button is enabled up front, before any seat is checked.
		activity.btnShare.setEnabled(true);
		activity.btnShare.setTextColor(getResources().getColor(R.color.font_green));
		
		// Builds the shared seat lists and the passenger rows before any tab click, because each
		// click reads both through setTextSeatNumber.
		listPassenger();

		if (activity.isRoundTrip) {
			llDepartTab.setVisibility(View.VISIBLE);
			llReturnTab.setVisibility(View.VISIBLE);
			// The return tab is clicked first; then either the depart tab is clicked and stays
			// selected, or it is hidden and the return tab stays selected.
			llReturnTab.performClick();
			
			if(activity.isShowDepartTab()){
				llDepartTab.performClick();	
			}else{
				llDepartTab.setVisibility(View.INVISIBLE);
			}

		} else {
			llDepartTab.setVisibility(View.VISIBLE);
			llReturnTab.setVisibility(View.INVISIBLE);
			llDepartTab.performClick();

		}

		// tabShow now holds the last tab clicked, so this repeats that click and refreshes its
		// labels once more.
		if (tabShow.equalsIgnoreCase("DEPART")) {
			llDepartTab.performClick();
		} else {
			llReturnTab.performClick();
		}

		// Computed after the clicks above, so during them totalSeat is still 0 and
		// setTextSeatNumber cannot mark the seats complete; later calls such as onResume use this
		// value. Example: 2 adults and 1 child on a round trip give (2 + 1) * 2 = 6.
		if (activity.isRoundTrip) {
			totalSeat = (activity.Adult + activity.Child) * 2;
		} else {
			totalSeat = (activity.Adult + activity.Child);
		}

	}

	/**
	 * Expected seat count over all legs, infants excluded.
	 */
	private int totalSeat = 0;
	/**
	 * Entries with a non-blank seat number across legs 0 and 1, recounted on each
	 * setTextSeatNumber call.
	 */
	private int totalSelectedSeat = 0;
	/**
	 * Seats cleared because the changed flight's seat map does not list them as Open; nothing in
	 * this class resets it.
	 */
	private int countSeatNeedSet=0;
	/**
	 * Builds one row per non-infant passenger, in the same order as the seat entries from
	 * addNumPassenger, since setTextSeatNumber pairs row i with entry i. Any JSON error ends the
	 * loop and is only printed.
	 */
	private void listPassenger() {
		try {
			// Clears earlier rows so a rebuild does not append duplicates.
			llSelectPassengerContainer.removeAllViewsInLayout();
			addNumPassenger();

			for (int i = 0; i < activity.Passengers.length(); i++) {
				View v;
				final int posPassen;
				// Infants get no row and no seat entry.
				if (!getPassenger(i, "Type").equalsIgnoreCase("INFANT")) {
					posPassen = i;
					final int position = i + 1;
					final JSONObject Passenger = activity.Passengers.getJSONObject(i);
					v = LayoutInflater.from(activity).inflate(
							R.layout.row_seat_passenger, null);
					// The tag is 5000000 plus the 1-based passenger index: the passenger at index
					// 1 gets 5000002.
					v.setTag(5000000 + position);
					TextView txtSelectPassenger = (TextView) v
							.findViewById(R.id.txtSelectPassenger);
					Log.e("passengertype", Passenger.getString("Type"));
					
					String passengerName = Passenger.getString("Title") + " "
							+ Passenger.getString("FirstName") + " "
							+ Passenger.getString("LastName");
					txtSelectPassenger.setText(passengerName);
					

					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the seat map only when MyLoadingSeatMapForChange holds a
							// non-empty seat map list; otherwise an alert is shown.
							if(MyLoadingSeatMapForChange.getSeatMapInfoList()!=null){
								if (MyLoadingSeatMapForChange.getSeatMapInfoList()
										.size() > 0) {

									Intent in = new Intent(getActivity(),
											SeatMapActivityForChange.class);
									// POSITION is the passenger's index in the Passengers array,
									// the same value used below to pick the seat entry.
									in.putExtra("POSITION", posPassen);
									// A child always gets STATUS true; an adult only if an infant record is linked to it
									try { 
										JSONObject Passenger = activity.Passengers
												.getJSONObject(posPassen);
										if (Passenger.getString("Type")
												.equalsIgnoreCase("CHILD")) {
											checkInfant = true;
										} else {
											// The lookup matches the booking number and a PaxNo
											// made of "9" followed by this passenger's PaxNo; both
											// values pass through sqlEscapeString as quoted SQL
											// literals.
											dbAdapter = new DatabaseAdapter(
													activity);
											dbAdapter.open();
											ArrayList<HashMap<String, String>> infantRecord = dbAdapter
													.getDataQuery(
															"BookingPassengers",
															"BookingNumber="
																	+ DatabaseUtils.sqlEscapeString(activity
																			.getbookingNumber())
																	+ " and PaxNo="
																	+ DatabaseUtils.sqlEscapeString("9"
																	+ Passenger
																			.getString("PaxNo")), null);

											if (infantRecord.size() > 0) {
												checkInfant = true;

											} else {
												checkInfant = false;

											}
										}
									} catch (Exception e) {
										// A failed lookup is only logged; checkInfant then keeps
										// its value from the previous tap.
										Log.e("passengertype", "error "
												+ e.toString());
									} finally {
										if (dbAdapter != null) {
											dbAdapter.close();
										}
									}

									in.putExtra("STATUS", checkInfant);
									// INDEX tells the seat map which leg list the chosen seat
									// belongs to.
									in.putExtra("INDEX", posDepartReturn);
									
									if(getDepartReturn().get(posPassen).getSeatNumber().equalsIgnoreCase("")){
										dbAdapter = new DatabaseAdapter(activity);
										dbAdapter.open();
										ItemReserveSeat seat = getDepartReturn().get(posPassen);
										ArrayList<HashMap<String, String>> infoSeats = dbAdapter
												.getDataQuery(
														"BookingSeats",
														"BookingNumber="+ DatabaseUtils.sqlEscapeString(activity
																			.getbookingNumber())+" and Origin="
																			+ DatabaseUtils.sqlEscapeString(departAirportCode) + " and PassengerNumber="+DatabaseUtils.sqlEscapeString(seat.getPassengerNumber()), null);
										if(infoSeats.size()>0){
											HashMap<String, String> map = infoSeats.get(0);
											String seatNumberTxt = "";	
											String previousSeat = getDepartReturn().get(posPassen).getSeatNumber();
											
											if(!previousSeat.equalsIgnoreCase(seatNumberTxt)){
												Log.e("seatdatacompare", "----");
												getDepartReturn().get(posPassen).setSeatNumber(seatNumberTxt);
											}
										
										}
										Log.e("CEHCKDATASEAT", "set data "+getDepartReturn().get(posPassen).getSeatNumber());
										dbAdapter.close();
									}
									
								
									// These extras are the airport names and HH:mm times of the
									// leg on screen, read back from the labels the tab listeners
									// filled.
									in.putExtra("DEPART", txtAirportFrom.getText());
									in.putExtra("RETURN", txtAirportTo.getText());
									in.putExtra("TIMEDEPART",
											txtTimeFrom.getText());
									in.putExtra("TIMERETURN",
											txtTimeTo.getText());
									getActivity().startActivity(in);
								} else {
									
									activity.showAlertMessage("Unable to complete the transaction", false,
											"");
								}
							}else{
								activity.showAlertMessage("SeatMap = null", false,
										"");
							}
						}
					});

					if (Passenger.getString("Type").equalsIgnoreCase("INFANT")) {
						v.setClickable(false);
						v.setEnabled(false);
					}
					llSelectPassengerContainer.addView(v);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Per-leg flight details loaded with the seat map; each map supplies the airport codes and
	 * flight number for one leg.
	 */
	private List<HashMap<String, String>> getTravelInfo() {
		return MyLoadingSeatMapForChange.getTravelInfos();
	}

	/**
	 * Seat entries for the leg selected by posDepartReturn.
	 */
	private List<ItemReserveSeat> getDepartReturn() {
		return ComponentsForChange.getSeatDepartReturnInfo().get(posDepartReturn);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the seat lists each time the fragment resumes, so the labels reflect any change
		// made to those lists while it was paused.
		setTextSeatNumber(posDepartReturn);
	}

	/**
	 * Adds one seat list per travel leg, each with a blank entry for every non-infant passenger. A
	 * list is added only while the shared count differs from the leg count, so existing selections
	 * survive a rebuild: with two legs and an empty shared list, leg 0 then leg 1 are added; a
	 * later call finds 2 == 2 and adds nothing.
	 */
	private void addNumPassenger() throws JSONException {
		
		for (int r = 0; r < getTravelInfo().size(); r++) {
			List<ItemReserveSeat> data = new ArrayList<ItemReserveSeat>();
			HashMap<String, String> info = getTravelInfo().get(r);
			
		
		for (int i = 0; i < activity.Passengers.length(); i++) {
			if (!activity.Passengers.getJSONObject(i).getString("Type")
					.equalsIgnoreCase("INFANT")) {
				ItemReserveSeat seat = new ItemReserveSeat();
				seat.setDestination(info.get("ArrivalAirportCode"));
				seat.setFlightNumber(info.get("FlightNumber"));
				seat.setOrigin(info.get("DepartureAirportCode"));
				seat.setPassenger("");
				// PassengerNumber is the passenger's JSON index as text, such as "0"; the
				// BookingSeats queries match on it.
				seat.setPassengerNumber("" + i);
				seat.setPremium("false");
				seat.setSeatNumber("");
				data.add(seat);
			}
		}
			if (ComponentsForChange.getSeatDepartReturnInfo().size() != getTravelInfo()
					.size()) {
				Log.i("SeatAssignment", getTravelInfo().size() + " " + r);
				ComponentsForChange.getSeatDepartReturnInfo().add(data);
			}
		}
	}

	/**
	 * Recounts filled seats across both legs, then fills the row labels for leg pos: a seat
	 * already in memory is shown as is, and a blank one is loaded from BookingSeats for this leg's
	 * origin and passenger. When that leg's flight was changed, a seat is kept only if the seat
	 * map lists its designator as Open; otherwise the prompt text is shown and the seat is
	 * cleared.
	 */
	private void setTextSeatNumber(int pos) {
		totalSelectedSeat=0;
		for(int j=0;j<2;j++){
			// A one-way trip has no list at index 1; the IndexOutOfBoundsException is swallowed so
			// only leg 0 is counted.
			try{
			for (ItemReserveSeat seat : ComponentsForChange.getSeatDepartReturnInfo().get(j)) {
				if(!seat.getSeatNumber().trim().isEmpty()){
					totalSelectedSeat++;
				}
			}
			}catch(Exception e){
				
			}
		}
		
		
		// Example: one adult on a one-way trip gives totalSeat 1; once that seat is set, the share
		// button is enabled and the activity is flagged complete. A total of zero never matches.
		if(totalSelectedSeat==totalSeat&&totalSelectedSeat!=0){
			activity.btnShare.setEnabled(true);
			activity.btnShare.setTextColor(getResources().getColor(R.color.font_green));
			activity.seatSelectedComplete = true;
		}
		
		Log.e("checkseat", pos+"<--->"+ComponentsForChange.getSeatDepartReturnInfo().size());
		int i = 0;
		for (ItemReserveSeat seat : ComponentsForChange.getSeatDepartReturnInfo().get(pos)) {
			// Row i and entry i describe the same passenger only because both skip infants in
			// Passengers order.
			View view = llSelectPassengerContainer.getChildAt(i);
			TextView tvSeatNum = (TextView) view.findViewById(R.id.txtSeatNumber);
			
			tvSeatNum.setText("");
			Log.e("CHECKSEATAVAILABLE", " start get seatnumnber  "+seat.getSeatNumber());
			if (seat.getSeatNumber().trim().equalsIgnoreCase("")) {
				Log.e("CHECKSEATAVAILABLE", " nodata  "+seat.getSeatNumber());
				dbAdapter = new DatabaseAdapter(activity);
				dbAdapter.open();
				ArrayList<HashMap<String, String>> infoSeats = dbAdapter
						.getDataQuery(
								"BookingSeats",
								"BookingNumber="
										+ DatabaseUtils.sqlEscapeString(activity.getbookingNumber())+" and Origin="
										+ DatabaseUtils.sqlEscapeString(departAirportCode) + " and PassengerNumber="+DatabaseUtils.sqlEscapeString(seat.getPassengerNumber()), null);
				if(infoSeats.size()>0){
					HashMap<String, String> map = infoSeats.get(0);
					Log.e("CHECKSEATAVAILABLE", map.get("SeatNumber"));
					seat.setSeatNumber(map.get("SeatNumber"));
					// The stored seat is also kept as the previous seat number.
					seat.setPreviousSeatNumber(map.get("SeatNumber"));
					// check availability
					if((pos==0&&MyChangeBooking.departFlighIsChanged())||(pos==1&&MyChangeBooking.returnFlighIsChanged())){
						try {
							// Searches every compartment's Seats for a Designator equal to the
							// seat number, ignoring case; if none matches, the label stays blank
							// while the entry keeps its number.
							JSONArray deckArray = MyLoadingSeatMapForChange.getSeatJSON()
									.getJSONObject("SeatMapDetail").getJSONArray("Compartments");
							for (int d = 0; d < deckArray.length(); d++) {
								JSONArray seatsData = deckArray.getJSONObject(d).getJSONArray("Seats");
								
								for (int f = 0; f < seatsData.length(); f++) {
									JSONObject seatDataDetail = seatsData.getJSONObject(f);
									if(seatDataDetail.getString("Designator").equalsIgnoreCase(map.get("SeatNumber"))){
										Log.e("CHECKSEATAVAILABLE", "availability from DB "+seatDataDetail.toString());
										if(seatDataDetail.getString("Availability").equalsIgnoreCase("Open")){
											tvSeatNum.setText(map.get("SeatNumber"));	
										}else{
											tvSeatNum.setText(getString(R.string.manage_booking_please_select_seat));
											countSeatNeedSet++;
											seat.setSeatNumber("");	
										}
										
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("CHECKSEATAVAILABLE", " error "+e.toString());
						}
						
					}else{
						tvSeatNum.setText(map.get("SeatNumber"));
					}
					
				}
				// Closed whether or not a row was found.
				dbAdapter.close();
			} else {
				// A seat already chosen in memory is re-checked against the seat map under the
				// same rule.
				if((pos==0&&MyChangeBooking.departFlighIsChanged())||(pos==1&&MyChangeBooking.returnFlighIsChanged())){
					try {
						JSONArray deckArray = MyLoadingSeatMapForChange.getSeatJSON()
								.getJSONObject("SeatMapDetail").getJSONArray("Compartments");
						for (int d = 0; d < deckArray.length(); d++) {
							JSONArray seatsData = deckArray.getJSONObject(d).getJSONArray("Seats");
							
							for (int f = 0; f < seatsData.length(); f++) {
								JSONObject seatDataDetail = seatsData.getJSONObject(f);
								if(seatDataDetail.getString("Designator").equalsIgnoreCase(seat.getSeatNumber())){
									Log.e("CHECKSEATAVAILABLE", "seat data from mem"+seatDataDetail.toString());
									if(!seatDataDetail.getString("Availability").equalsIgnoreCase("Open")){	
										Log.e("CHECKSEATAVAILABLE", "seat not avvailable"+seatDataDetail.getString("Availability"));
										tvSeatNum.setText(getString(R.string.manage_booking_please_select_seat));
										countSeatNeedSet++;
										seat.setSeatNumber("");
									}else{
										tvSeatNum.setText(seat.getSeatNumber());
									}
									
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("CHECKSEATAVAILABLE", " error "+e.toString());
					}
				}else{
					tvSeatNum.setText(seat.getSeatNumber());
				}
				
			}
			Log.e("CHECKSEATAVAILABLE", "show seat "+seat.getSeatNumber());
			
			// The entry is marked "true" when it has a seat number and "false" when it has none.
			if (!seat.getSeatNumber().equalsIgnoreCase("")){
				Log.e("CHECKSEATAVAILABLE", "true");
				seat.setPassenger("true");
				}else{
				Log.e("CHECKSEATAVAILABLE", "false");
				seat.setPassenger("false");
			}
			
			i = i + 1;

		}

		// CHECK SEAT ALL COMPLETE
		if (checkSeatAllComplete()) {
			activity.setHead(getString(R.string.manage_booking_pick_a_seat),
					getString(R.string.manage_booking_addons), getString(R.string.book_flight_next),
					 "WHITE", "");
		} else {
			activity.setHead(getString(R.string.manage_booking_pick_a_seat),
					getString(R.string.manage_booking_addons), getString(R.string.book_flight_next),
					"WHITE", "WHITE");
		}

		// Overrides the result above: no cleared seats, or every expected seat filled, gives the
		// empty last argument even when checkSeatAllComplete returned false.
		if(countSeatNeedSet==0||(totalSelectedSeat==totalSeat&&totalSelectedSeat!=0)){
			activity.setHead(getString(R.string.manage_booking_pick_a_seat),
					getString(R.string.manage_booking_addons), getString(R.string.book_flight_next),
					 "WHITE", "");
		}
		
	}

	/**
	 * Returns true when no seat entry is blank. Leg 0 is always counted; on a round trip leg 1 is
	 * counted if the depart tab is shown, else leg 0 is counted a second time, which changes the
	 * total but not the zero test. Example: one-way with two passengers and one blank seat gives
	 * 1, so false.
	 */
	private boolean checkSeatAllComplete() {
		boolean returnValue = false;
		int countUncomplete = 0;
		for (ItemReserveSeat seat : ComponentsForChange.getSeatDepartReturnInfo().get(0)) {

			if (seat.getSeatNumber().equalsIgnoreCase(""))
				countUncomplete++;
		}

		if (activity.isRoundTrip) {

		
			if(activity.isShowDepartTab()){
				for (ItemReserveSeat seat : ComponentsForChange.getSeatDepartReturnInfo().get(1)) {

				if (seat.getSeatNumber().equalsIgnoreCase(""))
					countUncomplete++;
			}
				
			}else{
				for (ItemReserveSeat seat : ComponentsForChange.getSeatDepartReturnInfo().get(0)) {

					if (seat.getSeatNumber().equalsIgnoreCase(""))
						countUncomplete++;
				}
			}
				
		}

		if (countUncomplete == 0) {
			returnValue = true;
		}

		return returnValue;

	}
	
	private boolean isSeatChange(String seatCompare,String passNo){
		Boolean changeSeat ;
		dbAdapter = new DatabaseAdapter(activity);
		dbAdapter.open();
		ArrayList<HashMap<String, String>> infoSeats = dbAdapter
				.getDataQuery(
						"BookingSeats",
						"BookingNumber="
								+ DatabaseUtils.sqlEscapeString(activity.getbookingNumber())+" and Origin="
								+ DatabaseUtils.sqlEscapeString(departAirportCode) + " and PassengerNumber="+DatabaseUtils.sqlEscapeString(passNo), null);
		if(infoSeats.size()>0){
			HashMap<String, String> map = infoSeats.get(0);
			if(map.get("SeatNumber").equalsIgnoreCase(seatCompare))
				changeSeat = false;
			else
				changeSeat = true;
		}else{
			changeSeat = true;
		}
		dbAdapter.close();
		return changeSeat;
		
	}

	/**
	 * Reads one string field of passenger i; a missing key throws JSONException to the caller.
	 */
	private String getPassenger(int i, String value) throws JSONException {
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
