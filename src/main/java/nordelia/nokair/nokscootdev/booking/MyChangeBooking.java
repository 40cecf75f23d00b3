/*
 * Runs a booking change on a background thread and caches the reply for later screens. First it
 * deletes the files in the app's files directory and clears the shared add-on list. It then ends
 * an open server session using the first non-empty sell key held by the seat-map loader, the
 * add-on loader or this class. Next it compares the edited passengers and chosen flights with the
 * existing booking to build two request arrays, which it sends with the booking number. A "00"
 * reply fills static fields with the sell key, balance due, travel info, fee counters and per-leg
 * baggage, meal and seat lists. On the UI thread, message decides whether to open the add-on
 * fragment, start the seat-map loader or show an alert.
 */
package nordelia.nokair.nokscootdev.booking;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMapForChange;
import nordelia.nokair.nokscootdev.loading.MyLoadingSellSSRForChange;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/**
 * Static fields outlive the task, so each run overwrites what an earlier run left and other
 * classes read them through the static getters. Instance fields hold only this run's requests and
 * outcome.
 */
public class MyChangeBooking extends AsyncTask<String, String, String> {
    /**
     * Sell key from the last "00" change reply; doInBackground and resultChangeBooking use it to
     * clear the server session before a new request.
     */
    private static String SellKey = "";
    private MyBookingManagement activity;
    private static List<JSONObject> priceTravel = new ArrayList<>();
    private static List<JSONObject> pricePassengerInfo = new ArrayList<>();
    private static boolean changeDepartFlight = false;
    private static boolean changeReturnFlight = false;
    private static float balanceDue;
    private static JSONArray aBenefits;
    /**
     * Each product array has slot 0 for the departing leg and slot 1 for the return leg, filled by
     * product(); a slot not written in a run keeps its earlier value.
     */
    private static JSONArray ProductBAGG[]= new JSONArray[2];
    private static JSONArray ProductMEAL[]= new JSONArray[2];
    private static JSONArray ProductSEAT[]= new JSONArray[2];
    /**
     * Set to "Success" after a "00" reply that parses fully, or to the service's Description
     * otherwise; it stays empty on a null reply or a parse failure, which sends onPostExecute to
     * the alert branch.
     */
    private String message = "";
    /**
     * Filled by GetPassengerExistingData and getFlightInfo before the request is sent; created per
     * task, so each task instance carries only its own diffs.
     */
    private JSONArray ChangePassengerRequests = new JSONArray();
    private JSONArray ChangeSegmentRequests = new JSONArray();
    private DatabaseAdapter dbAdapter;
    /**
     * On success, "N" opens the add-on fragment and "R" starts the seat-map loader; any other
     * value leaves the screen as it is.
     */
    private String callType;
    /**
     * The four counters below are written by setPricingInfo from the latest "00" reply.
     */
    public static int changeNameNumber = 0;
    public static float changeNameAmount = 0;
    public static int changeFlightNumber = 0;
    public static float changeFlightAmount = 0;

    /**
     * The context must be a MyBookingManagement, or the cast throws ClassCastException.
     */
    public MyChangeBooking(Context context, String type) {
        activity = (MyBookingManagement) context;
        callType = type;
        dbAdapter = new DatabaseAdapter(context);
        Log.e("showbagfee", "MyChangeBooking");
    }

    @Override
    protected void onPreExecute() {
        // The dialog is dismissed here only on failure; on success it stays up for the next step
        // started in onPostExecute.
        if (!activity.pd.isShowing()) {
            activity.pd.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        RestFulConnector rest = new RestFulConnector();
        //--ล้าง file B4 session-------------------
        File fileMeal = new File(activity.getFilesDir().getPath());
        if (fileMeal.isDirectory()) {
            String[] children = fileMeal.list();
            for (String aChildren : children) {
                new File(fileMeal, aChildren).delete();
            }
        }

        //------ delete sell key when re choose location -----------
        ComponentsForChange.infoSSR.clear();

        Log.e("showbagfee", "before checking ");
        // Only the first non-empty key is cleared, checked in this order: seat map, add-on, this
        // class. The add-on key is blanked afterwards whichever branch ran.
        if (!MyLoadingSeatMapForChange.getSellKeySeatMap().equalsIgnoreCase("")) {
            activity.ClearSession(MyLoadingSeatMapForChange.getSellKeySeatMap());
        } else if (!MyLoadingSellSSRForChange.getSellKeySSR().equalsIgnoreCase("")) {
            activity.ClearSession(MyLoadingSellSSRForChange.getSellKeySSR());
        } else if (!MyChangeBooking.getSellKey().equalsIgnoreCase("")) {
            activity.ClearSession(MyChangeBooking.getSellKey());
        }
        MyLoadingSellSSRForChange.setSellKeySSR("");

        // Only JSONException is caught; the result goes to onPostExecute through message, not
        // through the return value.
        try {
            Log.e("showbagfee", "calling rest");
            resultChangeBooking(rest);
        } catch (JSONException e) {
            Log.e("showbagfee", "show error "+ e.toString());
            e.printStackTrace();
        }
        Log.e("showbagfee", "after checking ");
        return null;

    }

    @Override
    protected void onPostExecute(String result) {
        // On success, callType picks the next screen; any other message is shown to the user as an
        // alert.
        if (message.equalsIgnoreCase("Success")) {
            if (callType.equalsIgnoreCase("N")) {
                activity.addFragment(AddOnOptionFragmentForChange.newInstance(), MyBookingConstance.FRAGMENT_TAG_ADDONOPTION);
            }
            else if (callType.equalsIgnoreCase("R")) {
                Log.e("showbagfee","call seat map --------");
                new MyLoadingSeatMapForChange(activity, callType).loadingDataSeatMap();
            }
        } else {
            if (activity.pd.isShowing()) {
                activity.pd.dismiss();
            }
            activity.showAlertMessage(message, false, "");
        }

        cancel(true);
    }

    /*********** Call Web service ***************************************/
    private void resultChangeBooking(RestFulConnector rest) throws JSONException {
        JSONObject json;

        // Both branches build the same requests and parse the reply the same way. The round-trip
        // branch also clears the session through the REST connector while a sell key is still set.
        // getProducts and setPricingTravelInfo write separate fields, so their order makes no
        // difference.
        if (activity.isRoundTrip) {
            GetPassengerExistingData();
            getFlightInfo();

            if (getSellKey().length() > 0) {
                rest.ClearSession(MyChangeBooking.getSellKey());
            }
            json = rest.ChangeBooking(activity.getbookingNumber(), null, ChangePassengerRequests, ChangeSegmentRequests);

            // A non-"00" code still goes through getProducts so that message picks up the
            // service's Description. optString gives "" when Code is absent, which also lands
            // here; getString then throws inside getProducts and message stays empty. A null reply
            // skips both branches.
            if (json != null && !json.optString("Code").equalsIgnoreCase("00")) {
                getProducts(json);
            } else if (json != null) {
                //----- Sell Key ---------
                MyChangeBooking.setSellKey(json.getJSONObject("ChangeBookingDetail").getString("ChageBookingSellKey"));
                //----- Balance Due -------------
                MyChangeBooking.setBalanceDue(Float.parseFloat(json.getJSONObject("ChangeBookingDetail").getString("BalanceDue")));
                //-------Set pricing --------
                MyChangeBooking.setPricingTravelInfo(json);
                //--- AddOnOption ---- 
                getProducts(json);
                //--- Price ---
                MyChangeBooking.setPricingInfo(json);
            }

        } else {
            GetPassengerExistingData();
            getFlightInfo();
            Log.e("showbagfee","--->2 ");
            json = rest.ChangeBooking(activity.getbookingNumber(), null, ChangePassengerRequests, ChangeSegmentRequests);
            if (json != null && !json.optString("Code").equalsIgnoreCase("00")) {
                getProducts(json);
            } else if (json != null) {
                //----- Sell Key ---------
                MyChangeBooking.setSellKey(json.getJSONObject("ChangeBookingDetail").getString("ChageBookingSellKey"));
                //----- Balance Due -------------
                MyChangeBooking.setBalanceDue(Float.parseFloat(json.getJSONObject("ChangeBookingDetail").getString("BalanceDue")));
                Log.e("showbagfee","before getProducts");
                //--- AddOnOption ---- 
                getProducts(json);
                //-------Set pricing --------
                MyChangeBooking.setPricingTravelInfo(json);
                //--- Price ---
                MyChangeBooking.setPricingInfo(json);
            }
        }


    }


    //---------------Benefits--------------
    private void getProducts(JSONObject json) {

        // The reply holds legs either under SpecialServices, used when non-empty, or under
        // Benefits. Each leg has a route and Products and is mapped to slot 0 or 1 by comparing
        // its route with the new flights. A JSONException partway leaves message unchanged, and
        // slots written before the exception keep their values.
        try {

            if (json.getString("Code").equalsIgnoreCase("00")) {
                if (json.getJSONObject("ChangeBookingDetail").getJSONArray("SpecialServices").length() > 0) {
                    aBenefits = json.getJSONObject("ChangeBookingDetail").getJSONArray("SpecialServices");
                    for(int i = 0; i < aBenefits.length(); i++) {
                        JSONObject oBenefits = aBenefits.getJSONObject(i);
                        String DepartureBenefits = oBenefits.getString("DepartureAirport");
                        String ArrivalBenefits = oBenefits.getString("ArrivalAirport");
                        String DepartureDepart = "";
                        String ArrivalDepart = "";

                        String DepartureReturn = "";
                        String ArrivalReturn = "";

                        // With the depart tab hidden, both depart airports stay empty, so the
                        // first clause below matches only entries whose airports are empty.
                        if (activity.isShowDepartTab()) {
                            DepartureDepart = activity.DepartFlightInfo.getString("DepartureAirport");
                            ArrivalDepart = activity.DepartFlightInfo.getString("ArrivalAirport");
                        }

                        if (activity.isRoundTrip) {
                            DepartureReturn = activity.ReturnFlightInfo.getString("DepartureAirport");
                            ArrivalReturn = activity.ReturnFlightInfo.getString("ArrivalAirport");
                            Log.e("showdeparture",activity.ReturnFlightInfo.toString());
                        }


                        JSONArray aProduct = oBenefits.getJSONArray("Products");
                        int index = -1;
                        // The condition reads as (route matches depart) or (depart tab shown and
                        // arrival matches). Example: new depart flight AAA→BBB; an entry CCC→BBB
                        // gets slot 0 through the second clause, and an entry AAA→BBB through the
                        // first.
                        if (DepartureBenefits.equalsIgnoreCase(DepartureDepart) && ArrivalBenefits.equalsIgnoreCase(ArrivalDepart)  ||
                                activity.isShowDepartTab() && ArrivalBenefits.equalsIgnoreCase(ArrivalDepart)) {
                            index = 0;
                        }

                        Log.e("addonoptioon", "return " + DepartureBenefits +" "+ DepartureReturn);
                        Log.e("addonoptioon", "return " + ArrivalBenefits +" "+ ArrivalReturn);
                        // Checked after the depart test, so an entry matching both legs ends up in
                        // slot 1. Example: return flight BBB→AAA and entry BBB→AAA give index 1.
                        if (DepartureBenefits.equalsIgnoreCase(DepartureReturn) && ArrivalBenefits.equalsIgnoreCase(ArrivalReturn)) {
                            index = 1;
                        }

                        // Entries matching neither leg are skipped.
                        if (index != -1){
                            product(aProduct, index);
                        }
                    }
                } else {

                    aBenefits = json.getJSONObject("ChangeBookingDetail").getJSONArray("Benefits");
                    for(int i = 0; i < aBenefits.length(); i++) {
                        JSONObject oBenefits = aBenefits.getJSONObject(i);
                        String DepartureBenefits = oBenefits.getString("DepartureAirport");
                        String ArrivalBenefits = oBenefits.getString("ArrivalAirport");

                        String DepartureDepart = "", ArrivalDepart = "", DepartureReturn = "", ArrivalReturn = "";

                        // This branch decides by null checks on the flight info rather than by the
                        // tab and round-trip flags, and it has no arrival-only match.
                        if (activity.DepartFlightInfo != null) {
                            DepartureDepart = activity.DepartFlightInfo.getString("DepartureAirport");
                            ArrivalDepart = activity.DepartFlightInfo.getString("ArrivalAirport");
                        }
                        if (activity.ReturnFlightInfo != null) {
                            DepartureReturn = activity.ReturnFlightInfo.getString("DepartureAirport");
                            ArrivalReturn= activity.ReturnFlightInfo.getString("ArrivalAirport");
                        }



                        JSONArray aProduct = oBenefits.getJSONArray("Products");
                        int index = -1;
                        if (DepartureBenefits.equalsIgnoreCase(DepartureDepart) && ArrivalBenefits.equalsIgnoreCase(ArrivalDepart)) {
                            index = 0;
                        }

                        if (DepartureBenefits.equalsIgnoreCase(DepartureReturn) && ArrivalBenefits.equalsIgnoreCase(ArrivalReturn)) {
                            index = 1;
                        }

                        if (index != -1){
                            product(aProduct, index);
                        }
                    }
                }

                // Reached only when every entry parsed without an exception.
                message = "Success";
            }else {
                message = json.getString("Description");
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.e("Error get benefits ",message);

        }

    }

    /**
     * For one leg, stores each product's SSR array in that leg's slot by code: BAGG, MEAL or SEAT.
     * Other codes are ignored, and a repeated code overwrites the earlier one.
     */
    private void product(JSONArray aProduct, int index) throws JSONException {
        for (int i = 0; i < aProduct.length(); i++) {
            String sProductCode = aProduct.getJSONObject(i).getString("ProductCode");
            JSONArray aSSR = aProduct.getJSONObject(i).getJSONArray("SSRs");
            Log.e("addonoptioon", "index " + index + "product number " + i +" = "+ sProductCode);

            if (sProductCode.equalsIgnoreCase("BAGG")) {
                ProductBAGG[index] = aSSR;

            }else if (sProductCode.equalsIgnoreCase("MEAL")) {
                ProductMEAL[index] = aSSR;

                /*************** Image Meal ******************************/
                int imgIndex = 0;
                for (int ssr = 0; ssr < aSSR.length(); ssr++) {
                    JSONObject object = aSSR.getJSONObject(ssr);
                    // Only HOTMEAL SSRs get image files; every SSR of the MEAL product is still
                    // kept in ProductMEAL.
                    if (object.getString("GroupCode").equalsIgnoreCase("HOTMEAL")) {
                        String Code = object.getString("SSRCode");
                        JSONArray aProperties = object.getJSONArray("Properties");
                        for (int pro = 0; pro < aProperties.length(); pro++) {
                            JSONObject nameObject = aProperties.getJSONObject(pro);
                            if (nameObject.getString("Name").equalsIgnoreCase("IMGPATH")) {
                                String sValue = nameObject.getString("Value");
                                ComponentsForChange.fileJPGMeal(activity, index+"_"+imgIndex+"_"+Code, ComponentsForChange.convertBitmapMeal(sValue));
                                imgIndex += 1;
                            }
                        }
                    }
                }

            }else if (sProductCode.equalsIgnoreCase("SEAT")) {
                ProductSEAT[index] = aSSR;

            }

        }
    }

    /**
     * Returns whichever array the last getProducts run parsed, SpecialServices or Benefits.
     */
    public static JSONArray getBenefits(){
        return aBenefits;
    }

    /**
     * Returns the static array itself, so a caller's writes change what later readers see; the
     * same holds for the SEAT and BAGG getters.
     */
    public static JSONArray[] getProductMEAL(){
        return ProductMEAL;
    }

    public static JSONArray[] getProductSEAT(){
        return ProductSEAT;
    }

    public static JSONArray[] getProductBAGG(){
        return ProductBAGG;
    }

    /**
     * Walks PassengersExisting and activity.Passengers in parallel by index, so both must list the
     * same passengers in the same order. Each passenger whose type code is not 10 and whose first
     * name, title or last name differs, ignoring case, adds one entry with CurrentPassenger and
     * NewPassenger to ChangePassengerRequests. The return value is null. An exception for one
     * passenger is logged and only that passenger is skipped.
     */
    private JSONArray GetPassengerExistingData() {
        for (int i = 0; i < activity.PassengersExisting.length(); i++) {
            try {
                // The database is opened per passenger and closed in finally, even when the
                // passenger is skipped.
                dbAdapter.open();
                JSONObject changePassenger = new JSONObject();
                if (!(Integer.toString(Utility.getPassengerTypeCode(activity.PassengersExisting.getJSONObject(i).getString("Type").toString())).equalsIgnoreCase("10"))) {
                    if (!(activity.PassengersExisting.getJSONObject(i).getString("FirstName").toString().equalsIgnoreCase(activity.Passengers.getJSONObject(i).getString("FirstName").toString()))
                            || !(activity.PassengersExisting.getJSONObject(i).getString("Title").toString().equalsIgnoreCase(activity.Passengers.getJSONObject(i).getString("Title").toString()))
                            || !(activity.PassengersExisting.getJSONObject(i).getString("LastName").toString().equalsIgnoreCase(activity.Passengers.getJSONObject(i).getString("LastName").toString()))
                            ) {

                        //----- Sub Infant ---------
                        String dobString = activity.PassengersExisting.getJSONObject(i).getString("DOB").toString();
                        // quotes are doubled so the values stay inside the SQL string literals
                        ArrayList<HashMap<String, String>> infantDatalist = dbAdapter.getDataQuery("BookingPassengers", "BookingNumber='" + String.valueOf(activity.getbookingNumber()).replace("'", "''") + "' and Type='10' and PaxNo='9" + activity.PassengersExisting.getJSONObject(i).getString("PaxNo").toString().replace("'", "''") + "'", null);
                        // The linked record is found by a PaxNo of "9" followed by this
                        // passenger's PaxNo; PaxNo "2" looks up "92". It is used only when exactly
                        // one row matches, and its DOB is taken from the MiddleName column.
                        JSONObject infantDetail = new JSONObject();
                        if (infantDatalist.size() == 1) {
                            infantDetail.put("DOB", infantDatalist.get(0).get("MiddleName"));
                            infantDetail.put("FirstName", infantDatalist.get(0).get("FirstName"));
                            infantDetail.put("LastName", infantDatalist.get(0).get("LastName"));
                            infantDetail.put("Title", Utility.getPassengerTitleCode(infantDatalist.get(0).get("Title")));
                            infantDetail.put("Type", "10");
                        }
                        JSONObject CurrentPassengerExistingDetail = new JSONObject();
                        //------ Current Data -------------
                        CurrentPassengerExistingDetail.put("DOB", dobString.substring(3, 5) + "/" + dobString.substring(0, 2) + "/" + dobString.substring(6, dobString.length()));
                        CurrentPassengerExistingDetail.put("FirstName", activity.PassengersExisting.getJSONObject(i).getString("FirstName").toString());

                        if (infantDatalist.size() == 1) {
                            // The same infantDetail object goes into both halves, so this request
                            // leaves the linked record as it was.
                            CurrentPassengerExistingDetail.put("Infant", infantDetail);
                        }

                        CurrentPassengerExistingDetail.put("LastName", activity.PassengersExisting.getJSONObject(i).getString("LastName").toString());


                        //------ กรณีที่ เป็น Infant --------
                        if (Integer.toString(Utility.getPassengerTypeCode(activity.PassengersExisting.getJSONObject(i).getString("Type").toString())).equalsIgnoreCase("10")) {
                            CurrentPassengerExistingDetail.put("PaxNo", activity.PassengersExisting.getJSONObject(i).getString("PaxNo").toString().substring(1, activity.PassengersExisting.getJSONObject(i).getString("PaxNo").toString().length()));
                        } else {
                            CurrentPassengerExistingDetail.put("PaxNo", activity.PassengersExisting.getJSONObject(i).getString("PaxNo").toString());
                        }

                        // Title holds the code from Utility.getPassengerTitleCode; TitleCode holds
                        // the raw title text.
                        CurrentPassengerExistingDetail.put("Title", Utility.getPassengerTitleCode(activity.PassengersExisting.getJSONObject(i).getString("Title").toString()));
                        CurrentPassengerExistingDetail.put("TitleCode", activity.PassengersExisting.getJSONObject(i).getString("Title").toString());
                        CurrentPassengerExistingDetail.put("Type", Utility.getPassengerTypeCode(activity.PassengersExisting.getJSONObject(i).getString("Type").toString()));
                        changePassenger.put("CurrentPassenger", CurrentPassengerExistingDetail);

                        //------ New Data ------------
                        JSONObject CurrentPassengerNewDetail = new JSONObject();

                        // The new half reads names, title, type and DOB from the edited passenger,
                        // but PaxNo from the existing one, so both halves carry the same PaxNo.
                        dobString = activity.Passengers.getJSONObject(i).getString("DOB").toString();
                        CurrentPassengerNewDetail.put("DOB", dobString.substring(3, 5) + "/" + dobString.substring(0, 2) + "/" + dobString.substring(6, dobString.length()));
                        CurrentPassengerNewDetail.put("FirstName", activity.Passengers.getJSONObject(i).getString("FirstName").toString());

                        if (infantDatalist.size() == 1) {
                            CurrentPassengerNewDetail.put("Infant", infantDetail);
                        }

                        CurrentPassengerNewDetail.put("LastName", activity.Passengers.getJSONObject(i).getString("LastName").toString());
                        //------ กรณีที่ เป็น Infant --------
                        if (Integer.toString(Utility.getPassengerTypeCode(activity.PassengersExisting.getJSONObject(i).getString("Type").toString())).equalsIgnoreCase("10")) {
                            CurrentPassengerNewDetail.put("PaxNo", activity.PassengersExisting.getJSONObject(i).getString("PaxNo").toString().substring(1, activity.PassengersExisting.getJSONObject(i).getString("PaxNo").toString().length()));
                        } else {
                            CurrentPassengerNewDetail.put("PaxNo", activity.PassengersExisting.getJSONObject(i).getString("PaxNo").toString());
                        }

                        CurrentPassengerNewDetail.put("Title", Utility.getPassengerTitleCode(activity.Passengers.getJSONObject(i).getString("Title").toString()));
                        CurrentPassengerNewDetail.put("TitleCode", activity.Passengers.getJSONObject(i).getString("Title").toString());
                        CurrentPassengerNewDetail.put("Type", Utility.getPassengerTypeCode(activity.Passengers.getJSONObject(i).getString("Type").toString()));
                        changePassenger.put("NewPassenger", CurrentPassengerNewDetail);


                        // Added only after both halves are built, so a failure partway adds
                        // nothing for this passenger.
                        ChangePassengerRequests.put(changePassenger);
                    }
                }

            } catch (Exception e) {
                Log.e("CHANGEBOOKING", "show request error " + e.toString());
            } finally {
                dbAdapter.close();
            }
        }
        return null;
    }

    //---- เงื่อนไข เปลี่ยนทั้งคู่, เปลี่ยนขาไป , เปลี่ยน ขากลับ
    private void getFlightInfo() {
        // Both flags are reset first so they describe only this run. A leg counts as changed only
        // when the DepartureDate strings of the first TravelInfos entries differ, so a new flight
        // with the same date string produces no segment request.
        try {
            changeDepartFlight = false;
            changeReturnFlight = false;
            String newFareKey = "";
            if (activity.isShowDepartTab()) {
                JSONArray newDepartFlight = activity.DepartFlightInfo.getJSONArray("TravelInfos");
                JSONArray currentDepartFlight = activity.currentDepartFlightInfo.getJSONArray("TravelInfos");

                JSONObject newDepart = newDepartFlight.getJSONObject(0);
                JSONObject currentDepart = currentDepartFlight.getJSONObject(0);


                // Takes the fare key from the first of the four fare objects that is present, in
                // this fixed order. org.json's isNull is true both for a missing key and for JSON
                // null.
                if (!activity.DepartFlightInfo.isNull("ScootBizFare")) {
                    newFareKey = activity.DepartFlightInfo.getJSONObject("ScootBizFare").getString("FareKey");
                } else if (!activity.DepartFlightInfo.isNull("ScootFlyBagEatFare")) {
                    newFareKey = activity.DepartFlightInfo.getJSONObject("ScootFlyBagEatFare").getString("FareKey");
                } else if (!activity.DepartFlightInfo.isNull("ScootFlyBagFare")) {
                    newFareKey = activity.DepartFlightInfo.getJSONObject("ScootFlyBagFare").getString("FareKey");
                } else if (!activity.DepartFlightInfo.isNull("ScootFlyFare")) {
                    newFareKey = activity.DepartFlightInfo.getJSONObject("ScootFlyFare").getString("FareKey");
                }

                // Example: the current leg has DepartureDate "X" and the new one "Y", so one
                // request is added, pairing the old route, date and JourneyKey with the new fare
                // key and JourneyKey, and changeDepartFlight becomes true.
                if (!newDepart.getString("DepartureDate").equalsIgnoreCase(currentDepart.getString("DepartureDate"))) {
                    JSONObject ChangeSegmentRequest = new JSONObject();
                    JSONObject currentDepartSegment = new JSONObject();
                    currentDepartSegment.put("ArrivalAirport", currentDepart.getString("ArrivalAirportCode"));
                    currentDepartSegment.put("DepartureAirport", currentDepart.getString("DepartureAirportCode"));
                    currentDepartSegment.put("DepartureDate", currentDepart.getString("DepartureDate"));
                    currentDepartSegment.put("Journey", activity.currentDepartFlightInfo.getString("JourneyKey"));

                    JSONObject newDepartSegment = new JSONObject();
                    newDepartSegment.put("Fare", newFareKey);
                    newDepartSegment.put("Journey", activity.DepartFlightInfo.getString("JourneyKey"));

                    ChangeSegmentRequest.put("CurrentSegment", currentDepartSegment);
                    ChangeSegmentRequest.put("NewSegment", newDepartSegment);

                    ChangeSegmentRequests.put(ChangeSegmentRequest);


                    changeDepartFlight = true;
                }
            }

            // A round trip needs ReturnFlightInfo and currentReturnFlightInfo to be set. A
            // JSONException here is logged, and the flags and requests built so far are kept.
            if (activity.isRoundTrip) {
                if (!activity.ReturnFlightInfo.isNull("ScootBizFare")) {
                    newFareKey = activity.ReturnFlightInfo.getJSONObject("ScootBizFare").getString("FareKey");
                } else if (!activity.ReturnFlightInfo.isNull("ScootFlyBagEatFare")) {
                    newFareKey = activity.ReturnFlightInfo.getJSONObject("ScootFlyBagEatFare").getString("FareKey");
                } else if (!activity.ReturnFlightInfo.isNull("ScootFlyBagFare")) {
                    newFareKey = activity.ReturnFlightInfo.getJSONObject("ScootFlyBagFare").getString("FareKey");
                } else if (!activity.ReturnFlightInfo.isNull("ScootFlyFare")) {
                    newFareKey = activity.ReturnFlightInfo.getJSONObject("ScootFlyFare").getString("FareKey");
                }


                JSONArray newReturnFlight = activity.ReturnFlightInfo.getJSONArray("TravelInfos");
                JSONArray currentReturnFlight = activity.currentReturnFlightInfo.getJSONArray("TravelInfos");
                JSONObject newReturn = newReturnFlight.getJSONObject(0);
                JSONObject currentReturn = currentReturnFlight.getJSONObject(0);

                // Same test as for the depart leg; the return request is added after the depart
                // one, so a change to both legs yields two entries in that order.
                if (!newReturn.getString("DepartureDate").equalsIgnoreCase(currentReturn.getString("DepartureDate"))) {

                    JSONObject ChangeSegmentRequest = new JSONObject();
                    JSONObject currentReturnSegment = new JSONObject();
                    currentReturnSegment.put("ArrivalAirport", currentReturn.getString("ArrivalAirportCode"));
                    currentReturnSegment.put("DepartureAirport", currentReturn.getString("DepartureAirportCode"));
                    currentReturnSegment.put("DepartureDate", currentReturn.getString("DepartureDate"));
                    currentReturnSegment.put("Journey", activity.currentReturnFlightInfo.getString("JourneyKey"));

                    JSONObject newReturnSegment = new JSONObject();
                    newReturnSegment.put("Fare", newFareKey);
                    newReturnSegment.put("Journey", activity.ReturnFlightInfo.getString("JourneyKey"));

                    ChangeSegmentRequest.put("CurrentSegment", currentReturnSegment);
                    ChangeSegmentRequest.put("NewSegment", newReturnSegment);
                    ChangeSegmentRequests.put(ChangeSegmentRequest);

                    changeReturnFlight = true;
                }
            }


        } catch (JSONException e) {
            Log.e("error get flight", e.toString());
        }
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
     * Returns null when ComponentsForChange.getKey throws JSONException.
     */
    private ArrayList<HashMap<String, String>> getKey(int index, String... keys) {
        ArrayList<HashMap<String, String>> keyFareAndJourney = null;
        try {
            keyFareAndJourney = ComponentsForChange.getKey(activity, index, keys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyFareAndJourney;

    }

    private String[] keyDepartAndReturn() {
        // Order is depart fare, depart journey, return fare, return journey.
        return new String[]{getDepartFareKey(), getDepartJourneyKey(), getReturnFareKey(), getReturnJourneyKey()};
    }

    private String[] keyDepart() {
        return new String[]{getDepartFareKey(), getDepartJourneyKey()};
    }

    /**
     * Set only from a "00" reply; nothing in this class resets it, so it holds the last key until
     * replaced.
     */
    public static String getSellKey() {
        return SellKey;
    }

    public static void setSellKey(String sellKey) {
       SellKey = sellKey;
    }

    public static float getBalanceDue() {
        return balanceDue;
    }

    /**
     * Stores the BalanceDue parsed from the last "00" reply.
     */
    public static void setBalanceDue(float balance) {
        Log.e("showbagfee","balance " + balance);
        balanceDue = balance;
    }


    /**
     * Each of the four key getters delegates to ComponentsForChange with the activity.
     */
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

    //----- การเปลี่ยน Flight -------
    public static boolean departFlighIsChanged() {
        // True only when the last getFlightInfo run found a different departure date on the depart
        // leg.
        return changeDepartFlight;
    }

    /**
     * True only when the last getFlightInfo run found a different departure date on the return
     * leg.
     */
    public static boolean returnFlighIsChanged() {
        return changeReturnFlight;
    }


    /**
     * Clears the list, then adds the first TravelInfos entry of each journey in reply order. Any
     * exception is swallowed, and entries added before it remain.
     */
    public static void setPricingTravelInfo(JSONObject jsonObject) {
        try {
            priceTravel.clear();
            for (int i = 0; i < (jsonObject.getJSONObject("ChangeBookingDetail").getJSONArray("Journeys")).length(); i++) {
                 priceTravel.add(
                         jsonObject.getJSONObject("ChangeBookingDetail")
                                  .getJSONArray("Journeys")
                                  .getJSONObject(i)
                                  .getJSONArray("TravelInfos")
                                  .getJSONObject(0));
            }
        } catch (Exception e) { }
    }

    /**
     * The counts are reset here but the amounts are not, so an amount keeps its earlier value when
     * the reply has no matching charge.
     */
    public static void setPricingInfo(JSONObject jsonObject) {
        changeNameNumber = 0;
        changeFlightNumber = 0;
        try {
            // Keeps the first fee of each passenger that has fees; passengers with no fees add
            // nothing and are not scanned.
            pricePassengerInfo.clear();
            for (int i = 0; i < (jsonObject.getJSONObject("ChangeBookingDetail").getJSONArray("Passengers")).length(); i++) {

                if (jsonObject.getJSONObject("ChangeBookingDetail").getJSONArray("Passengers").getJSONObject(i).getJSONArray("PassengerFees").length() > 0) {
                    pricePassengerInfo.add(
                            jsonObject.getJSONObject("ChangeBookingDetail")
                                    .getJSONArray("Passengers")
                                    .getJSONObject(i)
                                    .getJSONArray("PassengerFees")
                                    .getJSONObject(0));

                    for (int j = 0; j < (jsonObject.getJSONObject("ChangeBookingDetail").getJSONArray("Passengers").getJSONObject(i).getJSONArray("PassengerFees")).length(); j++) {
                        JSONArray serviceCharges = jsonObject.getJSONObject("ChangeBookingDetail")
                                .getJSONArray("Passengers")
                                .getJSONObject(i)
                                .getJSONArray("PassengerFees")
                                .getJSONObject(j)
                                .getJSONArray("ServiceCharges");

                        // The flag resets for each fee, so changeNameNumber rises by at most one
                        // per fee. Example: a fee with two NCHG charges and another fee with one
                        // NCHG charge give changeNameNumber 2, and changeNameAmount is the last
                        // NCHG amount read.
                        Boolean countNCHG = false;
                        for (int k = 0; k < serviceCharges.length(); k++) {
                            if (serviceCharges.getJSONObject(k).getString("ChargeCode").equalsIgnoreCase("NCHG")) {
                                if (!countNCHG) {
                                    changeNameNumber++;
                                    countNCHG = true;
                                }
                                changeNameAmount = Float.parseFloat(serviceCharges.getJSONObject(k).getString("Amount"));
                            }
                            // Every XCHG charge is counted, so two in one fee add 2;
                            // changeFlightAmount keeps the last one read.
                            if (serviceCharges.getJSONObject(k).getString("ChargeCode").equalsIgnoreCase("XCHG")) {
                                changeFlightNumber = changeFlightNumber + 1;
                                changeFlightAmount = Float.parseFloat(serviceCharges.getJSONObject(k).getString("Amount"));
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {  Log.e("showbagfee","error " + e.toString()); }
    }


    /**
     * Returns the static list itself, which the next setPricingTravelInfo call clears and refills.
     */
    public static List<JSONObject> getPricingTravelInfo(){
        return priceTravel;
    }

}
