/*
 * Lists each booking stored in the local database as a row showing route, departure date and time,
 * lead passenger and booking number, and lets the user add more bookings by locator and last name.
 * loadView reads the Booking table with no filter, then queries each booking's routes, travel
 * infos and passengers; rows whose chosen departure has already passed are built but never added.
 * Each shown row starts an asynchronous web-service lookup of the booking's status and fills its
 * status text when that returns. Tapping a row opens MyBookingManagement for that booking, "buy
 * more" opens it in buy-more mode, and a confirmed long press deletes the booking's records from
 * eight tables in one transaction and rebuilds the list. The add button toggles the search panel,
 * and a search hands the locator, last name, host activity and this fragment to
 * MyLoadingByLocator.
 */
package nordelia.nokair.nokscootdev.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.loading.MyLoadingByLocator;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class AddExistingBookingFragment extends Fragment implements View.OnClickListener{

  /**
   * Opened at the start and closed at the end of both loadView and deleteAllBooking, so every
   * database use goes through one of those two methods.
   */
  private DatabaseAdapter db;

  /**
   * True while the search panel is visible; onClick flips it together with the panel's visibility
   * and the add button's label.
   */
  private boolean cViewSearch;

  /**
   * Root of the inflated layout, kept so onClick can reach the search panel, the button and the
   * input fields after onCreateView has returned.
   */
  private View view;

  private LinearLayout llListBooking;
  private TextView tvFlightDate,tvFromTime,tvToTime;

  public static AddExistingBookingFragment newInstance(){
    return new AddExistingBookingFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){

    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View rootView = inflater.inflate(R.layout.fragment_manage_addexisting_booking,container,false);
    db = new DatabaseAdapter(getActivity());
    cViewSearch = false;
    view = rootView;
    // initView must run before loadView, because loadView fills llListBooking, which initView
    // looks up.
    initView(rootView);

    loadView();

    return  rootView;
  }

  private void initView(View view){


    // The search panel starts hidden, matching cViewSearch being set to false in onCreateView.
    view.findViewById(R.id.llSearchBooking).setVisibility(View.GONE);
    view.findViewById(R.id.btnAddExistingBooking).setOnClickListener(this);
    view.findViewById(R.id.btnSearch).setOnClickListener(this);

    String addExisting = getResources().getString(R.string.label_add_existing_booking);
    ((Button) view.findViewById(R.id.btnAddExistingBooking)).setText(addExisting);

    llListBooking = (LinearLayout)view.findViewById(R.id.listBooking);
  }

  /**
   * Rebuilds the whole list from the database. It is also called after a delete, so the removed
   * booking disappears.
   */
  public void loadView(){

    db.open();

    ArrayList<HashMap<String,String>> data = getData(tbBooking());
    // Clearing first keeps a rebuild from appending the same rows a second time.
    llListBooking.removeAllViews();

    for(int i=0;i<data.size();i++){

      Boolean showData;
            // Turns false when the chosen leg's departure is in the past; the row is then set up
            // but never added to the list.
            showData = true;
      final HashMap<String,String> booking = data.get(i);

      // Inflated without attaching; it is added only at the end of the loop, and only if showData
      // is still true.
      View vListBooking = layoutInflater(R.layout.row_manage_listbooking,llListBooking);

      TextView txtFrom = (TextView)vListBooking.findViewById(R.id.txtFrom);
      TextView txtTo = (TextView)vListBooking.findViewById(R.id.txtTo);
      TextView txtDate = (TextView)vListBooking.findViewById(R.id.txtDate);
      TextView txtTime = (TextView)vListBooking.findViewById(R.id.txtTime);
      TextView txtPassenger = (TextView)vListBooking.findViewById(R.id.txtPassenger);
      TextView txtBookingNo = (TextView)vListBooking.findViewById(R.id.txtBookingNo);
      TextView txtStatus = (TextView)vListBooking.findViewById(R.id.txtStatus);
      ProgressBar progressBar = (ProgressBar)vListBooking.findViewById(R.id.updateProgress);

      TextView txtBuyMore = (TextView)vListBooking.findViewById(R.id.txtBuyMore);

      txtBuyMore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent in = new Intent(getActivity(),MyBookingManagement.class);
          // The booking number comes from the map captured for this row, so each row's listener
          // opens its own booking.
          in.putExtra("BookingNumber",booking.get(BKNumber()));
          in.putExtra("PAGE", "ManageBooking");
          in.putExtra("TYPE", "BUYMORE");
          getActivity().startActivity(in);
          getActivity().overridePendingTransition(R.anim.anim_slide_in, R.anim.anim);
        }
      });

      vListBooking.setLongClickable(true);

      ArrayList<HashMap<String,String>> dataRoters = getQueryRoters(booking);
      ArrayList<HashMap<String,String>> dataTravelInfo = getQueryTravelInfo(booking);
      ArrayList<HashMap<String,String>> dataPassenger = getQueryPassenger(booking);

      // The lead passenger is the entry whose PaxNo and Type are both "0". If several match, the
      // last one wins; if none match, the map stays empty and each name lookup returns null.
      HashMap<String, String> passenger = new HashMap<String, String>();
      for(int x=0; x<dataPassenger.size();x++){
        HashMap<String, String> pax =  dataPassenger.get(x);
        if(pax.get("PaxNo").equalsIgnoreCase("0") && pax.get("Type").equalsIgnoreCase("0")){
          passenger = pax;
        }
      }


      // More than one route means a return trip. The first travel info is shown unless its arrival
      // time is already past, in which case the second one is used; for example, an outbound leg
      // that landed yesterday makes the row show the return leg.
      if(dataRoters.size()> 1){
        HashMap<String,String> travelInfo = dataTravelInfo.get(0);
        HashMap<String,String> map = dataRoters.get(0);
        try {
          // Stored dates follow MM/dd/yyyy HH:mm and are parsed in the device's default time zone
          // before being compared with the current time.
          SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
          Date compareDate = GregorianCalendar.getInstance().getTime();
          Date arrival = df.parse(travelInfo.get("ArrivalDate"));

          Log.e("showdatecomparedate", arrival.toString() + "<>" + compareDate.toString());
          if (arrival.before(compareDate)){
            travelInfo = dataTravelInfo.get(1);
          }
        }catch (Exception e){
          e.printStackTrace();
        }


        // Splits DepartureDate into a display date with the full month name (dd MMMM yyyy) and a
        // separate 24-hour time (HH:mm).
        String Date1 = Utility.StringformatDate(travelInfo.get("DepartureDate"), "MM/dd/yyyy HH:mm", "dd MMMM yyyy");
        String Time  = Utility.StringformatDate(travelInfo.get("DepartureDate"),"MM/dd/yyyy HH:mm","HH:mm");

        try {
          SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
          Date compareDate = GregorianCalendar.getInstance().getTime();
          Date departure = df.parse(travelInfo.get("DepartureDate"));
          Log.e("showdate", departure.toString() + "<>" + compareDate.toString());
          // If the shown leg has already departed, the row is dropped from the list and no status
          // lookup is started for it.
          if (departure.before(compareDate)){
            Date1 = "NO";
            Time = "NO";
            showData = false;
          }
        }catch (Exception e){
          e.printStackTrace();
        }


        txtFrom.setText(Utility.getAirPortName(getActivity(), BTDepartureAirportCode(travelInfo)));
        txtTo.setText(Utility.getAirPortName(getActivity(), BTArrivalAirportCode(travelInfo)));
        txtDate.setText(Date1);
        txtTime.setText(Time);
        txtPassenger.setText(Utility.getPassengerTitleName(passenger.get("Title")) + " " + passenger.get("FirstName") + " " + passenger.get("LastName"));

      }else{
        // A single route means a one-way trip: the first travel info is always used, with no
        // arrival check.
        HashMap<String,String> travelInfo = dataTravelInfo.get(0);
        HashMap<String,String> map = dataRoters.get(0);



        String Date1 = Utility.StringformatDate(travelInfo.get("DepartureDate"), "MM/dd/yyyy HH:mm", "dd MMMM yyyy");
        String Time  = Utility.StringformatDate(travelInfo.get("DepartureDate"),"MM/dd/yyyy HH:mm","HH:mm");

        try {
          SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
          Date compareDate = GregorianCalendar.getInstance().getTime();
          Date departure = df.parse(travelInfo.get("DepartureDate"));
          Log.e("showdate", departure.toString() + "<>" + compareDate.toString());
          if (departure.before(compareDate)){
            Date1 = "NO";
            Time = "NO";
            showData = false;
          }
        }catch (Exception e){
          e.printStackTrace();
        }

        txtFrom.setText(Utility.getAirPortName(getActivity(), BTDepartureAirportCode(travelInfo)));
        txtTo.setText(Utility.getAirPortName(getActivity(), BTArrivalAirportCode(travelInfo)));
        txtDate.setText(Date1);
        txtTime.setText(Time);
        txtPassenger.setText(Utility.getPassengerTitleName(passenger.get("Title")) + " " + passenger.get("FirstName") + " " + passenger.get("LastName"));

      }

      txtBookingNo.setText(booking.get(BKNumber()));
      // Left blank until the asynchronous status lookup fills it in.
      txtStatus.setText("");

      // On Click open the booking in MyBookingManagement
      final String bookingNumber = booking.get(BKNumber());
      vListBooking.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent in = new Intent(getActivity(),MyBookingManagement.class);
          in.putExtra("BookingNumber",booking.get(BKNumber()));
          in.putExtra("PAGE", "ManageBooking");
          in.putExtra("TYPE", "CHANGEALL");
          // Started through the activity with request code 10, so the result goes to
          // ManageBookingActivity.onActivityResult and not to this fragment.
          getActivity().startActivityForResult(in, 10);
          getActivity().overridePendingTransition(R.anim.anim_slide_in, R.anim.anim);
        }
      });


      vListBooking.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          AlertDialog.Builder alert = alertMessages(getResources().getString(R.string.manage_booking_list_delete_confirm));
          alert.setPositiveButton(getResources().getString(R.string.manage_booking_list_delete_confirm_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // deleteAllBooking closes the database when it finishes, and loadView opens it again
              // before rebuilding the list.
              deleteAllBooking(bookingNumber);
              loadView();
            }
          });

          alert.setNegativeButton(getResources().getString(R.string.manage_booking_list_delete_confirm_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
          alert.show();
          // Returning true consumes the long press, so the row's click listener does not also
          // fire.
          return true;
        }
      });

      // Only rows whose shown leg is still in the future are added and get a status lookup.
      if (showData){
        // Get bookingStatus from thread
        Runnable r = new getBookingStatusThread(booking.get(BKNumber()),txtStatus,progressBar);
        new Thread(r).start();

        llListBooking.addView(vListBooking);
      }
    }
    // Closed only after every per-row query has run; the listeners reopen the database through
    // deleteAllBooking and loadView.
    db.close();

  }

  /**
   * Builds a non-cancelable dialog with the given message; callers add their own buttons and call
   * show.
   */
  private AlertDialog.Builder alertMessages(String massages){
    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
    alert.setMessage(massages);
    alert.setCancelable(false);
    return alert;
  }

  private void setDateTime(String... dateTimes){
    int departDefault = dateTimes[0].indexOf(" ");
    int arrivalDefault = dateTimes[1].indexOf(" ");

    String DATE = dateTimes[0].substring(0,departDefault);
    String TIME_DEPART = dateTimes[0].substring(departDefault,dateTimes[0].length());
    String TIME_ARRIVAL= dateTimes[1].substring(arrivalDefault,dateTimes[1].length());
    String strDATE = Utility.StringformatDate(DATE,"MM/dd/yyyy","dd MMM yy");

    tvFlightDate.setText(strDATE);
    tvFromTime.setText(TIME_DEPART);
    tvToTime.setText(TIME_ARRIVAL);
  }

  @Override
  public void onClick(View v) {

    // Toggles the search panel and switches the button text between the expand and shrink labels.
    if(v.getId() == R.id.btnAddExistingBooking){
      if(cViewSearch){

        view.findViewById(R.id.llSearchBooking).setVisibility(View.GONE);
        String addExisting = getResources().getString(R.string.label_add_existing_booking);
        ((Button) view.findViewById(R.id.btnAddExistingBooking)).setText(addExisting);

        cViewSearch = false;
      }else {
        String addExisting = getResources().getString(R.string.label_add_existing_booking_shrink);
        ((Button) view.findViewById(R.id.btnAddExistingBooking)).setText(addExisting);
        view.findViewById(R.id.llSearchBooking).setVisibility(View.VISIBLE);
        cViewSearch = true;
      }
    }

    if(v.getId() == R.id.btnSearch){

      // The text of edtManageFirstName is used as the booking locator.
      String Locator = ((EditText)view.findViewById(R.id.edtManageFirstName)).getText().toString();
      String lastName = ((EditText)view.findViewById(R.id.edtManageLastName)).getText().toString();



      // Both fields must be non-empty before MyLoadingByLocator is given the locator, the last
      // name, the activity and this fragment and told to load.
      if(!Locator.equalsIgnoreCase("") && !lastName.equalsIgnoreCase("")){
        MyLoadingByLocator loading = new MyLoadingByLocator(Locator, false);
        loading.setManageBookingActivity(getActivity());
        loading.setFragmentAddExisting(this);
        loading.setLastNameManage(lastName);
        loading.loadingDataByLocator();
      }else{
        // Each later check overrides the earlier message: empty locator alone gives the
        // booking-number message, empty last name alone gives the last-name message, and both
        // empty give the combined message.
        String messages = "";
        if(Locator.equalsIgnoreCase("")){
          messages = "Please fill information booking no.";
        }

        if(lastName.equalsIgnoreCase("")){
          messages = "Please fill information last name.";
        }

        if(Locator.equalsIgnoreCase("") && lastName.equalsIgnoreCase("")){
          messages = "Please fill in your information to add an existing booking.";
        }

        AlertDialog.Builder alert = alertMessages(messages);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        alert.show();
      }
    }
  }
  /**
   * Removes one booking's rows from eight tables inside a single transaction, using the same
   * escaped BookingNumber match for each. For example, AB'1 becomes BookingNumber='AB''1'.
   */
  private void deleteAllBooking(String bookingNumber){
    db.open();
    db.beginTran();

    String tbBooking = "BookingNumber="+ DatabaseUtils.sqlEscapeString(bookingNumber);
    String tbBookingPassengers = "BookingNumber="+ DatabaseUtils.sqlEscapeString(bookingNumber);
    String tbBookingRoutes = "BookingNumber="+ DatabaseUtils.sqlEscapeString(bookingNumber);
    String tbBookingTravelInfo = "BookingNumber="+ DatabaseUtils.sqlEscapeString(bookingNumber);
    String tbBookingSSRs = "BookingNumber="+ DatabaseUtils.sqlEscapeString(bookingNumber);
    String tbBookingPricingInfo = "BookingNumber="+ DatabaseUtils.sqlEscapeString(bookingNumber);
    String tbBookingTaxesAndFees = "BookingNumber="+ DatabaseUtils.sqlEscapeString(bookingNumber);
    String tbBookingExtraServices = "BookingNumber="+ DatabaseUtils.sqlEscapeString(bookingNumber);

    db.deleteRecord("Booking", tbBooking);
    db.deleteRecord("BookingPassengers", tbBookingPassengers);
    db.deleteRecord("BookingRoutes", tbBookingRoutes);
    db.deleteRecord("BookingTravelInfos", tbBookingTravelInfo);
    db.deleteRecord("BookingSSRs", tbBookingSSRs);
    db.deleteRecord("BookingPricingInfos", tbBookingPricingInfo);
    db.deleteRecord("BookingTaxesAndFees", tbBookingTaxesAndFees);
    db.deleteRecord("BookingExtraServices", tbBookingExtraServices);

    // Committed only after all eight deletes, so the booking's rows are removed together.
    db.commit();
    db.close();
  }
  /**
   * Passes the parent so layout parameters resolve, but does not attach the view.
   */
  private View layoutInflater(int layout,ViewGroup view){
    return LayoutInflater.from(getActivity()).inflate(layout, view, false);
  }

  private ArrayList<HashMap<String,String>> getData(String tb){
    return db.getDataQuery(tb,null,null);
  }
  /**
   * wherearg is a raw SQL where clause, so every caller builds it with sqlEscapeString.
   */
  private ArrayList<HashMap<String,String>> getDataWhere(String tb,String wherearg){
    return db.getDataQuery(tb, wherearg, null);
  }

  private ArrayList<HashMap<String,String>> getQueryPassenger(HashMap<String,String> booking){
    return getDataWhere(tbBookingPassenger(),valueBookingNumber(booking.get(BKNumber())));
  }

  private ArrayList<HashMap<String,String>> getQueryTravelInfo(HashMap<String,String> booking){
    return getDataWhere(tbBookingTravelInfo(),BTBookingNumber(booking.get(BKNumber())));
  }

  private ArrayList<HashMap<String,String>> getQueryRoters(HashMap<String,String> booking){
    return getDataWhere(tbBookingRouters(),BRBookingNumber(booking.get(BKNumber())));
  }

  private String tbBooking(){
    return "Booking";
  }

  private String BKNumber(){
    return "BookingNumber";
  }

  private String tbBookingPassenger(){
    return "BookingPassengers";
  }

  private String BPBookingNumber(){
    return "BookingNumber";
  }

  /**
   * For example, the value X1Y2 gives BookingNumber = 'X1Y2'.
   */
  private String valueBookingNumber(String value){
    return BPBookingNumber() + " = " + DatabaseUtils.sqlEscapeString(value);
  }

  private String tbBookingRouters(){
    return "BookingRoutes";
  }

  private String BRType(HashMap<String,String> router){
    return router.get("Type");
  }

  private String BRBookingNumber(String value){
    return "BookingNumber" + " = " + DatabaseUtils.sqlEscapeString(value);
  }

  private String tbBookingTravelInfo(){
    return "BookingTravelInfos";
  }

  private String BTBookingNumber(String value){
    return "BookingNumber" + " = " + DatabaseUtils.sqlEscapeString(value);
  }

  private String BTDepartureAirportCode(HashMap<String, String> travelInfo){
    return travelInfo.get("DepartureAirportCode");
  }
  private String BTArrivalAirportCode(HashMap<String, String> travelInfo){
    return travelInfo.get("ArrivalAirportCode");
  }
  private String BTArrivalDate(HashMap<String, String> travelInfo){
    return travelInfo.get("ArrivalDate");
  }
  private String BTDepartureDate(HashMap<String, String> travelInfo){
    return travelInfo.get("DepartureDate");
  }
  private String BTFlightNumber(HashMap<String, String> travelInfo){
    return travelInfo.get("FlightNumber");
  }

  /**
   * Constructing an instance starts the booking-status AsyncTask for the given number immediately.
   */
  public class getBookingStatusThread implements Runnable{

    public getBookingStatusThread(String parameter,TextView textView,ProgressBar progressBar){
      new getBookingInfo(textView,progressBar).execute(parameter);
    }

    @Override
    public void run() {
    }
  }

  /**
   * Fetches one booking's status by locator off the main thread and writes it into that row's
   * status text.
   */
  private class getBookingInfo extends AsyncTask<String,Integer,String>{

    TextView textView;
    ProgressBar progressBar;
    public getBookingInfo(TextView textView,ProgressBar progressBar){
      this.textView = textView;
      this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... bookingNo) {
      // Stays empty when the code is not "00", a key is missing, or the request or parse throws;
      // the row then shows a blank status.
      String returnData ="";
      RestFulConnector rest = new RestFulConnector();
      JSONObject result =  rest.GetBookingByLocator(getActivity(),bookingNo[0]);

      try {
        // Status is read only when the response Code is "00".
        if (result.getString("Code").equalsIgnoreCase("00")){
          Log.e("writefromthread", bookingNo[0] + "<>" + result.getString("Status"));
          returnData = result.getString("Status");
        }
      }catch (Exception e){}
      return returnData;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(String result) {

      // The text is written only while the view is still shown; if the list was rebuilt or the
      // screen was left, the result is dropped and the progress bar stays as it was.
      if(textView.isShown()){
        textView.setText(result);
        progressBar.setVisibility(View.GONE);
      }
    }

  }
}
