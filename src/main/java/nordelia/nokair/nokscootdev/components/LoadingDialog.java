/*
 * Shows a full-screen, untitled loading dialog that the user cannot dismiss, playing a frame
 * animation that starts once the view is laid out.
 */
package nordelia.nokair.nokscootdev.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import nordelia.nokair.nokscootdev.R;

/**
 * :::::: LoadingDialog :::::: Display dialog loading animation
 */

public class LoadingDialog extends Dialog {

    private ImageView syncImage;
    private AnimationDrawable syncImageAnimation;

    /**
     * requestWindowFeature must be called here, before onCreate calls setContentView, or it has no
     * effect.
     */
    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Light);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back and outside touches do nothing, so the code that showed the dialog must dismiss it.
        setCancelable(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);

        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        syncImage = (ImageView) findViewById(R.id.anim);

        syncImage.setImageResource(R.drawable.nokscoot_processing);

        // This cast needs the drawable to be a frame-animation list; any other drawable throws
        // ClassCastException.
        syncImageAnimation = (AnimationDrawable) syncImage.getDrawable();

        // Starting is posted because an AnimationDrawable started before its view is attached may
        // not run.
        syncImage.post(new Runnable() {

            @Override
            public void run() {
                syncImageAnimation.start();
            }

        });

    }

    @Override
    public void onDetachedFromWindow() {

        // Clears the view's cache and animation when the dialog leaves the window.
        syncImage.destroyDrawingCache();
        syncImage.clearAnimation();

        super.onDetachedFromWindow();
    }
}
