/*
 * Holds the shared, static state for the booking-change flow. That state covers dates, times and
 * currency; per-direction product lists for baggage, meal, aboard and seats; per-direction flags;
 * and default baggage picks. It also builds the maps that describe each journey, and it turns
 * passengers' current or previously confirmed SSR codes into grouped request lists. Direction
 * index 0 is used for departure and 1 for return: getKey writes the departure entry at 0, and
 * infoSSRs and infoPreviousSSRs treat index 0 as the departure tab. BaggageDefault and the SSR
 * builders read the product arrays of MyChangeBooking, so those arrays must be filled first, and
 * cleanSELL resets them between changes. It also downloads meal images and caches them as JPEG
 * files in the app's files directory.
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyChangeBooking;
import nordelia.nokair.nokscootdev.treasury.ItemReserveSeat;
import nordelia.nokair.nokscootdev.treasury.ProductBaggage;
import nordelia.nokair.nokscootdev.treasury.ProductMeal;
import nordelia.nokair.nokscootdev.treasury.ProductSnootAboard;
import nordelia.nokair.nokscootdev.treasury.PushUpProduct;
import nordelia.nokair.nokscootdev.utility.Utility;

public class ComponentsForChange {

    /**
     * One flag per direction for each of baggage, meal and aboard products. This class only stores
     * them behind the accessors below, and cleanSELL does not reset them, so a value lasts until
     * it is set again.
     */
    private static boolean allPassengerDepartBagg = false, allPassengerReturnBagg = false
            , allPassengerDepartMeal = false, allPassengerReturnMeal = false
            , allPassengerDepartAboard = false, allPassengerReturnAboard = false;

    public static String SellKeyUseSummitBooking = "";
    /**
     * These strings start empty and change only through their setters. cleanSELL does not touch
     * them, so values from an earlier change flow stay until they are overwritten.
     */
    private static String currencyCode = "";
    private static String DateDepart = "";
    private static String DateReturn = "";
    private static String ArriveTime = "";
    private static String DepartTime = "";

    /**
     * Never reassigned, so every caller of getListPushUp shares and changes this same list.
     */
    private static List<PushUpProduct> list = new ArrayList<>();
    /**
     * One slot per direction. Slot i matches MyChangeBooking.getProductBAGG()[i]. BaggageDefault()
     * fills the slots and cleanSELL sets them back to null.
     */
    public static HashMap[] BaggageDefault = new HashMap[2];
    /**
     * Reused by infoSSRs, which clears it at the start of each call. A list returned earlier
     * therefore changes when infoSSRs is called again.
     */
    public static ArrayList<HashMap<String, String>> infoSSR = new ArrayList<>();
    /**
     * Reused the same way by infoPreviousSSRs, which clears it on each call.
     */
    public static ArrayList<HashMap<String, String>> infoPreviousSSR = new ArrayList<>();
    /**
     * cleanSELL clears and then replaces this list and the meal and aboard lists. The seat list
     * below is not reset there.
     */
    private static ArrayList<ProductBaggage> productBaggInfoForChg = new ArrayList<>();
    public static ArrayList<ProductMeal> productMealInfor = new ArrayList<>();
    public static ArrayList<ProductSnootAboard> productAboardInfo = new ArrayList<>();
    private static ArrayList<List<ItemReserveSeat>> SeatDepartReturnInfo = new ArrayList<>();

    /**
     * Builds one map per direction from the first TravelInfos entry of the activity's flight JSON.
     * The key array is laid out as depart fare, depart journey, return fare, return journey. For
     * example, index 2 with {"F1","J1","F2","J2"} gives a departure map with F1/J1 and a return
     * map with F2/J2. An index above 2 adds nothing more. A null flight info skips its entry, so
     * the list can be shorter than index.
     */
    public static ArrayList<HashMap<String, String>> getKey(MyBookingManagement activity, int index, String... key) throws JSONException {
        ArrayList<HashMap<String, String>> arrayKey = new ArrayList<>();
        // With no keys the result is an empty list, whatever index is.
        if (key.length > 0) {
            for (int i = 0; i < index; i++) {
                // Departure uses key[0] and key[1]. The keys must hold at least two entries per
                // direction that is asked for.
                if (i == 0 && activity.DepartFlightInfo != null) {
                    JSONArray info = activity.DepartFlightInfo.getJSONArray("TravelInfos");
                    HashMap<String, String> Key = new HashMap<>();
                    Key.put("ArrivalAirport", getStringOfTravel(info, "ArrivalAirportCode"));
                    Key.put("CarrierCode", getStringOfTravel(info, "CarrierCode"));
                    Key.put("DepartureAirport", getStringOfTravel(info, "DepartureAirportCode"));
                    Key.put("DepartureDate", getStringOfTravel(info, "DepartureDate"));
                    Key.put("FareKey", key[i]);
                    Key.put("FlightNumber", getStringOfTravel(info, "FlightNumberNumeric"));
                    Key.put("JourneyKey", key[i + 1]);
                    arrayKey.add(Key);
                }
                // For i equal to 1, key[i + 1] is key[2] and key[i + 2] is key[3], which are the
                // return fare and journey keys.
                if (i == 1 && activity.ReturnFlightInfo != null) {
                    JSONArray info = activity.ReturnFlightInfo.getJSONArray("TravelInfos");
                    HashMap<String, String> Key = new HashMap<>();
                    Key.put("ArrivalAirport", getStringOfTravel(info, "ArrivalAirportCode"));
                    Key.put("CarrierCode", getStringOfTravel(info, "CarrierCode"));
                    Key.put("DepartureAirport", getStringOfTravel(info, "DepartureAirportCode"));
                    Key.put("DepartureDate", getStringOfTravel(info, "DepartureDate"));
                    Key.put("FareKey", key[i + 1]);
                    Key.put("FlightNumber", getStringOfTravel(info, "FlightNumberNumeric"));
                    Key.put("JourneyKey", key[i + 2]);
                    arrayKey.add(Key);
                }
            }
        }
        return arrayKey;
    }

    /**
     * Returns the 1-based position of the last pricing entry whose Class is ScootBiz, ignoring
     * case, or -1 when there is none. For example, classes [Economy, ScootBiz] give 2. An entry
     * without Class is logged and skipped.
     */
    public static int CheckFilght() {
        int flight = -1;
        for (int i = 0; i < ManagementPricingForChange.getPricingTravelInfo().size(); i++) {
            JSONObject object = ManagementPricingForChange.getPricingTravelInfo().get(i);
            try {
                if (object.getString("Class").equalsIgnoreCase("ScootBiz")) {
                    // Later matches overwrite earlier ones, so the last ScootBiz entry decides the
                    // result.
                    flight = i + 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flight;
    }

    /*  SDK Version up SDK >=21  */
    @SuppressLint("NewApi")
    public static void setBackground(Context context, View view, int res) {
        // On API 21 and above the drawable is resolved against the context's theme. Older versions
        // use the one-argument lookup, which takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(context.getResources().getDrawable(res, context.getTheme()));
        } else {
            view.setBackground(context.getResources().getDrawable(res));
        }
    }

    /*  Get Currency Code Default  */
    public static String currency(MyBookingManagement activity) {
        String currency;
        // The currency key for a specific airport is built from the departure airport. For
        // example, FromAirport "XYZ" gives the key DEFAULT_CURRENCY_CODE_XYZ.
        String key = "DEFAULT_CURRENCY_CODE_" + activity.FromAirport;
        String Scurreny = Utility.getEnvironmentValue(activity, key);
        Log.i("CurrencyCode", " Code : " + Utility.getEnvironmentValue(activity, key));
        // An empty airport-specific value falls back to the generic DEFAULT_CURRENCY_CODE entry.
        // The result is only returned and is not stored in currencyCode.
        if (!Scurreny.equalsIgnoreCase("")) {
            currency = Scurreny;
        } else {
            currency = Utility.getEnvironmentValue(activity, "DEFAULT_CURRENCY_CODE");
        }
        return currency;
    }

    /**
     * Returns the live shared list, not a copy.
     */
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
     * Both the getter and the setter write the value to the error log each time.
     */
    public static String getCurrencyCode() {
        Log.e("getCurrencyCode", currencyCode);
        return currencyCode;
    }

    public static void setCurrencyCode(String currencyCode) {
        Log.e("setCurrencyCode", currencyCode);
        ComponentsForChange.currencyCode = currencyCode;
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
     * Reads only element 0 of the array, so for a journey with several legs every field comes from
     * the first leg. An empty array or a missing key throws JSONException, which passes up to
     * getKey.
     */
    private static String getStringOfTravel(JSONArray array, String value) throws JSONException {
        return array.getJSONObject(0).getString(value);
    }

    /**
     * Decodes the whole resource on the calling thread before showing it.
     */
    public static void setBitmap(Context context, ImageView img, int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        img.setImageBitmap(bitmap);
    }

    /**
     * These four read the activity's public key fields directly and keep no copy.
     */
    public static String getDepartFareKey(MyBookingManagement activity) {
        return activity.DepartFareKey;
    }

    public static String getDepartJourneyKey(MyBookingManagement activity) {
        return activity.DepartJourneyKey;
    }

    public static String getReturnFareKey(MyBookingManagement activity) {
        return activity.ReturnFareKey;
    }

    public static String getReturnJourneyKey(MyBookingManagement activity) {
        return activity.ReturnJourneyKey;
    }

    /**
     * These getters return the current list objects. cleanSELL replaces the fields, so a reference
     * taken before cleanSELL still points to the old list, which has been cleared.
     */
    public static ArrayList<ProductBaggage> getProductBaggInfo() {
        return productBaggInfoForChg;
    }

    public static ArrayList<ProductMeal> getProductMealInfo() {
        return productMealInfor;
    }

    public static ArrayList<ProductSnootAboard> getProductAboardInfo() {
        return productAboardInfo;
    }

    public static ArrayList<List<ItemReserveSeat>> getSeatDepartReturnInfo() {
        return SeatDepartReturnInfo;
    }

    /**
     * Plain accessors for the per-direction flags declared above.
     */
    public static boolean isAllPassengerDepartBagg() {
        return allPassengerDepartBagg;
    }

    public static void setAllPassengerDepartBagg(boolean allPassengerDepartBagg) {
        ComponentsForChange.allPassengerDepartBagg = allPassengerDepartBagg;
    }

    public static boolean isAllPassengerReturnBagg() {
        return allPassengerReturnBagg;
    }

    public static void setAllPassengerReturnBagg(boolean allPassengerReturnBagg) {
        ComponentsForChange.allPassengerReturnBagg = allPassengerReturnBagg;
    }

    public static boolean isAllPassengerReturnMeal() {
        return allPassengerReturnMeal;
    }

    public static void setAllPassengerReturnMeal(boolean allPassengerReturnMeal) {
        ComponentsForChange.allPassengerReturnMeal = allPassengerReturnMeal;
    }

    public static boolean isAllPassengerDepartMeal() {
        return allPassengerDepartMeal;
    }

    public static void setAllPassengerDepartMeal(boolean allPassengerDepartMeal) {
        ComponentsForChange.allPassengerDepartMeal = allPassengerDepartMeal;
    }

    public static boolean isAllPassengerReturnAboard() {
        return allPassengerReturnAboard;
    }

    public static void setAllPassengerReturnAboard(boolean allPassengerReturnAboard) {
        ComponentsForChange.allPassengerReturnAboard = allPassengerReturnAboard;
    }

    public static boolean isAllPassengerDepartAboard() {
        return allPassengerDepartAboard;
    }

    public static void setAllPassengerDepartAboard(boolean allPassengerDepartAboard) {
        ComponentsForChange.allPassengerDepartAboard = allPassengerDepartAboard;
    }

    /**
     * Returns the array itself, so changes made by callers show up in this class.
     */
    public static HashMap[] getBaggageDefault() {
        return BaggageDefault;
    }

    /* Clean */
    public static void cleanSELL() {
        // Each list is cleared before it is replaced, so any holder of the old reference also sees
        // it empty.
        getProductBaggInfo().clear();
        productBaggInfoForChg = new ArrayList<>();

        getProductMealInfo().clear();
        productMealInfor = new ArrayList<>();

        getProductAboardInfo().clear();
        productAboardInfo = new ArrayList<>();

        int i = 0;
        // Only the length of the baggage product array matters here, and the loop variable is
        // unused. The same index is set to null in the meal, seat and default-baggage arrays, so
        // those arrays must be at least as long.
        for (@SuppressWarnings("unused") JSONArray array : MyChangeBooking.getProductBAGG()) {
            MyChangeBooking.getProductBAGG()[i] = null;
            MyChangeBooking.getProductMEAL()[i] = null;
            MyChangeBooking.getProductSEAT()[i] = null;
            getBaggageDefault()[i] = null;
            i++;
        }
    }

    /* Create File JPEG */
    public static File fileJPGMeal(Context context, String Code, Bitmap convectBitmap) {
        String path = context.getFilesDir().getPath();
        File filePath = new File(path);
        // Creates the files directory if it is missing, so that opening the output stream does not
        // fail for lack of a parent directory.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        File file = new File(path, Code + ".JPEG");
        if (!file.exists()) {
            OutputStream outStream = null;
            boolean written = false;
            try {
                if (convectBitmap != null) {
                    outStream = new FileOutputStream(file);
                    // JPEG at quality 100. compress returns false if encoding fails, and that
                    // result drives the cleanup below.
                    written = convectBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                }
                Log.i("File Image Meal", file.toString() + "<<Success");
            } catch (Exception e) {
                written = false;
                Log.e("File Image Meal", e.toString());
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception e) {
                        written = false;
                        Log.e("File Image Meal", e.toString());
                    }
                }
                // Deletes a file that is partial or failed. Without this, the exists() check above
                // would return the broken file on every later call instead of trying again.
                if (!written) {
                    file.delete();
                }
            }
        }
        return file;
    }

    /**
     * Opens the URL and decodes the stream on the calling thread. Android does not allow network
     * access on the main thread, so this must be called from a background thread. Any failure,
     * including data that cannot be decoded, returns null, and fileJPGMeal accepts null and then
     * writes nothing.
     */
    public static Bitmap convertBitmapMeal(String url) {
        Bitmap mBitmap = null;
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            mBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("DownloadImageTask Error", e.getMessage());
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, whether decoding succeeds or fails.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mBitmap;
    }

    /**
     * For each direction, finds the baggage products whose Choice is false and stores that
     * product's fields as the default for the direction. If several match, the last one wins. For
     * example, [{Choice:"false", SSRCode:"A"}, {Choice:"true", …}] stores the map for A. Slots
     * with no match keep their old value, so cleanSELL has to run first to drop defaults from an
     * earlier flow.
     */
    public static void BaggageDefault() {
        for (int i = 0; i < MyChangeBooking.getProductBAGG().length; i++) {
            JSONArray aProductBAGG = MyChangeBooking.getProductBAGG()[i];
            if (aProductBAGG != null) {
                try {
                    // A missing field throws JSONException, which ends the scan of this direction
                    // only. A default already stored for it stays.
                    for (int op = 0; op < aProductBAGG.length(); op++) {
                        JSONObject object = aProductBAGG.getJSONObject(op);
                        String Choice = "", SSRCode = "", GroupCode = "", ProductCode = "", SSRFee = "", Note = "";
                        if (object != null) {
                            Choice = object.getString("Choice");
                            SSRCode = object.getString("SSRCode");
                            GroupCode = object.getString("GroupCode");
                            ProductCode = object.getString("ProductCode");
                            SSRFee = object.getString("SSRFee");
                            Note = object.getString("Note");
                        }
                        // A null object leaves Choice empty, so it never becomes a default.
                        if (Choice.equalsIgnoreCase("false") && !Choice.equalsIgnoreCase("")) {
                            HashMap<String, String> baggDefault = new HashMap<>();
                            baggDefault.put("SSRCode", SSRCode);
                            baggDefault.put("GroupCode", GroupCode);
                            baggDefault.put("ProductCode", ProductCode);
                            baggDefault.put("SSRFee", SSRFee);
                            baggDefault.put("Note", Note);
                            BaggageDefault[i] = baggDefault;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when either direction has meal product data. The meal array must have at least two
     * slots.
     */
    public static boolean CheckMeal() {
        boolean check = false;
        if (MyChangeBooking.getProductMEAL()[0] != null || MyChangeBooking.getProductMEAL()[1] != null) {
            check = true;
        }
        return check;
    }

    /**
     * Returns true only when every passenger in every direction that has meal products has a
     * non-empty meal SSR code. The first empty code returns false at once. For example, passenger
     * codes ["M1", ""] give false. When there are no meal lists, or no direction has products, the
     * result is false.
     */
    private static boolean CheckSelectMeal() {
        boolean check = false;
        for (int i = 0; i < getProductMealInfo().size(); i++) {
            ArrayList<ProductMeal.Passenger> PassengerMeal = getProductMealInfo().get(i).getPassenger();
            // Index i of the meal info list is matched to slot i of
            // MyChangeBooking.getProductMEAL(). Directions without product data are skipped and do
            // not change check.
            if (MyChangeBooking.getProductMEAL()[i] != null) {
                Log.i("", "CheckSelectMeal " + i);
                for (int ip = 0; ip < PassengerMeal.size(); ip++) {
                    ProductMeal.Passenger passenger = PassengerMeal.get(ip);
                    if (!passenger.getSSRCode().equalsIgnoreCase("")) {
                        check = true;
                    } else {
                        check = false;
                        break;
                    }
                }
                if (!check) {
                    return check;
                }
            }
        }
        return check;
    }

    /* Message Sell SSR Meal */
    public static String MessageSell(Context context) {
        String message;
        if (CheckMeal()) {
            if (CheckSelectMeal()) {
                message = "Success";
            } else {
                message = context.getResources().getString(R.string.mybboking_message_meal);
            }
        } else {
            message = "Success";
        }
        return message;
    }

    /**
     * Builds the SSR requests to sell from each passenger's current code. Baggage entries come
     * first, then meal entries. The departure direction counts only when the departure tab is
     * shown, and the return direction always counts. Passengers with the same code are grouped
     * into one entry. For example, codes ["B20","B20","B30"] give B20 with PaxSSRRequests "[0,1]"
     * and B30 with "[2]". As a side effect, each passenger whose code matches a group gets its
     * previous SSR code set to its current code.
     */
    public static ArrayList<HashMap<String, String>> infoSSRs(MyBookingManagement activity) {
        infoSSR.clear();
        Log.e("Soconfusedddd", "" + getProductBaggInfo().size());
        // Baggage
        for (int i = 0; i < getProductBaggInfo().size(); i++) {
            if ((i == 0 && activity.isShowDepartTab()) || i == 1) {
                ArrayList<ProductBaggage.Passenger> aPassengerBaggage = getProductBaggInfo().get(i).getPassenger();
                // Skips a direction that has no baggage product array or whose slot is null. This
                // keeps passenger lists from being turned into requests for products that were
                // never loaded.
                if (i < MyChangeBooking.getProductBAGG().length && MyChangeBooking.getProductBAGG()[i] != null) {
                    List<String> option = new ArrayList<>();
                    List<String> optionPrev = new ArrayList<>();
                    for (int ip = 0; ip < aPassengerBaggage.size(); ip++) {
                        ProductBaggage.Passenger passenger = aPassengerBaggage.get(ip);
                        Log.e("Soconfusedddd", passenger.getFirstName() + " " + passenger.getSSRCode());
                        // Distinct codes are kept in first-seen order, so the entries follow the
                        // order of the passengers.
                        if (!option.contains(passenger.getSSRCode())) {
                            option.add(passenger.getSSRCode());
                            optionPrev.add(passenger.getPreviousSSRCode());
                            Log.e("Soconfusedddd", "add ssr code to option");
                        }
                    }
                    for (int op = 0; op < option.size(); op++) {
                        boolean CheckProduce = false;
                        JSONArray aPAX = new JSONArray();
                        for (int ip = 0; ip < aPassengerBaggage.size(); ip++) {
                            ProductBaggage.Passenger passenger = aPassengerBaggage.get(ip);
                            if (option.get(op).equalsIgnoreCase(passenger.getSSRCode())) {
                                CheckProduce = true;
                                // Passenger positions in the direction's list go into the JSON
                                // array, not passenger ids.
                                aPAX.put(ip);
                                passenger.setPreviousSSRCode(passenger.getSSRCode());
                            }
                        }
                        if (CheckProduce) {
                            // Route and flight fields are taken from passenger 0, since every
                            // passenger in the list belongs to the same direction.
                            ProductBaggage.Passenger passenger = aPassengerBaggage.get(0);
                            HashMap<String, String> hasInfo = new HashMap<>();
                            hasInfo.put("ArrivalStation", passenger.getArrivalStation());
                            hasInfo.put("BoardDate", passenger.getBoardDate());
                            hasInfo.put("Carrier", passenger.getCarrier());
                            hasInfo.put("SSRCode", option.get(op));
                            hasInfo.put("DepartureStation", passenger.getDepartureStation());
                            hasInfo.put("FlightNo", passenger.getFlightNo());
                            hasInfo.put("Note", "");
                            hasInfo.put("PaxSSRRequests", aPAX.toString());
                            // SSRType holds the direction index as a string: "0" for departure,
                            // "1" for return.
                            hasInfo.put("SSRType", String.valueOf(i));
                            // Groups whose code is empty after trimming are dropped, so passengers
                            // with no choice produce no request.
                            if(!hasInfo.get("SSRCode").trim().equalsIgnoreCase("")) {
                                infoSSR.add(hasInfo);
                            }
                        }
                    }
                }
            }
        }
        // Meal
        for (int i = 0; i < getProductMealInfo().size(); i++) {
            if ((i == 0 && activity.isShowDepartTab()) || i == 1) {
                ArrayList<ProductMeal.Passenger> aPassengerMeal = getProductMealInfo().get(i).getPassenger();
                // The same grouping is done for meals, checked against the meal product array of
                // the same direction.
                if (i < MyChangeBooking.getProductMEAL().length && MyChangeBooking.getProductMEAL()[i] != null) {
                    List<String> option = new ArrayList<>();
                    List<String> optionPrev = new ArrayList<>();
                    for (int ip = 0; ip < aPassengerMeal.size(); ip++) {
                        ProductMeal.Passenger passenger = aPassengerMeal.get(ip);
                        if (!option.contains(passenger.getSSRCode())) {
                            option.add(passenger.getSSRCode());
                            optionPrev.add(passenger.getPreviousSSRCode());
                        }
                    }
                    for (int op = 0; op < option.size(); op++) {
                        boolean CheckProduce = false;
                        JSONArray aPAX = new JSONArray();
                        for (int ip = 0; ip < aPassengerMeal.size(); ip++) {
                            ProductMeal.Passenger passenger = aPassengerMeal.get(ip);
                            if (option.get(op).equalsIgnoreCase(passenger.getSSRCode())) {
                                CheckProduce = true;
                                aPAX.put(ip);
                                // Records the current meal code as the previous one, just as the
                                // baggage branch does.
                                passenger.setPreviousSSRCode(passenger.getSSRCode());
                            }
                        }
                        if (CheckProduce) {
                            ProductMeal.Passenger passenger = aPassengerMeal.get(0);
                            HashMap<String, String> hasInfo = new HashMap<>();
                            hasInfo.put("ArrivalStation", passenger.getArrivalStation());
                            hasInfo.put("BoardDate", passenger.getBoardDate());
                            hasInfo.put("Carrier", passenger.getCarrier());
                            hasInfo.put("SSRCode", option.get(op));
                            hasInfo.put("DepartureStation", passenger.getDepartureStation());
                            hasInfo.put("FlightNo", passenger.getFlightNo());
                            hasInfo.put("Note", "");
                            hasInfo.put("PaxSSRRequests", aPAX.toString());
                            hasInfo.put("SSRType", String.valueOf(i));
                            Log.e("checkssr", "meal" + passenger.getSSRCode() + " " + passenger.getPreviousSSRCode());
                            if(!hasInfo.get("SSRCode").trim().equalsIgnoreCase("")) {
                                Log.e("checkmeal", "addinfossr "+passenger.getSSRCode() + " " + passenger.getPreviousSSRCode());
                                infoSSR.add(hasInfo);
                            }
                        }
                    }
                }
            }
        }
        // Every stored entry already has a non-empty code, so this returns the shared list when
        // anything was added and null when it is empty.
        boolean CheckSSRsCode = false;
        for (int ip = 0; ip < infoSSR.size(); ip++) {
            if (!infoSSR.get(ip).get("SSRCode").equalsIgnoreCase("")) {
                CheckSSRsCode = true;
            } else {
                CheckSSRsCode = false;
            }
        }
        return CheckSSRsCode ? infoSSR : null;
    }

    /**
     * Builds the same grouped entries as infoSSRs, but keyed on each passenger's previously
     * confirmed code, so the result lists the SSRs booked before the change. Unlike infoSSRs, it
     * does not change any passenger.
     */
    public static ArrayList<HashMap<String, String>> infoPreviousSSRs(MyBookingManagement activity) {
        infoPreviousSSR.clear();
        Log.e("SshowgetpreviousSSRS", "" + getProductBaggInfo().size());
        // Baggage
        for (int i = 0; i < getProductBaggInfo().size(); i++) {
            if ((i == 0 && activity.isShowDepartTab()) || i == 1) {
                ArrayList<ProductBaggage.Passenger> aPassengerBaggage = getProductBaggInfo().get(i).getPassenger();
                if (i < MyChangeBooking.getProductBAGG().length && MyChangeBooking.getProductBAGG()[i] != null) {
                    List<String> option = new ArrayList<>();
                    List<String> optionPrev = new ArrayList<>();
                    for (int ip = 0; ip < aPassengerBaggage.size(); ip++) {
                        ProductBaggage.Passenger passenger = aPassengerBaggage.get(ip);
                        Log.e("SshowgetpreviousSSRS", passenger.getFirstName()+" previous >"+passenger.getPreviousConfirmedSSRCode());
                        // Baggage passengers with no previously confirmed code are left out of the
                        // groups.
                        if(passenger.getPreviousConfirmedSSRCode().length() > 0) {
                            if (!option.contains(passenger.getPreviousConfirmedSSRCode())) {
                                option.add(passenger.getPreviousConfirmedSSRCode());
                                optionPrev.add(passenger.getSSRCode());
                            }
                        }
                    }
                    for (int op = 0; op < option.size(); op++) {
                        boolean CheckProduce = false;
                        JSONArray aPAX = new JSONArray();
                        for (int ip = 0; ip < aPassengerBaggage.size(); ip++) {
                            ProductBaggage.Passenger passenger = aPassengerBaggage.get(ip);
                            Log.e("SshowgetpreviousSSRS", "cpompare "+passenger.getSSRCode()+ " < >"+ passenger.getPreviousConfirmedSSRCode());
                            // Passengers are matched on the previously confirmed code, ignoring
                            // case, and their list positions are collected.
                            if (option.get(op).equalsIgnoreCase(passenger.getPreviousConfirmedSSRCode())) {
                                CheckProduce = true;
                                aPAX.put(ip);
                            }
                        }
                        if (CheckProduce) {
                            ProductBaggage.Passenger passenger = aPassengerBaggage.get(0);
                            HashMap<String, String> hasInfo = new HashMap<>();
                            hasInfo.put("ArrivalStation", passenger.getArrivalStation());
                            hasInfo.put("BoardDate", passenger.getBoardDate());
                            hasInfo.put("Carrier", passenger.getCarrier());
                            hasInfo.put("SSRCode", option.get(op));
                            hasInfo.put("DepartureStation", passenger.getDepartureStation());
                            hasInfo.put("FlightNo", passenger.getFlightNo());
                            hasInfo.put("Note", "");
                            hasInfo.put("PaxSSRRequests", aPAX.toString());
                            hasInfo.put("SSRType", String.valueOf(i));
                            Log.e("SshowgetpreviousSSRS", "ssrcode "+passenger.getSSRCode()+" >"+hasInfo.get("SSRCode"));
                            if(!hasInfo.get("SSRCode").trim().equalsIgnoreCase("")) {
                                infoPreviousSSR.add(hasInfo);
                            }
                        }
                    }
                }
            }
        }
        // Meal
        for (int i = 0; i < getProductMealInfo().size(); i++) {
            if ((i == 0 && activity.isShowDepartTab()) || i == 1) {
                ArrayList<ProductMeal.Passenger> aPassengerMeal = getProductMealInfo().get(i).getPassenger();
                if (i < MyChangeBooking.getProductMEAL().length && MyChangeBooking.getProductMEAL()[i] != null) {
                    List<String> option = new ArrayList<>();
                    for (int ip = 0; ip < aPassengerMeal.size(); ip++) {
                        ProductMeal.Passenger passenger = aPassengerMeal.get(ip);
                        Log.e("checkmeal ", passenger.getSSRCode()+"<>"+passenger.getPreviousConfirmedSSRCode());
                        // Meal passengers are not filtered here. An empty confirmed code forms its
                        // own group, which the trimmed check below then drops.
                        if (!option.contains(passenger.getPreviousConfirmedSSRCode())) {
                            option.add(passenger.getPreviousConfirmedSSRCode());
                        }
                    }
                    for (int op = 0; op < option.size(); op++) {
                        boolean CheckProduce = false;
                        JSONArray aPAX = new JSONArray();
                        for (int ip = 0; ip < aPassengerMeal.size(); ip++) {
                            ProductMeal.Passenger passenger = aPassengerMeal.get(ip);
                            if (option.get(op).equalsIgnoreCase(passenger.getPreviousConfirmedSSRCode())) {
                                CheckProduce = true;
                                aPAX.put(ip);
                            }
                        }
                        // Route and flight fields again come from passenger 0 of the direction.
                        if (CheckProduce) {
                            ProductMeal.Passenger passenger = aPassengerMeal.get(0);
                            HashMap<String, String> hasInfo = new HashMap<>();
                            hasInfo.put("ArrivalStation", passenger.getArrivalStation());
                            hasInfo.put("BoardDate", passenger.getBoardDate());
                            hasInfo.put("Carrier", passenger.getCarrier());
                            hasInfo.put("SSRCode", option.get(op));
                            hasInfo.put("DepartureStation", passenger.getDepartureStation());
                            hasInfo.put("FlightNo", passenger.getFlightNo());
                            hasInfo.put("Note", "");
                            hasInfo.put("PaxSSRRequests", aPAX.toString());
                            hasInfo.put("SSRType", String.valueOf(i));
                            Log.e("checkssr", "meal" + passenger.getSSRCode() + " " + passenger.getPreviousConfirmedSSRCode()+"<>"+hasInfo.get("SSRCode"));
                            if(!hasInfo.get("SSRCode").trim().equalsIgnoreCase("")) {
                                Log.e("checkmeal", "addinfossr "+passenger.getSSRCode() + " " + passenger.getPreviousConfirmedSSRCode());
                                infoPreviousSSR.add(hasInfo);
                            }
                        }
                    }
                }
            }
        }
        // As in infoSSRs, the shared list is returned only when it has at least one entry, and
        // null otherwise.
        boolean CheckSSRsCode = false;
        for (int i = 0; i < infoPreviousSSR.size(); i++) {
            if (!infoPreviousSSR.get(i).get("SSRCode").equalsIgnoreCase("")) {
                CheckSSRsCode = true;
            } else {
                CheckSSRsCode = false;
            }
        }
        return CheckSSRsCode ? infoPreviousSSR : null;
    }

}
