/*
 * Builds the passenger-detail form for a booking: one input row per adult, child and infant, using
 * the counts held by the host MyBookingActivity. Each row gets a view id of a fixed base plus its
 * 1-based position, so adults are 9000001 and up, children 8000001 and up, and infants 7000001 and
 * up, along with a type tag. Tapping a row's date-of-birth field opens a DialogDatePicker limited
 * to that passenger type's age range. onActivityResult writes the picked date back into the row
 * whose id equals the request code. When the user returns with back, onResume refills the rows
 * from activity.Passengers by their stored dataID. The isCheckOnClick flag, shared by every row,
 * keeps to one date dialog at a time.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.utility.Utility;

public class PassengerDetailFragment extends Fragment {

    private MyBookingActivity activity;
    private View view;
    private TextView txtPassengerCount;
    public LinearLayout llPassengerDetail;

    public static PassengerDetailFragment newInstance() {
        return new PassengerDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means this fragment can only be hosted by MyBookingActivity; every later step
        // reads counts, flight info and passenger data from it.
        activity = (MyBookingActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_mybooking_passenger_detail, null);
        Components.cleanSELL();
        // Declare must run before Default, because Default writes to the views that Declare looks
        // up.
        Declare();
        Event();
        Default();
        // Tells the activity which fragment is showing, then closes its dialog once the form is
        // built.
        activity.ActiveFragment = MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL;
        activity.dimissDialog();
        return view;
    }

    private void Declare() {
        txtPassengerCount = (TextView) view.findViewById(R.id.txtPassengerCount);
        llPassengerDetail = (LinearLayout) view.findViewById(R.id.llPassengerDetail);

    }

    private void Event() {

    }

    private void Default() {
        // Shows the total head count, for example 2 adults + 1 child + 1 infant gives "4".
        txtPassengerCount.setText(String.valueOf(activity.Adult + activity.Child + activity.Infant));
        // Clears old rows so that a recreated view does not stack a second set of rows on the
        // first.
        llPassengerDetail.removeAllViews();
        // Rows are added in the order adults, children, infants, and each type is numbered from 1
        // on its own.
        addAdultRow();
        addChildRow();
        addInfantRow();

    }

    /**
     * Adds one input row per adult passenger.
     */
    private void addAdultRow() {
        for (int i = 0; i < activity.Adult; i++) {
            final View v = LayoutInflater.from(activity).inflate(R.layout.row_passenger_adult, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // A 15-pixel bottom margin separates one row from the next.
            lp.setMargins(0, 0, 0, 15);
            v.setLayoutParams(lp);
            final int position = i + 1;
            // The id lets onActivityResult and setDatatoComponent find this row again with
            // view.findViewById. The second adult, for example, gets 9000002.
            v.setId(9000000 + position);
            v.setTag("ADULT");

            try {
                // Reads the saved passenger at the same index. A null Passengers array or one
                // shorter than the adult count is caught below, so the row is still built.
                JSONObject passenger = activity.Passengers.getJSONObject(i);
                FirstName = passenger.getString("FirstName");
                LastName = passenger.getString("LastName");
                DateOfBirth = passenger.getString("DOB");
                Log.i("", " " + FirstName);
            } catch (JSONException e) {

            } catch (NullPointerException ex) {

            }

            final TextView txtAdultPosition = (TextView) v.findViewById(R.id.txtAdultPosition);
            txtAdultPosition.setText(String.valueOf(position));

            final RadioGroup rdgTitle = (RadioGroup) v.findViewById(R.id.rdgTitle);
            // The first child of the title group must be a RadioButton; it is checked by default.
            RadioButton Mrs = (RadioButton) rdgTitle.getChildAt(0);
            Mrs.setChecked(true);

            final EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);
            edtDateOfBirth.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!isCheckOnClick) {
                        isCheckOnClick = true;
                        // Adults: born between 81 and 12 years ago
                        Calendar cal = Calendar.getInstance();
                        // Both adds act on the same calendar, so the offsets add up. Now minus 12
                        // years gives endDate, and a further minus 69 gives startDate.
                        cal.add(Calendar.YEAR, -12);
                        String endDate = Utility.DateformatDate(cal.getTime(), "MM/dd/yyyy");
                        cal.add(Calendar.YEAR, -69);

                        String startDate = Utility.DateformatDate(cal.getTime(), "MM/dd/yyyy");
                        // The row id is also stored in the public dateFieldIDtoUpdate. Only the
                        // adult path sets it.
                        dateFieldIDtoUpdate = (9000000 + position);
                        // Passes the field's current text so the dialog can start from the date
                        // already shown.
                        dialogCalendar(dateFieldIDtoUpdate, ((EditText) view).getText().toString(), startDate, endDate);
                        getActivity().overridePendingTransition(R.anim.anim_slide_top, R.anim.anim);
                    }
                }

            });

            final EditText edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
            final EditText edtLastName = (EditText) v.findViewById(R.id.edtLastName);

            edtFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                    // setText fires onTextChanged again. On that second pass the text is already
                    // upper case, so the check fails and the loop stops. Typing "ab" settles as
                    // "AB" after one extra call.
                    if (!edtFirstName.getText().toString().equals(charSequence.toString().toUpperCase())) {
                        edtFirstName.setText(charSequence.toString().toUpperCase());
                        // setText resets the caret, so this moves it back to the end of the text.
                        edtFirstName.setSelection(charSequence.toString().length());
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            edtLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (!edtLastName.getText().toString().equals(charSequence.toString().toUpperCase())) {
                        // Same upper-casing as the first-name watcher, and the equality check
                        // again stops the re-entry.
                        edtLastName.setText(charSequence.toString().toUpperCase());
                        edtLastName.setSelection(charSequence.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            llPassengerDetail.addView(v);
        }
    }
    /**
     * Shared by every row's date field. It lets only one date dialog open at a time.
     * Closing the date dialog, onActivityResult (result 0) and onResume clear it; until then, taps
     * on any date field are ignored.
     */
    public boolean isCheckOnClick = false;
    /**
     * These are filled while adult rows are built. Since all iterations share them, they end up
     * holding the values of the last adult read.
     */
    private String FirstName = "";
    private String LastName = "";
    private String DateOfBirth = "";
    /**
     * Adds one input row per child passenger.
     */
    private void addChildRow() {
        for (int i = 0; i < activity.Child; i++) {
            final View v = LayoutInflater.from(activity).inflate(R.layout.row_passenger_child, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            lp.setMargins(0, 0, 0, 15);
            v.setLayoutParams(lp);
            final int position = i + 1;
            // Child rows use base 8000000, so the first child is 8000001. This range only overlaps
            // the adult ids if a count reaches a million.
            v.setId(8000000 + position);
            v.setTag("CHILD");

            final TextView txtAdultPosition = (TextView) v.findViewById(R.id.txtChildPosition);
            txtAdultPosition.setText(String.valueOf(position));

            final RadioGroup rdgTitle = (RadioGroup) v.findViewById(R.id.rdgTitle);
            RadioButton Mrs = (RadioButton) rdgTitle.getChildAt(0);
            Mrs.setChecked(true);

            final EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);
            edtDateOfBirth.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!isCheckOnClick) {
                        isCheckOnClick = true;
                        // Children: born between 12 and 2 years ago
                        Calendar cal = Calendar.getInstance();
                        // Now minus 2 years is the latest birth date allowed. Ten more years back,
                        // applied to the same calendar, gives the earliest.
                        cal.add(Calendar.YEAR, -2);
                        String endDate = Utility.DateformatDate(cal.getTime(), "MM/dd/yyyy");
                        cal.add(Calendar.YEAR, -10);
                        String startDate = Utility.DateformatDate(cal.getTime(), "MM/dd/yyyy");

                        // Unlike the adult path, this does not update dateFieldIDtoUpdate.
                        dialogCalendar((8000000 + position), ((EditText) view).getText().toString(), startDate, endDate);
                        getActivity().overridePendingTransition(R.anim.anim_slide_top, R.anim.anim);
                    }

                }

            });

            final EditText edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
            final EditText edtLastName = (EditText) v.findViewById(R.id.edtLastName);

            edtFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (!edtFirstName.getText().toString().equals(charSequence.toString().toUpperCase())) {
                        // Upper-cases the child's first name, just as in the adult rows.
                        edtFirstName.setText(charSequence.toString().toUpperCase());
                        edtFirstName.setSelection(charSequence.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            edtLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!edtLastName.getText().toString().equals(charSequence.toString().toUpperCase())) {
                        // Upper-cases the child's last name. The equality check ends the recursion
                        // that setText starts.
                        edtLastName.setText(charSequence.toString().toUpperCase());
                        edtLastName.setSelection(charSequence.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            llPassengerDetail.addView(v);
        }
    }

    /**
     * Adds one input row per infant passenger.
     */
    private void addInfantRow() {
        for (int i = 0; i < activity.Infant; i++) {
            final View v = LayoutInflater.from(activity).inflate(R.layout.row_passenger_infant, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            lp.setMargins(0, 0, 0, 15);
            v.setLayoutParams(lp);
            final int position = i + 1;
            // Infant rows use base 7000000, so the first infant is 8000001 minus one million, that
            // is 7000001.
            v.setId(7000000 + position);
            v.setTag("INFANT");

            TextView txtAdultPosition = (TextView) v.findViewById(R.id.txtInfantPosition);
            txtAdultPosition.setText(String.valueOf(position));

            RadioGroup rdgTitle = (RadioGroup) v.findViewById(R.id.rdgTitle);
            RadioButton Mrs = (RadioButton) rdgTitle.getChildAt(0);
            Mrs.setChecked(true);

            final EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);
            edtDateOfBirth.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // This is read before the isCheckOnClick guard, so it runs on every tap, even
                    // while a dialog is already open.
                    String sDate = null;

                    try {
                        if (activity.DepartFlightInfo != null) {
                            // The departure date comes from the first entry of the departing
                            // flight's TravelInfos.
                            JSONArray infoD = activity.DepartFlightInfo.optJSONArray("TravelInfos");
                            sDate = getStringOfTravel(infoD, "DepartureDate");
                        }

                        // When there is a return flight, its arrival date replaces the departure
                        // date, because this block runs second.
                        if (activity.ReturnFlightInfo != null) {
                            JSONArray infoR = activity.ReturnFlightInfo.optJSONArray("TravelInfos");
                            sDate = getStringOfTravel(infoR, "ArrivalDate");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Today's day of the month, from 1 to 31.
                    int dateDefault = Integer.valueOf(Calendar.getInstance().get(Calendar.DATE));

                    if (sDate != null) {
                        // Takes characters 3 and 4 of the flight date string as a day number. A
                        // string shorter than five characters would throw here.
                        int dateFlight = Integer.valueOf(sDate.substring(3, 5));
                        int dayDifference = dateFlight - dateDefault;
                        Log.i("", "dateFlight " + dateFlight);
                        Log.i("", "dateDefault " + dateDefault);
                    }

                    if (!isCheckOnClick) {
                        isCheckOnClick = true;
                        // Infants: born within the last 2 years
                        Calendar cal = Calendar.getInstance();

                        cal.add(Calendar.DATE, 0);
                        String endDate = Utility.DateformatDate(cal.getTime(), "MM/dd/yyyy");

                        // The end date is today. Moving the same calendar back two years gives the
                        // start date.
                        cal.add(Calendar.YEAR, -2);

                        String startDate = Utility.DateformatDate(cal.getTime(), "MM/dd/yyyy");

                        // Infant rows do not call overridePendingTransition, unlike the adult and
                        // child paths.
                        dialogCalendar((7000000 + position), ((EditText) view).getText().toString(), startDate, endDate);
                    }
                }
            });

            final EditText edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
            final EditText edtLastName = (EditText) v.findViewById(R.id.edtLastName);

            edtFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (!edtFirstName.getText().toString().equals(charSequence.toString().toUpperCase())) {
                        // Upper-cases the infant's first name, just as in the other row types.
                        edtFirstName.setText(charSequence.toString().toUpperCase());
                        edtFirstName.setSelection(charSequence.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            edtLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (!edtLastName.getText().toString().equals(charSequence.toString().toUpperCase())) {
                        // Upper-cases the infant's last name. The second call stops because the
                        // text already matches.
                        edtLastName.setText(charSequence.toString().toUpperCase());
                        edtLastName.setSelection(charSequence.toString().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            llPassengerDetail.addView(v);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is expected to be one of the row ids passed to dialogCalendar. If no view
        // has that id, findViewById returns null and the next lookup fails.
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 fills in a date. Any other result leaves isCheckOnClick as it is;
        // closing the date dialog or onResume clears it.
        switch (resultCode) {
            case 0:

                // Clearing the guard here lets the next date tap work even if the dialog's dismiss
                // listener has not run yet.
                isCheckOnClick = false;
                // The extra under "RETURNDATE" must hold a date in MM/dd/yyyy form. It is shown in
                // the field as day, full month name and year.
                String date = data.getExtras().getString("RETURNDATE");
                View passengerField = view.findViewById(requestCode);
                EditText edtDateOfBirth = (EditText) passengerField.findViewById(R.id.edtDateOfBirth);
                edtDateOfBirth.setText(Utility.StringformatDate(date, "MM/dd/yyyy", "dd MMMM yyyy"));
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen resets the activity's meal-selection flag.
        activity.mealSelectedComplete = false;
        // Clears the guard in case a dialog was left open when the fragment paused, so date taps
        // work again.
        isCheckOnClick = false;
        // Rows are refilled only after a back navigation. The flag is then cleared so that later
        // resumes do not overwrite what the user has typed since.
        if (activity.fromBackPressed) {
            setDatatoComponent();
            activity.fromBackPressed = false;
        }
        // Colours the shared Next button green while this screen is active.
        activity.btnNavNext.setTextColor(getResources().getColor(R.color.font_green));
    }

    private String getStringOfTravel(JSONArray array, String date) throws JSONException {
        // Reads only the first element. An empty array or a missing key raises JSONException to
        // the caller.
        return array.getJSONObject(0).getString(date);
    }

    /**
     * position is the id of the row whose date field the picker should fill.
     */
    private void dialogCalendar(int position, String date, String startDate, String endDate) {

        // The dialog gets this fragment, the row id, the current text and the MM/dd/yyyy bounds.
        final DialogDatePicker expire = new DialogDatePicker(getActivity(), this, position, date, startDate, endDate);
        expire.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface d) {
                // Any close of the dialog, whether picked or cancelled, frees the guard so another
                // date field can be tapped.
                isCheckOnClick = false;
            }
        });
        expire.show();
    }

    public int dateFieldIDtoUpdate;
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            String selectedyear = String.valueOf(year);
            String selectedmonth = String.valueOf(month + 1);
            String selectedday = String.valueOf(dayOfMonth);
        }
    };


    private void setDatatoComponent() {
        // Each entry must carry a "dataID" equal to the view id of the row it belongs to, such as
        // 8000001 for the first child.
        for (int i = 0; i < activity.Passengers.length(); i++) {
            try {
                JSONObject passengerInfo = activity.Passengers.getJSONObject(i);
                Log.e("Passenger data", passengerInfo.toString());
                int dataID = passengerInfo.getInt("dataID");
                Log.e("ID", "" + dataID);
                // Looks up the whole row by its id and then finds the fields inside it. Because
                // field ids repeat from row to row, this two-step lookup is needed.
                View v = view.findViewById(dataID);

                EditText edtFirstName = (EditText) v.findViewById(R.id.edtFirstName);
                EditText edtLastName = (EditText) v.findViewById(R.id.edtLastName);
                EditText edtDateOfBirth = (EditText) v.findViewById(R.id.edtDateOfBirth);

                edtFirstName.setText(passengerInfo.getString("FirstName"));
                edtLastName.setText(passengerInfo.getString("LastName"));

                String dob = passengerInfo.getString("DOB");
                // Removes any backslashes left in the stored date string before it is parsed as
                // MM/dd/yyyy and shown as dd/MM/yyyy.
                dob = dob.replace("\\", "");
                edtDateOfBirth.setText(Utility.StringformatDate(dob, "MM/dd/yyyy", "dd/MM/yyyy"));

                RadioGroup rdgTitle = (RadioGroup) v.findViewById(R.id.rdgTitle);
                // Picks the title button whose tag matches the saved "Title" value. If no button
                // has that tag, the null result is caught below.
                RadioButton Mrs = (RadioButton) rdgTitle.findViewWithTag(passengerInfo.getString("Title"));
                Mrs.setChecked(true);

            } catch (Exception e) {
                Log.e("error set data", e.toString());
            }

        }
    }
}
