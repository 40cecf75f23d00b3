/*
 * Shows an aircraft seat map for one passenger on one segment of a booking change and lets them
 * pick a replacement seat. onCreate reads the passenger and segment indexes from the intent and
 * works out the cabin compartment from the travel class. It then starts AsyncTaskSeatMap, which
 * parses the seat map response off the main thread and builds, on the main thread, a grid of seat,
 * gap, bulkhead, exit and row-number cells with wing strips beside it. Tapping an open seat opens
 * a detail dialog whose Select remembers the seat; Confirm then writes its designator and its fee
 * difference against the passenger's previous seat into the shared ItemReserveSeat list. The fee
 * helpers share aSeatFee, existingSeatPrice, tempAmount and currencyDesc as fields, so the fee
 * table must be loaded before any of them runs.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.components.LoadingDialog;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMapForChange;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.utility.AppPreference;
import nordelia.nokair.nokscootdev.utility.Utility;

public class SeatMapActivityForChange extends AppCompatActivity {


    /**
     * Log tag taken from SeatMapActivity's class name, so log lines tagged with it carry that name
     * rather than this class's.
     */
    private static final String TAG = SeatMapActivity.class.getName();
    private LinearLayout vSeatMap;
    private GridLayout layoutSeat, layoutLeft, layoutRight, layoutCol;
    /**
     * Column headers in grid order: the sorted seat letters, with an empty entry inserted before D
     * and before H for aisle gaps; its size sets the seat grid's column count.
     */
    private ArrayList<String> aColumn = new ArrayList<>();
    /**
     * Seat cell views in the order btnSeat creates them, so indexSeat and CleanIndexSeat are
     * positions in this list.
     */
    private List<View> vSeat = new ArrayList<>();
    /**
     * Seat count of each row group in seat-array order, filled by createIndexRow and read by
     * renderSeatMap to know how many array entries each map row spans.
     */
    private List<Integer> numRow = new ArrayList<>();
    /**
     * Index of the passenger being seated within the segment's ItemReserveSeat list, from the
     * POSITION extra; it stays 0 if the extras are missing.
     */
    private int posPassenger = 0;
    private TextView txtConfirm, txtClose;
    private JSONArray  aSeatFee;
    private boolean onBack = false;
    /**
     * Properties of the seat being drawn, set by CheckProperties in vSeat. BULKHEAD and WING are
     * cleared after each seat, while EXITROW lasts until the row's last column is drawn, so an
     * aisle gap later in an exit row still sees it.
     */
    private boolean BULKHEAD = false, EXITROW = false, WING = false;
    /**
     * Segment index from the INDEX extra; it selects the travel info, the seat map entry and the
     * ItemReserveSeat list used throughout.
     */
    private int posDepartReturn = 0;
    /**
     * indexSeat counts seat views added and becomes each seat's position in vSeat; CleanIndexSeat
     * is the vSeat position of the seat carrying the your-seat overlay, or -1 when no seat has it.
     */
    private int indexSeat = 0, CleanIndexSeat = -1;
    private AsyncTaskSeatMap taskSeatMap;
    /**
     * STATUS extra; when true, setSeatInfo can hide Select depending on the seat's infant, child
     * and quiet properties.
     */
    private Boolean checkChild;
    /**
     * Fee of the last looked-up seat minus existingSeatPrice, as Double.toString text; every
     * getSeatPrice or getSeatPriceAmount call overwrites it, so Confirm recomputes it just before
     * saving.
     */
    private String tempAmount = "0";
    /**
     * 0 for ScootBiz travel, else 1; used both as the compartment index into the seat map and,
     * when 0, to force stretch icons and labels.
     */
    private int iClass = 1;
    /**
     * Fee amount of the passenger's previous seat, found by getExistingSeatPrice; stays "0" when
     * that seat or its fee group is not found.
     */
    private String existingSeatPrice="0";
    /**
     * Per-class price range over the rendered seats. The lowest values start at 999999 as a
     * not-seen mark and are turned into 0 in onPostExecute when no seat of that class had a price.
     */
    private float standardLowest =(float) 999999, superLowest  =(float) 999999, stretchLowest =(float) 999999
            ,standardHighest = 0, superHighest = 0, stretchHighest =0;

    /**
     * Seat array and array index of the seat picked through Select, with the list to write to,
     * held until Confirm uses them.
     */
    private JSONArray dataSeatMap;
    private int posSeat;
    private List<ItemReserveSeat> infoDataSeat;
    /**
     * Currency code from the last fee group matched by getSeatPriceAmount; used as the prefix in
     * the three price range labels.
     */
    private String currencyDesc;
    private TextView txtStandardPrice, txtSuperPrice, txtStretchPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-less, full-screen window is requested before setContentView, since window
        // features must be set before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_seatmap);

        String sDepart = null, sReturn = null, sTimeDepart = null, sTimeReturn = null;

        // A missing extras bundle throws on the first getInt and is caught, leaving posPassenger
        // and posDepartReturn at 0, checkChild null and the route and time texts null.
        try {
            posPassenger = getIntent().getExtras().getInt("POSITION");
            posDepartReturn = getIntent().getExtras().getInt("INDEX");
            checkChild = getIntent().getExtras().getBoolean("STATUS");
            sDepart     = getIntent().getExtras().getString("DEPART");
            sReturn     = getIntent().getExtras().getString("RETURN");
            sTimeDepart = getIntent().getExtras().getString("TIMEDEPART");
            sTimeReturn = getIntent().getExtras().getString("TIMERETURN");

            Log.e("passengertype","status "+checkChild.toString());

        }catch(NullPointerException npe){
            Log.e("passengertype",npe.toString());
            npe.printStackTrace();

        }


        vSeatMap = (LinearLayout) findViewById(R.id.viewSeatMap);
        TextView txtFromToMap = (TextView) findViewById(R.id.txtTitleFromToMap);
        txtStandardPrice = (TextView) findViewById(R.id.txtStandardPrice);
        txtSuperPrice = (TextView) findViewById(R.id.txtSuperPrice);
        txtStretchPrice = (TextView) findViewById(R.id.txtStretchPrice);


        txtTimeFromToMap = (TextView) findViewById(R.id.txtTimeFromToMap);

        txtConfirm = (TextView) findViewById(R.id.txtConfirm);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{


                    // Writes the chosen seat and tempAmount, the difference recomputed here for
                    // the chosen seat. With no seat chosen,
                    // infoDataSeat is still null, the exception is caught, and the screen stays
                    // open.
                    infoDataSeat.get(posPassenger).setSeatNumber(getDesignator(dataSeatMap,posSeat));
                    getSeatPriceAmount(dataSeatMap, posSeat);
                    infoDataSeat.get(posPassenger).setSeatPrice(tempAmount);
                    finish();

                }catch(Exception e){
                    e.printStackTrace();
                    Log.e("Confirm SeatmapAct err",e.toString());
                }
            }

        });

        // Close leaves without writing anything to the shared seat list.
        txtClose = (TextView) findViewById(R.id.txtClose);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both route codes null give an empty title; if only one is null, string concatenation
        // shows "null" in its place.
        if (sDepart == null && sReturn == null) {
            txtFromToMap.setText("");
        } else {
            txtFromToMap.setText(sDepart + " - " + sReturn);
        }
        setTimeToMap(sTimeDepart, sTimeReturn);

        // get class

        try{
            // The travel class picks the compartment: "ScootBiz", in any letter case, gives iClass
            // 0 and any other class gives 1. A JSON error leaves iClass at its initial 1.
            JSONObject travelInfo = MyChangeBooking.getPricingTravelInfo().get(posDepartReturn);
            Log.e("showclass","tinfo "+travelInfo.toString());
            if(travelInfo.getString("Class").equalsIgnoreCase("ScootBiz")){
                iClass = 0;
            }else{
                iClass = 1;
            }
        }catch(JSONException jex){
            Log.e("showclass","error "+jex.toString());
            jex.printStackTrace();
        }
        try {


            if (MyLoadingSeatMapForChange.getSeatMapInfoList() != null) {
                if (MyLoadingSeatMapForChange.getSeatMapInfoList().size() > 0) {
                    // The task starts only when there is at least one seat map entry.
                    // getExistingSeatPrice runs right after execute on the main thread, and
                    // onPostExecute cannot run before onCreate returns, so existingSeatPrice is
                    // set before any seat is priced or tapped.
                    taskSeatMap = new AsyncTaskSeatMap(txtStandardPrice, txtSuperPrice, txtStretchPrice);
                    taskSeatMap.execute(iClass);
                }
                // get existing seat price
                getExistingSeatPrice();
            }
        } catch (IndexOutOfBoundsException ibe) {
            // An index past the end of a shared list, such as posDepartReturn or posPassenger in
            // getExistingSeatPrice's lookup, shows an alert whose OK closes the screen.
            ibe.printStackTrace();
            showAlertMessage("Not seats for this flight.");
        }

    }

    // time to map
    private TextView txtTimeFromToMap;

    /**
     * Writes the departure and arrival times followed by the flight duration into
     * txtTimeFromToMap; each time is read as hour text, a colon, and minute text.
     */
    private void setTimeToMap(String timeD, String timeR) {

        try {

            String HOUR, MIN;

            // The difference is taken in minutes, wrapping past midnight, then split into hours
            // and minutes. Example: "09:10" and "11:40" give hours 2 and minutes 30. A null time ends in the
            // empty catch, and the text stays as in the layout.
            int timeDepart = timeD.indexOf(":");
            int timeReturn = timeR.indexOf(":");

            int hourTo = Integer.parseInt(timeD.substring(0, timeDepart));
            int minTo = Integer.parseInt(timeD.substring(timeDepart + 1));
            int hourFrom = Integer.parseInt(timeR.substring(0, timeReturn));
            int minFrom = Integer.parseInt(timeR.substring(timeReturn + 1));

            int numTotal = (hourFrom * 60 + minFrom) - (hourTo * 60 + minTo);
            if (numTotal < 0) numTotal += 24 * 60;
            int numHOUR = numTotal / 60;
            int numMIN = numTotal % 60;


            String sNumHOUR = String.valueOf(numHOUR);
            String sNumMIN = String.valueOf(numMIN);

            // Any leading minus sign is dropped from the text; after the midnight wrap above,
            // numTotal is not negative for times within one day.
            int cHOUR = sNumHOUR.indexOf("-");
            int cMIN = sNumMIN.indexOf("-");

            if (cHOUR != -1) {
                HOUR = sNumHOUR.substring(cHOUR + 1);
            } else
                HOUR = sNumHOUR;

            if (cMIN != -1)
                MIN = sNumMIN.substring(cMIN + 1);
            else
                MIN = sNumMIN;

            // The Thai language setting uses Thai hour and minute units; any other setting uses h
            // and m, e.g. "09:10 - 11:40  ( 2h 30m )".
            if (AppPreference.getDefaultLanguage(this).equalsIgnoreCase("th"))
                txtTimeFromToMap.setText("" + timeD + " - " + timeR + "  ( " + HOUR + " ชม. " + MIN + " นาที" + " )");
            else
                txtTimeFromToMap.setText("" + timeD + " - " + timeR + "  ( " + HOUR + "h " + MIN + "m" + " )");

        } catch (NullPointerException ne) {

        }

    }

    /**
     * Shows a non-cancelable message dialog with its title hidden; OK both dismisses it and
     * finishes the activity, so every alert ends this screen.
     */
    public void showAlertMessage(String content) {
        final Dialog dialog = new Dialog(this);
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
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Loads and draws the seat map. doInBackground parses the response into row counts and column
     * letters, and onPostExecute builds the grids and price ranges on the main thread. It keeps
     * its own parse counters and shares the grid layouts and row lists with the activity.
     */
    public class AsyncTaskSeatMap extends AsyncTask<Integer, Integer, JSONArray> {
        public String message = "";

        /**
         * count is the array offset of the current row's first seat, index the entry being
         * scanned, posJson the seat found for a column, countRow the number of row groups, moveRow
         * the extra grid rows inserted so far, and num the seats counted in the current row.
         */
        private int count = 0, index = 0, posJson = 0, countRow = 0;
        private int moveRow = 0, moveRowPlus = 0, num = 0;
        private boolean colBoolean = false, rowBoolean = false;
        private String checkRow = "";
        private ArrayList<String> aColIncomplete = new ArrayList<>();
        /**
         * Counts every WING seat met, starting from -1, so the first one sees 0 and gets the top
         * wing images.
         */
        private int countWing = -1;
        private TextView atxtStandardPrice, atxtSuperPrice, atxtStretchPrice ;
        // pd loading
        private LoadingDialog pd;

        /**
         * The loading dialog is shown as soon as the task is constructed, on the creating thread,
         * and is dismissed in onPostExecute or onDestroy.
         */
        public AsyncTaskSeatMap(TextView obj1, TextView obj2, TextView obj3) {
            this.atxtStandardPrice = obj1;
            this.atxtSuperPrice = obj2;
            this.atxtStretchPrice = obj3;

            pd = new LoadingDialog(SeatMapActivityForChange.this);
            pd.show();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work: it empties the lists
            // createIndexRow appends to and inflates the zone view, which createColumn attaches to
            // vSeatMap later.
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

        private View vZone;
        private Button btnZone;

        @Override
        protected JSONArray doInBackground(Integer... params) {
            // Runs off the main thread. Any JSONException leaves message empty and the result
            // null, so onPostExecute then shows an alert with empty text.
            onBack = false;
            JSONArray aSeatMap = null;
            try {

                JSONObject result;
                // The response for this segment comes from the seat map entry at posDepartReturn;
                // params[0] is iClass, the compartment to draw.
                result = MyLoadingSeatMapForChange.resultSeatMap(MyLoadingSeatMapForChange.getSeatMapInfoList().get
                        (posDepartReturn));
                aSeatMap = processResult(result, params[0]);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return aSeatMap;
        }

        @Override
        protected void onPostExecute(JSONArray aSeatMap) {

            // Only a "Success" message leads to drawing; any other text, including the response's
            // Description, goes to the alert that closes the screen.
            if (message.equalsIgnoreCase("Success")) {

                try {

                    createColumn();
                    renderSeatMap(aSeatMap);

                    // A class with no priced seat would otherwise show 999999 as its lowest; its
                    // highest is still 0, so its label reads 0 - 0.
                    if (standardLowest==999999) standardLowest =0;
                    if (superLowest  ==999999) superLowest  =0;
                    if (stretchLowest ==999999) stretchLowest =0;

                    atxtStandardPrice.setText(getString(R.string.mybooking_seat_assign_price)+" "+currencyDesc+" "+
                            Utility.formatFloatSingleZero(standardLowest)+" - "+currencyDesc+" "+Utility.formatFloatSingleZero(standardHighest));
                    atxtSuperPrice.setText(getString(R.string.mybooking_seat_assign_price)+" "+currencyDesc+" "+
                            Utility.formatFloatSingleZero(superLowest)+" - "+currencyDesc+" "+Utility.formatFloatSingleZero( superHighest));
                    atxtStretchPrice.setText(getString(R.string.mybooking_seat_assign_price)+" "+currencyDesc+
                            " "+Utility.formatFloatSingleZero( stretchLowest)+" - "+currencyDesc+" "+Utility.formatFloatSingleZero(stretchHighest));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (pd.isShowing()) pd.dismiss();

            } else {

                if (pd.isShowing()) pd.dismiss();

                showAlertMessage(message);
            }
            onBack = true;
            cancel(true); // stop method

        }

        /**
         * Resets the parse state before a compartment is read; aColIncomplete is emptied in
         * onPreExecute instead.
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

        private JSONArray processResult(JSONObject result, int params) throws JSONException {
            JSONArray aSeatMap = null;
            // A null response sets a message instead of throwing, so the alert shows "SeatMap =
            // null".
            if (result != null) {
                aSeatMap = checkResult(result, params);
            } else {

                message = "SeatMap = null";
            }
            return aSeatMap;
        }

        private JSONArray checkResult(JSONObject result, int params) throws JSONException {
            JSONArray aSeatMap = null;


            // Code "00" is treated as success; any other code passes the response's Description on
            // to the alert.
            String Code = result.getString("Code");
            if (Code.equalsIgnoreCase("00")) {

                JSONObject oSeatMapDetail = new JSONObject(result.toString()).getJSONObject("SeatMapDetail");

                // A missing Compartments or SeatGroupFees key makes org.json's getJSONArray throw,
                // which ends in doInBackground's catch.
                JSONArray aCompartments = oSeatMapDetail.getJSONArray("Compartments");
                // aSeatFee is stored before drawing because every class and price lookup reads it.
                aSeatFee    = oSeatMapDetail.getJSONArray("SeatGroupFees");

                if (aCompartments != null) {
                    aSeatMap = compartments(aCompartments, params);

                    message = "Success";
                } else {
                    message = "Error Compartments = null";
                }
            } else {
                message  = result.getString("Description");
            }
            return aSeatMap;
        }

        private JSONArray compartments(JSONArray aCompartments, int index) throws JSONException {
            // index is the compartment number from iClass; a compartment that does not exist
            // throws from getJSONObject. An empty Seats array is still returned and reported as
            // success, with no rows counted.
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

        /**
         * Counts rows and collects column letters in one pass, splitting each designator into its
         * row part, all but the last character, and its letter. Example: 1A 1B 1C 1D 1E 1F 2A 2B
         * gives countRow 2, numRow [6, 2] and aColumn [A, B, C, "", D, E, F]. Seats must arrive
         * grouped by row, since a row part that reappears after another row starts a new row
         * group.
         */
        @SuppressLint("NewApi")
        private void createIndexRow(JSONArray aSeatMap) {
            try {
                for (int i = 0; i < aSeatMap.length(); i++) {
                    String sDesignator = getDesignator(aSeatMap, i);

                    String cNumberCol = sDesignator.substring(0, sDesignator.length() - 1);
                    String cNameCol = sDesignator.substring(sDesignator.length() - 1, sDesignator.length());

                    // A change of row part closes the previous row's count. The first seat also
                    // counts as a change because checkRow starts empty, but it has no previous
                    // count to push.
                    if (!checkRow.equalsIgnoreCase(cNumberCol)) {
                        checkRow = cNumberCol;
                        countRow++;
                        if (i != 0) {
                            numRow.add(num);
                            num = 0;
                        }
                    }

                    num++;

                    if (!aColIncomplete.contains(cNameCol)) {
                        aColIncomplete.add(cNameCol);
                    }

                }

                collections(aColIncomplete);

                // The empty entries inserted before D and H become aisle gap columns, drawn by
                // vSpace.
                for (String name : aColIncomplete) {
                    if (name.equalsIgnoreCase("D")) aColumn.add("");
                    if (name.equalsIgnoreCase("H")) aColumn.add("");

                    aColumn.add(name);
                }

                // The last row has no following change, so its count is pushed after the loop.
                numRow.add(num);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Sizes the four grids from countRow and aColumn, so it must run after createIndexRow, and
         * writes one column header per aColumn entry into row 0 of the header grid.
         */
        private void createColumn() {
            // Each grid gets five grid rows per seat row plus 10 spare rows for the lines inserted
            // at bulkheads and exit rows, at most 4 per row. The side strips have one column each.
            setColumnRow(layoutRight, 1, countRow * 5 + 10);
            setColumnRow(layoutLeft, 1, countRow * 5 + 10);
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
            // The zone view holding all four grids is attached to the screen only now, after the
            // grids are sized.
            vSeatMap.addView(vZone);
        }

        /**
         * Draws one grid cell per column per row. For each row it rescans that row's seats once
         * per column: a seat whose letter matches the column becomes a seat cell, and a column
         * with no matching seat becomes a gap through vSpace. Example: with count 6 and row 1
         * holding 2 seats, every column pass scans array entries 6 and 7.
         */
        private void renderSeatMap(JSONArray aSeatMap) throws JSONException {
            String numberRow = "";

            Log.e("seatshow","row size "+numRow.size());
            for (int row = 0; row < numRow.size(); row++) {
                // rowBoolean marks the row's first cell as not drawn yet; vSeat and vSpace use it
                // to do the per-row work only once.
                rowBoolean = true;
                Log.e("seatshow","column size "+aColumn.size());
                for (int column = 0; column < aColumn.size(); column++) {
                    for (int num = 0; num < numRow.get(row); num++) {
                        // Only the last column's pass advances count, by the row's seat count, so
                        // the next row starts at the next array entry. Example: row 0 with 6 seats
                        // leaves count at 6 after the F column.
                        if (column == aColumn.size() - 1) {
                            index = count;
                            count++;
                        }

                        String sDesignator = getDesignator(aSeatMap, index);
                        String cNumberCol = sDesignator.substring(0, sDesignator.length() - 1);
                        String cNameCol = sDesignator.substring(sDesignator.length() - 1, sDesignator.length());


                        //Get Seat Class for Standard , Super and Stretch and their lowest and highest price
                        String cSeatClass = getSeatClass(aSeatMap,index);
                        // The class minimum and maximum are updated on every column pass, so each
                        // seat is counted aColumn.size() times, which does not change a min or
                        // max. getSeatPriceAmount also sets tempAmount and currencyDesc, so after
                        // rendering currencyDesc holds the last seat's currency code.
                        // A seat with no fee entry gets NaN, which never changes a min or max.
                        String sSeatPrice = getSeatPriceAmount(aSeatMap, index);
                        float cSeatPrice = sSeatPrice.length() > 0 ? Float.parseFloat(sSeatPrice) : Float.NaN;

                        if(cSeatClass.equalsIgnoreCase("1")) {
                            if (standardLowest> cSeatPrice)     standardLowest = cSeatPrice;
                            if (standardHighest < cSeatPrice)   standardHighest = cSeatPrice;
                        }else if(cSeatClass.equalsIgnoreCase("2")) {
                            if (superLowest > cSeatPrice)       superLowest = cSeatPrice;
                            if (superHighest < cSeatPrice)      superHighest = cSeatPrice;
                        }else{
                            if (stretchLowest > cSeatPrice)     stretchLowest = cSeatPrice;
                            if (stretchHighest < cSeatPrice)    stretchHighest = cSeatPrice;
                        }

                        // A later matching seat in the same scan replaces posJson. numberRow takes
                        // the row part of the seats scanned before any match, which labels the gap
                        // when no seat matches.
                        if (aColumn.get(column).equalsIgnoreCase(cNameCol)) {
                            colBoolean = true;
                            posJson = index;
                        } else if (!colBoolean) {
                            numberRow = cNumberCol;
                            colBoolean = false;
                        }

                        index++;

                        // At the row's last seat, index returns to count: the row start for the
                        // next column, or the next row's start once the last column has advanced
                        // count.
                        if (num == numRow.get(row) - 1) index = count;
                    }

                    // colBoolean is cleared after each seat cell, so every column starts its scan
                    // unset.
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
         * Fills a column that has no seat in this row. A gap right after a C or G column shows the
         * row number, and other gaps get an empty cell; columns 0 and 1 never look back, so they
         * always get an empty cell.
         */
        private void vSpace(int col, int row, String numberRow) {

            String nameCol = "";

            if (col > 1) nameCol = aColumn.get(col - 1);

            if (nameCol.equalsIgnoreCase("C") || nameCol.equalsIgnoreCase("G")) {

                // When BULKHEAD or EXITROW is still set from an earlier seat, an extra empty cell
                // is added, and moveRow grows by one if the gap is the row's first cell.
                if (BULKHEAD || EXITROW) {
                    layoutSeat.addView(spaceView(col, moveRow + row, layoutSeat));
                    if (rowBoolean) {
                        moveRow++;
                        rowBoolean = false;
                    }
                }

                layoutSeat.addView(txtNumRow(numberRow, col, moveRow + row));

            } else {
                layoutSeat.addView(spaceView(col, moveRow + row, layoutSeat));
            }

            // The side strips get an empty cell for this grid row only while rowBoolean is still
            // true, that is when the gap is the row's first cell.
            setLayoutSpaceRightLeft(moveRow + row);
        }

        /**
         * Draws one seat cell plus any bulkhead, exit and spacer cells above it, and the row's
         * first seat decides how far the rest of the map shifts down. Example with moveRow 0 and
         * row 5: a bulkhead seat puts a space at 5, a bulkhead at 6 and the seat at 7, setting
         * moveRow to 2. An exit seat puts a space at 5, Exit labels or spacers at 6 and 7 and the
         * seat at 9, setting moveRow to 4.
         */
        private void vSeat(JSONArray aSeatMap, int col, int row, int pos) throws JSONException {
            String sAssignable = getAssignable(aSeatMap, pos),
                    sAvailability = getAvailability(aSeatMap, pos);
            JSONArray properties = aSeatMap.getJSONObject(pos).getJSONArray("Properties");
            if (properties.length() > 0) {
                for (int pro = 0; pro < properties.length(); pro++) {
                    String Code = properties.getJSONObject(pro).getString("Code");
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so any
                    // other Value clears the flag for that code.
                    boolean Value = Boolean.parseBoolean(properties.getJSONObject(pro).getString("Value"));
                    CheckProperties(Code, Value);
                }
            }

            // The first map row gets a bulkhead cell at grid row 0 in each seat column, before any
            // shift is applied.
            if (row == 0) {
                layoutSeat.addView(viewBulkhead(col, row, layoutSeat));
                setLayoutSpaceRightLeft(row);
            }

            // Entered when this seat's properties set BULKHEAD, or when EXITROW is still set from
            // an earlier seat of the same row.
            if (BULKHEAD || EXITROW) {
                // moveRowPlus keeps the shift the row started with, so later seats of the same row
                // put their extra cells on the same grid rows after moveRow has grown.
                if (rowBoolean) moveRowPlus = moveRow;

                if (row != 0) {
                    if (!EXITROW) {
                        layoutSeat.addView(viewBulkhead(col, moveRowPlus + 1 + row, layoutSeat));
                        setLayoutSpaceRightLeft(moveRowPlus + 1 + row);
                    }
                    layoutSeat.addView(spaceView(col, moveRowPlus + row, layoutSeat));
                    setLayoutSpaceRightLeft(moveRowPlus + row);
                }

                // Only the row's first seat grows moveRow: by 2 for a bulkhead and by 4 for an
                // exit row, which moves every later row down.
                if (rowBoolean) {
                    moveRow++;
                    moveRow++;
                    if (EXITROW) {
                        moveRow++;
                        moveRow++;
                    }
                }


                // The outer columns get a yellow Exit label with a space below it; the inner
                // columns get a space followed by a bulkhead or another space.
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
                }

                // EXITROW is cleared at the row's last column so the next row starts without it.
                if (col == aColumn.size() - 1) {
                    EXITROW = false;
                }
            }

            // The seat cell goes below the inserted rows, at row + moveRow.
            layoutSeat.addView(btnSeat(indexSeat, aSeatMap, pos, col, row + moveRow, sAssignable, sAvailability));

            // WING seats put wing images in the side strips beside this grid row instead of empty
            // cells.
            if (WING) {
                setLayoutWingRightLeft(moveRow + row);
            } else {
                setLayoutSpaceRightLeft(moveRow + row);
            }


            // rowBoolean false marks the row's first cell as drawn; BULKHEAD and WING are cleared
            // so the next seat starts from its own properties.
            indexSeat++;
            rowBoolean = false;
            BULKHEAD = WING = false;
        }

        /**
         * Draws wing images only for the row's first cell. countWing advances on every call, so
         * the top-edge images appear only if the first WING seat met is also the first cell drawn
         * in its row.
         */
        private void setLayoutWingRightLeft(int row) {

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

        /**
         * Keeps the one-column side strips in step with the seat grid by adding an empty cell for
         * each grid row that the row's first cell uses.
         */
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
         * Every cell is one seatSize square placed by an explicit column and row index.
         */
        private GridLayout.LayoutParams params(int col, int row) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.height = getDimension(R.dimen.seatSize);
            params.width = getDimension(R.dimen.seatSize);
            params.columnSpec = GridLayout.spec(col);
            params.rowSpec = GridLayout.spec(row);
            return params;
        }

        private void paramsRelative(View view, int w, int h) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(params);
        }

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
         * Builds a seat cell: the lower image shows the class or unavailable icon and takes
         * clicks, and the upper image holds the your-seat or companion marker. Example: an open
         * seat that another passenger of this segment already holds gets the companion marker and
         * the unavailable icon, and loses its click.
         */
        private View btnSeat(final int indexSeat, final JSONArray aSeatMap, final int pos, int col, int row, String... value) throws JSONException {
            View viewSeat = layoutInflater(R.layout.row_attribute_seatmap, layoutSeat);
            final ImageButton attSeatMap = (ImageButton) viewSeat.findViewById(R.id.ImgAttSeatMap),
                    btnPassen = (ImageButton) viewSeat.findViewById(R.id.ImgStatusPassenger);
            btnPassen.setClickable(false);

            Bitmap bitmap = null;
            // value[0] is Assignable and value[1] is Availability. Only assignable open seats are
            // selectable with their class icon; every other combination gets the unavailable icon
            // and no click.
            if (value[0].equalsIgnoreCase("True") && value[1].equalsIgnoreCase("Open")) {

                if (iClass == 0){
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_stretch);
                }else{
                    if(getSeatClass(aSeatMap,pos).equalsIgnoreCase("1")){
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_standard);
                    }else if (getSeatClass(aSeatMap,pos).equalsIgnoreCase("2")){
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_super);
                    }else{
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_stretch);
                    }
                }
                attSeatMap.setClickable(true);
                attSeatMap.setOnClickListener(OnClickSeat(indexSeat, aSeatMap, pos, btnPassen));

            } else if (value[0].equalsIgnoreCase("True") && value[1].equalsIgnoreCase("Reserved")) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_unvailable);
                attSeatMap.setClickable(false);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_unvailable);
                attSeatMap.setClickable(false);
            }

            // The current passenger's seat on this segment keeps its own icon and click state, and
            // records its vSeat position in CleanIndexSeat so a later Select can clear its marker.
            if (ComponentsForChange.getSeatDepartReturnInfo().size() > 0) {
                if (getDataSeatNumber(posPassenger).equalsIgnoreCase(getDesignator(aSeatMap, pos))) {
                    CleanIndexSeat = indexSeat;
                    btnPassen.setImageBitmap(bitmap(R.drawable.icon_seat_yourseat));
                    paramsRelative(btnPassen, getDimension(R.dimen.seatPassenger), getDimension(R.dimen.seatPassenger));
                }
                // Any other passenger of the segment holding this designator blocks the seat.
                for (int i = 0; i < infoSeat().size(); i++) {
                    if(i!=posPassenger) {
                        if (getDataSeatNumber(i).equalsIgnoreCase(getDesignator(aSeatMap, pos))) {

                            btnPassen.setImageBitmap(bitmap(R.drawable.icon_seat_companion));
                            paramsRelative(btnPassen, getDimension(R.dimen.seatPassenger), getDimension(R.dimen.seatPassenger));

                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_unvailable);
                            attSeatMap.setClickable(false);
                        }
                    }
                }
            }

            if (bitmap != null) attSeatMap.setImageBitmap(bitmap);

            paramsRelative(attSeatMap, getDimension(R.dimen.seatSize), getDimension(R.dimen.seatSize));
            viewSeat.setLayoutParams(params(col, row));
            vSeat.add(viewSeat);
            return viewSeat;
        }


        /**
         * Returns the click handler of an open seat: it opens the seat dialog, whose Select moves
         * the your-seat marker here and remembers the seat for Confirm. Any error while building
         * the dialog is only logged.
         */
        private View.OnClickListener OnClickSeat(final int indexSeat, final JSONArray aSeatMap, final int pos, final ImageButton img) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {


                        final Dialog dialog = new Dialog(SeatMapActivityForChange.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_seat_info);

                        TextView txtSelect = (TextView) dialog.findViewById(R.id.txtSelect);
                        txtSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The old marker is found by the marker button's id inside the
                                // previously marked cell; every seat cell is inflated from the
                                // same layout, so the id matches.
                                if (CleanIndexSeat != -1) {
                                    View vClean = vSeat.get(CleanIndexSeat);
                                    ImageButton imgClean = (ImageButton) vClean.findViewById(img.getId());
                                    imgClean.setImageBitmap(null);
                                }

                                img.setImageBitmap(bitmap(R.drawable.icon_seat_yourseat));
                                paramsRelative(img, getDimension(R.dimen.seatPassenger), getDimension(R.dimen.seatPassenger));

                                CleanIndexSeat = indexSeat;

                                // remember the chosen seat, it is written to ItemReserveSeat on confirm
                                if(infoSeat().size()>0){

                                    // Nothing is remembered when the segment's ItemReserveSeat
                                    // list is empty, so Confirm then has no seat to write.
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

                        TextView txtSeatType = (TextView) dialog.findViewById(R.id.txtSeatType),
                                txtInfantAllowed = (TextView) dialog.findViewById(R.id.txtInfantAllowed),
                                txtChildAllowed = (TextView) dialog.findViewById(R.id.txtChildAllowed),
                                txtSeatNumber = (TextView) dialog.findViewById(R.id.txtSeatNumber),
                                txtSeatPrice = (TextView) dialog.findViewById(R.id.txtSeatPrice);

                        // setSeatInfo fills the dialog and may hide Select for a cheaper seat, or
                        // for one this passenger may not take.
                        setSeatInfo(aSeatMap, pos, imvInfantAllow, imvChildAllow, imvSeatType, txtSeatType, txtInfantAllowed, txtChildAllowed, txtSeatNumber,
                                txtSeatPrice, txtSelect);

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

        private TextView txtExit(String text, int col, int row, ViewGroup vG, int color) {
            TextView txtExit = (TextView) layoutInflater(R.layout.title_column, vG);
            txtExit.setBackgroundColor(color);
            txtExit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtExit.setTextColor(getResources().getColor(R.color.font_black));
            txtExit.setTextSize(getDimension(R.dimen.textSize));
            txtExit.setText("" + text);
            txtExit.setLayoutParams(params(col, row));
            return txtExit;
        }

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

        /**
         * Sorts the seat letters in place, ignoring letter case.
         */
        private void collections(ArrayList list) {
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });
        }

        /**
         * Codes other than BULKHEAD, EXITROW and WING are ignored; a flag keeps its earlier value
         * when the seat has no property with its code.
         */
        private void CheckProperties(String Code, boolean value) {
            if (Code.equalsIgnoreCase("BULKHEAD")) BULKHEAD = value;
            if (Code.equalsIgnoreCase("EXITROW")) EXITROW = value;
            if (Code.equalsIgnoreCase("WING")) WING = value;
        }

        /**
         * Seat number currently held by passenger pos on this segment.
         */
        private String getDataSeatNumber(int pos) {
            return ComponentsForChange.getSeatDepartReturnInfo().get(posDepartReturn).get(pos).getSeatNumber();
        }



        private List<ItemReserveSeat> infoSeat() {
            return ComponentsForChange.getSeatDepartReturnInfo().get(posDepartReturn);
        }

        /**
         * Returns the dimension in dp units, e.g. 80 px at density 2 gives 40; callers use this
         * number as layout sizes and as text size.
         */
        private int getDimension(int res) {
            return (int) (getResources().getDimension(res) / getResources().getDisplayMetrics().density);
        }

        /**
         * Inflated with vSeatMap only for its layout parameters; attachToRoot is false, so the
         * view is not added here.
         */
        private View viewZone() {
            return LayoutInflater.from(SeatMapActivityForChange.this).inflate(R.layout.row_group_seatmap, vSeatMap, false);
        }

        private View layoutInflater(int id, ViewGroup layout) {
            return LayoutInflater.from(SeatMapActivityForChange.this).inflate(id, layout, false);
        }

        private String getAssignable(JSONArray seatArray, int index) throws JSONException {
            return seatArray.getJSONObject(index).getString("Assignable");
        }

        private String getAvailability(JSONArray seatArray, int index) throws JSONException {
            return seatArray.getJSONObject(index).getString("Availability");
        }

        private JSONArray getJSONArray(JSONArray seatArray, int index, String name) throws JSONException {
            return seatArray.getJSONObject(index).getJSONArray(name);
        }
    }

    /**
     * Removes every drawn view and cancels the task. The grid fields are null if onPreExecute
     * never ran, which the catch absorbs; the loading dialog is dismissed even while the task is
     * still working.
     */
    @Override
    protected void onDestroy() {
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

        indexSeat = 0;
        if (taskSeatMap != null) {
            taskSeatMap.cancel(true);
            if (taskSeatMap.pd.isShowing()) taskSeatMap.pd.dismiss();
        }
    }

    /**
     * Back is ignored, so the screen is left only through Close, Confirm or an alert's OK.
     */
    @Override
    public void onBackPressed() {
    }

    /* Seat :String */
    private String getDesignator(JSONArray seatArray, int index) throws JSONException {
        // The designator is the seat label: the row part followed by one seat letter, as
        // createIndexRow splits it.
        return seatArray.getJSONObject(index).getString("Designator");
    }

    /**
     * Finds the seat's Group in aSeatFee and returns that group's SeatGroupClass, with the last
     * matching group winning. No match gives an empty string, which callers treat like the stretch
     * class. aSeatFee must already be loaded by checkResult.
     */
    private String getSeatClass(JSONArray seatArray, int index) throws JSONException {

        String aSeatGroup = seatArray.getJSONObject(index).getString("Group");
        String aSeatClass = "";
        try {
            for(int i = 0 ; i < aSeatFee.length();i++){
                if(aSeatFee.getJSONObject(i).getString("SeatGroup").equalsIgnoreCase(aSeatGroup)){
                    aSeatClass  = aSeatFee.getJSONObject(i).getString("SeatGroupClass");
                }

            }

        } catch (JSONException e) {
            //Do nothing
        }
        return aSeatClass;
    }

    /**
     * Returns the display text for the seat's fee group, the currency code, a space and the
     * amount, or an empty string with no match. It also overwrites tempAmount with the fee minus
     * existingSeatPrice.
     */
    private String getSeatPrice(JSONArray seatArray, int index) throws JSONException {

        String aSeatGroup = seatArray.getJSONObject(index).getString("Group");
        String aSeatPrice = "";
        try {
            for(int i = 0 ; i < aSeatFee.length();i++){
                if(aSeatFee.getJSONObject(i).getString("SeatGroup").equalsIgnoreCase(aSeatGroup)){
                    Double tempPrice = 0.00;
                    tempPrice = Double.parseDouble(aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject
                            ("SSRFee").getString("Amount")) - Double.parseDouble(existingSeatPrice);
                    tempAmount = tempPrice.toString();
                    aSeatPrice  = aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee").getString
                            ("CurrencyCode")+" "+aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee").getString
                            ("Amount");
                }

            }

        } catch (JSONException e) {
            //Do nothing
        }
        return aSeatPrice;
    }

    /**
     * Returns the raw fee Amount of the seat's group, or an empty string with no match. As side
     * effects it sets tempAmount to that amount minus existingSeatPrice and currencyDesc to the
     * group's currency code; e.g. Amount "350" with existingSeatPrice "200" returns "350" and sets
     * tempAmount to "150.0".
     */
    private String getSeatPriceAmount(JSONArray seatArray, int index) throws JSONException {

        String aSeatGroup = seatArray.getJSONObject(index).getString("Group");
        String aSeatPrice = "";
        try {
            for(int i = 0 ; i < aSeatFee.length();i++){
                if(aSeatFee.getJSONObject(i).getString("SeatGroup").equalsIgnoreCase(aSeatGroup)){
                    aSeatPrice  = aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee").getString
                            ("Amount");

                    Double tempPrice = 0.00;
                    tempPrice = Double.parseDouble(aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee").getString
                            ("Amount")) - Double.parseDouble(existingSeatPrice);

                    if(tempPrice==null)
                        tempAmount = "0.00";
                    else
                       tempAmount = tempPrice.toString();

                    currencyDesc = aSeatFee.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee").getString
                            ("CurrencyCode");
                }

            }

        } catch (JSONException e) {
            //Do nothing
        }
        return aSeatPrice;
    }

    /**
     * Fills the seat dialog with class, price, number and the infant and child rules, and hides
     * Select when the seat's fee is below existingSeatPrice or when a STATUS passenger may not
     * take it.
     */
    private void setSeatInfo(JSONArray aSeatMap, int pos, ImageView imvInfantAllow, ImageView imvChildAllow, ImageView imvSeatType, TextView txtSeatType, TextView txtInfantAllowed, TextView txtChildAllowed, TextView txtSeatNumber, TextView txtSeatPrice, TextView txtSelect) throws JSONException {

        JSONArray properties = aSeatMap.getJSONObject(pos).getJSONArray("Properties");

        Boolean childAllow = true;
        Boolean inFantAllow = false;
        Boolean quietZone = false;

        String seatDescription;
        if(getSeatClass(aSeatMap,pos).equalsIgnoreCase("1")){
            seatDescription=getString(R.string.seat_economy);
        }else if(getSeatClass(aSeatMap,pos).equalsIgnoreCase("2")){
            seatDescription=getString(R.string.seat_super);
        }else{
            seatDescription=getString(R.string.seat_stretch);
        }

        if(iClass == 0){
            txtSeatType.setText(getString(R.string.seat_stretch));
        }else {
            txtSeatType.setText(seatDescription);
        }

        // a seat cheaper than the existing one can't be selected

        double oldPrice = 0;
        double newPrice = 0;

        String priceData = getSeatPriceAmount(aSeatMap, pos);
        if(priceData != null && priceData.length() >0)
            newPrice = Double.parseDouble(priceData);
        if(existingSeatPrice != null && existingSeatPrice.length()>0)
            oldPrice = Double.parseDouble(existingSeatPrice);

        // Example: an existing seat at 200 and this seat at 150 give -50, so Select is hidden,
        // while an equal or higher fee keeps it. A seat with no fee group reads as 0.
        if(newPrice-oldPrice < 0){
            txtSelect.setVisibility(View.GONE);
        }

        // The dialog shows the full fee, not the difference that Confirm saves.
        txtSeatPrice.setText(getSeatPrice(aSeatMap, pos));
        txtSeatNumber.setText(getDesignator(aSeatMap, pos));

        Bitmap seatBitMap;
        // ScootBiz class always shows the stretch seat icon
        if (iClass == 0){
            seatBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_stretch);
        }else{
            if(getSeatClass(aSeatMap,pos).equalsIgnoreCase("1")){
                seatBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_standard);
            }else if (getSeatClass(aSeatMap,pos).equalsIgnoreCase("2")){
                seatBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_super);
            }else{
                seatBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seat_stretch);
            }
        }

        imvSeatType.setImageBitmap(seatBitMap);

        // The infant, child and quiet rules are read only when the seat has properties; with none,
        // the dialog keeps its layout defaults and Select is not hidden for them.
        if (properties.length() > 0) {
            String Code, ValueOfCode;

            for (int pro = 0; pro < properties.length(); pro++) {
                Code = properties.getJSONObject(pro).getString("Code");
                ValueOfCode = properties.getJSONObject(pro).getString("Value");
                // Children are allowed unless NCHILD is False, infants only if INFANT is True, and
                // QUIET True shows both as not allowed.
                if (Code.equalsIgnoreCase("NCHILD")) {
                    if (ValueOfCode.equalsIgnoreCase("False")) childAllow = false;
                }
                if (Code.equalsIgnoreCase("INFANT")) {
                    if (ValueOfCode.equalsIgnoreCase("True")) {
                            Log.e("ASEATmap",properties.toString());
                        inFantAllow = true;
                    }
                }
                if (Code.equalsIgnoreCase("QUIET")) {
                    if (ValueOfCode.equalsIgnoreCase("True")) quietZone = true;
                }
            }


            Bitmap bitmap;

            // With STATUS true, Select stays only if INFANT is True, NCHILD is not False and QUIET
            // is not True.
            if (inFantAllow) {
                txtInfantAllowed.setText(getString(R.string.seat_infant_allow));
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_stand_allow);
                imvInfantAllow.setImageBitmap(bitmap);
            } else {
                txtInfantAllowed.setText(getString(R.string.seat_infant_not_allow));
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_stand_prevent);
                imvInfantAllow.setImageBitmap(bitmap);
                if(checkChild)
                txtSelect.setVisibility(View.GONE);
            }

            if (childAllow) {
                txtChildAllowed.setText(getString(R.string.seat_child_allow));
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_child_allow);
                imvChildAllow.setImageBitmap(bitmap);

            } else {
                txtChildAllowed.setText(getString(R.string.seat_child_not_allow));
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_child_prevent);
                imvChildAllow.setImageBitmap(bitmap);
                if(checkChild)
                txtSelect.setVisibility(View.GONE);

            }

            // A quiet zone overrides both the infant and child texts and icons set above.
            if (quietZone) {
                txtInfantAllowed.setText(getString(R.string.seat_infant_not_allow));
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_stand_prevent);
                imvInfantAllow.setImageBitmap(bitmap);

                txtChildAllowed.setText(getString(R.string.seat_child_not_allow));
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_booking_child_prevent);
                imvChildAllow.setImageBitmap(bitmap);
                if(checkChild)
                txtSelect.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Looks up the fee of the passenger's previous seat by finding that designator in every
     * compartment, then its group in SeatGroupFees. A null or unknown previous seat number matches
     * nothing, since equalsIgnoreCase(null) is false, which leaves existingSeatPrice at "0"; a
     * JSON error is only logged.
     */
    private void getExistingSeatPrice(){

        try{



            // Reads the response from getSeatJSON, a different call from the resultSeatMap lookup
            // the task draws from.
            JSONArray deckArray = MyLoadingSeatMapForChange.getSeatJSON().getJSONObject("SeatMapDetail").getJSONArray("Compartments");
            JSONArray seatPrice = MyLoadingSeatMapForChange.getSeatJSON().getJSONObject("SeatMapDetail").getJSONArray("SeatGroupFees");
            for(int deckCount = 0;deckCount < deckArray.length() ;deckCount++){

                JSONArray seatsData = deckArray.getJSONObject(deckCount).getJSONArray("Seats");

                for(int seatCount = 0;seatCount < seatsData.length();seatCount++){
                    JSONObject seatDataDetail = seatsData.getJSONObject(seatCount);

                    // These index lookups can throw IndexOutOfBoundsException, which reaches
                    // onCreate's catch and its closing alert.
                    String seatNumber = ComponentsForChange.getSeatDepartReturnInfo().get(posDepartReturn).get(posPassenger).getPreviousSeatNumber();

                    if(seatDataDetail.getString("Designator").equalsIgnoreCase(seatNumber)){

                        String selectedSeatGroup = seatDataDetail.getString("Group");

                        for(int i=0;i< seatPrice.length() ;i++){

                            String seatGroup = seatPrice.getJSONObject(i).getString("SeatGroup");

                            if(seatGroup.equalsIgnoreCase(selectedSeatGroup)){

                                // Every compartment is searched, so a designator found in more
                                // than one keeps the last fee found.
                                existingSeatPrice = seatPrice.getJSONObject(i).getJSONObject("SeatGroupPassengerFee").getJSONObject("SSRFee")
                                        .getString("Amount");

                            }

                        }

                    }
                }
            }



        }catch(JSONException jex){
            jex.printStackTrace();
            Log.e("CHECKSEATAVAILABLE", " error " + jex.toString());
        }



    }




    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
