/*
 * Hosts the home screen: a swipeable banner pager with a circle indicator, four menu tiles that
 * open other screens, and three saved remember flags restored into PersonalInfo. Banners come
 * either from one bundled drawable or, when dynamic promotion is enabled, from a remote content
 * request. That request runs on a worker thread, and its result is posted to a handler that builds
 * the pager. Screens started for result can return a timeout code, which shows a message and
 * releases a pending sell session. They can also return a settings code, which restarts the
 * loading screen. On destroy, at most one outstanding sell key is cleared on the server.
 */
package nordelia.nokair.nokscootdev;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.booking.MyBookingConstance;
import nordelia.nokair.nokscootdev.components.LoadingDialog;
import nordelia.nokair.nokscootdev.loading.MyLoadingSeatMap;
import nordelia.nokair.nokscootdev.loading.MyLoadingSell;
import nordelia.nokair.nokscootdev.loading.MyLoadingSellSSR;
import nordelia.nokair.nokscootdev.manage.ManageBookingActivity;
import nordelia.nokair.nokscootdev.schedule.MySchedule;
import nordelia.nokair.nokscootdev.setting.MySetting;
import nordelia.nokair.nokscootdev.setting.PersonalInfo;
import nordelia.nokair.nokscootdev.utility.Utility;
import nordelia.nokair.nokscootdev.utility.WrapContentHeightViewPager;
import nordelia.nokair.nokscootdev.webservice.RestFulConnector;

public class MainActivity extends AppCompatActivity {

    /**
     * Returned by a child screen after a session timeout; onActivityResult then shows the returned
     * message and releases a sell session.
     */
    private static final int RESULT_CODE_TIMEOUT = 99;
    /**
     * Returned by the settings screen; it triggers a restart through LoadingActivity so
     * configuration and language are loaded again.
     */
    private static final int RESULT_CODE_SETTING = 33;

    private LinearLayout llMyBooking;
    private LinearLayout llFlightSchedule;
    private LinearLayout llManageBooking;
    private LinearLayout llSetting;


    private WrapContentHeightViewPager mPager;

    private PagerAdapter mPagerAdapter;

    /**
     * One entry per page: filled from ImageUrl values on the remote path, or with a single
     * drawable name on the fallback.
     */
    private ArrayList<String> BannerData;
    /**
     * Parallel to BannerData by index; null when only the bundled banner is shown, in which case
     * pages get no Link argument.
     */
    private ArrayList<String> BannerLink;
    /**
     * Page count reported by the adapter; it is reset to BannerData.size() every time BannerData
     * is replaced, before a new adapter is attached.
     */
    private int NUM_PAGES = 0;
    private Handler mHandler;
    public LoadingDialog pd;

    /**
     * True from the start of a dynamic content request until its result reaches the handler.
     */
    private boolean inProcess =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);
        pd = new LoadingDialog(this);

        // On the remote path the pager is built later in the handler; otherwise a single bundled
        // banner is shown at once.
        if(Utility.enableDynamicPromotion(this)) {
            GetDynamicContent(1, MyBookingConstance.FRAGMENT_TAG_MENUBANNER);
        }
        else
        {
            BannerData = new ArrayList<String>();
            BannerData.add("bg_banner05");
            NUM_PAGES = BannerData.size();
            // Instantiate a ViewPager and a PagerAdapter.
            mPager = (WrapContentHeightViewPager) findViewById(R.id.pager);
            // "BANNER" marks bundled images, while the remote path tags the pager "URL".
            mPager.setTag("BANNER");
            mPagerAdapter = new BannerSlidePagerAdapter(getSupportFragmentManager());
            mPager.setAdapter(mPagerAdapter);
            mPager.setPadding(0, 0, 0, 0);

            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
            indicator.setRadius(5);
            indicator.setViewPager(mPager);
        }
        // Declare must run before Event, because Event attaches listeners to the views Declare
        // looks up.
        Declare();
        Event();
        Default();


        // Each flag is stored as text. An empty string means it was never saved and leaves the
        // PersonalInfo setting unchanged. Otherwise parseBoolean maps "true" in any case to true
        // and anything else to false.
        String checkCardNumber = PersonalInfo.readInformation(this, "Check", "cardnumberBoolean");
        String infoPassenger= PersonalInfo.readInformation(this, "Check", "infoBoolean");
        String cardholder = PersonalInfo.readInformation(this, "Check", "remembercardBoolean");

        if(!checkCardNumber.equalsIgnoreCase(""))
        {
            Boolean bRememberCardNumber = Boolean.parseBoolean(checkCardNumber);
            PersonalInfo.setSaveRememberCardNumber(bRememberCardNumber);
        }

        if(!infoPassenger.equalsIgnoreCase(""))
        {
            Boolean bInfoPassenger = Boolean.parseBoolean(infoPassenger);
            PersonalInfo.setSaveInfoPassenger(bInfoPassenger);
        }

        if(!cardholder.equalsIgnoreCase(""))
        {
            Boolean bRememberCard = Boolean.parseBoolean(cardholder);
            PersonalInfo.setSaveRememberCard(bRememberCard);
        }


    }

    /**
     * Fetches banner images and links off the UI thread and rebuilds the pager from the result.
     * The handler is created first so the worker can obtain messages from it. Because this runs
     * from onCreate, the handler is bound to the main looper.
     */
    private void GetDynamicContent(final int ContentType, final String SessionID) {

        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                inProcess = false;

                Log.e("SUCCESSID",""+msg.getData().getInt("SUCCESSID"));

                // SUCCESSID is 1 only when the response code was "00" and every item was read;
                // BannerData and BannerLink then hold the remote lists. Any other value falls back
                // to the single bundled banner with links set to null.
                if(msg.getData().getInt("SUCCESSID") == 1)
                {
                    pd.dismiss();
                    // NUM_PAGES must be refreshed before the adapter is created, since getCount
                    // reads it; for example, three remote items give three pages.
                    NUM_PAGES = BannerData.size();
                    Log.e("NUM_PAGES",""+NUM_PAGES);
                    // Instantiate a ViewPager and a PagerAdapter.
                    mPager = (WrapContentHeightViewPager) findViewById(R.id.pager);
                    mPager.setTag("URL");
                    mPagerAdapter = new BannerSlidePagerAdapter(getSupportFragmentManager());
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setPadding(0, 0, 0, 0);

                    CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
                    indicator.setRadius(5);
                    indicator.setViewPager(mPager);
                }
                else
                {
                    pd.dismiss();
                    BannerData = new ArrayList<String>();
                    BannerData.add("bg_banner05");
                    BannerLink = null;
                    NUM_PAGES = BannerData.size();
                    // Instantiate a ViewPager and a PagerAdapter.
                    mPager = (WrapContentHeightViewPager) findViewById(R.id.pager);
                    mPager.setTag("BANNER");
                    mPagerAdapter = new BannerSlidePagerAdapter(getSupportFragmentManager());
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setPadding(0, 0, 0, 0);

                    CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
                    indicator.setRadius(5);
                    indicator.setViewPager(mPager);
                }

                return true;
            }
        });

        pd.show();

        inProcess = true;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 0 and becomes 1 only after the whole list is read; a null result, a
                // non-"00" code or any JSON exception all send 0.
                int successID = 0;
                String error = "";

                RestFulConnector restfulConnector = new RestFulConnector();
                try {
                    JSONObject result = restfulConnector.GetDynamicContent(ContentType, SessionID);

                    if (result != null) {
                        if (result.getString("Code").equalsIgnoreCase("00")) {
                            JSONArray DynamicContents = result.getJSONObject("DynamicContentDetail").getJSONArray("DynamicContents");
                            // Both lists are replaced on the worker thread, and the handler reads
                            // them only after the message is sent.
                            BannerData = new ArrayList<String>();
                            BannerLink = new ArrayList<String>();
                            for (int i = 0; i < DynamicContents.length(); i++) {
                                Log.e("i",""+i);
                                JSONObject data = DynamicContents.getJSONObject(i);
                                // An item without ImageUrl or Link throws and aborts the loop with
                                // successID still 0, so the handler replaces the partial lists
                                // with the fallback.
                                BannerData.add(data.getString("ImageUrl"));
                                BannerLink.add(data.getString("Link"));
                            }
                            successID = 1;
                        }else
                        {
                            error = result.getString("Description");
                        }
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                // sendToTarget delivers this message to mHandler on the UI thread; the handler
                // reads only the bundle, not the what value 1.
                Message msg = mHandler.obtainMessage(1);
                Bundle b = new Bundle();
                b.putInt("SUCCESSID", successID);
                b.putString("ERROR", error);
                msg.setData(b);
                msg.sendToTarget();
            }
        });

        thread.start();

    }

    /**
     * Looks up the four menu tiles; this must run before Event.
     */
    private void Declare() {
        llMyBooking = (LinearLayout) findViewById(R.id.llMyBooking);
        llFlightSchedule = (LinearLayout) findViewById(R.id.llFlightSchedule);
        llManageBooking = (LinearLayout) findViewById(R.id.llManageBooking);
        llSetting = (LinearLayout) findViewById(R.id.llSetting);

    }

    /**
     * My Booking and Setting are started for result, so their timeout or settings codes come back
     * to onActivityResult; Flight Schedule and Manage Booking are plain starts.
     */
    private void Event() {
        llMyBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateToForResultActivity(MyBookingActivity.class);
            }
        });
        llFlightSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateToActivity(MySchedule.class);
            }
        });
        llManageBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateToActivity(ManageBookingActivity.class);
            }
        });
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateToForResultActivity(MySetting.class);
            }
        });
    }

    private void Default() {

    }

    /**
     * Static, with the implicit no-argument constructor, so the fragment manager can recreate it;
     * all its input comes through the arguments bundle set by the adapter.
     */
    public static class BannerSlidePageFragment extends Fragment {
        private ImageView view;
        private String URL;
        private String Link;
        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

            view = new ImageView(getActivity());
            view.setAdjustViewBounds(true);

            // URL is always put in the arguments by the adapter; Link is absent when BannerLink is
            // null.
            URL = getArguments().getString("URL").trim();
            Log.e("URL",""+URL);

            if(getArguments().getString("Link") != null) {
                Link = getArguments().getString("Link").trim();
            }

            // bundled banners are drawable names, anything else is a remote image URL
            if(URL.equals("bg_banner01") || URL.equals("bg_banner02") || URL.equals("bg_banner03") ||  URL.equals("bg_banner04") || URL.equals("bg_banner05"))
            {
                // getIdentifier turns the drawable name into a resource ID in this package;
                // bundled banners get no click listener.
                Picasso.with(getActivity()).load(getResources().getIdentifier(URL, "drawable", getActivity().getPackageName())).into(view);
            }
            else
            {
                Picasso.with(getActivity()).load(URL).into(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link in whichever app handles ACTION_VIEW for that URI; an
                        // empty link does nothing.
                        if(Link.length() > 0) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(Link));
                            startActivity(i);
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * An inner class because it reads BannerData, BannerLink and NUM_PAGES from the activity; a
     * new instance is attached each time those lists change.
     */
    private class BannerSlidePagerAdapter extends FragmentStatePagerAdapter {
        public BannerSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BannerSlidePageFragment fm = new BannerSlidePageFragment();

            Bundle bundle = new Bundle();

            // position runs from 0 to NUM_PAGES-1, and NUM_PAGES equals BannerData.size(), so the
            // index stays in range; on the remote path BannerLink has the same length.
            bundle.putString("URL", BannerData.get(position));

            if(BannerLink != null) {
                bundle.putString("Link", BannerLink.get(position));
            }

            fm.setArguments(bundle);

            return fm;
        }

        @Override
        public int getCount() {
            // The fallback always gives 1.
            return NUM_PAGES;
        }
    }

    /**
     * Plain start with a slide-in animation; no result comes back.
     */
    private void NavigateToActivity(Class ActivityClass)
    {
        Intent intent = new Intent();
        intent.setClass(this, ActivityClass);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in,R.anim.anim);
    }

    /**
     * Request code 1 is the only one onActivityResult handles.
     */
    private void NavigateToForResultActivity(Class ActivityClass)
    {
        Intent intent = new Intent();
        intent.setClass(this, ActivityClass);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.anim_slide_in,R.anim.anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The timeout and settings codes are checked separately. A timeout releases at most one
        // key, seat map first and then SSR. The local copy is reset afterwards so onDestroy does
        // not release the same key again.
        if (requestCode == 1) {

            if (resultCode == RESULT_CODE_TIMEOUT) {
                // The text shown comes from the MESSAGE extra of the returned intent.
                showAlertMessage(data.getExtras().getString("MESSAGE"));

                if(!MyLoadingSeatMap.getSellKeySeatMap().equalsIgnoreCase(""))
                {
                    ClearSession(MyLoadingSeatMap.getSellKeySeatMap());
                    MyLoadingSeatMap.setSellKeySeatMap("");
                }else if (!MyLoadingSellSSR.getSellKeySSR().equalsIgnoreCase(""))
                {
                    ClearSession(MyLoadingSellSSR.getSellKeySSR());
                    MyLoadingSellSSR.setSellKeySSR("");
                }
            }

            if (resultCode == RESULT_CODE_SETTING) {
                // Restarting through LoadingActivity reloads the language and server
                // configuration; finishing here leaves only the new main screen.
                NavigateToActivity(LoadingActivity.class);
                finish();
            }
        }
    }

    /**
     * Empty keys are ignored. Otherwise the server call runs on its own thread so it does not
     * block the UI thread, and its result is not checked.
     */
    public void ClearSession(final String key){

        if(!key.equalsIgnoreCase("")) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    RestFulConnector restfulConnector = new RestFulConnector();
                    restfulConnector.ClearSession(key);
                }
            };
            thread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the first non-empty key is released, in the order seat map, SSR, sell; unlike the
        // timeout path, the local keys are not reset here.
        if(!MyLoadingSeatMap.getSellKeySeatMap().equalsIgnoreCase(""))
        {
            ClearSession(MyLoadingSeatMap.getSellKeySeatMap());
        }else if (!MyLoadingSellSSR.getSellKeySSR().equalsIgnoreCase(""))
        {
            ClearSession(MyLoadingSellSSR.getSellKeySSR());
        }else if (!MyLoadingSell.getSellKey().equalsIgnoreCase(""))
        {
            ClearSession(MyLoadingSell.getSellKey());
        }

    }

    /**
     * Shows an untitled, non-cancelable message. Its OK button reopens My Booking for result
     * before dismissing, so that screen's timeout and settings codes are handled in the same way.
     */
    public void showAlertMessage(String content) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);

        dialog.setCancelable(false);

        TextView txtAlertTitle = (TextView) dialog.findViewById(R.id.txtAlertTitle);
        TextView txtAlertContent = (TextView) dialog.findViewById(R.id.txtAlertContent);
        txtAlertTitle.setVisibility(View.GONE);
        txtAlertContent.setText(content);
        Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigateToForResultActivity(MyBookingActivity.class);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

}
