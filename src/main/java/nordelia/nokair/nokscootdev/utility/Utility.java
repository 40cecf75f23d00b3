/*
 * Static helpers used across the app: they reformat dates and times with SimpleDateFormat, format
 * numbers and amounts, split passenger names written as LAST/FIRST PREFIX, map passenger titles
 * and types to numeric codes and labels, and look up values in the app's database. Each database
 * helper creates its own DatabaseAdapter, opens it, queries and closes it, so these calls share no
 * state and need no set order. Most helpers wrap their work in a catch-all and return a fallback
 * (the input, an empty string, zero or null) rather than throwing, so callers must check for those
 * fallbacks. One instance method, not static, inserts an event into the device calendar.
 */
package nordelia.nokair.nokscootdev.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.Patterns;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.setting.Language;

public class Utility {

	/**
	 * A full name is expected as LAST/FIRST PREFIX, so the name parsers below split it at the last
	 * slash and the last space.
	 */
	public static final String slashSeperator = "/";
	public static final String spaceSeperator = " ";

	/**
	 * Formats a Date into a date String using the app locale.
	 * @param date
	 *            (Date) to format
	 * @param format
	 *            to use
	 * @return formatted date
	 */
	public static String DateformatDate(Date date, String format) {
		String olddate = date.toString();
		// The pattern is applied with the app's locale from Language, so any month or day names in
		// the output follow the chosen language.
		SimpleDateFormat sdf = new SimpleDateFormat(format,Language.getLocale());
		return sdf.format(date);
	}

	/**
	 * Change date format 
	 * @param date
	 * 			date to convert
	 * @param dateformat
	 * 			current format of date
	 * @param format
	 * 			A format of date to change
	 */
	public static String StringformatDate(String date, String dateformat,String format){
		
		// Starts as the input, so a string that fails to parse comes back unchanged, e.g. "not a
		// date" returns "not a date".
		String result = date;
		try{
			// Both formatters use the app locale, so an input with month or day names must be
			// written in that language to parse.
			SimpleDateFormat df = new SimpleDateFormat(dateformat,Language.getLocale());
			SimpleDateFormat sdf = new SimpleDateFormat(format, Language.getLocale());
			Date d = df.parse(date);
			result =  sdf.format(d);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Compares only the hour-of-day fields, ignoring minutes and dates; a stop hour not greater
	 * than the start hour wraps past midnight by adding 24. For example 22 to 3 gives 3 + (24 -
	 * 22) = 5, equal hours give 24, and a parse failure gives 0.
	 */
	public static int getDifferentHour(String dateStart, String dateStop, String format) {
		int result = 0;
		// Locale.US is used here, unlike the app-locale helpers above, so any month or day names
		// in the input must be in English.
		SimpleDateFormat format1 = new SimpleDateFormat(format,Locale.US);

		try {
			Date d1 = format1.parse(dateStart);
			Date d2 = format1.parse(dateStop);

			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(d2);

			int diff = 0;
			if (cal2.get(Calendar.HOUR_OF_DAY) > cal.get(Calendar.HOUR_OF_DAY)) {
				diff = (cal2.get(Calendar.HOUR_OF_DAY) - cal.get(Calendar.HOUR_OF_DAY));
			} else {
				diff = cal2.get(Calendar.HOUR_OF_DAY) + (24 - cal.get(Calendar.HOUR_OF_DAY));
			}
			result = diff;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the elapsed time as total minutes, then splits it into hours and minutes, wrapping
	 * past midnight when the stop time is not later than the start time. For example, 10:50 to 12:10 gives t = 2, b =
	 * -40, r = 80, p = 1 and m = 20. The result is upper-cased, so English output reads "1H -20M".
	 * Returns "" when parsing fails.
	 */
	public static String getDifferentHourMinute(Context context, String dateStart, String dateStop, String format) {
		String result = "";
		SimpleDateFormat format1 = new SimpleDateFormat(format,Locale.US);

		try {
			Date d1 = format1.parse(dateStart);
			Date d2 = format1.parse(dateStop);

			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(d2);

			// Compares minutes since midnight; only a strictly later stop time takes this branch,
			// so equal times go to the wrap branch and give 24 hours and 0 minutes.
			if (cal2.get(Calendar.HOUR_OF_DAY) * 60 + cal2.get(Calendar.MINUTE) > cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) {
				// The hour and minute differences are taken separately and may have opposite
				// signs; folding them into the total r lets p and m come from the true elapsed
				// minutes.
				int b=(cal2.get(Calendar.MINUTE)-cal.get(Calendar.MINUTE));
				Log.e("b",""+b);
				int t=(cal2.get(Calendar.HOUR_OF_DAY)-cal.get(Calendar.HOUR_OF_DAY));
				Log.e("t",""+t);
				int r=(t*60)+b;
				Log.e("r",""+r);

				int p=(r/60);
				Log.e("p",""+p);

				int m=(r%60);

				Log.e("m",""+m);

				// The label language comes from the saved preference; any value other than th gets
				// the English h and m labels.
				if(AppPreference.getDefaultLanguage(context).equalsIgnoreCase("th")){ 
					result = p+" ชม."+" -"+m+" "+"นาที";
				}else{
					result = p+"h"+" -"+m+"m";
				}    

			} else {

				// Adds 24 to the stop hour to cross midnight; e.g. 23:30 to 01:15 gives t = 2, b =
				// -15, r = 105, p = 1 and m = 45.
				int t=(cal2.get(Calendar.HOUR_OF_DAY)+24-cal.get(Calendar.HOUR_OF_DAY));
				Log.i("t",""+t);
				int b=(cal2.get(Calendar.MINUTE)-cal.get(Calendar.MINUTE));
				Log.i("b",""+b);
				int r=(t*60)+b;
				Log.i("r",""+r);

				int p=(r/60);
				Log.i("p",""+p);

				int m=(r%60);

				Log.i("m",""+m);

				if(AppPreference.getDefaultLanguage(context).equalsIgnoreCase("th")){ 
					result = p+" ชม."+" -"+m+" "+"นาที";
				}else{
					result = p+"h"+" -"+m+"m";
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		// Upper-casing only affects the English letters; Thai text has no case, and an empty
		// failure result stays empty.
		return result.toUpperCase();
	}


	public static String getShotNameOfDay(Context context , String date, String format) {
		String result = "";
		SimpleDateFormat format1 = new SimpleDateFormat(format,Locale.US);
		try {
			Date d = format1.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
			// indexes the day_desc array from 0; the array must start with Sunday and hold seven
			// entries.
			result = context.getResources().getStringArray(R.array.day_desc)[cal.get(Calendar.DAY_OF_WEEK) - 1];

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	/**
	 * dd/MM/yyyy to yyyy/MM/dd
	 * 
	 * @param sdate
	 *            date
	 * @return the date
	 */
	public static String formatDateRestful(String sdate) {
		// No locale is given, so both formatters use the device default; the parser is lenient by
		// default, so an out-of-range day rolls into the next month instead of failing.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

		String returnDay = "";

		try {
			Date date = format.parse(sdate);
			returnDay = dateFormat.format(date);

		} catch (Exception e) {
		}
		return returnDay;
	}

	/**
	 * Reverses formatDateRestful, turning yyyy/MM/dd into dd/MM/yyyy, with "" for input that does
	 * not parse.
	 */
	public static String formatDateRestfulToStd(String sdate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		String returnDay = "";
		try {
			Date date = format.parse(sdate);
			returnDay = dateFormat.format(date);
		} catch (Exception e) {
		}
		return returnDay;
	}
	
	/**
	 * Keeps only the HH:mm part of a MM/dd/yyyy HH:mm string, so an input ending in 07:05 gives
	 * "07:05"; anything unparseable gives "".
	 */
	public static String  formatDateToTime(String sdate){	   
		SimpleDateFormat date_parser = new SimpleDateFormat("MM/dd/yyyy HH:mm",Locale.US);	   
		SimpleDateFormat time_parser = new SimpleDateFormat("HH:mm",Locale.US);
		String returnDay = "";	
		try{
			Date date = date_parser.parse(sdate);
			returnDay = time_parser.format(date);	
		}
		catch(Exception e){
		}
		return  returnDay;	
	}

	/**
	 * MM/dd/yyyy to dd/MM/yyyy
     *
	 * @param input
	 *            date to parse
	 * @return parsed date;
	 */
	public static String ConvertFormatDateMMDDYYYYtoDDMMYYYY(String input) {
		SimpleDateFormat input_parser = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		SimpleDateFormat output_parser = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		String returnDay = "";
		try {
			Date date = input_parser.parse(input);
			returnDay = output_parser.format(date);
		} catch (Exception e) {
		}
		return returnDay;
	}

	/**
	 * "MM/dd/yyyy HH:mm" to "MM/dd/yyyy"
	 * @param sdate
	 * @return
	 */
	public static String formatDateToDate(String sdate){
		// Drops the time part; the parser needs the hours and minutes to be present, so a bare
		// MM/dd/yyyy input returns "".
		SimpleDateFormat date_parser = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
		SimpleDateFormat time_parser = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		String returnDay = "";
		try {
			Date date = date_parser.parse(sdate);
			returnDay = time_parser.format(date);
		} catch (Exception e) {
		}
		return  returnDay;
	}

	public static String formatDateToDateFullMonth(String sdate){

		// Both formatters use the device default locale, so the full month name follows the device
		// language rather than the app setting.
		SimpleDateFormat date_parser = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		SimpleDateFormat time_parser = new SimpleDateFormat("dd MMMM yyyy");
		String returnDay = "";
		try{
			Date date = date_parser.parse(sdate);
			returnDay = time_parser.format(date);
		}
		catch(Exception e){
		}
		return  returnDay;
	}

	/**
	 * "HH:mm" (24-hour) to "hh:mm" followed by AM/PM
	 * 
	 * @param stime
	 * @return
	 */
	public static String formatTime(String stime) {
		// The input must be zero-padded HH:mm, at least five characters; this substring sits
		// outside the try, so input shorter than two characters throws to the caller.
		String substringTime = stime.substring(0, 2);
		String returnDay = "";
		try {
			int hrs = Integer.parseInt(substringTime);	 
			String timeIndicate = "";		 
			// Hour 12 keeps its text with PM, hour 24 keeps its text with AM, hours 13 to 23 drop
			// by 12 and are padded back to two digits, and hours 0 to 11 keep their text with AM,
			// so "18:45" gives "06:45PM" and "00:30" gives "00:30AM".
			if(hrs == 12){
				timeIndicate = "PM";
				returnDay = stime + timeIndicate;
			} else if(hrs == 24){
				timeIndicate = "AM";
				returnDay = stime + timeIndicate;
			} else if (hrs>12){
				hrs = hrs - 12;			 
				timeIndicate = "PM" ;
				returnDay = (String.format("%02d",hrs)) + stime.substring(2, 5) + timeIndicate;
			} else{		 
				timeIndicate = "AM";
				returnDay = stime + timeIndicate;
			}
		} catch (Exception e) {
		}
		return returnDay;
	}

	public static String formatFloat(Float inputFloat){
		// Groups thousands and always shows two decimals with the default locale's symbols, e.g.
		// 1234.5f gives "1,234.50".
		DecimalFormat displayDecFormat = new DecimalFormat("###,##0.00");
		return displayDecFormat.format(inputFloat);

	}

	public static String formatFloatSingleZero(Float inputFloat){
		DecimalFormat displayDecFormat = new DecimalFormat("###,##0.00");
		String returnValue;
		// Only an exact zero prints as a bare "0"; any other value uses the two-decimal pattern,
		// so 0.001f still prints "0.00".
		if(inputFloat == 0)
			returnValue = "0";
		else
			returnValue = displayDecFormat.format(inputFloat);

		return returnValue;
	}
	
	public static String formatDouble(Double inputInt){
		DecimalFormat displayDecFormat = new DecimalFormat("###,##0.00");
		return displayDecFormat.format(inputInt);

	}

	public static String formatFloat(String inputString){

		String s="";		 
		// to remove "," from sting ,if any are present
		try{
			// Removes grouping commas first, so already formatted text such as "1,234.5" reformats
			// to "1,234.50"; null or unparseable input returns "".
			inputString = inputString.replace(",", "");
			Float inputValue = Float.parseFloat(inputString) ;
			s = formatFloat(inputValue);
		}
		catch(Exception e){
		}
		return s;
	}
	
	public static float convertStringToFloat(String inputStr){
		float dataToReturn = 0;
		// Null, blank and unparseable input all give 0, the same as a real zero; commas are
		// removed before parsing, so "2,500" gives 2500.
		if(inputStr == null || inputStr.trim().equals("")){
			dataToReturn = 0;
		}else{
			try{
				dataToReturn = Float.parseFloat(inputStr.replaceAll(",", ""));
			}catch(Exception e){}
		}
		return dataToReturn;
	}
	
	public static String convertName(String fullname){
		// Prefix + Firstname + LastName
		return getNamePrefix(fullname) + spaceSeperator + getFirstName(fullname) + spaceSeperator + getLastName(fullname);
	}

	/**
	 * for LAST_NAME/FIRST_NAME PREFIX , return LAST_NAME
	 * 
	 * @param fullname
	 * @return
	 */
	public static String getLastName(String fullname) {
		String s = "";
		try {
			
			// Without a slash, lastIndexOf gives -1, substring throws and the result is "".
			int sep = fullname.lastIndexOf(slashSeperator);
			s = fullname.substring(0, sep);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * for LAST_NAME/FIRST_NAME PREFIX , return FIRST_NAME
	 * 
	 * @param fullname
	 * @return
	 */
	public static String getFirstName(String fullname) {
		String s = "";
		int sep;
		int spa;
		try {			
			// Uses the last slash and the last space, so inner spaces stay in the first name:
			// "LAST/FIRST MIDDLE MISS" gives "FIRST MIDDLE". A missing space, or a last space
			// before the slash, makes substring throw and returns "".
			sep = fullname.lastIndexOf(slashSeperator);
			spa = fullname.lastIndexOf(spaceSeperator);
			s = fullname.substring(sep + 1, spa);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * for LAST_NAME/FIRST_NAME PREFIX , return PREFIX
	 * 
	 * @param fullname
	 * @return
	 */
	public static String getNamePrefix(String fullname) {
		String s = "";
		int spa;
		try {
			// Takes the text after the last space; with no space, lastIndexOf is -1, so the whole
			// string is looked up, and an unknown title gives "".
			spa = fullname.lastIndexOf(spaceSeperator);
			s = convertPassengerTitleName(fullname.substring(spa + 1, fullname.length()));
		} catch (Exception e) {
			Log.e("Prefix Name", e.toString());
		}
		return s;
	}

	public static String getFileName(String filename) {
		String s = "";
		try {
			// Returns everything after the last slash, or the whole string when there is none,
			// since -1 + 1 is 0.
			int sep = filename.lastIndexOf(slashSeperator);
			s = filename.substring(sep + 1, filename.length());
		} catch (Exception e) {
			Log.e("File Name", e.toString());
		}
		return s;
	}

	public static String formatDateForGetSeats(String sdate) {

		String returnDay = "";

		try {
			// Rearranges by fixed positions: the year is taken from indexes 0 to 3, the month from
			// 5 and 6 and the day from 8 to the end, giving dd/MM/yyyy; the characters at indexes
			// 4 and 7 are dropped. Input that is too short returns "".
			returnDay = sdate.substring(8, sdate.length()) + slashSeperator + sdate.substring(5, 7) + slashSeperator + sdate.substring(0, 4);
		} catch (Exception e) {
		}
		return returnDay;
	}

	/**
	 * check if email address is correct or not
	 * @param text
	 * @return
	 */
	public static boolean checkIfEmailAddressCorrect(String text) {
		boolean iscorrect = false;
		if (text != null) {
			Pattern pattern = Patterns.EMAIL_ADDRESS;
			// matches() requires the whole text to be an address, so surrounding spaces make it
			// fail; null input returns false.
			iscorrect = pattern.matcher(text).matches();
		} else {
			Log.e("check", "false " + text);
		}
		return iscorrect;
	}


	public static void appendLog(String text) {       

		// The log file sits under AppConstant.FILEPATH and is created on first use; a failed
		// creation is only printed, and the write below still runs.
		File logFile = new File(AppConstant.FILEPATH+"log.txt");
		if (!logFile.exists())
		{
			try
			{
				logFile.createNewFile();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		//BufferedWriter for performance, true to set append to file flag
		try
		{	
			// Formatting and parsing back in the same zone gives the same instant with
			// milliseconds dropped; the line is written with the Date's own toString, in the
			// device time zone, then " - " and the message.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("UTC+7"));
			String currentDate = format.format(new Date());
			Date this_date = format.parse(currentDate);

			// FileWriter in append mode keeps earlier lines, and the writer is closed after each
			// line, so every call opens the file again.
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)); 
			buf.append(this_date+" - "+ text);
			buf.newLine();
			buf.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get Airport Name
	 * @param context
	 * @param airportCode
	 * @return Airport name
	 */
	public static String getAirPortName(Context context,String airportCode){
		// Starts as the code, so a failed lookup returns the code itself; otherwise the value
		// comes straight from the adapter.
		String result = airportCode;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getAirportName(airportCode);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * get Airport City Name
	 * @param context
	 * @param airportCityCode
	 * @return Airport city name
	 */
	public static String getAirPortCityName(Context context,String airportCityCode){
		// Falls back to the city code when the lookup throws.
		String result = airportCityCode;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getAirportCityName(airportCityCode);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * get Airport City Code
	 * @param context
	 * @param airportCode
	 * @return Airport city code
	 */
	public static String getAirPortCityCode(Context context,String airportCode){
		// Falls back to the airport code when the lookup throws.
		String result = airportCode;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getAirportCityCode(airportCode);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * get Default Arrival Airport
	 * @param context
	 * @param airportCode
	 * @return
	 */
	public static HashMap<String,String> getDefaultDestinationAirport(Context context,String airportCode){
		// Starts as an empty map, so a failed lookup still returns a non-null map.
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getDefaultArival(airportCode);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * get Equipment Name
	 * @param context
	 * @param equipmentCode
	 * @return Equipment name
	 */
	public static String getEquipmentName(Context context,String equipmentCode){
		// Falls back to the equipment code when the lookup throws.
		String result = equipmentCode;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getEquipmentName(equipmentCode);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * promotion code
	 * @param context
	 * @return
	 */
	public static boolean enablePromotionCode(Context context){
		boolean result = false;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			// Only the environment value "true", in any case, enables promo codes; any other value
			// or a thrown lookup gives false.
			if(dbAdapter.getEnvironmentValue("ENABLE_PROMO_CODE").equalsIgnoreCase("true"))
				result = true;
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean enableDynamicPromotion(Context context){
		boolean result = false;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			// Same rule as enablePromotionCode, applied to ENABLE_DYNAMIC_PROMOTION.
			if(dbAdapter.getEnvironmentValue("ENABLE_DYNAMIC_PROMOTION").equalsIgnoreCase("true"))
				result = true;
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getResourceValue(Context context,String key){
		// Falls back to the key itself when the lookup throws.
		String result = key;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getResourceValue(key);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String getEnvironmentValue(Context context,String key){
		// Falls back to the key itself when the lookup throws.
		String result = key;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getEnvironmentValue(key);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static HashMap<String,String> getFee(Context context,String Code){
		// Unlike getDefaultDestinationAirport, a failed lookup here returns null.
		HashMap<String, String> result = null;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getFee(Code);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	public static int getAirportGroupType(Context context,String AirportCode){
		// Falls back to group type 1 when the lookup throws.
		int result = 1;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getAirportGroupType(AirportCode);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * set default currency by assign by airport
	 * @param context
	 * @param DepartAirportCode
	 * @param ArrivalAirportCode
	 */
	public static void setDefaultCurrency(Context context,String DepartAirportCode,String ArrivalAirportCode){
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			// The adapter does the work; failures are only printed, so callers get no signal that
			// the currency was not set.
			dbAdapter.setDefaultCurrency(DepartAirportCode, ArrivalAirportCode);
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static ArrayList<HashMap<String,String>> getListCurrency(Context context){
		ArrayList<HashMap<String,String>> result = null;
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			ArrayList<HashMap<String,String>> CurrencyList = new ArrayList<HashMap<String,String>>();
			// The supported currencies come as one comma-separated string; each code becomes a map
			// holding CurrencyName from a second lookup and CurrencyCode, in list order.
			String[] List = dbAdapter.getSupportCurrncy().split(",");
			for(int i = 0;i <List.length;i++){
				HashMap<String, String> currency = new HashMap<String, String>();
				currency.put("CurrencyName", dbAdapter.getCurrncyName(List[i]));
				currency.put("CurrencyCode", List[i]);
				CurrencyList.add(currency);
			}	
			dbAdapter.close();
			// The list is assigned only after the adapter closes, so any failure returns null
			// rather than a partial list.
			result = CurrencyList;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getPassengerTitleCode(String Title){
		int result = 0;

		HashMap<String, Integer> TitleMap = new HashMap<String, Integer>();
		TitleMap.put("MR", 0);
		TitleMap.put("MS", 5);
		TitleMap.put("MRS",10);	

		TitleMap.put("PHRA",15);	
		TitleMap.put("MSTR",20);	
		TitleMap.put("MISS",25);	

		// Matches the title case-insensitively against the whole table; an unknown title gives 0,
		// the same code as MR, and a null title throws.
		for(HashMap.Entry<String, Integer> entry : TitleMap.entrySet()){
			String key = entry.getKey();
			int value = entry.getValue();
			if(Title.equalsIgnoreCase(key)){
				result = value;
			}
		}
		return result;
	}

	/**
	 * Turns a numeric code string into a display label; unlike getPassengerTitleTag, codes 15, 20
	 * and 25 give MONK, BOY and GIRL. Keys compare as strings, so "05" does not match.
	 */
	public static String getPassengerTitleName(String TitleCode){
		String result = "";
		HashMap<String, String> TitleMap = new HashMap<String, String>();
		TitleMap.put("0", "MR");
		TitleMap.put("5", "MS");
		TitleMap.put("10","MRS");	
		
		TitleMap.put("15","MONK");	
		TitleMap.put("20","BOY");	
		TitleMap.put("25","GIRL");	
		for(HashMap.Entry<String,String> entry : TitleMap.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			if(TitleCode.equalsIgnoreCase(key)){
				result = value;
			}
		}
		return result;
	}
	

	
	/**
	 * Reverses getPassengerTitleCode, code string to title tag, so "20" gives MSTR; unknown codes
	 * give "".
	 */
	public static String getPassengerTitleTag(String TitleCode){
		String result = "";
		HashMap<String, String> TitleMap = new HashMap<String, String>();
		TitleMap.put("0", "MR");
		TitleMap.put("5", "MS");
		TitleMap.put("10","MRS");	
		
		TitleMap.put("15","PHRA");	
		TitleMap.put("20","MSTR");	
		TitleMap.put("25","MISS");
		for(HashMap.Entry<String,String> entry : TitleMap.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			if(TitleCode.equalsIgnoreCase(key)){
				result = value;
			}
		}
		return result;
	}
	
	/**
	 * Turns a title tag into the display label used by getPassengerTitleName, so MISS gives GIRL;
	 * getNamePrefix relies on this, and an unknown tag yields an empty prefix.
	 */
	public static String convertPassengerTitleName(String TitleCode){
		String result = "";
		
		HashMap<String, String> TitleMap = new HashMap<String, String>();
		TitleMap.put("MR", "MR");
		TitleMap.put("MS","MS");	
		TitleMap.put("MRS","MRS");	
		
		TitleMap.put("PHRA","MONK");	
		TitleMap.put("MSTR","BOY");	
		TitleMap.put("MISS","GIRL");	
		
		for(HashMap.Entry<String,String> entry : TitleMap.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			if(TitleCode.equalsIgnoreCase(key)){
				result = value;
			}
		}
		return result;
	}
	
	public static int getPassengerTypeCode(String Type){
		int result = 0;

		HashMap<String, Integer> TypeMap = new HashMap<String, Integer>();
		// Type codes step by 5 like the title codes; an unknown type gives 0, the same as ADULT.
		TypeMap.put("ADULT", 0);
		TypeMap.put("CHILD", 5);
		TypeMap.put("INFANT",10);	

		for(HashMap.Entry<String, Integer> entry : TypeMap.entrySet()){
			String key = entry.getKey();
			int value = entry.getValue();
			if(Type.equalsIgnoreCase(key)){
				result = value;
			}
		}
		return result;
	}

	public static String getPassengerTypeName(String TypeCode ,String Lang){
		String result = "";
		HashMap<String, String> TypeMap = new HashMap<String, String>();
		// Only en and th fill the table; any other language leaves it empty, so every code gives
		// "".
		if(Lang.equalsIgnoreCase("en")){
			TypeMap.put("0", "Adult");
			TypeMap.put("5", "Child");
			TypeMap.put("10", "Infant");	
		}else if(Lang.equalsIgnoreCase("th")){
			TypeMap.put("0", "ผู้ใหญ่");
			TypeMap.put("5", "เด็ก");
			TypeMap.put("10", "ทารก");	
		}

		for(HashMap.Entry<String,String> entry : TypeMap.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			if(TypeCode.equalsIgnoreCase(key)){
				result = value;
			}
		}
		return result;
	}
	/**
	 * for support Infant Title
	 * @param TypeCode
	 * @param Lang
	 * @return
	 */
	public static String getInfantTitle(String TypeCode ,String Lang){
		String result = "";
		HashMap<String, String> TypeMap = new HashMap<String, String>();
		// Code 0 is a girl and 1 a boy, in English or Thai; other languages or codes give "".
		if(Lang.equalsIgnoreCase("en")){
			TypeMap.put("0", "GIRL");
			TypeMap.put("1", "BOY");	
		}else if(Lang.equalsIgnoreCase("th")){
			TypeMap.put("0", "เด็กหญิง");
			TypeMap.put("1", "เด็กชาย");		
		}

		for(HashMap.Entry<String,String> entry : TypeMap.entrySet()){
			String key = entry.getKey();
			String value = entry.getValue();
			if(TypeCode.equalsIgnoreCase(key)){
				result = value;
			}
		}
		return result;

	}
	public static int getDifferentDate(String dateStart, String dateStop) {
		int result = 0;
		// The start is parsed as dd/MM/yyyy in the default locale and the stop as MM/dd/yyyy HH:mm
		// in Locale.US.
		SimpleDateFormat Startformat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat Stopformat = new SimpleDateFormat("MM/dd/yyyy HH:mm",Locale.US);

		try {
			Date d1 = Startformat.parse(dateStart);
			Date d2 = Stopformat.parse(dateStop);

			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(d2);

			int diff = 0;
			// Subtracts only the day-of-month fields, so day 5 to day 8 gives 3 regardless of
			// month or year; a parse failure leaves 0.
			diff = (cal2.get(Calendar.DATE) - cal.get(Calendar.DATE));				
			result = diff;
		}
		catch(Exception e){
			e.printStackTrace();
		}  
		return result;
	}

	public static int getDifferentDateFormat(String dateStart, String dateStop) {
		int result = 0;
		SimpleDateFormat Startformat = new SimpleDateFormat("MM/dd/yyyy HH:mm",Locale.US);
		SimpleDateFormat Stopformat = new SimpleDateFormat("MM/dd/yyyy HH:mm",Locale.US);

		try {
			Date d1 = Startformat.parse(dateStart);
			Date d2 = Stopformat.parse(dateStop);

			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(d2);

			int diff = 0;
			// Same day-of-month subtraction as getDifferentDate, but both inputs use MM/dd/yyyy
			// HH:mm.
			diff = (cal2.get(Calendar.DATE) - cal.get(Calendar.DATE));				
			result = diff;
		}
		catch(Exception e){
			e.printStackTrace();
		}  
		return result;
	}

	/**
	 * Inserts a row into the device calendar's events table with start and end in epoch
	 * milliseconds, the given calendar ID and the Asia/Bangkok zone, then returns the new event ID
	 * from the last segment of the returned URI. Nothing is caught, so a permission error or
	 * failed insert reaches the caller.
	 */
	public long addEventCalendar(Context ctx, long id, long beginTime, long endTime, String title, String description) {

		long calID = id; 
		long startMillis = beginTime; 
		long endMillis = endTime; 

		ContentResolver cr = ctx.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.DTSTART, startMillis);    
		values.put(CalendarContract.Events.DTEND, endMillis);
		values.put(CalendarContract.Events.TITLE, title);
		values.put(CalendarContract.Events.DESCRIPTION, description);
		values.put(CalendarContract.Events.CALENDAR_ID, calID);
		values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Bangkok");  
		Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

		// get the event ID that is the last element in the Uri
		long eventID = Long.parseLong(uri.getLastPathSegment());
		return eventID;
	}

	public static String convertStringWithCurrency(Context ctx, String text, String currency) {
		// Every branch builds the same text, the currency, a space, then the amount, e.g. THB and
		// 1,200.00 give "THB 1,200.00".
		String result = currency +" "+text;
		if(AppPreference.getDefaultLanguage(ctx).equalsIgnoreCase("th")){  
			result = currency +" "+text;
		}else if(AppPreference.getDefaultLanguage(ctx).equalsIgnoreCase("en")){
			result = currency +" "+text;
		}
		return result;
	}
	
	/**
	 * for check validation of input numeric is Thiland IdentificationNumber
	 * @param IdNo
	 *         Id Number for check validate
	 * @return true -> if correct 
	 */
	public static boolean ValidateIdentificationNumber(String IdNo){
		boolean result ;
		// Only 13 characters pass; the first 12 digits are weighted 13 down to 2, and (11 - sum
		// mod 11) mod 10 must equal the last digit. For 1234567890121 the sum is 352, 352 mod 11
		// is 0, and (11 - 0) mod 10 is 1, which matches. A non-digit character makes parseFloat
		// throw to the caller.
		if(IdNo.length() == 13 ){
		
		int sum=0;
		for(int i=0; i<IdNo.length()-1; i++){
			sum += Float.parseFloat(String.valueOf(IdNo.charAt(i)))*(13-i);
		}
		if((11-sum%11)%10==Float.parseFloat(String.valueOf(IdNo.charAt(12)))){
			result = true;
		}else {
			result = false;
		} 
		}else{
			result = false;
		}
		return result;
	}
	
	public static String GetInventoryDate(Context context){
		String result = "";
		try {
			DatabaseAdapter dbAdapter = new DatabaseAdapter(context);
			dbAdapter.open();
			result = dbAdapter.getInventoryDate();
			dbAdapter.close();
		}catch (Exception e) {
			e.printStackTrace(); 
		}
		// The stored date is yyyy-MM-dd and comes back as MM/dd/yyyy; after a failed lookup the
		// empty string fails to parse and "" is returned.
		return StringformatDate(result, "yyyy-MM-dd", "MM/dd/yyyy");
		
	}
	
	
}
