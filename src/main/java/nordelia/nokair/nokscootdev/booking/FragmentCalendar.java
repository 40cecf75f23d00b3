/*
 * Shows a month grid from which the user picks a departure or return date, and records the pick on
 * the hosting booking activity. onCreateView reads the activity's stored dates and fixes the
 * allowed range: today is the lower bound and the inventory date is the upper bound. A tab click
 * rebuilds the grid in order: creatCalendarView creates 42 cells, registerOnEven wires them, and
 * fillDateData paints them from populateDateData. Taps then go through onClick, which checks the
 * range, marks the cell and copies the pick into the activity. displayMonth is the shared cursor
 * that the month buttons, the month-list dialog and the tab switch all move before fillDateData
 * repaints.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.utility.AppPreference;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * One onClick serves the 42 date cells, the previous and next month buttons and the month title;
 * onClick tells them apart by view id.
 */
public class FragmentCalendar extends Fragment implements View.OnClickListener{

    private View view ;
    /**
     * Month being shown. populateDateData moves its day but restores its month and year before
     * returning.
     */
    private Calendar   displayMonth ;

    private MyBookingManagement activity ;
    /**
     * Set to today in MM/dd/yyyy by onCreateView. It is the earliest selectable date, the "today"
     * marker and the first month offered in the month list.
     */
    private String 				startDate						= "NO" ;
    /**
     * Latest selectable date, taken from Utility.GetInventoryDate. It must parse with dateFormat,
     * or taps and the month list stop working through their catch blocks.
     */
    private String 				endDate						= "NO" ;
    private int 				screenWidth 					= 0 ;
    private final int           calendarRow                     = 6;
    /**
     * 6 rows of 7 days; cell views carry ids 1..42.
     */
    private final int           calendarCell                    = 42;
    private int					todayDate ;
    private int					presentMonth ;
    private RelativeLayout      rlDepartTab ;
    private RelativeLayout      rlReturnTab ;
    private TextView txtLabelDepart;
    private TextView txtSectionA;
    private TextView txtLabelReturn;
    private TextView txtSectionA2;
    @SuppressLint("SimpleDateFormat") private SimpleDateFormat 	dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * One map per cell, in cell order, with keys DAYOFMONTH, WHATMONTH (previous/present/next),
     * ISTODAY and ISSELECTEDDATE (y/n), and DATEDATA in MM/dd/yyyy.
     */
    private ArrayList<HashMap<String, String>>	dateDataList ;
    private LinearLayout       llDateContainer ;
    private TextView             txtDisplayMonth ;
    private Button              btnPreviousMonth ;
    private Button              btnNextMonth ;
    private String 				sMonth ;
    private String 				sYear ;
    private String[] strMonth = new String[12] ;
    private String[] strYear  = new String[10] ;

    private	String tempMonth = "" ;
    private	String tempYear = "" ;
    private Dialog dialogMonth;
    private int returnDateBtnId;
    private int departDateBtnId;
    /**
     * Cell id (1..42) last tapped on the return tab; 0 means nothing was tapped yet in this
     * fragment.
     */
    private int returnDateNewBtnId;
    /**
     * Same as returnDateNewBtnId, for the departure tab.
     */
    private int departDateNewBtnId;
    /**
     * From the "LEG" argument: 0 opens on the departure tab, anything else on the return tab.
     */
    private int legIndex;
    private LinearLayout		listMonth ;
    private LinearLayout 	listYear ;
    private Date comparedDate;
    private String stComparedDate;

    private TextView txtDisplaySelectedDate;
    /**
     * The date picked on the visible tab, in MM/dd/yyyy. It is swapped with the activity's per-tab
     * copy when the tab changes.
     */
    private String stSelectedDate;
    /**
     * "Depart" or "Return". It selects which activity date is highlighted and which stored cell id
     * a tap updates.
     */
    private String tabShow ="Depart";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        legIndex = getArguments().getInt("LEG");

        Log.e("showindexcalendar"," in fragment> "+legIndex);
        view = inflater.inflate(R.layout.fragment_calendar, container, false);
        activity = (MyBookingManagement)getActivity() ;
        displayMonth = Calendar.getInstance();
        Log.e("showdate", activity.DepartDate+" selected date");
        Log.e("showdate", todayDate+" date");

        Log.e("showdate", startDate.toString());
        // Today's 1-based month and its day of month, not compared; today's cell is the one
        // whose DATEDATA equals startDate.
        presentMonth = displayMonth.get(Calendar.MONTH) + 1 ;
        todayDate = displayMonth.get(Calendar.DATE) ;
        // The calendar starts on today's month here, and stays there if parsing the default date
        // below fails.
        startDate = Utility.DateformatDate(displayMonth.getTime(),"MM/dd/yyyy") ;

        // Prefer a departure date already changed in this flow over the original booking date.
        String defaultDate;
        if (activity.newDepartDate != null){
            defaultDate = activity.newDepartDate;
        } else {
            defaultDate = activity.DepartDate ;
        }
        try {
            // DateFormat.parse(String) reads only the leading MM/dd/yyyy, so any trailing time
            // text in the stored date does no harm.
            Date date = dateFormat.parse(defaultDate);
            displayMonth.setTime(date);
        }catch (Exception ex) {
            Log.e("Error Date", ex.toString());
        }



        endDate = Utility.GetInventoryDate(getActivity()) ;

        // Views must be bound before setEvent and the tab clicks below use them.
        setBinding() ;

        // One-way bookings hide the return tab; INVISIBLE keeps its space in the layout, and it is
        // also disabled.
        if (!activity.isRoundTrip) {
            rlReturnTab.setVisibility(View.INVISIBLE) ;
            rlReturnTab.setEnabled(false);
        }

        setEvent() ;

        if (activity.isShowDepartTab()) {
        } else {
            rlDepartTab.setVisibility(View.INVISIBLE) ;
        }

        // performClick runs the tab listener, which builds and fills the grid for the first time.
        if (legIndex == 0) {
            rlDepartTab.performClick();
        } else {
            rlReturnTab.performClick();
        }

        activity.setHead("Select Date", "Cancel", "Next", "", "") ;
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Tells the activity that the calendar is the fragment now on screen.
        activity.fragmentOnScreenTag = MyBookingManagementConstance.FRAGMENT_TAG_CALENDAR;
    }

    private void setBinding(){
        llDateContainer = (LinearLayout) view.findViewById(R.id.llDateContainer) ;
        txtDisplayMonth = (TextView) view.findViewById(R.id.txtDisplayMonth) ;
        btnPreviousMonth = (Button) view.findViewById(R.id.btnPreviousMonth);
        btnNextMonth = (Button) view.findViewById(R.id.btnNextMonth);


        rlDepartTab = (RelativeLayout)view.findViewById(R.id.rlDepartTab);
        rlReturnTab = (RelativeLayout)view.findViewById(R.id.rlReturnTab);

        txtLabelDepart = (TextView)view.findViewById(R.id.txtLabelDepart);
        txtSectionA = (TextView)view.findViewById(R.id.txtSectionA);
        txtLabelReturn = (TextView)view.findViewById(R.id.txtLabelReturn);
        txtSectionA2 = (TextView)view.findViewById(R.id.txtSectionA2);

        txtDisplaySelectedDate = (TextView)view.findViewById(R.id.txtDisplaySelectedDate);
    }

    /**
     * The two tab listeners mirror each other. Each restyles both tabs, stores the outgoing tab's
     * pick in the activity, loads the incoming tab's pick, moves displayMonth to it, and then
     * rebuilds the grid.
     */
    private void setEvent(){

        rlDepartTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLabelDepart.setTextColor(getResources().getColor(R.color.font_dark_gray));
                txtLabelDepart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go, 0, 0, 0);
                txtSectionA.setTextColor(getResources().getColor(R.color.font_dark_gray));

                txtLabelReturn.setTextColor(getResources().getColor(R.color.font_white));
                txtLabelReturn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back_inactive, 0, 0, 0);
                txtSectionA2.setTextColor(getResources().getColor(R.color.font_white));

                rlDepartTab.setBackgroundResource(R.drawable.but_booking_tab_oneway);
                rlReturnTab.setBackgroundResource(R.drawable.but_booking_tab_return_inactive);

                // The label shows the booking's original departure date, not the pick made here.
                txtDisplaySelectedDate.setText(Utility.formatDateToDateFullMonth(activity.DepartDate));

                // The swap only happens on a real tab change. On the first click tabShow already
                // reads "Depart", so displayMonth keeps the month chosen in onCreateView.
                if (activity.isRoundTrip && tabShow.equalsIgnoreCase("Return")) {
                    if (stSelectedDate != null) {activity.stSelectedDateReturn = stSelectedDate;}
                    stSelectedDate = activity.stSelectedDateDepart;
                    Log.e("showdate", "depart>>> " + activity.newDepartDate);

                    Date date = new Date();
                    try {
                        if (stSelectedDate == null) {
                            String date2;
                            if (activity.newDepartDate != null){
                                date2 = activity.newDepartDate;
                            } else {
                                date2 = activity.DepartDate ;
                            }

                            // Without a pick, the departure tab opens on the month of the new or
                            // original departure date; substring(0,10) needs a non-null string of
                            // at least 10 characters.
                            date = dateFormat.parse(date2.substring(0,10));
                        } else {
                            date = dateFormat.parse(stSelectedDate);
                        }

                        displayMonth.setTime(date);
                    } catch (Exception e) {

                    }
                }
                tabShow = "Depart";
                creatCalendarView();
                registerOnEven();
                fillDateData();
            }
        });

        rlReturnTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLabelDepart.setTextColor(getResources().getColor(R.color.font_white));
                txtLabelDepart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_go_inactive, 0, 0, 0);
                txtSectionA.setTextColor(getResources().getColor(R.color.font_white));

                txtLabelReturn.setTextColor(getResources().getColor(R.color.font_dark_gray));
                txtLabelReturn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_booking_plane_back, 0, 0, 0);
                txtSectionA2.setTextColor(getResources().getColor(R.color.font_dark_gray));

                rlDepartTab.setBackgroundResource(R.drawable.but_booking_tab_oneway_inactive);
                rlReturnTab.setBackgroundResource(R.drawable.but_booking_tab_return);

                txtDisplaySelectedDate.setText(Utility.formatDateToDateFullMonth(activity.ReturnDate));

                // On the first click into the return tab, stSelectedDate is still null, so nothing
                // is saved for the departure side.
                if (activity.isRoundTrip && tabShow.equalsIgnoreCase("Depart")) {
                    if (stSelectedDate != null) {activity.stSelectedDateDepart = stSelectedDate;}
                    stSelectedDate = activity.stSelectedDateReturn;
                    Log.e("showdate","return "+activity.newReturnDate);

                    try {
                        Date date = new Date();

                        // With no stored return pick, the month is taken from the new or original
                        // departure date, as on the departure tab.
                        if (stSelectedDate==null) {
                            String date2;
                            if (activity.newDepartDate != null){
                                date2 = activity.newDepartDate;
                            } else {
                                date2 = activity.DepartDate ;
                            }

                            date = dateFormat.parse(date2.substring(0,10));
                        } else {
                            date = dateFormat.parse(stSelectedDate);
                        }

                        displayMonth.setTime(date);

                    } catch (Exception e) {

                    }
                }

                // tabShow must be set before fillDateData, because populateDateData reads it to
                // pick which booking date to underline.
                tabShow = "Return";
                creatCalendarView();
                registerOnEven();
                fillDateData();
            }
        });
    }

    /**
     * Needs the views from creatCalendarView, and must run after every rebuild because the rebuild
     * replaces all cells.
     */
    private void registerOnEven() {
        for (int i = 0; i < calendarCell; i++) {
            // Looks each cell up by the id 1..42 given in creatCalendarView.
            view.findViewById(i + 1).setOnClickListener(this);
        }

        btnPreviousMonth.setOnClickListener(this);
        btnNextMonth.setOnClickListener(this);
        txtDisplayMonth.setOnClickListener(this) ;
    }

    private void creatCalendarView() {
        // Clears the grid from an earlier tab click, so grids don't stack up.
        llDateContainer.removeAllViews();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        LinearLayout.LayoutParams llParent = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        // A square cell a seventh of 80% of the screen width; for example, 1080 px gives 864 / 7 =
        // 123 px per side.
        int cellDateDimension = (int) (screenWidth * 0.8)/7 ;
        LinearLayout.LayoutParams	llDateCellParams	= new LinearLayout.LayoutParams(cellDateDimension, cellDateDimension);
        llDateCellParams.setMargins(1, 1, 1, 1);
        LinearLayout.LayoutParams	llParentDesc	= new LinearLayout.LayoutParams(cellDateDimension, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams	llDate = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams	llParentDate = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,1.0f);
        llParentDate.setMargins(1, 10, 1, 10);
        LinearLayout.LayoutParams	llToday = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;
        LinearLayout decDateContainer = new LinearLayout(getActivity());
        decDateContainer.setLayoutParams(llParent);
        decDateContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // Header row of weekday names, taken in order from R.array.day_desc, which needs at least
        // 7 entries.
        for (int h = 0; h < 7; h++) {
            TextView txtDescDate = new TextView(getActivity()) ;
            txtDescDate.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtDescDate.setLayoutParams(llParentDesc);
            txtDescDate.setTypeface(null, Typeface.BOLD);
            txtDescDate.setTextColor(getResources().getColor(R.color.font_dark_gray));
            txtDescDate.setText(getResources().getStringArray(R.array.day_desc)[h]);
            txtDescDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            decDateContainer.addView(txtDescDate);
        }
        llDateContainer.addView(decDateContainer);

        // Cells start empty and white; fillDateData sets their text and colours.
        for (int i = 0; i < calendarRow; i++) {
            LinearLayout rowDate = new LinearLayout(getActivity());
            rowDate.setId(i);
            rowDate.setLayoutParams(llParent);
            rowDate.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int j = 0; j < 7; j++) {
                LinearLayout llDecDate = new LinearLayout(getActivity());
                llDecDate.setLayoutParams(llParentDesc);
                llDecDate.setGravity(Gravity.CENTER_HORIZONTAL);
                TextView btnDate = new TextView(getActivity());
                btnDate.setBackgroundResource(R.drawable.bg_white);
                // Cell ids run 1..42 so the click handler can map them back to dateDataList
                btnDate.setId(i * 7 + j + 1);
                btnDate.setLayoutParams(llDateCellParams);
                btnDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                llDecDate.addView(btnDate);
                rowDate.addView(llDecDate);
            }
            llDateContainer.addView(rowDate);
        }
    }

    private void fillDateData() {
        // month_desc is indexed by Calendar's 0-based MONTH.
        String[] strMonthName = getResources().getStringArray(R.array.month_desc) ;
        if(AppPreference.getDefaultLanguage(getActivity()).equals("th")) {
            // With Thai as the default language the year shown is shifted by 543; otherwise the
            // Gregorian year is used.
            txtDisplayMonth.setText(strMonthName[displayMonth.get(Calendar.MONTH)] + " " + Integer.toString(displayMonth.get(Calendar.YEAR)+543)) ;
        }
        else {
            txtDisplayMonth.setText(strMonthName[displayMonth.get(Calendar.MONTH)] + " " + Integer.toString(displayMonth.get(Calendar.YEAR))) ;
        }

        dateDataList = populateDateData() ;
        // Cell i has id i + 1 and data dateDataList.get(i). The list always holds 42 entries, so
        // every cell is shown.
        for (int i = 0; i < calendarCell; i++) {
            final int btnID = i + 1;
            TextView btnDate = (TextView) view.findViewById(btnID);

            btnDate.setGravity(Gravity.CENTER) ;
            if (i < dateDataList.size()) {
                btnDate.setVisibility(View.VISIBLE) ;
                HashMap<String, String> rowData = dateDataList.get(i) ;
                // The parse-and-print drops the leading zero, e.g. "05" is shown as "5".
                btnDate.setText(Integer.toString(Integer.parseInt(rowData.get("DAYOFMONTH")))) ;
                if (rowData.get("WHATMONTH").equals("present")) {
                    btnDate.setTextColor(getResources().getColor(R.color.font_dark_gray)) ;
                    btnDate.setTypeface(null, Typeface.BOLD) ;

                } else {
                    btnDate.setTextColor(getResources().getColor(R.color.font_light_gray)) ;
                    btnDate.setTypeface(null, Typeface.BOLD) ;
                }
                //======================================SET BG=============================================
                if (rowData.get("DATEDATA").equals(stSelectedDate)) {
                    btnDate.setBackgroundResource(R.drawable.bg_orange);
                    btnDate.setTextColor(getResources().getColor(R.color.font_white)) ;
                } else if (rowData.get("ISSELECTEDDATE").equals("y")) {
                    // This else branch replaces the cell's bg_white background with a colour, and
                    // later branches clear the underline flag because cells are reused across
                    // months.
                    btnDate.setBackgroundColor(Color.parseColor("#00ffffff")) ;
                    btnDate.setTextColor(getResources().getColor(R.color.font_orange)) ;
                    btnDate.setPaintFlags(btnDate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if (rowData.get("ISTODAY").equals("y")) {
                    btnDate.setBackgroundColor(Color.parseColor("#00ffffff"));
                    btnDate.setTextColor(getResources().getColor(R.color.font_orange)) ;
                    btnDate.setPaintFlags(0);
                }
                else {
                    btnDate.setBackgroundColor(Color.parseColor("#00ffffff"));
                    btnDate.setPaintFlags(0);
                }
            }
        }
    }

    /**
     * Builds the 42 cell entries for displayMonth's month: the tail of the previous month, then
     * the whole month, then the head of the next month to fill the grid.
     */
    private ArrayList<HashMap<String, String>> populateDateData() {
        // Calendar.MONTH is 0-based; the +1 makes it match the MM part of the date strings.
        int targetMonth			= displayMonth.get(Calendar.MONTH) + 1 ;
        int yearOfTargetMonth	= displayMonth.get(Calendar.YEAR) ;
        int nextMonth = 0 ;
        int previousMonth = 0 ;
        int yearOfNextMonth =0;
        int yearOfPreviousMonth = 0 ;

        // Neighbour months wrap around the year: December's next month is 1 of the following year,
        // and January's previous month is 12 of the year before.
        if (targetMonth == 12) {
            nextMonth 			= 1;
            yearOfNextMonth		= yearOfTargetMonth + 1 ;
            previousMonth		= targetMonth - 1;
            yearOfPreviousMonth	= yearOfTargetMonth ;
        } else if (targetMonth == 1) {
            nextMonth 			= targetMonth + 1;
            yearOfNextMonth		= yearOfTargetMonth ;
            previousMonth		= 12;
            yearOfPreviousMonth	= yearOfTargetMonth - 1 ;
        } else {
            nextMonth 			= targetMonth + 1;
            yearOfNextMonth		= yearOfTargetMonth  ;
            previousMonth		= targetMonth - 1;
            yearOfPreviousMonth = yearOfTargetMonth ;
        }


        // Moves to the 1st to read its weekday. Calendar counts Sunday as 1, so the grid has
        // dayOfTheWeekFirstDay - 1 leading cells (0..6).
        displayMonth.set(displayMonth.get(Calendar.YEAR), displayMonth.get(Calendar.MONTH), 1);
        int dayOfTheWeekFirstDay 	= displayMonth.get(Calendar.DAY_OF_WEEK);
        int lastDateOfPresentDay 	= displayMonth.getActualMaximum(Calendar.DATE);
        // Parks on the month's last day; the -1 month below then lands inside the previous month,
        // which gives its length.
        displayMonth.set(displayMonth.get(Calendar.YEAR),displayMonth.get(Calendar.MONTH), lastDateOfPresentDay);

        ArrayList<HashMap<String, String>> dateDataList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> dateInfo  = null;
        int presentMonthStart = 1;
        int nextMonthStart = 1;
        displayMonth.add(Calendar.MONTH, -1);
        // First previous-month day shown. If the 1st is a Wednesday (4) and the previous month has
        // 30 days: 30 - 4 + 2 = 28, so the leading cells are 28, 29 and 30.
        int numberOfDayPreviousMonth = displayMonth.getActualMaximum(Calendar.DATE) - (dayOfTheWeekFirstDay) + 2;
        String dateData = "" ;
        String isPresentMonth = "" ;
        String isTodayDate = "" ;
        String isSelectedDate = "" ;

        for(int i = 0; i < calendarCell ;i++) {
            isPresentMonth = "" ;
            isTodayDate = "" ;
            isSelectedDate = "" ;
            dateInfo = new HashMap<String, String>() ;
            // Cells 0 .. dayOfTheWeekFirstDay-2 belong to the previous month.
            if(i < (dayOfTheWeekFirstDay-1) ) {
                //previous month
                isPresentMonth = "previous" ;
                isTodayDate = "n" ;
                isSelectedDate = "n" ;
                dateData = String.format("%02d", previousMonth)	+ "/"
                        + String.format("%02d", numberOfDayPreviousMonth) + "/"
                        + Integer.toString(yearOfPreviousMonth) ;
                if (tabShow.equalsIgnoreCase("Depart")) {
                    if (activity.newDepartDate != null){
                         // Only the first 10 characters (MM/dd/yyyy) of the activity's date are
                         // compared; the date must not be null and must be at least that long.
                         if (activity.newDepartDate.substring(0, 10).equalsIgnoreCase(dateData)) {
                            isSelectedDate = "y" ;
                            Log.e("comparedate", " found "+dateData);
                        }
                    } else {
                        if (activity.DepartDate.substring(0,10).equalsIgnoreCase(dateData)) {
                            isSelectedDate = "y" ;
                            Log.e("comparedate", " found "+dateData);
                        }
                    }

                } else {
                    if (activity.newReturnDate != null){
                        if (activity.newReturnDate.substring(0, 10).equalsIgnoreCase(dateData)) {
                            isSelectedDate = "y" ;
                            Log.e("comparedate", " found "+dateData);
                        }
                    } else if (activity.ReturnDate.substring(0,10).equalsIgnoreCase(dateData)) {
                        isSelectedDate = "y" ;
                        Log.e("comparedate", " found "+dateData);
                    }
                }


                dateInfo.put("DAYOFMONTH", String.format("%02d", numberOfDayPreviousMonth));
                numberOfDayPreviousMonth++;
            } else if(i < (lastDateOfPresentDay + (dayOfTheWeekFirstDay -1) )) {
                //present month start
                isPresentMonth = "present" ;
                dateData = String.format("%02d",targetMonth) + "/"
                        + String.format("%02d",presentMonthStart) + "/"
                        + Integer.toString(yearOfTargetMonth);
                isSelectedDate = "n" ;
                if (tabShow.equalsIgnoreCase("Depart")) {
                    if (activity.newDepartDate != null) {
                        if (activity.newDepartDate.substring(0,10).equalsIgnoreCase(dateData)) {
                            isSelectedDate = "y" ;
                            Log.e("comparedate", " found "+dateData);
                        }
                    } else if (activity.DepartDate.substring(0,10).equalsIgnoreCase(dateData)) {
                        isSelectedDate = "y" ;
                        Log.e("comparedate", " found "+dateData);
                    }
                } else {
                    if (activity.newReturnDate != null) {
                        if (activity.newReturnDate.substring(0,10).equalsIgnoreCase(dateData)) {
                            isSelectedDate = "y" ;
                            Log.e("comparedate", " found "+dateData);
                        }
                    } else if (activity.ReturnDate.substring(0,10).equalsIgnoreCase(dateData)) {
                        isSelectedDate = "y" ;
                        Log.e("comparedate", " found "+dateData);
                    }
                }

                // Only present-month cells can be marked as today; cells from the months on either
                // side are always "n".
                if (dateData.equals(startDate)) {
                    isTodayDate = "y";
                } else {
                    isTodayDate = "n";
                }

                dateInfo.put("DAYOFMONTH", String.format("%02d", presentMonthStart));
                presentMonthStart++;
            } else {
                //Next month
                isPresentMonth = "next";
                isTodayDate = "n" ;
                dateData = String.format("%02d",nextMonth) + "/"
                        + String.format("%02d",nextMonthStart) + "/"
                        + Integer.toString(yearOfNextMonth);
                isSelectedDate = "n" ;
                if (tabShow.equalsIgnoreCase("Depart")) {
                    if (activity.newDepartDate != null) {
                        if (activity.newDepartDate.substring(0,10).equalsIgnoreCase(dateData)) {
                            isSelectedDate = "y" ;
                            Log.e("comparedate", " found "+dateData);
                        }
                    } else if (activity.DepartDate.substring(0,10).equalsIgnoreCase(dateData)) {
                        isSelectedDate = "y" ;
                        Log.e("comparedate", " found "+dateData);
                    }
                } else {
                    if (activity.newReturnDate != null) {
                        if (activity.newReturnDate.substring(0,10).equalsIgnoreCase(dateData)) {
                            isSelectedDate = "y" ;
                            Log.e("comparedate", " found "+dateData);
                        }
                    } else if (activity.ReturnDate.substring(0,10).equalsIgnoreCase(dateData)) {
                        isSelectedDate = "y" ;
                        Log.e("comparedate", " found "+dateData);
                    }
                }

                dateInfo.put("DAYOFMONTH", String.format("%02d", nextMonthStart));
                nextMonthStart++;
            }

            dateInfo.put("WHATMONTH", isPresentMonth) ;
            dateInfo.put("ISTODAY", isTodayDate) ;
            dateInfo.put("ISSELECTEDDATE", isSelectedDate) ;
            dateInfo.put("DATEDATA", dateData) ;
            dateDataList.add(dateInfo);
        }
        // Returns to the target month. The day may differ, e.g. 31 goes to 30 or 28, but month and
        // year are as before.
        displayMonth.add(Calendar.MONTH, 1);

        return dateDataList;
    }

    @Override
    public void onClick(View v) {
        try {
            // Cell ids are 1..42; other view ids go to the branches below.
            if ((v.getId() > 0) && (v.getId() < 43)) {
                final HashMap<String, String> rowData = dateDataList.get(v.getId() - 1);

                // An empty map, read only when a stored cell id is non-zero.
                HashMap<String, String> previousRowData = new HashMap<>();

                if (tabShow.equalsIgnoreCase("Depart")) {
                    if(departDateNewBtnId != 0)
                        previousRowData = dateDataList.get(departDateNewBtnId -1);
                } else {
                    if(returnDateNewBtnId != 0)
                        previousRowData = dateDataList.get(returnDateNewBtnId -1);
                }


                String dateData = rowData.get("DATEDATA");
                // All three dates parse to midnight. before and after are strict, so startDate and
                // endDate can themselves be picked.
                final Date startDateCheck = dateFormat.parse(startDate) ;
                final Date endDateCheck = dateFormat.parse(endDate) ;
                final Date resultDate = dateFormat.parse(dateData) ;
                Log.e("comparedarte", "date "+dateData +" start "+startDate);

                if (resultDate.before(startDateCheck)) {
                    // Taps on past dates, including greyed cells from the previous month, are
                    // refused with a message.
                    showAlertBox("" + getResources().getString(R.string.dialog_message_current_day), false);
                } else if (resultDate.after(endDateCheck)) {
                    showAlertBox(getResources().getString(R.string.dialog_message_can_choose) + " " + endDate + ".", false);
                } else {
                    stSelectedDate = dateData;
                    Log.e("showdateselected",stSelectedDate);

                    if (tabShow.equalsIgnoreCase("Depart")) {
                        // Kept in the activity per tab, so switching tabs and coming back restores
                        // it.
                        activity.stSelectedDateDepart = stSelectedDate;
                    } else {
                        activity.stSelectedDateReturn = stSelectedDate;
                    }

                    if (tabShow.equalsIgnoreCase("Depart")) {
                        // Restores the previously tapped cell's look using the same rules as
                        // fillDateData, before the new cell is highlighted.
                        if (departDateNewBtnId != 0) {
                            view.findViewById(departDateNewBtnId).setBackgroundColor(getResources().getColor(R.color.bg_white));
                            if (previousRowData.get("ISTODAY").equalsIgnoreCase("y") || previousRowData.get("ISSELECTEDDATE").equalsIgnoreCase("y")) {
                                ((TextView)view.findViewById(departDateNewBtnId)).setTextColor(getResources().getColor(R.color.font_orange));
                            } else {
                                if (previousRowData.get("WHATMONTH").equalsIgnoreCase("present")) {
                                    ((TextView)view.findViewById(departDateNewBtnId)).setTextColor(getResources().getColor(R.color.font_dark_gray));
                                } else {
                                    ((TextView)view.findViewById(departDateNewBtnId)).setTextColor(getResources().getColor(R.color.font_light_gray));
                                }
                            }


                            view.findViewById(departDateNewBtnId).setBackgroundResource(R.drawable.bg_white);
                        }

                        // Stores the cell id, not the date, for the next tap to restore.
                        departDateNewBtnId = v.getId();
                    } else {
                        Log.e("FragmentCalendar","return before"+returnDateNewBtnId);
                        if (returnDateNewBtnId != 0) {
                            view.findViewById(returnDateNewBtnId).setBackgroundColor(getResources().getColor(R.color.bg_white));
                            view.findViewById(returnDateNewBtnId).setBackgroundResource(R.drawable.bg_white);

                            if (previousRowData.get("ISTODAY").equalsIgnoreCase("y") || previousRowData.get("ISSELECTEDDATE").equalsIgnoreCase("y")) {
                                ((TextView)view.findViewById(returnDateNewBtnId)).setTextColor(getResources().getColor(R.color.font_orange));
                            } else {
                                if (previousRowData.get("WHATMONTH").equalsIgnoreCase("present")) {
                                    ((TextView)view.findViewById(returnDateNewBtnId)).setTextColor(getResources().getColor(R.color.font_dark_gray));
                                } else {
                                    ((TextView)view.findViewById(returnDateNewBtnId)).setTextColor(getResources().getColor(R.color.font_light_gray));
                                }
                            }
                        }

                        returnDateNewBtnId = v.getId();
                        Log.e("FragmentCalendar", "depart "+returnDateBtnId);
                    }

                    // Highlights the tapped cell the same way fillDateData marks stSelectedDate.
                    v.setBackgroundResource(R.drawable.bg_orange);
                    ((TextView)v).setTextColor(getResources().getColor(R.color.font_white));

                }


            } else if (v.getId() == R.id.btnPreviousMonth) {
                // Calendar.add clamps the day to the new month's length. Only the cells' content
                // is repainted; the views are not rebuilt.
                displayMonth.add(displayMonth.MONTH, -1);
                fillDateData();
            } else if (v.getId() == R.id.btnNextMonth) {
                displayMonth.add(displayMonth.MONTH, 1);
                fillDateData();
            } else if (v.getId() == R.id.txtDisplayMonth) {
                // Opens the month list, for jumping straight to a month.
                dialogMonthLists();
            }
        }catch (Exception e){

        }
    }

    private void dialogMonthLists() {
        dialogMonth = new Dialog(getActivity());
        // requestFeature has to be called before setContentView.
        dialogMonth.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogMonth.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogMonth.setContentView(R.layout.dialog_month_lists);
        // After the content is set, the dialog window fills the screen.
        dialogMonth.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialogMonth.setCancelable(true);

        final LinearLayout llMonthListsContainer = (LinearLayout) dialogMonth.findViewById(R.id.llMonthListsContainer);
        llMonthListsContainer.removeAllViewsInLayout();
        try{
            // The range runs from today's month through endDate's month; a parse failure shows the
            // dialog with no rows.
            Date start = dateFormat.parse(startDate);
            Date end = dateFormat.parse(endDate);
            Calendar startmonth = Calendar.getInstance();
            startmonth.setTime(start);
            Calendar endmonth = Calendar.getInstance();
            endmonth.setTime(end);
            startmonth.set(Calendar.DAY_OF_MONTH, 1);

            // Lists one row per month, starting from today's month. Each step lands on the 1st of
            // the month, so endDate's month is always listed.
            while (!startmonth.after(endmonth)){
                TextView row = new TextView(getActivity());
                row.setText(Utility.DateformatDate(startmonth.getTime(),"MMMM yyyy"));
                // Stores Calendar's 0-based month and the year for the row's click handler.
                row.setTag(R.id.tag_month, String.valueOf(startmonth.get(Calendar.MONTH)));
                row.setTag(R.id.tag_year, String.valueOf(startmonth.get(Calendar.YEAR)));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                row.setPadding(20, 20, 20, 20);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                row.setBackgroundResource(R.drawable.btn_rect_selector);
                row.setTextColor(getResources().getColorStateList(R.color.btn_rect_selector));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the day to 1 first stops a day like 31 from spilling into the
                        // next month when the new month is shorter.
                        displayMonth.set(Calendar.DAY_OF_MONTH, 1);
                        displayMonth.set(Calendar.MONTH, Integer.parseInt(v.getTag(R.id.tag_month).toString()) );
                        displayMonth.set(Calendar.YEAR, Integer.parseInt(v.getTag(R.id.tag_year).toString()));
                        // Repaints the existing grid for the chosen month, then closes the list.
                        fillDateData();
                        dialogMonth.dismiss();
                    }
                });
                llMonthListsContainer.addView(row);
                startmonth.add(Calendar.MONTH,1);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        dialogMonth.show();
    }

    /**
     * Shows a message with a single OK button; the dialog can't be cancelled, so OK is the only
     * way to close it.
     */
    public void showAlertBox(String text, boolean closeall) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Content is set after requestFeature, as Dialog requires.
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCancelable(false);

        TextView txtAlertTitle = (TextView)dialog.findViewById(R.id.txtAlertTitle);
        TextView txtAlertContent = (TextView)dialog.findViewById(R.id.txtAlertContent);

        // Only the message body is shown; the title view is hidden.
        txtAlertTitle.setVisibility(View.GONE);
        txtAlertContent.setText(text);

        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (closeall) {

                }
            }
        });
        dialog.show();
    }

}
