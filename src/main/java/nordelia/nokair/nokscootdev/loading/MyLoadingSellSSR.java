/*
 * Sells the chosen special service requests for a new booking and then moves the flow on.
 * doInBackground first removes the SSRs in Components.infoSSR from the session under
 * MyLoadingSell's key. resultSellSSRs then sells that same list and keeps the returned SSR sell
 * key and balance due in static fields. On "Success", onPostExecute either loads the seat map or
 * records a sell key in Components.SellKeyUseSummitBooking and starts the passenger update. Other
 * outcomes dismiss the dialog and show an alert.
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

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingSellSSR extends AsyncTask<String, String, String> {
    private MyBookingActivity activity;
    private String messages = "";
    /**
     * Empty until a SellSSRs reply has Code "00"; read by the passenger update path when CheckMeal
     * is true.
     */
    private static String SellKeySSRs = "";
    private static String BalanceDue = "";
    private ArrayList<HashMap<String, String>> BaggageArrayList = new ArrayList<>();

    public MyLoadingSellSSR(Context context) {
        activity = (MyBookingActivity) context;
    }

    @Override
    protected void onPreExecute() {
        activity.pd.show();
        super.onPreExecute();
        Log.i("", "MyLoadingSellSSR");
    }

    @Override
    protected String doInBackground(String... params) {
        RestFulConnector rest = new RestFulConnector();
        // The removal runs only when the list is non-empty, and its reply is not checked.
        if (Components.infoSSR.size() > 0) {
            rest.RemoveSSRs(getSellKey(), Components.infoSSR);
        }
        try {
            resultSellSSRs(rest);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("", "MyLoading SellSSR " + e.toString());
            messages = e.toString();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (messages.equalsIgnoreCase("Success")) {
            // The seat map is loaded when CheckFilght is not -1 and the pager is not at page 6;
            // otherwise the flow goes straight to the passenger update.
            if (Components.CheckFilght() != -1 && activity.pager != 6) {
                new MyLoadingSeatMap(activity).loadingDataSeatMap();
            } else {
                // When CheckMeal is false the plain sell key from MyLoadingSell is used, otherwise
                // the key from the SSR sell.
                if (!Components.CheckMeal()) {
                    Components.SellKeyUseSummitBooking = getSellKey();
                    new MyLoadingUpdatePassenger(activity, getSellKey()).execute();
                } else {
                    Components.SellKeyUseSummitBooking = MyLoadingSellSSR.getSellKeySSR();
                    new MyLoadingUpdatePassenger(activity, MyLoadingSellSSR.getSellKeySSR()).execute();
                }
            }

        } else {
            activity.pd.dismiss();
            activity.showAlertMessage(messages, false, "");
        }
        cancel(true);
    }

    private void resultSellSSRs(RestFulConnector rest) throws JSONException {
        JSONObject jsonSellSSRs = null;
        // Three outcomes: a list is sold and its Code decides the message; no list with CheckMeal
        // false succeeds with no call; no list with CheckMeal true gives the meal message from
        // resources.
        if (Components.infoSSRs() != null) {
            jsonSellSSRs = rest.SellSSRs(getSellKey(), Components.infoSSR, null);

            if (jsonSellSSRs != null) {
                if (jsonSellSSRs.getString("Code").equalsIgnoreCase("00")) {
                    setSellKeySSR(jsonSellSSRs.getString("SellKey"));
                    BalanceDue = jsonSellSSRs.getString("BalanceDue");
                    messages = "Success";
                } else {
                    messages = jsonSellSSRs.getString("Description");
                }
            } else {
                messages = "SellSSRs = null";
            }
        } else if (!Components.CheckMeal()) {
            messages = "Success";
            Log.e("ARTSSR", "22");
        } else {
            messages = activity.getResources().getString(R.string.mybboking_message_meal);
            Log.e("ARTSSR", "33");
        }
    }

    private JSONArray getBenefits() {
        return MyLoadingSell.getBenefits();
    }

    public static String getBalanceDue() {
        return BalanceDue;
    }

    private String getSellKey() {
        return MyLoadingSell.getSellKey();
    }

    public static void setSellKeySSR(String sellKey) {
        SellKeySSRs = sellKey;
    }

    public static String getSellKeySSR() {
        return SellKeySSRs;
    }
}
