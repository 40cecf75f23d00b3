/*
 * Pairs a view visibility value, hidden with View.GONE by default, with one string for an add-on
 * option display.
 */
package nordelia.nokair.nokscootdev.treasury;

import android.view.View;

public class ViewAddOnOption {
    private int visibility = View.GONE;
    private String string;

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
