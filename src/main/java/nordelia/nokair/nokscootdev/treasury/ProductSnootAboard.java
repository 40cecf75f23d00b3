/*
 * Models the add-on data for this product with the same layout as the baggage and meal models: a
 * list of passengers and a list of options, each an inner-class record of mostly string fields.
 * Passenger and Option are non-static inner classes, so outside code creates them through the
 * Passenger() and Option() factory methods on a ProductSnootAboard instance, then fills and lists
 * them. Codes and fees are stored as text and never checked here.
 */
package nordelia.nokair.nokscootdev.treasury;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProductSnootAboard {

    /**
     * Null until setPassenger is called; the getter returns this same list, so edits made through
     * it show here.
     */
    private ArrayList<Passenger> Passenger;

    private ArrayList<Option> Option;

    public ArrayList<Passenger> getPassenger() {
        return Passenger;
    }

    public ArrayList<Option> getOption() {
        return Option;
    }

    /**
     * Keeps the caller's list reference, not a copy.
     */
    public void setPassenger(ArrayList<Passenger> Passenger) {
        this.Passenger = Passenger;
    }

    public void setOption(ArrayList<Option> Option) {
        this.Option = Option;
    }

    /**
     * Shares its name with a field and the inner class; the call Passenger() resolves to this
     * method. Each call returns a new empty record bound to this instance, and does not add it to
     * the list.
     */
    public Passenger Passenger(){
        return  new Passenger();
    }

    public Option Option(){
        return new Option();
    }

    /**
     * One choice for this product: service code, group and product codes, fee text, a Default
     * string, a note and a raw JSON array of properties.
     */
    public class Option{
        private String Choice;
        private String SSRCode;
        private String Note;
        private String GroupCode;
        private String ProductCode;
        private String SSRFee;
        private String Default;
        /**
         * Kept as the JSONArray reference given, unparsed.
         */
        private JSONArray Properties;
        /**
         * A boolean here, while Passenger keeps an int under a similar name, so isOption returns
         * boolean on Option but int on Passenger.
         */
        private boolean Option;

        public String getDefault() {
            return Default;
        }

        public void setDefault(String aDefault) {
            Default = aDefault;
        }

        public String getChoice() {
            return Choice;
        }

        public void setChoice(String choice) {
            Choice = choice;
        }

        public String getSSRCode() {
            return SSRCode;
        }

        public void setSSRCode(String SSRCode) {
            this.SSRCode = SSRCode;
        }

        public String getGroupCode() {
            return GroupCode;
        }

        public void setGroupCode(String groupCode) {
            GroupCode = groupCode;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String productCode) {
            ProductCode = productCode;
        }

        public String getSSRFee() {
            return SSRFee;
        }

        public void setSSRFee(String SSRFee) {
            this.SSRFee = SSRFee;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String note) {
            Note = note;
        }

        public JSONArray getProperties() {
            return Properties;
        }

        public void setProperties(JSONArray properties) {
            Properties = properties;
        }

        public boolean isOption() {
            return Option;
        }

        public void setOption(boolean option) {
            Option = option;
        }
    }

    /**
     * Per-passenger record for this product: name, title and type, flight details, and the
     * selected service code and fee. It has no fields for earlier codes or fees, unlike the
     * baggage and meal passenger records, so only the current selection can be held.
     */
    public class Passenger{
        private String firstName;
        private String lastName;
        private String title;
        private String type;

        private boolean Passenger;
        /**
         * Read through both getOption and isOption, which return the same int, and written through
         * setOption; it starts at 0.
         */
        private int option;

        private String SSRCode;
        private String GroupCode;
        private String ProductCode;
        private String SSRFee;
        private String SSRType;
        private String ArrivalStation;
        private String BoardDate;
        private String Carrier;
        private String DepartureStation;
        private String FlightNo;
        private String Note;
        private String PaxSSRRequests;

        public String getPaxSSRRequests() {
            return PaxSSRRequests;
        }

        public void setPaxSSRRequests(String paxSSRRequests) {
            PaxSSRRequests = paxSSRRequests;
        }

        public String getSSRType() {
            return SSRType;
        }

        public void setSSRType(String SSRType) {
            this.SSRType = SSRType;
        }

        public String getArrivalStation() {
            return ArrivalStation;
        }

        public void setArrivalStation(String arrivalStation) {
            ArrivalStation = arrivalStation;
        }

        public String getBoardDate() {
            return BoardDate;
        }

        public void setBoardDate(String boardDate) {
            BoardDate = boardDate;
        }

        public String getCarrier() {
            return Carrier;
        }

        public void setCarrier(String carrier) {
            Carrier = carrier;
        }

        public String getDepartureStation() {
            return DepartureStation;
        }

        public void setDepartureStation(String departureStation) {
            DepartureStation = departureStation;
        }

        public String getFlightNo() {
            return FlightNo;
        }

        public void setFlightNo(String flightNo) {
            FlightNo = flightNo;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String note) {
            Note = note;
        }



        public int getOption() {
            return option;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isPassenger() {
            return Passenger;
        }

        public void setPassenger(boolean passenger) {
            Passenger = passenger;
        }

        public int isOption() {
            return option;
        }

        public void setOption(int option) {
            this.option = option;
        }

        public String getSSRCode() {
            return SSRCode;
        }

        public void setSSRCode(String SSRCode) {
            this.SSRCode = SSRCode;
        }

        public String getGroupCode() {
            return GroupCode;
        }

        public void setGroupCode(String groupCode) {
            GroupCode = groupCode;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String productCode) {
            ProductCode = productCode;
        }

        public String getSSRFee() {
            return SSRFee;
        }

        public void setSSRFee(String SSRFee) {
            this.SSRFee = SSRFee;
        }
    }


}
