/*
 * Builds a list of passenger maps from the MyBookingActivity's Passengers JSON array and, only
 * when the activity's pager is 6, sends them through RestFulConnector.UpdatePassenger in the
 * background. A 00 response stores the BalanceDue in a static field read through getBalanceDue and
 * marks success; other responses keep the server's Description or an error text in messages.
 * onPostExecute then adds the PaymentFragment and moves to page 7 after success, or shows the
 * message on failure; when pager is not 6 it adds the same fragment and sets page 6 without any
 * request. The progress dialog shown in onPreExecute is dismissed on each of these paths.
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

import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.booking.MyBookingConstance;
import nordelia.nokair.nokscootdev.booking.PaymentFragment;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingUpdatePassenger extends AsyncTask<String, String, String>{

    private MyBookingActivity activity;
    private String SellKey;

    /**
     * Rebuilt on every run by PassengerInfo and cleared again after a non-00 response.
     */
    public ArrayList<HashMap<String,String>> passengerInfoList = new ArrayList<>();

    /**
     * Static, so it holds the last successful balance from any instance and stays empty until one
     * succeeds.
     */
    private static String BalanceDue = "";
    private String messages = "";

    /*call constructor*/
    public MyLoadingUpdatePassenger(Context context, String sellKey) {
        this.activity = (MyBookingActivity) context;
        SellKey = sellKey;
    }

    @Override
    protected void onPreExecute() {
        activity.pd.show();
    }

    @Override
    protected String doInBackground(String... params) {

        PassengerInfo();

        // The pager value decides whether a request is made; at any other page the list is built
        // but not sent.
        if (activity.pager==6){
            RestFulConnector rest = new RestFulConnector();
            try {
                resultUpdatePassenger(rest);
            } catch (JSONException e) {
                // A JSONException leaves messages at its current text, so onPostExecute takes the
                // failure branch with that text.
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        Log.i("activitypager", "" + activity.pager);

        if (activity.pager==6){
            Log.e("messages", "" + messages);
            if (messages.equalsIgnoreCase("Success")){

                activity.pd.dismiss();
                activity.addFragment(PaymentFragment.newInstance(), MyBookingConstance.FRAGMENT_TAG_PAYMENT);
                activity.setCurrentPage(7);
            }else{
                if (activity.pd.isShowing()) {
                    activity.pd.dismiss();
                }
                activity.showAlertMessage(messages, false, "");
            }//end if success
        }else{
            activity.pd.dismiss();
            activity.addFragment(PaymentFragment.newInstance(), MyBookingConstance.FRAGMENT_TAG_PAYMENT);
            activity.setCurrentPage(6);
        }

        cancel(true);
    }//end onPostExecute

    private void resultUpdatePassenger(RestFulConnector rest) throws JSONException {

        JSONObject result = rest.UpdatePassenger(activity, SellKey, passengerInfoList);

        if (result != null){

            if (result.getString("Code").equalsIgnoreCase("00")){

                // BigDecimal keeps the server's digits and scale, e.g. "1500.50" is stored as
                // "1500.50" rather than a rounded float.
                BigDecimal bdBalance = new BigDecimal(result.getString("BalanceDue"));
                BalanceDue = String.valueOf(bdBalance);
                messages = "Success";
            }else{
                messages = result.getString("Description");
                passengerInfoList.clear();
            }
        }else{
            messages = "response = null";
        }

    }//end get update passengers function

    /*get Passenger info*/
    private void PassengerInfo() {
        passengerInfoList.clear();
        // An empty Passengers array yields an empty list, which is still sent when pager is 6.
        if (activity.Passengers.length() > 0) {
            for (int i = 0; i < activity.Passengers.length(); i++) {
                // The try sits inside the loop, so a passenger missing a field is skipped while
                // the others are still added.
                try {
                    HashMap<String,String> passenHashMap = new HashMap<>();
                    passenHashMap.put("DOB", getPassenger(i,"DOB"));
                    passenHashMap.put("FirstName", getPassenger(i,"FirstName"));
                    passenHashMap.put("LastName", getPassenger(i,"LastName"));
                    // PaxNo is read as an int and turned back into text, e.g. 2 becomes "2".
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
        // Throws JSONException when the index or key is absent, which PassengerInfo catches per
        // passenger.
        return activity.Passengers.getJSONObject(i).getString(value);
    }


}   //end main class update passenger
