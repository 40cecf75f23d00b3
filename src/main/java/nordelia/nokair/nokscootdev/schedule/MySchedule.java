/*
 * Lets the user pick a departure airport, then an arrival among that departure's destinations,
 * then a date, and lists that day's flights for the route. The three choices live in FromAirport,
 * ToAirport and BoardDate, which start empty. The dialogs fill them, and the search runs only when
 * all three are non-empty. The search calls GetAvailability on a worker thread and builds the rows
 * there. It then posts them through the handler to the main thread, where the adapter's backing
 * list is replaced and any message is shown in a dialog.
 */
package nordelia.nokair.nokscootdev.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.components.LoadingDialog;
import nordelia.nokair.nokscootdev.database.DatabaseAdapter;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

/**
 * Flight schedule: pick a route from the stored routes and a date, then list that day's flights
 * as GetAvailability answers them.
 */
public class MySchedule extends Activity implements View.OnClickListener {

    private Button btnFrom, btnTo, btnDate, btnSearch;
    private ListView lvSchedule;
    private LoadingDialog pd;
    /**
     * Codes and date chosen so far; an empty string means not chosen, which is what the To and
     * Search buttons test. BoardDate is kept as MM/dd/yyyy, the form both the request and the day
     * filter use.
     */
    private String FromAirport = "", ToAirport = "", BoardDate = "";
    /**
     * The adapter reads this list directly, so it is changed only on the main thread and always
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<String> flights = new ArrayList<String>();
    /**
     * Created with the activity on the main thread, so blocks posted through it run there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        btnFrom = (Button) findViewById(R.id.btnScheduleFrom);
        btnTo = (Button) findViewById(R.id.btnScheduleTo);
        btnDate = (Button) findViewById(R.id.btnScheduleDate);
        btnSearch = (Button) findViewById(R.id.btnScheduleSearch);
        lvSchedule = (ListView) findViewById(R.id.lvSchedule);
        lvSchedule.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, flights));
        btnFrom.setOnClickListener(this);
        btnTo.setOnClickListener(this);
        btnDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        findViewById(R.id.btnScheduleClose).setOnClickListener(this);
        pd = new LoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScheduleFrom:
                chooseAirport(false);
                break;
            case R.id.btnScheduleTo:
                // The arrival list depends on the departure, so To does nothing until From is set.
                if (!FromAirport.equals(""))
                    chooseAirport(true);
                break;
            case R.id.btnScheduleDate:
                // The picker opens on today's date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is zero-based, hence the +1: month 2 and day 7 give
                        // "03/07/" followed by the four-digit year.
                        BoardDate = String.format("%02d/%02d/%04d", month + 1, day, year);
                        btnDate.setText(Utility.StringformatDate(BoardDate, "MM/dd/yyyy", "dd MMMM yyyy"));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btnScheduleSearch:
                if (!FromAirport.equals("") && !ToAirport.equals("") && !BoardDate.equals(""))
                    getSchedule();
                break;
            default:
                // Of the registered views, only the close button reaches here; it ends the screen
                // with the slide-out as exit animation and no enter animation.
                finish();
                overridePendingTransition(0, R.anim.anim_slide_out);
        }
    }

    /**
     * Departures come from the stored routes, arrivals from the chosen departure's destinations.
     */
    private void chooseAirport(final boolean isArrival) {
        // The database is opened just for the query, and the rows are read into the list before it
        // is closed and the dialog shown.
        DatabaseAdapter dbAdapter = new DatabaseAdapter(this);
        dbAdapter.open();
        final ArrayList<HashMap<String, String>> airports = isArrival
                ? dbAdapter.getDestinationAirportList(FromAirport) : dbAdapter.getRouteAirportList();
        dbAdapter.close();
        String[] names = new String[airports.size()];
        // Dialog row i shows entry i's AirportName, so the tapped index picks the matching
        // AirportCode below.
        for (int i = 0; i < names.length; i++)
            names[i] = airports.get(i).get("AirportName");
        new AlertDialog.Builder(this)
                .setTitle(isArrival ? R.string.mybooking_search_label_to : R.string.mybooking_search_label_from)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = airports.get(which).get("AirportCode");
                        if (isArrival) {
                            ToAirport = code;
                            btnTo.setText(Utility.getAirPortName(MySchedule.this, code));
                        } else {
                            // A new departure clears the arrival and resets its label, since the
                            // old arrival may not be served from the new departure.
                            FromAirport = code;
                            ToAirport = "";
                            btnFrom.setText(Utility.getAirPortName(MySchedule.this, code));
                            btnTo.setText(R.string.mybooking_search_label_to);
                        }
                    }
                }).show();
    }

    private void getSchedule() {
        // The loading dialog stays up until the posted block dismisses it, on success and failure
        // alike.
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                final ArrayList<String> found = new ArrayList<String>();
                String error = "";
                try {
                    // Only the route and BoardDate vary here; every other argument is fixed for
                    // this screen.
                    JSONObject result = new RestFulConnector().GetAvailability(1, "", "", ToAirport,
                            BoardDate, 0, "", FromAirport, 0, "", "", false, "MySchedule", 1, null);
                    // Code "00" means success; any other code shows the service's Description
                    // instead of rows.
                    if (result.getString("Code").equalsIgnoreCase("00")) {
                        JSONArray Schedules = result.getJSONArray("Schedules");
                        for (int i = 0; i < Schedules.length(); i++) {
                            // Only schedule entries whose Date begins with the MM/dd/yyyy board
                            // date are used; other days in the answer are skipped.
                            if (!Schedules.getJSONObject(i).getString("Date").startsWith(BoardDate))
                                continue;
                            JSONArray Journeys = Schedules.getJSONObject(i).getJSONArray("Journeys");
                            for (int j = 0; j < Journeys.length(); j++) {
                                // Each journey's row uses its first TravelInfos entry only.
                                JSONObject travel = Journeys.getJSONObject(j).getJSONArray("TravelInfos").getJSONObject(0);
                                // The times are the five characters at indexes 11 to 15 of each
                                // date string; a string shorter than 16 characters throws, and the
                                // catch shows that exception.
                                found.add(travel.getString("FlightNumber") + "    "
                                        + travel.getString("DepartureDate").substring(11, 16) + " - "
                                        + travel.getString("ArrivalDate").substring(11, 16));
                            }
                        }
                        // A successful answer with no rows for the chosen day still reports the
                        // no-flight message.
                        if (found.isEmpty())
                            error = getString(R.string.mybooking_select_flight_No_Flight);
                    } else {
                        error = result.getString("Description");
                    }
                } catch (Exception e) {
                    // Any failure, including a missing JSON key, becomes the alert text; rows
                    // added before the failure are still listed.
                    error = e.toString();
                }
                // Copied to a final local so the posted block can read it.
                final String message = error;
                handler.post(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        // Clearing before adding makes each search replace the previous list, so
                        // an empty result empties the screen.
                        flights.clear();
                        flights.addAll(found);
                        ((ArrayAdapter) lvSchedule.getAdapter()).notifyDataSetChanged();
                        // An empty message means rows were found, so no dialog appears.
                        if (!message.equals(""))
                            showAlertMessage(message);
                    }
                });
            }
        }).start();
    }

    private void showAlertMessage(String content) {
        final Dialog dialog = new Dialog(this);
        // requestFeature has to run before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        // The title view is hidden, leaving only the content text and the OK button.
        dialog.findViewById(R.id.txtAlertTitle).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.txtAlertContent)).setText(content);
        dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
