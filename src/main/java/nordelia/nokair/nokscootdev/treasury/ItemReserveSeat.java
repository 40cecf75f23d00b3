/*
 * Carries one passenger's seat choice on one flight as plain strings: route, flight, passenger,
 * the current seat, two earlier seat numbers and the seat price. Every field starts as an empty
 * string rather than null. All fields are public, so they can be read or written directly as well
 * as through the getters and setters.
 */
package nordelia.nokair.nokscootdev.treasury;

import android.util.Log;

public class ItemReserveSeat {

    public String Destination = "";
    public String FlightNumber = "";
    public String Origin = "";
    public String Passenger = "";
    public String PassengerNumber = "";
    public String Premium = "";
    public String SeatNumber = "";
    /**
     * Neither previous field is touched by setSeatNumber; whatever keeps them in step with
     * SeatNumber has to set them itself before or after changing the seat.
     */
    public String previousSeatNumber= "";
    public String previousSelectedSeatNumber= "";
    /**
     * Kept as text and empty until setSeatPrice is called, so any total built from it has to parse
     * it and allow for the empty value.
     */
    public String seatPrice = "";

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        this.Destination = destination;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.FlightNumber = flightNumber;
    }

    public String getOrigin() {
        return Origin;
    }

    public void setOrigin(String origin) {
        this.Origin = origin;
    }

    public String getPassenger() {
        return Passenger;
    }

    public void setPassenger(String passenger) {
        this.Passenger = passenger;
    }

    public String getPassengerNumber() {
        return PassengerNumber;
    }

    public void setPassengerNumber(String passengerNumber) {
        this.PassengerNumber = passengerNumber;
    }

    public String getPremium() {
        return Premium;
    }

    public void setPremium(String premium) {
        this.Premium = premium;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        // Writes each new seat number to the Android log at error level before storing it,
        // including null or empty values.
        Log.e("setseatnumber","well>>>"+seatNumber);
        this.SeatNumber = seatNumber;
    }
    public String getSeatPrice() {
        return seatPrice;
    }
    public void setSeatPrice(String price) {
        this.seatPrice = price;
    }

    public String getPreviousSeatNumber() {
        return previousSeatNumber;
    }

    public void setPreviousSeatNumber(String seatNumber) {
        this.previousSeatNumber = seatNumber;
    }

    public String getPreviousSelectedSeatNumber() {
        return previousSelectedSeatNumber;
    }

    public void setPreviousSelectedSeatNumber(String seatNumber) {
        this.previousSelectedSeatNumber = seatNumber;
    }
}
