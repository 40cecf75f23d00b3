/*
 * Shows the add-on options list for the booking flow hosted by MyBookingActivity, and gates that
 * activity's Next button on meal selection. onCreate grabs the host activity and clears the shared
 * seat data in Components. onCreateView sets the activity's active-fragment tag and enables or
 * disables Next. onActivityCreated resets baggage to defaults and wires the RecyclerView, whose
 * scroll listener toggles a shadow image. onDestroy clears every passenger's baggage, meal and
 * on-board service flags for both legs in Components.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapter;
import nordelia.nokair.nokscootdev.components.Components;

public class AddOnOptionFragment extends Fragment {

    //UI
    private RecyclerView racyView;
    /**
     * Created in onActivityCreated; the scroll listener asks it for the first visible row.
     */
    private LinearLayoutManager mLayManager;
    private ImageView imgShadow;

    //utils
    private MyBookingActivity activity;
    /**
     * Sums vertical dy: scrolling down adds and scrolling up subtracts.
     */
    private int overallYScroll = 0;

    /**
     * Set to true in onPause and never cleared within this class.
     */
    public Boolean fromBack = false;

    public static AddOnOptionFragment newInstance() {
        AddOnOptionFragment fragment = new AddOnOptionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MyBookingActivity or this cast throws ClassCastException. It is
        // stored here because onCreateView runs later and uses it.
        activity = (MyBookingActivity) getActivity();
        //CLEAR SEAT DATA
        Components.getSeatDepartReturnInfo().clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mybooking_addon_option, container, false);
        racyView = (RecyclerView) rootView.findViewById(R.id.recyclerOption);
        imgShadow = (ImageView) rootView.findViewById(R.id.imgShadow);
        // Tells the host which fragment is now on screen.
        activity.ActiveFragment = MyBookingConstance.FRAGMENT_TAG_ADDONOPTION;

        activity.dimissDialog();
        // Next stays enabled when CheckMeal() is false. Otherwise it depends on the activity's
        // mealSelectedComplete flag.
        if (!Components.CheckMeal()) {
            Log.e("CHECKMEAIL", "NOMEAL at top");
            activity.btnNavNext.setEnabled(true);
            activity.btnNavNext.setTextColor(getResources().getColor(R.color.font_green));
        } else {
            Log.e("CHECKMEAIL", "Child count " + Components.getProductMealInfo().size());
            if (!activity.mealSelectedComplete) {

                // Disabled Next uses white text. Enabled Next uses font_green.
                activity.btnNavNext.setEnabled(false);
                activity.btnNavNext.setTextColor(Color.WHITE);

                Log.e("MEALCHECK", "false");
            } else {
                activity.btnNavNext.setEnabled(true);
                activity.btnNavNext.setTextColor(getResources().getColor(R.color.font_green));
                Log.e("MEALCHECK", "true");
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the adapter is built on every activity-created pass.
        Components.BaggageDefault();
        AddOnOptionAdapter mOptionAdapter = new AddOnOptionAdapter(activity);
        racyView.setHasFixedSize(true);
        mLayManager = new LinearLayoutManager(getActivity());
        racyView.setLayoutManager(mLayManager);
        racyView.setAdapter(mOptionAdapter);
        // Added only after the layout manager is set, so mLayManager is non-null inside
        // onScrolled.
        racyView.addOnScrollListener(onScrollListener);
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            overallYScroll = overallYScroll + dy;
            // Example: scrolling down 80 then 60 gives 140, which is past 120. Scrolling up 50
            // then gives 90, which hides the shadow.
            if (overallYScroll > 120) {
                imgShadow.setVisibility(View.VISIBLE);
                // Even past 120, the shadow stays hidden while row 0 is still partly visible.
                if (mLayManager.findFirstVisibleItemPosition() == 0) {
                    imgShadow.setVisibility(View.GONE);
                } else {
                    imgShadow.setVisibility(View.VISIBLE);
                }
            } else {
                imgShadow.setVisibility(View.GONE);

            }
        }
    };


    @Override
    public void onDestroy() {
        // Clears baggage, meal and on-board service flags for all passengers on both depart and
        // return legs. Selections therefore do not carry over to the next instance.
        super.onDestroy();
        //reset baggage selection
        Components.setAllPassengerDepartBagg(false);
        Components.setAllPassengerReturnBagg(false);
        //reset meal selection
        Components.setAllPassengerDepartMeal(false);
        Components.setAllPassengerReturnMeal(false);
        //reset aboard service selection
        Components.setAllPassengerDepartAboard(false);
        Components.setAllPassengerReturnAboard(false);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the user left this screen, for code that later reads fromBack.
        fromBack=true;
        Log.e("FROMBACK", "???");

    }


}// End Fragment
