/*
 * Collects card details, an amount and a code through setters on an instance bound to a
 * MyBookingManagement activity, then submits a change booking on a background AsyncTask.
 * loadingSubmitChangeBooking starts SubmitChangeBooking, which shows the activity's progress
 * dialog and calls RestFulConnector.SubmitChangeBooking off the main thread with the amount and
 * the chosen sell key. The task writes the reference key, payment URL and a status text into
 * fields of the outer instance, and onPostExecute reads them on the main thread to open
 * MyCreditCardBrowserForChange or show an alert. Setters must be called before
 * loadingSubmitChangeBooking, since the task reads the fields only when it runs.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyChangeBooking;
import nordelia.nokair.nokscootdev.booking.MyCreditCardBrowserForChange;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingSummitBookingForChange {

    private MyBookingManagement activity;

    /**
     * Amount to charge; it is turned into text for the request, and a value of 0 means no card
     * fields are sent.
     */
    private float amount;
    private HashMap<String,String> contact;

    private float fee, fax;


    /**
     * Status text written by the background task: "Success" after a 00 response, otherwise the
     * server's Description, "response = null" or the exception text; onPostExecute branches on it.
     */
    private String messages = "";
    /**
     * Sent as the Code entry of the payment map, only when the amount is non-zero.
     */
    private String code = "";

    /**
     * Filled from a successful response and passed unchanged as extras to the card browser.
     */
    private String ReferenceKey = "";
    private String PaymentUrl = "";

    private String cardHolder = "";
    private String cvv = "";
    private String creditCardNumber = "";
    private String creditCardExpire = "";


    public MyLoadingSummitBookingForChange(Context context) {
        // The context must be a MyBookingManagement, or the cast throws ClassCastException; its pd
        // dialog, alert and startActivityForResult are used later.
        this.activity = (MyBookingManagement) context;
    }

    public void loadingSubmitChangeBooking(){
        // A fresh task is created on each call because an AsyncTask instance can be executed only
        // once.
        new SubmitChangeBooking().execute();
    }

    /*Set holder*/
    public void setCardHolder(String cardHoldet){
        this.cardHolder = cardHoldet;
    }

    /* set contact */
    public void setContact(HashMap<String, String> contact){
        this.contact = contact;
    }

    /*Set amount*/
    public void setAmount(float amount){
        this.amount = amount;
    }

    /*set cvv*/
    public void setCvv(String cvv){
        this.cvv = cvv;
    }
    /*Set card number*/
    public void setCreditCardNumber(String creditCardNumber){
        this.creditCardNumber=creditCardNumber;
    }
    /* Set Credit Card Expire*/
    public void setCreditCardExpire(String creditCardExpire){
        this.creditCardExpire = creditCardExpire;
    }

    /* Get SellKey: the SSR sell key if one was set, otherwise the change booking sell key */
    private String getSellKey(){
    String sellKey;
        if (MyLoadingSellSSRForChange.getSellKeySSR().length()==0){
            sellKey = MyChangeBooking.getSellKey();
        }else{
            sellKey = MyLoadingSellSSRForChange.getSellKeySSR();
        }
        return  sellKey;
    }

    /* Set fee */
    public void setFee(float fee){
        this.fee = fee;
        Log.e("checkedCredit", "atloading fee " + this.fee);
    }

    /* Set fax */
    public void setFax(float fax){
        Log.e("checkedCredit", "atloading fax " + fax);
        this.fax = fax;
    }
    /* Get fee */
    public float getFee(){
        return this.fee;
    }

    public float getFax(){
        return this.fax;
    }

    public void setCode(String code){
        this.code = code;
    }


    public class SubmitChangeBooking extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            activity.pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            RestFulConnector rest = new RestFulConnector();
            Log.e("Summit", "Amount " + amount);

            Log.e("Summit", "Sell key " + getSellKey());
            try {
                // The float becomes text here, e.g. 1250.5f gives "1250.5", and getSellKey is
                // evaluated again, so the key sent is the one current at this moment.
                getSubmitChangeBooking(rest, String.valueOf(amount), getSellKey());
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException, e.g. a response missing the Code or ReferenceKey key, ends up
                // here and its text becomes the alert message.
                messages = e.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing only when showing avoids acting on a dialog that was already closed.
            if (activity.pd.isShowing()) {
                activity.pd.dismiss();
            }
            // messages is set inside getSubmitChangeBooking. If that throws before setting it,
            // doInBackground sets it to the exception text, so the error branch runs.
            if (messages.equalsIgnoreCase("Success")){
                Log.i("", "ReferenceKey = " + ReferenceKey);
                Log.i("", "PaymentUrl = " + PaymentUrl);

                // Open credit card
                Intent in = new Intent(activity, MyCreditCardBrowserForChange.class);
                // The browser is launched with NEW_TASK and MULTIPLE_TASK flags and receives the
                // two values it needs to load the payment page.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                in.putExtra("ReferenceKey", ReferenceKey);
                in.putExtra("PaymentUrl", PaymentUrl);
                // The browser reports the outcome with a "BOOKFLIGHTCHANGE" broadcast, which
                // MyBookingManagement's receiver handles.
                activity.startActivityForResult(in, 10);

            }else{
                Log.e("error", messages);
                activity.showAlertMessage(messages,false,"");
            }
        }

        /* Payment details are only sent when there is an amount to pay */
        private void getSubmitChangeBooking(RestFulConnector rest,String amount, String sellKey) throws JSONException {

            HashMap<String, String> CreditCardPaymentMap = new HashMap<>();

            // Parsing the text back gives the numeric test, e.g. "0.0" parses to 0 and leaves the
            // map empty, so the request carries only the sell key.
            if(Float.parseFloat(amount) != 0){

                CreditCardPaymentMap.put("Amount", amount);
                CreditCardPaymentMap.put("Code", code);
                // CreatedDate, Status and TransNo are sent as empty strings and PaymentID as "0"
                // on every payment request.
                CreditCardPaymentMap.put("CreatedDate", "");
                CreditCardPaymentMap.put("Currency", ComponentsForChange.getCurrencyCode());
                CreditCardPaymentMap.put("DocumentNo", cardHolder);
                CreditCardPaymentMap.put("CardHolder", cardHolder);
                CreditCardPaymentMap.put("PaymentID", "0");
                CreditCardPaymentMap.put("Status", "");
                CreditCardPaymentMap.put("TransNo", "");
                CreditCardPaymentMap.put("CVV", cvv);
                CreditCardPaymentMap.put("CardNo", creditCardNumber);
                CreditCardPaymentMap.put("ExpireDate", creditCardExpire);

            }

            // Runs on the background thread; the returned JSON decides which of the three message
            // values is stored.
            JSONObject response = rest.SubmitChangeBooking(activity, sellKey, CreditCardPaymentMap);

            if (response != null){
                // Code "00", compared ignoring case, is the only success value; any other code
                // takes the server's Description.
                if (response.getString("Code").equalsIgnoreCase("00")){
                    ReferenceKey = response.getString("ReferenceKey");
                    PaymentUrl = response.getString("PaymentUrl");
                    messages = "Success";
                }else{
                    messages = response.getString("Description");
                    Log.e("loadingsubmiterror", messages);
                }
            }else{
                // A null response still sets a message, so onPostExecute shows an alert rather
                // than opening the browser.
                messages = "response = null";
            }

        }//end get submit change booking

    }//end class submit change booking

}//end loading class
