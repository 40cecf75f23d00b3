/*
 * Parses a booking pricing response into static state and turns it into per-journey fare lists for
 * MyBookingActivity. getJSONArrayPricingInfo(JSONObject) stores each journey's PricingInfos array,
 * its first TravelInfos object, the extra services and the total, and marks success or error on
 * the activity. generatePricingInfo then reads the stored arrays back into lists of ItemPricing.
 * All fields are static, so every caller shares them, and the constructor must run first because
 * parsing and generation both read the static activity.
 */
package nordelia.nokair.nokscootdev.components;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.treasury.ItemPricing;

public class ManagementPricing {
    /**
     * Set by the constructor; parsing writes successPricing or errorPricing to it and generation
     * reads RoundTrip from it.
     */
    private static MyBookingActivity activity;
    /**
     * One slot per journey at indices 0 and 1, so a response with more than two journeys does not
     * fit; the whole array is set to null when the response code is not "00".
     */
    private static JSONArray[] aPricingInfo = new JSONArray[2];
    /**
     * First TravelInfos object of each journey, appended on every successful parse.
     */
    private static List<JSONObject> aPricingTravelInfo = new ArrayList<>();
    private static List<List<ItemPricing>> PricingInfos = new ArrayList<>();
    private static List<HashMap<String, String>> extrasPricing = new ArrayList<>();
    /**
     * Response total kept as text, for example a TotalAmount of 1250 becomes "1250.0" through
     * String.valueOf(double).
     */
    private static String totalAmount = "";

    public ManagementPricing(MyBookingActivity mActivity) {
        activity = mActivity;
    }

    public static void getJSONArrayPricingInfo(JSONObject result) {

        try {

            //GET JSON ARRAY OF JOURNEYS
            JSONArray aJourneys = result.getJSONArray("Journeys");

            //GET JSON OBJECT TOTALAMOUNT
            double total = result.getDouble("TotalAmount");

            //PUT TOTAL INTO A VARIABLE
            totalAmount = String.valueOf(total);

            // The total is read before the code check, so it changes even on a failed response; a
            // missing key throws and skips everything below, extras included.
            if (result.getString("Code").equalsIgnoreCase("00")) {

                for (int i = 0; i < aJourneys.length(); i++) {

                    //LOOP ALL OBJECT JOURNEYS
                    JSONObject oJourney = aJourneys.getJSONObject(i);

                    //PUT OBJECT PRICINGINFO
                    aPricingInfo[i] = oJourney.getJSONArray("PricingInfos");
                    aPricingTravelInfo.add(oJourney.getJSONArray("TravelInfos").getJSONObject(0));
                }
                Log.e("iamhere","here 1");
                // Only one of successPricing and errorPricing is written per call, and the other
                // keeps its earlier value.
                activity.successPricing = "Success";
            } else {
                Log.e("iamhere","here 2");
                aPricingInfo = null;
                activity.errorPricing = result.getString("Description");
            }

            // Extras are rebuilt on every call whatever the response code, each as a map with
            // CODE, NAME and AMOUNT keys.
            extrasPricing.clear();
            JSONArray aExtras = result.getJSONArray("ExtraServices");
            if (aExtras.length() > 0) {
                for (int i = 0; i < aExtras.length(); i++) {
                    JSONObject extrasDetail = aExtras.getJSONObject(i);
                    HashMap<String, String> price = new HashMap<>();
                    price.put("CODE", extrasDetail.getString("Code"));
                    price.put("NAME", extrasDetail.getString("Name"));
                    price.put("AMOUNT", extrasDetail.getString("Amount"));
                    Log.e("PRICEIMMG", extrasDetail.getString("Code") + " " + extrasDetail.getString("Name") + " " + extrasDetail.getString("Amount"));
                    extrasPricing.add(price);
                }
                Log.e("extrapricing", extrasPricing.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Logs whatever error text the activity last holds, which may belong to an earlier
            // response.
            Log.e("Error get journeys ", activity.errorPricing);
        }

    }

    public static List<List<ItemPricing>> getPricingInfos() {
        return PricingInfos;
    }

    public static List<HashMap<String, String>> getExtrasPricingInfos() {
        return extrasPricing;
    }

    public static JSONArray[] getJSONArrayPricingInfo() {
        return aPricingInfo;
    }

    public static List<JSONObject> getPricingTravelInfo() {
        return aPricingTravelInfo;
    }

    public static void generatePricingInfo() {

        try {

            // Both branches call generatePricing, so round trip and one way produce the same
            // lists.
            if (activity.RoundTrip) {

                generatePricing();
            } else {
                generatePricing();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one ItemPricing per PricingInfos entry of each stored journey and appends that
     * journey's list to PricingInfos; a null slot, such as slot 1 after a one-journey response, is
     * skipped. Lists are appended, not replaced, so a second call without reset adds them again.
     */
    private static void generatePricing() throws JSONException {

        for (int i = 0; i < getJSONArrayPricingInfo().length; i++) {

            if (getJSONArrayPricingInfo()[i] != null) {

                List<ItemPricing> listPricing = new ArrayList<>();

                listPricing.clear();

                for (int pc = 0; pc < getJSONArrayPricingInfo()[i].length(); pc++) {

                    ItemPricing pricing = new ItemPricing();

                    pricing.setFareAmount(getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("FareAmount"));
                    pricing.setPaxType(getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("PaxType"));
                    pricing.setPaxCount(getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("PaxCount"));
                    pricing.setTaxesAndFees(getJSONArrayPricingInfo()[i].getJSONObject(pc).getJSONArray("TaxesAndFees"));
                    // Each item carries the whole response total, not a per-passenger amount.
                    pricing.setTotalAmount(totalAmount);

                    listPricing.add(pricing);

                    Log.i("", "FareAmount " + getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("FareAmount"));
                    Log.i("", "PaxType " + getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("PaxType"));
                    Log.i("", "PaxCount " + getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("PaxCount"));
                    Log.i("", "TaxesAndFees " + getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("TaxesAndFees"));
                    Log.i("", "totalAmount " + totalAmount);

                }

                PricingInfos.add(listPricing);

            } else {
                Log.i("", "null index " + i);
            }
        }
    }

    /**
     * Empties the generated lists and extras and blanks the total; aPricingInfo and
     * aPricingTravelInfo keep their contents.
     */
    public static void reset() {
        PricingInfos.clear();
        extrasPricing.clear();
        totalAmount = "";
        getPricingInfos().clear();
        getExtrasPricingInfos().clear();
    }
}
