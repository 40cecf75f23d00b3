/*
 * Drives a RecyclerView of collapsible add-on sections on the booking screen, with one row for
 * each product kind whose sell data MyLoadingSell holds. The constructor builds the row list,
 * getItemViewType maps each position to a fixed layout, onCreateViewHolder inflates that layout,
 * and onBindViewHolder passes the bound holder to a Baggage, Meal or SnootAboard helper together
 * with this adapter. Tapping a row title runs an accordion toggle: it collapses the row opened
 * last, flips the tapped row, and asks RecyclerView to rebind both. The expand state kept in
 * dataList is the state that clicks and binds share.
 */
package nordelia.nokair.nokscootdev.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.components.Baggage;
import nordelia.nokair.nokscootdev.components.Meal;
import nordelia.nokair.nokscootdev.components.SnootAboard;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;
import nordelia.nokair.nokscootdev.treasury.ViewAddOnOption;

public class AddOnOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AddOnOptionAdapter.class.getName();

    /**
     * Type codes equal the row positions that the isView helpers test, so a row's layout depends
     * only on its index, not on the title string it shows.
     */
    private static final int VIEW_BAGGAGE = 0;
    private static final int VIEW_MEAL = 1;
    private static final int VIEW_SNOOZE_KIT = 2;
    private static final int VIEW_SCOOT_PROTECT = 3;
    private static final int VIEW_SCOOTABOARD = 4;
    private static final int VIEW_SCOOTTHRU = 5;

    /**
     * One entry per row, holding its title and its expand state (View.GONE or View.VISIBLE);
     * getItemCount, every bind and every click read it.
     */
    private ArrayList<ViewAddOnOption> dataList = new ArrayList<>();
    private MyBookingActivity activity;

    /**
     * Index of the row tapped most recently. It starts at 0, so the first tap checks row 0; all
     * rows start GONE, so that check collapses nothing.
     */
    private int last = 0;
    private boolean tabDepartReturn = true;
    /**
     * Stays true until CheckOnFirst reaches 3. While it is true, each bind attaches a helper even
     * to a collapsed row.
     */
    private boolean OnFirst = true;
    /**
     * Counts binds of all row kinds together over the adapter's life; it is never reset.
     */
    private int CheckOnFirst = 0;

    /**
     * The row list defaults to empty, so when no baggage product is present the adapter shows no
     * rows, even if meal products exist.
     */
    String[] str = {};
    String[] str_baggage = {"Baggage"};
    String[] str_baggage_meal = {"Baggage", "Meal"};

    public AddOnOptionAdapter(MyBookingActivity activity){
        this.activity = activity;
        // These helpers receive the adapter but are not kept in fields; each bind below builds its
        // own helpers.
        Baggage baggage = new Baggage(this.activity);
        baggage.setAdapter(this);
        Meal meal = new Meal(activity);
        meal.setAdapter(this);

        // Each product getter is read at slots 0 and 1, and one non-null slot is enough. For
        // example, BAGG {null, x} with MEAL {null, null} selects str_baggage and gives a single
        // row.
        if(MyLoadingSell.getProductBAGG()[0] != null || MyLoadingSell.getProductBAGG()[1] != null){
            if(MyLoadingSell.getProductMEAL()[0] != null || MyLoadingSell.getProductMEAL()[1] != null){
                str = str_baggage_meal;
            }else{
                str = str_baggage;
            }
        }

        // Rows start collapsed and carry their string as the title, so position 0 is Baggage and
        // position 1 is Meal, which match VIEW_BAGGAGE and VIEW_MEAL.
        for(String aStr : str){
            ViewAddOnOption obj = new ViewAddOnOption();
            obj.setVisibility(View.GONE);
            obj.setString(aStr);
            dataList.add(obj);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Stays null for an unknown type; getItemViewType returns -1 for positions above 5.
        RecyclerView.ViewHolder vh = null;

        if (type == VIEW_BAGGAGE) {
            View v;
            // attachToRoot is false because RecyclerView adds the item view to its parent itself;
            // the parent is still passed so the inflated layout params are resolved against it.
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_baggage, viewGroup, false);
            vh = new ViewBaggage(v);
        } else if (type == VIEW_MEAL) {
            View v;
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_meal, viewGroup, false);
            vh = new ViewMeal(v);
        } else if (type == VIEW_SNOOZE_KIT) {
            View v;
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_snoozekit, viewGroup, false);
            vh = new ViewSnoozeKit(v);
        } else if (type == VIEW_SCOOT_PROTECT) {
            View v;
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_scootprotect, viewGroup, false);
            vh = new ViewScootProtect(v);
        } else if (type == VIEW_SCOOTABOARD) {
            View v;
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_scootaboard, viewGroup, false);
            vh = new ViewScootAboard(v);
        } else if (type == VIEW_SCOOTTHRU) {
            View v;
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.custom_scootthru, viewGroup, false);
            vh = new ViewScootThru(v);
        }else {
            Log.i(TAG, "not view");
        }

        return vh;
    }

    /**
     * Looks up the child views of custom_scootaboard once per holder, so a SnootAboard helper can
     * fill them on each bind without searching the layout again.
     */
    public class ViewScootAboard extends RecyclerView.ViewHolder{

        public RelativeLayout rlTitleAboard;
        public TextView tvTitleAboard;
        public TextView tvIncludedAboard;
        public ImageView imtAir;
        public RelativeLayout rlViewsAboard;
        public TextView tvFromAboard;
        public TextView tvToAboard;
        public TextView timeToAboard;
        public TextView timeFromAboard;
        public LinearLayout llDepartTabAboard;
        public LinearLayout llReturnTabAboard;
        public TextView tvDepartAboard;
        public TextView tvReturnAboard;
        public TextView tvDepartHour;
        public TextView tvtReturnHour;
        public LinearLayout listPassenger;
        public RelativeLayout rlRadioAllPassen;
        public RadioButton radioAllPassenger;
        public TextView tvCheckInAboard;
        public LinearLayout listAboardOption;
        public TextView tvNoOption;
        public RelativeLayout rlAboardOption;


        public ViewScootAboard(View v){
            super(v);

            rlTitleAboard = (RelativeLayout) v.findViewById(R.id.rlTitleAboard);
            tvTitleAboard = (TextView) v.findViewById(R.id.tvTitleAboard);
            tvIncludedAboard = (TextView) v.findViewById(R.id.tvIncludedAboard);
            // The field imtAir is bound to the id imgAir, an id that the meal and baggage layouts
            // also use for their own field.
            imtAir = (ImageView) v.findViewById(R.id.imgAir);
            rlViewsAboard = (RelativeLayout) v.findViewById(R.id.rlViewsAboard);
            tvFromAboard = (TextView) v.findViewById(R.id.tvFromAboard);
            tvToAboard = (TextView) v.findViewById(R.id.tvToAboard);
            timeToAboard = (TextView) v.findViewById(R.id.tvTimeToAboard);
            timeFromAboard = (TextView) v.findViewById(R.id.tvTimeFromAboard);

            llDepartTabAboard = (LinearLayout) v.findViewById(R.id.llDepartTab_Aboard);
            llReturnTabAboard = (LinearLayout) v.findViewById(R.id.llReturnTab_Aboard);

            tvDepartAboard = (TextView) v.findViewById(R.id.tvDepartAboard);
            tvReturnAboard = (TextView) v.findViewById(R.id.tvReturnAboard);
            tvDepartHour = (TextView) v.findViewById(R.id.tvDepartHourAboard);
            tvtReturnHour = (TextView) v.findViewById(R.id.tvReturnHourAboard);
            listPassenger = (LinearLayout) v.findViewById(R.id.listPassenger);
            rlRadioAllPassen = (RelativeLayout) v.findViewById(R.id.rlAllPassenger);
            radioAllPassenger = (RadioButton) v.findViewById(R.id.radioAllPassenger);
            tvCheckInAboard = (TextView) v.findViewById(R.id.tvCheckInAboard);
            listAboardOption = (LinearLayout) v.findViewById(R.id.listAboardOption);
            tvNoOption = (TextView) v.findViewById(R.id.txtNoOption);
            rlAboardOption = (RelativeLayout) v.findViewById(R.id.rlAboardOption);
        }

    }

    // stub only
    public class ViewScootThru extends RecyclerView.ViewHolder{

        public ViewScootThru(View v){
            super(v);

        }

    }

    // stub only
    public class ViewScootProtect extends RecyclerView.ViewHolder{

        public ViewScootProtect(View v){
            super(v);

        }
    }

    // stub only
    public class ViewSnoozeKit extends RecyclerView.ViewHolder{

        public ViewSnoozeKit(View v){
            super(v);

        }

    }

    /**
     * Holds the views of custom_meal, including separate hot and light option lists, for a Meal
     * helper to fill on bind.
     */
    public class ViewMeal extends RecyclerView.ViewHolder{

        public RelativeLayout rlTitleMeal;
        public TextView tvTitleMeal;
        public TextView tvIncludedMeal;
        public ImageView imtAir;
        public RelativeLayout rlViewsMeal;
        public TextView tvFromMeal;
        public TextView tvToMeal;
        public TextView timeToMeal;
        public TextView timeFromMeal;
        public LinearLayout llDepartTabMeal;
        public LinearLayout llReturnTabMeal;
        public TextView tvDepartMeal;
        public TextView tvReturnMeal;
        public TextView tvSectionAMeal;
        public TextView tvElapsedTimeDepart;
        public TextView tvSectionA2Meal;
        public LinearLayout listPassenger;
        public RelativeLayout rlRadioAllPassen;
        public RadioButton radioAllPassenger;
        public Button btnAllPassen;
        public TextView tvHotMealTitle;
        public TextView tvLightMealTitle;
        public LinearLayout listHotMealOption;
        public LinearLayout listLightMealOption;
        public TextView tvNoOption;
        public RelativeLayout rlHotMealOption;

        public ViewMeal(View v){
            super(v);

            rlTitleMeal = (RelativeLayout) v.findViewById(R.id.rlTitleMeal);
            tvTitleMeal = (TextView) v.findViewById(R.id.tvTitleMeal);
            tvIncludedMeal = (TextView) v.findViewById(R.id.tvIncludedMeal);
            imtAir = (ImageView) v.findViewById(R.id.imgAir);
            rlViewsMeal = (RelativeLayout) v.findViewById(R.id.rlViewsMeal);
            tvFromMeal = (TextView) v.findViewById(R.id.tvFromMeal);
            tvToMeal = (TextView) v.findViewById(R.id.tvToMeal);
            timeToMeal = (TextView) v.findViewById(R.id.tvTimeToMeal);
            timeFromMeal = (TextView) v.findViewById(R.id.tvTimeFromMeal);

            llDepartTabMeal = (LinearLayout) v.findViewById(R.id.llDepartTab_Meal);
            llReturnTabMeal = (LinearLayout) v.findViewById(R.id.llReturnTab_Meal);

            tvDepartMeal = (TextView) v.findViewById(R.id.tvDepartMeal);
            tvReturnMeal = (TextView) v.findViewById(R.id.tvReturnMeal);
            tvSectionAMeal= (TextView) v.findViewById(R.id.txtSectionA);
            tvElapsedTimeDepart = (TextView) v.findViewById(R.id.txtElapsedTimeDepart);
            tvSectionA2Meal= (TextView) v.findViewById(R.id.txtSectionA2);
            listPassenger = (LinearLayout) v.findViewById(R.id.listPassenger);
            rlRadioAllPassen = (RelativeLayout) v.findViewById(R.id.rlAllPassenger);
            radioAllPassenger = (RadioButton) v.findViewById(R.id.radioAllPassenger);
            btnAllPassen = (Button) v.findViewById(R.id.btnAllPassenger);
            tvHotMealTitle = (TextView) v.findViewById(R.id.tvHotMealTitle);
            tvLightMealTitle = (TextView) v.findViewById(R.id.tvLightMealTitle);
            listHotMealOption = (LinearLayout) v.findViewById(R.id.listHotMealOption);
            listLightMealOption = (LinearLayout) v.findViewById(R.id.listLightMealOption);
            tvNoOption = (TextView) v.findViewById(R.id.txtNoOption);
            rlHotMealOption = (RelativeLayout) v.findViewById(R.id.rlHotMealOption);

        }

    }

    /**
     * Holds the views of custom_baggage for a Baggage helper to fill on bind; its option container
     * is also looked up here.
     */
    public class ViewBaggage extends RecyclerView.ViewHolder {

        public RelativeLayout rlTitleBaggage;
        public TextView tvTitleBagg;
        public TextView tvIncludedBagg;
        public ImageView imtAir;
        public RelativeLayout rlViewsBagg;
        public TextView tvFromBagg;
        public TextView tvToBagg;
        public TextView timeToBag;
        public TextView timeFromBag;
        public LinearLayout llDepartTabBag;
        public LinearLayout llReturnTabBag;
        public TextView tvDepartBag;
        public TextView tvReturnBag;
        public TextView tvSectionABag;
        public TextView tvElapsedTimeDepart;
        public TextView tvSectionA2Bag;
        public LinearLayout listPassenger;
        public RelativeLayout rlRadioAllPassen;
        public Button btnAllPassen;
        public RadioButton radioAllPassenger;
        public TextView tvCheckIn;
        public LinearLayout listOption;
        public TextView tvNoOption;
        public RelativeLayout rlOption;

        public ViewBaggage(View v) {
            super(v);

            rlTitleBaggage = (RelativeLayout) v.findViewById(R.id.rlTitleBaggage);
            tvTitleBagg = (TextView) v.findViewById(R.id.tvTitleBaggage);
            tvIncludedBagg = (TextView) v.findViewById(R.id.tvIncludedBaggage);
            imtAir = (ImageView) v.findViewById(R.id.imgAir);
            rlViewsBagg = (RelativeLayout) v.findViewById(R.id.rlViewsBaggage);
            tvFromBagg = (TextView) v.findViewById(R.id.txtFromBaggage);
            tvToBagg = (TextView) v.findViewById(R.id.txtToBaggage);
            timeToBag =(TextView) v.findViewById(R.id.txtTimeToBaggage);
            timeFromBag = (TextView) v.findViewById(R.id.txtTimeFromBaggage);

            llDepartTabBag = (LinearLayout) v.findViewById(R.id.llDepartTab_Baggage);
            llReturnTabBag = (LinearLayout) v.findViewById(R.id.llReturnTab_Baggage);

            tvDepartBag = (TextView) v.findViewById(R.id.txtDepartBaggage);
            tvReturnBag = (TextView) v.findViewById(R.id.txtReturnBaggage);
            tvSectionABag = (TextView) v.findViewById(R.id.txtSectionA);
            tvElapsedTimeDepart = (TextView) v.findViewById(R.id.txtElapsedTimeDepart);
            tvSectionA2Bag = (TextView) v.findViewById(R.id.txtSectionA2);
            listPassenger = (LinearLayout) v.findViewById(R.id.listPassenger);
            rlRadioAllPassen = (RelativeLayout) v.findViewById(R.id.rlAllPassenger);
            btnAllPassen = (Button) v.findViewById(R.id.btnAllPassenger);
            radioAllPassenger = (RadioButton) v.findViewById(R.id.radioAllPassenger);
            tvCheckIn = (TextView) v.findViewById(R.id.tvChecked);
            listOption = (LinearLayout) v.findViewById(R.id.listOption);
            tvNoOption = (TextView) v.findViewById(R.id.txtNoOption);
            // In the baggage layout this container is found under the rlAboardOption id.
            rlOption = (RelativeLayout) v.findViewById(R.id.rlAboardOption);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder classes are distinct, so a holder matches at most one of the separate if
        // blocks below.
        if (holder instanceof ViewBaggage) {
            ViewBaggage viewBaggage = (ViewBaggage) holder;
            // The stored expand state is applied first, because the VISIBLE check further down
            // reads it back from this same view.
            viewBaggage.rlViewsBagg.setVisibility(dataList.get(position).getVisibility());
            // A new listener is made on every bind and captures this position, which the click
            // handler uses as its dataList index.
            viewBaggage.rlTitleBaggage.setOnClickListener(onClick(position));

            viewBaggage.tvTitleBagg.setText(dataList.get(position).getString());

            // Example: binding row 0, then row 1, then row 0 again brings the counter to 3.
            // OnFirst turns false at the end of that third bind, and later binds of collapsed rows
            // skip the helper.
            CheckOnFirst++;

            // While the first binds run, a helper is attached whatever the row state; if the row
            // is also open, the next block runs as well.
            if(OnFirst){
                Baggage baggage = new Baggage(activity);
                baggage.setAdapter(this);
                baggage.setViewBaggage(viewBaggage);
            }
            // Once OnFirst is false, only an expanded row gets a helper, so a collapsed row is
            // rebound without one.
            if(viewBaggage.rlViewsBagg.getVisibility() == View.VISIBLE){
                Baggage baggage = new Baggage(activity);
                baggage.setAdapter(this);
                baggage.setViewBaggage(viewBaggage);
            }

            if(CheckOnFirst>=3){
                OnFirst = false;
            }
        }
        // Follows the baggage pattern. The counter and OnFirst are shared, so meal binds also
        // count toward the 3 binds that end the first phase.
        if (holder instanceof ViewMeal) {
            ViewMeal viewMeal = (ViewMeal) holder;
            viewMeal.rlViewsMeal.setVisibility(dataList.get(position).getVisibility());
            viewMeal.rlTitleMeal.setOnClickListener(onClick(position));
            viewMeal.tvTitleMeal.setText(dataList.get(position).getString());

            CheckOnFirst++;

            if(OnFirst){
                Meal meal = new Meal(activity);
                meal.setAdapter(this);
                meal.setViewMeal(viewMeal);
            }
            if(viewMeal.rlViewsMeal.getVisibility() == View.VISIBLE){
                Meal meal = new Meal(activity);
                meal.setAdapter(this);
                meal.setViewMeal(viewMeal);
            }
            if(CheckOnFirst>=3){
                OnFirst = false;
            }
        }

        // Follows the same pattern with a SnootAboard helper. The constructor only ever fills
        // positions 0 and 1, so position 4 is not reached with the current row list.
        if(holder instanceof ViewScootAboard){
            ViewScootAboard viewScootAboard = (ViewScootAboard) holder;
            viewScootAboard.rlViewsAboard.setVisibility(dataList.get(position).getVisibility());
            viewScootAboard.rlTitleAboard.setOnClickListener(onClick(position));
            viewScootAboard.tvTitleAboard.setText(dataList.get(position).getString());

            CheckOnFirst++;

            if(OnFirst){
                SnootAboard aboard = new SnootAboard(activity);
                aboard.setAdapter(this);
                aboard.setViewSnootAboard(viewScootAboard);
            }
            if(viewScootAboard.rlViewsAboard.getVisibility() == View.VISIBLE){
                SnootAboard aboard = new SnootAboard(activity);
                aboard.setAdapter(this);
                aboard.setViewSnootAboard(viewScootAboard);
            }
            if(CheckOnFirst>=3){
                OnFirst = false;
            }
        }

    }

    /**
     * Read and written only by the click listener here, to remember the previously tapped row.
     */
    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    /**
     * This class only stores the flag and never reads it itself.
     */
    public boolean isTabDepartReturn() {
        return tabDepartReturn;
    }

    public void setTabDepartReturn(boolean tabDepartReturn) {
        this.tabDepartReturn = tabDepartReturn;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen by index alone: positions 0 to 5 each map to one type constant in
        // order.
        if (isViewBaggage(position))
            return VIEW_BAGGAGE;
        else if (isViewMeal(position))
            return VIEW_MEAL;
        else if (isViewSnoozekit(position))
            return VIEW_SNOOZE_KIT;
        else if (isViewScootProtect(position))
            return VIEW_SCOOT_PROTECT;
        else if (isViewScootAboard(position))
            return VIEW_SCOOTABOARD;
        else if (isViewScootThru(position))
            return VIEW_SCOOTTHRU;
        // Any other position yields -1, and onCreateViewHolder then logs the problem and returns
        // no holder.
        return -1;
    }

    private boolean isViewBaggage(int position) {
        return position == 0;
    }

    private boolean isViewMeal(int position) {
        return position == 1;
    }

    private boolean isViewSnoozekit(int position) {
        return position == 2;
    }

    private boolean isViewScootProtect(int position) {
        return position == 3;
    }

    private boolean isViewScootAboard(int position) {
        return position == 4;
    }

    private boolean isViewScootThru(int position) {
        return position == 5;
    }

    @Override
    public int getItemCount() {
        // Given the constructor, the count is 0, 1 or 2.
        return dataList.size();
    }

    /**
     * Builds the accordion toggle for one row: collapse whichever row was tapped last if it is
     * open, then flip the tapped row, so at most one row is open after each tap.
     */
    private View.OnClickListener onClick(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target state is read before the last row is collapsed. When the tapped row
                // is itself the open row, reading it afterwards would see GONE and reopen the row
                // instead of closing it.
                int currentVisibility = dataList.get(position).getVisibility();
                int setVisibility = (currentVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);

                // Trace: row 0 is open (last = 0) and row 1 is tapped. The target for row 1 is
                // VISIBLE, row 0 is collapsed and rebound, last becomes 1, and row 1 opens. If row
                // 0 is tapped instead, the target is GONE, this step closes row 0, and the step
                // below sets it GONE again.
                if(dataList.get(getLast()).getVisibility() == View.VISIBLE){
                    dataList.get(getLast()).setVisibility(View.GONE);
                    notifyItemChanged(getLast());
                }

                // last moves to the tapped row even when the row was just closed; on the next tap,
                // that row is found GONE and nothing is collapsed.
                setLast(position);
                dataList.get(position).setVisibility(setVisibility);
                // The rebind runs onBindViewHolder, which applies the new visibility and, for an
                // opened row, attaches a fresh helper.
                notifyItemChanged(position);
            }
        };
    }
}
