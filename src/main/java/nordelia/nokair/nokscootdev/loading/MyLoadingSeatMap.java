/*
 * Loads seat maps for the depart flight and, when present, the return flight, then opens the seat
 * assignment step. loadingDataSeatMap posts a Runnable that executes AsyncTaskSeatMap. Its
 * background work first rebuilds aTravelInfos, one map per flight from the first TravelInfos
 * entry, then clears seatMapInfoList and, per flight, adds request fields and calls resultSeatMap.
 * The travel maps, the seat-map sell key and the error message live in static fields, so they are
 * shared by all instances and stay readable through the static getters after the activity moves
 * on; MyLoadingReserveSeat reads the sell key this way.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.booking.MyBookingConstance;
import nordelia.nokair.nokscootdev.booking.SeatAssignmentFragment;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingSeatMap {
	/**
	 * Only resultSeatMap writes message, and only on failure; no code here resets it, so an
	 * earlier failure text stays after a later success.
	 */
	private static String message = "";
	/**
	 * After a load, this list holds the very same HashMap objects as aTravelInfos, not copies, so
	 * a change to one list's maps shows in the other.
	 */
	private static ArrayList<HashMap<String, String>> seatMapInfoList = new ArrayList<HashMap<String, String>>();
	private static ArrayList<HashMap<String, String>> aTravelInfos = new ArrayList<HashMap<String, String>>();
	private MyBookingActivity activity;
	/**
	 * checkSuccess holds a JSONException's text from the background work; empty means the task
	 * moves on to seat assignment.
	 */
	private String checkSuccess = "";
	
	public MyLoadingSeatMap(Context context){
		this.activity = (MyBookingActivity) context ; 
	}
	
	public void loadingDataSeatMap(){
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. The task starts on a later pass of that Looper, not inside this call.
		new Handler().post(new Runnable() {		
			@Override
			public void run() {
				new AsyncTaskSeatMap().execute();
			}
		});
	}
	
	private void addTravelInfo(){
		try {
			// Clearing first keeps repeated loads from stacking up entries. Depart is added before
			// return, so with both present index 0 is depart and index 1 is return.
			aTravelInfos.clear();
			if (activity.DepartFlightInfo != null) {
				JSONArray flightInfoD = activity.DepartFlightInfo.getJSONArray("TravelInfos");
				HashMap<String, String> hasInfoD = new HashMap<String, String>();
				hasInfoD.put("CarrierCode",getStringOfTravel(flightInfoD,"CarrierCode"));
				hasInfoD.put("DepartureAirportCode", getStringOfTravel(flightInfoD,"DepartureAirportCode"));			
				hasInfoD.put("ArrivalAirportCode", getStringOfTravel(flightInfoD,"ArrivalAirportCode"));
				hasInfoD.put("DepartureDate", getStringOfTravel(flightInfoD,"DepartureDate"));
				hasInfoD.put("ArrivalDate", getStringOfTravel(flightInfoD,"ArrivalDate"));
				hasInfoD.put("FlightNumber", getStringOfTravel(flightInfoD,"FlightNumber"));
				aTravelInfos.add(hasInfoD);
			}
			if (activity.ReturnFlightInfo != null) {
				JSONArray flightInfoR = activity.ReturnFlightInfo.getJSONArray("TravelInfos");
				HashMap<String, String> hasInfoR = new HashMap<String, String>();
				hasInfoR.put("CarrierCode",getStringOfTravel(flightInfoR,"CarrierCode"));
				hasInfoR.put("DepartureAirportCode", getStringOfTravel(flightInfoR,"DepartureAirportCode"));			
				hasInfoR.put("ArrivalAirportCode", getStringOfTravel(flightInfoR,"ArrivalAirportCode"));
				hasInfoR.put("DepartureDate", getStringOfTravel(flightInfoR, "DepartureDate"));
				hasInfoR.put("ArrivalDate", getStringOfTravel(flightInfoR, "ArrivalDate"));
				hasInfoR.put("FlightNumber", getStringOfTravel(flightInfoR, "FlightNumber"));
				aTravelInfos.add(hasInfoR);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public static String getMessage(){
		return message;
	}
	
	/**
	 * Each travel map gets the field names the seat map request reads, copied from its own
	 * entries. ArrivalStation comes from ArrivalAirportCode, DepartureStation from
	 * DepartureAirportCode and STD from DepartureDate; BookingNumber is empty, and SellKey comes
	 * from MyLoadingSellSSR. CarrierCode and FlightNumber are put back with their own values.
	 */
	private void generateTravelInfo() throws JSONException{
		for(int i=0 ; i<aTravelInfos.size() ; i++){
			HashMap<String, String> info = aTravelInfos.get(i);
			Log.i("ArrivalStation", info.get("ArrivalAirportCode"));
			Log.i("BookingNumber", "");
			Log.i("CarrierCode", info.get("CarrierCode"));
			Log.i("DepartureStation", info.get("DepartureAirportCode"));
			Log.i("FlightNumber", info.get("FlightNumber"));
			Log.i("STD", info.get("DepartureDate"));
			Log.i("SellKey", getSellKeySSR());
			
			info.put("ArrivalStation", info.get("ArrivalAirportCode"));
			info.put("BookingNumber", "");
			info.put("CarrierCode", info.get("CarrierCode"));
			info.put("DepartureStation", info.get("DepartureAirportCode"));
			info.put("FlightNumber", info.get("FlightNumber"));
			info.put("STD", info.get("DepartureDate"));
			info.put("SellKey", getSellKeySSR());
			seatMapInfoList.add(info);
			resultSeatMap(info);
			Log.i("", "Loop TravelInfo " + i);		
		}
	}
	
	/**
	 * A failed flight sets message but does not stop the loop in generateTravelInfo. On success,
	 * SellKeySeatMap is overwritten, so after two successful flights it holds the return flight's
	 * key. The full response is returned even when its Code is not "00".
	 */
	public static JSONObject resultSeatMap(HashMap<String, String> info) throws JSONException {
		RestFulConnector rest = new RestFulConnector();
		JSONObject result = rest.GetSeatMap(info);		
		if (result != null) {
			if (result.getString("Code").equalsIgnoreCase("00")) {
				JSONObject oSeatMapDetail = new JSONObject(result.toString()).getJSONObject("SeatMapDetail");
				SellKeySeatMap = oSeatMapDetail.getString("SellKey");
				Log.i("", "activity SellKey  = " + SellKeySeatMap + 
						"      SeatMap SellKey  = " + oSeatMapDetail.getString("SellKey"));
			} else {
				message = result.getString("Description");
			}
		}
		else{
			message = "GetSeatMap = null";
		}
		return result;
	}
	
	/**
	 * Only the first element of TravelInfos is read; an empty array makes getJSONObject throw
	 * JSONException.
	 */
	private String getStringOfTravel(JSONArray array, String value) throws JSONException {
		return array.getJSONObject(0).getString(value);
	}

	private String getSellKeySSR(){
		return MyLoadingSellSSR.getSellKeySSR();
	}
	
	
	// ---------------------------------- GET VALUE/SET VALUE ----------------------------------------
	private static String SellKeySeatMap = "";
	public static void setSellKeySeatMap(String sellKeySeatMap){
		MyLoadingSeatMap.SellKeySeatMap = sellKeySeatMap;
	}
	public static String getSellKeySeatMap(){
		return SellKeySeatMap;
	}
	public static ArrayList<HashMap<String, String>> getSeatMapInfoList(){
		return seatMapInfoList;
	}
	
	public static ArrayList<HashMap<String, String>> getTravelInfos(){
		return aTravelInfos;
	}
	
	//AsyncTask
	public class AsyncTaskSeatMap extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			activity.pd.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				addTravelInfo();
				// The list is cleared after the travel maps are rebuilt and before they are added
				// again, so it never holds entries from an earlier load.
				seatMapInfoList.clear();
				generateTravelInfo();
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("Errorget booking ", e.toString());
				checkSuccess = e.toString();	
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Log.e("Cheksuccess", "before "+checkSuccess);
			// Only a JSONException sets checkSuccess; errors in message are not checked here. This
			// branch returns before the seat assignment fragment is added.
			if(!checkSuccess.equalsIgnoreCase("")){
				activity.pd.dismiss();
				activity.showAlertMessage(checkSuccess,false, "");
				Log.e("Cheksuccess", "in");
				return;
			}
				
			// On this path the progress dialog opened in onPreExecute is left showing for the seat
			// assignment screen.
			activity.addFragment(SeatAssignmentFragment.newInstance(), MyBookingConstance.FRAGMENT_TAG_SEATASSIGNMENT);
			activity.setCurrentPage(5);
			cancel(true);
		}
	}
}
