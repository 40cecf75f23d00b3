/*
 * Holds fixed values shared across the app: screen tag strings and a web-service key name in two
 * nested holder classes, plus top-level result codes, currency, language and payment codes, date
 * pattern strings and a storage folder path. Everything is a compile-time constant except
 * FILEPATH, which is computed from a runtime call when the class first loads; no class here holds
 * changing state.
 */
package nordelia.nokair.nokscootdev.utility;

import android.os.Environment;

public class AppConstant {
	
	public static class WebServiceConfig
	{
	    //Flight Number
	    public static final String BN_FLIGHT_NO				= "FlightNumber";	    
	}
	
	
	/**
	 * Screen tag strings, one per constant. Compile-time constants are copied into every class
	 * that reads them, so a changed value takes effect only where those callers are recompiled
	 * too. A value need not mirror its constant's name: FM_BOOK_TERM, for example, holds
	 * BOOKFLIGHTTERM.
	 */
	public static class FragmentConfig
	{
		//Fragment Tag
		public  static final String FM_MORE_MENU						    	 = "MOREMENU";	

		public  static final String FM_BOARDING						    		 = "BOARDING";

		public  static final String FM_CHECKIN						    		 = "CHECKIN";		

		public  static final String FM_CHECKIN_TERM						  		 = "CHECKINTERM";
		
		public  static final String FM_CHECKIN_SELECT_FLIGHT						 = "CHECKINSELECTFLIGHT";
		
		public  static final String FM_CHECKIN_SELECT_PASSENGER					     = "CHECKINSELECTPASSENGER";

		public  static final String FM_CHECKIN_SELECT_SEAT						     = "CHECKINSELECTSEAT";

		public  static final String FM_CHECKIN_SUMMARY						         = "CHECKINSUMMARY";
		
		public  static final String FM_MY_BOOKING					    		 = "MYBOOKIN";		

		public  static final String FM_BOOK_FLIGHT					    		 = "BOOKFLIGHT";
		
		public  static final String FM_BOOK_FLIGHT_FOR_CHANGE					 = "BOOKFLIGHTCHANGE";

		public  static final String FM_FLIGHT_SCHEDULE				    		 = "FLIGHTSCHEDULE";		

		public  static final String FM_FLIGHT_SCHEDULE_RESULT          			 = "FLIGHTSCHEDULERESULT";		
		
		public  static final String FM_LOW_FARE							    	 = "LOWFARE";	
		
		public  static final String FM_MEMBER							    	 = "MEMBER";	

		public  static final String FM_MEMBER_PRIVILEGES				    	 = "MEMBERPRIVILEGES";	
		
		public  static final String FM_MEMBER_FORGET_PASSWORD					 = "MEMBERFORGETPASSWORD";
		
		public  static final String FM_FAQ									     = "FAQ";

		public  static final String FM_SETTING								     = "SETTING";

		public  static final String FM_BOOK_TERM						    		 = "BOOKFLIGHTTERM";

		public  static final String FM_BOOK_SELECT_TICKET						  	 = "BOOKFLIGHTSELECTTICKET";
		
		public  static final String FM_BOOK_SELECT_TICKET_INBOUND				  	 = "BOOKFLIGHTSELECTTICKETINBOUND";
		
		public  static final String FM_LOW_FARE_SELECT_TICKET						 = "LOWFARESELECTTICKET";
		
		public  static final String FM_LOW_FARE_SELECT_TICKET_INBOUND				 = "LOWFARESELECTTICKETINBOUND";
		
		public  static final String FM_BOOK_PASSENGER						     	 = "BOOKFLIGHTPASSENGER";

		public  static final String FM_BOOK_PAYMENT_METHOD						     = "BOOKFLIGHTPAYMENTMETHOD";		
		
		public  static final String FM_CSPAYMENT						    		 = "CSPAYMENT";
		
		public  static final String FM_CCPAYMENT						    		 = "CCPAYMENT";
		
		public  static final String FM_BOOK_CREDIT_CARD_BROWSER				    	 = "BOOKFLIGHTCREDITCARD";
		
		public  static final String FM_REGISTER_MEMBER_CREDIT_CARD_BROWSER		 	 = "REGISTERMEMBERCREDITCARD";
		
		public  static final String FM_BOOK_CONFIRMATION					         = "BOOKFLIGHTCONFIRMATION";
		
		public  static final String FM_CONTACT_US							    	 = "CONTACTUS";
		
		public  static final String FM_REGISTER_MEMBER_ENROLLMENT				     = "REGISTERMEMBERENROLLMENT";
		
		public  static final String FM_REGISTER_MEMBER_PAYMENT					     = "REGISTERMEMBERPAYMENT";
		
		public  static final String FM_REGISTER_MEMBER_PAYMENT_TERM				     = "REGISTERMEMBERPAYMENTTERM";
		
		public  static final String FM_FACEBOOK							    	 = "FACEBOOK";
	    public  static final String FM_TWITTER								     = "TWITTER";
	}
	
	public static final	int 	    RESULT_SUCCESS				=  0;	
	public static final	int 	    RESULT_NOTHING				=  99;	
	
	//Currency
	public static final	String 	    CURRENCY_USD				= "USD";	
	/**
	 * AppPreference.getCurrency returns CURRENCY_THB when no currency has been saved.
	 */
	public static final	String 	    CURRENCY_THB				= "THB";	
	
	//Language
	public static final	String 	    DISPLAY_ENGLISH				= "en";		
	/**
	 * Two-letter codes in the form Locale.getLanguage() reports; AppPreference matches the device
	 * language against DISPLAY_THAI ignoring case and uses DISPLAY_ENGLISH for any other language.
	 */
	public static final	String 	    DISPLAY_THAI				= "th";
	
	//Payment Type
    public static final String      PAYMENT_CREDIT_CARD         ="CC";	
    public static final String      PAYMENT_COUNTER_SERVICE_ATM ="CS";
	
	/**
	 * Pattern strings in java.text.SimpleDateFormat syntax: HH is the 24-hour hour, mm the minute,
	 * MM the month number, and MMM or MMMM the short or full month name in the formatting locale.
	 */
	public static final	String 	    TIME_FORMAT_DATE			= "HH:mm";		
	public static final	String 	    DATETIME_FORMAT_DATE		= "MM/dd/yyyy HH:mm";
	public static final	String 	    INVENTORY_FORMAT_DATE		= "yyyy-MM-dd";	
	public static final	String 	    SPINNER_FORMAT_DATE		    = "dd MMMM yyyy";
	public static final	String 	    SHOTDATE_FORMAT_DATE		= "dd MMM yy";
	/**
	 * Day-first, while STARDARD_FORMAT_DATE below is month-first; reading text written with one
	 * pattern through the other swaps day and month.
	 */
	public static final	String 	    STARDARD_FORMAT_DATE_DATE_LEAD=     "dd/MM/yyyy";
    public static final String STARDARD_FORMAT_DATE         =   "MM/dd/yyyy";
    public static final String MONTH_YEAR_FORMAT_DATE         =   "MMMM yyyy";
   	/**
   	 * Built once at class load by joining the external storage root, converted to its path string,
   	 * with a fixed subfolder and trailing slash, so a file name can be appended directly; later
   	 * changes to the storage root are not reflected.
   	 */
   	public static final String FILEPATH =  Environment.getExternalStorageDirectory() + "/NokScoot/";
}
