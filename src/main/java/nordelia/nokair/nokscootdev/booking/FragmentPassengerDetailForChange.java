/*
 * Builds the editable passenger list for a booking change. The data comes from the hosting
 * MyBookingManagement activity, and each row is prefilled with first and last name, a title radio
 * choice and a date of birth. onCreateView inflates the layout and calls Declare, Event and
 * Default in that order. Default shows the passenger count and calls addDataRow, which inflates
 * one row per passenger JSON object and gives it a numeric view id. Tapping a date-of-birth field
 * opens DialogDatePickerForChange with an age-limited date range. The chosen date returns through
 * onActivityResult, whose requestCode is used as a row id to find the field to fill. The public
 * isCheckOnClick flag is shared by every date field, so only one picker can be opened at a time.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.utility.Utility;

public class FragmentPassengerDetailForChange extends Fragment {
    /**
     * Host activity, set in onCreateView. It supplies the passenger counts, the passenger JSON
     * arrays, the flight info and the header setter.
     */
    private MyBookingManagement activity;
    /**
     * Root of the inflated layout. onActivityResult searches it for a row by its view id.
     */
    private View view;
    private TextView txtPassengerCount;
    /**
     * Set when a date picker opens and cleared when it closes (OK, back or cancel), so taps on any
     * date field are ignored until then.
     */
    public boolean isCheckOnClick = false;
    public LinearLayout llPassengerDetail;
    /**
     * Row view id of the date field whose picker was opened last. Adult rows and addDataRow rows
     * set it; the child and infant builders pass their id straight to dialogCalendar and leave it
     * unchanged.
     */
    public int dateFieldIDtoUpdate;
    /**
     * FirstName, LastName, PaxNo and DateOfBirth hold the values of the passenger row that
     * addDataRow is currently building, and each loop pass overwrites them.
     */
    private String FirstName = "";
    private String LastName = "";

    private String PaxNo = "";
    /**
     * Kept across rows: it is replaced only when a passenger has a non-empty DOB, so an empty DOB
     * leaves the value from an earlier row in place.
     */
    private String DateOfBirth = "";
    private String PassengerType = "";

    /**
     * Takes no arguments, because every value is read from the host activity when the view is
     * created.
     */
    public static FragmentPassengerDetailForChange newInstance() {
        FragmentPassengerDetailForChange myFragment = new FragmentPassengerDetailForChange();
        return myFragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast requires the host activity to be a MyBookingManagement; any other host throws
        // ClassCastException here.
        activity = (MyBookingManagement) getActivity();
        //Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_mybooking_passenger_detail, null);
        Components.cleanSELL();

        // Declare must run before Default, because Default uses txtPassengerCount and
        // llPassengerDetail, which Declare looks up.
        Declare();
        Event();
        Default();

        return view;
    }

    private void Declare() {
        txtPassengerCount = (TextView) view.findViewById(R.id.txtPassengerCount);
        llPassengerDetail = (LinearLayout) view.findViewById(R.id.llPassengerDetail);
    }

    private void Event() {

    }

    private void Default() {
        // The count is the sum of the activity's Adult, Child and Infant fields, not the length of
        // the array addDataRow reads. With 2 adults, 1 child and 1 infant it shows 4, even though
        // infant rows are never added to the list.
        txtPassengerCount.setText(String.valueOf(activity.Adult+activity.Child+activity.Infant));
        llPassengerDetail.removeAllViews();
        addDataRow();
    }
    /**
     * Adds one row per activity.Adult. Each row gets the 1-based view id 9000000+position, so the
     * first adult is 9000001. Child rows use 8000000+ and infant rows use 7000000+ in the same
     * way, keeping each type's ids apart for onActivityResult.
     */
    private void addAdultRow() {
        for(int i = 0; i < activity.Adult; i++) {
            View v = android.view.LayoutInflater.from(activity).inflate(R.layout.row_passenger_adult, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 15);
            v.setLayoutParams(lp);
            final int position = (i + 1);
            v.setId(9000000+position);
            v.setTag("ADULT");
            TextView txtAdultPosition = (TextView) v.findViewById(R.id.txtAdultPosition);
            txtAdultPosition.setText(String.valueOf(position));

            RadioGroup rdgTitle = (RadioGroup) v.findViewById(R.id.rdgTitle);
            RadioButton rdbMiss = (RadioButton) rdgTitle.getChildAt(0);
            RadioButton rdbMrs = (RadioButton) rdgTitle.getChildAt(1);
            RadioButton rdbMr = (RadioButton) rdgTitle.getChildAt(2);

            final EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);

            // Allows adult birth dates from 81 years ago up to 12 years ago. The calendar first
            // moves back 12 years for the end date, then another 69 years for the start date.
            edtDateOfBirth.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Ignores the tap while another picker is open; the flag is set before the
                    // dialog is shown.
                    if(!isCheckOnClick) {
                        isCheckOnClick = true;
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.YEAR, -12);
                        Date endDateTmp = cal.getTime();
                        String endDate = Utility.DateformatDate(endDateTmp,"MM/dd/yyyy");
                        cal.add(Calendar.YEAR, -69);
                        Date startDateTmp = cal.getTime();
                        String startDate = Utility.DateformatDate(startDateTmp,"MM/dd/yyyy");
                        // Records the row id before the picker opens, so the id is available while
                        // the dialog is up.
                        dateFieldIDtoUpdate = 9000000+position;
                        dialogCalendar(dateFieldIDtoUpdate, ((EditText)v).getText().toString(), startDate, endDate);
                        getActivity().overridePendingTransition(R.anim.anim_slide_top, R.anim.anim);
                    }
                }
            });

            final EditText edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
            final EditText edtLastName = (EditText) v.findViewById(R.id.edtLastName);

            edtFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // setText inside onTextChanged fires this watcher again. The equality check
                    // stops the loop, because on the second pass the text is already uppercase.
                    // The cursor is then moved to the end, so a letter typed mid-word sends the
                    // cursor to the end.
                    if(!edtFirstName.getText().toString().equals(s.toString().toUpperCase())) {
                        edtFirstName.setText(s.toString().toUpperCase());
                        edtFirstName.setSelection(s.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            edtLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!edtLastName.getText().toString().equals(s.toString().toUpperCase())) {
                        edtLastName.setText(s.toString().toUpperCase());
                        edtLastName.setSelection(s.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            llPassengerDetail.addView(v);
        }
    }

    /**
     * Child rows preselect the first title radio button. Their picker allows dates from 12 years
     * ago up to 2 years ago: back 2 years for the end, then 10 more for the start.
     */
    private void addChildRow() {
        for(int i = 0; i < activity.Child; i++) {
            final View v = LayoutInflater.from(activity).inflate(R.layout.row_passenger_child, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 15);
            v.setLayoutParams(lp);
            final int position = (i+1);
            v.setId(8000000+position);
            v.setTag("CHILD");
            TextView txtAdultPosition = (TextView) v.findViewById(R.id.txtChildPosition);
            txtAdultPosition.setText(String.valueOf(position));

            RadioGroup rdgTitle = (RadioGroup) v.findViewById(R.id.rdgTitle);
            RadioButton rdbMaster = (RadioButton) rdgTitle.getChildAt(0);
            rdbMaster.setChecked(true);

            final EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);

            edtDateOfBirth.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!isCheckOnClick) {
                        isCheckOnClick = true;
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.YEAR, -2);
                        Date endDateTmp = cal.getTime();
                        String endDate = Utility.DateformatDate(endDateTmp,"MM/dd/yyyy");
                        cal.add(Calendar.YEAR, -10);
                        Date startDateTmp = cal.getTime();
                        String startDate = Utility.DateformatDate(startDateTmp,"MM/dd/yyyy");
                        dialogCalendar(8000000+position, ((EditText)v).getText().toString(), startDate, endDate);
                        getActivity().overridePendingTransition(R.anim.anim_slide_top, R.anim.anim);
                    }
                }
            });

            final EditText edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
            final EditText edtLastName = (EditText) v.findViewById(R.id.edtLastName);

            edtFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!edtFirstName.getText().toString().equals(s.toString().toUpperCase())) {
                        edtFirstName.setText(s.toString().toUpperCase());
                        edtFirstName.setSelection(s.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            edtLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!edtLastName.getText().toString().equals(s.toString().toUpperCase())) {
                        edtLastName.setText(s.toString().toUpperCase());
                        edtLastName.setSelection(s.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            llPassengerDetail.addView(v);
        }
    }

    private void addInfantRow() {
        for(int i = 0; i < activity.Infant; i++) {
            final View v = LayoutInflater.from(activity).inflate(R.layout.row_passenger_infant, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 15);
            v.setLayoutParams(lp);
            final int position = (i+1);
            v.setId(7000000+position);
            v.setTag("INFANT");
            TextView txtAdultPosition = (TextView) v.findViewById(R.id.txtInfantPosition);
            txtAdultPosition.setText(String.valueOf(position));

            RadioGroup rdgTitle = (RadioGroup) v.findViewById(R.id.rdgTitle);
            RadioButton rdbMaster = (RadioButton) rdgTitle.getChildAt(0);
            rdbMaster.setChecked(true);

            final EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);

            edtDateOfBirth.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // sDate takes the first travel info's departure date of the outbound flight.
                    // When a return flight exists, it is overwritten by the return's arrival date,
                    // so the return value wins.
                    String sDate = null;
                    try {
                        JSONArray infoD ;
                        if(activity.DepartFlightInfo != null) {
                              infoD = activity.DepartFlightInfo.optJSONArray("TravelInfos");
                            sDate  = getStringOfTravel( infoD, "DepartureDate");
                        }
                        if(activity.ReturnFlightInfo != null) {
                            JSONArray  infoR = activity.ReturnFlightInfo.optJSONArray("TravelInfos");
                            sDate  = getStringOfTravel( infoR, "ArrivalDate");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int dateDefault = (Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                    // Reads characters 3 and 4 of sDate as a day of month. A string shorter than 5
                    // characters throws StringIndexOutOfBoundsException and non-digits throw
                    // NumberFormatException, and neither is caught here. The numbers only reach
                    // the log and do not change the picker range below.
                    if(sDate != null) {
                        int dateFlight = Integer.parseInt(sDate.substring(3, 5));
                        int diff = dateFlight - dateDefault;
                        Log.i("", "dateFlight " + String.valueOf(dateFlight));
                        Log.i("", "dateDefault " + String.valueOf(dateDefault));
                    }

                    if(!isCheckOnClick) {
                        isCheckOnClick = true;
                        Calendar cal = Calendar.getInstance();

                        // Adding zero days leaves the end date at today, so infants can pick any
                        // date from two years ago up to today.
                        cal.add(Calendar.DATE, 0);

                        Date endDateTmp = cal.getTime();
                        String endDate = Utility.DateformatDate(endDateTmp,"MM/dd/yyyy");

                        cal.add(Calendar.YEAR, -2);// infant age limitation
                        Date startDateTmp = cal.getTime();
                        String startDate = Utility.DateformatDate(startDateTmp,"MM/dd/yyyy");
                        dialogCalendar(7000000 + position, ((EditText) v).getText().toString(), startDate, endDate);
                    }
                }
            });

            final EditText edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
            final EditText edtLastName = (EditText) v.findViewById(R.id.edtLastName);

            edtFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!edtFirstName.getText().toString().equals(s.toString().toUpperCase())) {
                        edtFirstName.setText(s.toString().toUpperCase());
                        edtFirstName.setSelection(s.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            edtLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!edtLastName.getText().toString().equals(s.toString().toUpperCase())) {
                        edtLastName.setText(s.toString().toUpperCase());
                        edtLastName.setSelection(s.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            llPassengerDetail.addView(v);
        }
    }

    /**
     * requestCode is looked up as a view id inside this fragment's view, so it must be one of the
     * row ids passed to dialogCalendar. Only resultCode 0 fills the field and clears
     * isCheckOnClick; other codes leave the flag set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 0) {
            isCheckOnClick = false;
            // RETURNDATE arrives as MM/dd/yyyy and is shown as dd MMMM yyyy. For example, 03/07 in
            // that order becomes 07, the full month name for March, then the year.
            String date = data.getExtras().getString("RETURNDATE");
            View v = view.findViewById(requestCode);
            EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);
            edtDateOfBirth.setText(Utility.StringformatDate(date,"MM/dd/yyyy","dd MMMM yyyy"));
        }
    }

    /**
     * Runs each time the fragment becomes visible. It re-registers this screen's tag with the
     * activity and resets the header buttons.
     */
    public void onResume() {
        super.onResume();
        activity.fragmentOnScreenTag = MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_PASSENGER_INFO;

        activity.setHead("", "Cancel", "Confirm", "", "");
    }


    //region Get Field From Json Function
    private String getStringOfTravel(JSONArray array, String value) throws JSONException {
            // Reads only the first element of the array. An empty array or a missing key throws
            // JSONException to the caller.
            return array.getJSONObject(0).getString(value);

    }
    //endregion

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            String y = String.valueOf(selectedYear);
            String m = String.valueOf(selectedMonth + 1);
            String d = String.valueOf(selectedDay);
        }
    };

    /**
     * Passes the host activity, this fragment, the target row id, the field's current text and the
     * MM/dd/yyyy range to the dialog, then shows it.
     */
    private void dialogCalendar(int viewID, String dateValue, String startDate, String endDate) {
        DialogDatePickerForChange expire = new DialogDatePickerForChange(getActivity(), this, viewID, dateValue, startDate, endDate);
        expire.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        expire.show();
    }

    /**
     * Builds the rows actually shown. It prefers activity.PassengersChangeInfo and falls back to
     * activity.Passengers when that is null. Each type keeps its own 1-based counter for the
     * position label, so adults, children and infants are each numbered from 1.
     */
    private void addDataRow() {
        int positionAdult = 0;
        int positionChild = 0;
        int positionInfant = 0;

        JSONArray passengersToShow;
        int totalPassenger;

        if(activity.PassengersChangeInfo != null) {
          passengersToShow = activity.PassengersChangeInfo;
          totalPassenger = activity.PassengersChangeInfo.length();
        }
        else{
            passengersToShow = activity.Passengers;
            totalPassenger = activity.Passengers.length();
        }

        for(int i = 0; i < totalPassenger; i++ ) {
            // The view id is 9000000 plus the 0-based array index across all types, unlike
            // addAdultRow's 1-based ids. The third passenger, for example, gets 9000002 whatever
            // its type.
            final int position = 9000000 + i;
            try {
                final JSONObject passenger = passengersToShow.getJSONObject(i);
                // A missing Type throws JSONException, which the catch at the end handles by
                // skipping the passenger.
                Log.e("PASSENGERDATA", passenger.get("Type").toString());
                    View v ;
                    if(passenger.get("Type").toString().equalsIgnoreCase("Adult")){
                        positionAdult++;
                        v =  LayoutInflater.from(activity).inflate(R.layout.row_passenger_adult, null);
                        v.setTag("ADULT");
                         TextView txtAdultPosition = (TextView)v.findViewById(R.id.txtAdultPosition);
                     txtAdultPosition.setText(String.valueOf(positionAdult));

                    }
                    else if(passenger.get("Type").toString().equalsIgnoreCase("Child")){
                        positionChild++;
                        v =  LayoutInflater.from(activity).inflate(R.layout.row_passenger_child, null);
                        v.setTag("CHILD");
                        TextView txtChildPosition = (TextView) v.findViewById(R.id.txtChildPosition);
                        txtChildPosition.setText(String.valueOf(positionChild));

                    }
                    else {

                        v =  LayoutInflater.from(activity).inflate(R.layout.row_passenger_infant, null);
                        v.setTag("INFANT");
                        positionInfant++;
                        TextView txtInfantPosition = (TextView) v.findViewById(R.id.txtInfantPosition);
                        txtInfantPosition.setText(String.valueOf(positionInfant));

                    }


                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, 15);
                    v.setLayoutParams(lp);
                    v.setId(position);



                    FirstName = passenger.getString("FirstName");
                    LastName = passenger.getString("LastName");
                   PaxNo = passenger.getString("PaxNo");
                   String tmpDate = passenger.getString("DOB");
                    if(tmpDate!=null&&tmpDate.length()!=0){
                        DateOfBirth = tmpDate;
                    }
                    Log.e("INFANT---",passenger.getString("Title"));
                    RadioGroup rdgTitle = (RadioGroup) v.findViewById(R.id.rdgTitle);
                    // The title radio button is found by a tag equal to the passenger's Title
                    // string. If no button has that tag, the result is null, and the
                    // NullPointerException is caught below before the row is added.
                    RadioButton Title = (RadioButton) rdgTitle.findViewWithTag(passenger.getString("Title"));
                    Title.setChecked(true);

                       final EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);
                    edtDateOfBirth.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Adults get dates from 81 years ago up to 12 years ago. Every other
                            // type gets 12 years ago up to 2 years ago, so infants in this list
                            // share the child range. Type was already read successfully above, so
                            // the empty catches are not expected to run.
                            if (!isCheckOnClick) {
                                isCheckOnClick = true;
                                Calendar cal = Calendar.getInstance();
                                try {

                                    if (passenger.get("Type").toString().equalsIgnoreCase("Adult")) {
                                        cal.add(Calendar.YEAR, -12);
                                    } else {
                                        cal.add(Calendar.YEAR, -2);
                                    }
                                }catch (Exception e){

                                }
                                Date endDateTmp = cal.getTime();
                                String endDate = Utility.DateformatDate(endDateTmp, "MM/dd/yyyy");

                                try {
                                    if (passenger.get("Type").toString().equalsIgnoreCase("Adult")) {
                                        cal.add(Calendar.YEAR, -69);
                                    } else {
                                        cal.add(Calendar.YEAR, -10);

                                    }
                                }catch (Exception e){

                                }
                                    Date startDateTmp = cal.getTime();
                                    String startDate = Utility.DateformatDate(startDateTmp, "MM/dd/yyyy");
                                    // Records the row id, which is the closure's position, for
                                    // this row's picker.
                                    dateFieldIDtoUpdate = position;
                                    dialogCalendar(dateFieldIDtoUpdate, ((EditText) v).getText().toString(), startDate, endDate);
                                    getActivity().overridePendingTransition(R.anim.anim_slide_top, R.anim.anim);

                                }

                        }
                    });

                    final EditText edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
                    final EditText edtLastName = (EditText) v.findViewById(R.id.edtLastName);

                    edtFirstName.setText(FirstName);
                Log.e("passengerNo","at pass detail>"+PaxNo);
                // The first-name field's tag carries the passenger's dataID, and the last-name
                // field's tag carries PaxNo. This keeps both identifiers with the row's views.
                edtFirstName.setTag(passenger.getString("dataID"));
                    edtLastName.setText(LastName);
                    edtLastName.setTag(PaxNo);
                    // The names are set before the uppercase watchers are attached, so prefilled
                    // names keep their original case until the user edits them.
                    edtDateOfBirth.setText(DateOfBirth);

                    edtFirstName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!edtFirstName.getText().toString().equals(s.toString().toUpperCase())) {
                                edtFirstName.setText(s.toString().toUpperCase());
                                edtFirstName.setSelection(s.toString().length());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    edtLastName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!edtLastName.getText().toString().equals(s.toString().toUpperCase())) {
                                edtLastName.setText(s.toString().toUpperCase());
                                edtLastName.setSelection(s.toString().length());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                // infant rows are built but not shown
                if(passenger.get("Type").toString().equalsIgnoreCase("Adult")||passenger.get("Type").toString().equalsIgnoreCase("Child")){

                    llPassengerDetail.addView(v);

                }

            }catch (JSONException  | NullPointerException e){
                // Logs and continues with the next passenger. A row that fails part way through is
                // never added to the list.
                Log.e("showsetpassenger", "jsonerror " + e.toString());
            }
        }

    }
}
