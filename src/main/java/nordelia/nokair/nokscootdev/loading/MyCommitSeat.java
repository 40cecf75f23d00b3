/*
 * Commits the seats chosen for a booking off the UI thread, using the locator and the sell key
 * held by MyLoadingSeatMap. When the reply's Code is "00" it reloads the booking by locator.
 * Otherwise it returns the reply's Description to the caller as extra "MESSAGE" with result code
 * 99 and finishes the activity.
 */
package nordelia.nokair.nokscootdev.loading;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyCommitSeat extends AsyncTask<String, String, String> {

	private MyBookingActivity activity;
	private String message = "";
	private String locator = "";

	/**
	 * The context must be a MyBookingActivity, or the cast throws; activity.pd is shown here and
	 * dismissed in onPostExecute.
	 */
	public MyCommitSeat(Context context,String locator) {
		this.activity = (MyBookingActivity)context;
		this.locator = locator;
		activity.pd.show();
	}
	
	@Override
	protected String doInBackground(String... params) {
		RestFulConnector rest = new RestFulConnector();
		JSONObject result = rest.getCommitSeats(locator,MyLoadingSeatMap.getSellKeySeatMap());
        try {
        	commitSeats(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
    @Override
    protected void onPostExecute(String s) {

    	super.onPostExecute(s);
        // If the reply is null or parsing fails, message stays "", so the else branch runs with an
        // empty MESSAGE.
        if(message.equalsIgnoreCase("Success")){
        	MyLoadingByLocator loading = new MyLoadingByLocator(locator, true);
        	loading.setMyBookingActivity(activity);
        	loading.loadingDataByLocator();
        }else{
          	Intent intent = new Intent();
        	intent.putExtra("MESSAGE", message);
        	activity.setResult(99, intent);
        	activity.finish();
        }
    	
    	activity.pd.dismiss();
        this.cancel(true);
    }
	
	 private void commitSeats(JSONObject commitSeats) throws JSONException{
	 	if(commitSeats!=null){
	 		// Only the code "00", compared ignoring case, counts as success.
	 		if(commitSeats.getString("Code").equalsIgnoreCase("00")){
	 		  	 Log.i("", "CommitSeats Success ");
	 		  	 message = "Success";
	 		}else{
	 			message = commitSeats.getString("Description");
	 		}
	 	}
	 }
}
