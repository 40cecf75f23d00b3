/*
 * Shows one flight leg's seat map, lets the user pick a seat for one passenger, and on Confirm
 * writes the chosen seat's designator into that passenger's ItemReserveSeat. onCreate reads the
 * leg and passenger indexes from the intent, turns the leg's Class into a compartment index, and
 * starts AsyncTaskSeatMap. That task parses the seat JSON off the UI thread into column letters
 * and per-row seat counts, then on the UI thread lays out headers, seats, row labels and bulkhead,
 * exit and wing cells in GridLayouts. Tapping an open seat opens an info dialog whose Select
 * button marks and records the seat. Layout state such as the row offset moveRow and the BULKHEAD,
 * EXITROW and WING flags is shared across calls and relies on seats being visited row by row,
 * column by column.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.components.LoadingDialog;
import nordelia.nokair.nokscootdev.components.ManagementPricing;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMap;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.utility.AppPreference;

/**
 * Its fields are shared between the activity callbacks and the inner AsyncTaskSeatMap, which reads
 * and writes most of them directly.
 */
public class SeatMapActivity extends AppCompatActivity {

	private static final String TAG = SeatMapActivity.class.getName();
	private AsyncTaskSeatMap taskSeatMap;
	/**
	 * Column letters sorted case-insensitively, with an empty entry inserted before D and before
	 * H; each entry is one grid column of the seat map.
	 */
	private ArrayList<String> aColumn = new ArrayList<String>();
	/**
	 * Seat views in the order they are placed, so a value of indexSeat or CleanIndexSeat1 is a
	 * valid index into this list.
	 */
	private List<View> vSeat = new ArrayList<View>();
	/**
	 * Number of seats in each seat row, in the order rows appear in the Seats array.
	 */
	private List<Integer> numRow = new ArrayList<Integer>();
	private LinearLayout vSeatMap;
	private GridLayout layoutCol, layoutSeat, layoutRight, layoutLeft;
	private int indexSeat = 0;
	/**
	 * Index of the passenger, within this leg's ItemReserveSeat list, whose seat is being chosen.
	 */
	private int posPassenger = 0;
	/**
	 * BULKHEAD, EXITROW and WING are set from a seat's Properties just before that seat is placed;
	 * onBack is false while the task runs and true after onPostExecute.
	 */
	private boolean onBack = false, BULKHEAD = false, EXITROW = false, WING = false;
	private TextView txtConfirm, txtClose, txtTimeFromToMap, txtStandardPrice, txtStretchPrice, txtSuperPrice;
	/**
	 * Leg index used for the pricing info, the seat map info list and the Components seat lists
	 * alike.
	 */
	private int posDepartReturn = 0;
	private String currencyDesc;
	/**
	 * SeatGroupFees from the response; seats are matched to an entry by comparing their Group with
	 * its SeatGroup.
	 */
	private JSONArray aSeatFee;
	/**
	 * dataSeatMap, posSeat and infoDataSeat are only set by the dialog's Select button and are
	 * read by Confirm.
	 */
	private JSONArray dataSeatMap;
	private List<ItemReserveSeat> infoDataSeat;
	private int posSeat;
	private String tempAmount;

	/**
	 * Position in vSeat of the seat currently showing the "your seat" marker, or -1 when none
	 * does.
	 */
	private int CleanIndexSeat1 = -1;
	/**
	 * Lowest values start at 999999 and highest at 0, so the first real price of a class replaces
	 * both.
	 */
	private float standardLowest = 999999, superLowest = 999999, stretchLowest = 999999, standardHighest = 0, superHighest = 0, stretchHighest = 0 ;
	/**
	 * 0 when the leg's Class is ScootBiz, else 1; it is also used as the index of the compartment
	 * whose Seats are drawn.
	 */
	private int class_ = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_seatmap);

		String sDepart = null, sReturn = null,timeDepart = null,timeReturn= null;
		// If the intent has no extras, the first getInt throws, so all six values keep their
		// defaults (0 and null).
		try {
			posPassenger = getIntent().getExtras().getInt("POSITION");
			posDepartReturn = getIntent().getExtras().getInt("INDEX");
			sDepart = getIntent().getExtras().getString("DEPART");
			sReturn = getIntent().getExtras().getString("RETURN");
			timeDepart = getIntent().getExtras().getString("TIMEDEPART");
			timeReturn = getIntent().getExtras().getString("TIMERETURN");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		vSeatMap = (LinearLayout) findViewById(R.id.viewSeatMap);
		TextView txtFromToMap = (TextView) findViewById(R.id.txtTitleFromToMap);
		txtTimeFromToMap = (TextView) findViewById(R.id.txtTimeFromToMap);
		txtConfirm = (TextView) findViewById(R.id.txtConfirm);

		txtStandardPrice = (TextView) findViewById(R.id.txtStandardPrice);
		txtSuperPrice = (TextView) findViewById(R.id.txtSuperPrice);
		txtStretchPrice = (TextView) findViewById(R.id.txtStretchPrice);

		currencyDesc = AppPreference.getCurrency(this);
		// Placeholder "0 - 0" ranges, replaced per class in onPostExecute once that class has
		// priced seats.
		txtStandardPrice.setText(getString(R.string.mybooking_seat_assign_price) + " " + currencyDesc + " 0 - " + currencyDesc	+ " 0");
		txtSuperPrice.setText(getString(R.string.mybooking_seat_assign_price) + " " + currencyDesc + " 0 - " + currencyDesc	+ " 0");
		txtStretchPrice.setText(getString(R.string.mybooking_seat_assign_price) + " " + currencyDesc + " 0 - " + currencyDesc	+ " 0");

		txtConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// no seat picked yet: nothing to store
					if (infoDataSeat != null) {
						// Stores the designator of the seat recorded by Select into this
						// passenger's entry; a JSONException here skips finish().
						infoDataSeat.get(posPassenger).setSeatNumber(getDesignator(dataSeatMap, posSeat));
					}
					finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		txtClose = (TextView) findViewById(R.id.txtClose);
		txtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if(sDepart == null && sReturn == null){
			txtFromToMap.setText("");
		}else{ txtFromToMap.setText(sDepart + " - " + sReturn);}
		setTimeToMap(timeDepart,timeReturn);
		// The leg's pricing entry decides which compartment is drawn, through class_.
		JSONObject object = ManagementPricing.getPricingTravelInfo().get(posDepartReturn);
		try {
			String sClass =  object.getString("Class");
			if(sClass.equalsIgnoreCase("ScootBiz")){
				class_ = 0;
			}
			else{
				class_ = 1;
			}
			Log.i("", "sClass " + sClass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The task is created only when the seat map info list has entries; its constructor
			// shows the loading dialog at once.
			if (MyLoadingSeatMap.getSeatMapInfoList() != null && MyLoadingSeatMap.getSeatMapInfoList().size() > 0) {
				taskSeatMap = new AsyncTaskSeatMap();
				taskSeatMap.execute(class_);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			showAlertMessage("Not seats for this flight.");
		}

	}

	/**
	 * Shows the time from departure to arrival, past midnight when the arrival is earlier. For
	 * example, "08:50" and "10:10" give 1h 20m. Each time must have exactly one colon. A null
	 * time throws NullPointerException, which is swallowed and leaves the text unchanged.
	 */
	private void setTimeToMap(String timeD, String timeR) {
		try {
			int timeDepart = timeD.indexOf(":");
			int timeReturn = timeR.indexOf(":");
			int hourTo = Integer.parseInt(timeD.substring(0, timeDepart));
			int minTo = Integer.parseInt(timeD.substring(timeDepart + 1));
			int hourFrom = Integer.parseInt(timeR.substring(0, timeReturn));
			int minFrom = Integer.parseInt(timeR.substring(timeReturn + 1));
			// Adding 24*60 before the modulo keeps the result positive across midnight: "22:30" to
			// "01:15" gives (-21*60 + 15 - 30 + 1440) % 1440 = 165, shown as 2h 45m.
			int numMIN = ((hourFrom - hourTo) * 60 + minFrom - minTo + 24 * 60) % (24 * 60);
			String HOUR = String.valueOf(numMIN / 60), MIN = String.valueOf(numMIN % 60);
			// When the default language is "th", the hour and minute units come from the
			// Unicode-escaped labels instead of h and m.
			if (AppPreference.getDefaultLanguage(this).equalsIgnoreCase("th"))
				txtTimeFromToMap.setText("" + timeD + " - " + timeR + "  ( " + HOUR + " \u0e0a\u0e21. " + MIN + " \u0e19\u0e32\u0e17\u0e35" + " )");
			else
				txtTimeFromToMap.setText("" + timeD + " - " + timeR + "  ( " + HOUR + "h " + MIN + "m" + " )");
		} catch (NullPointerException e) {

		}
	}

	/** Shows a class's price range once the map has seats of that class. */
	private void setPriceRange(TextView label, float lowest, float highest) {
		// A class with no priced seats keeps lowest 999999 above highest 0 and so keeps its
		// placeholder; a float prints with a decimal, so 150 shows as "150.0".
		if (lowest <= highest)
			label.setText(getString(R.string.mybooking_seat_assign_price) + " " + currencyDesc + " " + lowest + " - " + currencyDesc + " " + highest);
	}

	/**
	 * Non-cancelable alert: back cannot dismiss it, and its OK button both closes it and finishes
	 * this activity.
	 */
	public void showAlertMessage(String content) {
		final Dialog dialog = new Dialog(this);
		// requestFeature must precede setContentView on the dialog's window.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_message);
		dialog.setCancelable(false);
		TextView txtAlertTitle = (TextView) dialog.findViewById(R.id.txtAlertTitle);
		TextView txtAlertContent = (TextView) dialog.findViewById(R.id.txtAlertContent);
		txtAlertTitle.setVisibility(View.GONE);
		txtAlertContent.setText(content);

		Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SeatMapActivity.this.finish();
			}
		});
		dialog.show();
	}

	/**
	 * Parses the selected compartment in doInBackground, then builds every view in onPostExecute;
	 * the parse results it leaves in aColumn, numRow and countRow drive the layout.
	 */
	public class AsyncTaskSeatMap extends AsyncTask<Integer, Integer, JSONArray> {

		public String message = "";
		/**
		 * count is the index of the first seat of the row being drawn, index the seat being read,
		 * posJson the seat matched to the current column, countRow the number of distinct rows,
		 * moveRow the extra grid rows added so far and moveRowPlus that offset as it was before
		 * the current row's decorations.
		 */
		private int count = 0, index = 0, posJson = 0, countRow = 0, moveRow = 0,  moveRowPlus=0;
		/**
		 * rowBoolean stays true until the first cell of a row is placed, so per-row work (side
		 * strip cells, moveRow increments) happens once per row; colBoolean says whether the
		 * current column matched a seat.
		 */
		private boolean colBoolean = false, rowBoolean = false;
		private View vZone;
		private Button btnZone;
		private LoadingDialog pd;
		/**
		 * Row part of the last designator seen, used to detect where a new row starts.
		 */
		private String checkRow = "";
		private ArrayList<String> aColIncomplete = new ArrayList<String>();
		/**
		 * countWing starts at -1 so the first wing seat sees 0 and gets the top wing pieces.
		 */
		private int num = 0, countWing = -1;

		/**
		 * Runs on the thread that creates the task, here the UI thread from onCreate, so the
		 * loading dialog appears before execute.
		 */
		public AsyncTaskSeatMap() {
			pd = new LoadingDialog(SeatMapActivity.this);
			pd.show();

		}

		@Override
		protected void onPreExecute() {
			// Lists are emptied before parsing; vZone is inflated here but only attached to
			// vSeatMap in createColumn.
			aColIncomplete.clear();
			numRow.clear();
			vZone = viewZone();
			btnZone = (Button) vZone.findViewById(R.id.btnZone);
			btnZone.setVisibility(View.GONE);
			layoutRight = (GridLayout) vZone.findViewById(R.id.gridItemRight);
			layoutLeft = (GridLayout) vZone.findViewById(R.id.gridItemLeft);
			layoutCol = (GridLayout) vZone.findViewById(R.id.gridColumnSeatMap);
			layoutSeat = (GridLayout) vZone.findViewById(R.id.gridSeatMap);
		}

		@Override
		protected JSONArray doInBackground(Integer... params) {

			onBack = false;
			JSONArray aSeatMap = null;
			try {
				// The leg's seat map response is obtained via MyLoadingSeatMap, and params[0]
				// (class_) selects the compartment.
				JSONObject result = MyLoadingSeatMap.resultSeatMap(MyLoadingSeatMap.getSeatMapInfoList().get(posDepartReturn));
				aSeatMap = result(result, params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return aSeatMap;
		}

		@Override
		protected void onPostExecute(JSONArray aSeatMap) {

			// message is "Success" only when Code was "00" and the compartment parsed; a
			// JSONException during parsing leaves it empty, so the alert shows empty text.
			if (message.equalsIgnoreCase("Success")) {
				try {
					// createColumn must run first: it sets each grid's row and column counts and
					// attaches vZone before renderSeatMap adds children.
					createColumn();
					renderSeatMap(aSeatMap);
					// Ranges are set after rendering because renderSeatMap is what computes the
					// per-class minimum and maximum prices.
					setPriceRange(txtStandardPrice, standardLowest, standardHighest);
					setPriceRange(txtSuperPrice, superLowest, superHighest);
					setPriceRange(txtStretchPrice, stretchLowest, stretchHighest);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (pd.isShowing())
					pd.dismiss();
			} else {
				if (pd.isShowing())
					pd.dismiss();
				showAlertMessage(message);
			}
			onBack = true;
			this.cancel(true);
		}

		/**
		 * Resets the parse and render cursors; aColIncomplete is not cleared here but in
		 * onPreExecute.
		 */
		private void clear() {
			moveRow = 0;
			numRow.clear();
			aColumn.clear();
			num = 0;
			countRow = 0;
			count = 0;
			index = 0;
			posJson = 0;
			colBoolean = false;
			checkRow = "";
		}

		private JSONArray result(JSONObject result, int index) throws JSONException {
			JSONArray aSeatMap = null;
			if (result != null) {
				aSeatMap = checkResult(result, index);
			} else {
				message = "SeatMap = null";
			}
			return aSeatMap;
		}

		private JSONArray checkResult(JSONObject result, int index) throws JSONException {
			JSONArray aSeatMap = null;
			// Only Code "00" is parsed; any other code puts the response's Description in message,
			// which onPostExecute shows in the alert.
			if (result.getString("Code").equalsIgnoreCase("00")) {
				JSONObject oSeatMapDetail = new JSONObject(result.toString()).getJSONObject("SeatMapDetail");
				JSONArray aCompartments = oSeatMapDetail.getJSONArray("Compartments");
				// aSeatFee is set before the seats are parsed because the price and class lookups
				// during rendering read it.
				aSeatFee = oSeatMapDetail.getJSONArray("SeatGroupFees");
				if (aCompartments != null) {
					aSeatMap = compartments(aCompartments, index);
					message = "Success";
				} else {
					message = "Error Compartments = null";
				}
			} else {
				message = result.getString("Description");
			}
			return aSeatMap;
		}

		private JSONArray compartments(JSONArray aCompartments, int index) throws JSONException {
			clear();
			JSONArray aSeatMap = getJSONArray(aCompartments, index, "Seats");
			if (aSeatMap != null) {
				if (aSeatMap.length() > 0) {
					createIndexRow(aSeatMap);
				} else {
					Log.i(TAG, "Error SeatMap < 0 ");
				}
			} else {
				Log.i(TAG, "Error SeatMap = null ");
			}
			return aSeatMap;
		}

		@SuppressLint("NewApi")
		private void createIndexRow(JSONArray aSeatMap) {
			try {
				for (int i = 0; i < aSeatMap.length(); i++) {
					String sDesignator = getDesignator(aSeatMap, i);
					String cNumberCol = sDesignator.substring(0, sDesignator.length() - 1);
					String cNameCol = sDesignator.substring(sDesignator.length() - 1, sDesignator.length());
					if (!(checkRow.equalsIgnoreCase(cNumberCol))) {
						checkRow = cNumberCol;
						countRow++;
						if (!(i == 0)) {
							// A row's seat count is only known when the next row begins, so it is
							// stored here and num restarts.
							numRow.add(num);
							num = 0;
						}
					}
					num++;
					if (!aColIncomplete.contains(cNameCol)) {
						aColIncomplete.add(cNameCol);
					}
				}
				// Sorting first makes the aisle inserts below land in the right place, e.g.
				// A,B,C,D gives A,B,C,"",D.
				collections(aColIncomplete);
				for (String name : aColIncomplete) {
					// empty aisle column before D and H
					if (name.equalsIgnoreCase("D")) {
						aColumn.add("");
					}

					if (name.equalsIgnoreCase("H")) {

						aColumn.add("");
					}
					aColumn.add(name);
				}

				// The last row has no following row to trigger the add inside the loop, so its
				// count is added here.
				numRow.add(num);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		private void createColumn() {
			// The seat grid and both side strips get five grid rows per seat row plus 10 spare
			// rows because bulkhead and exit rows push later rows down by moveRow, at most 4 per
			// row. GridLayout rejects a child placed beyond its row count.
			setColumnRow(layoutRight, 1, countRow * 5 + 10);
			setColumnRow(layoutLeft, 1, countRow * 5 + 10);
			// The header grid has one column per aColumn entry; only its first row is used.
			setColumnRow(layoutCol, aColumn.size(), countRow);
			int columnTitle = 0;
			for (String name : aColumn) {
				TextView nameCol = (TextView) layoutInflater(R.layout.title_column, layoutCol);
				nameCol.setText("" + name);
				nameCol.setLayoutParams(params(columnTitle, 0));
				layoutCol.addView(nameCol);
				columnTitle++;
			}
			setColumnRow(layoutSeat, aColumn.size(), countRow * 5 + 10);
			// The zone is attached only now, after all grid counts are set.
			vSeatMap.addView(vZone);
		}

		/**
		 * For each row and each grid column, scans all seats of that row for one whose column
		 * letter matches; a match becomes a seat button, no match a space or row label. index
		 * restarts at count after each column scan, and the scan of the last column advances count
		 * by the row's seat count. Example with rows [2, 3] and columns A,B,C: the C scan of row 0
		 * leaves count at 2, the first seat of row 1.
		 */
		private void renderSeatMap(JSONArray aSeatMap) throws JSONException {
			String numberRow = "";
			for (int row = 0; row < numRow.size(); row++) {
				rowBoolean = true;
				for (int column = 0; column < aColumn.size(); column++) {
					for (int num = 0; num < numRow.get(row); num++) {
						if (column == aColumn.size() - 1) {
							index = count;
							count++;
						}
						String sDesignator = getDesignator(aSeatMap, index);
						String cSeatClass =  getSeatClass(aSeatMap, index);
						// A seat whose Group has no SeatGroupFees entry gets an empty amount and
						// so NaN, which never changes a min or max.
						String sSeatPrice = getSeatPriceAmount(aSeatMap, index);
						float cSeatPrice = sSeatPrice.length() > 0 ? Float.parseFloat(sSeatPrice) : Float.NaN;
						// SeatGroupClass "1" counts as standard and "2" as super; any other value,
						// including the empty result for an unmatched Group, counts as stretch.
						// Each seat is checked once per column scanned, which changes no minimum
						// or maximum.
						if(cSeatClass.equalsIgnoreCase("1")){
							if(standardLowest > cSeatPrice) standardLowest = cSeatPrice;
							if(standardHighest < cSeatPrice) standardHighest = cSeatPrice;
						}else if(cSeatClass.equalsIgnoreCase("2")){
							if(superLowest > cSeatPrice) superLowest = cSeatPrice;
							if(superHighest < cSeatPrice) superHighest = cSeatPrice;
						}else{
							if(stretchLowest > cSeatPrice) stretchLowest = cSeatPrice;
							if(stretchHighest < cSeatPrice) stretchHighest = cSeatPrice;
						}
						
						String cNumberCol = sDesignator.substring(0, sDesignator.length() - 1);
						String cNameCol = sDesignator.substring(sDesignator.length() - 1, sDesignator.length());
						if (aColumn.get(column).equalsIgnoreCase(cNameCol)) {
							colBoolean = true;
							posJson = index;
						} else if (colBoolean == false) {
							colBoolean = false;
							numberRow = cNumberCol;
						}
						index++;
						if (num == numRow.get(row) - 1) {
							index = count;
						}
					}
					if (colBoolean == false) {
						vSpace(column, row, numberRow);
					}
					if (colBoolean == true) {
						colBoolean = false;
						vSeat(aSeatMap, column, row, posJson);
					}
				}
			}
		}

		/**
		 * A column whose left neighbour is C or G, for example the empty aisle entry before D or
		 * H, gets the row number label; other empty columns get a space. col 0 and 1 never get a
		 * label because nameCol stays empty.
		 */
		private void vSpace(int col, int row, String numberRow) {
			String nameCol = "";
			if (col > 1)
				nameCol = aColumn.get(col - 1);
			if (nameCol.equalsIgnoreCase("C") || nameCol.equalsIgnoreCase("G")) {
				// When an exit or bulkhead flag is still set, a spacer fills this cell first and,
				// on the row's first placement, moveRow grows by one so the label lands one grid
				// row lower.
				if (BULKHEAD || EXITROW) {
					layoutSeat.addView(spaceView(col, moveRow + row, layoutSeat));
					if (rowBoolean) {
						moveRow++;
						rowBoolean = false;
					}
				}
				String txtNum = numberRow;
				layoutSeat.addView(txtNumRow(txtNum, col, moveRow + row));
			} else {
				layoutSeat.addView(spaceView(col, moveRow + row, layoutSeat));
			}
			// Adds the matching spacer to both side strips, only on the row's first placement.
			setLayoutSpaceRightLeft(moveRow + row);

		}

		private void vSeat(JSONArray aSeatMap, int col, int row, int pos) throws JSONException {
			// Properties are applied before any placement because the flags they set decide the
			// extra rows below.
			String sAssignable = getAssignable(aSeatMap, pos);
			String sAvailability = getAvailability(aSeatMap, pos);
			JSONArray properties = aSeatMap.getJSONObject(pos).getJSONArray("Properties");
			if(properties.length() > 0){
				for(int pro = 0; pro < properties.length();pro++){
					String Code = properties.getJSONObject(pro).getString("Code");
					// Boolean.parseBoolean treats only "true" in any case as true, so any other
					// Value clears the flag for a code that is present.
					boolean Value =  Boolean.parseBoolean(properties.getJSONObject(pro).getString("Value"));
					CheckProperties(Code,Value);
				}
			}
			
			// The first seat row always gets a bulkhead cell at grid row 0 in each column that
			// holds a seat.
			if (row == 0) {
				layoutSeat.addView(viewBulkhead(col, row, layoutSeat));
				setLayoutSpaceRightLeft(row);
			}
			if (BULKHEAD || EXITROW) {
				// moveRowPlus keeps the offset from before this row's increments, so every seat in
				// the row puts its decorations in the same grid rows.
				if (rowBoolean){
					moveRowPlus = moveRow;
				}
				if (row != 0) {
					if (!EXITROW){
						// Bulkhead without exit: spacer at moveRowPlus+row, bulkhead one below
						// and, after moveRow grows by 2, the seat two below. Row 5 with no earlier
						// offset gives spacer 5, bulkhead 6, seat 7.
						layoutSeat.addView(viewBulkhead(col, moveRowPlus +1+ row, layoutSeat));
						setLayoutSpaceRightLeft(moveRowPlus +1+ row);
						}
					layoutSeat.addView(spaceView(col, moveRowPlus + row, layoutSeat));
					setLayoutSpaceRightLeft(moveRowPlus + row);
				}
				// moveRow grows by 2 for a bulkhead row and by 4 for an exit row, only once per
				// row.
				if (rowBoolean) {
					moveRow++;
					if (EXITROW) {
						moveRow++;
						moveRow++;
					}
					moveRow++;
				}

				// Exit rows label the outer columns with "Exit" at moveRowPlus+1+row and put a
				// spacer below it; inner columns get a spacer, then a bulkhead or spacer. Row 5
				// with no earlier offset gives the label at 6, the next cell at 7 and the seat at
				// 9.
				if (EXITROW) {
					if (col == 0) {
						layoutSeat.addView(txtExit("Exit", col, row + (moveRow - 3), layoutSeat, Color.YELLOW));
						layoutSeat.addView(spaceView(col, moveRow - 2 + row, layoutSeat));
					} else if (col == aColumn.size() - 1) {
						layoutSeat.addView(txtExit("Exit", col, row + (moveRow - 3), layoutSeat, Color.YELLOW));
						layoutSeat.addView(spaceView(col, moveRow - 2 + row, layoutSeat));
					} else {
						layoutSeat.addView(spaceView(col, moveRow - 3 + row, layoutSeat));
						if (BULKHEAD) {
							layoutSeat.addView(viewBulkhead(col, moveRow - 2 + row, layoutSeat));
						} else {
							layoutSeat.addView(spaceView(col, moveRow - 2 + row, layoutSeat));
						}
					}
					setLayoutSpaceRightLeft(moveRow - 3 + row);
					setLayoutSpaceRightLeft(moveRow - 2 + row);
				}if (col == aColumn.size()-1){
					EXITROW = false;
				}
			}

			// The seat is placed after moveRow has grown for this row's decorations, so it sits
			// below them.
			layoutSeat.addView(btnSeat(indexSeat, aSeatMap, pos, col, row+ moveRow, sAssignable, sAvailability));
			// A wing seat puts wing images in the side strips in place of the usual spacers.
			if (WING) {
				setLayoutWingRightLeft(moveRow + row);
			} else {
				setLayoutSpaceRightLeft(moveRow + row);
			}
			// indexSeat keeps pace with vSeat so each seat view's index can be passed to its click
			// listener.
			indexSeat++;
			rowBoolean = false;
			// BULKHEAD and WING are reset per seat, unlike EXITROW.
			BULKHEAD = false;
			WING = false;
		}

		private void setLayoutWingRightLeft(int row) {

			// countWing rises on every wing seat, but images are added only on a row's first
			// placement; the top pieces go only when the map's first wing seat is also first in
			// its row.
			countWing++;
			if (rowBoolean) {
				if (countWing == 0) {
					layoutLeft.addView(vWing(row, R.drawable.wing_top_left, layoutLeft));
					layoutRight.addView(vWing(row, R.drawable.wing_top_right, layoutRight));

				} else {
					layoutLeft.addView(vWing(row, R.drawable.wing_body, layoutLeft));
					layoutRight.addView(vWing(row, R.drawable.wing_body, layoutRight));
				}
			}
		}

		private void setLayoutSpaceRightLeft(int row) {
			if (rowBoolean) {
				layoutLeft.addView(spaceView(0, row, layoutLeft));
				layoutRight.addView(spaceView(0, row, layoutRight));
			}
		}

		private void setColumnRow(GridLayout layout, int col, int row) {
			layout.setColumnCount(col);
			layout.setRowCount(row);

		}

		/**
		 * One-cell layout params at the given grid position, both sides seatSize.
		 */
		private android.widget.GridLayout.LayoutParams params(int col, int row) {
			android.widget.GridLayout.LayoutParams params = new android.widget.GridLayout.LayoutParams();
			params.height = getDimension(R.dimen.seatSize);
			params.width = getDimension(R.dimen.seatSize);
			params.columnSpec = GridLayout.spec(col);
			params.rowSpec = GridLayout.spec(row);
			return params;
		}

		/**
		 * Centers the view inside its RelativeLayout parent at the given size.
		 */
		private void paramsRelative(View view, int w, int h) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			view.setLayoutParams(params);
		}

		/**
		 * Inflated with attachToRoot false so the caller can add it with its own grid position.
		 */
		private View viewBulkhead(int col, int row, ViewGroup v) {
			View view = layoutInflater(R.layout.seatmap_bulkhead, v);
			view.setLayoutParams(params(col, row));
			view.setClickable(false);
			return view;
		}

		private Space spaceView(int col, int row, ViewGroup view) {
			Space space = (Space) layoutInflater(R.layout.space, view);
			space.setLayoutParams(params(col, row));
			space.setClickable(false);
			return space;
		}

		private ImageView vWing(int row, int res, ViewGroup vG) {
			ImageView imgWing = (ImageView) layoutInflater(R.layout.seatmap_wing, vG);
			imgWing.setImageResource(res);
			imgWing.setBackgroundColor(getResources().getColor(R.color.bg_yellow));
			imgWing.setLayoutParams(params(0, row));
			return imgWing;
		}

		/**
		 * Builds one seat cell: attSeatMap shows the seat state and btnPassen the passenger marker
		 * drawn over it.
		 */
		private View btnSeat(int indexSeat, final JSONArray aSeatMap, final int pos, int col, int row, String... value) throws JSONException {

			View viewSeat = layoutInflater(R.layout.row_attribute_seatmap, layoutSeat);
			final ImageButton attSeatMap = (ImageButton) viewSeat.findViewById(R.id.ImgAttSeatMap);
			final ImageButton btnPassen = (ImageButton) viewSeat.findViewById(R.id.ImgStatusPassenger);
			btnPassen.setClickable(false);
			Bitmap bitmap = null;

			// value[0] is Assignable and value[1] is Availability, as passed from vSeat. Only
			// Assignable True with Open gets a click listener; every other pair, including
			// non-assignable seats, is drawn unavailable.
			if (value[0].equalsIgnoreCase("True") && value[1].equalsIgnoreCase("Open")) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_stretch);
				attSeatMap.setClickable(true);
				attSeatMap.setOnClickListener(OnClickSeat(indexSeat, aSeatMap, pos, btnPassen));
			} else if (value[0].equalsIgnoreCase("True") && value[1].equalsIgnoreCase("Reserved")) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_unvailable);
				attSeatMap.setClickable(false);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_unvailable);
				attSeatMap.setClickable(false);
			}
			// Markers are drawn only when this app has per-leg passenger seat lists.
			if (Components.getSeatDepartReturnInfo().size() > 0) {
				// The seat already held by the current passenger gets the "your seat" marker, and
				// its index is kept so a later Select can clear it.
				if (getDataSeatNumber(posPassenger).equalsIgnoreCase(getDesignator(aSeatMap, pos))) {
					CleanIndexSeat1 = indexSeat;
					btnPassen.setImageBitmap(bitmap(R.drawable.icon_seat_yourseat));
					paramsRelative(btnPassen, getDimension(R.dimen.seatPassenger), getDimension(R.dimen.seatPassenger));
				}

				for (int i = 0; i < infoSeat().size(); i++) {
					if (i != posPassenger) {
						// A seat held by another passenger on this leg gets the companion marker
						// and is drawn unavailable.
						if (getDataSeatNumber(i).equalsIgnoreCase(getDesignator(aSeatMap, pos))) {
							btnPassen.setImageBitmap(bitmap(R.drawable.icon_seat_companion));
							paramsRelative(btnPassen, getDimension(R.dimen.seatPassenger), getDimension(R.dimen.seatPassenger));

							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_unvailable);
							// setOnClickListener turns clicking on, so this call must follow it to
							// make a companion's seat not clickable.
							attSeatMap.setClickable(false);
						}
					}
				}
			}

			if (bitmap != null) {
				attSeatMap.setImageBitmap(bitmap);
			}
			paramsRelative(attSeatMap, getDimension(R.dimen.seatSize), getDimension(R.dimen.seatSize));

			viewSeat.setLayoutParams(params(col, row));
			// Added at index indexSeat, matching the value captured by OnClickSeat.
			vSeat.add(viewSeat);
			return viewSeat;
		}

		/**
		 * Opens the seat info dialog; its Select button moves the "your seat" marker here and
		 * records the seat for Confirm, and Cancel only closes the dialog.
		 */
		private View.OnClickListener OnClickSeat(final int indexSeat, final JSONArray aSeatMap, final int pos, final ImageButton img) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						final Dialog dialog = new Dialog(SeatMapActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_seat_info);
						TextView txtSelect = (TextView) dialog.findViewById(R.id.txtSelect);
						txtSelect.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (CleanIndexSeat1 != -1) {
									View vClean = vSeat.get(CleanIndexSeat1);
									// Every seat view inflates the same layout, so the marker id
									// of the tapped seat also finds the marker in the previously
									// marked seat.
									ImageButton ImgStatusPassenger = (ImageButton) vClean.findViewById(img.getId());
									ImgStatusPassenger.setImageBitmap(null);
								}
								img.setImageBitmap(bitmap(R.drawable.icon_seat_yourseat));
								paramsRelative(img, getDimension(R.dimen.seatPassenger), getDimension(R.dimen.seatPassenger));
								CleanIndexSeat1 = indexSeat;

								// The seat is recorded only when this leg has passenger seat
								// entries; the passenger's ItemReserveSeat is changed only by
								// Confirm.
								if (infoSeat().size() > 0) {
									dataSeatMap = aSeatMap;
									posSeat = pos;
									infoDataSeat = infoSeat();
								}
								dialog.dismiss();
							}
						});

						TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
						txtCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();

							}
						});
						ImageView imvInfantAllow = (ImageView) dialog.findViewById(R.id.imvInfantAllow);
						ImageView imvChildAllow = (ImageView) dialog.findViewById(R.id.imvChildAllow);
						ImageView imvSeatType = (ImageView) dialog.findViewById(R.id.imvSeatType);
						TextView txtSeatType = (TextView) dialog.findViewById(R.id.txtSeatType);
						TextView txtInfantAllowed = (TextView) dialog.findViewById(R.id.txtInfantAllowed);
						TextView txtChildAllowed = (TextView) dialog.findViewById(R.id.txtChildAllowed);
						TextView txtSeatNumber = (TextView) dialog.findViewById(R.id.txtSeatNumber);
						TextView txtSeatPrice = (TextView) dialog.findViewById(R.id.txtSeatPrice);

						setSeatInfo(aSeatMap, pos, imvInfantAllow, imvChildAllow, imvSeatType, txtSeatType, txtInfantAllowed, txtChildAllowed, txtSeatNumber, txtSeatPrice);
						dialog.show();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			};
		}

		private Bitmap bitmap(int res) {

			return BitmapFactory.decodeResource(getResources(), res);
		}

		private TextView txtExit(String string, int col, int row, ViewGroup vG, int color) {
			// Reuses the column title layout, recoloured for the Exit label.
			TextView txtExit = (TextView) layoutInflater(R.layout.title_column, vG);
			txtExit.setBackgroundColor(color);
			txtExit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			txtExit.setTextColor(getResources().getColor(R.color.font_black));
			txtExit.setTextSize(getDimension(R.dimen.textSize));
			txtExit.setText("" + string);
			txtExit.setLayoutParams(params(col, row));
			return txtExit;

		}

		/**
		 * Row number label for an aisle cell, on a white background.
		 */
		private TextView txtNumRow(String number, int col, int row) {
			TextView numberRow = (TextView) layoutInflater(R.layout.title_column, layoutSeat);
			numberRow.setBackgroundColor(Color.WHITE);
			numberRow.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			numberRow.setTextColor(getResources().getColor(R.color.font_black));
			numberRow.setTextSize(getDimension(R.dimen.textSize));
			numberRow.setText("" + number);
			numberRow.setLayoutParams(params(col, row));
			return numberRow;

		}

		private void collections(ArrayList list) {

			// Case-insensitive, so "a" and "A" sort together; the list is sorted in place.
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String s1, String s2) {
					// ascending order
					return s1.compareToIgnoreCase(s2);
				}
			});
		}
		
		/**
		 * Only codes present in a seat's Properties change a flag; an absent code leaves that flag
		 * as it was.
		 */
		private void CheckProperties(String Code, boolean value)
		{
			if(Code.equalsIgnoreCase("BULKHEAD")){
				BULKHEAD = value;
			}
			if(Code.equalsIgnoreCase("EXITROW")){
				EXITROW = value;
			}
			if(Code.equalsIgnoreCase("WING")){
				WING = value;
			}
			
		}

		/**
		 * Seat number stored for passenger pos on the current leg.
		 */
		private String getDataSeatNumber(int pos) {
			return Components.getSeatDepartReturnInfo().get(posDepartReturn).get(pos).getSeatNumber();
		}

		private List<ItemReserveSeat> infoSeat() {
			return Components.getSeatDepartReturnInfo().get(posDepartReturn);
		}

		private int getDimension(int res) {
			// Divides the pixel size by the screen density, giving the dp number: 48dp at density
			// 2.0 is 96px, returned as 48.
			return (int) (getResources().getDimension(res) / (getResources().getDisplayMetrics().density));
		}

		private View viewZone() {
			// Inflated with vSeatMap for its layout params but not attached.
			return LayoutInflater.from(SeatMapActivity.this).inflate(R.layout.row_group_seatmap, vSeatMap, false);
		}

		private View layoutInflater(int id, ViewGroup layout) {
			return LayoutInflater.from(SeatMapActivity.this).inflate(id, layout, false);

		}

		private String getAssignable(JSONArray seatMap, int pos) throws JSONException {
			return seatMap.getJSONObject(pos).getString("Assignable");
		}

		private String getAvailability(JSONArray seatMap, int pos) throws JSONException {
			return seatMap.getJSONObject(pos).getString("Availability");
		}

		private JSONArray getJSONArray(JSONArray seatMap, int pos, String key) throws JSONException {
			return seatMap.getJSONObject(pos).getJSONArray(key);
		}
	}

	@Override
	protected void onDestroy() {

		// The grids are null if the task never reached onPreExecute, which is what the
		// NullPointerException catch covers.
		System.gc();
		super.onDestroy();
		try {
			layoutSeat.removeAllViews();
			layoutLeft.removeAllViews();
			layoutRight.removeAllViews();
			layoutCol.removeAllViews();
			layoutSeat.removeAllViews();
			vSeatMap.removeAllViews();
			vSeat.clear();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Resets the seat counter so seat indexes start at 0 again.
		indexSeat = 0;
		// the task is only started when seat map data exists
		if (taskSeatMap != null) {
			taskSeatMap.cancel(true);
			// Dismisses the loading dialog if the task is cancelled before onPostExecute hides it.
			if (taskSeatMap.pd.isShowing()) taskSeatMap.pd.dismiss();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Used both for parsing and for the seat number stored on Confirm.
	 */
	private String getDesignator(JSONArray seatMap, int pos) throws JSONException {
		return seatMap.getJSONObject(pos).getString("Designator");
	}

	/**
	 * Scans every SeatGroupFees entry; the last whose SeatGroup matches the seat's Group wins, and
	 * an empty string means none matched. A JSONException inside the scan returns what was found
	 * so far.
	 */
	private String getSeatClass(JSONArray seatMap, int pos) throws JSONException {
		String aSeatGroup = seatMap.getJSONObject(pos).getString("Group");
		String aSeatClass = "";
		try {
			for (int i = 0; i < aSeatFee.length(); i++) {
				if (aSeatFee.getJSONObject(i).getString("SeatGroup").equalsIgnoreCase(aSeatGroup)) {
					aSeatClass = aSeatFee.getJSONObject(i).getString("SeatGroupClass");
				}
			}
		} catch (JSONException e) {
		}
		return aSeatClass;
	}

	/**
	 * Returns the matched fee's Amount, or "" when no SeatGroup matches. It also overwrites
	 * currencyDesc with that fee's CurrencyCode, so the price ranges show the currency of the last
	 * matched fee, not the preference value.
	 */
	private String getSeatPriceAmount(JSONArray seatMap, int pos) throws JSONException {
		String aSeatGroup = seatMap.getJSONObject(pos).getString("Group");
		String aSeatPrice = "";
		try {
			for (int i = 0; i < aSeatFee.length(); i++) {
				if (aSeatFee.getJSONObject(i).getString("SeatGroup").equalsIgnoreCase(aSeatGroup)) {
					aSeatPrice =  aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee")
							.getJSONObject("SSRFee").getString("Amount");
					tempAmount =  aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee")
							.getJSONObject("SSRFee").getString("Amount");
					currencyDesc =  aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee")
							.getJSONObject("SSRFee").getString("CurrencyCode");
					Log.e("SEATPRICE", aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").toString());
				}
			}
		} catch (JSONException e) {
		}
		return aSeatPrice;
	}

	/**
	 * Like getSeatPriceAmount but returns CurrencyCode and Amount joined by a space, e.g. an
	 * Amount of "150.00" gives the code followed by " 150.00"; it leaves currencyDesc unchanged.
	 */
	private String getSeatPrice(JSONArray seatMap, int pos) throws JSONException {
		String aSeatGroup = seatMap.getJSONObject(pos).getString("Group");
		String aSeatPrice = "";
		try {
			for (int i = 0; i < aSeatFee.length(); i++) {
				if (aSeatFee.getJSONObject(i).getString("SeatGroup").equalsIgnoreCase(aSeatGroup)) {
					aSeatPrice = aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee").getString("CurrencyCode") + " "
							+ aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee").getString("Amount");
					tempAmount = aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee").getString("Amount");
					Log.e("SEATPRICE", aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").toString());
				}
			}
		} catch (JSONException e) {
		}
		return aSeatPrice;
	}

	/**
	 * Arguments bind by position: txtSeatType arrives as seatDescTxt.
	 */
	private void setSeatInfo(JSONArray seatMap, int pos, ImageView infantImg, ImageView childImg, ImageView seatTypeImg, TextView seatDescTxt, TextView infantTxt, TextView childTxt,
			TextView seatNumberTxt, TextView seatPrice) throws JSONException {
		JSONArray properties = seatMap.getJSONObject(pos).getJSONArray("Properties");
		Boolean childAllow = true, inFantAllow = true;
		Bitmap bitmap = null;

		String seatDescription = "";
		// Seat class "1" maps to economy text and "2" to super; anything else, including no
		// matching fee, to stretch.
		if (getSeatClass(seatMap, pos).equalsIgnoreCase("1")) {
			seatDescription = getString(R.string.seat_economy);
		} else if (getSeatClass(seatMap, pos).equalsIgnoreCase("2")) {
			seatDescription = getString(R.string.seat_super);
		} else {
			seatDescription = getString(R.string.seat_stretch);
		}
		// For a ScootBiz leg (class_ 0) the stretch text and icon are shown whatever the seat
		// class.
		if (class_ == 0) {
			seatDescTxt.setText(getString(R.string.seat_stretch));
		} else {
			seatDescTxt.setText(seatDescription);
		}
		seatPrice.setText(getSeatPrice(seatMap, pos));
		seatNumberTxt.setText(getDesignator(seatMap, pos));

		if (class_ == 0) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_stretch);
		} else {
			if (getSeatClass(seatMap, pos).equalsIgnoreCase("1")) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_standard);
			} else if (getSeatClass(seatMap, pos).equalsIgnoreCase("2")) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_super);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_stretch);
			}
		}
		seatTypeImg.setImageBitmap(bitmap);
		// The infant and child lines are set only when the seat has at least one property;
		// otherwise the dialog keeps its layout defaults.
		if(properties.length() > 0){
			for(int pro = 0; pro < properties.length();pro++){
				String Code = properties.getJSONObject(pro).getString("Code");
				String ValueOfCode =  properties.getJSONObject(pro).getString("Value");
				Log.e("SEATINFOR", properties.toString());
				// Only a Value of "False" in any case disallows; a missing NCHILD or INFANT
				// property or any other value leaves the seat allowed.
				if(Code.equalsIgnoreCase("NCHILD"))
					if(ValueOfCode.equalsIgnoreCase("False"))
						childAllow = false;
				if(Code.equalsIgnoreCase("INFANT"))
					if(ValueOfCode.equalsIgnoreCase("False"))
						inFantAllow = false;
			}
				if (inFantAllow) {
					infantTxt.setText(getString(R.string.seat_infant_allow));
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_stand_allow);
					infantImg.setImageBitmap(bitmap);
				} else {
					infantTxt.setText(getString(R.string.seat_infant_not_allow));
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_stand_prevent);
					infantImg.setImageBitmap(bitmap);
				}
	
				if (childAllow) {
					childTxt.setText(getString(R.string.seat_child_allow));
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_child_allow);
					childImg.setImageBitmap(bitmap);
				} else {
					childTxt.setText(getString(R.string.seat_child_not_allow));
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_child_prevent);
					childImg.setImageBitmap(bitmap);
				}
		}
	}
}
