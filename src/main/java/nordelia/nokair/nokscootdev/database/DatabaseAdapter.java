/*
 * Wraps one SQLite file, nokscoot.db, behind a private SQLiteOpenHelper that builds every table on
 * first use; open() must run before any other method, because they all share the one db handle it
 * sets. Writes go through insertDB, updateDB and the delete methods, and beginTran, commit and
 * rollback group them on that same handle. Most readers run a query and copy each cursor row into
 * a HashMap of column name to string value. Lookup helpers turn codes into display text by
 * building a Resources key from a prefix plus the code, and fall back to the code itself when no
 * row matches. Settings are read from Environments rows keyed by EnvironmentsCode.
 */
package nordelia.nokair.nokscootdev.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every method except the constructor and copyDbToExternal reads or writes through the db field,
 * so open() must come first or they fail with a NullPointerException.
 */
public class DatabaseAdapter {

    /**
     * Held only so the helper can be built; the constructor stores the context it is given.
     */
    private Context appContext;

    /**
     * Null until open() runs, then holds the writable database shared by every query, write and
     * transaction method.
     */
    private SQLiteDatabase db;

    /**
     * Created once per adapter; it owns the schema and hands out the database handle.
     */
    private DatabaseHelper DBHelper;

    /**
     * Builds the helper only; no file is opened or created until open() calls getWritableDatabase.
     */
    public DatabaseAdapter(Context context) {
        appContext = context;
        DBHelper = new DatabaseHelper(appContext);
    }

    /**
     * The first call on a device creates nokscoot.db and runs DatabaseHelper.onCreate; later calls
     * reopen the existing file.
     */
    public void open() {
        db = DBHelper.getWritableDatabase();
    }

    /**
     * Closes the handle but keeps the helper, so open() can be called again on the same adapter.
     */
    public void close() {
        db.close();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure itself; it
     * returns 0 only when an exception escapes insert and is caught here, so callers should treat
     * any value below 1 as no row.
     */
    public long insertDB(String tablename, ContentValues data) {
        long record = 0;
        try {
            record = db.insert(tablename, null, data);
        } catch (Exception e) {
            // The exception is logged and swallowed, so the caller learns of it only through the
            // return value.
            Log.e("inser error", e.toString());
        }
        return record;
    }

    /**
     * Matches on the integer _id column only; for id 7 the clause is _id=7, and the return value
     * is how many rows changed, which is 0 when no row has that id.
     */
    public int updateDB(String tablename, long id, ContentValues data) {
        return db.update(tablename, data, "_id=" + id, null);
    }

    /**
     * A null where clause makes delete remove every row while the table itself stays.
     */
    public void deleteAllRecord(String tablename) {
        db.delete(tablename, null, null);
    }

    /**
     * wherearg is pasted into the SQL as written, so it must be a complete condition with string
     * values already quoted; null deletes all rows of the table.
     */
    public void deleteRecord(String tablename, String wherearg) {
        String sqlStatement;
        sqlStatement = "delete from " + tablename;
        if (wherearg != null)
            sqlStatement = sqlStatement + " where " + wherearg;
        db.execSQL(sqlStatement);
    }

    /**
     * Unlike the overload above, values go in whereArgs and bind to the ? marks in whereClause, so
     * they need no quoting.
     */
    public void deleteRecord(String tablename, String whereClause, String[] whereArgs) {
        db.delete(tablename, whereClause, whereArgs);
    }

    /**
     * Must be matched by exactly one commit() or rollback() on the same handle before the
     * transaction ends.
     */
    public void beginTran() {
        db.beginTransaction();
    }

    /**
     * Marking the transaction successful before endTransaction is what makes the changes stay;
     * without it endTransaction would undo them.
     */
    public void commit() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Ends the transaction without marking it successful, so SQLite discards every change since
     * beginTran.
     */
    public void rollback() {
        db.endTransaction();
    }

    /**
     * wherearg and orderarg are added verbatim after where and order by, and either may be null to
     * omit that clause; an empty result gives an empty list, never null.
     */
    public ArrayList<HashMap<String, String>> getDataQuery(String tablename,
                                                           String wherearg, String orderarg) {
        String sqlStatement;
        sqlStatement = "select * from " + tablename;
        if (wherearg != null)
            sqlStatement = sqlStatement + " where " + wherearg;

        if (orderarg != null)
            sqlStatement = sqlStatement + " order by " + orderarg;

        // For the BookingSeats table only, the full statement and then every column=value pair are
        // written to the error log under the tag passengertype.
        if (tablename.equalsIgnoreCase("BookingSeats"))
            Log.e("passengertype", sqlStatement);
        Cursor c = db.rawQuery(sqlStatement, null);
        int columnCount = c.getColumnCount();
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        // Checking the count first keeps moveToFirst and the do-while off an empty cursor; the
        // inner do-while runs at least once, which holds because select * always yields one or
        // more columns.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                int i = 0;
                // All values are read as strings, so numbers come back as their text form and SQL
                // NULL as a null map value; if two columns share a name, the later one overwrites
                // the earlier in the map.
                do {
                    map.put(c.getColumnName(i), c.getString(i));
                    if (tablename.equalsIgnoreCase("BookingSeats"))
                        Log.e("passengertype", c.getColumnName(i) + "=" + c.getString(i));
                } while (++i < columnCount);
                recordList.add(map);
            } while (c.moveToNext());

        }
        // Closing here releases the cursor's window; the loop copied every value into the list, so
        // nothing depends on the cursor afterward.
        if (!c.isClosed())
            c.close();
        return recordList;

    }

    /**
     * Lists every booking with one route and one passenger per row, newest booking first by
     * Booking._id; the left joins keep bookings that have no route or passenger rows at all.
     */
    public ArrayList<HashMap<String, String>> getBookingList() {
        String sqlStatement;
        // The filters accept only Depart or Return routes and PaxNo 0, but keep NULLs so unmatched
        // bookings survive the left joins; a booking with both Depart and Return rows therefore
        // appears twice, once for each route.
        sqlStatement = "SELECT BookingRoutes._id,BookingRoutes.DepartureAirport,BookingRoutes.ArrivalAirport,BookingRoutes.DepartureDate,BookingRoutes.ArrivalDate,BookingRoutes.Type,BookingPassengers.Title,BookingPassengers.FirstName,BookingPassengers.LastName,Booking._id,Booking.Status,Booking.CurrencyCode,Booking.TotalCost,Booking.BookingNumber,Booking.HoldTimeLimit FROM Booking LEFT JOIN BookingRoutes ON Booking.BookingNumber=BookingRoutes.BookingNumber LEFT JOIN BookingPassengers ON Booking.BookingNumber=BookingPassengers.BookingNumber WHERE (BookingRoutes.Type='Depart' OR BookingRoutes.Type IS NULL OR BookingRoutes.Type='Return') AND (BookingPassengers.PaxNo='0' OR BookingPassengers.PaxNo IS NULL) ORDER BY Booking._id DESC";

        Cursor c = db.rawQuery(sqlStatement, null);
        int columnCount = c.getColumnCount();
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                int i = 0;
                do {
                    map.put(c.getColumnName(i), c.getString(i));
                } while (++i < columnCount);
                recordList.add(map);
            } while (c.moveToNext());

        }
        if (!c.isClosed())
            c.close();
        // The whole result list is written to the error log on every call.
        Log.e("getBookingList", recordList.toString());
        return recordList;
    }

    /**
     * BookingNumber is bound to the single ? mark, and rows come back in route insertion order by
     * BookingRoutes._id.
     */
    public ArrayList<HashMap<String, String>> getBookingDetail(String BookingNumber) {
        String sqlStatement;
        // select * over two tables that share column names such as _id, BookingNumber and
        // DepartureAirport, so each map holds the BookingTravelInfos value for those names, since
        // its columns come after the BookingRoutes ones.
        sqlStatement = "select * from BookingRoutes,BookingTravelInfos where BookingRoutes.BookingNumber=? and BookingRoutes.BookingNumber=BookingTravelInfos.BookingNumber and BookingRoutes.DepartureAirport=BookingTravelInfos.DepartureAirport and BookingRoutes.DepartureAirport=BookingTravelInfos.DepartureAirportCode order by BookingRoutes._id ASC";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(BookingNumber)});
        int columnCount = c.getColumnCount();
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                int i = 0;
                do {
                    map.put(c.getColumnName(i), c.getString(i));
                } while (++i < columnCount);
                recordList.add(map);
            } while (c.moveToNext());

        }
        if (!c.isClosed())
            c.close();
        return recordList;

    }

    /**
     * Returns each route airport in the given group type, sorted by AirportGroupIndex, with an
     * AirportName key added from the Resources table.
     */
    public ArrayList<HashMap<String, String>> getRouteAirportListByGroup(String GroupType) {
        String sqlStatement;
        // The natural join matches on AirportCode, the only column name Routes and AirportGroups
        // share; routes with no group row get a NULL group type and so are removed by the where
        // clause.
        sqlStatement = "select * from Routes NATURAL LEFT OUTER JOIN AirportGroups where AirportGroups.AirportGroupType=? order by AirportGroups.AirportGroupIndex ASC";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(GroupType)});
        int columnCount = c.getColumnCount();
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                int i = 0;
                do {
                    // An AirportCode column adds two keys, the display name and the raw code; any
                    // other column is copied as it is.
                    if (c.getColumnName(i).equalsIgnoreCase("AirportCode")) {
                        map.put("AirportName", getAirportName(c.getString(i)));
                        map.put(c.getColumnName(i), c.getString(i));
                    } else
                        map.put(c.getColumnName(i), c.getString(i));
                } while (++i < columnCount);
                recordList.add(map);
            } while (c.moveToNext());

        }
        if (!c.isClosed())
            c.close();
        return recordList;
    }

    /**
     * Lists every route airport with three added keys, AirportName, CityName and CountryName, each
     * looked up in Resources; rows are sorted by CountryCode descending.
     */
    public ArrayList<HashMap<String, String>> getRouteAirportList() {
        String sqlStatement;
        sqlStatement = "select * from Routes order by Routes.CountryCode DESC;";
        Cursor c = db.rawQuery(sqlStatement, null);
        int columnCount = c.getColumnCount();
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                int i = 0;
                do {
                    // Each of the three checks adds a name key for its code column; the final else
                    // copies every column that is not CountryCode, including AirportCode and
                    // CityCode a second time with the same value.
                    if (c.getColumnName(i).equalsIgnoreCase("AirportCode")) {
                        map.put("AirportName", getAirportName(c.getString(i)));
                        map.put(c.getColumnName(i), c.getString(i));

                    }

                    if (c.getColumnName(i).equalsIgnoreCase("CityCode")) {
                        map.put("CityName", getAirportCityName(c.getString(i)));
                        map.put(c.getColumnName(i), c.getString(i));

                    }
                    if (c.getColumnName(i).equalsIgnoreCase("CountryCode")) {
                        map.put("CountryName", getAirportCountryName(c.getString(i)));
                        map.put(c.getColumnName(i), c.getString(i));

                    } else
                        map.put(c.getColumnName(i), c.getString(i));
                } while (++i < columnCount);
                recordList.add(map);
            } while (c.moveToNext());

        }
        if (!c.isClosed())
            c.close();
        // The whole result list is written to the error log on every call.
        Log.e("getRouteAirportList", recordList.toString());
        return recordList;
    }

    /**
     * Gives one map per distinct Code and FlightNumber pair of the booking's SSR rows, leaving out
     * code INFT; a booking with no other codes yields an empty list.
     */
    public ArrayList<HashMap<String, String>> getSSRBagAndMeal(String bookNo) {
        String sqlStatement;
        // group by collapses duplicates, so two passengers with the same code on the same flight
        // produce a single entry.
        sqlStatement = "select Code,FlightNumber from BookingSSRs where BookingNumber = ? and Code <> 'INFT' group by Code,FlightNumber;";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(bookNo)});
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Code", c.getString(c.getColumnIndex("Code")));
                map.put("FlightNumber", c.getString(c.getColumnIndex("FlightNumber")));
                // Each code is written to the error log, and after the loop the full list is
                // logged under the tag getRouteAirportList.
                Log.e("showdata", c.getString(c.getColumnIndex("Code")));
                recordList.add(map);
            } while (c.moveToNext());

        }
        if (!c.isClosed())
            c.close();
        Log.e("getRouteAirportList", recordList.toString());
        return recordList;
    }

    /**
     * Destinations reachable from RouteAirport and belonging to the given group type, ordered by
     * AirportGroupIndex, each with an AirportName key added.
     */
    public ArrayList<HashMap<String, String>> getDestinationAirportListByGroup(String GroupType, String RouteAirport) {
        String sqlStatement;
        // Both tables have _id and AirportCode, and select * lists the AirportGroups columns last,
        // so those values win in each map; AirportCode is the same in both through the join
        // condition, but _id is the AirportGroups row id.
        sqlStatement = "select * from DestinationsRoute LEFT OUTER JOIN AirportGroups on DestinationsRoute.AirportCode=AirportGroups.AirportCode where AirportGroups.AirportGroupType=? and DestinationsRoute.RouteAirportCode=? order by AirportGroups.AirportGroupIndex ASC";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(GroupType), String.valueOf(RouteAirport)});
        int columnCount = c.getColumnCount();
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                int i = 0;
                do {
                    if (c.getColumnName(i).equalsIgnoreCase("AirportCode")) {
                        map.put("AirportName", getAirportName(c.getString(i)));
                        map.put(c.getColumnName(i), c.getString(i));
                    } else
                        map.put(c.getColumnName(i), c.getString(i));
                } while (++i < columnCount);
                recordList.add(map);
            } while (c.moveToNext());

        }
        if (!c.isClosed())
            c.close();
        return recordList;
    }

    /**
     * Same shape as getRouteAirportList but limited to destinations of RouteAirport and read from
     * DestinationsRoute, again adding AirportName, CityName and CountryName and sorting by
     * CountryCode descending.
     */
    @SuppressLint("LongLogTag")
    public ArrayList<HashMap<String, String>> getDestinationAirportList(String RouteAirport) {
        String sqlStatement;
        sqlStatement = "select * from DestinationsRoute where DestinationsRoute.RouteAirportCode=? order by DestinationsRoute.CountryCode DESC;";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(RouteAirport)});
        int columnCount = c.getColumnCount();
        ArrayList<HashMap<String, String>> recordList = new ArrayList<HashMap<String, String>>();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                int i = 0;
                do {
                    // AirportCode and CityCode are put twice, once in their own branch and again
                    // by the else of the CountryCode check; the value is the same both times.
                    if (c.getColumnName(i).equalsIgnoreCase("AirportCode")) {
                        map.put("AirportName", getAirportName(c.getString(i)));
                        map.put(c.getColumnName(i), c.getString(i));

                    }
                    if (c.getColumnName(i).equalsIgnoreCase("CityCode")) {
                        map.put("CityName", getAirportCityName(c.getString(i)));
                        map.put(c.getColumnName(i), c.getString(i));

                    }
                    if (c.getColumnName(i).equalsIgnoreCase("CountryCode")) {
                        map.put("CountryName", getAirportCountryName(c.getString(i)));
                        map.put(c.getColumnName(i), c.getString(i));

                    } else
                        map.put(c.getColumnName(i), c.getString(i));
                } while (++i < columnCount);
                recordList.add(map);
            } while (c.moveToNext());

        }
        if (!c.isClosed())
            c.close();
        Log.e("getDestinationAirportList", recordList.toString());
        return recordList;
    }

    /**
     * Reads the DEFAULT_DEPARTURE_AIRPORT and DEFAULT_ARRIVAL_AIRPORT settings and returns
     * DEPCODE, DEPNAME, ARRCODE and ARRNAME; the language argument plays no part in the result.
     */
    public HashMap<String, String> getDefaultDeparture(String language) {
        HashMap<String, String> map = new HashMap<String, String>();
        String sqlStatement;
        sqlStatement = "select * from Environments where EnvironmentsCode = 'DEFAULT_DEPARTURE_AIRPORT'";
        Cursor c = db.rawQuery(sqlStatement, null);
        // No count check here: both Environments rows must exist, or getString on the empty cursor
        // throws and the cursor is left open.
        c.moveToFirst();
        String depCode = c.getString(c.getColumnIndex("EnvironmentsValue"));
        c.close();
        map.put("DEPCODE", depCode);
        map.put("DEPNAME", getAirportName(depCode));
        sqlStatement = "select * from Environments where EnvironmentsCode = 'DEFAULT_ARRIVAL_AIRPORT'";
        c = db.rawQuery(sqlStatement, null);
        c.moveToFirst();
        String arrCode = c.getString(c.getColumnIndex("EnvironmentsValue"));
        c.close();
        map.put("ARRCODE", arrCode);
        map.put("ARRNAME", getAirportName(arrCode));
        return map;
    }

    /**
     * Looks up Data_Airport_ plus the code in Resources; for code XYZ the key is Data_Airport_XYZ,
     * and when no row has that key the code XYZ itself is returned.
     */
    public String getAirportName(String AirportCode) {
        String sqlStatement;
        // Starting with the input means a missing translation shows the raw code rather than null.
        String result = AirportCode;
        sqlStatement = "select * from Resources where ResourceCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{"Data_Airport_" + AirportCode});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("ResourceValue"));
        }
        if (!c.isClosed())
            c.close();
        return result;
    }

    /**
     * Same lookup with the prefix Data_City_; unknown city codes come back unchanged.
     */
    public String getAirportCityName(String AirportCityCode) {
        String sqlStatement;
        String result = AirportCityCode;
        sqlStatement = "select * from Resources where ResourceCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{"Data_City_" + AirportCityCode});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("ResourceValue"));
        }
        if (!c.isClosed())
            c.close();
        return result;
    }

    /**
     * Same lookup with the prefix Data_Country_; unknown country codes come back unchanged.
     */
    public String getAirportCountryName(String AirportCountryCode) {
        String sqlStatement;
        String result = AirportCountryCode;
        sqlStatement = "select * from Resources where ResourceCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{"Data_Country_" + AirportCountryCode});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("ResourceValue"));
        }
        if (!c.isClosed())
            c.close();
        return result;
    }

    /**
     * Unlike the name lookups this reads the Routes table, returning the CityCode stored for the
     * airport, or the airport code itself when Routes has no such row.
     */
    public String getAirportCityCode(String AirportCode) {
        String sqlStatement;
        String result = AirportCode;
        sqlStatement = "select * from Routes where AirportCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(AirportCode)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("CityCode"));
        }
        if (!c.isClosed())
            c.close();
        return result;
    }

    /**
     * Picks the first DestinationsRoute row for the departure airport, with no order by, and
     * returns its codes together with their Resources names.
     */
    public HashMap<String, String> getDefaultArival(String DepartureAirport) {
        HashMap<String, String> map = new HashMap<String, String>();
        String sqlStatement;
        sqlStatement = "select * from DestinationsRoute where RouteAirportCode = ? LIMIT 1";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(DepartureAirport)});
        // The departure airport must have one or more destination rows; with none, getString on
        // the empty cursor throws before the map is filled.
        c.moveToFirst();
        String arrCode = c.getString(c.getColumnIndex("AirportCode"));
        map.put("AirportCode", arrCode);
        map.put("AirportName", getAirportName(arrCode));
        String arrCityCode = c.getString(c.getColumnIndex("CityCode"));
        c.close();
        map.put("CityCode", arrCityCode);
        map.put("CityName", getAirportCityName(arrCityCode));
        return map;
    }

    /**
     * The DEFAULT_LIMITTIME_SELECTFLIGHT row must exist and hold a whole number: a missing row
     * throws on getString and a value such as 15.5 throws NumberFormatException.
     */
    public int getDefaultLimitTimeSelectFlight() {
        String sqlStatement;
        sqlStatement = "select * from Environments where EnvironmentsCode = 'DEFAULT_LIMITTIME_SELECTFLIGHT'";
        Cursor c = db.rawQuery(sqlStatement, null);
        c.moveToFirst();
        String LimitTime = c.getString(c.getColumnIndex("EnvironmentsValue"));
        c.close();
        return Integer.parseInt(LimitTime);
    }

    /**
     * Same rules as the select-flight limit: the DEFAULT_SEGMENT_OVERLAP row must exist and parse
     * as an int.
     */
    public int getDefaultSegmentOverlap() {
        String sqlStatement;
        sqlStatement = "select * from Environments where EnvironmentsCode = 'DEFAULT_SEGMENT_OVERLAP'";
        Cursor c = db.rawQuery(sqlStatement, null);
        c.moveToFirst();
        String LimitTime = c.getString(c.getColumnIndex("EnvironmentsValue"));
        c.close();
        return Integer.parseInt(LimitTime);
    }

    /**
     * Reads the group type of the first matching AirportGroups row; an airport with no group row
     * makes getString throw, and a NULL type makes parseInt throw.
     */
    public int getAirportGroupType(String AirportCode) {
        String sqlStatement;
        sqlStatement = "select * from AirportGroups where AirportCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(AirportCode)});
        c.moveToFirst();
        String LimitTime = c.getString(c.getColumnIndex("AirportGroupType"));
        c.close();
        return Integer.parseInt(LimitTime);
    }

    /**
     * Resources key is EQUIP_ plus the code; an unknown equipment code is returned unchanged.
     */
    public String getEquipmentName(String EquipmentCode) {
        String result = EquipmentCode;
        String sqlStatement;
        sqlStatement = "select * from Resources where ResourceCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{"EQUIP_" + EquipmentCode});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("ResourceValue"));
        }
        c.close();
        return result;
    }

    /**
     * The key is used as the full ResourceCode with no prefix, and is returned itself when no row
     * matches.
     */
    public String getResourceValue(String key) {
        String result = key;
        String sqlStatement;
        sqlStatement = "select * from Resources where ResourceCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(key)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("ResourceValue"));
        }
        c.close();
        return result;
    }

    /**
     * Returns an empty string, not null and not the key, when no Environments row has that code.
     */
    public String getEnvironmentValue(String key) {
        String result = "";
        String sqlStatement;
        sqlStatement = "select * from Environments where EnvironmentsCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(key)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("EnvironmentsValue"));
        }
        c.close();
        return result;
    }


    /**
     * Returns null when no Fee row matches, so callers must check before reading Amount, Tax or
     * FeeDescription; numeric columns come back as text.
     */
    public HashMap<String, String> getFee(String code) {
        String sqlStatement;
        HashMap<String, String> result = null;
        sqlStatement = "select * from Fee where FeeCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(code)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = new HashMap<String, String>();
            result.put("FeeCode", code);
            result.put("Amount", c.getString(c.getColumnIndex("Amount")));
            result.put("Tax", c.getString(c.getColumnIndex("Tax")));
            result.put("FeeDescription", c.getString(c.getColumnIndex("FeeDescription")));

        }
        c.close();
        return result;
    }

    /**
     * Empty string when the INVENTORYDATE setting is absent.
     */
    public String getInventoryDate() {
        String result = "";
        String sqlStatement;
        sqlStatement = "select * from Environments where EnvironmentsCode = 'INVENTORYDATE'";
        Cursor c = db.rawQuery(sqlStatement, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("EnvironmentsValue"));
        }
        c.close();
        return result;
    }

    /**
     * Tries the route-specific key first, then the DEFAULT_CURRENCY_CODE setting when that row is
     * missing.
     */
    public void setDefaultCurrency(String DepartAirportCode, String ArrivalAirportCode) {
        String sqlStatement;
        sqlStatement = "select * from Environments where EnvironmentsCode = ?";
        // For departure X and arrival Y the key is CURR_X_Y, so the order of the two codes
        // matters.
        Cursor c = db.rawQuery(sqlStatement, new String[]{"CURR_" + DepartAirportCode + "_" + ArrivalAirportCode});
        if (c.getCount() > 0) {
            c.moveToFirst();
            c.getString(c.getColumnIndex("EnvironmentsValue"));
        }else{
            // The first cursor is closed before the variable is reused, so each path leaves only
            // one cursor for the close at the end.
            c.close();
            sqlStatement = "select * from Environments where EnvironmentsCode = 'DEFAULT_CURRENCY_CODE'";
            c = db.rawQuery(sqlStatement, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                c.getString(c.getColumnIndex("EnvironmentsValue"));
            }
        }
        c.close();

    }

    /**
     * Returns the SUPPORTED_CURRENCIES value as stored, or an empty string when the setting is
     * absent.
     */
    public String getSupportCurrncy() {
        String result = "";
        String sqlStatement;
        sqlStatement = "select * from Environments where EnvironmentsCode = 'SUPPORTED_CURRENCIES'";
        Cursor c = db.rawQuery(sqlStatement, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("EnvironmentsValue"));
        }
        c.close();
        return result;
    }

    /**
     * The code is a prefix here, not a suffix: USD becomes USD_CURR_NAME; unknown codes come back
     * unchanged.
     */
    public String getCurrncyName(String CurrncyCode) {
        String sqlStatement;
        String result = CurrncyCode;
        sqlStatement = "select * from Resources where ResourceCode = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{CurrncyCode + "_CURR_NAME"});
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getString(c.getColumnIndex("ResourceValue"));
        }
        c.close();
        return result;
    }

    /**
     * True only when the booking has two or more BookingRoutes rows; one row or none gives false.
     */
    public boolean getIsRoundTrip(String BookingNumber) {
        String sqlStatement;
        boolean result = false;
        sqlStatement = "select * from BookingRoutes where BookingNumber = ?";
        Cursor c = db.rawQuery(sqlStatement, new String[]{String.valueOf(BookingNumber)});
        if (c.getCount() > 1) {
            result = true;
        }
        c.close();
        return result;
    }

    // The copy goes to a NokScoot folder in the app's private files folder, which other apps
    // can't read.
    public void copyDbToExternal(Context context) {
        // Any failure in creating the folder, opening either file or copying is caught below and
        // only printed, so the caller gets no signal that the copy did not happen.
        try {
            File sd = new File(context.getFilesDir() + File.separator + "NokScoot");
            if (!sd.exists()) {
                sd.mkdirs();
            }
            File data = Environment.getDataDirectory();
            // When the folder cannot be written the method does nothing and returns quietly.
            if (sd.canWrite()) {
                // Resolved against Environment.getDataDirectory(), this names the
                // databases/nokscoot.db file of this package, the same file name the helper opens;
                // the doubled slashes collapse when the File path is normalized.
                String currentDBPath = "//data//" + context.getApplicationContext().getPackageName() + "//databases//nokscoot.db";
                String backupDBPath = "nokscoot.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                FileChannel src = null;
                FileChannel dst = null;
                try {
                    src = new FileInputStream(currentDB).getChannel();
                    dst = new FileOutputStream(backupDB).getChannel();
                    // Copies from position 0 through the source's current size in one call,
                    // overwriting any earlier backup of the same name.
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    if (src != null)
                        src.close();
                    if (dst != null)
                        dst.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the SellKey column to Booking when it is missing; the table as built in onCreate lacks
     * it, so the first call on a new database adds it and later calls find it.
     */
    public void createSellKeyFieldIfNotExist() {
        String temp;
        String queryString = "select * from Booking";
        Cursor cursor = db.rawQuery(queryString, null);
        try {
            // getColumnIndex gives -1 for a missing column, and asking for the name at -1 throws,
            // which is what sends control into the catch block.
            temp = cursor.getColumnName(cursor.getColumnIndex("SellKey"));
            Log.e("CHECKSELLKEY", "found " + temp);
        } catch (Exception e) {
            Log.e("CHECKSELLKEY", e.toString());
            // Any exception from the check leads here, and ALTER TABLE ADD COLUMN keeps the
            // existing rows, with SellKey NULL in each of them.
            db.execSQL("ALTER TABLE Booking ADD COLUMN SellKey text ");
        }
        cursor.close();
    }

    /**
     * Same check-then-alter pattern as createSellKeyFieldIfNotExist, for the Fee column of
     * BookingRoutes, and logged under the same tag.
     */
    public void createOldFeeIfNotExist() {
        String temp;
        String queryString = "select * from BookingRoutes";
        Cursor cursor = db.rawQuery(queryString, null);
        try {
            temp = cursor.getColumnName(cursor.getColumnIndex("Fee"));
            Log.e("CHECKSELLKEY", "found " + temp);
        } catch (Exception e) {
            Log.e("CHECKSELLKEY", e.toString());
            db.execSQL("ALTER TABLE BookingRoutes ADD COLUMN Fee text ");
        }
        cursor.close();
    }

    /**
     * This class helps open, create, and upgrade the database file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Version 1 is fixed, so onCreate runs only when nokscoot.db does not exist yet, and
            // an existing file is opened as it is.
            super(context, "nokscoot.db", null, 1);
        }

        /**
         * Builds all seventeen tables in one pass on a fresh file; a failing statement stops the
         * creation there.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String sqlStatement;

            sqlStatement = "create table Baggage (_id integer primary key autoincrement,"
                    + "BaggageType text,"
                    + "FanclubPassenger text,"
                    + "FanclubPlusPassenger text,"
                    + "NormalPassenger text,"
                    + "NokKidPassenger text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table Titles (_id integer primary key autoincrement,"
                    + "TitlesCode text,"
                    + "TitlesValue text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table Environments (_id integer primary key autoincrement,"
                    + "EnvironmentsCode text,"
                    + "EnvironmentsValue text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table Resources (_id integer primary key autoincrement,"
                    + "ResourceCode text,"
                    + "ResourceValue text"
                    + ");";
            db.execSQL(sqlStatement);

            // Routes is keyed by AirportCode, so each airport appears once, unlike
            // DestinationsRoute, which can hold the same airport under several RouteAirportCode
            // values.
            sqlStatement = "create table Routes (AirportCode text primary key,"
                    + "CityCode text,"
                    + "CountryCode text,"
                    + "Direct text,"
                    + "Type text,"
                    + "DestinationType text"
                    + ");";
            db.execSQL(sqlStatement);
            sqlStatement = "create table DestinationsRoute (_id integer primary key autoincrement,"
                    + "RouteAirportCode text,"
                    + "AirportCode text,"
                    + "CityCode text,"
                    + "CountryCode text,"
                    + "Destinations text,"
                    + "Direct text,"
                    + "Type text,"
                    + "DestinationType text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table Booking (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "Status text,"
                    + "Description text,"
                    + "BalanceDue float,"
                    + "HoldTimeLimit text,"
                    + "TotalCost float,"
                    + "CurrencyCode text,"
                    + "Code text,"
                    + "PNR text,"
                    + "StatusVIEW boolean"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table BookingPassengers (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "FirstName text,"
                    + "MiddleName text,"
                    + "LastName text,"
                    + "PaxNo integer,"
                    + "Type integer,"
                    + "Title integer"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table BookingRoutes (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "Type text,"
                    + "DepartureDate text,"
                    + "ArrivalAirport text,"
                    + "ArrivalDate text,"
                    + "Fee text,"
                    + "DepartureAirport text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table BookingTravelInfos (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "DepartureAirport text,"
                    + "DepartureAirportCode text,"
                    + "Seats text,"
                    + "ArrivalDate text,"
                    + "FlightNumber text,"
                    + "EquipmentType text,"
                    + "Class text,"
                    + "DepartureDate text,"
                    + "ArrivalAirportCode text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table BookingSSRs (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "FlightNumber text,"
                    + "Code text,"
                    + "PaxNo integer,"
                    + "Note text,"
                    + "Detail text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table BookingPricingInfos (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "DepartureAirport text,"
                    + "PaxType text,"
                    + "FareAmount float,"
                    + "PaxCount integer"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table BookingSeats (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "Origin text,"
                    + "Premium text,"
                    + "Passenger text,"
                    + "SeatNumber text,"
                    + "Destination text,"
                    + "PassengerNumber integer,"
                    + "FlightNumber text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table BookingTaxesAndFees (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "PaxType text,"
                    + "Name text,"
                    + "Code text,"
                    + "Amount float"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table BookingExtraServices (_id integer primary key autoincrement,"
                    + "BookingNumber text,"
                    + "Name text,"
                    + "Vat float,"
                    + "PaxNo integer,"
                    + "FlightReference text,"
                    + "Amount float,"
                    + "Code text"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table AirportGroups (_id integer primary key autoincrement,"
                    + "AirportCode text,"
                    + "AirportGroupType integer,"
                    + "AirportGroupIndex integer"
                    + ");";
            db.execSQL(sqlStatement);

            sqlStatement = "create table Fee (_id integer primary key autoincrement,"
                    + "FeeCode text,"
                    + "FeeDescription text,"
                    + "Amount float,"
                    + "Tax float"
                    + ");";
            db.execSQL(sqlStatement);

        }

        /**
         * Called only when the version given to the constructor is higher than the stored one;
         * with version fixed at 1 it does not run.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }
}
