/*
 * Shows a read-only summary of one booking, chosen by the "BookingNumber" intent extra, using rows
 * the app's local database holds for that booking (routes, travel infos, passengers, SSRs and
 * seats). onCreate opens the DatabaseAdapter before addViews. addViews fills the header and then
 * inflates one flight row per route. Each flight row holds one passenger row per non-infant
 * passenger, with baggage, meal, seat and infant details looked up by that passenger's PaxNo on
 * that leg's flight number. strFlight and strNameCity are filled while a flight row is built, and
 * the lookups that follow read them, so flight rows must be built in route order. The cancel and
 * share buttons can render the summary layout to a PNG file, which is deleted again once the share
 * chooser returns.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.setting.Language;
import nordelia.nokair.nokscootdev.utility.AppConstant;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.NokScootApplication;

/**
 * Lint is silenced because text is built by concatenation and set directly on views.
 */
@SuppressLint("SetTextI18n")
public class MyProceedPayment extends Activity implements View.OnClickListener
{

	/**
	 * Opened in onCreate and closed in onDestroy; every get* query helper reads through it.
	 */
	private DatabaseAdapter dbAdapter;
	/**
	 * Non-cancelable, so the user cannot dismiss it while the cancel handler captures the screen.
	 */
	private ProgressDialog pd;
	private NokScootApplication nokApp;
	/**
	 * Key for every database query, and also the base name of the captured PNG file.
	 */
	private String bookingNumber = "";
	/**
	 * These views come from the most recently built summary row; viewSummary assigns them before
	 * setLoadAndThru writes to them.
	 */
	private TextView txtSumDepartKg, txtSumReturnKg, txtSumNull;
	private TextView txtThruDepartKg, txtThruReturnKg, txtThruNull;
	private boolean roundTrip;
	/**
	 * Holds the "Depart - Arrive" airport label for leg 0 and leg 1. An entry stays null if that
	 * leg is never built, for example the return leg on a one-way booking.
	 */
	private String strNameCity[] = new String[2];
	private ImageView imgRoundTrip;
	private LinearLayout llListMealDepart, llListMealReturn, llView;
	private LinearLayout llTextSumReturn, llTextThruReturn;
	/**
	 * Flight number per leg: 0 for the "Depart" route and 1 for the "Return" route. The baggage,
	 * meal and infant lookups select the entry by route type, not by row index.
	 */
	private String strFlight[] = new String[2];
	/**
	 * Ties the share chooser started in onClick to the cleanup in onActivityResult.
	 */
	private static final int REQUESTCODE = 1;
	/**
	 * True only when the "PAGE" extra equals "ManageBooking" (ignoring case). It then relabels the
	 * cancel button, hides share and skips the screen capture.
	 */
	private boolean PAGE = false;
	/**
	 * Per-type passenger numbering, so two adults read as number 1 and number 2. viewFlight resets
	 * these for every flight row.
	 */
	private int AdultNo = 1,ChildNo = 1,InfantNo = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_proceed_payment);

		pd = new ProgressDialog(this);
		pd.setCancelable(false);
		nokApp = (NokScootApplication) getApplication();

		// The intent must carry extras; a null bundle here throws outside both try blocks below.
		bookingNumber = getIntent().getExtras().getString("BookingNumber");
		
		try{
			// A missing extra gives null, which leaves PAGE false.
			String Page = getIntent().getExtras().getString("PAGE");
			if(Page != null && Page.equalsIgnoreCase("ManageBooking")){
				PAGE = true;
			}
		}
		catch(NullPointerException e){
			e.printStackTrace();
			PAGE = false;
		}
		catch(Exception e){
			Log.e("error", e.toString());
		}

		try
		{
			// The adapter must be open before addViews, because every helper it calls queries
			// through it. A failure anywhere in building the views is only logged, so the screen
			// may be left partly filled.
			dbAdapter = new DatabaseAdapter(this);
			dbAdapter.open();
			addViews();
		}
		catch (Exception e)
		{
			Log.e("add view", e.toString());
		}
	}

	private DatabaseAdapter getDBAdapter()
	{
		return dbAdapter;
	}

	/**
	 * Fills the header, then the trip icon, then one flight row per route. The add-on summary list
	 * stays hidden on this screen.
	 */
	private void addViews()
	{

		imgRoundTrip = (ImageView) findViewById(R.id.imgLogoRoundTrip);
		TextView txtDepartured = (TextView) findViewById(R.id.txtDepartured);
		TextView txtTerminal = (TextView) findViewById(R.id.txtTerminal);
		TextView txtBookingNumber = (TextView) findViewById(R.id.txtBookingNumber);
		TextView txtNumberPerson = (TextView) findViewById(R.id.txtNumberPerson);
		TextView txtSummaryNumPerson = (TextView) findViewById(R.id.txtSummaryNumPerson);
		View btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		View btnShare = findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
		llView = (LinearLayout) findViewById(R.id.llViewPayment);
		
		if(PAGE){
			((Button) btnCancel).setText(getResources().getString(R.string.book_flight_back));
			btnShare.setVisibility(View.GONE);
		}

		setTextBookingNumber(txtBookingNumber);
		setTextDepartAndReturn(txtDepartured, txtTerminal);
		setTextPassengerNumber(txtNumberPerson, txtSummaryNumPerson);
		setImagesFlight();
		LinearLayout rlFlight = (LinearLayout) findViewById(R.id.rlFlight);
		addViewFlight(rlFlight);
		LinearLayout listSummary = (LinearLayout) findViewById(R.id.listAddonSummary);
		listSummary.setVisibility(View.GONE);

	}

	/**
	 * The type of the last route decides the icon. For example, routes [Depart, Return] show the
	 * round-trip icon and [Depart] shows the one-way icon. Each getRoutes() call runs a fresh
	 * query.
	 */
	private void setImagesFlight()
	{
		if (getRoutes() != null && getRoutes().size() > 0)
		{
			if (getRoutes().get(getRoutes().size() - 1).get("Type").equalsIgnoreCase("Depart"))
			{
				imgRoundTrip.setImageResource(R.drawable.icon_payment_oneway);
			}
			if (getRoutes().get(getRoutes().size() - 1).get("Type").equalsIgnoreCase("Return"))
			{
				imgRoundTrip.setImageResource(R.drawable.icon_payment_roundtrip);
			}
		}
	}

	private void setTextBookingNumber(TextView txt)
	{
		if (getBooking() != null && getBooking().size() > 0)
		{
			// Only the first Booking row is shown; an empty result leaves the layout's text.
			txt.setText(getBooking().get(0).get("BookingNumber"));
		}
	}

	/**
	 * Uses only the first travel info, so txt[0] gets the origin and txt[1] the destination of the
	 * outbound leg.
	 */
	private void setTextDepartAndReturn(TextView... txt)
	{

		if (getTravelInfos().size() > 0)
		{
			String departureAirport = getTravelInfos().get(0).get("DepartureAirportCode");
			String arrivalAirport = getTravelInfos().get(0).get("ArrivalAirportCode");

			String sDepart = Utility.getAirPortName(this, departureAirport);
			String sArrive = Utility.getAirPortName(this, arrivalAirport);

			txt[0].setText(sDepart);
			txt[1].setText(sArrive);
		}
	}

	/**
	 * Counts every passenger row for the booking, including type "10" rows, and writes the same
	 * count to both views.
	 */
	private void setTextPassengerNumber(TextView... txt)
	{
		if (getPassenger() != null && getPassenger().size() > 0)
		{
			txt[0].setText("" + getPassenger().size());
			txt[1].setText("" + getPassenger().size());
		}
	}

	private void addViewFlight(LinearLayout view)
	{
		// Routes and travel infos are read by the same index, so travel infos need at least as
		// many rows as routes, in the same leg order.
		for (int i = 0; i < getRoutes().size(); i++)
		{
			View viewFlight = layoutInflaterFlight(view);
			viewFlight(viewFlight, i);
			view.addView(viewFlight);

		}
	}

	/**
	 * Fills one inflated flight row for leg "index": its label, flight number, date, times,
	 * airports, and one row for each non-infant passenger.
	 */
	private void viewFlight(View view, int index)
	{

		TextView txtFlightType = (TextView) view.findViewById(R.id.txtFlightType);
		TextView txtFlight = (TextView) view.findViewById(R.id.txtFlight);
		TextView txtFlightDate = (TextView) view.findViewById(R.id.txtFlightDate);
		TextView txtTimeDestina = (TextView) view.findViewById(R.id.timeDestinations);
		TextView txtTimeAirport = (TextView) view.findViewById(R.id.timeAirport);
		TextView txtCityDestina = (TextView) view.findViewById(R.id.tvCityDes);
		TextView txtProvinDestina = (TextView) view.findViewById(R.id.tvProvinDes);
		TextView txtCityAirport = (TextView) view.findViewById(R.id.tvCityAirport);
		TextView txtProvinAirport = (TextView) view.findViewById(R.id.tvProvinAirport);
		TextView txtBreakpoints = (TextView) view.findViewById(R.id.breakpoints);
		LinearLayout llPassengerDetail = (LinearLayout) view.findViewById(R.id.llPassengerDetail);

		if (getTravelInfos() != null)
		{

			String flight = getTravelInfos().get(index).get("FlightNumber");
			String flightType = getRoutes().get(index).get("Type");
			String departureDate = getTravelInfos().get(index).get("DepartureDate");
			String arrivalDate = getTravelInfos().get(index).get("ArrivalDate");
			String departureAirport = getTravelInfos().get(index).get("DepartureAirportCode");
			String arrivalAirport = getTravelInfos().get(index).get("ArrivalAirportCode");

			// A route type other than Depart or Return leaves the label as the layout default.
			if (flightType.equalsIgnoreCase("Depart"))
			{
				txtFlightType.setText(getResources().getString(R.string.mybooking_search_label_depart));
			}
			else
				if (flightType.equalsIgnoreCase("Return"))
				{
					txtFlightType.setText(getResources().getString(R.string.mybooking_search_label_return));
				}

			txtFlight.setText(flight);
			// The stored date is parsed as "MM/dd/yyyy HH:mm" and shown as day, full month name
			// and year. The two lines below reuse it for the hour and minute only.
			txtFlightDate.setText(Utility.StringformatDate(departureDate, "MM/dd/yyyy HH:mm", "dd MMMM yyyy"));
			// departure(Destinations) time
			txtTimeDestina.setText(Utility.StringformatDate(departureDate, "MM/dd/yyyy HH:mm", "HH:mm"));
			// arrival(Airport) time
			txtTimeAirport.setText(Utility.StringformatDate(arrivalDate, "MM/dd/yyyy HH:mm", "HH:mm"));

			String ticDepart = Utility.getAirPortName(this, departureAirport);
			String ticArrive = Utility.getAirPortName(this, arrivalAirport);
			txtCityDestina.setText(ticDepart);// city
			txtCityAirport.setText(ticArrive);

			roundTrip(index);
			// Both arrays hold two entries, so legs beyond the second are shown but not recorded.
			// Recording happens before the passenger rows, whose lookups read strFlight.
			if (index < 2)
			{
				strFlight[index] = flight;
				final String sLoadDepart = Utility.getAirPortName(this, departureAirport);
				final String sLoadArrive = Utility.getAirPortName(this, arrivalAirport);
				strNameCity[index] = (sLoadDepart + " - " + sLoadArrive);
			}
			
			ArrayList<HashMap<String, String>> passengers =  getPassenger();
			if(passengers != null){
				// Reset for every flight row, so passenger numbering restarts at 1 on each leg.
				AdultNo = 1;
				ChildNo = 1;
				InfantNo = 1;
				
				// Clears the passenger container before rows are added, so it holds only this
				// leg's passengers.
				llPassengerDetail.removeAllViewsInLayout();
				for (int p = 0; p < passengers.size(); p++){
					final HashMap<String, String> passenger = passengers.get(p);
					// infants (type 10) are shown under their accompanying passenger
					if(!passenger.get("Type").equalsIgnoreCase("10")){
						// A non-numeric PaxNo throws here, and the exception reaches the catch in
						// onCreate, leaving the remaining rows unbuilt.
						final int PaxNo = Integer.parseInt(passenger.get("PaxNo"));

						// Inflated without a parent, so layout attributes on the row's root are
						// not applied.
						View row = LayoutInflater.from(this).inflate(R.layout.row_procedd_payment_passenger, null);
						// The first passenger in the list hides the separator line at the top of
						// its row.
						if(p == 0){
							row.findViewById(R.id.lineSummary).setVisibility(View.INVISIBLE);
						}
						TextView txtPassengerType = (TextView) row.findViewById(R.id.txtPassengerType);
						TextView txtPassengerName = (TextView) row.findViewById(R.id.txtPassengerName);
						LinearLayout llAddOnSummary = (LinearLayout) row.findViewById(R.id.llAddOnSummary);
						TextView txtMeal = (TextView) row.findViewById(R.id.txtMeal);
						TextView txtBaggage = (TextView) row.findViewById(R.id.txtBaggage); 
						TextView txtSeat = (TextView) row.findViewById(R.id.txtSeat);
						TextView txtInfant = (TextView) row.findViewById(R.id.txtInfantName);
							
						// Each setter writes "-" when it finds nothing for this passenger and leg;
						// the check below relies on that marker.
						setPassengerName(PaxNo,passenger,txtPassengerType,txtPassengerName);
						setBaggage(PaxNo,flightType,txtBaggage);
						setMeal(PaxNo,flightType,txtMeal);
						setSeat(PaxNo,txtSeat,flightType);
						setInfantData(PaxNo,txtInfant,flightType);
						
						// When all four add-ons read "-", the whole add-on block is hidden instead
						// of showing empty entries.
						if(txtBaggage.getText().toString().trim().equalsIgnoreCase("-")
								&& txtMeal.getText().toString().trim().equalsIgnoreCase("-")
								&& txtSeat.getText().toString().trim().equalsIgnoreCase("-")
								&& txtInfant.getText().toString().trim().equalsIgnoreCase("-")){
							llAddOnSummary.setVisibility(View.GONE);
						}
						
						llPassengerDetail.addView(row);
					}
				}
				
				NokScootApplication.getExtraInfantFee();
				
			}			
		}
	}

	/**
	 * Adds one summary row per passenger, with the row index used as the passenger number. The
	 * last row hides its separator: with 3 passengers, row 2 hides it. The passenger list is
	 * re-queried on every iteration.
	 */
	private void addViewSummary(LinearLayout view, String flightType)
	{
		for (int i = 0; i < getPassenger().size(); i++)
		{
			View viewSummary = layoutInflaterSummary(view);
			if (i >= getPassenger().size()-1)
			{
				viewSummary.findViewById(R.id.lineSummary).setVisibility(View.GONE);
			}
			viewSummary(viewSummary, i, flightType);
			view.addView(viewSummary);
		}
	}

	private void viewSummary(View view, int index, String flightType)
	{

		Log.e("ARTTTTT","here");
		TextView txtSummaryPassen = (TextView) view.findViewById(R.id.txtSummaryPassen);
		TextView txtSummaryName = (TextView) view.findViewById(R.id.txtSummaryName);

		// Several of these views are stored in fields, because setLoadAndThru and the meal list
		// methods write to them later.
		TextView txtSumDepart = (TextView) view.findViewById(R.id.txtSummaryDepart);
		txtSumDepartKg = (TextView) view.findViewById(R.id.txtSummaryDepartKg);
		TextView txtSumReturn = (TextView) view.findViewById(R.id.txtSummaryReturn);
		txtSumReturnKg = (TextView) view.findViewById(R.id.txtSummaryReturnKg);
		txtSumNull = (TextView) view.findViewById(R.id.txtSummaryNull);
		llTextSumReturn = (LinearLayout) view.findViewById(R.id.llTextSummaryReturn);

		TextView txtTicOption = (TextView) view.findViewById(R.id.txtTicOption);
		TextView txtNameMealDepart = (TextView) view.findViewById(R.id.txtTicOptionDepart);
		llListMealDepart = (LinearLayout) view.findViewById(R.id.llListDepart);
		TextView txtNameMealReturn = (TextView) view.findViewById(R.id.txtTicOptionReturn);
		llListMealReturn = (LinearLayout) view.findViewById(R.id.llListReturn);
		TextView tvStatusProtect = (TextView) view.findViewById(R.id.tvStatusProtect);
		TextView txtThruDepart = (TextView) view.findViewById(R.id.txtThruDepart);
		txtThruDepartKg = (TextView) view.findViewById(R.id.txtThruDepartKg);
		TextView txtThruReturn = (TextView) view.findViewById(R.id.txtThruReturn);
		txtThruReturnKg = (TextView) view.findViewById(R.id.txtThruReturnKg);
		txtThruNull = (TextView) view.findViewById(R.id.txtThruNull);
		llTextThruReturn = (LinearLayout) view.findViewById(R.id.llTextThruReturn);
		TextView txtStatusSeat = (TextView) view.findViewById(R.id.tvStatusSeat);
		TextView txtINFName = (TextView) view.findViewById(R.id.txtInfantName);

		txtINFName.setVisibility(View.GONE);

		// The row index serves as PaxNo for the SSR and seat lookups. For example, index 1 reads
		// SSRs stored with PaxNo 1.
		setLoadAndThru(index, txtSumDepart, txtSumReturn, txtThruDepart, txtThruReturn);
		setListMeal(index, txtNameMealDepart, txtNameMealReturn);
		setSeat(index, txtStatusSeat, flightType);

	}

	/**
	 * Walks the application's infant JSON array, counting only entries of type "INFANT", and shows
	 * the index-th such entry. For example, if infants sit at array positions 1 and 3, index 1
	 * shows the entry at position 3. A title of "MSTR" selects the master label; any other title
	 * selects the miss label.
	 */
	private void setInfant(int index, TextView txtINFName, String flightType)
	{
		
		int infantIndex = 0;
		txtINFName.setVisibility(View.GONE);
		try
		{
			for (int k = 0; k < NokScootApplication.getInfantInfo().length(); k++)
			{
				JSONObject infantInfo = NokScootApplication.getInfantInfo().getJSONObject(k);
				if (infantInfo.getString("Type").equalsIgnoreCase("INFANT"))
				{
					Log.e("compare",index+"<>"+infantIndex);
					String title = "";
					if(infantInfo.getString("Title").equalsIgnoreCase("MSTR")){
						title = getString(R.string.mybooking_passenger_master);
					}else{
						title = getString(R.string.mybooking_passenger_miss);
					}
					
					if(index == infantIndex){
						txtINFName.setText(title+" "+infantInfo.getString("FirstName")+" "+infantInfo.getString("LastName"));
						txtINFName.setVisibility(View.VISIBLE);
						((LinearLayout)txtINFName.getParent()).setVisibility(View.VISIBLE);
						InfantNo++;
					}
							// The counter advances only for INFANT entries, so other entry types
							// do not shift the match.
							infantIndex++;
				}
			}
		}
		catch (Exception e)
		{

		}
	}
	
	/**
	 * Picks the leg's flight number by route type; any other type leaves the view untouched.
	 */
	private void setInfantData(int PaxNo,TextView view,String FlightType){
		
		if(FlightType.equalsIgnoreCase("Depart")){
			covertInfant(PaxNo,view,strFlight[0],FlightType);
		}else if(FlightType.equalsIgnoreCase("Return")){
			covertInfant(PaxNo,view,strFlight[1],FlightType);
		}
		
	}
	
	/**
	 * The view starts as "-". With no SSR rows for this flight and passenger it stays "-" and
	 * visible. With SSR rows, each pass repeats the infant lookup and either shows the name or
	 * hides the view.
	 */
	private void covertInfant(int index,TextView tvInfant,String flight,String flightType)
	{
		ArrayList<HashMap<String, String>> Code = getSSRs(flight,index);
		tvInfant.setText("-");
		tvInfant.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_infant_act, 0, 0, 0);
		for (int i = 0; i < Code.size(); i++)
		{
			
			// an infant is stored with PaxNo "9" followed by the accompanying passenger's PaxNo
			ArrayList<HashMap<String, String>> infantDatalist = dbAdapter.getDataQuery("BookingPassengers", "BookingNumber=" + sqlQuote(bookingNumber) + " and Type='10' and PaxNo='9"+index+"'", null);
			// For PaxNo 2 the query asks for PaxNo "92". Exactly one matching row is needed; zero
			// or several rows hide the view.
			if (infantDatalist.size() == 1)
			{
				final String infantName = Utility.convertPassengerTitleName(infantDatalist.get(0).get("Title")) + " " + infantDatalist.get(0).get("FirstName") + " " + infantDatalist.get(0).get("LastName");
				tvInfant.setText(infantName);
				tvInfant.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_infant_act, 0, 0, 0);
				tvInfant.setVisibility(View.VISIBLE);
			}
			else
			{
				tvInfant.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads the seat rows for this passenger number on the given leg. When several rows have a
	 * seat number, the last non-empty one wins: rows "" then "12A" give "12A". No seat, or no rows
	 * at all, shows "-" with the inactive icon and hides the view.
	 */
	private void setSeat(int index, TextView txtSeat, String flightType)
	{
		ArrayList<HashMap<String, String>> infoSeats = getSeats(index,flightType);

		if (infoSeats.size() > 0)
		{
			boolean cSeats = false;
			String SeatNo = "";
			for (int i = 0; i < infoSeats.size(); i++)
			{
				HashMap<String, String> Seats = infoSeats.get(i);
				if (!Seats.get("SeatNumber").equalsIgnoreCase(""))
				{
					SeatNo = Seats.get("SeatNumber");
					cSeats = true;
				}
			}

			if (cSeats)
			{
				txtSeat.setText(SeatNo);
				txtSeat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_seat_act, 0, 0, 0);
			}
			else
			{
				txtSeat.setText("-");
				txtSeat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_seat, 0, 0, 0);
				txtSeat.setVisibility(View.GONE);
			}

		}
		else
		{
			txtSeat.setText("-");
			txtSeat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_seat, 0, 0, 0);
			txtSeat.setVisibility(View.GONE);
		}
	}

	/**
	 * The leg type selects which recorded flight number the baggage lookup uses.
	 */
	private void setBaggage(int PaxNo,String FlightType,TextView view)
	{
		if(FlightType.equalsIgnoreCase("Depart")){
			covertLoadKG(PaxNo,view,strFlight[0]);
		}else if(FlightType.equalsIgnoreCase("Return")){
			covertLoadKG(PaxNo,view,strFlight[1]);
		}
	}
		
	/**
	 * view[0] and view[2] take the departure leg's label; view[1] and view[3] take the return
	 * leg's label. The thru weights are set to the literal "No".
	 */
	private void setLoadAndThru(int index, TextView... view)
	{
		if (!strNameCity[0].equalsIgnoreCase("") || strNameCity[0] != null)
		{
			view[0].setText("" + strNameCity[0]);
			view[2].setText("" + strNameCity[0]);
			covertLoadKG(index, txtSumDepartKg, strFlight[0]);
			txtThruDepartKg.setText("No");
		}

		// A null return label, meaning no return leg was built, leaves the return views as they
		// are.
		if (strNameCity[1] != null)
		{
			if (!strNameCity[1].equalsIgnoreCase(""))
			{
				view[1].setText("" + strNameCity[1]);
				view[3].setText("" + strNameCity[1]);
				covertLoadKG(index, txtSumReturnKg, strFlight[1]);
				txtThruReturnKg.setText("No");
				setVisible(llTextSumReturn, llTextThruReturn);
				setGone(txtSumNull, txtThruNull);
			}
			else
			{
				// An empty return label shows the placeholder texts. The return lines become
				// INVISIBLE rather than GONE, so they keep their space in the layout.
				setVisible(txtSumNull, txtThruNull);
				setInvisible(llTextSumReturn, llTextThruReturn);
			}
		}
	}

	private void setMeal(int PaxNo,String FlightType,TextView view)
	{
		if(FlightType.equalsIgnoreCase("Depart")){
			covertMeal(PaxNo,view,strFlight[0]);
		}else if(FlightType.equalsIgnoreCase("Return")){
			covertMeal(PaxNo,view,strFlight[1]);
		}
	}
	
	/**
	 * views[0] is the departure meal heading and views[1] is the return heading. The return list
	 * is shown only when a return label was recorded and is non-empty.
	 */
	private void setListMeal(int index, TextView... views)
	{
		if (!strNameCity[0].equalsIgnoreCase("") || strNameCity[0] != null)
		{
			views[0].setText("" + strNameCity[0]);
			listMealDepart(index);
		}
		if (strNameCity[1] != null)
		{
			if (!strNameCity[1].equalsIgnoreCase(""))
			{
				setVisible(llListMealReturn, views[1]);
				views[1].setText("" + strNameCity[1]);
				listMealReturn(index);
			}
			else
			{
				setGone(llListMealReturn, views[1]);
			}
		}
	}

	private void listMealDepart(int index)
	{
		// The loop runs once, so each call appends exactly one meal row. The list is not cleared
		// first.
		for (int i = 0; i < 1; i++)
		{
			View view = layoutInflaterMeal(llListMealDepart);
			TextView nameMeal = (TextView) view.findViewById(R.id.nameMeal);
			covertMeal(index, nameMeal, strFlight[0]);
			llListMealDepart.addView(view);
		}
	}

	private void listMealReturn(int index)
	{
		for (int i = 0; i < 1; i++)
		{
			View view = layoutInflaterMeal(llListMealReturn);
			TextView nameMeal = (TextView) view.findViewById(R.id.nameMeal);
			covertMeal(index, nameMeal, strFlight[1]);
			llListMealReturn.addView(view);
		}
	}
	
	/**
	 * passengerInfo supplies the name; the index parameter is not read here. Type "0" advances
	 * AdultNo, "5" advances ChildNo and "10" advances InfantNo. For example, two type "0"
	 * passengers are labelled 1 and 2. Any other type leaves views[0] unchanged.
	 */
	private void setPassengerName(int index,HashMap<String, String> passengerInfo,TextView... views){
		if (getPassenger() != null && getPassenger().size() > 0)
		{
			String firstName = passengerInfo.get("FirstName");
			String lastName =  passengerInfo.get("LastName");
			String type = passengerInfo.get("Type");
			String title = passengerInfo.get("Title");
			Log.e("NameTitle","Type "+title);
			String typeConvert = Utility.getPassengerTypeName(type,Language.checkLanguage(this));
			String sTitle = Utility.getPassengerTitleName(title);
			
			if(type.equalsIgnoreCase("0")){
				views[0].setText(typeConvert+" "+String.valueOf(AdultNo));
				AdultNo++;
			}else if(type.equalsIgnoreCase("5")){
				views[0].setText(typeConvert+" "+String.valueOf(ChildNo));
				ChildNo++;
			}else if(type.equalsIgnoreCase("10")){
				views[0].setText(typeConvert+" "+String.valueOf(InfantNo));
				InfantNo++;
			}
			views[1].setText(sTitle+" "+firstName+" "+lastName);
		}
	}
	/**
	 * Only index 0 or 1 changes the flag; later legs keep the last value.
	 */
	private void roundTrip(int index)
	{
		if (index == 0)
		{
			roundTrip = false;
		}
		if (index == 1)
		{
			roundTrip = true;
		}
	}

	/**
	 * Any SSR code that is neither "INFT" nor starts with "BX" counts as a meal. Its label is the
	 * string resource "MEAL_" plus the code, and the last matching code wins. When no meal is
	 * found, the view stays "-" and is hidden.
	 */
	private void covertMeal(int index,TextView tvMeal,String flight)
	{
		Log.i("", "index " + index);
		ArrayList<HashMap<String, String>> Code = getSSRs(flight,index);
		tvMeal.setText("-");
		tvMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_meal, 0, 0, 0);
		for (int i1 = 0; i1 < Code.size(); i1++)
		{
			String sCode = Code.get(i1).get("Code");
			// Codes shorter than two characters throw StringIndexOutOfBoundsException here.
			String cCodeFirst = sCode.substring(0, 2);

			if (!sCode.equalsIgnoreCase("INFT") && !cCodeFirst.equalsIgnoreCase("BX"))
			{
				Log.i("", "Meal " + sCode);
				tvMeal.setText(getNameMeal("MEAL_" + sCode));
				tvMeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_meal_act, 0, 0, 0);
			}
		}
		if(tvMeal.getText().toString().trim().equalsIgnoreCase("-")){
			tvMeal.setVisibility(View.GONE);
		}
	}

	/**
	 * Only SSR rows whose code starts with "BX" are read as baggage. For example, "BX20" shows
	 * "+ 20 Kg", while other codes such as "INFT" or a meal code are skipped.
	 */
	private void covertLoadKG(int index,TextView tvKg, String flight)
	{
		Log.i("", "index " + index);
		ArrayList<HashMap<String, String>> Code = getSSRs(flight,index);
		tvKg.setText("-");
		tvKg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_baggage, 0, 0, 0);
		for (int i1 = 0; i1 < Code.size(); i1++)
		{
			String sCode = Code.get(i1).get("Code");
			// The prefix match ignores case, so "bx15" is read as 15 Kg as well.
			if (sCode.regionMatches(true, 0, "BX", 0, 2))
			{
				String cCode = sCode.substring(2, sCode.length());
				try
				{
					// only a numeric weight after the two-letter prefix counts as baggage
					Integer.parseInt(cCode);
					tvKg.setText("+ " + cCode + " Kg");
					tvKg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_baggage_act, 0, 0, 0);
				}
				catch (Exception e)
				{
					tvKg.setText("-");
					tvKg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_manage_baggage, 0, 0, 0);
					tvKg.setVisibility(View.GONE);
					break;
				}
			}
		}
		
		if(tvKg.getText().toString().trim().equalsIgnoreCase("-")){
			tvKg.setVisibility(View.GONE);
		}
	}

	/**
	 * The file is named bookingNumber plus ".PNG". If the file already exists it is returned
	 * without being redrawn, which is how onActivityResult gets the same file back to delete it.
	 * When no bitmap can be made, nothing is written, but the path is still returned.
	 */
	private File captureScreen()
	{
		File filePath = new File(AppConstant.FILEPATH);
		if (!filePath.exists()) filePath.mkdirs();
		File file = new File(AppConstant.FILEPATH, bookingNumber + ".PNG");
		if (!file.exists())
		{
			OutputStream outStream = null;
			try
			{
				Bitmap bitmap = loadBitmapFromView(this, llView);
				if (bitmap != null)
				{
					outStream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
					// Nulling the stream after a successful close means a later exception does not
					// delete a file that was fully written.
					outStream = null;
				}
				Log.i("Booking Image Capture", file.toString() + "<<Success");
			}
			catch (Exception e)
			{
				Log.e("Booking Image Capture", e.toString());
				// The file is removed only when the stream was opened, since a partly written PNG
				// may be on disk.
				if (outStream != null)
				{
					try
					{
						outStream.close();
					}
					catch (Exception ignored)
					{
					}
					file.delete();
				}
			}
		}

		return file;
	}

	/**
	 * Draws the view at its measured size, so the view must already be laid out. A zero width or
	 * height makes createBitmap throw IllegalArgumentException, which this method does not catch
	 * and which reaches captureScreen's catch. Running out of memory shows a toast and returns
	 * null.
	 */
	public Bitmap loadBitmapFromView(final Context context, View v)
	{
		Bitmap returnedBitmap = null;
		try
		{
			 returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			 Canvas c = new Canvas(returnedBitmap);
			 v.draw(c);
		}
		catch (OutOfMemoryError e)
		{
			Toast.makeText(context, "Out of memory", Toast.LENGTH_LONG).show();
		}

		return returnedBitmap;
	}

	/**
	 * Applies VISIBLE to each view given; setGone and setInvisible below do the same with GONE and
	 * INVISIBLE.
	 */
	private void setVisible(View... views)
	{
		for (View view : views)
		{
			view.setVisibility(View.VISIBLE);
		}

	}

	private void setGone(View... views)
	{
		for (View view : views)
		{
			view.setVisibility(View.GONE);
		}
	}

	private void setInvisible(View... views)
	{
		for (View view : views)
		{
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks up a string resource by name, for example "MEAL_" plus an SSR code.
	 */
	private String getNameMeal(String name)
	{
		return Utility.getResourceValue(this, name);
	}

	private View layoutInflaterFlight(LinearLayout viewGroup)
	{
		// Passing the parent with attach false applies the row's layout attributes; the caller
		// adds the view itself.
		View view = LayoutInflater.from(this).inflate(R.layout.row_procedd_payment_flight, viewGroup, false);
		return view;
	}

	private View layoutInflaterSummary(LinearLayout viewGroup)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.row_proceed_payment_summary, viewGroup, false);
		return view;
	}

	private View layoutInflaterMeal(LinearLayout viewGroup)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.row_payment_ticket_addon_option_detail, viewGroup, false);
		return view;
	}

	/**
	 * String.valueOf turns a null into the text "null" before escaping. sqlEscapeString wraps the
	 * value in single quotes and doubles any quote inside, so ab'c becomes 'ab''c'.
	 */
	private static String sqlQuote(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private ArrayList<HashMap<String, String>> getRoutes()
	{
		// Each call runs a new query; callers call this several times in a row and get a fresh
		// list each time.
		return getDBAdapter().getDataQuery("BookingRoutes", "BookingNumber = " + sqlQuote(bookingNumber), null);
	}

	private ArrayList<HashMap<String, String>> getTravelInfos()
	{
		return getDBAdapter().getDataQuery("BookingTravelInfos", "BookingNumber = " + sqlQuote(bookingNumber), null);
	}

	private ArrayList<HashMap<String, String>> getPassenger()
	{
		return getDBAdapter().getDataQuery("BookingPassengers", "BookingNumber = " + sqlQuote(bookingNumber), null);
	}

	private ArrayList<HashMap<String, String>> getSSRs(String flight,int paxNo)
	{
		// The flight number is quoted; paxNo is an int, so it is inserted as a bare number.
		return getDBAdapter().getDataQuery("BookingSSRs", "BookingNumber = " + sqlQuote(bookingNumber) + " AND FlightNumber = "+sqlQuote(flight)+" AND PaxNo = "+paxNo, null);
	}

	private ArrayList<HashMap<String, String>> getSeats(int passengerNumber,String legFlight)
	{
		Log.e("DataQuery","leg>>>>"+legFlight);
		if(legFlight.equalsIgnoreCase("Depart")){
			// "Depart" filters seats by the first travel info's origin. Any other leg uses the
			// second travel info, which must then exist or get(1) throws.
			return getDBAdapter().getDataQuery("BookingSeats", "BookingNumber = " + sqlQuote(bookingNumber) + " and Origin="+sqlQuote(getTravelInfos().get(0).get("DepartureAirportCode"))+" AND PassengerNumber = " + passengerNumber, null);
		}else{
			return getDBAdapter().getDataQuery("BookingSeats", "BookingNumber = " + sqlQuote(bookingNumber) + " and Origin="+sqlQuote(getTravelInfos().get(1).get("DepartureAirportCode"))+" AND PassengerNumber = " + passengerNumber, null);
		}
		
	}

	private ArrayList<HashMap<String, String>> getBooking()
	{
		return getDBAdapter().getDataQuery("Booking", "BookingNumber = " + sqlQuote(bookingNumber), null);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the adapter opened in onCreate.
		getDBAdapter().close();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnCancel)
		{
			// The dialog is shown first, and the work is posted to the main thread's queue. The
			// capture and finish then run on a later pass.
			pd.show();
			final Handler handler = new Handler();
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Only the normal booking flow keeps a capture of the screen when leaving.
					if (!PAGE)
					{
						captureScreen();
					}
					pd.dismiss();
					finish();
					overridePendingTransition(0, R.anim.anim_slide_out);
				}
			});
		}
		if (v.getId() == R.id.btnShare)
		{
			Log.i("MyProceedPayment", "Hello Share");
			final Handler handler = new Handler();
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/png");
					// captureScreen writes the PNG, or reuses it if it already exists, before its
					// file URI is attached to the send intent.
					Uri uri = Uri.fromFile(captureScreen());
					share.putExtra(Intent.EXTRA_STREAM, uri);
					startActivityForResult(Intent.createChooser(share, "Share Image"), REQUESTCODE);
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the chooser result, captureScreen returns the existing file without redrawing
		// it, and that file is then deleted.
		if (requestCode == REQUESTCODE)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				captureScreen().delete();
			}
			else
			{
				captureScreen().delete();
			}
		}

	}

	@Override
	public void onBackPressed()
	{
		// Leaves with the same slide-out as the cancel button, but without capturing the screen.
		finish();
		overridePendingTransition(0, R.anim.anim_slide_out);
	}
	
	/**
	 * When the application holds an extra infant fee entry at this index, adds a heading row and
	 * then a fee row. The fee row shows the resource named by the entry's "NAME". Its price is
	 * InfantNo, then "x", then the formatted "AMOUNT"; a non-numeric amount makes Double.valueOf
	 * throw.
	 */
	private void detailExtra(LinearLayout detail,int index)
	{
		if (NokScootApplication.getExtraInfantFee().size() > index && NokScootApplication.getExtraInfantFee().get(index) != null)
		{
			View viewDetailDefault = LayoutInflater.from(this).inflate(R.layout.row_payment_ticket_flight_detail, detail, false);
			TextView txtDetailInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListDetail);
			TextView txtPriceInfant = (TextView) viewDetailDefault.findViewById(R.id.txtListPrice);
			TextView txtMassage = (TextView) viewDetailDefault.findViewById(R.id.txtShowMassage);
			txtMassage.setVisibility(View.GONE);
			txtDetailInfant.setText("" + getResources().getString(R.string.mybooking_payment_extra));
			txtPriceInfant.setText("");
			detail.addView(viewDetailDefault);
			
			View viewDetail = LayoutInflater.from(this).inflate(R.layout.row_payment_ticket_flight_detail_others, detail, false);
			TextView txtDetail = (TextView) viewDetail.findViewById(R.id.txtListDetail);
			TextView txtPrice = (TextView) viewDetail.findViewById(R.id.txtListPrice);
			TextView txtMsg = (TextView) viewDetail.findViewById(R.id.txtShowMassage);
			txtMsg.setVisibility(View.GONE);
			String name = NokScootApplication.getExtraInfantFee().get(index).get("NAME");
			String price = NokScootApplication.getExtraInfantFee().get(index).get("AMOUNT");
			txtDetail.setText(Utility.getResourceValue(this, name));
			txtPrice.setText(InfantNo+"x"+Utility.formatDouble(Double.valueOf(price)));
			detail.addView(viewDetail);
		}
	}
	
}
