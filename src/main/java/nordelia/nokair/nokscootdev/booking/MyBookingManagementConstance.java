/*
 * Holds fragment tag strings for the booking-management screens; onResume above registers the
 * passenger screen using BOOKING_PASSENGER_INFO.
 */
package nordelia.nokair.nokscootdev.booking;

public class MyBookingManagementConstance {
    public static String FRAGMENT_TAG_CALENDAR = "CALENDAR";
    public static String FRAGMENT_TAG_BOOKING_INFO = "BOOKINGINFO";
    public static String FRAGMENT_TAG_BOOKING_FLIGHT_SELECT = "BOOKINGFLIGHTSELECT";
    public static String FRAGMENT_TAG_BOOKING_PASSENGER_INFO = "BOOKINGPASSENGER";
}
