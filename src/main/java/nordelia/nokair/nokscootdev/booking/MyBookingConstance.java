/*
 * Holds fragment tag strings for the booking flow screens: search, flight selection, passenger
 * detail, seat assignment, add-ons, payment and the menu banner.
 */
package nordelia.nokair.nokscootdev.booking;

public class MyBookingConstance {
    public static String FRAGMENT_TAG_SEARCH = "MybookingSearch";
    public static String FRAGMENT_TAG_SELECTFLIGHT = "MybookingSelectFlight";
    public static String FRAGMENT_TAG_PASSENGERDETAIL = "MybookingPassengerDetail";
    public static String FRAGMENT_TAG_SEATASSIGNMENT = "MybookingSeatAssignment";
    public static String FRAGMENT_TAG_ADDONOPTION = "MybookingAddOnOption";
    public static String FRAGMENT_TAG_PAYMENT = "MybookingPayment";
    public static String FRAGMENT_TAG_MENUBANNER = "Banner";
}
