/*
 * Shows a payment page in a WebView for a booking change while a background thread polls the
 * booking-status service, then broadcasts the outcome and closes. onCreate reads PaymentUrl and
 * ReferenceKey from the launching intent, posts the WebView setup to the main looper and starts
 * processGetStatus. The poll thread calls RestFulConnector.GetBookingStatus every five seconds for
 * up to durationMinuteChecking minutes, stopping early on a success or failure code. mHandler
 * receives the outcome on the UI thread, sends a "BOOKFLIGHTCHANGE" intent limited to this package
 * and finishes; onDestroy tears down the WebView and closes the database adapter.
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

public class MyCreditCardBrowserForChange extends Activity{
	
	private FrameLayout ViewContainer ;
	private WebView wv;
	private String PaymentUrl, ReferenceKey;
	private DatabaseAdapter dbAdapter;
    
    private String statusCode;
    /**
     * Polling window in minutes; 5 minutes at one request per 5-second pass gives at most about 60
     * requests.
     */
    private int durationMinuteChecking = 5;
	private Intent returnIntent;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState); 	   
    	StrictMode.ThreadPolicy permitAll = new StrictMode.ThreadPolicy.Builder().permitAll().build();
   		// Allows disk and network work on the main thread without StrictMode complaints.
   		StrictMode.setThreadPolicy(permitAll);
    	
    	dbAdapter = new DatabaseAdapter(this);
     	dbAdapter.open();
     	
     	setContentView(R.layout.dialog_creditcard_browser);

     	// getExtras() is used without a null check, so the launcher must supply extras;
     	// ReferenceKey identifies the booking in each status request.
     	PaymentUrl = getIntent().getExtras().getString("PaymentUrl");
     	ReferenceKey = getIntent().getExtras().getString("ReferenceKey");
     	System.gc();
     	
     	// Set up the WebView
     	Log.d("WebView URL", PaymentUrl);
     	
     	ViewContainer = (FrameLayout) findViewById(R.id.flCreditCard);
     	ViewContainer.setBackgroundColor(Color.WHITE);
        wv=(WebView) findViewById(R.id.wvPayment);
        
        // Setup is only posted, so loading begins after onCreate returns, while polling starts
        // immediately.
        setWebView();
        processGetStatus();
        
        Log.i("MyCreditCardBrowser","PaymentUrl " + PaymentUrl);
        Log.i("MyCreditCardBrowser","ReferenceKey " + ReferenceKey);
        
    }
    @SuppressWarnings("deprecation")
	private void setWebView(){
        // Interrupt any lingering JavaBridge thread and dump all thread stacks
        Map<Thread, StackTraceElement[]> myMap = Thread.getAllStackTraces();
        // Interrupts any thread named JavaBridge (case-insensitive) and logs every live thread's
        // name and stack array.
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
               
        // Running the setup through the main looper keeps WebView calls on the UI thread.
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
	   		
		    	// Because MyWebViewClient returns false for URL loading, gateway redirects stay
		    	// inside this WebView.
		    	wv.setWebViewClient(new MyWebViewClient());
		    	wv.setWebChromeClient(new WebChromeClient());
		    	
				wv.loadUrl(PaymentUrl);//load page
	        }
        };
        mainHandler.post(myRunnable);   		
   	}
    
    
    // Need handler for callbacks to the UI thread
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					// The poller sends 0 on a "00" reply and -1 otherwise; e.g. an exception on
					// the first request leaves -1, so RESULTCODE 99 is sent with just BOOKINGDESC
					// and REQUESTCODE.
					if( msg.getData().getInt("SUCCESSID") == 0 || msg.getData().getInt("SUCCESSID") == 99){					
						returnIntent = new Intent("BOOKFLIGHTCHANGE");
						returnIntent.putExtra("SUCCESSID", msg.getData().getInt("SUCCESSID"));
						returnIntent.putExtra("BOOKINGNO", msg.getData().getString("BOOKINGNO"));  
						returnIntent.putExtra("BOOKINGLOCATOR", msg.getData().getString("BOOKINGLOCATOR") );
						returnIntent.putExtra("BOOKINGDESC", msg.getData().getString("BOOKINGDESC") );   
						// Returns the launcher's REQUESTCODE with the result.
						returnIntent.putExtra("REQUESTCODE", getIntent().getExtras().getInt("REQUESTCODE") );
	                   	returnIntent.putExtra("RESULTCODE", 0); 
					}else{
						returnIntent = new Intent("BOOKFLIGHTCHANGE");
						returnIntent.putExtra("BOOKINGDESC", msg.getData().getString("BOOKINGDESC") );   
						returnIntent.putExtra("REQUESTCODE", getIntent().getExtras().getInt("REQUESTCODE") );
	                   	returnIntent.putExtra("RESULTCODE", 99);   
	                   	Log.e("DialogCreditCard Error ", returnIntent.getExtras().toString() );
					}
					
					// Restricts the broadcast to receivers in this app.
					returnIntent.setPackage(getPackageName());
					sendBroadcast(returnIntent);
                	finish();	
                	
					break;
				}
			}
		}
	};

	/**
	 * Keeps the sleeps and network calls of the poll off the UI thread.
	 */
	private void processGetStatus() {
		Thread thread = new Thread(new Runnable() {

			@SuppressLint("LongLogTag")
			@Override
			public void run() {
											    	    			    	
    	    	RestFulConnector rest = new RestFulConnector();
    	    	// -1 remains if the window runs out, a failure code arrives or an exception ends
    	    	// the loop.
    	    	int successID = -1;
    	    	String returnBookingDesc = "";
    	    	String returnBookingNo = "";
    	    	String returnBookingLocator = "";
    	    	JSONObject result = null;
    	    						    	    	
              try {
	    	    	// Deadline measured with monotonic nanoTime, unaffected by wall-clock changes.
	    	    	long stop = System.nanoTime()
	    	                + TimeUnit.MINUTES.toNanos(durationMinuteChecking);
	    	    	
	    	        while (stop > System.nanoTime()) {
	    	        	try {
	    	        		// The first request is sent only after an initial 5-second wait.
	    	        		Thread.sleep(5000);
	    	        		
	    	        		// Becomes true only on the pass whose sleep crossed the deadline,
	    	        		// telling GetBookingStatus it is the last request.
	    	        		Boolean lastRequest = stop <= System.nanoTime();
	    					Log.i("","DialogCreditCard = " + ReferenceKey + "  last req>" + lastRequest); 
	    		    	    result = rest.GetBookingStatus(MyCreditCardBrowserForChange.this, ReferenceKey, lastRequest);
	    		    	    
	    		    	    
	    		    	    if(result != null){
	    		    	    	Log.e("Status", result.getString("Code"));
	    	    	        	
	    	    	    		// "00" captures booking number, locator and description and stops;
	    	    	    		// "01" or "02" continue with a timeout message prepared; other
	    	    	    		// codes stop with the server's description.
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
	    	        				   
	    	            MyCreditCardBrowserForChange.this.runOnUiThread(new Runnable() {							
							@Override
							public void run() {							
							}
						});						
	    	           					           
	    	        } 	    	        
    	        }catch (Exception e) {
    	        	Log.e("Error get booking status ", e.toString());        	        	
    	        }
              
              
				// what 0 is the case mHandler handles; the bundle moves the outcome to the UI
				// thread.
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
	 * Without a call to super the back key is ignored, so the activity closes through mHandler
	 * after polling.
	 */
	@Override
	public void onBackPressed() {
	    // Don't allow back to dismiss.
	}
    
	 @Override
	    public void onDestroy() {
	        // Stops and clears the WebView's cache, form data and history before destroying it,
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
     * Logs each page start, finish and navigation under one tag; returning false keeps every load
     * in the WebView.
     */
    private class MyWebViewClient extends WebViewClient {
    	@Override
    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	Log.e("Payment Gateway URL", url);
    	}
    	@Override
    	public void onPageFinished(WebView view, String url) {         
    	Log.e("Payment Gateway URL", url);
    	} 
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Log.e("Payment Gateway URL", url);
    	return false;
    	}
    }
    
    
}
