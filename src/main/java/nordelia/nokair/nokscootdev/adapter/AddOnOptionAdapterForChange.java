/*
 * Builds a RecyclerView list of collapsible add-on sections (baggage, meal and others) for
 * changing a booking, each row having a title bar and an expandable body. The constructor picks
 * which rows exist from the products held by MyChangeBooking and stores one ViewAddOnOption per
 * row in dataList. getItemViewType turns each row position into a layout type, onCreateViewHolder
 * inflates that layout into a holder, and onBindViewHolder restores the row's expanded state and
 * hands the holder to a helper such as BaggageForChange or MealForChange. Title clicks flip the
 * visibility stored in dataList, collapse the row recorded in last, and call notifyItemChanged so
 * the rows are bound again.
 */
package nordelia.nokair.nokscootdev.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import nordelia.nokair.nokscootdev.booking.MyBookingManagement;
import nordelia.nokair.nokscootdev.booking.MyChangeBooking;
import nordelia.nokair.nokscootdev.components.BaggageForChange;
import nordelia.nokair.nokscootdev.components.MealForChange;
import nordelia.nokair.nokscootdev.components.SnootAboardForChange;
import nordelia.nokair.nokscootdev.treasury.ViewAddOnOption;

/**
 * The adapter is also handed to each helper it creates through setAdapter, so the helpers and the
 * adapter refer to each other.
 */
public class AddOnOptionAdapterForChange extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AddOnOptionAdapterForChange.class.getName();

    /**
     * View type codes; getItemViewType gives each one to the row whose position equals the code,
     * so baggage must be row 0 and meal row 1.
     */
    private static final int VIEW_BAGGAGE = 0;
    private static final int VIEW_MEAL = 1;
    private static final int VIEW_SNOOZE_KIT = 2;
    private static final int VIEW_SCOOT_PROTECT = 3;
    private static final int VIEW_SCOOTABOARD = 4;
    private static final int VIEW_SCOOTTHRU = 5;

    /**
     * Index of the row whose title was clicked most recently; onClick collapses that row before
     * changing another. It starts at 0, so the first click checks row 0.
     */
    private int last = 0;
    /**
     * Starts true and is changed only through its accessors; nothing in this class reads it.
     */
    private boolean tabDepartReturn = true;
    /**
     * OnFirst and CheckOnFirst are shared by every holder type: the counter goes up on each
     * baggage, meal or aboard bind, and OnFirst turns false once it reaches 3.
     */
    private boolean OnFirst = true;
    private int CheckOnFirst = 0 ;
    /**
     * Row labels chosen by the constructor; it stays empty when no baggage product exists, which
     * leaves the list with no rows.
     */
    String[] str = new String[]{};
    String[] str_baggage = new String[]{"Baggage"};
    String[] str_baggage_meal = new String[]{"Baggage","Meal"};

    /**
     * One entry per row, holding the title text and the row's expanded or collapsed visibility;
     * the visibility kept here is what onBindViewHolder puts back when a holder is reused.
     */
    private ArrayList<ViewAddOnOption> dataList = new ArrayList<>();

    private MyBookingManagement activity;

    public AddOnOptionAdapterForChange(MyBookingManagement activity) {
        this.activity = activity;

        // These helpers are only linked to the adapter and then dropped; the helpers that fill the
        // rows are created later in onBindViewHolder.
        BaggageForChange baggage = new BaggageForChange(activity);
        baggage.setAdapter(this);

        MealForChange meal = new MealForChange(activity);
        meal.setAdapter(this);

    // Baggage counts as missing only when both slots of getProductBAGG are null. Meal is checked
    // only when baggage exists: baggage in slot 0 with both meal slots null gives {"Baggage"}, and
    // baggage plus any meal slot gives {"Baggage","Meal"}.
    if (MyChangeBooking.getProductBAGG()[0] == null && MyChangeBooking.getProductBAGG()[1] == null) {

    } else {
        if (MyChangeBooking.getProductMEAL()[0] == null && MyChangeBooking.getProductMEAL()[1] == null) {
            str = str_baggage;
            Log.e("whereru","str_baggage "+str_baggage);
        } else {
            str = str_baggage_meal;
            Log.e("whereru","str_baggage_meal "+str_baggage_meal);
        }
    }
        // Each label becomes one row, so with the lists above the row count is 0, 1 or 2, and only
        // the baggage and meal view types can be requested.
        for (String datum : str) {
            ViewAddOnOption data = new ViewAddOnOption();
            data.setString(datum);
            dataList.add(data);
        }

    }

    /**
     * Inflates the layout matching the type code from getItemViewType. holder stays null when the
     * code matches none of the six types, and only a log line records that case.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == VIEW_BAGGAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_baggage, parent, false);
            holder = new ViewBaggage(view);
        } else if (viewType == VIEW_MEAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_meal, parent, false);
            holder = new ViewMeal(view);
        } else if (viewType == VIEW_SNOOZE_KIT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_snoozekit, parent, false);
            holder = new ViewSnoozeKit(view);
        } else if (viewType == VIEW_SCOOT_PROTECT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_scootprotect, parent, false);
            holder = new ViewScootProtect(view);
        } else if (viewType == VIEW_SCOOTABOARD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_scootaboard, parent, false);
            holder = new ViewScootAboard(view);
        } else if (viewType == VIEW_SCOOTTHRU) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_scootthru, parent, false);
            holder = new ViewScootThru(view);
        } else {
            Log.i(TAG, "not view");
        }

        return holder;
    }

    /**
     * Binding order matters: visibility comes from dataList before the helper checks run, because
     * the second check reads the visibility that was just set. A row type not covered by the three
     * branches is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        if (viewHolder instanceof ViewBaggage) {

            ViewBaggage views = (ViewBaggage) viewHolder;

            // The expanded body takes the visibility stored for this position, so a recycled
            // holder shows the state of its new row and not that of the row it last displayed.
            views.rlViewsBagg.setVisibility(dataList.get(position).getVisibility());

            // The listener keeps this position and a type letter; only "B" makes the click handler
            // change the title image.
            views.rlTitleBaggage.setOnClickListener(onClick(position,"B"));

            views.tvTitleBagg.setText(dataList.get(position).getString());

            // Counts binds of all row types together, not per row.
            CheckOnFirst++;
            // During the first binds every row gets a helper, even a collapsed one, so its content
            // is filled before the user expands it.
            if (OnFirst) {
                Log.e("addonoptioon","onBindViewHolder onfirst");
                BaggageForChange baggage = new BaggageForChange(activity);
                baggage.setAdapter(this);
                baggage.setViewBaggage(views);
            }

            // After the first binds only expanded rows get a fresh helper, which happens when
            // onClick calls notifyItemChanged on a row it has just expanded. Both checks are
            // separate, so while OnFirst is still true an expanded row passes both.
            if(views.rlViewsBagg.getVisibility() == View.VISIBLE){
                Log.e("addonoptioon","onBindViewHolder notfirst");
                BaggageForChange baggage = new BaggageForChange(activity);
                baggage.setAdapter(this);
                baggage.setViewBaggage(views);
            }

            // Example: baggage bound (count 1), meal bound (2), baggage bound again (3), so
            // OnFirst turns false after the third bind, whichever rows those were.
            if (CheckOnFirst >= 3 ){
                OnFirst = false;
            }

        }


        // Same pattern as the baggage branch, using MealForChange and the meal holder's fields,
        // and sharing the same counter.
        if (viewHolder instanceof ViewMeal) {
            ViewMeal views = (ViewMeal) viewHolder;

            views.rlViewsMeal.setVisibility(dataList.get(position).getVisibility());

            views.rlTitleMeal.setOnClickListener(onClick(position,"M"));

            views.tvTitleMeal.setText(dataList.get(position).getString());

            CheckOnFirst++;
            if (OnFirst) {

                MealForChange meal = new MealForChange(activity);
                meal.setAdapter(this);
                meal.setViewMeal(views);
            }

            if(views.rlViewsMeal.getVisibility() == View.VISIBLE){
                MealForChange meal = new MealForChange(activity);
                meal.setAdapter(this);
                meal.setViewMeal(views);
            }

            if (CheckOnFirst >= 3 ){
                OnFirst = false;
            }
        }


        // Same pattern for ScootAboard rows at position 4, which the constructor's label lists
        // never produce.
        if (viewHolder instanceof ViewScootAboard) {
            ViewScootAboard views = (ViewScootAboard) viewHolder;

            views.rlViewsAboard.setVisibility(dataList.get(position).getVisibility());

            views.rlTitleAboard.setOnClickListener(onClick(position,"A"));

            views.tvTitleAboard.setText(dataList.get(position).getString());

            CheckOnFirst++;
            if (OnFirst) {

                SnootAboardForChange aboard = new SnootAboardForChange(activity);
                aboard.setAdapter(this);
                aboard.setViewSnootAboard(views);
            }

            if(views.rlViewsAboard.getVisibility() == View.VISIBLE){
                SnootAboardForChange aboard = new SnootAboardForChange(activity);
                aboard.setAdapter(this);
                aboard.setViewSnootAboard(views);
            }

            if (CheckOnFirst >= 3 ){
                OnFirst = false;
            }
        }

    }

    /**
     * Read and written by the click listener to track the row it must collapse next.
     */
    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    /**
     * Accessors for the depart or return tab flag kept on the adapter.
     */
    public boolean isTabDepartReturn() {
        return tabDepartReturn;
    }

    public void setTabDepartReturn(boolean tabDepartReturn) {
        this.tabDepartReturn = tabDepartReturn;
    }

    /**
     * Maps a position straight to a type code; positions above 5 get -1, which onCreateViewHolder
     * does not handle.
     */
    @Override
    public int getItemViewType(int position) {

        return isViewBaggage(position) ? VIEW_BAGGAGE :
                isViewMeal(position) ? VIEW_MEAL :
                        isViewSnoozekit(position) ? VIEW_SNOOZE_KIT :
                                isViewScootProtect(position) ? VIEW_SCOOT_PROTECT :
                                        isViewScootAboard(position) ? VIEW_SCOOTABOARD :
                                                isViewScootThru(position) ? VIEW_SCOOTTHRU : -1;

    }

    /**
     * Each helper tests one fixed position, so the order of rows is fixed by position and not by
     * the labels in dataList.
     */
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

    /**
     * Row count comes only from dataList, which is filled in the constructor.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Event click in this layout
     */
    private View.OnClickListener onClick(final int position, final String typeView) {

        // The listener reads dataList when it is clicked, not when it is created, so it uses the
        // visibility current at click time.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles this row: anything other than VISIBLE, such as GONE or INVISIBLE,
                // becomes VISIBLE, and VISIBLE becomes GONE.
                int visi = dataList.get(position).getVisibility();
                int visibility;
                if (visi != View.VISIBLE) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }

                // Collapse the previously expanded item
                if (dataList.get(getLast()).getVisibility() == View.VISIBLE) {
                    // Collapses the row from the previous click and redraws it, so at most one row
                    // is expanded after each click. When the same row is clicked twice, this sets
                    // it GONE and the next steps set it GONE again.
                    dataList.get(getLast()).setVisibility(View.GONE);
                    notifyItemChanged(getLast());
                }

                // last must be updated before the new visibility is applied, so the next click
                // collapses this row. notifyItemChanged then binds the row again, and
                // onBindViewHolder gives an expanded row a helper.
                setLast(position);
                dataList.get(position).setVisibility(visibility);
                notifyItemChanged(position);

                // Looks for imgAir inside the clicked title view itself, not inside the whole row.
                ImageView imtAir = (ImageView) v.findViewById(R.id.imgAir);

                // Changes the baggage title image only when the activity's bagSelected flag is set
                // and the click came from a baggage row.
                if(activity.bagSelected){
                    if (typeView.equalsIgnoreCase("B")){
                        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.but_booking_addon_option_air);
                        imtAir.setImageBitmap(bitmap);
                    }
                }
            }
        };
    }


    /**
     * Holds the widgets of the baggage layout, looked up once here so BaggageForChange can fill
     * them through these public fields.
     */
    public class ViewBaggage extends RecyclerView.ViewHolder {

        public RelativeLayout rlTitleBaggage;

        public TextView tvTitleBagg, tvIncludedBagg;

        public ImageView imtAir;

        public RelativeLayout rlViewsBagg;

        public TextView tvFromBagg, tvToBagg, timeToBag, timeFromBag;

        public LinearLayout llDepartTabBag, llReturnTabBag;

        public TextView tvDepartBag, tvReturnBag, tvSectionABag, tvElapsedTimeDepart, tvSectionA2Bag;

        public LinearLayout listPassenger;

        public RelativeLayout rlRadioAllPassen;
        public Button btnAllPassen;
        public RadioButton radioAllPassenger;

        public TextView tvCheckIn;

        public LinearLayout listOption;

        public TextView tvNoOption;

        public RelativeLayout rlOption;

        public ViewBaggage(View itemView) {

            super(itemView);

            rlTitleBaggage = (RelativeLayout) itemView.findViewById(R.id.rlTitleBaggage);

            tvTitleBagg = (TextView) itemView.findViewById(R.id.tvTitleBaggage);
            tvIncludedBagg = (TextView) itemView.findViewById(R.id.tvIncludedBaggage);
            imtAir = (ImageView) itemView.findViewById(R.id.imgAir);

            rlViewsBagg = (RelativeLayout) itemView.findViewById(R.id.rlViewsBaggage);
            tvFromBagg = (TextView) itemView.findViewById(R.id.txtFromBaggage);
            tvToBagg = (TextView) itemView.findViewById(R.id.txtToBaggage);
            timeToBag = (TextView) itemView.findViewById(R.id.txtTimeToBaggage);
            timeFromBag = (TextView) itemView.findViewById(R.id.txtTimeFromBaggage);

            llDepartTabBag = (LinearLayout) itemView.findViewById(R.id.llDepartTab_Baggage);
            llReturnTabBag = (LinearLayout) itemView.findViewById(R.id.llReturnTab_Baggage);
            tvDepartBag = (TextView) itemView.findViewById(R.id.txtDepartBaggage);
            tvReturnBag = (TextView) itemView.findViewById(R.id.txtReturnBaggage);

            //Elapsed time details
            tvSectionABag = (TextView) itemView.findViewById(R.id.txtSectionA);
            tvElapsedTimeDepart = (TextView) itemView.findViewById(R.id.txtElapsedTimeDepart);
            tvSectionA2Bag = (TextView) itemView.findViewById(R.id.txtSectionA2);

            //Passenger list
            listPassenger = (LinearLayout) itemView.findViewById(R.id.listPassenger);
            //All passenger
            rlRadioAllPassen = (RelativeLayout) itemView.findViewById(R.id.rlAllPassenger);
            btnAllPassen = (Button) itemView.findViewById(R.id.btnAllPassenger);
            // The all-passenger button is hidden as soon as the holder is created, and this class
            // never shows it again.
            btnAllPassen.setVisibility(View.GONE); //Hide
            radioAllPassenger = (RadioButton) itemView.findViewById(R.id.radioAllPassenger);

            tvCheckIn = (TextView) itemView.findViewById(R.id.tvChecked);
            listOption = (LinearLayout) itemView.findViewById(R.id.listOption);

            tvNoOption = (TextView) itemView.findViewById(R.id.txtNoOption);
            // rlOption is found under the rlAboardOption id in the baggage layout.
            rlOption = (RelativeLayout) itemView.findViewById(R.id.rlAboardOption);
        }

    }

    /**
     * Holds the meal layout's widgets for MealForChange; it matches the baggage holder but has
     * separate hot and light meal option lists in place of a single list.
     */
    public class ViewMeal extends RecyclerView.ViewHolder {

        public RelativeLayout rlTitleMeal;

        public TextView tvTitleMeal, tvIncludedMeal;

        public ImageView imtAir;

        public RelativeLayout rlViewsMeal;

        public TextView tvFromMeal, tvToMeal, timeToMeal, timeFromMeal;

        public LinearLayout llDepartTabMeal, llReturnTabMeal;

        public TextView tvDepartMeal, tvReturnMeal, tvSectionAMeal, tvElapsedTimeDepart, tvSectionA2Meal;

        public LinearLayout listPassenger;

        public RelativeLayout rlRadioAllPassen;
        public RadioButton radioAllPassenger;
        public Button btnAllPassen;

        public TextView tvHotMealTitle, tvLightMealTitle;
        public LinearLayout listHotMealOption, listLightMealOption;

        public TextView tvNoOption;

        public RelativeLayout rlHotMealOption;

        public ViewMeal(View itemView) {
            super(itemView);

            rlTitleMeal = (RelativeLayout) itemView.findViewById(R.id.rlTitleMeal);

            tvTitleMeal = (TextView) itemView.findViewById(R.id.tvTitleMeal);
            tvIncludedMeal = (TextView) itemView.findViewById(R.id.tvIncludedMeal);
            imtAir = (ImageView) itemView.findViewById(R.id.imgAir);

            rlViewsMeal = (RelativeLayout) itemView.findViewById(R.id.rlViewsMeal);
            tvFromMeal = (TextView) itemView.findViewById(R.id.tvFromMeal);
            tvToMeal = (TextView) itemView.findViewById(R.id.tvToMeal);
            timeToMeal = (TextView) itemView.findViewById(R.id.tvTimeToMeal);
            timeFromMeal = (TextView) itemView.findViewById(R.id.tvTimeFromMeal);

            llDepartTabMeal = (LinearLayout) itemView.findViewById(R.id.llDepartTab_Meal);
            llReturnTabMeal = (LinearLayout) itemView.findViewById(R.id.llReturnTab_Meal);
            tvDepartMeal = (TextView) itemView.findViewById(R.id.tvDepartMeal);
            tvReturnMeal = (TextView) itemView.findViewById(R.id.tvReturnMeal);

            //Elapsed time details
            tvSectionAMeal = (TextView) itemView.findViewById(R.id.txtSectionA);
            tvElapsedTimeDepart = (TextView) itemView.findViewById(R.id.txtElapsedTimeDepart);
            tvSectionA2Meal = (TextView) itemView.findViewById(R.id.txtSectionA2);

            //Passenger list
            listPassenger = (LinearLayout) itemView.findViewById(R.id.listPassenger);
            //All passenger
            rlRadioAllPassen = (RelativeLayout) itemView.findViewById(R.id.rlAllPassenger);
            radioAllPassenger = (RadioButton) itemView.findViewById(R.id.radioAllPassenger);
            btnAllPassen = (Button) itemView.findViewById(R.id.btnAllPassenger);
            // Hidden on creation, as in the baggage holder.
            btnAllPassen.setVisibility(View.GONE); //Hide

            //Hot & Light meal
            tvHotMealTitle = (TextView) itemView.findViewById(R.id.tvHotMealTitle);
            // Hot and light meals each get a title and their own option container, so the two
            // kinds can be filled independently.
            tvLightMealTitle = (TextView) itemView.findViewById(R.id.tvLightMealTitle);
            listHotMealOption = (LinearLayout) itemView.findViewById(R.id.listHotMealOption);
            listLightMealOption = (LinearLayout) itemView.findViewById(R.id.listLightMealOption);

            tvNoOption = (TextView) itemView.findViewById(R.id.txtNoOption);
            rlHotMealOption = (RelativeLayout) itemView.findViewById(R.id.rlHotMealOption);
        }

    }

    /**
     * Holds the ScootAboard layout's widgets for SnootAboardForChange; it has depart and return
     * hour texts and no all-passenger button.
     */
    public class ViewScootAboard extends RecyclerView.ViewHolder {

        public RelativeLayout rlTitleAboard;

        public TextView tvTitleAboard, tvIncludedAboard;

        public ImageView imtAir;

        public RelativeLayout rlViewsAboard;

        public TextView tvFromAboard, tvToAboard, timeToAboard, timeFromAboard;

        public LinearLayout llDepartTabAboard, llReturnTabAboard;

        public TextView tvDepartAboard, tvReturnAboard, tvDepartHour, tvtReturnHour;

        public LinearLayout listPassenger;

        public RelativeLayout rlRadioAllPassen;
        public RadioButton radioAllPassenger;

        public TextView tvCheckInAboard;

        public LinearLayout listAboardOption;

        public TextView tvNoOption;

        public RelativeLayout rlAboardOption;

        public ViewScootAboard(View itemView) {
            super(itemView);

            rlTitleAboard = (RelativeLayout) itemView.findViewById(R.id.rlTitleAboard);
            tvTitleAboard = (TextView) itemView.findViewById(R.id.tvTitleAboard);
            tvIncludedAboard = (TextView) itemView.findViewById(R.id.tvIncludedAboard);
            imtAir = (ImageView) itemView.findViewById(R.id.imgAir);

            rlViewsAboard = (RelativeLayout) itemView.findViewById(R.id.rlViewsAboard);
            tvFromAboard = (TextView) itemView.findViewById(R.id.tvFromAboard);
            tvToAboard = (TextView) itemView.findViewById(R.id.tvToAboard);
            timeToAboard = (TextView) itemView.findViewById(R.id.tvTimeToAboard);
            timeFromAboard = (TextView) itemView.findViewById(R.id.tvTimeFromAboard);

            llDepartTabAboard = (LinearLayout) itemView.findViewById(R.id.llDepartTab_Aboard);
            llReturnTabAboard = (LinearLayout) itemView.findViewById(R.id.llReturnTab_Aboard);
            tvDepartAboard = (TextView) itemView.findViewById(R.id.tvDepartAboard);
            tvReturnAboard = (TextView) itemView.findViewById(R.id.tvReturnAboard);
            tvDepartHour = (TextView) itemView.findViewById(R.id.tvDepartHourAboard);
            tvtReturnHour = (TextView) itemView.findViewById(R.id.tvReturnHourAboard);

            //Passenger list
            listPassenger = (LinearLayout) itemView.findViewById(R.id.listPassenger);
            //All passenger
            rlRadioAllPassen = (RelativeLayout) itemView.findViewById(R.id.rlAllPassenger);
            radioAllPassenger = (RadioButton) itemView.findViewById(R.id.radioAllPassenger);

            // The check-in text uses its own id here, while the baggage holder uses tvChecked.
            tvCheckInAboard = (TextView) itemView.findViewById(R.id.tvCheckInAboard);

            listAboardOption = (LinearLayout) itemView.findViewById(R.id.listAboardOption);

            tvNoOption = (TextView) itemView.findViewById(R.id.txtNoOption);
            rlAboardOption = (RelativeLayout) itemView.findViewById(R.id.rlAboardOption);
        }

    }

    /**
     * Inflated for type 5; it binds no widgets, and onBindViewHolder has no branch for it.
     */
    public class ViewScootThru extends RecyclerView.ViewHolder {

        public ViewScootThru(View itemView) {
            super(itemView);

        }

    }

    /**
     * Inflated for type 2; it holds only the root view, and binding does nothing for it.
     */
    public class ViewSnoozeKit extends RecyclerView.ViewHolder {

        public ViewSnoozeKit(View itemView) {
            super(itemView);

        }

    }

    /**
     * Inflated for type 3; like the two holders above it keeps no widget references and is not
     * bound.
     */
    public class ViewScootProtect extends RecyclerView.ViewHolder {

        public ViewScootProtect(View itemView) {
            super(itemView);

        }

    }

}
