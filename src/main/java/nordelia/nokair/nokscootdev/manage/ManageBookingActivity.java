/*
 * Hosts the manage-booking screen. On every resume it builds the layout, toolbar, back button and
 * bottom menu, adds a fresh AddExistingBookingFragment to manageContainer, and creates the loading
 * dialog pd. The book-flight and settings menu entries open those screens and finish this one.
 * Results from the booking screen, which the fragment starts with request code 10, come back here:
 * result code 10 closes this screen, and 99 shows the returned MESSAGE in a dialog.
 */
package nordelia.nokair.nokscootdev.manage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import nordelia.nokair.nokscootdev.R;
import nordelia.nokair.nokscootdev.booking.MyBookingActivity;
import nordelia.nokair.nokscootdev.components.LoadingDialog;
import nordelia.nokair.nokscootdev.setting.MySetting;

public class ManageBookingActivity extends AppCompatActivity implements View.OnClickListener {

    public LoadingDialog pd;
    private LinearLayout llMenuBookFlight,llMenuManageBooking,llMenuSetting;
    private ImageView imvMenuBookFlight,imvMenuManageBooking,imvMenuSetting;
    private TextView txtMenuBookFlight,txtMenuManageBooking,txtMenuSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, which is called in onResume.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Opens the target screen with the slide-in animation and finishes this one, so it is not left
     * on the back stack.
     */
    private void NavigateToActivity(Class ActivityClass){
        Intent intent = new Intent();
        intent.setClass(this,ActivityClass);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in,  R.anim.anim);
        finish();
    }

    private void addFragment(Fragment fragment){
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.manageContainer,fragment)
                .commit();

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tvBackManage ){
            finish();
            overridePendingTransition(0, R.anim.anim_slide_out);
        }

        if(v.getId() == R.id.tvEditManage ){

        }
    }

    /**
     * Dismisses pd one second later on the current thread's looper. pd is created in onResume, so
     * this must not be called before the first resume.
     */
    public void dimissDialog(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.anim_slide_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Content, toolbar, listeners and fragment are set up here rather than in onCreate, so
        // each resume rebuilds the screen and adds a new fragment that reloads the list from the
        // database.
        setContentView(R.layout.activity_manage);

        Toolbar bar = (Toolbar) findViewById(R.id.toolbarManage);
        setSupportActionBar(bar);

        addFragment(AddExistingBookingFragment.newInstance());

        TextView tvBack = (TextView)findViewById(R.id.tvBackManage);
        TextView tvEdit = (TextView)findViewById(R.id.tvEditManage);

        tvBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);


        llMenuBookFlight = (LinearLayout) findViewById(R.id.llMenuBookFlight);
        llMenuManageBooking = (LinearLayout) findViewById(R.id.llMenuManageBooking);
        llMenuSetting = (LinearLayout) findViewById(R.id.llMenuSetting);

        imvMenuBookFlight = (ImageView) findViewById(R.id.imvMenuBookFlight);
        imvMenuManageBooking = (ImageView) findViewById(R.id.imvMenuManageBooking);
        imvMenuSetting = (ImageView) findViewById(R.id.imvMenuSetting);


        txtMenuBookFlight = (TextView) findViewById(R.id.txtMenuBookFlight);
        txtMenuManageBooking = (TextView) findViewById(R.id.txtMenuManageBooking);
        txtMenuSetting = (TextView) findViewById(R.id.txtMenuSetting);



        llMenuBookFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateToActivity(MyBookingActivity.class);
            }
        });


        llMenuSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateToActivity(MySetting.class);
        }});

       // Non-cancelable, so back presses and outside touches do not close it; it closes only
       // through dismiss, for example via dimissDialog.
       pd =new LoadingDialog(this);
        pd.setCancelable(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 is the request code AddExistingBookingFragment uses when it opens a booking.
        if(requestCode==10){
            if(resultCode==10){
                // The booking screen asked this activity to close as well
                finish();
            }
            if(resultCode==99){
                // Expects the returned Intent to carry a MESSAGE extra.
                showAlertMessage(data.getExtras().getString("MESSAGE"));
            }

        }

    }

    /**
     * Shows a message dialog without a title, which closes when OK is tapped.
     */
    private void showAlertMessage(String content) {
        final Dialog dialog = new Dialog(this);
        // The window feature has to be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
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

    @Override
    protected void onStop() {
        super.onStop();
    }
}
