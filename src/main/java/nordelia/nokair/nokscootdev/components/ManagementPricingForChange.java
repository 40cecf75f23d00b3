/*
 * Parses a pricing response for a booking change into static state and turns it into per-journey
 * fare lists for MyBookingManagement. getJSONArrayPricingInfo(JSONObject) keeps each journey's
 * PricingInfos array, its first TravelInfos object, the extra services and the total, and records
 * success or error on the screen. generatePricingInfo then converts the kept arrays into lists of
 * ItemPricing. The fields are static and shared by all callers, and the constructor has to run
 * first because both steps read the static activity.
 */
package nordelia.nokair.nokscootdev.components;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.treasury.ItemPricing;

public class ManagementPricingForChange {
    /**
     * Assigned by the constructor; receives successPricing or errorPricing and supplies
     * isRoundTrip.
     */
    private static MyBookingManagement activity;
    /**
     * Holds up to two journeys, at indices 0 and 1; replaced by null when the response code is not
     * "00".
     */
    private static JSONArray[] aPricingInfo = new JSONArray[2];
    /**
     * Grows by one entry per journey on each successful parse and is never cleared here.
     */
    private static List<JSONObject> aPricingTravelInfo = new ArrayList<>();
    private static List<List<ItemPricing>> PricingInfos = new ArrayList<>();
    private static List<HashMap<String, String>> extrasPricing = new ArrayList<>();
    private static String totalAmount = "";

    public ManagementPricingForChange(MyBookingManagement mActivity) {
        activity = mActivity;
    }

    public static void getJSONArrayPricingInfo(JSONObject result) {

        try {

            // The full response is logged before any field is read.
            Log.e("MyLoadingReserve", result.toString());

            //GET JSON ARRAY OF JOURNEYS
            JSONArray aJourneys = result.getJSONArray("Journeys");

            //GET JSON OBJECT TOTALAMOUNT
            double total = result.getDouble("TotalAmount");

            //PUT TOTAL INTO A VARIABLE
            totalAmount = String.valueOf(total);

            // A missing Code, Description or array key throws JSONException, which skips the
            // remaining steps, extras included.
            if (result.getString("Code").equalsIgnoreCase("00")) {

                for (int i = 0; i < aJourneys.length(); i++) {

                    //LOOP ALL OBJECT JOURNEYS
                    JSONObject oJourney = aJourneys.getJSONObject(i);

                    //PUT OBJECT PRICINGINFO
                    aPricingInfo[i] = oJourney.getJSONArray("PricingInfos");
                    aPricingTravelInfo.add(oJourney.getJSONArray("TravelInfos").getJSONObject(0));
                }

                activity.successPricing = "Success";
            } else {

                aPricingInfo = null;
                activity.errorPricing = result.getString("Description");
            }

            // Extras are cleared and refilled whether or not the code was "00", each as a CODE,
            // NAME and AMOUNT map.
            extrasPricing.clear();
            JSONArray aExtras = result.getJSONArray("ExtraServices");
            if (aExtras.length() > 0) {
                for (int i = 0; i < aExtras.length(); i++) {
                    JSONObject extrasDetail = aExtras.getJSONObject(i);
                    HashMap<String, String> price = new HashMap<>();
                    price.put("CODE", extrasDetail.getString("Code"));
                    price.put("NAME", extrasDetail.getString("Name"));
                    price.put("AMOUNT", extrasDetail.getString("Amount"));

                    extrasPricing.add(price);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Prints the error text the screen currently holds, possibly from an earlier response.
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

            // Both branches run generatePricing, so the trip type does not change the output.
            if (activity.isRoundTrip) {

                generatePricing();

            } else {
                generatePricing();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts every non-null journey slot into a list of ItemPricing, one per PricingInfos entry,
     * and appends it to PricingInfos. Nothing is cleared first, so repeated calls without reset
     * stack duplicate lists.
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
                    // Every item receives the booking-wide total rather than its own amount.
                    pricing.setTotalAmount(totalAmount);

                    listPricing.add(pricing);

                    Log.i("BOOKCHANGE", "FareAmount " + getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("FareAmount"));
                    Log.i("BOOKCHANGE", "PaxType " + getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("PaxType"));
                    Log.i("BOOKCHANGE", "PaxCount " + getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("PaxCount"));
                    Log.i("BOOKCHANGE", "TaxesAndFees " + getJSONArrayPricingInfo()[i].getJSONObject(pc).getString("TaxesAndFees"));
                    Log.i("BOOKCHANGE", "totalAmount " + totalAmount);

                }

                PricingInfos.add(listPricing);

            } else {
                Log.i("", "null index " + i);
            }
        }
    }

    /**
     * Clears this class's generated lists, extras and total, then also clears ManagementPricing's
     * generated lists and extras; the stored journey arrays and travel infos of both classes stay
     * as they are.
     */
    public static void reset() {
        PricingInfos.clear();
        extrasPricing.clear();
        totalAmount = "";
        ManagementPricing.getPricingInfos().clear();
        ManagementPricing.getExtrasPricingInfos().clear();
    }
}
