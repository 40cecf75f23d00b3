/*
 * Shows a payment page in a WebView while a background thread polls a booking-status service, then
 * reports the outcome by broadcast and closes. onCreate reads PaymentUrl and ReferenceKey from the
 * launching intent, posts the WebView setup to the main looper and starts the polling thread in
 * processGetStatus. That thread calls RestFulConnector.GetBookingStatus every five seconds for up
 * to durationMinuteChecking minutes, and stops early on a success or failure code. It hands the
 * outcome to mHandler on the UI thread, which sends a "BOOKFLIGHT" intent limited to this package
 * and calls finish; onDestroy then tears down the WebView and closes the database adapter.
 */
package nordelia.nokair.nokscootdev.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MyCreditCardBrowser extends Activity{
	
	private FrameLayout ViewContainer ;
	private WebView wv;
	private String PaymentUrl, ReferenceKey;
	private DatabaseAdapter dbAdapter;
    
    private String statusCode;
    /**
     * Length of the polling window in minutes; with the 5-second sleep per pass, 5 minutes allows
     * at most about 60 status requests.
     */
    private int durationMinuteChecking = 5;
	
	private Intent returnIntent;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState); 	   
    	// Lets the main thread do disk or network work without StrictMode flagging it.
    	StrictMode.ThreadPolicy permitAll = new StrictMode.ThreadPolicy.Builder().permitAll().build();
   		StrictMode.setThreadPolicy(permitAll);
    	
    	dbAdapter = new DatabaseAdapter(this);
     	dbAdapter.open();
     	
     	setContentView(R.layout.dialog_creditcard_browser);

     	// getExtras() is dereferenced directly, so the launching intent must carry extras;
     	// ReferenceKey is sent with every status request.
     	PaymentUrl = getIntent().getExtras().getString("PaymentUrl");
     	ReferenceKey = getIntent().getExtras().getString("ReferenceKey");
     	System.gc();
     	
     	// Set up the WebView
     	Log.d("WebView URL", PaymentUrl);
     	
     	ViewContainer = (FrameLayout) findViewById(R.id.flCreditCard);
     	ViewContainer.setBackgroundColor(Color.WHITE);
        wv=(WebView) findViewById(R.id.wvPayment);
        
        // setWebView only posts its setup to the main looper, so the page starts loading after
        // onCreate returns, while processGetStatus starts polling at once.
        setWebView();
        processGetStatus();
        
        Log.i("MyCreditCardBrowser","PaymentUrl " + PaymentUrl);
        Log.i("MyCreditCardBrowser","ReferenceKey " + ReferenceKey);
        
    }
    @SuppressWarnings("deprecation")
	private void setWebView(){
        // Interrupt any lingering JavaBridge thread and dump all thread stacks
        Map<Thread, StackTraceElement[]> myMap = Thread.getAllStackTraces();
        // Walks every live thread, interrupts any named JavaBridge (case-insensitive) and logs
        // each thread's name and stack array.
        Iterator<Entry<Thread, StackTraceElement[]>> it = myMap.entrySet().iterator();
        while (it.hasNext()) {
        	Map.Entry<Thread, StackTraceElement[]> e = it
	            .next();
	        if(e.getKey().getName().equalsIgnoreCase("JavaBridge")){
	        	e.getKey().interrupt();
	        	 Log.d("getAllStackTraces", e.getKey().getName() + " is " + e.getKey().isInterrupted());
	        }
	        Log.d("getAllStackTraces", e.getKey().getName());
	        Log.d("getAllStackTraces", e.getValue().toString());
        }
               
        // Posting to the main looper keeps all WebView calls on the UI thread.
        Handler mainHandler = new Handler(getApplicationContext().getMainLooper());   				 
        Runnable myRunnable = new Runnable() {
	        
	        @SuppressLint("SetJavaScriptEnabled")
			@Override
	        public void run() {
	        	WebSettings ws=wv.getSettings();   		
		        
		        ws.setJavaScriptEnabled(true);
	            ws.setPluginState(WebSettings.PluginState.ON);
	            ws.setLoadWithOverviewMode(true);
	            ws.setUseWideViewPort(true);
	            ws.setBuiltInZoomControls(true);
	            ws.setSupportZoom(true);
	            wv.setInitialScale(1);
	            wv.freeMemory();
	            wv.setNetworkAvailable(true);
	   		
		    	// MyWebViewClient returns false from shouldOverrideUrlLoading, so gateway
		    	// redirects load inside this same WebView.
		    	wv.setWebViewClient(new MyWebViewClient());
		    	wv.setWebChromeClient(new WebChromeClient());
		    	
				wv.loadUrl(PaymentUrl);//load page
	        }
        };
        mainHandler.post(myRunnable);   		
   	}
    
     
    @Override
    public void finish() {
        // Empties the window's decor view before finishing, which detaches the WebView before
        // onDestroy destroys it.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();      
    }
    
    // Need handler for callbacks to the UI thread
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					// processGetStatus sends 0 on a "00" reply and -1 otherwise; e.g. a "01" reply
					// until the deadline leaves -1, so the else branch sends RESULTCODE 99 with
					// only BOOKINGDESC and REQUESTCODE.
					if( msg.getData().getInt("SUCCESSID") == 0 || msg.getData().getInt("SUCCESSID") == 99){					
						returnIntent = new Intent("BOOKFLIGHT");
						returnIntent.putExtra("SUCCESSID", msg.getData().getInt("SUCCESSID"));
						returnIntent.putExtra("BOOKINGNO", msg.getData().getString("BOOKINGNO"));  
						returnIntent.putExtra("BOOKINGLOCATOR", msg.getData().getString("BOOKINGLOCATOR") );
						returnIntent.putExtra("BOOKINGDESC", msg.getData().getString("BOOKINGDESC") );   
						// Echoes the launcher's REQUESTCODE back in the broadcast.
						returnIntent.putExtra("REQUESTCODE", getIntent().getExtras().getInt("REQUESTCODE") );
	                   	returnIntent.putExtra("RESULTCODE", 0); 
	                   	Log.e("DialogCreditCard", returnIntent.getExtras().toString()  );		
					}else{
						returnIntent = new Intent("BOOKFLIGHT");
						returnIntent.putExtra("BOOKINGDESC", msg.getData().getString("BOOKINGDESC") );   
						returnIntent.putExtra("REQUESTCODE", getIntent().getExtras().getInt("REQUESTCODE") );
	                   	returnIntent.putExtra("RESULTCODE", 99);   
	                   	Log.e("DialogCreditCard Error ", returnIntent.getExtras().toString() );
					}
					
					// setPackage limits delivery to receivers inside this app.
					returnIntent.setPackage(getPackageName());
					sendBroadcast(returnIntent);
                	finish();	
                	
					break;
				}
			}
		}
	};

	/**
	 * Runs the whole status poll on a new thread, since each GetBookingStatus call and the
	 * 5-second sleeps would block the UI.
	 */
	private void processGetStatus() {
		Thread thread = new Thread(new Runnable() {

			@SuppressLint("LongLogTag")
			@Override
			public void run() {
											    	    			    	
    	    	RestFulConnector rest = new RestFulConnector();
    	    	// -1 is the value that survives a timeout, a failure code or an exception.
    	    	int successID = -1;
    	    	String returnBookingDesc = "";
    	    	String returnBookingNo = "";
    	    	String returnBookingLocator = "";
    	    	JSONObject result = null;
    	    						    	    	
              try {
	    	    	// Deadline on the monotonic nanoTime clock, so wall-clock changes neither
	    	    	// shorten nor extend the window.
	    	    	long stop = System.nanoTime()
	    	                + TimeUnit.MINUTES.toNanos(durationMinuteChecking);
	    	    	
	    	        while (stop > System.nanoTime()) {
	    	        	try {
	    	        		// Sleeping first means the first request goes out about 5 seconds
	    	        		// after start.
	    	        		Thread.sleep(5000);
	    	        		
	    	        		// True only when the sleep carried past the deadline, marking the
	    	        		// final request to GetBookingStatus.
	    	        		Boolean lastRequest = stop <= System.nanoTime();
	    					Log.i("","ReferenceKey = " + ReferenceKey);
	    		    	    result = rest.GetBookingStatus(MyCreditCardBrowser.this, ReferenceKey, lastRequest);
	    		    	    
	    		    	    
	    		    	    if(result != null){
	    		    	    	Log.e("Status", result.getString("Code"));
	    	    	        	
	    	    	    		// "00" records booking number, locator and description and stops;
	    	    	    		// "01" or "02" keeps polling with a timeout text ready in case the
	    	    	    		// window closes; any other code stops with the server's
	    	    	    		// description.
	    	    	    		if(result.getString("Code").equalsIgnoreCase("00")){
	    	    	    			//booking successful
	    	    	                returnBookingNo = result.getString("BookingNumber");  
	    	    	                returnBookingLocator = result.getString("BookingLocator");								                	                
	    	    	                returnBookingDesc = result.getString("Description");
	    	    	    			successID = 0;
	    	    	                break;
	    	    	    		}else if(result.getString("Code").equalsIgnoreCase("01") || result.getString("Code").equalsIgnoreCase("02") ){
	    	    	    			//booking pending
	    	    	    			returnBookingDesc = "transaction timeout, please try again later.";
	    	    	    		}else{
	    	    	    			//booking failed
	    	    	    			returnBookingDesc = result.getString("Description") + ", please try again later.";
	    	    	    			break;
	    	    	    		}
	    		    	    }
						} catch (InterruptedException e) {
							e.printStackTrace();
						}   
	    	    	            		        	        
	    	        	if(result != null){
	    	        		statusCode = result.getString("Code") + " - " + result.getString("Description");
	    	        	}
	    	        				   
	    	            MyCreditCardBrowser.this.runOnUiThread(new Runnable() {							
							@Override
							public void run() {							
							}
						});						
	    	           					           
	    	        } 	    	        
    	        }catch (Exception e) {
    	        	Log.e("Error get booking status ", e.toString());        	        	
    	        }
              
              
				// Message what 0 matches mHandler's only case; the bundle carries the outcome to
				// the UI thread.
				Message msg = mHandler.obtainMessage(0);
				Bundle dataBundle = new Bundle();
				
				dataBundle.putInt("SUCCESSID", successID);
				dataBundle.putString("BOOKINGNO", returnBookingNo);
				dataBundle.putString("BOOKINGLOCATOR", returnBookingLocator);
				dataBundle.putString("BOOKINGDESC", returnBookingDesc);
				msg.setData(dataBundle);
				msg.sendToTarget();
				
              try {
					finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
    
	
	/**
	 * With no call to super, the back key does nothing, so the activity closes through mHandler
	 * after polling.
	 */
	@Override
	public void onBackPressed() {
	    // Don't allow back to dismiss.
	}
    
	 @Override
	    public void onDestroy() {
	        // Stops the WebView and clears its cache, form data and history before destroying it,
	        // then closes the adapter opened in onCreate.
	        super.onDestroy();
	        if (wv != null) {
	            wv.stopLoading();
	            wv.clearAnimation();
	            wv.clearCache(true);
	            wv.clearFormData();
	            wv.clearHistory();
	            wv.destroy();
	        }
	        dbAdapter.close();
	    }
	
	
    
    /**
     * Logs page start, page finish and each navigation; returning false lets the WebView load
     * every URL itself.
     */
    private class MyWebViewClient extends WebViewClient {
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	Log.e("PaymentGatewayURLstart", url);
    	}
    	@Override
    	public void onPageFinished(WebView view, String url) {         
    	Log.e("PaymentGatewayURLfin", url);
    	} 
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Log.e("PaymentGatewayURLload", url);
    	return false;
    	}
    }
    
    
}
