/*
 * Lets the user pick a month and a year, starting from the current year, in a title-less dialog
 * and reports the choice as "MM/yyyy". The constructor fills twelve zero-padded month labels and
 * ten consecutive year labels. onCreate inflates one row per label and highlights the rows whose
 * indices are stored on the owning PaymentFragmentForChange. Each row gets a Month or Year click
 * handler that recolours its list, writes the tapped index back to the fragment and updates the
 * selected text, so reopening the dialog restores the last choice. Callers read the result through
 * getMonthYear.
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

public class DialogPaymentExpireForChange extends Dialog implements OnClickListener {

    private PaymentFragmentForChange fragment;
    private LinearLayout listMonth, listYear;
    /**
     * Labels "01" to "12", filled by month(); index i holds month i + 1.
     */
    private String[] strMonth = new String[12];
    /**
     * Holds the current year at index 0 and the nine following years, so a valid year index is
     * 0..9.
     */
    private String[] strYear = new String[10];
    /**
     * Current selection; stays null until onCreate copies in the labels at the fragment's stored
     * indices.
     */
    private String sMonth, sYear;
    private Context context;

    public DialogPaymentExpireForChange(Context context, PaymentFragmentForChange fragment) {
        super(context);
        this.fragment = fragment;
        this.context = context;
        // Index 0 is set here because year() starts its loop at index 1 and pre-increments from
        // the parsed value: with current year Y, slots 1..9 receive Y+1..Y+9.
        String currentYear = new SimpleDateFormat("yyyy").format(new Date());
        strYear[0] = currentYear;
        month();
        year(currentYear);
        Log.i("", "year = " + Arrays.toString(year(currentYear)));
        Log.i("", "month = " + Arrays.toString(month()));
    }

    private String[] year(String currentYear) {
        int year = Integer.parseInt(currentYear);
        for (int i = 1; i < strYear.length; i++) {
            strYear[i] = String.valueOf(++year);
        }
        return strYear;
    }

    private String[] month() {
        for (int i = 0; i < strMonth.length; i++) {
            String m = String.valueOf(i + 1);
            // Single-digit months get a leading zero, so index 2 gives "03" while index 9 gives
            // "10" unchanged.
            if (m.length() == 1) {
                strMonth[i] = String.valueOf("0" + m);
            } else {
                strMonth[i] = String.valueOf(m);
            }
        }
        return strMonth;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero ColorDrawable is fully transparent, so the layout's own background shows instead
        // of the default dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_expire);
        listMonth = (LinearLayout) findViewById(R.id.listExpireMonth);
        listYear = (LinearLayout) findViewById(R.id.listExpireYear);
        Button btnOK = (Button) findViewById(R.id.btnExpireOK);

        // Clearing first keeps the row order equal to the array order, which Month and Year rely
        // on since they take the child count as their index.
        listMonth.removeAllViews();
        listYear.removeAllViews();
        btnOK.setOnClickListener(this);

        for (String aStrMonth : strMonth) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.row_payment_ticket_expire, listMonth, false);
            TextView txtMonth = (TextView) view.findViewById(R.id.txtExpire);
            txtMonth.setText(aStrMonth + "");
            listMonth.addView(view);
            // Must come after addView, because the handler reads the child count to learn its own
            // position.
            new Month(listMonth, view);
        }

        for (String aStrYear : strYear) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.row_payment_ticket_expire, listYear, false);
            TextView txtYear = (TextView) view.findViewById(R.id.txtExpire);
            txtYear.setText(aStrYear + "");
            listYear.addView(view);
            new Year(listYear, view);
        }

        int color = context.getResources().getColor(R.color.bg_orange);
        // The fragment's stored indices must lie within 0..11 and 0..9; getChildAt returns null
        // past the last row, and this call would then throw.
        listMonth.getChildAt(fragment.positionMonth).setBackgroundColor(color);
        listYear.getChildAt(fragment.positionYear).setBackgroundColor(color);
        // Seeding the selection here makes getMonthYear match the highlighted rows even if the
        // user taps nothing.
        setYear(strYear[fragment.positionYear]);
        setMonth(strMonth[fragment.positionMonth]);

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * For month index 2 and year index 0 this gives "03/" followed by the current year; before
     * onCreate has run, both fields are null and string concatenation yields "null/null".
     */
    public String getMonthYear() {
        return sMonth + "/" + sYear;
    }

    private void setMonth(String sMonth) {
        this.sMonth = sMonth;
    }

    private void setYear(String sYear) {
        this.sYear = sYear;
    }

    public class Month implements View.OnClickListener {

        // Created after the row was added, so the row's index is position - 1
        private int position;
        private View view;

        public Month(LinearLayout llView, View view) {
            super();
            this.position = llView.getChildCount();
            this.view = view;
            this.view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Keeps exactly one highlighted row: every other child is reset to white before the
            // tapped row turns orange.
            for (int i = 0; i < listMonth.getChildCount(); i++) {
                if (i != position - 1) {
                    listMonth.getChildAt(i).setBackgroundColor(Color.WHITE);
                }
            }

            listMonth.getChildAt(position - 1).setBackgroundColor(
                    context.getResources().getColor(R.color.bg_orange));
            // Stored on the fragment so the next dialog instance opens with this row highlighted.
            fragment.positionMonth = position - 1;
            setMonth(strMonth[fragment.positionMonth]);
        }
    }

    public class Year implements View.OnClickListener {

        // Created after the row was added, so the row's index is position - 1
        private int position;
        private View view;

        public Year(LinearLayout llView, View view) {
            super();
            this.position = llView.getChildCount();
            this.view = view;
            this.view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            for (int i = 0; i < listYear.getChildCount(); i++) {
                if (i != position - 1) {
                    listYear.getChildAt(i).setBackgroundColor(Color.WHITE);
                }
            }

            listYear.getChildAt(position - 1).setBackgroundColor(
                    context.getResources().getColor(R.color.bg_orange));
            // Same write-back as for months, so the year choice also survives reopening.
            fragment.positionYear = position - 1;
            setYear(strYear[fragment.positionYear]);

        }

    }

    @Override
    public void onClick(View v) {
        // Only the OK button uses this listener; each tap already records the selection, so OK
        // simply closes the dialog.
        switch (v.getId()) {
            case R.id.btnExpireOK:
                dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Dismissing instead of the default cancel closes the dialog on Back whatever its
        // cancelable setting, and fires no cancel listener; the selection stays readable through
        // getMonthYear.
        dismiss();
    }
}
