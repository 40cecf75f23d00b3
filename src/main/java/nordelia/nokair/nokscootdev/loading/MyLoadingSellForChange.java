/*
 * Sells the fares chosen in a booking change in the background and turns the reply into shared
 * state that later loaders read. doInBackground wipes the app's files directory and the SSR
 * selection, clears whichever earlier sell session key is set, then calls resultSell. resultSell
 * calls the Sell service, and getProducts sorts each benefit's BAGG, MEAL and SEAT lists into
 * static per-leg arrays. The outcome travels in the message field. Only "Success" lets
 * onPostExecute chain on, to the seat map loader when callType is "N" or to
 * MyLoadingSellSSRForChange otherwise. Any other text is shown as an alert. Because the key and
 * product arrays are static, they outlive each task instance.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingSellForChange extends AsyncTask<String, String, String> {

    /**
     * Benefits array of the last reply whose Code was "00"; a reply with another code leaves the
     * earlier array in place.
     */
    private static JSONArray aBenefits;
    /**
     * Starts empty; doInBackground treats an empty key as no earlier sell session to clear.
     */
    private static String SellKey = "";
    /**
     * Each product array has slot 0 for the depart leg and slot 1 for the return leg. The arrays
     * are never reset, so a slot with no matching product in a new reply keeps whatever an earlier
     * sell stored, or null.
     */
    private static JSONArray[] ProductBAGG = new JSONArray[2];
    private static JSONArray[] ProductMEAL = new JSONArray[2];
    private static JSONArray[] ProductSEAT = new JSONArray[2];
    /**
     * The constructor casts the given context, so it must be a MyBookingManagement or construction
     * throws ClassCastException.
     */
    private MyBookingManagement activity;

    private String callType;
    /**
     * Outcome of the background work: "Success", a service description or exception text. It stays
     * empty when Sell returns null, which onPostExecute treats as a failure and shows as an empty
     * alert.
     */
    private String message = "";

    /**
     * Any callType other than "N" (case ignored) sends a successful sell on to the SSR step
     * instead of the seat map.
     */
    public MyLoadingSellForChange(Context context, String callType) {
        activity = (MyBookingManagement) context;
        this.callType = callType;
    }

    @Override
    protected void onPreExecute() {
        // Shows the shared dialog only when it is not already up, so a dialog left open by an
        // earlier step is reused.
        if (!activity.pd.isShowing())
            activity.pd.show();
    }


    @Override
    protected String doInBackground(String... params) {
        RestFulConnector rest = new RestFulConnector();
        Log.e("inloop", " Check Fight" + ComponentsForChange.CheckFilght());

        // Every entry in the app's files directory is deleted before new products are parsed, so
        // files left by an earlier run do not sit next to the meal images product() creates.
        File fileMeal = new File(activity.getFilesDir().getPath());
        if (fileMeal.isDirectory()) {
            String[] fileMealChildren = fileMeal.list();
            for (String fileMealName : fileMealChildren) {
                // Delete files within files
                File fileMealfiles = new File(fileMeal, fileMealName);
                fileMealfiles.delete();
            }
        }
        // Drops SSR selections tied to the previous sell before a new sell key is obtained.
        ComponentsForChange.infoSSR.clear();

        // Clear the session left by an earlier sell
        if (!MyLoadingSeatMapForChange.getSellKeySeatMap().equalsIgnoreCase("")) {
            // At most one session is cleared: the seat map key is checked first, then the SSR key,
            // then this class's own key.
            activity.ClearSession(MyLoadingSeatMapForChange.getSellKeySeatMap());
        } else if (!MyLoadingSellSSRForChange.getSellKeySSR().equalsIgnoreCase("")) {
            activity.ClearSession(MyLoadingSellSSRForChange.getSellKeySSR());
        } else if (!getSellKey().equalsIgnoreCase("")) {
            activity.ClearSession(MyLoadingSellForChange.getSellKey());
        }

        try {
            // A JSONException puts its text in message, so onPostExecute takes the alert path.
            resultSell(rest);
        } catch (JSONException e) {
            e.printStackTrace();
            message = e.toString();
        }

        // The return value is unused; results reach onPostExecute through message and the static
        // fields.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // The comparison ignores case, so "success" from a service description would also pass.
        if (message.equalsIgnoreCase("Success")) {
            Log.e("whereareu", "2");

            activity.pd.dismiss();

            if (this.callType.equalsIgnoreCase("N")) {
                new MyLoadingSeatMapForChange(activity, "N").loadingDataSeatMap();

                Log.e("whereareu", "3");
            } else {
                Log.e("whereareu", "4");
                // onPostExecute runs on the main thread, so this Handler posts to the main looper
                // and the SSR task starts only after the current callback has returned.
                Handler handle = new Handler();
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        new MyLoadingSellSSRForChange(activity).execute();
                    }
                });
            }
        } else {
            if (activity.pd.isShowing())
                activity.pd.dismiss();
            activity.showAlertMessage(message, false, "");
        }
        cancel(true);
    }

    /**
     * Chooses two or four fare and journey keys by isRoundTrip and sends them with the promotion
     * code, passenger counts and currency, in the argument order adult, child, currency, infant. A
     * null reply sets nothing, leaving message empty.
     */
    private void resultSell(RestFulConnector rest) throws JSONException {
        JSONObject jsonSell;
        ArrayList<HashMap<String, String>> key;

        if (activity.isRoundTrip) {
            // Get key Depart and Return, 2 = RoundTrip
            key = getKey(2, keyDepartAndReturn());

            jsonSell = rest.Sell(
                    getPromotionCode(), getAdult(), getChild(), ComponentsForChange.getCurrencyCode(), getInfant(), key);
            if (jsonSell != null) {
                // A missing SellKey throws here and skips getProducts, so message takes the error text.
                setSellKey(jsonSell.getString("SellKey"));
                getProducts(jsonSell);

                Log.i("LoadinggSell", "Json Depart Return " + jsonSell);
                Log.i("LoadinggSell", "Key Depart Return " + key);
                Log.i("LoadinggSell", "SellKey Depart Return " + getSellKey());
            }
        } else {
            // Get key Depart, 1 = OneWay
            key = getKey(1, keyDepart());

            jsonSell = rest.Sell(
                    getPromotionCode(), getAdult(), getChild(), ComponentsForChange.getCurrencyCode(), getInfant(), key);
            if (jsonSell != null) {
                setSellKey(jsonSell.getString("SellKey"));
                getProducts(jsonSell);

                Log.i("LoadinggSell", "Json Depart " + jsonSell);
                Log.i("LoadinggSell", "Key Depart " + key);
                Log.i("LoadinggSell", "SellKey Depart " + getSellKey());
            }
        }
    }

    private void getProducts(JSONObject jsonSell) {
        JSONObject oBenefits;
        try {
            // Only Code "00" is parsed; any other code puts the service's Description into message
            // and stores no products.
            if (jsonSell.getString("Code").equalsIgnoreCase("00")) {
                aBenefits = jsonSell.getJSONArray("Benefits");
                // Get Products
                for (int i = 0; i < aBenefits.length(); i++) {
                    oBenefits = aBenefits.getJSONObject(i);
                    String DepartureBenefits = oBenefits.getString("DepartureAirport");
                    String ArrivalBenefits = oBenefits.getString("ArrivalAirport");

                    String DepartureDepart = "";
                    String ArrivalDepart = "";
                    String DepartureReturn = "";
                    String ArrivalReturn = "";

                    if (activity.DepartFlightInfo != null) {
                        DepartureDepart = activity.DepartFlightInfo.getString("DepartureAirport");
                        ArrivalDepart = activity.DepartFlightInfo.getString("ArrivalAirport");
                    }
                    // When ReturnFlightInfo is null the return airports stay empty, so only a
                    // benefit whose own airports are both empty can match slot 1.
                    if (activity.ReturnFlightInfo != null) {
                        DepartureReturn = activity.ReturnFlightInfo.getString("DepartureAirport");
                        ArrivalReturn = activity.ReturnFlightInfo.getString("ArrivalAirport");
                    }
                    JSONArray aProduct = oBenefits.getJSONArray("Products");

                    // 0 = Depart, 1 = Return
                    int index = -1;

                    if (DepartureBenefits.equalsIgnoreCase(DepartureDepart) && ArrivalBenefits.equalsIgnoreCase(ArrivalDepart)) {
                        index = 0;
                    }

                    // This test runs after the depart test and overwrites its result, so a benefit
                    // whose route matches both legs lands in slot 1. Example: depart BKK to CNX
                    // and return BKK to CNX; a BKK to CNX benefit ends with index 1.
                    if (DepartureBenefits.equalsIgnoreCase(DepartureReturn) && ArrivalBenefits.equalsIgnoreCase(ArrivalReturn)) {
                        index = 1;
                    }

                    // Benefits on a route matching neither leg are skipped.
                    if (index != -1) {
                        product(aProduct, index);
                    }
                }
                // Set only after every benefit is read; a JSONException part way through replaces
                // it with the error text, though slots already filled stay filled.
                message = "Success";
            } else {
                message = jsonSell.getString("Description");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error here puts its text in message, so the caller shows an alert.
            message = e.toString();
            Log.e("Error get benefits ", message);
        }
    }

    /**
     * Stores each product's SSRs array in the slot for the leg, matched on ProductCode ignoring
     * case; other codes are ignored, and a repeated code for the same leg overwrites the earlier
     * one.
     */
    private void product(JSONArray aProduct, int index) throws JSONException {
        JSONObject oProduct;
        for (int i = 0; i < aProduct.length(); i++) {
            oProduct = aProduct.getJSONObject(i);
            String sProductCode = oProduct.getString("ProductCode");
            JSONArray aSSR = oProduct.getJSONArray("SSRs");

            if (sProductCode.equalsIgnoreCase("BAGG")) {
                ProductBAGG[index] = aSSR;
            } else if (sProductCode.equalsIgnoreCase("MEAL")) {
                ProductMEAL[index] = aSSR;
                // Create File Product Meal Image
                for (int ssr = 0; ssr < aSSR.length(); ssr++) {
                    JSONObject ssrCode = aSSR.getJSONObject(ssr);
                    String Code = ssrCode.getString("SSRCode");

                    JSONArray aProperties = aSSR.getJSONObject(ssr).getJSONArray("Properties");
                    for (int pro = 0; pro < aProperties.length(); pro++) {
                        JSONObject nameObject = aProperties.getJSONObject(pro);
                        String sName = nameObject.getString("Name");
                        if (sName.equalsIgnoreCase("IMGPATH")) {
                            String sValue = nameObject.getString("Value");
                            ComponentsForChange.fileJPGMeal(activity, index + "_" + ssr + "_" + Code, ComponentsForChange.convertBitmapMeal(sValue));
                        }
                    }
                }

            } else if (sProductCode.equalsIgnoreCase("SEAT")) {
                ProductSEAT[index] = aSSR;
            }
        }
    }

    public static JSONArray getBenefits() {
        return aBenefits;
    }

    /**
     * These getters return the static arrays themselves, not copies, so a caller's writes change
     * what every other reader sees.
     */
    public static JSONArray[] getProductMEAL() {
        return ProductMEAL;
    }

    public static JSONArray[] getProductSEAT() {
        return ProductSEAT;
    }

    public static JSONArray[] getProductBAGG() {
        return ProductBAGG;
    }

    /**
     * These getters read the activity's fields on the background thread at the moment resultSell
     * runs.
     */
    private int getAdult() {
        return activity.Adult;
    }

    private int getInfant() {
        return activity.Infant;
    }

    private int getChild() {
        return activity.Child;
    }

    private String getPromotionCode() {
        return activity.PromotionCode;
    }

    /**
     * A JSONException from building the keys is printed and swallowed, so null is returned and
     * passed on to Sell.
     */
    private ArrayList<HashMap<String, String>> getKey(int TypeJourney, String... key) {
        ArrayList<HashMap<String, String>> keys = null;
        try {
            keys = ComponentsForChange.getKey(activity, TypeJourney, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keys;
    }

    /**
     * Keys are ordered fare then journey for the depart leg, then the same pair for the return
     * leg; keyDepart gives only the first pair.
     */
    private String[] keyDepartAndReturn() {
        return new String[]{
                getDepartFareKey(),
                getDepartJourneyKey(),
                getReturnFareKey(),
                getReturnJourneyKey(),
        };
    }

    private String[] keyDepart() {
        return new String[]{
                getDepartFareKey(),
                getDepartJourneyKey()
        };
    }

    /**
     * Read by doInBackground to pick the session to clear, and set from each reply's SellKey.
     */
    public static String getSellKey() {
        return SellKey;
    }

    public static void setSellKey(String sellKey) {
        SellKey = sellKey;
    }

    public String getDepartFareKey() {
        return ComponentsForChange.getDepartFareKey(activity);
    }

    public String getDepartJourneyKey() {
        return ComponentsForChange.getDepartJourneyKey(activity);
    }

    public String getReturnFareKey() {
        return ComponentsForChange.getReturnFareKey(activity);
    }

    public String getReturnJourneyKey() {
        return ComponentsForChange.getReturnJourneyKey(activity);
    }
}
