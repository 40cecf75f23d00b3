/*
 * Shows a two-column month and year picker for an expiry date, with months 01 to 12 and years from
 * the current year through nine years later. The highlighted row indices live in the
 * PaymentFragment's positionMonth and positionYear, so onCreate reopens on the last choice and
 * each tap writes the new index back. getMonthYear returns the selection as MM/yyyy, and confirm
 * or back only dismiss the dialog.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import nordelia.nokair.nokscootdev.R;

public class DialogPaymentExpire extends Dialog implements OnClickListener {

	private String[] strMonth = new String[12];
	/**
	 * Ten years, starting at the current year.
	 */
	private String[] strYear = new String[10];

	private PaymentFragment fragment;
	private LinearLayout listMonth, listYear;

	private String sMonth, sYear;
	private Context context;
	
	/** Constructor*/
	public DialogPaymentExpire(Context context, PaymentFragment fragment) {
		super(context);
		this.fragment = fragment;
		this.context = context;
		// Four-digit year from the device clock; "2024" yields 2024 through 2033.
		String currentYear = new SimpleDateFormat("yyyy").format(new Date());
		strYear[0] = currentYear;
		month();
		year(currentYear);
		// These log calls run year() and month() again; the same values are rewritten, so the
		// arrays do not change.
		Log.i("", "year = "+Arrays.toString(year(currentYear)));
		Log.i("", "month = "+Arrays.toString(month()));
	}

	/**
	 * Counts up from currentYear into indices 1 to 9; index 0 must already hold currentYear.
	 */
	private String[] year(String currentYear) {
		int year = Integer.parseInt(currentYear);
		for (int i = 1; i < strYear.length; i++) {
			year++;
			strYear[i] = String.valueOf(year);
		}
		return strYear;
	}
	
	private String[] month(){
		for (int i = 0; i < strMonth.length; i++) {
			String m =String.valueOf(i+1);
			if(m.length() == 1){
				// 0 + m concatenates, so 1 becomes "01".
				strMonth[i] = String.valueOf(0+ m);
			}else
				strMonth[i] = String.valueOf(m);
		}
		return strMonth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.dialog_expire);
		
		listMonth = (LinearLayout) findViewById(R.id.listExpireMonth);
		listYear = (LinearLayout) findViewById(R.id.listExpireYear);
		
		Button btnOK = (Button) findViewById(R.id.btnExpireOK);
		
		// Emptying the containers lines up child index i with array index i.
		listMonth.removeAllViews();
		listYear.removeAllViews();
		
		btnOK.setOnClickListener(this);

		for(String aStrMonth :strMonth){
			View view = LayoutInflater.from(context).inflate(R.layout.row_payment_ticket_expire, listMonth, false);
			TextView txtMonth = (TextView) view.findViewById(R.id.txtExpire);
			txtMonth.setText(""+aStrMonth);
			listMonth.addView(view);
			// The handler stores the child count after addView, a 1-based position.
			new Month(listMonth,view);
		}
		for(String aStrYear :strYear){
			View view = LayoutInflater.from(context).inflate(R.layout.row_payment_ticket_expire, listYear, false);
			TextView txtYear = (TextView) view.findViewById(R.id.txtExpire);
			txtYear.setText(""+aStrYear);
			listYear.addView(view);
			new Year(listYear,view);
		}
		
		//Background color list position
		int color = context.getResources().getColor(R.color.bg_orange);
		// Month 
		listMonth.getChildAt(fragment.positionMonth).setBackgroundColor(color);
		// Year
		listYear.getChildAt(fragment.positionYear).setBackgroundColor(color);
		
		// Seeds sMonth and sYear so getMonthYear has a value even if the user confirms without
		// tapping.
		setYear(strYear[fragment.positionYear]);//Set default year
		setMonth(strMonth[fragment.positionMonth]);//Set default month
		
	}

	@Override
	public void show() {
		super.show();
	}
	
	/**
	 * With positionMonth 2 and positionYear 1, and 2024 listed first, this gives "03/2025".
	 */
	public String getMonthYear() {
		return sMonth + "/" + sYear;
	}
	private void setMonth(String sMonth){
		this.sMonth = sMonth;
	}
	private void setYear(String sYear){
		this.sYear = sYear;
	}
	@Override
	public void onClick(View v) {
		
		//Confirm Exp. Date
				if(v.getId() == R.id.btnExpireOK){
					// Confirm only dismisses; the row handlers have already stored the choice.
					dismiss();
				}
	}
	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	public class Month implements View.OnClickListener {

		private int position;
		private View view;
		
		public Month(LinearLayout llView,View view) {
			this.position = llView.getChildCount();
			this.view = view;
			this.view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Whitens every other row, highlights the tapped one and stores its zero-based index
			// in the fragment before updating sMonth.
			for(int i=0 ; i<listMonth.getChildCount() ;i++){
				if(i != (position-1))listMonth.getChildAt(i).setBackgroundColor(Color.WHITE);
			}
			listMonth.getChildAt(position-1).setBackgroundColor(context.getResources().getColor(R.color.bg_orange));
			fragment.positionMonth  =  position -1;
			setMonth(strMonth[fragment.positionMonth]);
		}
		
	}
	public class Year implements View.OnClickListener {

		private int position;
		private View view;
		
		public Year(LinearLayout llView,View view) {
			this.position = llView.getChildCount();
			this.view = view;
			this.view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Same as Month for the year column, writing fragment.positionYear and sYear.
			for(int i=0 ; i<listYear.getChildCount() ;i++){
				if(i != (position-1))listYear.getChildAt(i).setBackgroundColor(Color.WHITE);
			}
			listYear.getChildAt(position-1).setBackgroundColor(context.getResources().getColor(R.color.bg_orange));
			fragment.positionYear  =  position -1;
			setYear(strYear[fragment.positionYear]);
		}
		
	}
}
