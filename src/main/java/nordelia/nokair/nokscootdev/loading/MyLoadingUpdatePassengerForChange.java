/*
 * Turns the MyBookingManagement activity's Passengers array into a list of field maps and sends it
 * with the stored sell key through RestFulConnector.UpdatePassenger on a background thread. The
 * response Code decides the outcome: 00 saves BalanceDue into a static field shared by all
 * instances and read through getBalanceDue, while a different code or a null response puts the
 * server's Description or "response = null" into messages. onPostExecute reads messages on the
 * main thread to choose between the alert and PaymentFragmentForChange. The constructor casts the
 * context to MyBookingManagement and fails on any other type.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingConstance;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.PaymentFragmentForChange;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/**
 * This is the change-booking version of MyLoadingUpdatePassenger. It always sends UpdatePassenger,
 * whatever the page, and adds the payment fragment only after a successful update.
 */
public class MyLoadingUpdatePassengerForChange extends AsyncTask<String, String, String>{
    private MyBookingManagement activity;
    private String SellKey;

    public ArrayList<HashMap<String,String>> passengerInfoList = new ArrayList<>();

    /**
     * Starts as "0", so getBalanceDue returns "0" until an update in this process succeeds; later
     * successes overwrite it.
     */
    private static String BalanceDue = "0";
    private String messages = "";

    /*call constructor*/
    public MyLoadingUpdatePassengerForChange(Context context, String sellKey) {
        this.activity = (MyBookingManagement) context;
        SellKey = sellKey;
    }

    @Override
    protected void onPreExecute() {
        activity.pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // The list is rebuilt first because resultUpdatePassenger sends exactly what this step
        // produces.
        PassengerInfo();
        RestFulConnector rest = new RestFulConnector();
        try {
            resultUpdatePassenger(rest);
        } catch (JSONException e) {
            // A JSONException leaves messages empty on a new instance, so onPostExecute shows an
            // alert instead of adding the fragment.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        Log.i("activitypager", "show payment");
        // The payment fragment is added only after a successful update; otherwise the message is
        // shown.
        activity.pd.dismiss();
        if (!messages.equalsIgnoreCase("Success")) {
            activity.showAlertMessage(messages, false, "");
            return;
        }
        activity.addFragment(PaymentFragmentForChange.newInstance(), MyBookingConstance.FRAGMENT_TAG_PAYMENT);
        cancel(true);
    }//end onPostExecute

    private void resultUpdatePassenger(RestFulConnector rest) throws JSONException {
        JSONObject result = rest.UpdatePassenger(activity, SellKey, passengerInfoList);
        // Logs the number of keys in the response, or 0 when it is null.
        Log.e("checkprice", ""+(result != null ? result.length() : 0));
        if (result != null){
            Log.e("checkprice", "to string " + result.toString());
            if (result.getString("Code").equalsIgnoreCase("00")){
                // BigDecimal keeps the exact text of the amount, e.g. "980.00" stays "980.00".
                BigDecimal bdBalance = new BigDecimal(result.getString("BalanceDue"));
                BalanceDue = String.valueOf(bdBalance);
                messages = "Success";
            }else{
                messages = result.getString("Description");
                // The list is emptied on failure; the next run refills it from Passengers before
                // sending.
                passengerInfoList.clear();
            }
        }else{
            messages = "response = null";
        }

    }//end get update passengers function

    /*get Passenger info*/
    private void PassengerInfo() {
        passengerInfoList.clear();
        if (activity.Passengers.length() > 0) {
            // Each index is handled in its own try, so one passenger with a missing field is left
            // out while the rest are kept.
            for (int i = 0; i < activity.Passengers.length(); i++) {
                try {
                    HashMap<String,String> passenHashMap = new HashMap<>();
                    passenHashMap.put("DOB", getPassenger(i,"DOB"));
                    passenHashMap.put("FirstName", getPassenger(i,"FirstName"));
                    passenHashMap.put("LastName", getPassenger(i,"LastName"));
                    // PaxNo is fetched as an int and stored as text, e.g. 1 becomes "1".
                    passenHashMap.put("PaxNo", String.valueOf(activity.Passengers.getJSONObject(i).getInt("PaxNo")));
                    passenHashMap.put("Title", getPassenger(i,"Title"));
                    passenHashMap.put("Type", getPassenger(i,"Type"));
                    passengerInfoList.add(passenHashMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }//end PassengerInfo()

    public static String getBalanceDue(){
        return BalanceDue;
    }


    /*return one field of the passenger at index i*/
    private String getPassenger(int i, String value) throws JSONException {
        // Throws JSONException when the index or the key is missing; PassengerInfo catches it for
        // that passenger.
        return activity.Passengers.getJSONObject(i).getString(value);
    }
}
