/*
 * Drives a flight search form whose state lives on the host MyBookingActivity: trip type, origin
 * and destination airports, depart and return dates, passenger counts and the Limit that caps them
 * are all read from and written back to that activity. onCreateView runs Declare to bind views and
 * capture the activity, then Event to attach listeners, then Default to copy the activity's state
 * into the widgets. Airports are picked in a full-screen dialog filled from DatabaseAdapter and
 * filtered by typed text, dates come back from the DialogCalendar activity through
 * onActivityResult, and currency is chosen in a dialog that updates Components. The shared
 * isCheckOnClick flag lets only one picker open at a time; selection, cancel or onResume clears
 * it.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.utility.Utility;

public class SearchFragment extends Fragment{

    /**
     * Request codes passed to startActivityForResult when the calendar opens; onActivityResult
     * compares against them to tell a returned depart date from a returned return date.
     */
    public static int RequestCodeDepart = 11;
    public static int RequestCodeReturn = 12;

    private View view;
    /**
     * Host activity, assigned in Declare from getActivity(). It holds every search value this
     * fragment edits, so the host must be a MyBookingActivity or the cast in Declare throws.
     */
    private MyBookingActivity activity;
    private Dialog dialogAirport,dialogNumber;
    private ToggleButton tgtOneway,tgtReturn;
    private TextView txtFrom,txtTo,txtDepart,txtReturn;
    public Button btnFrom,btnTo,btnDepart,btnReturn,btnAdult,btnChild,btnInfant,btnPromoCode;
    private Button btnCurrency;
    /**
     * Rows for the open airport dialog, each a map read by the keys CityCode, CityName,
     * AirportCode, AirportName, CountryCode and CountryName. The list is replaced from the
     * database each time the dialog opens.
     */
    private ArrayList<HashMap<String, String>> AirportLists;
    /**
     * Current search text of the airport dialog; the empty string means every row is listed,
     * grouped by country.
     */
    private String SeachAirportLists = "";
    /**
     * Set while the airport dialog, number dialog or calendar is open so further taps on those
     * buttons do nothing. Row selection, dialog cancel or onResume resets it, and a flag left true
     * would block every one of those pickers.
     */
    private boolean isCheckOnClick = false;
    private ImageButton btnAdultPlus,btnAdultMinus,btnChildPlus,btnChildMinus,btnInfantPlus,btnInfantMinus;

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's own layout_ attributes are not applied.
        view = inflater.inflate(R.layout.fragment_mybooking_search, null);
        // Declare must run first: it binds the view fields and sets activity, and Event, Default
        // and the lines below all dereference them.
        Declare();
        Event();
        // Default runs after Event so its performClick goes through the toggle listeners, which
        // set RoundTrip and the visibility of the return-date row.
        Default();
        activity.ActiveFragment = MyBookingConstance.FRAGMENT_TAG_SEARCH;
        activity.cleanFlight();
        activity.btnNavNext.setTextColor(getResources().getColor(R.color.font_green));
        return view;
    }

    private void Declare(){
        tgtOneway = (ToggleButton)view.findViewById(R.id.tgtOneway);
        tgtReturn = (ToggleButton)view.findViewById(R.id.tgtReturn);

        txtFrom = (TextView)view.findViewById(R.id.txtFrom);
        txtTo = (TextView)view.findViewById(R.id.txtTo);
        txtDepart = (TextView)view.findViewById(R.id.txtDepart);
        txtReturn = (TextView)view.findViewById(R.id.txtReturn);

        btnFrom = (Button)view.findViewById(R.id.btnFrom);
        btnTo = (Button)view.findViewById(R.id.btnTo);
        btnDepart = (Button)view.findViewById(R.id.btnDepart);
        btnReturn = (Button)view.findViewById(R.id.btnReturn);
        btnAdult = (Button)view.findViewById(R.id.btnAdult);
        btnAdultPlus = (ImageButton)view.findViewById(R.id.btnAdultPlus);
        btnAdultMinus = (ImageButton)view.findViewById(R.id.btnAdultMinus);
        btnChild = (Button)view.findViewById(R.id.btnChild);
        btnChildPlus = (ImageButton)view.findViewById(R.id.btnChildPlus);
        btnChildMinus = (ImageButton)view.findViewById(R.id.btnChildMinus);
        btnInfant = (Button)view.findViewById(R.id.btnInfant);
        btnInfantPlus = (ImageButton)view.findViewById(R.id.btnInfantPlus);
        btnInfantMinus = (ImageButton)view.findViewById(R.id.btnInfantMinus);
        btnPromoCode = (Button)view.findViewById(R.id.btnPromoCode);
        // activity is assigned after the view lookups but before setCurrency and before Event or
        // Default, which all read it.
        activity = (MyBookingActivity)getActivity();
        setCurrency();
    }

    /**
     * Binds the currency button; each click builds a fresh dialog, so its check mark reflects the
     * code held in Components at that moment.
     */
    private void setCurrency() {
        btnCurrency = (Button) view.findViewById(R.id.btnCurrency);
        btnCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCurrency().show();
            }
        });
    }

    private void Event(){
        // The two toggles act as a radio pair: checking one unchecks the other and makes itself
        // unclickable, so once Default has checked one, a tap cannot leave both unchecked. Uncheck
        // events fall through the if, so the setChecked(false) on the partner does not bounce back
        // into this listener.
        tgtOneway.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tgtOneway.setClickable(false);
                    tgtReturn.setClickable(true);
                    tgtReturn.setChecked(false);
                    txtReturn.setVisibility(View.GONE);
                    btnReturn.setVisibility(View.GONE);
                    // RoundTrip on the activity is the stored trip type; Default reads it to
                    // restore the toggle when the view is rebuilt.
                    activity.RoundTrip = false;
                }
            }
        });

        tgtReturn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    tgtReturn.setClickable(false);
                    tgtOneway.setClickable(true);
                    tgtOneway.setChecked(false);
                    txtReturn.setVisibility(View.VISIBLE);
                    btnReturn.setVisibility(View.VISIBLE);
                    activity.RoundTrip = true;
                }
            }
        });

        // Origin list comes from all route airports, with no filter argument.
        btnFrom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAirportLists(false, "");
            }
        });

        // Destination list is restricted to airports reachable from the current FromAirport on the
        // activity.
        btnTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAirportLists(true, activity.FromAirport);
            }
        });

        // Opens the calendar with the current depart date, the allowed range TodayDate to
        // InventoryDate, and "NO" as COMPAREDDATE. The guard is set right away so a second tap
        // before the calendar appears starts nothing; onResume clears it when the fragment comes
        // back.
        btnDepart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isCheckOnClick){
                    Intent intent = new Intent(activity, DialogCalendar.class);
                    intent.putExtra("DATE", activity.DepartDate);
                    intent.putExtra("COMPAREDDATE", "NO");
                    intent.putExtra("STARTDATE", activity.TodayDate);
                    intent.putExtra("ENDDATE", activity.InventoryDate);
                    intent.putExtra("TITLE", getResources().getString(R.string.mybooking_search_label_depart));
                    startActivityForResult(intent, RequestCodeDepart);
                    // overridePendingTransition is called after startActivityForResult so the
                    // slide animation applies to that transition.
                    getActivity().overridePendingTransition(R.anim.anim_slide_top, R.anim.anim);
                    isCheckOnClick = true;
                }
            }
        });

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isCheckOnClick){
                    Intent intent = new Intent(activity, DialogCalendar.class);
                    intent.putExtra("DATE", activity.ReturnDate);
                    // Unlike the depart picker, this passes the current DepartDate as
                    // COMPAREDDATE; the result arrives under RequestCodeReturn.
                    intent.putExtra("COMPAREDDATE", activity.DepartDate);
                    intent.putExtra("STARTDATE", activity.TodayDate);
                    intent.putExtra("ENDDATE", activity.InventoryDate);
                    intent.putExtra("TITLE", getResources().getString(R.string.mybooking_search_label_return));
                    startActivityForResult(intent, RequestCodeReturn);
                    getActivity().overridePendingTransition(R.anim.anim_slide_top, R.anim.anim);
                    isCheckOnClick = true;
                }
            }
        });

        // The three plus buttons share one cap: a count rises only while it is below Limit minus
        // the other two counts, so Adult + Child + Infant never passes Limit. Example with Limit
        // 9, Child 2, Infant 1: Adult can climb to 6, and at 6 the test 6 < 9-2-1 fails.
        btnAdultPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.Adult < (activity.Limit-activity.Child-activity.Infant)){
                    activity.Adult++;
                    btnAdult.setText(String.valueOf(activity.Adult));
                }
            }
        });

        btnAdultMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adult stops at 1, while the child and infant minus buttons stop at 0.
                if(activity.Adult > 1){
                    activity.Adult--;
                    btnAdult.setText(String.valueOf(activity.Adult));
                }
            }
        });

        btnChildPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.Child < (activity.Limit-activity.Adult-activity.Infant)){
                    activity.Child++;
                    btnChild.setText(String.valueOf(activity.Child));
                }
            }
        });

        btnChildMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.Child > 0){
                    activity.Child--;
                    btnChild.setText(String.valueOf(activity.Child));
                }
            }
        });

        btnInfantPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.Infant < (activity.Limit-activity.Child-activity.Adult)){
                    activity.Infant++;
                    btnInfant.setText(String.valueOf(activity.Infant));
                }
            }
        });

        btnInfantMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity.Infant > 0){
                    activity.Infant--;
                    btnInfant.setText(String.valueOf(activity.Infant));
                }
            }
        });
    }

    private void Default(){
        // performClick on a ToggleButton flips its checked state. The listener above only reacts
        // when the state becomes checked, so the toggle of the trip type RoundTrip holds is clicked.
        if(activity.RoundTrip){
            tgtReturn.performClick();
        }else{
            tgtOneway.performClick();
        }
        // Currency code comes from Components.currency(activity) and is stored back into
        // Components; a code other than THB or USD leaves the button's background as set by the
        // layout.
        String sCurrency = Components.currency(activity);
        Components.setCurrencyCode(sCurrency);
        if (sCurrency.equalsIgnoreCase("THB")) {
            btnCurrency.setBackgroundResource(R.drawable.but_booking_thb);
        } else if (sCurrency.equalsIgnoreCase("USD")) {
            btnCurrency.setBackgroundResource(R.drawable.but_booking_usd);
        }
        // Buttons are filled from activity state; dates are held as MM/dd/yyyy strings and shown
        // in dd MMMM yyyy form with the month spelled out.
        btnFrom.setText(Utility.getAirPortName(activity, activity.FromAirport));
        btnTo.setText(Utility.getAirPortName(activity, activity.ToAirport));
        btnDepart.setText(Utility.StringformatDate(activity.DepartDate, "MM/dd/yyyy", "dd MMMM yyyy"));
        btnReturn.setText(Utility.StringformatDate(activity.ReturnDate, "MM/dd/yyyy", "dd MMMM yyyy"));
        btnAdult.setText(String.valueOf(activity.Adult));
        btnChild.setText(String.valueOf(activity.Child));
        btnInfant.setText(String.valueOf(activity.Infant));
    }

    /**
     * isReturn selects the destination list, filtered by DepartAirport, instead of the origin
     * list. The dialog is rebuilt on every call, its list loaded from the database, a search
     * watcher attached, the unfiltered list drawn and the dialog shown; nothing happens while
     * another picker holds the guard.
     */
    private void DialogAirportLists(final boolean isReturn,String DepartAirport){
        if(!isCheckOnClick){
            dialogAirport = new Dialog(activity, R.style.animDialog);
            // requestFeature has to come before setContentView; the framework throws if a window
            // feature is requested after content is added.
            dialogAirport.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialogAirport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogAirport.setContentView(R.layout.dialog_airport_lists);
            // setLayout runs after setContentView so the dialog window fills the screen.
            dialogAirport.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dialogAirport.setCancelable(true);
            AirportLists = new ArrayList<HashMap<String,String>>();
            final TextView txtNoData = (TextView) dialogAirport.findViewById(R.id.showNotData);
            final TextView txtTitle = (TextView) dialogAirport.findViewById(R.id.txtTitle);
            final EditText edtSearch = (EditText)dialogAirport.findViewById(R.id.edtSearch);
            final LinearLayout llAirportListsContrainer = (LinearLayout)dialogAirport.findViewById(R.id.llAirportListsContainer);
            DatabaseAdapter dbAdapter = new DatabaseAdapter(activity);
            if(isReturn){
                txtTitle.setText(R.string.mybooking_search_label_to);
                // The adapter is opened just for the query and closed right after; the returned
                // list is kept in AirportLists for ShowAirportLists.
                dbAdapter.open();
                AirportLists = dbAdapter.getDestinationAirportList(DepartAirport);
                dbAdapter.close();
            }else{
                txtTitle.setText(R.string.mybooking_search_label_from);
                dbAdapter.open();
                AirportLists = dbAdapter.getRouteAirportList();
                dbAdapter.close();
            }
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit stores the text and redraws the list. An empty container, headers
                    // included, means nothing matched and shows the no-data label; that label is
                    // only updated here, not on the first draw below.
                    SeachAirportLists = edtSearch.getText().toString();
                    ShowAirportLists(llAirportListsContrainer,isReturn);
                    if(llAirportListsContrainer.getChildCount() <= 0){
                        txtNoData.setVisibility(View.VISIBLE);
                    }else{
                        txtNoData.setVisibility(View.GONE);
                    }
                }
            });
            // Resets the filter before the first draw so search text left from an earlier dialog
            // does not filter the new list.
            SeachAirportLists = "";
            ShowAirportLists(llAirportListsContrainer,isReturn);
            // The dialog is cancelable, so back or an outside tap cancels it and this resets the
            // guard.
            dialogAirport.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isCheckOnClick = false;
                }
            });
            dialogAirport.show();
            // Guard is set after show; a row tap or a cancel releases it.
            isCheckOnClick = true;
        }
    }

    /**
     * Rebuilds the container from AirportLists and SeachAirportLists. A bold country header is
     * inserted whenever a shown row's CountryCode differs from the last header's, so grouping
     * relies on the list order: countries A, A, B give header A, two rows, header B, one row,
     * while A, B, A would give A a second header.
     */
    private void ShowAirportLists(LinearLayout AirportListsContainer,final boolean isReturn){
        AirportListsContainer.removeAllViewsInLayout();
        // Reset for each rebuild, so the first row shown gets a header.
        String GroupCountryCode = "";
        for(int i=0;i<AirportLists.size();i++){
            final HashMap<String, String> data = AirportLists.get(i);
            final String CityCode = data.get("CityCode");
            final String CityName = data.get("CityName");
            final String AirportCode = data.get("AirportCode");
            final String AirportName = data.get("AirportName");
            final String CountryCode = data.get("CountryCode");
            final String CountryName = data.get("CountryName");

            final TextView row = new TextView(activity);
            // Leading spaces indent airport names under their country header.
            row.setText("     "+AirportName);
            // Airport and city codes ride on the row as tags so the shared click handler can tell
            // which row was tapped.
            row.setTag(R.id.tag_airport_code, AirportCode);
            row.setTag(R.id.tag_city_code, CityCode);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setPadding(20, 20, 20, 20);
            row.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 5);
            row.setLayoutParams(lp);
            row.setBackgroundResource(R.drawable.btn_rect_selector);
            row.setTextColor(getResources().getColorStateList(R.color.btn_rect_selector));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The airport's display name, which is the text shown on the buttons.
                    String airportName = Utility.getAirPortName(activity,v.getTag(R.id.tag_airport_code).toString());
                    if(isReturn){
                        // For the destination dialog only ToAirport changes; the origin stays as
                        // it was.
                        activity.ToAirport = v.getTag(R.id.tag_airport_code).toString();
                        btnTo.setText(airportName);
                    }else{
                        activity.FromAirport = v.getTag(R.id.tag_airport_code).toString();
                        btnFrom.setText(airportName);
                        // Picking a new origin also replaces the destination with the default that
                        // Utility returns for that origin, so the To field does not keep a
                        // destination chosen for an earlier origin.
                        HashMap<String, String> ToAirport = Utility.getDefaultDestinationAirport(activity, activity.FromAirport);
                        activity.ToAirport = ToAirport.get("AirportCode");
                        btnTo.setText(Utility.getAirPortName(activity, ToAirport.get("AirportCode")));
                    }

                    // Currency is recomputed after each airport pick and the button image updated
                    // the same way as in Default.
                    String sCurrency = Components.currency(activity);
                    Components.setCurrencyCode(sCurrency);
                    if (sCurrency.equalsIgnoreCase("THB")) {
                        btnCurrency.setBackgroundResource(R.drawable.but_booking_thb);
                    } else if (sCurrency.equalsIgnoreCase("USD")) {
                        btnCurrency.setBackgroundResource(R.drawable.but_booking_usd);
                    }
                    // The guard is cleared by hand because dismiss does not call the cancel
                    // listener.
                    isCheckOnClick = false;
                    dialogAirport.dismiss();
                }
            });
            // Each call replaces the dialog's single cancel listener; every version set here and
            // in DialogAirportLists does the same reset.
            dialogAirport.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isCheckOnClick = false;
				}
			});

            // With no search text every row is shown. Otherwise a row stays if the text occurs
            // anywhere in its airport code, airport name, city code or city name, ignoring case;
            // headers are added only ahead of matching rows, so a country with no match disappears
            // entirely.
            if(SeachAirportLists.equalsIgnoreCase("")){
                if(!CountryCode.equalsIgnoreCase(GroupCountryCode)){
                    GroupCountryCode = CountryCode;
                    TextView row_head = new TextView(activity);
                    row_head.setText(CountryName);
                    row_head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    row_head.setTypeface(Typeface.DEFAULT_BOLD);
                    row_head.setGravity(Gravity.CENTER_VERTICAL);
                    LayoutParams lp_head = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lp_head.setMargins(0, 5, 0, 5);
                    row_head.setLayoutParams(lp_head);
                    row_head.setTextColor(getResources().getColorStateList(R.color.font_black));
                    AirportListsContainer.addView(row_head);
                }
                AirportListsContainer.addView(row);
            }else{
                // Search text is matched literally
                Pattern pattern = Pattern.compile(Pattern.quote(SeachAirportLists), Pattern.CASE_INSENSITIVE);
                Matcher matcherCode = pattern.matcher(AirportCode);
                Matcher matcherName = pattern.matcher(AirportName);
                Matcher matcherCityCode = pattern.matcher(CityCode);
                Matcher matcherCityName = pattern.matcher(CityName);
                // find looks for the text anywhere in the value, not a whole-value match; the ||
                // stops at the first field that matches.
                if(matcherCode.find() || matcherName.find() || matcherCityCode.find() || matcherCityName.find()){
                    if(!CountryCode.equalsIgnoreCase(GroupCountryCode)){
                        GroupCountryCode = CountryCode;
                        TextView row_head = new TextView(activity);
                        row_head.setText(CountryName);
                        row_head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        row_head.setTypeface(Typeface.DEFAULT_BOLD);
                        row_head.setGravity(Gravity.CENTER_VERTICAL);
                        LayoutParams lp_head = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        lp_head.setMargins(0, 5, 0, 5);
                        row_head.setLayoutParams(lp_head);
                        row_head.setTextColor(getResources().getColorStateList(R.color.font_black));
                        AirportListsContainer.addView(row_head);
                    }
                    AirportListsContainer.addView(row);
                }
            }
        }
    }

    /**
     * Lets the user pick a passenger count from a list for the button passed in, chosen by its
     * view id. List bounds follow the stepper caps: adults 1 to Limit minus Child and Infant,
     * children and infants 0 to Limit minus the other two. Example: Limit 9, Adult 2, Child 1
     * gives infant rows 0 through 6, seven in all.
     */
    @SuppressWarnings("deprecation")
	private void DialogNumberLists(final View view){
        if(!isCheckOnClick){
            dialogNumber = new Dialog(activity, R.style.animDialog);
            dialogNumber.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialogNumber.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogNumber.setContentView(R.layout.dialog_number_lists);
            dialogNumber.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            dialogNumber.setCancelable(true);
            TextView txtTitle = (TextView)dialogNumber.findViewById(R.id.txtTitle);
            LinearLayout llNumberListsContrainer = (LinearLayout)dialogNumber.findViewById(R.id.llNumberListsContainer);
            // Clears the container before the rows are added.
            llNumberListsContrainer.removeAllViewsInLayout();
            ArrayList<String> numbers = new ArrayList<String>();
            if(view.getId() == R.id.btnInfant){
                txtTitle.setText(R.string.mybooking_search_label_infant);
                // The bound is inclusive, so the top value of the cap is offered.
                for(int i=0;i<=(activity.Limit-activity.Adult-activity.Child);i++){
                    numbers.add(String.valueOf(i));
                }
            }else if(view.getId() == R.id.btnAdult){
                txtTitle.setText(R.string.mybooking_search_label_adult);
                for(int i=1;i<=(activity.Limit-activity.Child-activity.Infant);i++){
                    numbers.add(String.valueOf(i));
                }
            }else if(view.getId() == R.id.btnChild){
                txtTitle.setText(R.string.mybooking_search_label_child);
                for(int i=0;i<=(activity.Limit-activity.Adult-activity.Infant);i++){
                    numbers.add(String.valueOf(i));
                }
            }
            // A view whose id matches none of the three buttons leaves numbers empty and the
            // dialog opens with no rows.
            for(int i=0;i<numbers.size();i++){
                TextView row = new TextView(activity);
                row.setText(numbers.get(i));
                // Each row's tag is its own number as text; the click handler parses it back.
                row.setTag(numbers.get(i));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                row.setPadding(40, 10, 20 , 10);
                row.setGravity(Gravity.CENTER_VERTICAL);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 5, 5, 5);
                row.setLayoutParams(lp);
                row.setBackgroundResource(R.drawable.btn_rect_selector);
                row.setTextColor(getResources().getColorStateList(R.color.btn_rect_selector));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(view.getId() == R.id.btnInfant){
                            // The tag came from String.valueOf of an int, so parseInt returns that
                            // same count.
                            activity.Infant = Integer.parseInt(v.getTag().toString());
                            btnInfant.setText(String.valueOf(activity.Infant));
                        }else if(view.getId() == R.id.btnAdult){
                            activity.Adult = Integer.parseInt(v.getTag().toString());
                            btnAdult.setText(String.valueOf(activity.Adult));
                        }else if(view.getId() == R.id.btnChild){
                            activity.Child = Integer.parseInt(v.getTag().toString());
                            btnChild.setText(String.valueOf(activity.Child));
                        }
                        // As in the airport dialog, the guard is cleared before dismiss because
                        // dismiss skips the cancel listener.
                        isCheckOnClick = false;
                        dialogNumber.dismiss();
                    }
                });
                // Replaced once per row; each listener set here does the same reset.
                dialogNumber.setOnCancelListener(new DialogInterface.OnCancelListener() {
        			@Override
        			public void onCancel(DialogInterface dialog) {
        				isCheckOnClick = false;
        			}
        		});
                llNumberListsContrainer.addView(row);
            }
            dialogNumber.show();
            isCheckOnClick = true;
        }
    }

    /**
     * Builds a new currency dialog on each call, with one row for the THB display name and one for
     * the USD display name read from resources. A tap stores the code in Components, swaps the
     * button image and dismisses. The row for the current code gets the radio drawable and the
     * other row is padded instead; if the current code is neither THB nor USD, no row is marked.
     */
    private Dialog dialogCurrency() {
        final Dialog dialogCurrency = new Dialog(activity, R.style.animDialog);
        dialogCurrency.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogCurrency.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogCurrency.setContentView(R.layout.dialog_currency);
        dialogCurrency.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialogCurrency.setCancelable(true);

        final LinearLayout listCurrency = (LinearLayout) dialogCurrency.findViewById(R.id.listCurrency);
        listCurrency.removeAllViews();

        final String thb = Utility.getResourceValue(activity, "THB_CURR_NAME");
        final String usd = Utility.getResourceValue(activity, "USD_CURR_NAME");
        final String[] key = {thb, usd};
        for (final String aKey : key) {
            Log.i("", "index " + aKey);
            // Each row is inflated from the row_payment_ticket_expire layout, and its txtExpire
            // view carries the currency name.
            View view = LayoutInflater.from(activity).inflate(R.layout.row_payment_ticket_expire, listCurrency, false);
            TextView tvCurrency = (TextView) view.findViewById(R.id.txtExpire);
            tvCurrency.setGravity(Gravity.START);
            tvCurrency.setText(aKey);
            tvCurrency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvCurrency.setClickable(true);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(15, 5, 5, 5);
            tvCurrency.setLayoutParams(lp);
            tvCurrency.setBackgroundResource(R.drawable.btn_rect_selector);
            tvCurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are told apart by display name: any row whose name is not the THB name
                    // sets USD.
                    if (aKey.equalsIgnoreCase(thb)) {
                        btnCurrency.setBackgroundResource(R.drawable.but_booking_thb);
                        Components.setCurrencyCode("THB");
                    } else {
                        btnCurrency.setBackgroundResource(R.drawable.but_booking_usd);
                        Components.setCurrencyCode("USD");
                    }
                    dialogCurrency.dismiss();
                }
            });
            if (Components.getCurrencyCode().equalsIgnoreCase("THB")) {
                if (aKey.equalsIgnoreCase(thb)) {
                    tvCurrency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.but_booking_radiobutton_act, 0, 0, 0);
                    tvCurrency.setCompoundDrawablePadding(10);
                } else {
                    // Padding on the unmarked row stands in for the width of the radio drawable on
                    // the marked one.
                    tvCurrency.setPadding(40, 10, 0, 10);
                }
            } else if (Components.getCurrencyCode().equalsIgnoreCase("USD")) {
                if (aKey.equalsIgnoreCase(usd)) {
                    tvCurrency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.but_booking_radiobutton_act, 0, 0, 0);
                    tvCurrency.setCompoundDrawablePadding(10);
                } else {
                    tvCurrency.setPadding(35, 10, 0, 10);
                }
            }
            listCurrency.addView(view);
        }

        return dialogCurrency;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the calendar activity finishes, this fragment resumes and the guard is cleared
        // here; the date pickers have no other path that resets it.
        isCheckOnClick = false;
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
     * Dates are applied only when resultCode is 0, the value of Activity.RESULT_CANCELED; any
     * other result leaves the stored dates and buttons as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 0){
            if(requestCode == RequestCodeDepart){
                // Both request codes read the RETURNDATE extra. A new depart date overwrites the
                // return date as well, so after each depart pick the return date starts on the
                // same day.
                String date = data.getExtras().getString("RETURNDATE");
                activity.DepartDate = date;
                activity.ReturnDate = date;
                btnDepart.setText(Utility.StringformatDate(activity.DepartDate, "MM/dd/yyyy", "dd MMMM yyyy"));
                btnReturn.setText(Utility.StringformatDate(activity.ReturnDate, "MM/dd/yyyy", "dd MMMM yyyy"));
            }else if(requestCode == RequestCodeReturn){
                // A return pick changes only ReturnDate; DepartDate is left alone.
                String date = data.getExtras().getString("RETURNDATE");
                activity.ReturnDate = date;
                btnReturn.setText(Utility.StringformatDate(activity.ReturnDate, "MM/dd/yyyy", "dd MMMM yyyy"));
            }
        }
    }

}
