/*
 * Builds a day, month and year picker inside a DialogFragment. onCreateView first fills the three
 * label arrays, then inflates one row per label into each LinearLayout column. Tapping a row
 * paints every other row in that column white and the tapped row orange, stores the tapped value
 * in the matching temp field and toasts it. Day and month rows find their own child index from
 * their tag, which is the label itself, so tag "07" maps to child 6. Year rows are tagged with
 * their row index instead.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import nordelia.nokair.nokscootdev.R;

/**
 * Dialog fragment with three tap-to-select columns: two-digit days, two-digit months, and ten
 * years counting down from the current year. Choices are only held in tempDate, tempMonth and
 * tempYear.
 */
public class DialogCalendarBirthDate extends DialogFragment{
    private View view;
    private LinearLayout listDate;
    private LinearLayout listMonth;
    private LinearLayout listYear;

    /**
     * Filled by date() with "01" to "31". Each label is also its row's tag, so its numeric value
     * minus one must equal the row index.
     */
    private String[] strDate = new String[31];
    /**
     * Filled by month() with "01" to "12". It keeps the same rule that a tag minus one equals the
     * child index.
     */
    private String[] strMonth = new String[12];
    /**
     * Ten year labels with the newest first. Row order in listYear follows this array.
     */
    private String[] strYear = new String[10];
    /**
     * Each holds the label last tapped in its column and stays empty until a row in that column is
     * tapped.
     */
    private String tempDate = "";
    private String tempMonth = "";
    private String tempYear = "";

    private Dialog dialogMonth;
    private Activity activity;

    private String sMonth;
    private String sYear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.dialog_datepicker, null);
        getDialog().setTitle("test dialog");

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Cached so the click handlers, which run after onCreateView returns, can show toasts and
        // look up colours.
        activity = getActivity();

        listDate = (LinearLayout) view.findViewById(R.id.listExpireDate);
        listMonth = (LinearLayout) view.findViewById(R.id.listExpireMonth);
        listYear = (LinearLayout) view.findViewById(R.id.listExpireYear);
        Button btnOK = (Button) view.findViewById(R.id.btnExpireOK);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "OK clicked", Toast.LENGTH_SHORT).show();
            }
        });

        String currentYear = new SimpleDateFormat("yyyy").format(new Date());
        // Slot 0 holds the current year. year() fills slots 1 to 9 from the same value, so year Y
        // gives Y, Y-1 … Y-9.
        strYear[0] = currentYear;

        // These must run before the row loops below, which iterate over the filled arrays.
        date();
        month();
        year(currentYear);

        for(final String date:strDate){
            // The row is inflated with attachToRoot false and then added explicitly, so child
            // order in listDate matches strDate order.
            View listView = LayoutInflater.from(activity).inflate(R.layout.row_payment_ticket_expire, listDate, false);

            TextView txtDate = (TextView) listView.findViewById(R.id.txtExpire);
            txtDate.setTag(""+date);
            txtDate.setText(date);

            txtDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i = 0 ; i < listDate.getChildCount() ; i++){
                        // Tag "07" parses to 7, so child 6 keeps its colour and every other row is
                        // reset to white.
                        if(i != (Integer.parseInt(v.getTag().toString())-1)){
                            listDate.getChildAt(i).setBackgroundColor(Color.WHITE);
                        }
                    }
                    listDate.getChildAt(Integer.parseInt(v.getTag().toString())-1).setBackgroundColor(activity.getResources().getColor(R.color.bg_orange));
                    // The tag read back here is the day label itself, so tapping the row for "07"
                    // stores "07".
                    tempDate = listDate.getChildAt(Integer.parseInt(v.getTag().toString())-1).findViewById(R.id.txtExpire).getTag().toString();

                    Toast.makeText(activity, tempDate, Toast.LENGTH_SHORT).show();
                }
            });

            listDate.addView(listView);
        }

        // Month rows work like day rows. Tag "12" maps to child 11.
        for(final String month:strMonth){
            View listView = LayoutInflater.from(activity).inflate(R.layout.row_payment_ticket_expire, listMonth, false);

            TextView txtMonth = (TextView) listView.findViewById(R.id.txtExpire);
            txtMonth.setTag(""+month);
            txtMonth.setText(month);

            txtMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i = 0 ; i < listMonth.getChildCount() ; i++){
                        if(i != (Integer.parseInt(v.getTag().toString())-1)){
                            listMonth.getChildAt(i).setBackgroundColor(Color.WHITE);
                        }
                    }
                    listMonth.getChildAt(Integer.parseInt(v.getTag().toString())-1).setBackgroundColor(activity.getResources().getColor(R.color.bg_orange));
                    tempMonth = listMonth.getChildAt(Integer.parseInt(v.getTag().toString())-1).findViewById(R.id.txtExpire).getTag().toString();

                    Toast.makeText(activity, tempMonth, Toast.LENGTH_SHORT).show();
                }
            });

            listMonth.addView(listView);
        }

        // Counts rows as they are tagged, so year tags run from 0 to 9.
        int indexYear = 0;
        for(final String year:strYear){
            View listView = LayoutInflater.from(activity).inflate(R.layout.row_payment_ticket_expire, listYear, false);

            TextView txtYear = (TextView) listView.findViewById(R.id.txtExpire);
            // Years are tagged with their row index, not their value, because a year minus one is
            // not a child index. tempYear takes the year from strYear at that index; tapping the
            // third row stores strYear[2].
            txtYear.setTag(""+(indexYear++));

            txtYear.setText(year+"");

            txtYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for(int i = 0 ; i < listYear.getChildCount() ; i++){
                        // Year tags are already zero-based, so unlike days and months nothing is
                        // subtracted here.
                        if(i != Integer.parseInt(v.getTag().toString())){
                            listYear.getChildAt(i).setBackgroundColor(Color.WHITE);
                        }
                    }
                    listYear.getChildAt(Integer.parseInt(v.getTag().toString())).setBackgroundColor(activity.getResources().getColor(R.color.bg_orange));
                    tempYear = strYear[Integer.parseInt(v.getTag().toString())];

                    Toast.makeText(activity, tempYear, Toast.LENGTH_SHORT).show();
                }
            });

            listYear.addView(listView);
        }

        activity.getResources().getColor(R.color.bg_orange);

        return view;
    }

    /**
     * Counts down from the given year into slots 1 to 9. Slot 0 must already be set by the caller.
     */
    private String[] year(String currentYear){
        // onCreateView passes the yyyy string of the current time, which always parses as an
        // integer.
        int year = Integer.parseInt(currentYear);
        for(int i = 1; i < strYear.length ; i++){
            strYear[i] = String.valueOf(--year);
        }
        return strYear;
    }

    /**
     * Left-pads single-digit numbers with a zero. i = 0 gives "1", which becomes "01", while i = 9
     * gives "10", which is kept as is.
     */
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

    /**
     * Uses the same padding as month() over 31 slots. The caller ignores the return value and
     * reads strDate directly.
     */
    private String[] date(){
        for(int i = 0 ; i < strDate.length ; i++){
            String m = String.valueOf(i +1);
            if(m.length() == 1){
                strDate[i] = String.valueOf("0"+m);
            } else {
                strDate[i] = String.valueOf(m);
            }
        }
        return strMonth;
    }
}
