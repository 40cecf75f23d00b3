/*
 * Shows a three-column day, month and year picker limited to a start and end date given as
 * MM/dd/yyyy, and writes the confirmed choice as dd/MM/yyyy into a date-of-birth field in the
 * fragment's view. The constructor fills the label arrays and the starting positions, and onCreate
 * turns them into tappable, highlighted rows. Each row handler builds a candidate date from the
 * tapped value and the other two current parts. It checks the date with isValidDate and against
 * both bounds, and only then moves the highlight and stores the part. Focus changes scroll each
 * column to its highlighted row, and confirm, back and cancel each clear the fragment's
 * isCheckOnClick flag.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class DialogDatePickerForChange extends Dialog implements
		OnClickListener {

	/**
	 * Day labels "01" to "31" filled by date(); array index i matches row i of listDate.
	 */
	private String[] strDate = new String[31];
	private String[] strMonth = new String[12];
	/**
	 * Year labels, newest first; only the first numberOfYear slots are filled, so the bounds'
	 * years may span at most 82 years inclusive, and the null slots after them are skipped when
	 * rows are built.
	 */
	private String[] strYear = new String[82];

	private FragmentPassengerDetailForChange fragment;
	private LinearLayout listDate, listMonth, listYear;

	/**
	 * Current selection as two-digit day, two-digit month and four-digit year; handlers combine
	 * them with a tapped value to test a candidate, and confirm writes them out.
	 */
	private String sDate;
	private String sMonth;
	private String sYear;
	private Context context;

	private ScrollView hsv;
	private int x;
	private int y;
	/**
	 * Id of the view in the fragment's layout that contains the edtDateOfBirth field to fill.
	 */
	private int viewForUpdateID;

	/**
	 * Zero-based indices of the highlighted rows, used for the initial highlight and for scrolling
	 * in movePosition.
	 */
	private int positionDate;
	private int positionMonth;
	private int positionYear;

	/**
	 * Bounds as MM/dd/yyyy strings; the substring calls in the constructor depend on that exact
	 * layout.
	 */
	private String startDate;
	private String endDate;
	private int numberOfYear=0;
	/**
	 * Lenient parser shared by the bounds and by candidate dates, which are parsed only after
	 * isValidDate accepts them.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * A candidate is accepted only if it is neither before startDateCheck nor after endDateCheck,
	 * so a date equal to either bound passes.
	 */
	private Date startDateCheck;
	private Date endDateCheck;
	private String startDateDisplay;
	private String endDateDisplay;

	/**
	 * Constructor
	 */
	public DialogDatePickerForChange(Context context,
			FragmentPassengerDetailForChange fragment, int viewForUpdateID,
			String dateValue, String startDate, String endDate) {
		super(context);
		this.fragment = fragment;
		this.context = context;
		this.viewForUpdateID = viewForUpdateID;
		this.startDate = startDate;
		this.endDate = endDate;
		// A parse failure here is swallowed and leaves the Date fields unset.
		try {
			
			this.startDateCheck = dateFormat.parse(this.startDate);
			this.endDateCheck = dateFormat.parse(this.endDate);
		} catch (Exception e) {
		}

		// Swaps day and month for the alert text: "06/15/2024" gives "15/06/2024".
		startDateDisplay = this.startDate.substring(3, 5) + "/"
				+ this.startDate.substring(0, 2) + "/"
				+ this.startDate.substring(6, 10);

		endDateDisplay = this.endDate.substring(3, 5) + "/"
				+ this.endDate.substring(0, 2) + "/"
				+ this.endDate.substring(6, 10);
		
		// Years are listed from the end date's year downwards
		String currentYear = this.endDate.substring(6, 10);
		this.strYear[0] = currentYear;
		// Inclusive count of years, e.g. bounds in 1943 and 2024 give 2024 - 1943 + 1 = 82
		// entries.
		this.numberOfYear = Integer.parseInt(this.endDate.substring(6, 10)) - Integer.parseInt(this.startDate.substring(6, 10)) + 1;
       
		// With no existing value the highlight starts on the end date; an existing value is read
		// as dd/MM/yyyy, the same format that confirm writes.
		if (dateValue.length() == 0) {

				positionDate = Integer.parseInt(this.endDate.substring(3, 5)) - 1;
				positionMonth = Integer.parseInt(this.endDate.substring(0, 2)) - 1;
				sYear = this.endDate.substring(6, 10);
		
		} else {

			positionDate = Integer.parseInt(dateValue.substring(0, 2)) - 1;
			positionMonth = Integer.parseInt(dateValue.substring(3, 5)) - 1;
			sYear = dateValue.substring(6, 10);

		}
		// Labels must exist before onCreate builds rows; year() also sets positionYear by matching
		// sYear.
		date();
		month();
		year(currentYear);
	}

	/**
	 * Fills indices 1 to numberOfYear-1 by counting down from currentYear, so index 0 must already
	 * hold the end year. positionYear changes only on a match at index 1 or later; a year equal to
	 * the end year keeps the default 0, which is its row.
	 */
	private String[] year(String currentYear) {
		int year = Integer.parseInt(currentYear);

		for(int i = 1;i<this.numberOfYear;i++){
			
			year--;
			strYear[i] = String.valueOf(year);
		    if (strYear[i].equalsIgnoreCase(sYear)) positionYear=i;
		}
		
		return strYear;
	}

	/**
	 * Zero-pads 1 to 12 by string concatenation: i = 0 gives "0" + "1" = "01", i = 9 gives "10".
	 */
	private String[] month() {
		for (int i = 0; i < strMonth.length; i++) {
			String m = String.valueOf(i + 1);
			if (m.length() == 1) {
				strMonth[i] = String.valueOf(0 + m);
			}
			else strMonth[i] = String.valueOf(m);
		}
		return strMonth;
	}

	/**
	 * Every month lists 31 days; impossible dates such as 31 April are rejected later by
	 * isValidDate.
	 */
	private String[] date() {
		for (int i = 0; i < strDate.length; i++) {
			String m = String.valueOf(i + 1);
			if (m.length() == 1) {
				strDate[i] = String.valueOf(0 + m);
			} else
				strDate[i] = String.valueOf(m);
		}
		return strDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_datepicker);

		listDate = (LinearLayout) findViewById(R.id.listExpireDate);
		listMonth = (LinearLayout) findViewById(R.id.listExpireMonth);
		listYear = (LinearLayout) findViewById(R.id.listExpireYear);

		Button btnOK = (Button) findViewById(R.id.btnExpireOK);

		// Emptying the containers first lines up child index i with array index i.
		listDate.removeAllViews();
		listMonth.removeAllViews();
		listYear.removeAllViews();

		btnOK.setOnClickListener(this);

		for (String aStrDate : strDate) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.row_payment_ticket_expire, listDate, false);
			TextView txtDate = (TextView) view.findViewById(R.id.txtExpire);
			txtDate.setText("" + aStrDate);
			listDate.addView(view);
			// The handler reads the child count after addView, so its position is the row's
			// 1-based index; handlers subtract one to index the arrays.
			new DateData(listDate, view);
		}
		for (String aStrMonth : strMonth) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.row_payment_ticket_expire, listMonth, false);
			TextView txtMonth = (TextView) view.findViewById(R.id.txtExpire);
			txtMonth.setText("" + aStrMonth);
			listMonth.addView(view);
			new Month(listMonth, view);
		}
		// Skipping null slots leaves listYear with exactly numberOfYear rows in strYear order.
		for (String aStrYear : strYear) {
			if (aStrYear != null) {
				View view = LayoutInflater.from(context).inflate(
										R.layout.row_payment_ticket_expire, listYear, false);
				TextView txtYear = (TextView) view.findViewById(R.id.txtExpire);
				txtYear.setText("" + aStrYear);
				listYear.addView(view);
				new Year(listYear, view);
			}
		}

		// Background color list position
		int color = context.getResources().getColor(R.color.bg_orange);
		listDate.getChildAt(positionDate).setBackgroundColor(color);
		// Month
		listMonth.getChildAt(positionMonth).setBackgroundColor(color);
		// Year
		listYear.getChildAt(positionYear).setBackgroundColor(color);

		// Seeds the selection with the highlighted labels, so every handler has all three parts to
		// combine before any other tap.
		setDate(strDate[positionDate]);// Set default date
		setYear(strYear[positionYear]);// Set default year
		setMonth(strMonth[positionMonth]);// Set default month

	}

	private void setDate(String sDate) {
		this.sDate = sDate;
	}

	private void setMonth(String sMonth) {
		this.sMonth = sMonth;
	}

	private void setYear(String sYear) {
		this.sYear = sYear;
	}

	@Override
	public void onClick(View v) {

		// Confirm selected date
		if (v.getId() == R.id.btnExpireOK) {
			// The flag is cleared on confirm, back and cancel, so every way out of the dialog resets
			// it.
			fragment.isCheckOnClick = false;
			((EditText) fragment.getView().findViewById(viewForUpdateID)
					.findViewById(R.id.edtDateOfBirth)).setText(this.sDate
					+ "/" + this.sMonth + "/" + this.sYear);
			dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		fragment.isCheckOnClick = false;
		dismiss();
	}

	@Override
	public void cancel() {
		fragment.isCheckOnClick = false;
		super.cancel();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, gained or lost, and re-scrolls all three columns.
		movePosition();
	}

	/**
	 * Each offset is row height times index: with 40-pixel rows and positionDate 14 the day column
	 * scrolls to 560. All three columns reuse the highlighted day row's height, all rows being
	 * inflated from row_payment_ticket_expire.
	 */
	public void movePosition() {
		x = 0;
		hsv = (ScrollView) findViewById(R.id.scrollDate);
		y = listDate.getChildAt(positionDate).findViewById(R.id.txtExpire)
				.getHeight()
				* positionDate;
		hsv.scrollTo(x, y);

		hsv = (ScrollView) findViewById(R.id.scrollMonth);
		y = listDate.getChildAt(positionDate).findViewById(R.id.txtExpire)
				.getHeight()
				* positionMonth;
		hsv.scrollTo(x, y);

		hsv = (ScrollView) findViewById(R.id.scrollYear);
		y = listDate.getChildAt(positionDate).findViewById(R.id.txtExpire)
				.getHeight()
				* positionYear;
		hsv.scrollTo(x, y);
	}
	
	/**
	 * Shows a non-cancelable message dialog with its title hidden; only its OK button dismisses
	 * it.
	 */
	public void showAlertBox(String text, boolean closeall)
	{
	    final Dialog dialog = new Dialog(context);
	    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	     
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    dialog.setContentView(R.layout.dialog_message);
	    dialog.setCancelable(false);
	     
	    TextView txtAlertTitle=(TextView)dialog.findViewById(R.id.txtAlertTitle);
	    TextView txtAlertContent=(TextView)dialog.findViewById(R.id.txtAlertContent);
	    
	    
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
	 * Click handler for one day row; position is the row's 1-based index at creation.
	 */
	public class DateData implements View.OnClickListener {

		private int position;
		private View view;

		public DateData(LinearLayout llView, View view) {
			this.position = llView.getChildCount();
			this.view = view;
			this.view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			String dateSelected = strDate[position - 1];
			try {
				
				// The candidate is in MM/dd/yyyy order. Picking 31 while June 2024 is selected
				// gives "06/31/2024", which isValidDate rejects, so an alert appears and the
				// selection stays as it was.
				String txtDate = sMonth+"/"+dateSelected+"/"+sYear;
				if(isValidDate(txtDate)){
					Date resultDate = dateFormat.parse(txtDate);
					
					if (resultDate.before(startDateCheck)) {
						
						String text = context.getResources().getString(
								R.string.dialog_message_date_not_lesser);
						showAlertBox(text+" "+startDateDisplay,false);
					} else if (resultDate.after(endDateCheck)) {
						String text = context.getResources().getString(
								R.string.dialog_message_date_not_greater);
						showAlertBox(text+" "+endDateDisplay,false);
					}
					else {
						
						// White clears the highlight on every row except the tapped one.
						for (int i = 0; i < listDate.getChildCount(); i++) {
							if (i != (position - 1))
								listDate.getChildAt(i).setBackgroundColor(Color.WHITE);
						}
						listDate.getChildAt(position-1).setBackgroundColor(context.getResources().getColor(R.color.bg_orange));
						// Only an accepted tap updates positionDate and sDate; rejected taps leave
						// the previous row highlighted.
						positionDate = position-1;
						setDate(dateSelected);
					}
					
					
				}else{ 
					String text = context.getResources().getString(
							R.string.dialog_message_date_incorrect_format);
					showAlertBox(""+text,false);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Same flow as DateData, with the tapped month combined with the current day and year;
	 * choosing February while day 30 is selected is rejected as an invalid date.
	 */
	public class Month implements View.OnClickListener {

		private int position;
		private View view;

		public Month(LinearLayout llView, View view) {
			this.position = llView.getChildCount();
			this.view = view;
			this.view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			String monthSelected = strMonth[position - 1];
			try {
				String txtDate = monthSelected+"/"+sDate+"/"+sYear;
				if(isValidDate(txtDate)){
					Date resultDate = dateFormat.parse(txtDate);
					
					if (resultDate.before(startDateCheck)) {
						
						String text = context.getResources().getString(
								R.string.dialog_message_date_not_lesser);
						showAlertBox(text+" "+startDateDisplay, false);
					} else if (resultDate.after(endDateCheck)) {
						String text = context.getResources().getString(
								R.string.dialog_message_date_not_greater);
						showAlertBox(text+" "+endDateDisplay, false);
					}
					else {
						
						for(int i = 0;i<listMonth.getChildCount();i++){
							   if(i!=position-1)
								 listMonth.getChildAt(i).setBackgroundColor(Color.WHITE);
							   
						}
						  listMonth.getChildAt(position - 1).setBackgroundColor(context.getResources().getColor(R.color.bg_orange));
						   positionMonth = position - 1;
						   setMonth(monthSelected);
					} 
					
				}else{
					String text = context.getResources().getString(
							R.string.dialog_message_date_incorrect_format);
					showAlertBox(""+text,false);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Same flow for the year column; changing the year can also be rejected, e.g. 29 February
	 * moved to a non-leap year.
	 */
	public class Year implements View.OnClickListener {

		private int position;
		private View view;

		public Year(LinearLayout llView, View view) {
			this.position = llView.getChildCount();
			this.view = view;
			this.view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			String yearSelected = strYear[position - 1];
			String txtDate = sMonth+"/"+sDate+"/"+yearSelected;
			try {
				    if(isValidDate(txtDate)){
					Date resultDate = dateFormat.parse(txtDate);
					
					if (resultDate.before(startDateCheck)) {
						String text = context.getResources().getString(
								R.string.dialog_message_date_not_lesser);
						showAlertBox(text+" "+startDateDisplay,false);
					} else if (resultDate.after(endDateCheck)) {
						String text = context.getResources().getString(
								R.string.dialog_message_date_not_greater);
						showAlertBox(text+" "+endDateDisplay,false);
					} else {
						for (int i = 0; i < listYear.getChildCount(); i++) {
							if(i!=position-1)
							listYear.getChildAt(i).setBackgroundColor(Color.WHITE);
						}
						listYear.getChildAt(position - 1).setBackgroundColor(
								context.getResources().getColor(
										R.color.bg_orange));
						positionYear = position - 1;
						setYear(yearSelected);
					}
					
				} else{ 
					String text = context.getResources().getString(
							R.string.dialog_message_date_incorrect_format);
					showAlertBox(""+text,false);
				 }
			   } catch (Exception e) {
			}
			
		}

	}
	
	/** Returns true only if the input is a real date written exactly as MM/dd/yyyy. */
	public boolean isValidDate(String input) {
	    // Lenient parsing rolls impossible dates over, so reformatting exposes them: "02/30/2023"
	    // parses to 2 March and formats as "03/02/2023", which differs from the input. Unpadded
	    // input such as "6/15/2024" also fails, and unparseable input leaves valid false.
	    boolean valid= false;
	    try {
	        String format = "MM/dd/yyyy";

	        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
	        Date checkedDate = dateFormat.parse(input);
	        Calendar cal=Calendar.getInstance();
	        cal.setTime(checkedDate);
	        int year=cal.get(Calendar.YEAR);
	        int month=cal.get(Calendar.MONTH)+1;
	        int day=cal.get(Calendar.DAY_OF_MONTH);

	        String output=String.format("%02d", month)+"/"+String.format("%02d", day)+"/"+year;
	        valid=input.equals(output);
	    } catch (Exception e) {
	    }
	    return valid;
	}
}
