/*
 * Shares booking data between screens through static fields on the app's Application subclass:
 * seat lists, infant fee rows, infant JSON and a processing fee. Each setter stores the given
 * reference and each getter returns it, or null before its setter runs.
 */
package nordelia.nokair.nokscootdev.webservice;

import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;

public class NokScootApplication extends Application {

	/**
	 * Stored by reference, so later changes the caller makes to the list show through getSeatInfo.
	 */
	private static ArrayList<List<ItemReserveSeat>> seatInfo;
	private static List<HashMap<String, String>> extraInfantFee;
	private static JSONArray infantInfor;
	/**
	 * Boxed, so unboxing before setProcessFee runs throws NullPointerException.
	 */
	private static Float processFee;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static void setSeatInfo(ArrayList<List<ItemReserveSeat>> seatList) {
		seatInfo = seatList;
	}

	/**
	 * Fills the field that getExtraInfantFee returns.
	 */
	public static void setExtratInfantInfo(List<HashMap<String, String>> data) {
		extraInfantFee = data;
	}

	public static void setInfantInfo(JSONArray data) {
		infantInfor = data;
	}

	public static ArrayList<List<ItemReserveSeat>> getSeatInfo() {
		return seatInfo;
	}

	public static List<HashMap<String, String>> getExtraInfantFee(){
		return extraInfantFee;
	}
	
	public static JSONArray getInfantInfo(){
		return infantInfor;
	}
	
	public static void setProcessFee(Float fee){
		processFee = fee;
	}
	
	public static Float getProcessFee(){
		return processFee;
	}
}
