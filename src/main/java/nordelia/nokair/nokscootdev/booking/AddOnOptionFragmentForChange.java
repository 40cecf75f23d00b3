/*
 * Manage-booking counterpart of the add-on options screen, hosted by MyBookingManagement and
 * backed by ComponentsForChange's shared state. onCreate casts the host and clears the change
 * flow's seat data. onCreateView sets the host's on-screen tag and header, resets the SSR sell key
 * and shows an enabled share button. onActivityCreated resets baggage defaults and wires the list
 * with its shadow-toggling scroll listener. onDestroy clears every passenger's baggage, meal and
 * on-board service flags for both legs.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.adapter.AddOnOptionAdapterForChange;
import nordelia.nokair.nokscootdev.components.ComponentsForChange;
import nordelia.nokair.nokscootdev.loading.MyLoadingSellSSRForChange;

public class AddOnOptionFragmentForChange extends Fragment {

    //UI
    private RecyclerView racyView;
    /**
     * Assigned in onActivityCreated; onScrolled depends on it for the first visible position.
     */
    private LinearLayoutManager mLayManager;
    private ImageView imgShadow;

    //utils
    private MyBookingManagement activity;
    /**
     * Sums vertical dy: scrolling down adds and scrolling up subtracts.
     */
    private int overallYScroll = 0;

    /**
     * Becomes true on the first onPause and is not reset here.
     */
    public Boolean fromBack = false;

    public static AddOnOptionFragmentForChange newInstance() {
        AddOnOptionFragmentForChange fragment = new AddOnOptionFragmentForChange();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless hosted by MyBookingManagement. onCreate runs before
        // onCreateView, so the field is ready there.
        activity = (MyBookingManagement) getActivity();
        //CLEAR SEAT DATA
        ComponentsForChange.getSeatDepartReturnInfo().clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mybooking_addon_option, container, false);
        racyView = (RecyclerView) rootView.findViewById(R.id.recyclerOption);
        imgShadow = (ImageView) rootView.findViewById(R.id.imgShadow);
        // Lets the host know the add-on screen is current.
        activity.fragmentOnScreenTag = MyBookingConstance.FRAGMENT_TAG_ADDONOPTION;

        // Header title, subtitle and next-label come from string resources, with "WHITE" and an
        // empty string as the last two arguments.
        activity.setHead(getString(R.string.manage_booking_addons), getString(R.string.manage_booking_detail_title), getString(R.string.book_flight_next), "WHITE", "");

        activity.dimissDialog();
        Log.e("addon","---------");
        // Sets the sell key to an empty string each time this view is created.
        MyLoadingSellSSRForChange.setSellKeySSR("");

        // The share button is shown and enabled unconditionally; unlike the booking-flow version,
        // there is no meal check here.
        activity.btnShare.setVisibility(View.VISIBLE);
        activity.btnShare.setEnabled(true);
        activity.btnShare.setTextColor(getResources().getColor(R.color.font_green));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets baggage defaults before the adapter is constructed.
        ComponentsForChange.BaggageDefault();
        AddOnOptionAdapterForChange mOptionAdapter = new AddOnOptionAdapterForChange(activity);
        racyView.setHasFixedSize(true);
        mLayManager = new LinearLayoutManager(getActivity());
        racyView.setLayoutManager(mLayManager);
        racyView.setAdapter(mOptionAdapter);
        // The listener is registered after the layout manager so the scroll callback always has
        // mLayManager.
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
            // Example: dy values of 100 then 30 total 130, which is over 120. The shadow then
            // shows only if the first visible row is past position 0.
            if (overallYScroll > 120) {
                imgShadow.setVisibility(View.VISIBLE);
                if (mLayManager.findFirstVisibleItemPosition() == 0) {
                    imgShadow.setVisibility(View.GONE);
                } else {
                    imgShadow.setVisibility(View.VISIBLE);
                }
            } else {
                // At 120 or less, including negative totals after scrolling back up, the shadow is
                // hidden.
                imgShadow.setVisibility(View.GONE);

            }
        }
    };


    @Override
    public void onDestroy() {
        // Resets all six per-passenger selection flags in ComponentsForChange, so a new instance
        // starts without previous add-ons.
        super.onDestroy();
        //reset baggage selection
        ComponentsForChange.setAllPassengerDepartBagg(false);
        ComponentsForChange.setAllPassengerReturnBagg(false);
        //reset meal selection
        ComponentsForChange.setAllPassengerDepartMeal(false);
        ComponentsForChange.setAllPassengerReturnMeal(false);
        //reset aboard service selection
        ComponentsForChange.setAllPassengerDepartAboard(false);
        ComponentsForChange.setAllPassengerReturnAboard(false);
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
        // Records that the fragment was paused, for other code checking fromBack.
        fromBack=true;
        Log.e("FROMBACK", "???");

    }


}// End Fragment
