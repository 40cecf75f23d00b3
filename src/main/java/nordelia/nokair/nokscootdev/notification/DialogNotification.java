/*
 * Shows the reminder text passed in the launching intent on a screen with no title bar. On OK it
 * hands the booking number and last name to LoadingActivity with page position 1, then closes
 * itself. onCreate reads the three extras once and keeps them in fields so the click listener can
 * forward them.
 */
package nordelia.nokair.nokscootdev.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import nordelia.nokair.nokscootdev.LoadingActivity;
import nordelia.nokair.nokscootdev.R;

public class DialogNotification extends Activity {
    String BookingNo, LastName;
    String txtDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_notification);

        BookingNo = getIntent().getExtras().getString("BOOKINGNO");
        LastName = getIntent().getExtras().getString("LASTNAME");
        txtDesc = getIntent().getExtras().getString("DESC");

        ((TextView) findViewById(R.id.txtNotice)).setText(txtDesc);

        findViewById(R.id.btnDialogOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(DialogNotification.this, LoadingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("PAGEPOSITION", 1);
                bundle.putString("BOOKINGNO", BookingNo);
                bundle.putString("LASTNAME", LastName);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing takes this screen off the back stack, so going back from the loading
                // screen does not return here.
                finish();
            }
        });
    }
}
