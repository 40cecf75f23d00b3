/*
 * Holds booking-flow state in static fields that last across screens: currency, dates and times,
 * per-leg add-on selections (baggage, meals, onboard items, seats), per-leg "all passenger" flags
 * and default baggage choices. Helpers read the loaded add-on arrays from MyLoadingSell, where
 * index i is the same leg as index i in the product lists here. BaggageDefault() fills the default
 * baggage slots and MessageSell checks that a meal is chosen for every passenger. infoSSRs turns
 * the per-passenger choices into grouped request maps. cleanSELL empties the lists and loaded
 * arrays so the next booking starts fresh; until then every caller sees the same values.
 */
package nordelia.nokair.nokscootdev.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.treasury.ProductBaggage;
import nordelia.nokair.nokscootdev.treasury.ProductMeal;
import nordelia.nokair.nokscootdev.treasury.ProductSnootAboard;
import nordelia.nokair.nokscootdev.treasury.PushUpProduct;
import nordelia.nokair.nokscootdev.utility.Utility;

/**
 * :::::: Components :::::: การ Get Set Variable Global
 */

public class Components {

    /**
     * Starts empty, not null; written only through setCurrencyCode.
     */
    private static String currencyCode = "";

    private static String DateDepart = "";

    private static String DateReturn = "";

    private static String ArriveTime = "";

    private static String DepartTime = "";

    /**
     * Never reassigned, so every caller of getListPushUp gets and changes this one list.
     */
    private static List<PushUpProduct> list = new ArrayList<>();

    /**
     * One slot per leg. BaggageDefault() fills a slot with an option whose Choice is "false", and
     * cleanSELL resets the slots to null.
     */
    public static HashMap[] BaggageDefault = new HashMap[2];

    /**
     * Rebuilt on each infoSSRs call; the list that call returns is this same object, so a later
     * call changes lists returned earlier.
     */
    public static ArrayList<HashMap<String, String>> infoSSR = new ArrayList<>();

    /**
     * Each element is one leg; position i lines up with index i of the MyLoadingSell product
     * arrays.
     */
    public static ArrayList<ProductBaggage> productBaggInfo = new ArrayList<>();

    public static ArrayList<ProductMeal> productMealInfo = new ArrayList<>();

    public static ArrayList<ProductSnootAboard> productAboardInfo = new ArrayList<>();

    /**
     * One seat list per leg; cleanSELL does not clear it.
     */
    private static ArrayList<List<ItemReserveSeat>> SeatDepartReturnInfo = new ArrayList<>();

    /**
     * Builds one flight-key map per leg for up to Count legs, taking flight fields from the first
     * TravelInfos entry of that leg. With Count 2 and Ket [dF, dJ, rF, rJ], leg 0 gets FareKey
     * Ket[0] and JourneyKey Ket[1], and leg 1 gets Ket[k+i]=Ket[2] and Ket[3]. No keys gives an
     * empty list. Any i above 1 adds nothing, and Count 2 needs all four keys.
     */
    public static ArrayList<HashMap<String, String>> getKey(MyBookingActivity act, int Count, String... Ket) throws JSONException {
        ArrayList<HashMap<String, String>> key = new ArrayList<HashMap<String, String>>();
        /**
         * Ket[0] = depart fare key
         * Ket[1] = depart journey key
         * Ket[2] = return fare key
         * Ket[3] = return journey key
         * */
        if (Ket.length > 0) {
            // The journey key sits one place after its fare key, so k is that offset.
            int k = 1;

            for (int i = 0; i < Count; i++) {
                if (i == 0) {
                    JSONArray info = act.DepartFlightInfo.getJSONArray("TravelInfos");
                    HashMap<String, String> Key = new HashMap<String, String>();
                    Key.put("ArrivalAirport", getStringOfTravel(info, "ArrivalAirportCode"));
                    Key.put("CarrierCode", getStringOfTravel(info, "CarrierCode"));
                    Key.put("DepartureAirport", getStringOfTravel(info, "DepartureAirportCode"));
                    Key.put("DepartureDate", getStringOfTravel(info, "DepartureDate"));
                    Key.put("FareKey", Ket[i]);
                    Key.put("FlightNumber", getStringOfTravel(info, "FlightNumberNumeric"));
                    Key.put("JourneyKey", Ket[k]);
                    key.add(Key);
                }
                if (i == 1) {
                    JSONArray info = act.ReturnFlightInfo.getJSONArray("TravelInfos");
                    HashMap<String, String> Key = new HashMap<String, String>();
                    Key.put("ArrivalAirport", getStringOfTravel(info, "ArrivalAirportCode"));
                    Key.put("CarrierCode", getStringOfTravel(info, "CarrierCode"));
                    Key.put("DepartureAirport", getStringOfTravel(info, "DepartureAirportCode"));
                    Key.put("DepartureDate", getStringOfTravel(info, "DepartureDate"));
                    Key.put("FareKey", Ket[k + i]);
                    Key.put("FlightNumber", getStringOfTravel(info, "FlightNumberNumeric"));
                    Key.put("JourneyKey", Ket[k + i + 1]);
                    key.add(Key);
                }
            }
        }
        return key;
    }

    /**
     * Returns the 1-based position of the last pricing entry whose Class matches the literal
     * below, ignoring case, or -1 if none does. For entries [Economy, ScootBiz] it returns 2. An
     * entry without Class is logged and skipped.
     */
    public static int CheckFilght() {
        int index = -1;
        JSONObject jsonObject;
        for (int i = 0; i < ManagementPricing.getPricingTravelInfo().size(); i++) {
            jsonObject = ManagementPricing.getPricingTravelInfo().get(i);
            try {
                if (jsonObject.getString("Class").equalsIgnoreCase("ScootBiz")) {
                    // Adding 1 keeps 0 free, so any match gives a value above 0; a later match
                    // overwrites an earlier one.
                    index = i + 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return index;
    }


    /**
     * Per-leg flags for each add-on type, read and written only through the accessors below;
     * cleanSELL does not reset them.
     */
    private static boolean allPassengerDepartBagg = false;
    private static boolean allPassengerReturnBagg = false;

    private static boolean allPassengerDepartMeal = false;
    private static boolean allPassengerReturnMeal = false;

    private static boolean allPassengerDepartAboard = false;
    private static boolean allPassengerReturnAboard = false;

    /**
     * Public and mutable, starts empty; nothing in this class writes it.
     */
    public static String SellKeyUseSummitBooking = "";

    /**
     * The version check keeps the two-argument, theme-aware getDrawable on API 21 and above; older
     * devices use the one-argument form. The annotation silences lint for these API-level calls.
     */
    @SuppressLint("NewApi")
    public static void setBackground(Context con, View v, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setBackground(con.getResources().getDrawable(id, con.getTheme()));
        } else {
            v.setBackground(con.getResources().getDrawable(id));
        }
    }

    /**
     * Looks up a per-origin code first. For origin ABC the key is DEFAULT_CURRENCY_CODE_ABC. If
     * that comes back empty, it falls back to the plain DEFAULT_CURRENCY_CODE entry.
     */
    public static String currency(MyBookingActivity act) {
        String Currency_Code = "";
        String Dfault = "DEFAULT_CURRENCY_CODE_" + act.FromAirport;
        Currency_Code = Utility.getEnvironmentValue(act, Dfault);

        // Logs by doing the lookup a second time.
        Log.i("CurrencyCode", " Code : " + Utility.getEnvironmentValue(act, Dfault));

        // The empty branch keeps the airport-specific value; only an empty result leads to the
        // fallback lookup.
        if (!Currency_Code.equalsIgnoreCase("")) {
        } else {
            Dfault = "DEFAULT_CURRENCY_CODE";
            Currency_Code = Utility.getEnvironmentValue(act, Dfault);
        }
        return Currency_Code;
    }

    public static List<PushUpProduct> getListPushUp() {
        return list;
    }

    public static String getDateDepart() {
        return DateDepart;
    }

    public static void setDateDepart(String dateDepart) {
        DateDepart = dateDepart;
    }

    public static String getDateReturn() {
        return DateReturn;
    }

    public static void setDateReturn(String dateReturn) {
        DateReturn = dateReturn;
    }

    /**
     * Logs at error level on every read and write.
     */
    public static String getCurrencyCode() {
        Log.e("getCurrencyCode", currencyCode);
        return currencyCode;
    }

    public static void setCurrencyCode(String currencyCode) {
        Log.e("setCurrencyCode", currencyCode);
        Components.currencyCode = currencyCode;
    }

    public static String getArriveTime() {
        return ArriveTime;
    }

    public static void setArriveTime(String arriveTime) {
        ArriveTime = arriveTime;
    }

    public static String getDepartTime() {
        return DepartTime;
    }

    public static void setDepartTime(String departTime) {
        DepartTime = departTime;
    }


    /**
     * Reads only element 0. An empty array or a missing key throws JSONException, which getKey
     * passes on to its caller.
     */
    private static String getStringOfTravel(JSONArray info, String key) throws JSONException {
        return info.getJSONObject(0).getString(key);
    }

    /**
     * Decodes the whole resource at full size with no sampling before it is shown.
     */
    public static void setBitmap(Context con, ImageView img, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(con.getResources(), id);
        img.setImageBitmap(bitmap);
    }

    /**
     * The four key getters read the activity's fields directly; nothing is cached here.
     */
    public static String getDepartFareKey(MyBookingActivity act) {
        return act.DepartFareKey;
    }

    public static String getDepartJourneyKey(MyBookingActivity act) {
        return act.DepartJourneyKey;
    }

    public static String getReturnFareKey(MyBookingActivity act) {
        return act.ReturnFareKey;
    }

    public static String getReturnJourneyKey(MyBookingActivity act) {
        return act.ReturnJourneyKey;
    }

    public static ArrayList<ProductBaggage> getProductBaggInfo() {
        return productBaggInfo;
    }

    public static ArrayList<ProductMeal> getProductMealInfo() {
        return productMealInfo;
    }

    public static ArrayList<ProductSnootAboard> getProductAboardInfo() {
        return productAboardInfo;
    }

    public static ArrayList<List<ItemReserveSeat>> getSeatDepartReturnInfo() {
        return SeatDepartReturnInfo;
    }

    public static boolean isAllPassengerDepartBagg() {
        return allPassengerDepartBagg;
    }

    public static void setAllPassengerDepartBagg(boolean allPassenger) {
        allPassengerDepartBagg = allPassenger;
    }

    public static boolean isAllPassengerReturnBagg() {
        return allPassengerReturnBagg;
    }

    public static void setAllPassengerReturnBagg(boolean allPassenger) {
        allPassengerReturnBagg = allPassenger;
    }

    public static boolean isAllPassengerReturnMeal() {
        return allPassengerReturnMeal;
    }

    public static void setAllPassengerReturnMeal(boolean allPassenger) {
        allPassengerReturnMeal = allPassenger;
    }

    public static boolean isAllPassengerDepartMeal() {
        return allPassengerDepartMeal;
    }

    public static void setAllPassengerDepartMeal(boolean allPassenger) {
        allPassengerDepartMeal = allPassenger;
    }

    public static boolean isAllPassengerReturnAboard() {
        return allPassengerReturnAboard;
    }

    public static void setAllPassengerReturnAboard(boolean allPassenger) {
        allPassengerReturnAboard = allPassenger;
    }

    public static boolean isAllPassengerDepartAboard() {
        return allPassengerDepartAboard;
    }

    public static void setAllPassengerDepartAboard(boolean allPassenger) {
        allPassengerDepartAboard = allPassenger;
    }

    public static HashMap[] getBaggageDefault() {
        return BaggageDefault;
    }

    /**
     * Empties the three product lists, then nulls slot i of the loaded BAGG, MEAL and SEAT arrays
     * and of BaggageDefault. The loop runs over the length of the BAGG array, so the other arrays
     * need at least that many slots; BaggageDefault has 2.
     */
    public static void cleanSELL() {
        getProductBaggInfo().clear();
        getProductMealInfo().clear();
        getProductAboardInfo().clear();
        int i = 0;
        // The loop variable is not read; the for-each only sets how many slots are cleared, and i
        // gives their index.
        for (JSONArray BAGG : MyLoadingSell.getProductBAGG()) {
            MyLoadingSell.getProductBAGG()[i] = null;
            MyLoadingSell.getProductMEAL()[i] = null;
            MyLoadingSell.getProductSEAT()[i] = null;

            getBaggageDefault()[i] = null;

            i++;
        }
    }

    /**
     * Caches a meal image as <Code>.JPEG in the app's files directory and returns that File. An
     * existing file is returned without being written again. A null bitmap writes nothing, still
     * logs success and returns a path that does not exist, so callers must check exists().
     */
    public static File fileJPGMeal(Context con, String Code, Bitmap convectBitmap) {
        String Directorio = con.getFilesDir().getPath();
        File f = new File(Directorio);
        // Creates the directory when it is not there, before the file is opened for writing.
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(Directorio, Code + ".JPEG");
        if (!file.exists()) {
            OutputStream os = null;
            try {
                if (convectBitmap != null) {
                    os = new FileOutputStream(file);
                    // Quality 100; a false return is turned into an exception so the catch below
                    // removes the file.
                    if (!convectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                        throw new IOException("JPEG compress returned false");
                    }
                    os.flush();
                    os.close();
                    // Setting os to null stops the catch block from closing the stream a second
                    // time.
                    os = null;
                }
                Log.i("File Image Meal", file.toString() + "<<Success");
            } catch (Exception e) {
                Log.e("File Image Meal", e.toString());
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ignored) {
                    }
                }
                // Deletes the partial file so that the next call sees no file and tries again,
                // rather than returning a broken image as cached.
                file.delete();
            }
        }
        return file;
    }

    /**
     * Opens the URL and decodes it on the calling thread, so it must not run on the Android main
     * thread. Returns null when the download fails or the data cannot be decoded.
     */
    public static Bitmap convertBitmapMeal(String URL) {
        Bitmap mBitmap = null;
        InputStream in = null;
        try {
            in = new java.net.URL(URL).openStream();
            mBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("DownloadImageTask Error", e.getMessage());
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return mBitmap;
    }

    /**
     * For each leg with loaded baggage, keeps the option whose Choice is "false", ignoring case,
     * as that leg's default. If several match, the last one wins. If none match, the slot keeps
     * its old value. A missing field throws JSONException, which ends only that leg, because the
     * catch is inside the leg loop.
     */
    public static void BaggageDefault() {
        for (int i = 0; i < MyLoadingSell.getProductBAGG().length; i++) {
            JSONArray Baggage = MyLoadingSell.getProductBAGG()[i];
            if (Baggage != null) {
                try {
                    for (int op = 0; op < Baggage.length(); op++) {
                        JSONObject bagg = Baggage.getJSONObject(op);
                        String Choice = "";
                        String SSRCode = "";
                        String GroupCode = "";
                        String ProductCode = "";
                        String SSRFee = "";
                        String Note = "";
                        if (bagg != null) {
                            Choice = bagg.getString("Choice");
                            SSRCode = bagg.getString("SSRCode");
                            GroupCode = bagg.getString("GroupCode");
                            ProductCode = bagg.getString("ProductCode");
                            SSRFee = bagg.getString("SSRFee");
                            Note = bagg.getString("Note");
                        }
                        // Only an option whose Choice is "false" reaches the else branch; any
                        // other value is passed over.
                        if (!Choice.equalsIgnoreCase("false")) {
                        } else {
                            if (Choice.equalsIgnoreCase("")) {
                            } else {
                                HashMap<String, String> BaggageDefault = new HashMap<String, String>();
                                BaggageDefault.put("SSRCode", SSRCode);
                                BaggageDefault.put("GroupCode", GroupCode);
                                BaggageDefault.put("ProductCode", ProductCode);
                                BaggageDefault.put("SSRFee", SSRFee);
                                BaggageDefault.put("Note", Note);
                                getBaggageDefault()[i] = BaggageDefault;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when either leg has meals loaded; the MEAL array must have at least two slots.
     */
    public static boolean CheckMeal() {
        boolean Check = false;

        if (MyLoadingSell.getProductMEAL()[0] != null || MyLoadingSell.getProductMEAL()[1] != null) {
            Check = true;
        }

        return Check;
    }

    /**
     * Checks each leg that has meals loaded, stopping at the first leg where a passenger has a
     * blank SSR code and returning false. It returns true only if the last checked passenger had a
     * code. With no meal legs it returns false. For example, leg 0 codes [M1, ""] return false.
     */
    private static boolean CheckSelectMeal() {
        boolean Check = false;
        for (int i = 0; i < getProductMealInfo().size(); i++) {
            ArrayList<ProductMeal.Passenger> PassengerMeal = getProductMealInfo().get(i).getPassenger();
            if (MyLoadingSell.getProductMEAL()[i] != null) {
                Log.i("", "CheckSelectMeal " + i);
                for (int ip = 0; ip < PassengerMeal.size(); ip++) {
                    ProductMeal.Passenger passenger = PassengerMeal.get(ip);
                    if (passenger.getSSRCode().equalsIgnoreCase("")) {
                        Check = false;
                        break;
                    } else {
                        Check = true;
                    }
                }
                if (!Check) {
                    return Check;
                }
            }
        }
        return Check;
    }

    /**
     * Returns the literal "Success" when no meals are loaded or every passenger has one. Otherwise
     * it returns the localized meal prompt.
     */
    public static String MessageSell(Context con) {
        String message = "";
        if (Components.CheckMeal()) {
            if (Components.CheckSelectMeal()) {
                message = "Success";
            } else {
                message = con.getResources().getString(R.string.mybboking_message_meal);
            }
        } else {
            message = "Success";
        }
        return message;
    }

    /**
     * Groups passengers of each baggage leg, then of each meal leg, by SSR code into one request
     * per code. With codes [A, B, A], A gets PaxSSRRequests "[0,2]" and B gets "[1]". Passengers
     * without baggage are left out; returns null when nothing was built or any meal request has
     * an empty code.
     */
    public static ArrayList<HashMap<String, String>> infoSSRs() {
        // Cleared first so a repeated call does not add the same requests twice.
        infoSSR.clear();
        for (int i = 0; i < getProductBaggInfo().size(); i++) {
            ArrayList<ProductBaggage.Passenger> PassengerBagg = getProductBaggInfo().get(i).getPassenger();
            if (MyLoadingSell.getProductBAGG()[i] != null) {
                List<String> option = new ArrayList<>();
                for (int ip = 0; ip < PassengerBagg.size(); ip++) {
                    String code = PassengerBagg.get(ip).getSSRCode();
                    // Blank codes are skipped so passengers without baggage get no request.
                    // Duplicates collapse into one entry, kept in the order first seen.
                    if (!code.equalsIgnoreCase("") && !option.contains(code)) {
                        option.add(code);
                    }
                }
                for (int op = 0; op < option.size(); op++) {
                    JSONArray aPAX = new JSONArray();
                    for (int ip = 0; ip < PassengerBagg.size(); ip++) {
                        if (option.get(op).equalsIgnoreCase(PassengerBagg.get(ip).getSSRCode())) {
                            aPAX.put(ip);
                        }
                    }
                    // Station, date, carrier and flight come from the first passenger, so every
                    // passenger on a leg is taken to share one flight.
                    ProductBaggage.Passenger passenger = PassengerBagg.get(0);
                    HashMap<String, String> hasInfo = new HashMap<String, String>();
                    hasInfo.put("ArrivalStation", passenger.getArrivalStation());
                    hasInfo.put("BoardDate", passenger.getBoardDate());
                    hasInfo.put("Carrier", passenger.getCarrier());
                    hasInfo.put("SSRCode", option.get(op));
                    hasInfo.put("DepartureStation", passenger.getDepartureStation());
                    hasInfo.put("FlightNo", passenger.getFlightNo());
                    hasInfo.put("Note", "");
                    hasInfo.put("PaxSSRRequests", aPAX.toString());
                    // SSRType is the leg index, so baggage and meal requests for the same leg have
                    // the same value.
                    hasInfo.put("SSRType", String.valueOf(i));
                    infoSSR.add(hasInfo);
                }
            }
        }
        for (int i = 0; i < getProductMealInfo().size(); i++) {
            ArrayList<ProductMeal.Passenger> PassengerMeal = getProductMealInfo().get(i).getPassenger();
            if (MyLoadingSell.getProductMEAL()[i] != null) {
                List<String> option = new ArrayList<>();
                for (int ip = 0; ip < PassengerMeal.size(); ip++) {
                    ProductMeal.Passenger passenger = PassengerMeal.get(ip);
                    // Unlike baggage, blank meal codes are kept as an option, so one passenger
                    // without a meal gives an entry with an empty code.
                    if (!option.contains(passenger.getSSRCode())) {
                        option.add(passenger.getSSRCode());
                    }
                }
                for (int op = 0; op < option.size(); op++) {
                    boolean CheckProduce = false;
                    JSONArray aPAX = new JSONArray();
                    for (int ip = 0; ip < PassengerMeal.size(); ip++) {
                        ProductMeal.Passenger passenger = PassengerMeal.get(ip);
                        if (option.get(op).equalsIgnoreCase(passenger.getSSRCode())) {
                            CheckProduce = true;
                            aPAX.put(ip);
                        }
                    }
                    if (CheckProduce) {
                        ProductMeal.Passenger passenger = PassengerMeal.get(0);
                        HashMap<String, String> hasInfo = new HashMap<String, String>();
                        hasInfo.put("ArrivalStation", passenger.getArrivalStation());
                        hasInfo.put("BoardDate", passenger.getBoardDate());
                        hasInfo.put("Carrier", passenger.getCarrier());
                        hasInfo.put("SSRCode", option.get(op));
                        hasInfo.put("DepartureStation", passenger.getDepartureStation());
                        hasInfo.put("FlightNo", passenger.getFlightNo());
                        hasInfo.put("Note", "");
                        hasInfo.put("PaxSSRRequests", aPAX.toString());
                        hasInfo.put("SSRType", String.valueOf(i));
                        infoSSR.add(hasInfo);
                    }
                }
            }
        }

        // Every built entry is checked. Baggage entries never have a blank code, so only meal
        // entries can set this to false and make the method return null.
        boolean CheckSSRsCode = false;
        for (int i = 0; i < infoSSR.size(); i++) {
            HashMap<String, String> hashMap = infoSSR.get(i);

            Log.i("INFOSSR ", "ArrivalStation :" + hashMap.get("ArrivalStation"));
            Log.i("INFOSSR ", "BoardDate :" + hashMap.get("BoardDate"));
            Log.i("INFOSSR ", "Carrier :" + hashMap.get("Carrier"));
            Log.i("INFOSSR ", "SSRCode :" + hashMap.get("SSRCode"));
            Log.i("INFOSSR ", "DepartureStation :" + hashMap.get("DepartureStation"));
            Log.i("INFOSSR ", "FlightNo :" + hashMap.get("FlightNo"));
            Log.i("INFOSSR ", "Note :" + hashMap.get("Note"));
            Log.i("INFOSSR ", "PaxSSRRequests :" + hashMap.get("PaxSSRRequests"));
            Log.i("INFOSSR ", "SSRType :" + hashMap.get("SSRType"));
            Log.i("INFOSSR ", "-------------------");
            if (hashMap.get("SSRCode").equalsIgnoreCase("")) {
                CheckSSRsCode = false;

                break;
            } else {
                CheckSSRsCode = true;
            }
        }

        if (CheckSSRsCode) {
            return infoSSR;
        }
        return null;
    }
}
