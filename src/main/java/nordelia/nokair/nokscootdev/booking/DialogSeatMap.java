/*
 * Shows a title-less dialog with a transparent window background, holding a seat-map image plus
 * title, price and detail text. onCreate inflates the layout and looks up the four views. The
 * setters write into those views, so they work only after onCreate has run, which happens when the
 * dialog is first shown; calling one earlier dereferences a null field.
 */
package nordelia.nokair.nokscootdev.booking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import nordelia.nokair.nokscootdev.R;

public class DialogSeatMap extends Dialog {

    private TextView txtTitleMap, txtPriceMap, txtDetailMap;
    private ImageView imgSeatMap;

    public DialogSeatMap(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(R.layout.dialog_seatmap);

        txtTitleMap = (TextView) findViewById(R.id.txtTitleDialogMap);
        txtPriceMap = (TextView) findViewById(R.id.txtPriceDialogMap);
        txtDetailMap = (TextView) findViewById(R.id.txtDetailDialogMap);
        imgSeatMap = (ImageView) findViewById(R.id.imgDialogMap);

        // Lets Back and taps outside the dialog close it.
        this.setCancelable(true);

    }

    public void setTxtTitleMap(String strTitleMap) {
        txtTitleMap.setText(strTitleMap);
    }

    public void setTxtPriceMap(String strPriceMap) {
        txtPriceMap.setText(strPriceMap);
    }

    public void setTxtDetailMap(String strDetailMap) {
        txtDetailMap.setText(strDetailMap);
    }

    /**
     * Expects a drawable resource id, which is passed straight to setImageResource.
     */
    public void setImgSeatMap(int res) {
        imgSeatMap.setImageResource(res);
    }

}
