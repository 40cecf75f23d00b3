/*
 * Shows a month grid date picker as an activity and hands the chosen MM/dd/yyyy string back to its
 * caller. The title, initial date, allowed range, a lower-bound compared date, an action name and
 * a request code all arrive as intent extras. onCreate builds a fixed 6×7 grid of buttons once,
 * and fillDateData relabels it for whatever month displayMonth holds. The previous and next
 * buttons and the month-list dialog each change displayMonth and then refill the grid. A click on
 * a day checks it against the range and the compared date, then either shows an alert or sets the
 * result (sometimes also broadcasting it) and closes with a slide-down animation.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
 * displayMonth is the one cursor shared by the grid fill, the arrow buttons and the month list, so
 * any change to it must be followed by fillDateData.
 */
public class DialogCalendar extends  Activity implements View.OnClickListener{
    private LinearLayout llDateContainer;
    private Button btnNextMonth, btnPreviousMonth;
    private TextView txtHeaderTitle, txtDisplayMonth;
    /**
     * Only its year and month matter to callers; populateDateData moves it about internally and
     * puts the month back before returning.
     */
    private Calendar displayMonth;
    /**
     * Six rows cover the worst case: a 31-day month whose first day sits in the last column needs
     * 6 + 31 = 37 cells.
     */
    private final int calendarRow = 6;
    /**
     * 42 cells, whose buttons get ids 1 to 42; onClick and fillDateData both rely on that
     * numbering.
     */
    private final int calendarCell = calendarRow * 7;
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat ("MM/dd/yyyy");
    /**
     * Entry i describes the button with id i + 1 and is rebuilt on every fill.
     */
    private ArrayList<HashMap<String, String>> dateDataList;
    private int screenWidth;
    /**
     * Today's 1-based month, day and year, captured before displayMonth is moved; used only for
     * the ISTODAY flag.
     */
    private int presentMonth, todayDate, presentYear;
    /**
     * startDate and stComparedDate use the literal "NO" to switch off their checks in onClick.
     */
    private String stSelectedDate, stComparedDate, startDate, endDate;
    private Date comparedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		AppPreference.setLocalizedLanguage(this);
        setContentView(R.layout.dialog_calendar);

        // DATE is expected in MM/dd/yyyy; it both picks the opening month and marks the
        // highlighted cell.
        stSelectedDate = getIntent().getExtras().getString("DATE");
        stComparedDate = getIntent().getExtras().getString("COMPAREDDATE");
        startDate = getIntent().getExtras().getString("STARTDATE");
        endDate = getIntent().getExtras().getString("ENDDATE");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // The today fields are read here, while the calendar still holds the current time, because
        // the next step moves it.
        displayMonth = Calendar.getInstance();
        presentMonth = displayMonth.get(Calendar.MONTH) + 1;
        presentYear = displayMonth.get(Calendar.YEAR);
        todayDate = displayMonth.get(Calendar.DAY_OF_MONTH);

        // If the date cannot be parsed the error is logged and the grid opens on the current
        // month.
        try {
            Date date = dateFormat.parse(stSelectedDate);
            displayMonth.setTime(date);
        } catch (Exception e) {
            Log.e("Error Date", e.toString());
        }

        // Order matters: the grid needs the bound container and screenWidth, listeners can only
        // attach to buttons that already exist, and the fill needs both.
        setBinding();
        creatCalendarView();
        registerOnEven();
        fillDateData();
    }



    private void setBinding() {
        llDateContainer = (LinearLayout) findViewById(R.id.llDateContainer);
        txtHeaderTitle = (TextView) findViewById(R.id.txtCalendarHeader);
        txtDisplayMonth = (TextView) findViewById(R.id.txtDisplayMonth);
        btnPreviousMonth = (Button) findViewById(R.id.btnPreviousMonth);
        btnNextMonth = (Button) findViewById(R.id.btnNextMonth);
    }



    /**
     * Looks up buttons by the ids 1 to 42 given in creatCalendarView, so it must run after that
     * method.
     */
    private void registerOnEven() {
        int index = 0;
        while (index < calendarCell) {
            findViewById(index + 1).setOnClickListener(this);
            index++;
        }
        btnPreviousMonth.setOnClickListener(this);
        btnNextMonth.setOnClickListener(this);
        txtDisplayMonth.setOnClickListener(this);
    }



    /**
     * Adds a weekday header from R.array.day_desc (seven entries are read) and then six rows of
     * square day buttons to llDateContainer.
     */
    private void creatCalendarView() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        // The cast applies before the integer division: on a 1080 px wide screen, (int)(864.0) / 7
        // = 123 px per cell, so the seven cells use about 80% of the width.
        int cellDateDimension = (int) (screenWidth * 0.80) / 7;
        LayoutParams lp1 = new LayoutParams(cellDateDimension,
                cellDateDimension);
        lp1.setMargins(1, 1, 1, 1);

        LayoutParams lp2 = new LayoutParams(cellDateDimension,
                LayoutParams.WRAP_CONTENT);

        LinearLayout llDecDate = new LinearLayout(this);
        llDecDate.setLayoutParams(lp);
        llDecDate.setGravity(Gravity.CENTER_HORIZONTAL);

        for (int h = 0; h < 7; h++) {
            TextView txtDescDate = new TextView(this);
            txtDescDate.setGravity(Gravity.CENTER_VERTICAL
                    | Gravity.CENTER_HORIZONTAL);
            txtDescDate.setLayoutParams(lp2);
            txtDescDate.setTypeface(null, Typeface.BOLD);
            txtDescDate.setTextColor(Color.BLACK);
            txtDescDate.setPadding(0,0,0,5);
            // The array is read once per column; index h is the column, which holds the Calendar
            // weekday h + 1 in populateDateData.
            txtDescDate.setText(getResources().getStringArray(R.array.day_desc)[h]);
            txtDescDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            llDecDate.addView(txtDescDate);
        }
        llDateContainer.addView(llDecDate);

        int calendarRow = 0;
        while (calendarRow < this.calendarRow) {
            LinearLayout rowDate = new LinearLayout(this);
            rowDate.setId(calendarRow);
            rowDate.setLayoutParams(lp);
            rowDate.setGravity(Gravity.CENTER_HORIZONTAL);

            for (int i = 0; i < 7; i++) {
                Button btnDate = new Button(this);
                // Id = row × 7 + column + 1, so row 2, column 3 gets 18, which maps to
                // dateDataList index 17.
                btnDate.setId((calendarRow * 7) + i + 1);
                btnDate.setGravity(Gravity.CENTER_VERTICAL
                        | Gravity.CENTER_HORIZONTAL);
                btnDate.setLayoutParams(lp1);
                btnDate.setPadding(0, 5, 0, 5);
                btnDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                rowDate.addView(btnDate);
            }
            llDateContainer.addView(rowDate);
            calendarRow++;
        }
    }



    /**
     * Sets the month header and dialog title, rebuilds dateDataList, then restyles every reused
     * button, so each branch must reset colours and backgrounds left over from the last month.
     */
    private void fillDateData() {
        String[] strMonthName = getResources().getStringArray(R.array.month_desc);
		if (AppPreference.getDefaultLanguage(this).equals("th")) {
			// Thai display uses the Buddhist Era year
			txtDisplayMonth.setText(strMonthName[displayMonth.get(Calendar.MONTH)]
					+ " " + Integer.toString(displayMonth.get(Calendar.YEAR) + 543));
		} else {
			// Non-Thai languages show the Gregorian year unchanged, for example 2024 rather than
			// 2567 in the Thai branch.
			txtDisplayMonth.setText(strMonthName[displayMonth.get(Calendar.MONTH)]
					+ " " + Integer.toString(displayMonth.get(Calendar.YEAR)));
		}

        txtHeaderTitle.setText(getIntent().getExtras().getString("TITLE"));

        dateDataList = populateDateData();

        for (int i = 0; i < calendarCell; i++) {
            Button btnDate = (Button) findViewById(i + 1);
            btnDate.setGravity(Gravity.CENTER);

            // Buttons get an entry by index; any button past the end of the list is hidden instead
            // of left with stale text.
            if (i < dateDataList.size()) {
                btnDate.setVisibility(View.VISIBLE);
                HashMap<String, String> rowData = dateDataList.get(i);
                // Parsing the zero-padded day removes the padding, so "05" is shown as "5".
                btnDate.setText(Integer.toString(Integer.parseInt(rowData
                        .get("DAYOFMONTH"))));

                // Days from the displayed month are black, and days that spill in from the
                // neighbouring months are dark gray.
                if (rowData.get("WHATMONTH").equals("present")) {
                    btnDate.setTextColor(getResources().getColor(
                            R.color.font_black));
                    btnDate.setTypeface(null, Typeface.BOLD);
                } else {
                    btnDate.setTextColor(getResources().getColor(
                            R.color.font_dark_gray));
                    btnDate.setTypeface(null, Typeface.BOLD);
                }

                // The selected date wins over the today marker, and because DATEDATA includes
                // month and year, a spill-over cell from a neighbouring month can also carry the
                // highlight.
                if (rowData.get("DATEDATA").equals(stSelectedDate)) {
                    btnDate.setBackgroundResource(R.drawable.icon_booking_day_select);
                    btnDate.setTextColor(getResources().getColor(
                            R.color.font_white));
                } else if (rowData.get("ISTODAY").equals("y")) {
                    // A transparent background clears any selection drawable the same button had
                    // for a previous month.
                    btnDate.setBackgroundColor(Color.parseColor("#00ffffff"));
                    btnDate.setTextColor(getResources().getColor(
                            R.color.font_orange));
                } else {
                    btnDate.setBackgroundColor(Color.parseColor("#00ffffff"));
                }

            } else {
                btnDate.setVisibility(View.INVISIBLE);
            }

        }
    }



    /**
     * Builds exactly 42 cell descriptions in grid order: trailing days of the previous month,
     * every day of the displayed month, then leading days of the next month. Each entry holds
     * DAYOFMONTH, WHATMONTH, ISTODAY and DATEDATA as strings.
     */
    private ArrayList<HashMap<String, String>> populateDateData() {

		int targetMonth = 0, previousMonth = 0, nextMonth = 0;
        int yearOfPreviousMonth = 0, yearOfTargetMonth = 0, yearOfNextMonth = 0;
        

        // Check Present Month
        targetMonth = displayMonth.get(Calendar.MONTH) + 1;
        yearOfTargetMonth = displayMonth.get(Calendar.YEAR);

        // Work out the previous and next month with their years
        if (targetMonth == 12) {
            nextMonth = 1;
            yearOfNextMonth = yearOfTargetMonth + 1;
            previousMonth = targetMonth - 1;
            yearOfPreviousMonth = yearOfTargetMonth;

        } else if (targetMonth == 1) {
            nextMonth = targetMonth + 1;
            yearOfNextMonth = yearOfTargetMonth;
            previousMonth = 12;
            yearOfPreviousMonth = yearOfTargetMonth - 1;

        } else {
            nextMonth = targetMonth + 1;
            yearOfNextMonth = yearOfTargetMonth;
            previousMonth = targetMonth - 1;
            yearOfPreviousMonth = yearOfTargetMonth;
        }

        // Moving to day 1 gives the weekday of the month's first day, where Sunday is 1 and that
        // day lands in column DAY_OF_WEEK − 1.
        displayMonth.set(displayMonth.get(Calendar.YEAR),
                displayMonth.get(Calendar.MONTH), 1);

        int dayOfTheWeekFirstDay = displayMonth.get(Calendar.DAY_OF_WEEK);

        // Get Last Date Of Present Month
        int lastDateOfPresentDay = displayMonth
                .getActualMaximum(Calendar.DAY_OF_MONTH);

        // Stepping back one month from here lets Calendar clamp the day (for example 31 March
        // becomes 29 February in a leap year); the day does not affect getActualMaximum.
        displayMonth.set(displayMonth.get(Calendar.YEAR),
                displayMonth.get(Calendar.MONTH), lastDateOfPresentDay);

        ArrayList<HashMap<String, String>> dateDataList = new ArrayList<HashMap<String, String>>();

        // Set Max of Previous Month
        displayMonth.add(Calendar.MONTH, -1);
        int numberOfDayPreviousMonth = displayMonth
                .getActualMaximum(Calendar.DAY_OF_MONTH);

        // First spill-over day shown from the previous month: for a 31-day previous month and a
        // first day on Wednesday (4), 31 − 4 + 2 = 29, so cells 0 to 2 show 29, 30 and 31. For a
        // first day on Sunday no cells use it.
        int lastMonthStart = numberOfDayPreviousMonth - dayOfTheWeekFirstDay + 2;
        int presentMonthStart = 1;
        int nextMonthStart = 1;

        for (int i = 0; i < calendarCell; i++) {
            int dayOfMonth;

            HashMap<String, String> dateInfo = new HashMap<String, String>();

            // The first DAY_OF_WEEK − 1 cells belong to the previous month.
            if (i < dayOfTheWeekFirstDay - 1) {
                dayOfMonth = lastMonthStart++;

                dateInfo.put("DAYOFMONTH", String.format("%02d", dayOfMonth));
                dateInfo.put("WHATMONTH", "previous");
                dateInfo.put("ISTODAY", "n");
                dateInfo.put(
                        "DATEDATA",
                        String.format("%02d", previousMonth) + "/"
                                + String.format("%02d", dayOfMonth) + "/"
                                + Integer.toString(yearOfPreviousMonth));

            } else if (i < lastDateOfPresentDay + dayOfTheWeekFirstDay - 1) {
                // Displayed-month cells run from index firstDay − 1 to lastDay + firstDay − 2; for
                // a 30-day month starting on Wednesday that is cells 3 to 32.
                dayOfMonth = presentMonthStart++;

                // A cell is marked as today only when day, month and year all match the values
                // captured in onCreate.
                if (dayOfMonth == todayDate && targetMonth == presentMonth
                        && yearOfTargetMonth == presentYear) {
                    dateInfo.put("ISTODAY", "y");
                } else {
                    dateInfo.put("ISTODAY", "n");
                }

                dateInfo.put("DAYOFMONTH", String.format("%02d", dayOfMonth));
                dateInfo.put("WHATMONTH", "present");
                dateInfo.put(
                        "DATEDATA",
                        String.format("%02d", targetMonth) + "/"
                                + String.format("%02d", dayOfMonth) + "/"
                                + Integer.toString(yearOfTargetMonth));

            } else {
                // Whatever remains up to cell 41 counts up from 1 in the next month.
                dayOfMonth = nextMonthStart++;

                dateInfo.put("DAYOFMONTH", String.format("%02d", dayOfMonth));
                dateInfo.put("WHATMONTH", "next");
                dateInfo.put("ISTODAY", "n");
                dateInfo.put(
                        "DATEDATA",
                        String.format("%02d", nextMonth) + "/"
                                + String.format("%02d", dayOfMonth) + "/"
                                + Integer.toString(yearOfNextMonth));
            }

            dateDataList.add(dateInfo);
        }

        // Undoes the one-month step back, so the caller still sees the same month, though the day
        // may have been clamped.
        displayMonth.add(Calendar.MONTH, 1);

        return dateDataList;
    }



    /**
     * Sends clicks by view id: 1 to 42 are day cells, and the others are the two arrows and the
     * month label; an exception in any branch is caught and the screen stays as it was.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() > 0 && v.getId() < (calendarCell) + 1) {
                String dateData = dateDataList.get(v.getId() - 1)
                        .get("DATEDATA");

                // With startDate "NO" there is no range or compared-date check, and the date is
                // returned through setResult only, with no broadcast.
                if (startDate.equals("NO")) {
                    Intent returnIntent = new Intent(getIntent().getExtras()
                            .getString("ACTION"));
                    returnIntent.putExtra("RETURNDATE", dateData);
                    returnIntent.putExtra("REQUESTCODE", getIntent()
                            .getExtras().getInt("REQUESTCODE"));
                    // Every selection path returns the date with Activity.RESULT_CANCELED as the
                    // result code, repeated in the RESULTCODE extra.
                    returnIntent.putExtra("RESULTCODE", Activity.RESULT_CANCELED);
                    setResult(Activity.RESULT_CANCELED, returnIntent);

                    finishDialogCalender();
                } else {
                	
                	Log.i("Dialog","Dialog startDate "+startDate);
                	
                    // Both bounds must parse with the MM/dd/yyyy pattern; a failure ends in the
                    // outer catch and the click does nothing.
                    Date startDateCheck = dateFormat.parse(startDate);
                    Date endDateCheck = dateFormat.parse(endDate);
                    
                    Log.i("Dialog","Dialog DataDate "+dateData);
                    Date resultDate=dateFormat.parse(dateData);
                    
                    
                    Log.i("Dialog","Dialog DateResult "+resultDate);

                    Log.i("Dialog","Dialog startDateCheck "+startDateCheck);
                    Log.i("Dialog","Dialog resultDate.before "+resultDate.before(startDateCheck));

                    // Date.before and Date.after are strict and all three values are midnight
                    // dates, so the start date and the end date themselves can be chosen.
                    if (resultDate.before(startDateCheck)) {
                        showAlertBox(
                                getResources().getString(
                                        R.string.dialog_message_current_day)
                                        + "", false);
                    } else if (resultDate.after(endDateCheck)) {
                        showAlertBox(
								getResources().getString(R.string.dialog_message_can_choose)
										+ " " + endDate + ".", false);

                    } else if (stComparedDate.equals("NO")) {
                        // With no compared date, the choice is broadcast under the ACTION name and
                        // also set as the activity result.
                        Intent returnIntent = new Intent(getIntent()
                                .getExtras().getString("ACTION"));
                        returnIntent.putExtra("RETURNDATE", dateData);
                        returnIntent.putExtra("REQUESTCODE", getIntent()
                                .getExtras().getInt("REQUESTCODE"));
                        returnIntent.putExtra("RESULTCODE", Activity.RESULT_CANCELED);

                        sendBroadcast(returnIntent);
                        setResult(Activity.RESULT_CANCELED, returnIntent);

                        finishDialogCalender();
                    } else {

                        try {
                            // The compared date is a second lower bound; choosing the same day is
                            // accepted because before is strict.
                            comparedDate = dateFormat.parse(stComparedDate);

                            if (resultDate.before(comparedDate)) {
                                showAlertBox(
                                        getResources().getString(
                                                R.string.dialog_message_date)
                                                + "", false);
                            } else {
                                Intent returnIntent = new Intent(getIntent()
                                        .getExtras().getString("ACTION"));
                                returnIntent.putExtra("RETURNDATE", dateData);
                                returnIntent.putExtra("REQUESTCODE",
                                        getIntent().getExtras().getInt(
                                                "REQUESTCODE"));
                                returnIntent.putExtra("RESULTCODE", Activity.RESULT_CANCELED);

                                sendBroadcast(returnIntent);
                                setResult(Activity.RESULT_CANCELED,
                                        returnIntent);

                                finishDialogCalender();
                            }

                        } catch (Exception e) {
                            Log.e("Error Date", e.toString());
                        }
                    }
                }

            } else if (v.getId() == R.id.btnPreviousMonth) {
                // Calendar.add rolls the year, so January 2024 minus one month is December 2023;
                // the arrows are not limited to the start to end range.
                displayMonth.add(Calendar.MONTH, -1);
                fillDateData();
            } else if (v.getId() == R.id.btnNextMonth) {
                displayMonth.add(Calendar.MONTH, 1);
                fillDateData();
            }else if(v.getId()==R.id.txtDisplayMonth){
            	dialogMonthLists();
            }
        } catch (Exception e) {
        }
    }

    
    /**
     * A new dialog is built each time the month label is clicked and closes itself once a month is
     * picked.
     */
    private Dialog dialogMonth; 
    private LinearLayout listYear; 
    private LinearLayout listMonth; 
    
    private String sMonth; 

    private String sYear; 

    private String tempMonth = ""; 
    private String tempYear = ""; 
    private String[] strMonth = new String[12]; 
    private String[] strYear = new String[10]; 
    
    @SuppressWarnings("deprecation")
	private void dialogMonthLists(){
		dialogMonth = new Dialog(this);
		dialogMonth.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogMonth.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogMonth.setContentView(R.layout.dialog_month_lists);
		dialogMonth.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		dialogMonth.setCancelable(true);
		
			final LinearLayout llMonthListsContainer = (LinearLayout) dialogMonth.findViewById(R.id.llMonthListsContainer);


			llMonthListsContainer.removeAllViewsInLayout();
			
			try{
		    	// If either bound fails to parse, the trace is printed and the dialog still opens,
		    	// but with no rows.
		    	Date start = dateFormat.parse(startDate);
		    	Date end = dateFormat.parse(endDate);
		    	
		    	// Rows start on the first day of the start month and run through the end month, so
		    	// the end month always appears. For example, 01/15 to 03/10 lists Jan, Feb and Mar.
		    	Calendar startmonth = Calendar.getInstance();
		    	startmonth.setTime(start);	
		    	startmonth.set(Calendar.DAY_OF_MONTH, 1);
		    	
		    	Calendar endmonth = Calendar.getInstance();
		    	endmonth.setTime(end);
		    	
		    	
		    	// One selectable row per month from the start date up to the end date
		    	while (!startmonth.after(endmonth)) {
		    		TextView row = null;
					row = new TextView(this);
					
					row.setText(
			    			Utility.DateformatDate(startmonth.getTime(), "MMMM yyyy")
					);
					
					// Tags keep the 0-based Calendar month and the year as strings, which the
					// click handler parses back into integers.
					row.setTag(R.id.tag_month, String.valueOf(startmonth.get(Calendar.MONTH)));
					row.setTag(R.id.tag_year, String.valueOf(startmonth.get(Calendar.YEAR)));
					
					row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					row.setPadding(20, 20, 20, 20);
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					row.setBackgroundResource(R.drawable.btn_rect_selector);
					row.setTextColor(getResources().getColorStateList(R.color.btn_rect_selector));
					
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Day 1 is set first so the month change cannot overflow; a 31st day
							// with the month set to April would otherwise resolve to 1 May.
							displayMonth.set(Calendar.DAY_OF_MONTH, 1);
							displayMonth.set(Calendar.MONTH,Integer.parseInt(v.getTag(R.id.tag_month).toString()));
							displayMonth.set(Calendar.YEAR,Integer.parseInt(v.getTag(R.id.tag_year).toString()));
							
					        // The grid is refilled before the dialog closes, so the new month is
					        // already drawn behind it.
					        fillDateData();
					        
					        dialogMonth.dismiss();
							
						}
					});
					llMonthListsContainer.addView(row);
		    	
		    		startmonth.add(Calendar.MONTH, 1);
		    	}
		    	
		    } catch (Exception e){
		    	e.printStackTrace();
		    }
		    
		dialogMonth.show();
    

    
    }
    /**
     * Back returns result code 99 with an empty intent, which keeps it apart from the
     * date-selection results and their RETURNDATE extra.
     */
    @Override
	public void onBackPressed() {

		Intent returnIntent = new Intent();
		setResult(99, returnIntent);
		finish();
		overridePendingTransition(0, R.anim.anim_slide_bottom);

	}

	/**
	 * Used by every selection path so they share onBackPressed's slide-down exit animation.
	 */
	private void finishDialogCalender() {
		finish();
		overridePendingTransition(0, R.anim.anim_slide_bottom);
	}

    /**
     * Shows a non-cancelable message that closes only through OK; with closeAll true it also
     * finishes the activity, but every call in this class passes false, so only the alert closes.
     */
    public void showAlertBox(String message, final boolean closeAll) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_message);
		dialog.setCancelable(false);
		TextView txtAlertTitle = (TextView) dialog.findViewById(R.id.txtAlertTitle);
		TextView txtAlertContent = (TextView) dialog.findViewById(R.id.txtAlertContent);
		txtAlertTitle.setVisibility(View.GONE);
		txtAlertContent.setText(message);

		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                dialog.dismiss();

                if (closeAll) {
                    finish();
                    overridePendingTransition(0, R.anim.anim_slide_bottom);
                }
			}
		});
		dialog.show();
	}
}
