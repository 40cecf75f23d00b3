/*
 * Runs the fare sell step of a booking. On a background thread it deletes the entries in the app's
 * files directory, clears Components.infoSSR, ends the previous session with the first non-empty
 * key among the seat map, SSR and last sell keys, then calls Sell with passenger counts, promotion
 * code, currency and journey keys. From the response it stores the new sell key and files each
 * benefit's BAGG, MEAL and SEAT arrays into static two-slot arrays (0 depart, 1 return), saving a
 * meal image for each IMGPATH property. On "Success" it either starts MyLoadingSellSSR or shows
 * the add-on fragment; otherwise it dismisses the progress dialog and alerts. Other screens read
 * the static results through getters.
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

import nordelia.nokair.nokscootdev.booking.AddOnOptionFragment;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.booking.MyBookingConstance;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingSell extends AsyncTask<String,String,String> {

    private MyBookingActivity activity;
    /**
     * Doubles as the status: exactly "Success" after a "00" response, otherwise error or
     * description text shown as the alert.
     */
    private String message = "";
    private String callType;
    private static JSONArray aBenefits;
    /**
     * Slot 0 holds the depart route and slot 1 the return route; slots are written only when a
     * benefit matches and are not reset here, so an unmatched slot keeps its earlier value.
     */
    private static JSONArray[] ProductBAGG = new JSONArray[2];
    private static JSONArray[] ProductMEAL = new JSONArray[2];
    private static JSONArray[] ProductSEAT = new JSONArray[2];
    private static String SellKey="";

    public MyLoadingSell(Context context,String callType){

        activity = (MyBookingActivity) context;
        this.callType = callType;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is dismissed in this class only on the failure path.
        activity.pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        RestFulConnector rest = new RestFulConnector();

            Log.e("inloop"," Check Fight" + Components.CheckFilght());
        // Remove previously stored files (meal images) from the app's files directory
        File fileMeal = new File(activity.getFilesDir().getPath());
        if (fileMeal.isDirectory()){
            String[] children = fileMeal.list();
            for(String aChildren : children){
                new File(fileMeal,aChildren).delete();
            }
        }
        Components.infoSSR.clear();
        // Only one session is cleared, checked in this order: seat map key, then SSR key, then the
        // key from the previous Sell.
        if(!MyLoadingSeatMap.getSellKeySeatMap().equalsIgnoreCase("")){
            activity.ClearSession(MyLoadingSeatMap.getSellKeySeatMap());
        }else if(!MyLoadingSellSSR.getSellKeySSR().equalsIgnoreCase("")){
            activity.ClearSession(MyLoadingSellSSR.getSellKeySSR());
        }else if(!getSellKey().equalsIgnoreCase("")){
            activity.ClearSession(getSellKey());
        }

        try {
            // If this throws, message takes the error text; if Sell returns null, it stays empty.
            // Either way onPostExecute takes the alert path.
            resultSell(rest);
        } catch (JSONException e1) {
            e1.printStackTrace();
            message = e1.toString();
        }
        return null;
    }


    @Override
    protected void onPostExecute(String s) {


        // Only getProducts sets "Success", and only for a response with Code "00".
        if(message.equalsIgnoreCase("Success")){
            // With no baggage data for either route the add-on screen is skipped and the SSR step
            // starts directly.
            if(getProductBAGG()[0] == null && getProductBAGG()[1] == null){
                // The Handler is created on the UI thread here, so the SSR task starts after this
                // callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        new MyLoadingSellSSR(activity).execute();
                    }
                });
            }else if(callType.equalsIgnoreCase("N")){
                activity.addFragment(AddOnOptionFragment.newInstance(),MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);
                activity.setCurrentPage(4);
            }else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        new MyLoadingSellSSR(activity).execute();
                    }
                });
            }
        }else {
            if(activity.pd.isShowing()){
                activity.pd.dismiss();
            }
            activity.showAlertMessage(message,false,"");
        }

        cancel(true);
    }

    /**
     * Round trip passes count 2 with four keys, one-way passes count 1 with two; apart from that
     * both branches are the same.
     */
    private void resultSell(RestFulConnector rest) throws JSONException {

        if(activity.RoundTrip){
            int i = 2;
            ArrayList<HashMap<String,String>> keyDR = getKey(i,keyDepartAndReturn());
            JSONObject result = rest.Sell(getPromotionCode(),getAdult(),getChild(), Components.getCurrencyCode(),getInfant(),keyDR);

            if(result !=null){
                // The sell key is stored before Code is checked, and a missing SellKey throws, so
                // message becomes the exception text.
                setSellKey(result.getString("SellKey"));
                activity.sellKey = getSellKey();
                getProducts(result);
                Log.i("LoadinggSell","Json Depart Return "+ result);
                Log.i("LoadinggSell","Key Depart Return "+ keyDR);
                Log.i("LoadinggSell","SellKey Depart Return "+ getSellKey());

            }

        }else{
            int i = 1;
            ArrayList<HashMap<String,String>> keyDepart = getKey(i,keyDepart());
            JSONObject result = rest.Sell(getPromotionCode(),getAdult(),getChild(), Components.getCurrencyCode(),getInfant(),keyDepart);

            if(result !=null){
                setSellKey(result.getString("SellKey"));
                activity.sellKey = getSellKey();
                getProducts(result);
                Log.i("LoadinggSell","Json Depart "+ result);
                Log.i("LoadinggSell","Key Depart "+ keyDepart);
                Log.i("LoadinggSell","SellKey Depart "+ getSellKey());
            }
        }
    }

    /**
     * Matches each benefit's route against the depart and return flights to choose a slot. For a
     * benefit A to B where the depart flight is A to B and the return is B to A, index becomes 0;
     * a benefit matching neither is skipped. Flight info that is absent leaves empty airport
     * strings to compare against.
     */
    private void getProducts(JSONObject result) {

        try {
            if(result.getString("Code").equalsIgnoreCase("00")){
                aBenefits = result.getJSONArray("Benefits");
                for(int i=0 ;i<aBenefits.length();i++){

                    JSONObject oBenefits = aBenefits.getJSONObject(i);
                    String DepartureBenefits = oBenefits.getString("DepartureAirport");
                    String ArrivalBenefits = oBenefits.getString("ArrivalAirport");
                    String DepartureDepart = "";
                    String ArrivalDepart = "";
                    String DepartureReturn = "";
                    String ArrivalReturn = "";

                    if(activity.DepartFlightInfo!=null){
                        DepartureDepart = activity.DepartFlightInfo.getString("DepartureAirport");
                        ArrivalDepart = activity.DepartFlightInfo.getString("ArrivalAirport");
                    }

                    if(activity.ReturnFlightInfo !=null){
                        DepartureReturn = activity.ReturnFlightInfo.getString("DepartureAirport");
                        ArrivalReturn = activity.ReturnFlightInfo.getString("ArrivalAirport");
                    }

                    JSONArray aProduct = oBenefits.getJSONArray("Products");

                    int index = -1;
                    if(DepartureBenefits.equalsIgnoreCase(DepartureDepart) && ArrivalBenefits.equalsIgnoreCase(ArrivalDepart)){
                        index = 0;
                    }

                    // Tested after the depart check, so a route equal to both flights goes to slot
                    // 1.
                    if(DepartureBenefits.equalsIgnoreCase(DepartureReturn) && ArrivalBenefits.equalsIgnoreCase(ArrivalReturn)){
                        index = 1 ;
                    }

                    if(index != -1){
                        product(aProduct,index);
                    }
                }
                // Set even when no benefit matched either flight, leaving the product slots as
                // they were.
                message = "Success";
            }else {
                message = result.getString("Description");
            }

        }catch (JSONException e){
            e.printStackTrace();
            message = e.toString();
            Log.e("Error get benefits ",message);
        }
    }

    /**
     * If a product code repeats, the later entry overwrites the slot. Meal images are named
     * slot_index_SSRCode; slot 1, third SSR with code C gives 1_2_C.
     */
    private void product(JSONArray aProduct,int index) throws JSONException {

        JSONObject oProductA;
        String sProductCode;
        JSONArray aSSR;

        for (int i=0;i<aProduct.length();i++){
            oProductA = aProduct.getJSONObject(i);
            sProductCode = oProductA.getString("ProductCode");
            aSSR = oProductA.getJSONArray("SSRs");
            if(sProductCode.equalsIgnoreCase("BAGG")){
                ProductBAGG[index] = aSSR;
            }else if(sProductCode.equalsIgnoreCase("MEAL")){
                ProductMEAL[index] = aSSR;
                JSONObject object;
                String Code;
                JSONObject nameObject;
                JSONArray aProperties;
                String sValue;
                for(int ssr=0;ssr<aSSR.length();ssr++){
                    object = aSSR.getJSONObject(ssr);
                    Code = object.getString("SSRCode");
                    aProperties = object.getJSONArray("Properties");
                    for(int pro=0;pro<aProperties.length();pro++){
                        nameObject = aProperties.getJSONObject(pro);
                        if(nameObject.getString("Name").equalsIgnoreCase("IMGPATH")){
                            sValue = nameObject.getString("Value");
                            Components.fileJPGMeal(activity,index+"_"+ssr+"_"+Code,Components.convertBitmapMeal(sValue));
                        }
                    }
                }
            }else if(sProductCode.equalsIgnoreCase("SEAT")){
                ProductSEAT[index] = aSSR;
            }
        }
    }

    public static JSONArray getBenefits(){return aBenefits;}


    public static JSONArray[] getProductMEAL(){
        return ProductMEAL;
    }
    public static JSONArray[] getProductSEAT(){
        return ProductSEAT;
    }
    public static JSONArray[] getProductBAGG(){
        return ProductBAGG;
    }

    private int getAdult(){
        return activity.Adult;
    }
    private int getInfant(){
        return activity.Infant;
    }
    private int getChild(){
        return activity.Child;
    }
    private String getPromotionCode(){
        return activity.PromotionCode;
    }

    /**
     * Returns null when Components.getKey throws, and that null is then passed to Sell.
     */
    private ArrayList<HashMap<String, String>> getKey(int i,String...key){
        ArrayList<HashMap<String, String>> key1 = null;
        try {
            key1 = Components.getKey(activity,i,key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return key1;
    }

    private String[] keyDepartAndReturn(){
        // Order is depart fare, depart journey, return fare, return journey; getKey receives the
        // keys in this order.
        return new String[]{getDepartFareKey(),getDepartJourneyKey(),getReturnFareKey(),getReturnJourneyKey()};
    }

    private String[] keyDepart(){
        return new String[]{getDepartFareKey(),getDepartJourneyKey()};
    }

    public static String getSellKey(){return SellKey;}
    public static void setSellKey(String sellKey){SellKey = sellKey; }
    public String getDepartFareKey(){return Components.getDepartFareKey(activity);}
    public String getDepartJourneyKey(){return Components.getDepartJourneyKey(activity);}
    public String getReturnFareKey(){return Components.getReturnFareKey(activity);}
    public String getReturnJourneyKey(){return Components.getReturnJourneyKey(activity);}

}
