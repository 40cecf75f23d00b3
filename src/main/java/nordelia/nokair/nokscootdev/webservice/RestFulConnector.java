/*
 * Sends booking, seat, ancillary and session requests to a JSON web service, and for three
 * reference-data calls copies the replies into local tables. Each public method builds one JSON
 * body carrying the static WS_USER and WS_PASS as UserName and Password. It POSTs that body with a
 * new client to WS_URL plus an operation name, then parses the reply body as a JSONObject.
 * GetConfigurations, GetResources and GetAirportGroup share the dbAdapter field and rewrite their
 * tables in one transaction, returning true only after commit. The other methods return the parsed
 * reply, or null once a caught exception has been logged; the three Clear methods return nothing.
 */
package nordelia.nokair.nokscootdev.webservice;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.utility.AppPreference;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * Silences Android Lint's check for log tags longer than 23 characters, which several tags below
 * exceed, such as the 28-character UnsupportedEncodingException tag in SellSSRs.
 */
@SuppressLint("LongLogTag")
public class RestFulConnector {

	/**
	 * Each method appends its operation name to this base, e.g. WS_URL + "Sell". The field is
	 * public, static and not final, so any reassignment changes the target for every later call
	 * from every instance.
	 */
	public static String WS_URL = "https://ws.example/nscservices/services.svc/REST/";
	
	/**
	 * Sent as UserName in every request body built below, and read at call time, so an assignment
	 * applies to all instances from their next request on.
	 */
	public static String WS_USER = "YOUR_WS_USER";
	public static String WS_PASS = "YOUR_WS_PASS";
	
	public static ArrayList<Integer> BannerData;

	/**
	 * Shared by the three table-refresh methods. Each one assigns a new adapter, opens it and
	 * begins a transaction only after the HTTP call has returned. GetResources and GetAirportGroup
	 * first reset this field to null, so their IOException handlers can tell whether the current
	 * call got far enough to open it.
	 */
	private DatabaseAdapter dbAdapter;
	
	/**
	 * In milliseconds, and used as both the connect timeout and the socket read timeout: 300000 ms
	 * is 300 seconds, so one stalled call can block its thread for up to five minutes in each
	 * phase.
	 */
	int WS_TIMEOUT = 300000;
	
	/**
	 * Fetches the service settings and replaces the Fee, Environments, Routes and
	 * DestinationsRoute tables with them. Returns true only when every row was inserted and the
	 * transaction committed. Any exception, including a failed insert that is turned into
	 * JSONException, rolls all four tables back together and returns false.
	 */
	public boolean GetConfigurations(Context context) {
		boolean result = false;
		try{
	        // Connect and read timeouts both come from WS_TIMEOUT, and a fresh DefaultHttpClient
	        // is built for every call, so calls share no client state.
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        // The path suffix selects the service operation; every request in this class is a POST
	        // with a JSON body.
	        HttpPost post = new HttpPost(WS_URL +"GetConfigurations");
		    // Set on the request itself so the body is labelled as JSON; a StringEntity on its own
		    // would label it as plain text.
		    post.setHeader("content-type", "application/json");

		    JSONObject GetConfigurations = new JSONObject();
		    GetConfigurations.put("Password", WS_PASS);
		    GetConfigurations.put("UserName", WS_USER);

		    StringEntity entity = new StringEntity(GetConfigurations.toString());
		    post.setEntity(entity);
			
		    // Blocks until the reply arrives or a timeout fires. The database is opened only after
		    // this returns, so a network failure reaches the catch before this call has touched
		    // dbAdapter.
		    HttpResponse resp = httpClient.execute(post);
		    
		    dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			// A single transaction covers all four tables, so the deletes below are kept only when
			// every insert succeeds and commit is reached.
			dbAdapter.beginTran();	

			// The HTTP status is not read. A body that is not JSON, or that has no Settings
			// object, throws JSONException here and the catch rolls the transaction back.
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			JSONObject Settings = respone.getJSONObject("Settings");
			
			//------------------------------Fees--------------------------------
			dbAdapter.deleteAllRecord("Fee");

			// getJSONArray throws when Fees is absent, so the Fee delete just above is undone by
			// the rollback instead of leaving the table empty.
			JSONArray Fees = Settings.getJSONArray("Fees");
			for (int i = 0; i < Fees.length(); i++) {
				ContentValues cvFees = new ContentValues();
				JSONObject FeesElement = Fees.getJSONObject(i);

				// Every field is read with getString, so a missing key aborts the whole refresh.
				// Numeric values in the reply are stored in their string form.
				cvFees.put("Tax", FeesElement.getString("Tax"));
				cvFees.put("FeeCode", FeesElement.getString("Code"));
				cvFees.put("FeeDescription", FeesElement.getString("Description"));
				cvFees.put("Amount", FeesElement.getString("Amount"));
				
				// insertDB returning 0 is treated as a failure and rethrown as JSONException, so
				// the single catch below rolls the whole transaction back.
				if (dbAdapter.insertDB("Fee", cvFees) == 0) {	throw new JSONException("Insert Fees Error : " + cvFees.toString()); }
			}
			//------------------------------------------------------------------
			
			
			//------------------------------Environments--------------------------------
			dbAdapter.deleteAllRecord("Environments");

			// Each environment entry is a Key/Value pair, stored as EnvironmentsCode and
			// EnvironmentsValue.
			JSONArray Environments = Settings.getJSONArray("Environments");
			for (int i = 0; i < Environments.length(); i++) {
				ContentValues cvEnvironments = new ContentValues();
				JSONObject EnvironmentsElement = Environments.getJSONObject(i);

				// A missing Key or Value throws here and rolls back every table cleared so far,
				// including Fee.
				cvEnvironments.put("EnvironmentsCode", EnvironmentsElement.getString("Key"));
				cvEnvironments.put("EnvironmentsValue", EnvironmentsElement.getString("Value"));
				
	            Log.e("Environments", cvEnvironments.toString());
				
				if (dbAdapter.insertDB("Environments", cvEnvironments) == 0) {	throw new JSONException("Insert Environments Error : " + cvEnvironments.toString()); }
			}
			//--------------------------------------------------------------------------
			
			
			//------------------------------Routes--------------------------------
			dbAdapter.deleteAllRecord("Routes");
			// Both tables are cleared together because each DestinationsRoute row refers to its
			// parent route through RouteAirportCode.
			dbAdapter.deleteAllRecord("DestinationsRoute");
			// Ends up as the AirportCode of the route at index 1, unless a route coded NRT sits at
			// or after that index, in which case it ends up empty. Example: routes A, B, NRT set
			// B, then clear it to empty. Routes NRT, A, B clear it first, then set A. A single
			// route leaves it empty.
			String defaultArrivalAirportToShow = "";

			JSONArray Routes = Settings.getJSONArray("Routes");
			for (int i = 0; i < Routes.length(); i++) {
				ContentValues cvRoutes = new ContentValues();
				JSONObject RoutesElement = Routes.getJSONObject(i);

				String destinationAirport = RoutesElement.getString("AirportCode");
				
				cvRoutes.put("AirportCode", destinationAirport);
				cvRoutes.put("CityCode", RoutesElement.getString("CityCode"));
				cvRoutes.put("CountryCode", RoutesElement.getString("CountryCode"));
				cvRoutes.put("Direct", RoutesElement.getString("Direct"));
				
				cvRoutes.put("Type", RoutesElement.getString("Type")); 
				// optString gives an empty string when DestinationType is absent, so a route may
				// omit it. The destinations below read the same field with getString, which makes
				// it required there.
				cvRoutes.put("DestinationType", RoutesElement.optString("DestinationType"));
				
				// Only the second route seeds the default. The NRT check that follows runs for
				// every route and can clear it afterwards.
				if(i==1){
					defaultArrivalAirportToShow = destinationAirport;
				}
				if(destinationAirport.trim().equalsIgnoreCase("NRT")){
					defaultArrivalAirportToShow = "";
				}
				
				// The parent route row is inserted before its destinations, and a failed insert
				// aborts the refresh before any child row is written.
				if (dbAdapter.insertDB("Routes", cvRoutes) == 0) {	throw new JSONException("Insert Routes Error : " + cvRoutes.toString()); }
				
				// Every route must carry a Destinations array, even an empty one; otherwise
				// getJSONArray throws and the whole refresh rolls back.
				JSONArray Destinations = RoutesElement.getJSONArray("Destinations");
				for (int j = 0; j < Destinations.length(); j++) 
				{
					ContentValues cvDestinations = new ContentValues();
					JSONObject DestinationsElement = Destinations.getJSONObject(j);
					
					// Copies the parent route's AirportCode into each child row; this is the link
					// between the two tables.
					cvDestinations.put("RouteAirportCode", RoutesElement.getString("AirportCode"));
					cvDestinations.put("AirportCode", DestinationsElement.getString("AirportCode"));
					cvDestinations.put("CityCode", DestinationsElement.getString("CityCode"));
					cvDestinations.put("CountryCode", DestinationsElement.getString("CountryCode"));
					cvDestinations.put("Destinations", DestinationsElement.getString("Destinations"));
					cvDestinations.put("Direct", DestinationsElement.getString("Direct"));
					
					cvDestinations.put("Type", DestinationsElement.getString("Type")); 
					cvDestinations.put("DestinationType", DestinationsElement.getString("DestinationType"));
					
					if (dbAdapter.insertDB("DestinationsRoute", cvDestinations) == 0) {	throw new JSONException("Insert Destinations Error : " + cvDestinations.toString()); }
				}
			}
			
			// Written before commit. The catch block only rolls back and closes dbAdapter, so if
			// commit or close then throws, this preference keeps the value just written.
			AppPreference.setSSRArriveDefault(context, defaultArrivalAirportToShow);
			
			// Commit comes before close, and result becomes true only after both have returned.
			dbAdapter.commit();
			dbAdapter.close();
			//--------------------------------------------------------------------------
			result = true;
		}catch(Exception e){
			// the adapter is not created yet when the request itself fails
			if (dbAdapter != null) {
				// This method catches Exception, so parse errors, failed inserts and unchecked
				// exceptions all end here with the same rollback.
				dbAdapter.rollback();
				dbAdapter.close();
			}
			e.printStackTrace();
		}
		return result;
	}
	
	

	/**
	 * Downloads the key/value resource strings for the given Locale and replaces the Resources
	 * table with them in one transaction, returning true only after commit. Locale is placed into
	 * the request unchanged.
	 */
	public boolean GetResources(Context context, String Locale) {
		boolean result = false;
		// Reset so that the IOException handler below can tell whether this call reached the point
		// of opening the database.
		dbAdapter = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetResources");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject GetResources = new JSONObject();
		    GetResources.put("Locale",Locale);
		    GetResources.put("Password", WS_PASS);
		    GetResources.put("UserName", WS_USER);

		    // UnsupportedEncodingException, caught below, comes from this constructor, which runs
		    // before any database work.
		    StringEntity entity = new StringEntity(GetResources.toString());
		    post.setEntity(entity);
			
		    HttpResponse resp = httpClient.execute(post);
		    // Opened only after the reply arrives. UnsupportedEncodingException from StringEntity
		    // and ClientProtocolException from execute are therefore raised before any transaction
		    // exists.
		    dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			dbAdapter.beginTran();	

			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));			
			JSONArray Resources = respone.getJSONArray("Resources");
			// The table is cleared only after the Resources array has been found, so a reply
			// without it throws before anything is deleted.
			dbAdapter.deleteAllRecord("Resources");
			for (int i = 0; i < Resources.length(); i++) {
				ContentValues cvResources = new ContentValues();
				JSONObject EnvironmentsElement = Resources.getJSONObject(i);
	            // Each entry's Key and Value become ResourceCode and ResourceValue; a missing
	            // field throws JSONException and rolls back the delete.
	            cvResources.put("ResourceCode", EnvironmentsElement.getString("Key"));
				cvResources.put("ResourceValue", EnvironmentsElement.getString("Value"));
				
				Log.e("Resources", cvResources.toString());
				
				// Same insert check as in GetConfigurations: a return of 0 becomes a JSONException
				// so the transaction rolls back.
				if (dbAdapter.insertDB("Resources", cvResources) == 0) {	throw new JSONException("Insert Resources Error : " + cvResources.toString()); }
			}
			dbAdapter.commit();
			dbAdapter.close();
			
			result = true;
		}catch(JSONException e){
			// Every JSONException in this try comes from parsing the reply or from a failed
			// insert. Both happen after the adapter was opened, so no null check is made here.
			dbAdapter.rollback();
			dbAdapter.close();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			// No transaction exists on this path or the next, so they only print the error and
			// leave result false.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// IOException can come from execute, before the adapter exists, or from reading the
			// body, after it was opened; the reset at the top lets the null check tell these
			// apart. Its two subclasses are caught above, as Java requires subclass clauses to
			// come first.
			if (dbAdapter != null) {
				dbAdapter.rollback();
				dbAdapter.close();
			}
			e.printStackTrace();
		}
		Log.i("GetResources", " " + result);
		return result;
	}
	
	/**
	 * Searches for flights and returns the service's reply. It catches Exception, so any failure
	 * in building, sending or parsing returns null. searchType and recordLocator pass through
	 * unchanged, and RoundTripFlag decides whether one segment or two are sent.
	 */
	public JSONObject GetAvailability(
			int Adult, 
			String AgencyCode,
			String Carrier, 
			String ArrivalAirport, 
			String BoardDate, 
			int Child,
			String Currency, 
			String DepartureAirport,
			int Infant, 
			String PromotionCode,
			String ReturnDate,
			boolean RoundTripFlag, 
			String SessionID,
			int  searchType,
			String recordLocator) {

		JSONObject result = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetAvailability");
		    post.setHeader("content-type", "application/json");

		    JSONObject GetAvailability = new JSONObject();
		    // The search fields go in this nested object; credentials and SessionID are added at
		    // the top level further down.
		    JSONObject GetAvailabilityDetail = new JSONObject();
		   
		    GetAvailabilityDetail.put("Adult", Adult);
		    GetAvailabilityDetail.put("AgencyCode", AgencyCode); 
		    GetAvailabilityDetail.put("Carrier", Carrier);
		    
		    JSONObject ChangeBookingDetail = new JSONObject();
		    ChangeBookingDetail.put("RecordLocator", recordLocator);
		    // org.json's put removes the key when the value is null, so Signature is never sent,
		    // and RecordLocator is left out whenever recordLocator is null.
		    ChangeBookingDetail.put("Signature", null);
		    
		    GetAvailabilityDetail.put("ChangeBookingDetail", ChangeBookingDetail);
		    GetAvailabilityDetail.put("Child", Child);
		    GetAvailabilityDetail.put("Currency", Currency);
		    GetAvailabilityDetail.put("Infant", Infant);
		    GetAvailabilityDetail.put("PromotionCode", PromotionCode);
		    GetAvailabilityDetail.put("RoundTripFlag", RoundTripFlag);
		    GetAvailabilityDetail.put("SearchType", searchType);
		    
		    JSONArray SegmentRequests = new JSONArray();
		    // A round trip sends two segments, the second with the airports swapped and ReturnDate
		    // as its date. Example: DepartureAirport A and ArrivalAirport B give A to B on
		    // BoardDate, then B to A on ReturnDate. A one-way search sends only the first segment
		    // and ignores ReturnDate.
		    if(RoundTripFlag) 
		    {
		    	JSONObject SegmentRequestDepart = new JSONObject();
		    	SegmentRequestDepart.put("ArrivalAirport", ArrivalAirport);
		    	Log.e("BoardDate1", BoardDate);
		    	SegmentRequestDepart.put("BoardDate", BoardDate); 
		    	SegmentRequestDepart.put("DepartureAirport", DepartureAirport);
		    	
		    	JSONObject SegmentRequestReturn = new JSONObject();
		    	SegmentRequestReturn.put("ArrivalAirport", DepartureAirport);
		    	SegmentRequestReturn.put("BoardDate", ReturnDate);
		    	SegmentRequestReturn.put("DepartureAirport", ArrivalAirport);
		    	
		    	SegmentRequests.put(SegmentRequestDepart);
		    	SegmentRequests.put(SegmentRequestReturn);
		    	
		    } else
		    {
		    	Log.e("BoardDate2", BoardDate);
		    	JSONObject SegmentRequestDepart = new JSONObject();
		    	SegmentRequestDepart.put("ArrivalAirport", ArrivalAirport);
		    	SegmentRequestDepart.put("BoardDate", BoardDate); 
		    	SegmentRequestDepart.put("DepartureAirport", DepartureAirport);
		    	
		    	SegmentRequests.put(SegmentRequestDepart);
		    }
		    
		    GetAvailabilityDetail.put("SegmentRequests", SegmentRequests);
		    GetAvailability.put("GetAvailabilityDetail", GetAvailabilityDetail);
		    
		    GetAvailability.put("Password", WS_PASS);
		    // A null SessionID is dropped from the body by put instead of being sent as JSON null.
		    GetAvailability.put("SessionID", SessionID);
		    GetAvailability.put("UserName", WS_USER);
		    
		    Log.e("GetAvailability Request", GetAvailability.toString());

		    StringEntity entity = new StringEntity(GetAvailability.toString());
		    post.setEntity(entity);
			
		    HttpResponse resp = httpClient.execute(post);
		    
			// Whatever the HTTP status, any body that parses as JSON is returned as it is;
			// service-side errors reach the caller only through the reply's own fields.
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			result = respone;
			Log.e("GetAvailability Rsponse", result.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the chosen journeys to the Sell operation and returns the parsed reply, or null after
	 * a JSON, encoding, protocol or I/O exception. The body is built exactly as in Pricing; only
	 * the operation name and log tags differ.
	 */
	public JSONObject Sell(String PromotionCode, int adult, int child, String currency, int infant,						
			ArrayList<HashMap<String, String>> journeysArrayList) {

		JSONObject result = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"Sell");
		    post.setHeader("content-type", "application/json");

		    JSONObject Pricing = new JSONObject();
		    JSONObject PricingDetail = new JSONObject();
		    
		    PricingDetail.put("PromotionCode", PromotionCode);
		    // Passenger counts and currency go under lower-case keys in PricingDetail, next to the
		    // capitalised PromotionCode.
		    PricingDetail.put("adult", adult);
		    PricingDetail.put("child", child);
		    PricingDetail.put("currency", currency);
		    PricingDetail.put("infant", infant);

		    JSONArray journeysArray = new JSONArray();
			// Each map supplies one journey under fixed keys. FareKey and JourneyKey are renamed
			// to Fare and Journey, and a missing key gives null, which put drops from that
			// journey. An empty list sends an empty journeys array. A null list makes size() throw
			// NullPointerException, which none of these catch clauses handle.
			for (int i = 0; i < journeysArrayList.size(); i++) {
				HashMap<String, String> Key = journeysArrayList.get(i);
						
				JSONObject journeys = new JSONObject();
				journeys.put("ArrivalAirport", Key.get("ArrivalAirport"));
				journeys.put("CarrierCode", Key.get("CarrierCode"));
				journeys.put("DepartureAirport", Key.get("DepartureAirport"));
				journeys.put("DepartureDate", Key.get("DepartureDate"));
				journeys.put("Fare", Key.get("FareKey"));
				journeys.put("FlightNumber", Key.get("FlightNumber"));
				journeys.put("Journey", Key.get("JourneyKey"));
				journeysArray.put(journeys);
			}
			PricingDetail.put("journeys", journeysArray);
		    
		    Pricing.put("PricingDetail", PricingDetail);
		    Pricing.put("Password", WS_PASS);		   
		    Pricing.put("UserName", WS_USER);
		    
		    
		    Log.e("SellRequest", Pricing.toString());  
		    
		    StringEntity entity = new StringEntity(Pricing.toString());
		    post.setEntity(entity);

		    // The reply is parsed and logged in full before being returned; a body that is not
		    // JSON throws JSONException and the method returns null.
		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("SellRespone", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends passenger and segment change requests for an existing booking under the constant
	 * session ID CHANGEBOOKING, and returns the parsed reply or null after a caught exception.
	 * Both arrays are attached as given, and a null one is left out of the body by put.
	 */
	public JSONObject ChangeBooking(String BookingNo, String sellKey, JSONArray passengerRequest,
			JSONArray flightRequests) {

		JSONObject result = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"ChangeBooking");
		    post.setHeader("content-type", "application/json");

		    JSONObject ChangeBooking = new JSONObject();
		    JSONObject ChangeBookingDetail = new JSONObject();
		    
		    ChangeBooking.put("BookingNo", BookingNo);
		    // The sell key is optional. With null, the key is left out; otherwise it goes under
		    // the key name exactly as written here.
		    if(sellKey!=null)
		    {
		    	ChangeBooking.put("ChageBookingSellKey", sellKey);
		    }
		    ChangeBooking.put("ChangePassengerRequests", passengerRequest);
		    ChangeBooking.put("ChangeSegmentRequests", flightRequests);
		    ChangeBooking.put("SessionID", "CHANGEBOOKING");
		    ChangeBooking.put("Password", WS_PASS);
		    ChangeBooking.put("UserName", WS_USER);

		    Log.e("ChangeBookingRequest", ChangeBooking.toString());  
		    
		    StringEntity entity = new StringEntity(ChangeBooking.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("ChangeBookingRespone", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Requests a price for the chosen journeys. Request layout, key renaming and failure handling
	 * match Sell exactly; only the operation name differs.
	 */
	public JSONObject Pricing(String PromotionCode, int adult, int child, String currency, int infant,						
			ArrayList<HashMap<String, String>> journeysArrayList) {

		JSONObject result = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"Pricing");
		    post.setHeader("content-type", "application/json");

		    JSONObject Pricing = new JSONObject();
		    JSONObject PricingDetail = new JSONObject();
		    
		    PricingDetail.put("PromotionCode", PromotionCode);
		    PricingDetail.put("adult", adult);
		    PricingDetail.put("child", child);
		    PricingDetail.put("currency", currency);
		    PricingDetail.put("infant", infant);

		    JSONArray journeysArray = new JSONArray();
			// Same rules as in Sell: one journey object per map in list order, missing keys
			// dropped, and a null list throws an uncaught NullPointerException.
			for (int i = 0; i < journeysArrayList.size(); i++) {
				HashMap<String, String> Key = journeysArrayList.get(i);
						
				JSONObject journeys = new JSONObject();
				journeys.put("ArrivalAirport", Key.get("ArrivalAirport"));
				journeys.put("CarrierCode", Key.get("CarrierCode"));
				journeys.put("DepartureAirport", Key.get("DepartureAirport"));
				journeys.put("DepartureDate", Key.get("DepartureDate"));
				journeys.put("Fare", Key.get("FareKey"));
				journeys.put("FlightNumber", Key.get("FlightNumber"));
				journeys.put("Journey", Key.get("JourneyKey"));
				journeysArray.put(journeys);
			}
			PricingDetail.put("journeys", journeysArray);
		    
		    Pricing.put("PricingDetail", PricingDetail);
		    Pricing.put("Password", WS_PASS);		   
		    Pricing.put("UserName", WS_USER);
		    
		    
		    Log.e("PricingRequest", Pricing.toString());  
		    
		    StringEntity entity = new StringEntity(Pricing.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("PricingRespone", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Submits a sold booking with one contact and one card payment, and returns the parsed reply
	 * or null. Only four contact values come from ContactMap: firstName, lastName, email and
	 * mobile. Address, city, state, country, postal code, language and title are fixed constants.
	 * Both maps must be non-null, because a NullPointerException from get is not among the caught
	 * exceptions.
	 */
	public JSONObject SubmitBooking(Context context, String SellKey, HashMap<String, String> ContactMap, HashMap<String, String> CreditCardPaymentMap) {
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"SubmitBooking");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject SubmitBooking = new JSONObject();
		    SubmitBooking.put("Password", WS_PASS);
		    SubmitBooking.put("UserName", WS_USER);
		    // PaymentMethodCode is always sent as the string "0", together with the card object
		    // built below.
		    SubmitBooking.put("PaymentMethodCode", "0");
		    SubmitBooking.put("SellKey", SellKey);
		    
		    JSONObject Contact = new JSONObject();
		    Contact.put("Address1", "BKK");
		    Contact.put("Address2", "BKK"); 
		    // The single mobile value fills BusinessPhone, HomePhone and Mobile.
		    Contact.put("BusinessPhone", ContactMap.get("mobile"));
		    Contact.put("City", "BKK");
		    Contact.put("Country", "TH");
		    Contact.put("Email", ContactMap.get("email"));
		    Contact.put("FirstName", ContactMap.get("firstName"));	
		    Contact.put("HomePhone", ContactMap.get("mobile"));
		    Contact.put("Language", "en-SG");
		    Contact.put("LastName", ContactMap.get("lastName"));
		    Contact.put("Mobile", ContactMap.get("mobile"));
		    Contact.put("PostalCode", "10120");
		    Contact.put("State", "BKK");
		    Contact.put("Title", "MR");
		    
		    SubmitBooking.put("Contact",Contact);
		    
		    JSONObject CreditCardPayment = new JSONObject();
		    // Card fields are copied by name from CreditCardPaymentMap; a missing entry gives
		    // null, which put leaves out of the CreditCardPayment object.
		    CreditCardPayment.put("Amount", CreditCardPaymentMap.get("Amount"));
		    CreditCardPayment.put("Currency", CreditCardPaymentMap.get("Currency"));
		    CreditCardPayment.put("DocumentNo", CreditCardPaymentMap.get("DocumentNo"));
		    CreditCardPayment.put("CardHolder", CreditCardPaymentMap.get("CardHolder"));
		    CreditCardPayment.put("CVV", CreditCardPaymentMap.get("CVV"));
		    CreditCardPayment.put("CardNo", CreditCardPaymentMap.get("CardNo"));
		    CreditCardPayment.put("ExpireDate", CreditCardPaymentMap.get("ExpireDate"));
		    
		    SubmitBooking.put("CreditCardPayment",CreditCardPayment);
		    
		    // the request carries card data, so only the sell key is logged
		    Log.e("SubmitBookingRequest", "SellKey " + SellKey);
		    
		    StringEntity entity = new StringEntity(SubmitBooking.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Submits a changed booking identified by its sell key, adding a card payment only when the
	 * map has entries, and returns the parsed reply or null.
	 */
	public JSONObject SubmitChangeBooking(Context context, String SellKey, HashMap<String, String> CreditCardPaymentMap) {
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"SubmitChangeBooking");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject SubmitBooking = new JSONObject();
		    SubmitBooking.put("Password", WS_PASS);
		    SubmitBooking.put("UserName", WS_USER);
		    SubmitBooking.put("ChangeBookingSellKey", SellKey);
		    
			// CreditCardPaymentMap must not be null: size() is called here, and
			// NullPointerException is not among the caught exceptions.
			Log.e("CreditCardPaymentMap","" +CreditCardPaymentMap.size());
			

	        // An empty map sends neither PaymentMethodCode nor CreditCardPayment, leaving only the
	        // credentials and ChangeBookingSellKey. A non-empty map sends both, with fields copied
	        // as in SubmitBooking.
	        if(CreditCardPaymentMap.size() != 0)
	        {
			    SubmitBooking.put("PaymentMethodCode", "0");
			    JSONObject CreditCardPayment = new JSONObject();
			    CreditCardPayment.put("Amount", CreditCardPaymentMap.get("Amount"));
			    CreditCardPayment.put("Currency", CreditCardPaymentMap.get("Currency"));
			    CreditCardPayment.put("DocumentNo", CreditCardPaymentMap.get("DocumentNo"));
			    CreditCardPayment.put("CardHolder", CreditCardPaymentMap.get("CardHolder"));
			    CreditCardPayment.put("CVV", CreditCardPaymentMap.get("CVV"));
			    CreditCardPayment.put("CardNo", CreditCardPaymentMap.get("CardNo"));
			    CreditCardPayment.put("ExpireDate", CreditCardPaymentMap.get("ExpireDate"));
			    
			    SubmitBooking.put("CreditCardPayment",CreditCardPayment);
			 }
	       
		    // the request may carry card data, so only the sell key is logged
		    Log.e("SubmitBookingRequest", "request SellKey " + SellKey);
		    
		    StringEntity entity = new StringEntity(SubmitBooking.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			
			
			Log.e("SubmitBookingRequest", "response " +respone.toString());
			    
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends passenger names, birth dates and types for a sell key and returns the parsed reply or
	 * null. Each map becomes one passenger object, in list order.
	 */
	public JSONObject UpdatePassenger(Context context, String SellKey, ArrayList<HashMap<String, String>> PassengerArrayList) {
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"UpdatePassenger");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject SellSSRs = new JSONObject();
		    SellSSRs.put("Password", WS_PASS);
		    SellSSRs.put("UserName", WS_USER);
		    JSONObject PassengerDetail = new JSONObject();
		    PassengerDetail.put("SellKey", SellKey);
	
		    JSONArray Passengers = new JSONArray();
			for (int i = 0; i < PassengerArrayList.size(); i++) {
				HashMap<String, String> PassengerList = PassengerArrayList.get(i);
				// These log lines run Utility's title and type conversions once more on the same
				// values that are placed in the body below.
				Log.i("", "PassengerArray DOB " + PassengerList.get("DOB"));
				Log.i("", "PassengerArray FirstName " + PassengerList.get("FirstName"));
				Log.i("", "PassengerArray LastName " + PassengerList.get("LastName"));
				Log.i("", "PassengerArray MiddleName ");
				Log.i("", "PassengerArray Title " + Utility.getPassengerTitleCode(PassengerList.get("Title")));
				Log.i("", "PassengerArray Type " + Utility.getPassengerTypeCode(PassengerList.get("Type")));
						
				JSONObject Passenger = new JSONObject();
				Passenger.put("DOB", PassengerList.get("DOB"));
				Passenger.put("FirstName", PassengerList.get("FirstName"));
				Passenger.put("LastName", PassengerList.get("LastName"));
												
				// MemberCode, MiddleName and PassengerID are always sent as empty strings, so the
				// maps need none of them.
				Passenger.put("MemberCode", "");
				Passenger.put("MiddleName", "");
				Passenger.put("PassengerID", "");
				
				// PaxNo goes out as the map's string; a missing entry gives null, and put leaves
				// the key out.
				Passenger.put("PaxNo", PassengerList.get("PaxNo"));
				// Title and Type each go out twice: the raw map value as TitleCode and
				// PaxTypeCode, and the value converted by Utility as Title and Type.
				Passenger.put("PaxTypeCode", PassengerList.get("Type"));
				Passenger.put("Title", Utility.getPassengerTitleCode(PassengerList.get("Title")));
				Passenger.put("TitleCode", PassengerList.get("Title"));
				Passenger.put("Type", Utility.getPassengerTypeCode(PassengerList.get("Type")));
				
				
				Passengers.put(Passenger);
			}
			PassengerDetail.put("Passengers", Passengers);
			// The top-level object holds the credentials and PassengerDetail, which in turn holds
			// SellKey and the Passengers array.
			SellSSRs.put("PassengerDetail",PassengerDetail);
			
			
			Log.e("UpdatePassenger Request", SellSSRs.toString());
		    
		    StringEntity entity = new StringEntity(SellSSRs.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			Log.e("UpdatePassenger Respone", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Asks for the status of a transaction and returns the parsed reply or null. lastRequest is a
	 * boxed Boolean, so a null value is removed by put and LastRequest is not sent at all.
	 */
	public JSONObject GetBookingStatus(Context context, String TransactionID, Boolean lastRequest) {
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetBookingStatus");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject GetBookingStatus = new JSONObject();
		    GetBookingStatus.put("Password", WS_PASS);
		    GetBookingStatus.put("UserName", WS_USER);
		    GetBookingStatus.put("TransactionID", TransactionID);
		    GetBookingStatus.put("LastRequest", lastRequest);
		    
		    Log.e("GetBookingStatus Request", GetBookingStatus.toString());
		    
		    StringEntity entity = new StringEntity(GetBookingStatus.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			
			Log.e("DialogCreditCard", "get booking response >" + respone.toString());
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Looks a booking up by locator through the GetBookingByLocator operation, sending
	 * BookingNumber as an empty string. GetBookingByLocatorBookingNo calls the same operation with
	 * the two fields swapped.
	 */
	public JSONObject GetBookingByLocator(Context context, String Locator) {
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetBookingByLocator");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject GetBookingByLocator = new JSONObject();
		    GetBookingByLocator.put("Password", WS_PASS);
		    GetBookingByLocator.put("UserName", WS_USER);
		    GetBookingByLocator.put("BookingNumber", "");
		    GetBookingByLocator.put("Locator", Locator);
		    
		    Log.e("GetBookingByLocatorRequest", GetBookingByLocator.toString());
		    
		    StringEntity entity = new StringEntity(GetBookingByLocator.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			Log.e("GetBookingByLocator", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same operation as GetBookingByLocator, but BookingNumber is filled and Locator is sent
	 * empty; returns the parsed reply or null.
	 */
	public JSONObject GetBookingByLocatorBookingNo(String bookingNo) {
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetBookingByLocator");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject GetBookingByLocator = new JSONObject();
		    GetBookingByLocator.put("Password", WS_PASS);
		    GetBookingByLocator.put("UserName", WS_USER);
		    GetBookingByLocator.put("BookingNumber", bookingNo);
		    GetBookingByLocator.put("Locator", "");
		    
		    Log.e("GetBookingByLocatorRequest", GetBookingByLocator.toString());
		    
		    StringEntity entity = new StringEntity(GetBookingByLocator.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			
			Log.e("GetBookingByLocator", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches the seat map for one flight leg described by aSeatMapDetail and returns the parsed
	 * reply or null. Seven values are copied from the map under the same key names. OpSuffix is
	 * sent empty, and SeatGroup and SeatGroupType are fixed at 0.
	 */
	public JSONObject GetSeatMap(HashMap<String, String> aSeatMapDetail) {
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetSeatMap");
		    post.setHeader("content-type", "application/json");

		    JSONObject SeatMap = new JSONObject();
		    JSONObject SeatMapDetail = new JSONObject();
		    
		    SeatMapDetail.put("ArrivalStation", aSeatMapDetail.get("ArrivalStation"));
		    SeatMapDetail.put("BookingNumber", aSeatMapDetail.get("BookingNumber"));
		    SeatMapDetail.put("CarrierCode", aSeatMapDetail.get("CarrierCode"));
		    SeatMapDetail.put("DepartureStation", aSeatMapDetail.get("DepartureStation"));
		    SeatMapDetail.put("FlightNumber", aSeatMapDetail.get("FlightNumber"));
		    SeatMapDetail.put("OpSuffix", "");
		    SeatMapDetail.put("STD", aSeatMapDetail.get("STD"));
		    SeatMapDetail.put("SeatGroup", 0);
		    SeatMapDetail.put("SeatGroupType", 0);
		    SeatMapDetail.put("SellKey", aSeatMapDetail.get("SellKey"));
		    
		    // The leg details are nested under SeatMapDetail, while the credentials sit at the top
		    // level beside it.
		    SeatMap.put("SeatMapDetail", SeatMapDetail);
		    
		    SeatMap.put("Password", WS_PASS);
		    SeatMap.put("UserName", WS_USER);
		    
		    Log.e("SeatMapRequest", SeatMap.toString());  
		    
		    StringEntity entity = new StringEntity(SeatMap.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("SeatMapRespone", respone.toString());
		    
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Adds special service requests built from BaggageArrayList to a sell session and returns the
	 * parsed reply or null. When BaggageArrayList is null, no SSRsDetail is sent at all and the
	 * body holds only the credentials.
	 */
	public JSONObject SellSSRs(String SellKey, ArrayList<HashMap<String, String>> BaggageArrayList, ArrayList<HashMap<String, String>> InsuranceArrayList)
	{
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"SellSSRs");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject SellSSRs = new JSONObject();
		    SellSSRs.put("Password", WS_PASS);
		    SellSSRs.put("UserName", WS_USER);
		    
		    //SSRsDetail
		    
		    JSONObject SSRsDetail = new JSONObject();
		    SSRsDetail.put("SellKey", SellKey);
	
			//SSRS 
			JSONArray SSRS = new JSONArray();													
		    if(BaggageArrayList!=null)
            {
				for (int i = 0; i < BaggageArrayList.size(); i++) {
					HashMap<String, String> SSRSList = BaggageArrayList.get(i);
					JSONObject SSR = new JSONObject();
					SSR.put("ArrivalStation", SSRSList.get("ArrivalStation")); 
					// Every map must contain BoardDate and FlightNo. The literal string "null"
					// means the key is left out. A missing entry makes equalsIgnoreCase throw
					// NullPointerException, which the catch clauses here do not handle.
					if(!SSRSList.get("BoardDate").equalsIgnoreCase("null"))
						SSR.put("BoardDate", SSRSList.get("BoardDate")); 
					SSR.put("Carrier", SSRSList.get("Carrier"));
					SSR.put("Code", SSRSList.get("SSRCode")); 
					SSR.put("DepartureStation", SSRSList.get("DepartureStation")); 
					if(!SSRSList.get("FlightNo").equalsIgnoreCase("null"))
						SSR.put("FlightNo", SSRSList.get("FlightNo")); 
					
					SSR.put("Note", SSRSList.get("Note"));  
					// SSRType is fixed at 1 for every entry here; RemoveSSRs reads it from each
					// map instead.
					SSR.put("SSRType", 1);
					// PaxSSRRequests is stored in the map as JSON text and parsed back into an
					// array here; text that is not a JSON array raises JSONException and the
					// method returns null.
					SSR.put("PaxSSRRequests", new JSONArray(SSRSList.get("PaxSSRRequests")));
					
					SSRS.put(SSR);
				}
				// SSRS is attached only when at least one entry was built, so an empty list sends
				// SSRsDetail with only SellKey.
				if(SSRS.length() > 0)
					SSRsDetail.put("SSRS", SSRS);
				
				SellSSRs.put("SSRsDetail",SSRsDetail);
            }
		    
		    Log.e("SellSSRsRequest", SellSSRs.toString());
			StringEntity entity = new StringEntity(SellSSRs.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			String resting = EntityUtils.toString(resp.getEntity()); 
			JSONObject respone = new JSONObject(resting);
		    Log.e("SellSSRsRequest", respone.toString()); 
			
			result = respone;
		}catch(JSONException e){
			// In this method, failures are logged with the exception type as the tag instead of
			// being printed as stack traces; result stays null either way.
			Log.e("JSONException", e.toString());
		} catch (UnsupportedEncodingException e) {
			Log.e("UnsupportedEncodingException", e.toString());
		} catch (ClientProtocolException e) {
			Log.e("ClientProtocolException", e.toString());
		} catch (IOException e) {
			Log.e("IOException", e.toString());
		}
		return result;
	}

	
	
	/**
	 * Reserves seats for a booking and sell key under the constant session ID RESERVEDSEAT, and
	 * returns the parsed reply or null. Each ItemReserveSeat becomes one seat object, in list
	 * order.
	 */
	public JSONObject getReserveSeat(
			String BookingNumber,
            String SellKey,
            List<ItemReserveSeat> SeatsArrayList) {
		
		JSONObject result = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"ReserveSeat");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject ReserveSeat = new JSONObject();
		    ReserveSeat.put("Password", WS_PASS);
		    ReserveSeat.put("UserName", WS_USER);
		    
		    //SeatDetail
		    JSONObject SeatDetail = new JSONObject();
		    SeatDetail.put("BookingNumber", BookingNumber);
		    SeatDetail.put("SellKey", SellKey);
		    
		    JSONArray Seats = new JSONArray();
		    for (int i = 0; i < SeatsArrayList.size(); i++) {
		    	ItemReserveSeat Key = SeatsArrayList.get(i);
				JSONObject Seat = new JSONObject();
				Seat.put("Destination", Key.getDestination());
				Seat.put("FlightNumber", Key.getFlightNumber());
				Seat.put("Origin", Key.getOrigin());
				Seat.put("Passenger",Key.getPassenger());
				// PassengerNumber is parsed to an int, e.g. "2" becomes 2. A non-numeric value
				// throws NumberFormatException, which is not caught here and reaches the caller.
				Seat.put("PassengerNumber", Integer.parseInt(Key.getPassengerNumber()));
				Seat.put("Premium", Key.getPremium());
				Seat.put("SeatNumber", Key.getSeatNumber());
				Seats.put(Seat);
			}
		    SeatDetail.put("Seats", Seats);
		    
		    ReserveSeat.put("SeatDetail", SeatDetail);
		    ReserveSeat.put("SessionID", "RESERVEDSEAT");
		    
		    Log.e("ReserveSeatRequest", ReserveSeat.toString());  
		    
		    StringEntity entity = new StringEntity(ReserveSeat.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("ReserveSeatRespone", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Commits seat choices for a locator and sell key and returns the parsed reply or null;
	 * neither the request nor the reply is logged.
	 */
	public JSONObject getCommitSeats(String Locator, String SellKey) {
		JSONObject result = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"CommitSeats");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject CommitSeats = new JSONObject();
		    CommitSeats.put("Locator", Locator);
		    CommitSeats.put("SellKey", SellKey);
		    CommitSeats.put("Password", WS_PASS);
		    CommitSeats.put("UserName", WS_USER);

		    StringEntity entity = new StringEntity(CommitSeats.toString());
		    post.setEntity(entity);
			
		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Asks the service to clear the session tied to a sell key. The reply is parsed only so it can
	 * be logged, and every caught failure is printed and swallowed, so the caller cannot tell
	 * whether the clear took place.
	 */
	public void ClearSession(String SellKey) {
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"ClearSession");
		    post.setHeader("content-type", "application/json");

		    JSONObject GetResources = new JSONObject();
		    GetResources.put("SellKey", SellKey);
		    GetResources.put("Password", WS_PASS);
		    GetResources.put("UserName", WS_USER);

		    Log.e("ClearSessionRequestshowbagfee", GetResources.toString());
		    
		    StringEntity entity = new StringEntity(GetResources.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("ClearSessionResponeshowbagfee", respone.toString());
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears a session by its SessionID through the same ClearSession operation, sending SellKey
	 * as an empty string; the outcome is only logged.
	 */
	public void ClearSessionBySessionID(String SessionID) {
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"ClearSession");
		    post.setHeader("content-type", "application/json");

		    JSONObject GetResources = new JSONObject();
		    GetResources.put("SellKey", "");
		    GetResources.put("SessionID", SessionID);
		    
		    GetResources.put("Password", WS_PASS);
		    GetResources.put("UserName", WS_USER);

		    Log.e("ClearSessionRequest", GetResources.toString());
		    
		    StringEntity entity = new StringEntity(GetResources.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("ClearSessionRequest", "response" + respone.toString());
			
		}catch(JSONException e){
			e.printStackTrace();
			Log.e("ClearSessionRequest", "error" + e.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the service requests held on a sell key. As in ClearSession, the reply and any caught
	 * failure are only logged.
	 */
	public void ClearSSRs(String SellKey) {
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"ClearSSRs");
		    post.setHeader("content-type", "application/json");

		    JSONObject GetResources = new JSONObject();
		    GetResources.put("SellKey", SellKey);
		    GetResources.put("Password", WS_PASS);
		    GetResources.put("UserName", WS_USER);

		    Log.e("ClearSSRs Request", GetResources.toString());
		    
		    StringEntity entity = new StringEntity(GetResources.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("ClearSSRs Respone", respone.toString());
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the listed service requests from a sell session and returns the parsed reply or
	 * null. Entries are built as in SellSSRs, except that SSRType comes from each map and the
	 * array goes under RemoveSSRInfos.
	 */
	public JSONObject RemoveSSRs(String SellKey, ArrayList<HashMap<String, String>> BaggageArrayList)
	{
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"RemoveSSRs");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject SellSSRs = new JSONObject();
		    SellSSRs.put("Password", WS_PASS);
		    SellSSRs.put("UserName", WS_USER);
		    
		    //SSRsDetail
		    
		    JSONObject SSRsDetail = new JSONObject();
		    SSRsDetail.put("SellKey", SellKey);
	
			//SSRS 
			JSONArray SSRS = new JSONArray();
			// Unlike in SellSSRs, BaggageArrayList must not be null here, because size() is called
			// without a check.
			for (int i = 0; i < BaggageArrayList.size(); i++) {
				HashMap<String, String> SSRSList = BaggageArrayList.get(i);
				JSONObject SSR = new JSONObject();
				SSR.put("ArrivalStation", SSRSList.get("ArrivalStation")); 
				if(!SSRSList.get("BoardDate").equalsIgnoreCase("null"))
					SSR.put("BoardDate", SSRSList.get("BoardDate")); 
				SSR.put("Carrier", SSRSList.get("Carrier"));
				SSR.put("Code", SSRSList.get("SSRCode"));
				SSR.put("DepartureStation", SSRSList.get("DepartureStation")); 
				if(!SSRSList.get("FlightNo").equalsIgnoreCase("null"))
					SSR.put("FlightNo", SSRSList.get("FlightNo")); 
				SSR.put("Note", SSRSList.get("Note"));
				// SSRType is held as text and converted with Integer.valueOf, e.g. "1" becomes 1.
				// Non-numeric text throws NumberFormatException, which is not caught.
				SSR.put("SSRType", Integer.valueOf(SSRSList.get("SSRType")));
				SSR.put("PaxSSRRequests", new JSONArray(SSRSList.get("PaxSSRRequests")));
				SSRS.put(SSR);
			}
			
			// RemoveSSRInfos is always sent, as an empty array when the list is empty.
			SSRsDetail.put("RemoveSSRInfos", SSRS);
			SellSSRs.put("SSRsDetail",SSRsDetail);
		    
		    Log.e("RemoveSSRsRequest", SellSSRs.toString());
			StringEntity entity = new StringEntity(SellSSRs.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			String resting = EntityUtils.toString(resp.getEntity()); 
			JSONObject respone = new JSONObject(resting);
			Log.e("RemoveSSRs Respone", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Downloads airport groups with the fixed locale en-US and replaces the AirportGroups table
	 * with them. Transaction and error handling follow GetResources, and it returns true only
	 * after commit.
	 */
	public boolean GetAirportGroup(Context context) {
		boolean result = false;
		dbAdapter = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetAirportGroup");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject GetResources = new JSONObject();
		    GetResources.put("Locale", "en-US");
		    GetResources.put("Password", WS_PASS);
		    GetResources.put("UserName", WS_USER);

		    StringEntity entity = new StringEntity(GetResources.toString());
		    post.setEntity(entity);
			
		    HttpResponse resp = httpClient.execute(post);
		    dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			dbAdapter.beginTran();	

			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));			
			JSONArray AirportGroups = respone.getJSONArray("AirportGroups");
			dbAdapter.deleteAllRecord("AirportGroups");
			for (int i = 0; i < AirportGroups.length(); i++) {
				ContentValues cvAirportGroups = new ContentValues();
				JSONObject EnvironmentsElement = AirportGroups.getJSONObject(i);
	            
				cvAirportGroups.put("AirportCode", EnvironmentsElement.getString("AirportCode"));
				cvAirportGroups.put("AirportGroupType", EnvironmentsElement.getString("AirportGroupType"));
				// The reply's Index field is stored as AirportGroupIndex, read with getString like
				// the other two columns, so any missing field aborts and rolls back.
				cvAirportGroups.put("AirportGroupIndex", EnvironmentsElement.getString("Index"));
				
				
				if (dbAdapter.insertDB("AirportGroups", cvAirportGroups) == 0) {	throw new JSONException("Insert AirportGroups Error : " + cvAirportGroups.toString()); }
			}
			
			dbAdapter.commit();
			dbAdapter.close();
			
			result = true;
		}catch(JSONException e){
			// As in GetResources, every JSONException here arises after the adapter was opened, so
			// it is rolled back without a null check.
			dbAdapter.rollback();
			dbAdapter.close();
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// IOException may come before or after the adapter is opened, so the null check,
			// backed by the reset at the top, decides whether there is a transaction to roll back.
			if (dbAdapter != null) {
				dbAdapter.rollback();
				dbAdapter.close();
			}
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Requests dynamic content of the given ContentType for a session and returns the parsed
	 * reply. It catches Exception, so any failure, checked or not, returns null. Neither the
	 * request nor the reply is logged.
	 */
	public JSONObject GetDynamicContent(int ContentType, String SessionID)
	{
		JSONObject result = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetDynamicContent");
		    post.setHeader("content-type", "application/json");

		    JSONObject GetDynamicContent = new JSONObject();
		    
		    GetDynamicContent.put("ContentType", ContentType);
		    GetDynamicContent.put("Password", WS_PASS);
		    GetDynamicContent.put("SessionID", SessionID);
		    GetDynamicContent.put("UserName", WS_USER);
		    
		    StringEntity entity = new StringEntity(GetDynamicContent.toString());
		    post.setEntity(entity);
		    
		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));			
					
			result = respone;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * Fetches a booking through the GetBooking operation. The BookingNumber parameter is sent in
	 * the Locator field, and BookingNumber goes out empty. Returns the parsed reply or null.
	 */
	public JSONObject GetBooking(String BookingNumber)
	{
		JSONObject result = null;
		try{
			HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetBooking");
		    post.setHeader("content-type", "application/json");
		    
		    JSONObject GetBooking = new JSONObject();
		    GetBooking.put("Password", WS_PASS);
		    GetBooking.put("UserName", WS_USER);
		    GetBooking.put("BookingNumber", "");
		    GetBooking.put("Locator", BookingNumber);
		    
		    Log.e("GetBooking Request", GetBooking.toString());
		    
		    StringEntity entity = new StringEntity(GetBooking.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("GetBooking Respone", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}
	
	//GetBookingInState
	public JSONObject GetBookingInState(String SellKey) {

		// Returns the parsed reply for the booking held under a sell key, or null after a caught
		// exception; only the reply is logged, not the request.
		JSONObject result = null;
		try{
	        HttpParams httpParams = new BasicHttpParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, WS_TIMEOUT);
	        HttpConnectionParams.setSoTimeout(httpParams, WS_TIMEOUT);
	        HttpClient httpClient = new DefaultHttpClient(httpParams);
	        HttpPost post = new HttpPost(WS_URL +"GetBookingInState");
		    post.setHeader("content-type", "application/json");

		    JSONObject GetBookingInState = new JSONObject();
		    GetBookingInState.put("Password", WS_PASS);		   
		    GetBookingInState.put("UserName", WS_USER);
		    GetBookingInState.put("SellKey", SellKey);
		    
		    StringEntity entity = new StringEntity(GetBookingInState.toString());
		    post.setEntity(entity);

		    HttpResponse resp = httpClient.execute(post);
			JSONObject respone = new JSONObject(EntityUtils.toString(resp.getEntity()));
		    Log.e("GetBookingInState Respone", respone.toString());
			
			result = respone;
		}catch(JSONException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
