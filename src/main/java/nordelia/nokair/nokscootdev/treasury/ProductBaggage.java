/*
 * Models the baggage add-on data as two lists: the passengers and the options that can be chosen
 * for them, each an inner-class record of mostly string fields. Passenger and Option are
 * non-static inner classes, so outside code creates them through the Passenger() and Option()
 * factory methods on a ProductBaggage instance, fills them, and places them in the lists. A
 * passenger record holds the current service code and fee next to fields for earlier codes and an
 * earlier fee. All codes and fees are text; nothing here parses or checks them.
 */
package nordelia.nokair.nokscootdev.treasury;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProductBaggage {

    /**
     * Null until setPassenger is called; the getter returns this same list, so anything added or
     * removed through it is seen here.
     */
    private ArrayList<Passenger> Passenger;

    /**
     * Same rules as the passenger list: null until set, and shared by reference with callers.
     */
    private ArrayList<Option> Option;

    public ArrayList<Passenger> getPassenger() {
        return Passenger;
    }

    public ArrayList<Option> getOption() {
        return Option;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setPassenger(ArrayList<Passenger> Passenger) {
        this.Passenger = Passenger;
    }

    public void setOption(ArrayList<Option> Option) {
        this.Option = Option;
    }

    /**
     * The method shares its name with a field and the inner class; Java keeps methods, fields and
     * types apart, so Passenger() always calls this factory. Each call returns a new empty record
     * bound to this instance and does not add it to the list.
     */
    public Passenger Passenger(){
        return  new Passenger();
    }

    public Option Option(){
        return new Option();
    }

    /**
     * One baggage choice with its service code, group and product codes, fee text, a Default
     * string, a note and a raw JSON array of extra properties.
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
         * Stored as the JSONArray reference given, with no parsing; readers walk it themselves.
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
     * Per-passenger baggage record: name, title and type, the flight and stations it applies to,
     * and the selected service code, fee and requests.
     */
    public class Passenger{

        private String firstName;
        private String lastName;
        private String title;
        private String type;

        private boolean Passenger;
        /**
         * Read through both getOption and isOption, which return the same int, and written only
         * through setOption; it starts at 0.
         */
        private int option;

        private String SSRCode;
        private String GroupCode;
        private String ProductCode;
        private String SSRFee;
        /**
         * Null until setpreviousSSRFee is called, unlike the two earlier-code fields below, which
         * start as empty strings; code reading it must allow for null.
         */
        private String previousSSRFee;
        private String SSRType;
        private String ArrivalStation;
        private String BoardDate;
        private String Carrier;
        private String DepartureStation;
        private String FlightNo;
        private String Note;
        private String PaxSSRRequests;
        /**
         * Starts as an empty string rather than null, so it can be compared with equals before any
         * earlier code has been stored.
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
            // Logs each first name at error level before storing it; setLastName does the same,
            // while the other setters here log nothing.
            Log.e("PASSINFONAME","PB set Fname "+firstName);
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            Log.e("PASSINFONAME","PB set Lname "+lastName);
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



        public String getpreviousSSRFee() {
            return previousSSRFee;
        }

        public void setpreviousSSRFee(String previousSSRFee) {
            this.previousSSRFee = previousSSRFee;
        }
    }
}
