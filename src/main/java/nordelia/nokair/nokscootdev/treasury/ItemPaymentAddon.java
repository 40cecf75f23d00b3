/*
 * Holds add-on fee text for a trip as two separate records, one for the departing leg and one for
 * the returning leg, each pairing a fee name with its total. Both are inner classes, so each
 * record belongs to an ItemPaymentAddon instance and is made through the two factory methods.
 */
package nordelia.nokair.nokscootdev.treasury;

public class ItemPaymentAddon {

    /**
     * Each call builds a new empty record and keeps no reference to it, so two calls never share
     * state.
     */
    public AddOnDepart getAddOnDepart(){
        return new AddOnDepart();
    }

    public AddOnReturn getAddOnReturn(){
        return new AddOnReturn();
    }

    public class AddOnReturn{
        private String nameFee;
        /**
         * Held as text, so any sum of return fees has to parse it first; it is null until set.
         */
        private String totalFeeReturn;

        public void setNameFee(String nameFee) {
            this.nameFee = nameFee;
        }

        public String getNameFee() {
            return nameFee;
        }

        public String getTotalFeeReturn() {
            return totalFeeReturn;
        }

        public void setTotalFeeReturn(String totalFeeReturn) {
            this.totalFeeReturn = totalFeeReturn;
        }
    }

    public class AddOnDepart{
        private String nameFee;
        private String totalFeeDepart;

        public void setNameFee(String nameFee) {
            this.nameFee = nameFee;
        }

        public String getNameFee() {
            return nameFee;
        }

        public String getTotalFeeDepart() {
            return totalFeeDepart;
        }

        public void setTotalFeeDepart(String totalFeeDeaprt) {
            this.totalFeeDepart = totalFeeDeaprt;
        }
    }

}
