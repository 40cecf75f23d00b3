/*
 * Loads seat maps for a booking change off the UI thread and keeps the results in static fields
 * that other screens read through static getters. loadingDataSeatMap starts an AsyncTask whose
 * background step copies the first TravelInfos entry of the depart and return flights held by the
 * activity into string maps, adds station, date and sell key fields, and calls GetSeatMap once per
 * map. Back on the UI thread it shows any caught JSON error, dismisses the activity's progress
 * dialog, then adds the seat assignment fragment for call type "N" or moves back otherwise.
 * Because the lists and JSON objects are static, each run replaces what every reader sees.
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

import nordelia.nokair.nokscootdev.booking.MyBookingConstance;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyChangeBooking;
import nordelia.nokair.nokscootdev.booking.SeatAssignmentFragmentForChange;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingSeatMapForChange   {

    private MyBookingManagement activity;
    private static String message = "";
    public String callType;
    private static ArrayList<HashMap<String, String>> seatMapInfoList = new ArrayList<HashMap<String, String>>();
    private static ArrayList<HashMap<String, String>> aTravelInfos = new ArrayList<HashMap<String, String>>();
    private static JSONObject seatMapObj ;
    private static JSONObject jsonSeatMapForCheck;
    private static String SellKeySeatMap = "";
    private String checkSuccess = "";

    public MyLoadingSeatMapForChange(Context context, String callType){

        // The cast fails with ClassCastException if the given Context is not a
        // MyBookingManagement.
        activity = (MyBookingManagement) context;
        this.callType = callType;
    }

    public void loadingDataSeatMap(){
        // The task gets its own copy of callType, so changing the public field afterwards does not
        // affect a run already started.
        new AsyncTaskSeatMap(callType).execute();
    }


    public class AsyncTaskSeatMap extends AsyncTask<String,String,String>{

        private String callType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public AsyncTaskSeatMap(String callType) {
            this.callType = callType;
        }

        @Override
        protected String doInBackground(String... params) {

            try
            {
                // addTravelInfo must run first because generateTravelInfo iterates aTravelInfos;
                // seatMapInfoList is cleared so it holds only this run's entries.
                addTravelInfo();
                seatMapInfoList.clear();
                generateTravelInfo();

            }catch (JSONException e){
                e.printStackTrace();
                Log.e("Errorget booking ",e.toString());
                // Only errors from generateTravelInfo reach here; addTravelInfo handles its own
                // JSON errors and the UI step still continues.
                checkSuccess = e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Cheksuccess","before "+ checkSuccess);
            // The alert is shown but navigation below still happens, so a failed load still opens
            // the seat fragment or moves back.
            if(!checkSuccess.equalsIgnoreCase("")){
                activity.showAlertMessage(checkSuccess,false,"");
                Log.e("Cheksuccess","in");
            }
            if(activity.pd.isShowing()){
                activity.pd.dismiss();
            }
            if(callType.equalsIgnoreCase("N")){
                activity.addFragment(SeatAssignmentFragmentForChange.newInstance(),MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT);
            }else {
                activity.moveBack();
            }

            cancel(true);
        }

    }

    /**
     * Builds at most two maps, depart first and then return, so index 0 is the depart flight
     * whenever one is present. Both flights share one try block, so a JSON error on the depart
     * flight also skips the return flight.
     */
    private void addTravelInfo() {

        try {
            aTravelInfos.clear();
            if(activity.DepartFlightInfo !=null){
                JSONArray flightInfoD = activity.DepartFlightInfo.getJSONArray("TravelInfos");
                HashMap<String, String> hasInfoD =new HashMap<String, String>();
                hasInfoD.put("CarrierCode",getStringOfTravel(flightInfoD,"CarrierCode"));
                hasInfoD.put("DepartureAirportCode",getStringOfTravel(flightInfoD,"DepartureAirportCode"));
                hasInfoD.put("ArrivalAirportCode",getStringOfTravel(flightInfoD,"ArrivalAirportCode"));
                hasInfoD.put("DepartureDate",getStringOfTravel(flightInfoD,"DepartureDate"));
                hasInfoD.put("ArrivalDate",getStringOfTravel(flightInfoD,"ArrivalDate"));
                hasInfoD.put("FlightNumber",getStringOfTravel(flightInfoD,"FlightNumber"));
                aTravelInfos.add(hasInfoD);
            }

            if(activity.ReturnFlightInfo!=null){
                JSONArray flightInfoR = activity.ReturnFlightInfo.getJSONArray("TravelInfos");
                HashMap<String, String> hasInfoR =new HashMap<String, String>();
                hasInfoR.put("CarrierCode",getStringOfTravel(flightInfoR,"CarrierCode"));
                hasInfoR.put("DepartureAirportCode",getStringOfTravel(flightInfoR,"DepartureAirportCode"));
                hasInfoR.put("ArrivalAirportCode",getStringOfTravel(flightInfoR,"ArrivalAirportCode"));
                hasInfoR.put("DepartureDate",getStringOfTravel(flightInfoR,"DepartureDate"));
                hasInfoR.put("ArrivalDate",getStringOfTravel(flightInfoR,"ArrivalDate"));
                hasInfoR.put("FlightNumber",getStringOfTravel(flightInfoR,"FlightNumber"));
                aTravelInfos.add(hasInfoR);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    public static String getMessage(){
        return message;
    }

    /**
     * Adds fields to the same map objects held in aTravelInfos, so both static lists share those
     * maps. Calls run one after another, seatMapObj ends up holding the last response, and a
     * JSONException stops the loop part way.
     */
    private void generateTravelInfo() throws JSONException {

        for(int i=0;i<aTravelInfos.size();i++){
            HashMap<String,String> info = aTravelInfos.get(i);
            info.put("ArrivalStation",info.get("ArrivalAirportCode"));
            info.put("BookingNumber","");
            info.put("CarrierCode",info.get("CarrierCode"));
            info.put("DepartureStation",info.get("DepartureAirportCode"));
            info.put("FlightNumber",info.get("FlightNumber"));
            info.put("STD",info.get("DepartureDate"));
            // The sell key is looked up again on each pass, so both flights use whichever key is
            // current at that moment.
            info.put("SellKey",getSellKeySSR());
            seatMapInfoList.add(info);
            seatMapObj = resultSeatMap(info);
            Log.i("","Loop TravelInfo "+i);
        }
    }

    /**
     * A response with Code "00" is re-parsed into a separate JSONObject kept for later checks, and
     * its SeatMapDetail SellKey becomes the stored seat map key. Any other code puts Description
     * into message, a null response puts a fixed text there, and the raw response is returned in
     * every case. A later success does not clear message.
     */
    public static JSONObject resultSeatMap(HashMap<String,String> info) throws JSONException {
        RestFulConnector rest = new RestFulConnector();
        JSONObject result = rest.GetSeatMap(info);

        if(result !=null){
            if(result.getString("Code").equalsIgnoreCase("00")){
                JSONObject JsonSeatMap = new JSONObject(result.toString());
                jsonSeatMapForCheck = JsonSeatMap;
                JSONObject oSeatMapDetail = jsonSeatMapForCheck.getJSONObject("SeatMapDetail");
                SellKeySeatMap = oSeatMapDetail.getString("SellKey");
                Log.e("SellKeySeatMap---->","activity SellKey  = "+ SellKeySeatMap+"      SeatMap SellKey  = "+ oSeatMapDetail.getString("SellKey"));

            }else {
                message = result.getString("Description");
            }
        }else {
            message="GetSeatMap = null";
        }
        return result;
    }

    private String getStringOfTravel(JSONArray array,String value) throws JSONException {

        // Reads only element 0 and throws JSONException if the array is empty or lacks the key.
        return array.getJSONObject(0).getString(value);
    }

    /**
     * Prefers the SSR sell key when it is non-empty; otherwise falls back to the change-booking
     * sell key.
     */
    private String getSellKeySSR(){
        String sellKey;
        if(MyLoadingSellSSRForChange.getSellKeySSR().length()==0){
            sellKey = MyChangeBooking.getSellKey();
            Log.e("getsellkey","changebook "+ sellKey);
        }else {
            sellKey= MyLoadingSellSSRForChange.getSellKeySSR();
            Log.e("getsellkey","sellssr "+ sellKey);
        }
        return sellKey;
    }

    public static void setSellKeySeatMapa(String param){
        SellKeySeatMap = param;
    }

    public static String getSellKeySeatMap(){
        return SellKeySeatMap;
    }

    public static ArrayList<HashMap<String, String>> getSeatMapInfoList(){
        return seatMapInfoList;
    }
    public static ArrayList<HashMap<String, String>> getTravelInfos(){return aTravelInfos;}
    public static JSONObject getSeatJSON(){return jsonSeatMapForCheck;}
    public static JSONObject getSeatMapObj(){return seatMapObj;}
}
