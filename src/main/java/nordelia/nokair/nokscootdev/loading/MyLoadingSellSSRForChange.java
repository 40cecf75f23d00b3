/*
 * Replaces the SSRs on a changed booking's sell session, then hands on to seat reservation.
 * resultSellSSRs removes the previous SSRs given by ComponentsForChange.infoPreviousSSRs and sells
 * the current ones, both under MyChangeBooking's sell key. A Code "00" reply stores the new SSR
 * sell key and sends the parsed balance due to MyChangeBooking. "Success" starts
 * MyLoadingReserveSeatForChange, and any other outcome dismisses the dialog and shows the message
 * as an alert.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyChangeBooking;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingSellSSRForChange extends AsyncTask<String, String, String> {
    private MyBookingManagement activity;
    private String messages = "";
    private static String SellKeySSRs = "";
    private static String BalanceDue = "";

    public MyLoadingSellSSRForChange(Context context) {
        activity = (MyBookingManagement) context;
    }

    @Override
    protected void onPreExecute() {
        if (!activity.pd.isShowing()) {
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        RestFulConnector rest = new RestFulConnector();
        try {
            resultSellSSRs(rest);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("SSRerror", "MyLoading SellSSR " + e.toString());
            messages = e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (messages.equalsIgnoreCase("Success")) {
            new MyLoadingReserveSeatForChange(activity).execute();
        } else {
            activity.pd.dismiss();
            activity.showAlertMessage(messages, false, "");
        }
        cancel(true);
    }

    private void resultSellSSRs(RestFulConnector rest) throws JSONException {
        JSONObject jsonSellSSRs = null;
        ArrayList<HashMap<String, String>> PreviousSSRsArrayList = ComponentsForChange.infoPreviousSSRs(activity);
        // Removal comes before the sell so the previous selection is taken off the session before
        // the new one is added; its reply is not checked.
        if (PreviousSSRsArrayList != null) {
            rest.RemoveSSRs(getSellKey(), PreviousSSRsArrayList);
        }

        ArrayList<HashMap<String, String>> SSRsArrayList = ComponentsForChange.infoSSRs(activity);
        if (SSRsArrayList != null) {
            jsonSellSSRs = rest.SellSSRs(getSellKey(), SSRsArrayList, null);
            if (jsonSellSSRs != null) {
                if (jsonSellSSRs.getString("Code").equalsIgnoreCase("00")) {
                    setSellKeySSR(jsonSellSSRs.getString("SellKey"));
                    // BalanceDue arrives as a string and is parsed to a float for MyChangeBooking;
                    // the SSR sell key is already stored before this parse.
                    MyChangeBooking.setBalanceDue(Float.parseFloat(jsonSellSSRs.getString("BalanceDue")));
                    messages = "Success";

                } else {
                    messages = jsonSellSSRs.getString("Description");
                }
            } else {
                messages = "SellSSRs = null";
            }
        } else {
            // With nothing to sell no service call is made and the step still counts as
            // successful, so seat reservation runs next.
            messages = "Success";
        }
    }

    private JSONArray getBenefits() {
        return MyChangeBooking.getBenefits();
    }

    public static String getBalanceDue() {
        return BalanceDue;
    }

    /**
     * Reads MyChangeBooking's key, not the static key kept by MyLoadingSellForChange.
     */
    private String getSellKey() {
        return MyChangeBooking.getSellKey();
    }

    public static void setSellKeySSR(String sellKey) {
        SellKeySSRs = sellKey;
    }

    public static String getSellKeySSR() {
        return SellKeySSRs;
    }
}
