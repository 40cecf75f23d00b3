/*
 * Reserves the seats picked for ScootBiz journeys and then starts the passenger update.
 * doInBackground walks the per-journey seat lists in Components and reads the journey at the same
 * index in ManagementPricing's pricing list, so the two lists must line up and the pricing list
 * must be at least as long. Selected seats from every matching journey go to the service in one
 * getReserveSeat call with the seat-map sell key. onPostExecute then either chains into
 * MyLoadingUpdatePassenger or dismisses the dialog and shows message.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.components.ManagementPricing;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingReserveSeat extends AsyncTask<String, String, String>{
	private MyBookingActivity activity;
	/**
	 * Locator is static, so it is shared by all instances and keeps the value from the last
	 * successful reservation; nothing in this class reads it.
	 */
	private static String Locator = "";
	private String message = "";
	
	public MyLoadingReserveSeat(Context context){
		this.activity = (MyBookingActivity) context ;
	}

	@Override
	protected void onPreExecute() {
		activity.pd.show();
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... params) {
		RestFulConnector res = new RestFulConnector();
		try {
			// Collect the selected seats of ScootBiz journeys
				Log.i("MyLoading Reserve", "SeatDepartReturnInfo Size " + Components.getSeatDepartReturnInfo().size());
				List<ItemReserveSeat> items_;
				List<ItemReserveSeat> infoReserveSeats = new ArrayList<ItemReserveSeat>();
				for(int templateNum=0; templateNum<Components.getSeatDepartReturnInfo().size(); templateNum++){
					items_ = Components.getSeatDepartReturnInfo().get(templateNum);
					
					JSONObject item = ManagementPricing.getPricingTravelInfo().get(templateNum);
					// A journey missing the "Class" key throws JSONException, which skips the
					// reservation. Journeys of any other class contribute no seats, even when
					// seats are selected on them.
					if(item.getString("Class").equalsIgnoreCase("ScootBiz")){
						for(int reserveSeatNum=0; reserveSeatNum<items_.size(); reserveSeatNum++){
							ItemReserveSeat item_ = items_.get(reserveSeatNum);
							Log.i("checkloop", "Passenger " + item_.getPassengerNumber());
							
							// An empty seat number means no seat was chosen for that passenger, so
							// that passenger is left out of the request.
							if(!item_.getSeatNumber().equalsIgnoreCase("")){                        
					                infoReserveSeats.add(item_);
					         }
						}
					}
				}
			//2.Send info to service
			this.message = "Success";
			// message is preset to "Success", so having no seats still moves on. A null response,
			// or a JSONException thrown earlier, leaves message empty, and onPostExecute then
			// shows the alert.
			if(infoReserveSeats.size() > 0)
				resultReserveSeat(res.getReserveSeat("",SellKeySeatMap(),infoReserveSeats));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		if(message.equalsIgnoreCase("Success")){
			Components.SellKeyUseSummitBooking = SellKeySeatMap();
			// The dialog opened in onPreExecute is not dismissed on this path, so it stays showing
			// while MyLoadingUpdatePassenger runs.
			new MyLoadingUpdatePassenger(activity,SellKeySeatMap()).execute();
		}
		else{
			activity.dimissDialog();
			activity.showAlertMessage(message, false, "");
		}
		cancel(true);
	}
	
	/**
	 * Code "00" stores Locator and confirms success; any other code puts the service Description
	 * into message, which becomes the alert text.
	 */
	private void resultReserveSeat(JSONObject jReserveSeat) throws JSONException{
		if(jReserveSeat!=null){
			if(jReserveSeat.getString("Code").equalsIgnoreCase("00")){
				Locator = jReserveSeat.getString("Locator");
				message = "Success";
			}
			else{
				message = jReserveSeat.getString("Description");
			}
		}
		else{
			message = "";
		}
	}
	
	/**
	 * The key is the static value that MyLoadingSeatMap.resultSeatMap last set. With two flights
	 * loaded, that is the return flight's key, since each success overwrites the one before it.
	 */
	private String SellKeySeatMap(){
		return MyLoadingSeatMap.getSellKeySeatMap();
	}
}
