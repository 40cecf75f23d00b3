/*
 * Reserves seats while changing an existing booking and, on success, opens the payment step.
 * doInBackground pairs each journey's seat list in ComponentsForChange with the journey at the
 * same index in MyChangeBooking's pricing list. Index 0 is treated as depart and index 1 as return
 * when deciding which seats to send. Chosen seats go to the service in one request with
 * MyChangeBooking's sell key. The response updates the balance due, and onPostExecute either shows
 * PaymentFragmentForChange or alerts with message.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingConstance;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyChangeBooking;
import nordelia.nokair.nokscootdev.booking.PaymentFragmentForChange;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingReserveSeatForChange extends AsyncTask<String, String, String>{
	private MyBookingManagement activity;
	/**
	 * Locator is static, so it is shared across instances and holds the last successful
	 * reservation's value; nothing in this class reads it.
	 */
	private static String Locator = "";
	private String message = "";
	
	public MyLoadingReserveSeatForChange(Context context){
		this.activity = (MyBookingManagement) context ;
		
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
			// Collect seats of changed flights and seats that differ from the previous ones
			Log.e("seatdatacompare", "SeatDepartReturnInfo Size " + ComponentsForChange.getSeatDepartReturnInfo().size());
			List<ItemReserveSeat> items_;
			List<ItemReserveSeat> infoReserveSeats = new ArrayList<ItemReserveSeat>();
			for(int templateNum=0; templateNum<ComponentsForChange.getSeatDepartReturnInfo().size(); templateNum++){
				items_ = ComponentsForChange.getSeatDepartReturnInfo().get(templateNum);
				
				// The pricing list must have at least as many entries as the seat list, or get
				// throws IndexOutOfBoundsException, which is not caught here.
				JSONObject item = MyChangeBooking.getPricingTravelInfo().get(templateNum);
				Log.e("seatdatacompare", "item data          >>" + templateNum + "----"+item.toString());
				if(item.getString("Class").equalsIgnoreCase("ScootBiz") || true ){
					for(int reserveSeatNum=0; reserveSeatNum<items_.size(); reserveSeatNum++){
						ItemReserveSeat item_ = items_.get(reserveSeatNum);
						Log.e("seatdatacompare", "item>>" + item_.getOrigin()+ " "+item_.getPassengerNumber());
						if(!item_.getSeatNumber().equalsIgnoreCase("")){
								// On a journey whose flight changed, every seated passenger is
								// sent. For example, depart changed, seat 12A, previous 12A: sent.
								// On an unchanged journey, seat 15D with previous 14C is sent, but
								// 14C with previous 14C is skipped.
								if( (templateNum == 0 && MyChangeBooking.departFlighIsChanged()) || (templateNum == 1  && MyChangeBooking.returnFlighIsChanged()) ){
									infoReserveSeats.add(item_);
									item_.setPreviousSelectedSeatNumber(item_.getSeatNumber());
									Log.e("compareseat", "chang flight>" + item_.getPreviousSelectedSeatNumber());
								}
								else if(!item_.getSeatNumber().equalsIgnoreCase(item_.getPreviousSeatNumber())){
									Log.e("compareseat" , item_.getSeatNumber()+ "<>" + item_.getPreviousSelectedSeatNumber());
									infoReserveSeats.add(item_);
									item_.setPreviousSelectedSeatNumber(item_.getSeatNumber());
									Log.e("compareseat" , "set previous selected>" + item_.getPreviousSelectedSeatNumber() );
								}
							}
					}
				}
			}
			//2.Send info to service
			this.message = "Success";
			// message is already "Success", so having no changed seats goes straight to payment. A
			// null response, or a JSONException thrown before this point, leaves message empty and
			// leads to the alert.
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
		Log.e("seatdatacompare", "onposex");
		if(message.equalsIgnoreCase("Success")){
			// The sell key comes from MyChangeBooking, not from the seat map. It is stored, but
			// MyLoadingSummitBookingForChange takes its key elsewhere.
			ComponentsForChange.SellKeyUseSummitBooking = SellKeySeatMap();
			// The dialog is dismissed before the payment fragment is added. pager is set to 6
			// directly rather than through a page-setting method.
			activity.pd.dismiss();
			activity.addFragment(PaymentFragmentForChange.newInstance(), MyBookingConstance.FRAGMENT_TAG_PAYMENT);
			activity.pager = 6;
		}
		else{
			activity.dimissDialog();
			activity.showAlertMessage(message, false, "");
		}
		cancel(true);
	}
	
	private void resultReserveSeat(JSONObject jReserveSeat) throws JSONException{
		if(jReserveSeat!=null){
			if(jReserveSeat.getString("Code").equalsIgnoreCase("00")){
				Locator = jReserveSeat.getString("Locator");
				// BalanceDue must be a numeric string: Float.parseFloat throws
				// NumberFormatException on any other text, and the JSONException handler does not
				// catch it.
				MyChangeBooking.setBalanceDue(Float.parseFloat(jReserveSeat.getString("BalanceDue")));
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
	 * The same MyChangeBooking key is used for the reservation request and for the value stored in
	 * ComponentsForChange.
	 */
	private String SellKeySeatMap(){
		return MyChangeBooking.getSellKey();
	}
}
