/*
 * Models the meal add-on data with the same shape as the baggage model: a list of passengers and a
 * list of options, built from inner-class records of mostly string fields. Passenger and Option
 * are non-static inner classes, so outside code creates them through the Passenger() and Option()
 * factory methods on a ProductMeal instance before filling them and adding them to the lists. The
 * passenger record keeps the current service code and fee beside two earlier-code fields. Nothing
 * here parses codes or fees, and no setter logs.
 */
package nordelia.nokair.nokscootdev.treasury;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProductMeal {

    /**
     * Null until setPassenger is called; the getter returns this same list, so edits made through
     * it are visible here.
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
     * Stores the given list reference itself, not a copy.
     */
    public void setPassenger(ArrayList<Passenger> Passenger) {
        this.Passenger = Passenger;
    }

    public void setOption(ArrayList<Option> Option) {
        this.Option = Option;
    }

    /**
     * Shares its name with a field and the inner class; Java resolves the call Passenger() to this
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
     * One meal choice: service code, group and product codes, fee text, a Default string, a note
     * and a raw JSON array of properties.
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
         * Kept as the JSONArray reference passed in; no parsing is done here.
         */
        private JSONArray Properties;
        /**
         * A boolean on Option, while Passenger keeps an int under a similar name, so isOption has
         * a different return type in each class.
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
     * Per-passenger meal record: name, title and type, the flight and stations, and the selected
     * service code and fee. Unlike the baggage passenger, it has no field for an earlier fee.
     */
    public class Passenger{
        private String firstName;
        private String lastName;
        private String title;
        private String type;

        private boolean Passenger;
        /**
         * Read through both getOption and isOption, which return the same int; on this class it is
         * written through setOptionCode, as there is no setOption. Starts at 0.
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
        /**
         * Both earlier-code fields start as empty strings rather than null, so they can be
         * compared with equals before anything has been stored.
         */
        private String previousSSRCode = "";
        private String previousConfirmedSSRCode = "";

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

        /**
         * The only setter for the option int; it stores the value unchanged, with no range check.
         */
        public void setOptionCode(int option) {
            this.option = option;
        }

        public String getSSRCode() {
            return SSRCode;
        }

        public void setSSRCode(String SSRCode) {
            this.SSRCode = SSRCode;
        }

        public String getPreviousSSRCode() {
            return previousSSRCode;
        }

        public void setPreviousSSRCode(String SSRCode) {
            this.previousSSRCode = SSRCode;
        }

        public String getPreviousConfirmedSSRCode() {
            return previousConfirmedSSRCode;
        }

        public void setPreviousConfirmedSSRCode(String SSRCode) {
            this.previousConfirmedSSRCode = SSRCode;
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
