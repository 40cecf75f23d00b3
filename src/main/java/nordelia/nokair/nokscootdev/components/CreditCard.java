/*
 * Takes the PaymentFees array from a payment-channel response and keeps it in a static field,
 * where getCreditCard reads it later.
 */
package nordelia.nokair.nokscootdev.components;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCard {

    /**
     * Null until setPaymentFees runs, and also null after a response that has no channels.
     */
    public static JSONArray creditCard;

    public static void setPaymentFees(JSONObject response) {
        creditCard = generatePaymentFees(response);
        Log.e("CreditCard", String.valueOf(creditCard));
    }

    /**
     * Each channel overwrites the result, so it holds the last channel's fees. If parsing fails,
     * it holds the last value set before the exception, which may be null.
     */
    private static JSONArray generatePaymentFees(JSONObject response) {
        JSONArray aPaymentFees = null;
        try {
            JSONArray aPaymentChannels = response.getJSONArray("PaymentChannels");
            for (int ic = 0; ic < aPaymentChannels.length(); ic++) {
                JSONObject oPaymentChannels = aPaymentChannels.getJSONObject(ic);
                aPaymentFees = oPaymentChannels.getJSONArray("PaymentFees");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aPaymentFees;
    }

    public static JSONArray getCreditCard() {
        return creditCard;
    }
}
