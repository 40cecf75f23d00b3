/*
 * Requests fare pricing for the chosen flights on a background thread and, if pricing is reported
 * as successful, opens the passenger detail step. The task talks to its host only through fields
 * of the MyBookingActivity passed in. onPreExecute shows the activity's progress dialog and clears
 * the shared pricing state in ManagementPricing. doInBackground builds fare and journey keys,
 * calls the pricing service, and stores fees and pricing data, or stores an error text in
 * errorPricing. onPostExecute reads successPricing, which this class only clears and never sets to
 * "Success", to choose between moving on and showing errorPricing.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.booking.MyBookingConstance;
import nordelia.nokair.nokscootdev.booking.PassengerDetailFragment;
import nordelia.nokair.nokscootdev.components.Components;
import nordelia.nokair.nokscootdev.components.CreditCard;
import nordelia.nokair.nokscootdev.components.ManagementPricing;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingPricing extends AsyncTask<String, String, String> {
	private MyBookingActivity activity;
	/**
	 * The Context must be a MyBookingActivity, because the cast throws ClassCastException for any
	 * other Context before the task is ever executed.
	 */
	public  MyLoadingPricing(Context activity){
		this.activity = (MyBookingActivity) activity ; 
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog opened here is dismissed only in the failure branch of onPostExecute; on
		// success it stays showing for the next screen.
		activity.pd.show();
		super.onPreExecute();
		// The stored pricing and its success flag are cleared before the request, so a null or
		// failed response leaves nothing from an earlier run in the list or in either array slot.
		activity.successPricing = "";
		ManagementPricing.getPricingTravelInfo().clear();
		ManagementPricing.getJSONArrayPricingInfo()[0] = null;
		ManagementPricing.getJSONArrayPricingInfo()[1] = null;
	}
	
	@Override
	protected String doInBackground(String... params) {
		RestFulConnector rest = new RestFulConnector();
		try {
			resultPricing(rest);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.errorPricing = e.getMessage();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String s) {

		super.onPostExecute(s);
		if (activity.successPricing.equalsIgnoreCase("Success")) {

			activity.addFragment(PassengerDetailFragment.newInstance(), MyBookingConstance.FRAGMENT_TAG_PASSENGERDETAIL);
			activity.setCurrentPage(3); 
		} 
		else {
			if (activity.pd.isShowing()) {
				activity.pd.dismiss();
			}
			// errorPricing holds whatever was last written to it: a service Description, an
			// exception message or an earlier value, because onPreExecute does not reset it.
			activity.showAlertMessage(activity.errorPricing, false, "");
		}
		cancel(true);
	}
	
	/**
	 * For a round trip, index 2 is sent with four keys; otherwise index 1 is sent with two. A null
	 * response records nothing, and successPricing stays empty, so the failure branch runs. A Code
	 * other than "00" copies Description into errorPricing.
	 */
	private void resultPricing(RestFulConnector rest) throws JSONException {
		if(activity.RoundTrip){
			ArrayList<HashMap<String, String>> keyDR = getKey(2, keyDepartAndReturn());
			JSONObject result 		=  rest.Pricing(getPromotionCode(), getAdult(), getChild(), getCurrency(), getInfant(), keyDR);
			if(result!= null){
				if(result.getString("Code").equalsIgnoreCase("00")){
					CreditCard.setPaymentFees(result);
					ManagementPricing.getJSONArrayPricingInfo(result);
				}
				else{
					activity.errorPricing = result.getString("Description");
				}
			}
		}else{
			ArrayList<HashMap<String, String>> keyDepart = getKey(1, keyDepart());
			JSONObject result = rest.Pricing(getPromotionCode(), getAdult(), getChild(), getCurrency(), getInfant() , keyDepart);
			if(result!=null){
				if(result.getString("Code").equalsIgnoreCase("00")){
					CreditCard.setPaymentFees(result);
					ManagementPricing.getJSONArrayPricingInfo(result);
				}
				else{
					activity.errorPricing = result.getString("Description");
				}
			}
		}
	}
	
	private String getCurrency(){
		return Components.getCurrencyCode();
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
	 * A JSONException from Components.getKey is only printed, and null is returned and passed on
	 * to rest.Pricing unchanged.
	 */
	private ArrayList<HashMap<String, String>> getKey(int IndexOfKey,  String... keys){
		ArrayList<HashMap<String, String>> key = null;
		try {
			key = Components.getKey(activity,IndexOfKey,keys);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return key; 
	}
	
	/**
	 * The key order is depart fare, depart journey, return fare, return journey; keyDepart sends
	 * just the first pair.
	 */
	private String[] keyDepartAndReturn(){
		return new String[]{getDepartFareKey(), getDepartJourneyKey(), getReturnFareKey(), getReturnJourneyKey()};
	}
	
	private String[] keyDepart(){
		return new String[]{getDepartFareKey(),getDepartJourneyKey()};
	}
	
	public String getDepartFareKey() {
		return Components.getDepartFareKey(activity);
	}

	public String getDepartJourneyKey() {
		return Components.getDepartJourneyKey(activity);
	}

	public String getReturnFareKey() {
		return Components.getReturnFareKey(activity);
	}

	public String getReturnJourneyKey() {
		return Components.getReturnJourneyKey(activity);
	}
}
