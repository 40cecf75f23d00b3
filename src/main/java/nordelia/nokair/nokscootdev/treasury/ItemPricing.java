/*
 * Holds one passenger type's fare, passenger count, taxes and total for a journey, through plain
 * getters and setters with no checks. Amounts and the count stay as the strings given; nothing is
 * parsed or summed here.
 */
package nordelia.nokair.nokscootdev.treasury;

import org.json.JSONArray;

/**
 * One passenger type's price on one journey, as Pricing answers it.
 */
public class ItemPricing {

    private String FareAmount;
    private String PaxType;
    private String PaxCount;
    /**
     * The getter hands back the same array object the setter received.
     */
    private JSONArray TaxesAndFees;
    private String TotalAmount;

    public String getFareAmount() {
        return FareAmount;
    }

    public void setFareAmount(String fareAmount) {
        this.FareAmount = fareAmount;
    }

    public String getPaxType() {
        return PaxType;
    }

    public void setPaxType(String paxType) {
        this.PaxType = paxType;
    }

    public String getPaxCount() {
        return PaxCount;
    }

    public void setPaxCount(String paxCount) {
        this.PaxCount = paxCount;
    }

    public JSONArray getTaxesAndFees() {
        return TaxesAndFees;
    }

    public void setTaxesAndFees(JSONArray taxesAndFees) {
        this.TaxesAndFees = taxesAndFees;
    }

    public void setTotalAmount(String totalAmount) {
        this.TotalAmount = totalAmount;
    }
}
