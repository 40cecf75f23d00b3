/*
 * Runs the same pricing request as the new-booking flow, but for changing an existing booking
 * hosted by MyBookingManagement, with its state in ManagementPricingForChange and
 * ComponentsForChange. onPreExecute clears the stored pricing list and both array slots and,
 * unlike the booking flow, does not show a dialog. doInBackground builds the keys and calls the
 * pricing service. onPostExecute does not look at the pricing outcome: it branches only on the
 * activity's processType, either handing control to runWhenBuyMore or returning the screen to
 * booking info.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyBookingManagementConstance;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.components.CreditCard;
import nordelia.nokair.nokscootdev.components.ManagementPricingForChange;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyLoadingPricingForChange extends AsyncTask<String, String, String> {
	private MyBookingManagement activity;
	public MyLoadingPricingForChange(Context activity){
		// The cast requires the Context to be a MyBookingManagement; any other Context fails here.
		this.activity = (MyBookingManagement) activity ; 
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ManagementPricingForChange.getPricingTravelInfo().clear();
		ManagementPricingForChange.getJSONArrayPricingInfo()[0] = null;
		ManagementPricingForChange.getJSONArrayPricingInfo()[1] = null;
	}
	
	@Override
	protected String doInBackground(String... params) {
		RestFulConnector rest = new RestFulConnector();
		try {
			resultPricing(rest);
		} catch (JSONException e) {
			// The exception is only printed, and no error text is recorded, so onPostExecute takes
			// the same branch as on success.
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		
		// processType must be non-null, because equalsIgnoreCase is called on it. Any value other
		// than "BUYMORE", in any letter case, takes the else branch.
		if (activity.processType.equalsIgnoreCase("BUYMORE")) {
			 activity.runWhenBuyMore();
		} else {
			// The two calls pop the top two back stack entries. fragmentOnScreenTag is then set by
			// hand so that the activity records booking info as the screen on show.
			activity.getFragmentManager().popBackStack();
			activity.getFragmentManager().popBackStack();
			activity.fragmentOnScreenTag = MyBookingManagementConstance.FRAGMENT_TAG_BOOKING_INFO;
			activity.pd.dismiss();
		}
		
		cancel(true);
	}
	
	/**
	 * With isRoundTrip set, key index 2 and four keys are sent; otherwise index 1 and two keys are
	 * sent. On Code "00", fees and pricing data are stored; on any other code, Description goes
	 * into errorPricing, which this class never reads.
	 */
	private void resultPricing(RestFulConnector rest) throws JSONException {
		if(activity.isRoundTrip){
			
			ArrayList<HashMap<String, String>> keyDR = getKey(2, keyDepartAndReturn());
			JSONObject result 		=  rest.Pricing(getPromotionCode(), getAdult(), getChild(), getCurrency(), getInfant(), keyDR);
			if(result!= null){
				if(result.getString("Code").equalsIgnoreCase("00")){
					CreditCard.setPaymentFees(result);
					ManagementPricingForChange.getJSONArrayPricingInfo(result);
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
					ManagementPricingForChange.getJSONArrayPricingInfo(result);
				}
				else{
					activity.errorPricing = result.getString("Description");
				}
			}
		}
	}
	
	private String getCurrency(){
		return ComponentsForChange.getCurrencyCode();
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
	 * A JSONException here yields a null key list, which is still passed to the pricing call.
	 */
	private ArrayList<HashMap<String, String>> getKey(int IndexOfKey,  String... keys){
		ArrayList<HashMap<String, String>> key = null;
		try {
			key = ComponentsForChange.getKey(activity,IndexOfKey,keys);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return key; 
	}
	
	/**
	 * The keys are ordered depart fare, depart journey, return fare, return journey.
	 */
	private String[] keyDepartAndReturn(){
		return new String[]{getDepartFareKey(), getDepartJourneyKey(), getReturnFareKey(), getReturnJourneyKey()};
	}
	
	private String[] keyDepart(){
		return new String[]{getDepartFareKey(),getDepartJourneyKey()};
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
