/*
 * Runs the app's startup sequence. It first adds two database fields if they are missing, loads
 * the saved language and shows a progress dialog. After a two-second delay it fetches
 * configuration, localized resources and airport groups on a worker thread. The worker sends one
 * result code to a UI-thread handler. On success the handler copies the database to external
 * storage and opens the main screen; otherwise it just closes.
 */
package nordelia.nokair.nokscootdev;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import nordelia.nokair.nokscootdev.components.LoadingDialog;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.setting.Language;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class LoadingActivity extends Activity {

	private DatabaseAdapter dbAdapter;
	private LoadingDialog progressDialog;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		
		context = this;
		dbAdapter = new DatabaseAdapter(context);
		// The adapter is opened only for the two field checks and is closed again before any
		// network work starts.
		dbAdapter.open();
		dbAdapter.createSellKeyFieldIfNotExist();
		dbAdapter.createOldFeeIfNotExist();
		dbAdapter.close();

		progressDialog = new LoadingDialog(this);
		// Language must be loaded here because the worker later reads Language.getLocale() to
		// choose "th-TH" or "en-US".
		Language.loadLanguage(this);
		progressDialog.show();

		// load configurations after a short splash delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getApplicationConfigurations();
			}
		}, 2000);
		
	}

	private void navigateToMainActivity() {
		Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
    	startActivity(intent);
    	finish();
	}

	private void getApplicationConfigurations() {

		// Created on the UI thread, so handleMessage runs there; it is the only place the dialog
		// is dismissed.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				int isSuccess = msg.getData().getInt("SUCCESSID");
				if(isSuccess == 1){
					dbAdapter.copyDbToExternal(context);
					progressDialog.dismiss();
					navigateToMainActivity();
				}else{
					progressDialog.dismiss();
					finish();
				}
			}

		};

		final Runnable BackgroudProcess = new Runnable() {

			@SuppressLint("LongLogTag")
			@Override
			public void run() {
				// Stays -1 unless all three requests return true in order; any false result or
				// exception keeps it, so the handler takes the finish path.
				int successID = -1; // default error
				RestFulConnector restServiceConnector = new RestFulConnector();
				try {
					if(restServiceConnector.GetConfigurations(context)){
						String language = "";
						// Only a locale whose string form equals "th" selects Thai; a value such
						// as "th_TH" falls through to "en-US".
						if(Language.getLocale().toString().equalsIgnoreCase("th")){
							language = "th-TH";
						}else{
							language = "en-US";
						}
						if(restServiceConnector.GetResources(context, language)){
							if(restServiceConnector.GetAirportGroup(context)) {
								successID = 1;
							}
						}
					}
				} catch (Exception e) {
					Log.e("Error getApplicationConfigurations", e.toString());
				}

				// send the result to the UI thread
				Message msgObj = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("SUCCESSID", successID);
				msgObj.setData(b);
				handler.sendMessage(msgObj);
			}
		};

		Thread BackgroudThread = new Thread(BackgroudProcess);
		BackgroudThread.start();
	}

}
