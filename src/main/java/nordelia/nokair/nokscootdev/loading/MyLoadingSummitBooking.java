/*
 * Submits a finished booking with its credit card payment and opens the payment page. Callers fill
 * contact, amount, code and card fields through the setters, then call loadingSummitBooking. The
 * inner task reads those fields on its background thread, so they must be set first.
 * getSummitBooking packs the card data into a payment map and sends it with the sell key from
 * Components.SellKeyUseSummitBooking. A Code "00" reply yields a reference key and payment URL,
 * which onPostExecute passes to MyCreditCardBrowser; any other outcome is shown as an alert.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.booking.MyCreditCardBrowser;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingSummitBooking {
    private MyBookingActivity activity;
    /**
     * Null until setContact is called; passed as given to SubmitBooking.
     */
    private HashMap<String, String> contact;
    /**
     * Defaults to 0 and is sent as String.valueOf(amount), so 1250.5f becomes "1250.5".
     */
    private float amount;
    private String messages = "";
    /**
     * Sent as the payment map's Code entry; stays empty unless setCode is called.
     */
    private String code = "";
    /**
     * ReferenceKey and PaymentUrl are filled only by a Code "00" reply and are the two extras
     * handed to MyCreditCardBrowser.
     */
    private String ReferenceKey = "";
    private String PaymentUrl = "";
    private String cvv = "";
    private String creditCardHolderName = "";
    private String creditCardNumber = "";
    private String creditCardExpire = "";

    /**
     * fee and fax are only stored, logged and returned by their getters; the payment map does not
     * use them.
     */
    private float fee;
    private float fax;

    public MyLoadingSummitBooking(Context context){
        activity = (MyBookingActivity) context;
    }

    /**
     * Each call starts a new task over the same outer fields, and messages is not reset between
     * runs.
     */
    public void loadingSummitBooking(){
        new SummitBooking().execute();
    }

    /**
     * An inner class rather than a static one, so the task reads and writes the outer instance's
     * fields directly.
     */
    public class SummitBooking extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            activity.pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            RestFulConnector rest = new RestFulConnector();
            Log.e("Summit","Amount " + amount);
            Log.e("Summit","Sell key " + getSellKey());

            try {
                getSummitBooking(rest,String.valueOf(amount), getSellKey());
            } catch (JSONException e) {
                e.printStackTrace();
                messages = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before either branch, so the browser or the alert opens
            // without it.
            if (activity.pd.isShowing())
                activity.pd.dismiss();

            if (messages.equalsIgnoreCase("Success")) {
                Log.i("", "ReferenceKey = " + ReferenceKey);
                Log.i("", "PaymentUrl = " + PaymentUrl);
                Intent in = new Intent(activity, MyCreditCardBrowser.class);
                // NEW_TASK together with MULTIPLE_TASK makes each launch open the browser in its
                // own task instead of reusing an existing one.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                in.putExtra("ReferenceKey", ReferenceKey);
                in.putExtra("PaymentUrl", PaymentUrl);
                activity.startActivity(in);

            } else {
                Log.e("error", messages);
                activity.showAlertMessage(messages, false, "");
            }
        }

        /**
         * CreatedDate, Status and TransNo go out empty and PaymentID as "0"; the currency is read
         * from Components at call time.
         */
        private void getSummitBooking(RestFulConnector rest, String amount , String sellkey) throws JSONException {
            JSONObject jSonSummitBook;
            HashMap<String, String> CreditCardPaymentMap = new HashMap<>();
            CreditCardPaymentMap.put("Amount", amount);
            CreditCardPaymentMap.put("Code", code);
            CreditCardPaymentMap.put("CreatedDate", "");
            CreditCardPaymentMap.put("Currency", Components.getCurrencyCode());
            CreditCardPaymentMap.put("DocumentNo", creditCardHolderName);
            CreditCardPaymentMap.put("CardHolder", creditCardHolderName);
            CreditCardPaymentMap.put("PaymentID", "0");
            CreditCardPaymentMap.put("Status", "");
            CreditCardPaymentMap.put("TransNo", "");
            CreditCardPaymentMap.put("CVV", cvv);
            CreditCardPaymentMap.put("CardNo", creditCardNumber);
            CreditCardPaymentMap.put("ExpireDate", creditCardExpire);
            // A null reply becomes the message "response = null", which onPostExecute shows as an
            // alert.
            jSonSummitBook = rest.SubmitBooking(activity,sellkey, contact, CreditCardPaymentMap);
            if (jSonSummitBook != null) {
                if (jSonSummitBook.getString("Code").equalsIgnoreCase("00")) {
                    ReferenceKey = jSonSummitBook.getString("ReferenceKey");
                    PaymentUrl = jSonSummitBook.getString("PaymentUrl");
                    messages = "Success";
                } else {
                    messages = jSonSummitBook.getString("Description");
                    Log.e("loadingsubmiterror", messages);
                }
            } else {
                messages = "response = null";
            }
        }
    }

    public void setContact(HashMap<String, String> contact){
        this.contact = contact;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCvv(String cvv){
        this.cvv = cvv;
    }

    public void setCreditCardNumber(String creditCardNumber){
        this.creditCardNumber = creditCardNumber;
    }

    public void setCreditCardHolderName(String creditCardHolderName){
        this.creditCardHolderName = creditCardHolderName;
    }

    public void setCreditCardExpire(String creditCardExpire){
        this.creditCardExpire = creditCardExpire;
    }

    /**
     * Set by MyLoadingSellSSR just before the passenger update, either to the plain sell key or to
     * the SSR sell key, and by MyLoadingReserveSeat to the seat map's sell key.
     */
    private String getSellKey(){
        return Components.SellKeyUseSummitBooking;
    }

    public void setFee(float fee) {
        this.fee = fee;
        Log.e("checkedCredit","atloading fee " + fee);
    }

    public void setFax(float fax) {
        Log.e("checkedCredit","atloading fax " + fax);
        this.fax = fax;
    }

    public float getFee() {
        return this.fee;
    }

    public float getFax() {
        return this.fax;
    }

    public void setCode(String code){
        this.code = code;
    }
}
