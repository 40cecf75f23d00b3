/*
 * Picks a day, month and year that must form a real date within a start and end bound, both given
 * as MM/dd/yyyy. The constructor parses the bounds, fills the label arrays with years counting
 * down from the end year to the start year, and works out the starting row of each column from
 * dateValue (dd/MM/yyyy) or from the end date. onCreate builds the rows and attaches a DateData,
 * Month or Year listener to each one, and each listener records its row's position. A tap combines
 * the tapped part with the other two stored parts into MM/dd/yyyy and checks it. It then either
 * moves the highlight and stores the new part, or shows an alert. OK writes dd/MM/yyyy into the
 * fragment's date-of-birth field.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import nordelia.nokair.nokscootdev.R;

public class DialogDatePicker extends Dialog implements View.OnClickListener {

	private String[] strDate = new String[31];
	private String[] strMonth = new String[12];
	/**
	 * Allows up to 82 years. Only the first numberOfYear slots are filled; the rest stay null and
	 * are skipped when rows are built.
	 */
	private String[] strYear = new String[82];
	
	private String sYear;
	private String sMonth;
	private String sDate;
	private LinearLayout listDate, listMonth, listYear;
	private Context context;
	/**
	 * Zero-based row indexes of the current selection. They drive the first highlight and the
	 * scroll offsets in movePosition.
	 */
	private int positionDate, positionMonth,positionYear, x, y;
	private ScrollView hsv;
	private PassengerDetailFragment fragment;
	private int viewForUpdateID;
	/**
	 * Sliced by fixed character offsets, so both bounds need the exact ten-character MM/dd/yyyy
	 * layout.
	 */
	private String startDate;
	private String endDate;
	private Date startDateCheck;
	private Date endDateCheck;
	private String startDateDisplay;
	private String endDateDisplay;
	
	private int numberOfYear = 0;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	public DialogDatePicker(Context context, PassengerDetailFragment fragment, int viewForUpdateID, String dateValue, String startDate, String endDate) {
		super(context);
		this.fragment = fragment;
		this.context = context;
		this.viewForUpdateID = viewForUpdateID;
		this.startDate = startDate;
		this.endDate = endDate;
		
		try{
			startDateCheck = dateFormat.parse(startDate);
			endDateCheck = dateFormat.parse(endDate);
		}catch(Exception e){
			
		}
		

		// Swaps the first two fields so the bound reads as dd/MM/yyyy in alert messages.
		startDateDisplay = this.startDate.substring(3,5)+"/"+this.startDate.substring(0,2)+"/"+this.startDate.substring(6,10);
		endDateDisplay = this.endDate.substring(3,5)+"/"+this.endDate.substring(0,2)+"/"+this.endDate.substring(6,10);
		
		// The year column starts at the end year, so the latest year is the top row.
		String currentYear = this.endDate.substring(6,10);
		strYear[0] = currentYear;

		// Counts years inclusively. An end year E and a start year E-4 give 5 rows, in slots 0 to
		// 4.
		numberOfYear = Integer.parseInt(this.endDate.substring(6,10)) - Integer.parseInt(this.startDate.substring(6,10))+1;
		
		// With no dateValue the end date is preselected. Otherwise dateValue is read as
		// dd/MM/yyyy, the same layout that OK writes back.
		if(dateValue.length()==0){
			positionDate = Integer.parseInt(this.endDate.substring(3, 5))-1;
			positionMonth = Integer.parseInt(this.endDate.substring(0, 2))-1;
			sYear = this.endDate.substring(6,10);
		}else{
			positionDate = Integer.parseInt(dateValue.substring(0, 2))-1;
			positionMonth = Integer.parseInt(dateValue.substring(3, 5))-1;
			sYear = dateValue.substring(6,10);
		}
		

		date();
		month();
		// year() must run after sYear is set, because it searches for sYear to set positionYear.
		// If sYear is the end year, no slot from 1 matches and positionYear stays 0, which is that
		// top row.
		year(currentYear);
	}
	
	/**
	 * Fills slots 1 to numberOfYear - 1 with E-1, E-2 and so on, matching each against sYear.
	 */
	private String[] year(String currentYear){
		int year = Integer.parseInt(currentYear);
		for(int i = 1; i < numberOfYear ; i++){
			strYear[i] = String.valueOf(--year);
			if(strYear[i].equalsIgnoreCase(sYear)){
				positionYear = i;
			}
		}
		return strYear;
	}
	
	private String[] month(){
		for(int i = 0 ; i < strMonth.length ; i++){
			String m = String.valueOf(i +1);
			if(m.length() == 1){
				strMonth[i] = String.valueOf("0"+m);
			} else {
				strMonth[i] = String.valueOf(m);
			}
		}
		
		return strMonth;
	}
	
	private String[] date(){
		for(int i = 0 ; i < strDate.length ; i++){
			String m = String.valueOf(i +1);
			if(m.length() == 1){
				strDate[i] = String.valueOf("0"+m);
			} else {
				strDate[i] = String.valueOf(m);
			}
		}
		
		return strDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set background for dialog.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_datepicker);
		
		
		listDate = (LinearLayout)findViewById(R.id.listExpireDate);
		listMonth = (LinearLayout)findViewById(R.id.listExpireMonth);
		listYear = (LinearLayout)findViewById(R.id.listExpireYear);
		Button btnOK = (Button)findViewById(R.id.btnExpireOK);
		
		// Starts each column empty so the child count each listener records matches its own row.
		listDate.removeAllViews();
		listMonth.removeAllViews();
		listYear.removeAllViews();
		
		btnOK.setOnClickListener(this);
		
		for(String date:strDate){
			View view = LayoutInflater.from(context).inflate(R.layout.row_payment_ticket_expire, listDate, false);
			
			TextView txtDate = (TextView) view.findViewById(R.id.txtExpire);
			txtDate.setText(""+date);
			// The row is added before DateData is built, so the listener records a 1-based
			// position: the first row records 1, which is why onClick uses position - 1.
			listDate.addView(view);
			@SuppressWarnings("unused")
			DateData d = new DateData(listDate, view);
		}
		
		for(String month:strMonth){
			View view = LayoutInflater.from(context).inflate(R.layout.row_payment_ticket_expire, listMonth, false);
			
			TextView txtMonth = (TextView) view.findViewById(R.id.txtExpire);
			txtMonth.setText(""+month);
			listMonth.addView(view);
			@SuppressWarnings("unused")
			Month m = new Month(listMonth, view);
		}
		
		for(String year:strYear){
				// Skips the null slots past numberOfYear.
				if(year != null){
					View view = LayoutInflater.from(context).inflate(R.layout.row_payment_ticket_expire, listYear, false);
					
					TextView txtYear = (TextView) view.findViewById(R.id.txtExpire);
					txtYear.setText(""+year);
					listYear.addView(view);
					@SuppressWarnings("unused")
					Year y = new Year(listYear, view);
				}
			
		}

		int colorCurrent = context.getResources().getColor(R.color.bg_orange);
		listDate.getChildAt(positionDate).setBackgroundColor(colorCurrent);
		listMonth.getChildAt(positionMonth).setBackgroundColor(colorCurrent);
		listYear.getChildAt(positionYear).setBackgroundColor(colorCurrent);
		
		// Seeds sDate, sYear and sMonth from the highlighted rows, so a first tap in any column
		// already has the other two parts to build a full date.
		setDate(strDate[positionDate]);
		setYear(strYear[positionYear]);
		setMonth(strMonth[positionMonth]);
	}
	
	private void setDate(String sDate){
		this.sDate = sDate;
	}
	
	private void setMonth(String sMonth){
		this.sMonth = sMonth;
	}
	
	private void setYear(String sYear){
		this.sYear = sYear;
	}

	/**
	 * Tries the tapped month together with the stored day and year. It keeps the new month only if
	 * that combination is a real date within the bounds.
	 */
	public class Month implements View.OnClickListener {
		
		private int position;
		private View view;
		
		public Month(LinearLayout llView, View view) {
			position = llView.getChildCount();
			this.view = view;
			this.view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			String monthSelected = strMonth[position - 1];
			
			try{
				String txtDate = monthSelected + "/" + sDate + "/" + sYear;
				// Refuses impossible combinations such as month 02 with day 31. When that happens,
				// the highlight and sMonth stay unchanged.
				if(isValidDate(txtDate)){
					Date resultDate = dateFormat.parse(txtDate);
					
					// Both bounds are inclusive: a date equal to startDateCheck or endDateCheck
					// passes both tests.
					if (resultDate.before(startDateCheck)) {
						showAlertBox(context.getResources().getString(R.string.dialog_message_date_not_lesser)+" "+startDateDisplay, false);
					}else if(resultDate.after(endDateCheck)){
						showAlertBox(context.getResources().getString(R.string.dialog_message_date_not_greater)+" "+endDateDisplay, false);
					}else{
						for(int i = 0 ; i < listMonth.getChildCount() ; i++){
							if(i != (position-1)){
								listMonth.getChildAt(i).setBackgroundColor(Color.WHITE);
							}
						}
						listMonth.getChildAt(position-1).setBackgroundColor(context.getResources().getColor(R.color.bg_orange));
						
						// Keeps positionMonth in step with the highlight so movePosition scrolls
						// to it.
						positionMonth = position-1;
						setMonth(monthSelected);
					}	
				}else{
					showAlertBox(""+context.getResources().getString(R.string.dialog_message_date_incorrect_format), false);
					return;
				}
			
			}catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * The day column's listener follows the same pattern as Month, using the stored month and
	 * year.
	 */
	public class DateData implements View.OnClickListener {

		private int position;
		private View view;

		public DateData(LinearLayout llView, View view) {
			position = llView.getChildCount();
			this.view = view;
			this.view.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			String dateSelected = strDate[position - 1];
			try{
					String txtDate = sMonth + "/" + dateSelected + "/" + sYear;
					if(isValidDate(txtDate)){
						Date resultDate = dateFormat.parse(txtDate);
						
						if (resultDate.before(startDateCheck)) {
							showAlertBox(context.getResources().getString(R.string.dialog_message_date_not_lesser)+" "+startDateDisplay, false);
						}else if(resultDate.after(endDateCheck)){
							showAlertBox(context.getResources().getString(R.string.dialog_message_date_not_greater)+" "+endDateDisplay, false);
						}else{
							for(int i = 0 ; i < listDate.getChildCount() ; i++){
								if(i != (position-1)){
									listDate.getChildAt(i).setBackgroundColor(Color.WHITE);
								}
							}
							listDate.getChildAt(position-1).setBackgroundColor(context.getResources().getColor(R.color.bg_orange));
							positionDate = position-1;
							setDate(dateSelected);
						}
					}else{
						showAlertBox(""+context.getResources().getString(R.string.dialog_message_date_incorrect_format), false);
						return;
					}					
				
			}catch (Exception e) {
			}
		}
	}

	/**
	 * The year column's listener follows the same pattern, using the stored month and day.
	 */
	public class Year implements View.OnClickListener {
		
		private int position;
		private View view;
		
		public Year(LinearLayout llView, View view) {
			position = llView.getChildCount();
			this.view = view;
			this.view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			String yearSelected = strYear[position - 1];
			String txtDate = sMonth + "/" + sDate + "/" + yearSelected;
			
			try{
				if(isValidDate(txtDate)){
					Date resultDate = dateFormat.parse(txtDate);
					
					if (resultDate.before(startDateCheck)) {
						showAlertBox(context.getResources().getString(R.string.dialog_message_date_not_lesser)+" "+startDateDisplay, false);
					}else if(resultDate.after(endDateCheck)){
						showAlertBox(context.getResources().getString(R.string.dialog_message_date_not_greater)+" "+endDateDisplay, false);
					}else{
						for(int i = 0 ; i < listYear.getChildCount() ; i++){
							if(i != (position - 1)){
								listYear.getChildAt(i).setBackgroundColor(Color.WHITE);
							}
						}
						listYear.getChildAt(position - 1).setBackgroundColor(context.getResources().getColor(R.color.bg_orange));
						positionYear = position - 1;
						setYear(yearSelected);
					}
				}else{
					showAlertBox(""+context.getResources().getString(R.string.dialog_message_date_incorrect_format), false);
					return;
				}
				
			}catch (Exception e) {
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		// Writes dd/MM/yyyy into the edtDateOfBirth field inside the fragment view whose id is
		// viewForUpdateID.
		if (v.getId() == R.id.btnExpireOK) {
			fragment.isCheckOnClick = false;
			View view = fragment.getView().findViewById(viewForUpdateID);
			Log.e("View to update", ""+viewForUpdateID);
			((EditText) view.findViewById(R.id.edtDateOfBirth)).setText(sDate +"/"+ sMonth +"/"+ sYear);
			this.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Like OK, the back button clears the fragment's isCheckOnClick flag before dismissing.
		fragment.isCheckOnClick = false;
		this.dismiss();
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	/**
	 * Runs each time the window gains or loses focus. By then the rows are laid out and their
	 * heights are non-zero.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		movePosition();
	}

	/**
	 * Scrolls each column by row height times the selected index. Rows 40 px high with
	 * positionYear 3 give y = 120. All three columns use a day row's height, because they all
	 * inflate the same row layout.
	 */
	public void movePosition() {
		int scrollX = 0;
		hsv = (ScrollView) findViewById(R.id.scrollDate);
		x = scrollX;
		y = listDate.getChildAt(positionDate).findViewById(R.id.txtExpire).getHeight() * positionDate;
		hsv.scrollTo(x, y);

		hsv = (ScrollView) findViewById(R.id.scrollMonth);
		x = scrollX;
		y = listDate.getChildAt(positionDate).findViewById(R.id.txtExpire).getHeight() * positionMonth;
		hsv.scrollTo(x, y);

		hsv = (ScrollView) findViewById(R.id.scrollYear);
		x = scrollX;
		y = listDate.getChildAt(positionDate).findViewById(R.id.txtExpire).getHeight() * positionYear;
		hsv.scrollTo(x, y);
	}
	
	/**
	 * Shows a message dialog that can't be cancelled, with its title hidden; only its OK button
	 * closes it.
	 */
	public void showAlertBox(String text,boolean closeall) {
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 dialog.setContentView(R.layout.dialog_message);
		 dialog.setCancelable(false);
		 
		 
		 TextView txtAlertTitle = (TextView) dialog.findViewById(R.id.txtAlertTitle);
		 TextView txtAlertContent = (TextView) dialog.findViewById(R.id.txtAlertContent);
		 
		 txtAlertTitle.setVisibility(View.GONE);
		 
		 txtAlertContent.setText(text);
		 
		 
		 Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		 btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Parses the input as MM/dd/yyyy, formats the resulting fields back with zero padding, and
	 * accepts only an exact match. Lenient parsing rolls day 30 of month 02 into the next month,
	 * so the formatted text differs and the date is refused. A parse failure leaves valid false.
	 */
	public boolean isValidDate(String input){
		boolean valid = false;

		try{			
			String format = "MM/dd/yyyy";  
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);  
			Date checkedDate = dateFormat.parse(input);              
			Calendar cal = Calendar.getInstance();                   
			cal.setTime(checkedDate);   
			
			int year = cal.get(Calendar.YEAR);  
			int month = (cal.get(Calendar.MONTH) + 1);  
			int day = cal.get(Calendar.DATE);      
			String output = String.format("%02d", month)+"/"+String.format("%02d", day)+"/"+year; 
			
			valid = input.equals(output);  
		}catch(Exception e){}
		
		return valid;
	}  
}
