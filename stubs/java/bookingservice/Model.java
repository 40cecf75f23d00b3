// Part of the stand-in for the booking web service (see BookingServiceStub): what it keeps.
package bookingservice;

import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** What the stand-in keeps: passengers, legs, bookings, sessions and payment transactions. */
class Model {
    static final String[] TITLES = {"MR", "MS", "MRS", "PHRA", "MSTR", "MISS"};

    static int titleCode(String title) {
        for (int i = 0; i < TITLES.length; i++) {
            if (TITLES[i].equalsIgnoreCase(title)) return i * 5;
        }
        return 0;
    }

    static class Pax {
        String title, first, last, dob, type; // dob yyyy-MM-dd; type ADULT, CHILD or INFANT
        Pax infant;

        Pax copy() {
            Pax p = new Pax();
            p.title = title; p.first = first; p.last = last; p.dob = dob; p.type = type;
            p.infant = infant == null ? null : infant.copy();
            return p;
        }
    }

    /** One flight of a booking or session; bags, meals and seats are keyed by passenger number. */
    static class Leg {
        JSONObject flight;
        LocalDate day;
        String tier;
        double fareAdult, fareChild;
        Map<Integer, String> bag = new TreeMap<>(), meal = new TreeMap<>(), seat = new TreeMap<>();

        Leg copy() {
            Leg l = new Leg();
            l.flight = flight; l.day = day; l.tier = tier; l.fareAdult = fareAdult; l.fareChild = fareChild;
            l.bag.putAll(bag); l.meal.putAll(meal); l.seat.putAll(seat);
            return l;
        }

        boolean sameFlight(Leg o) {
            return o != null && flight == o.flight && day.equals(o.day);
        }
    }

    static class Booking {
        String pnr, number, currency, status = "Confirmed";
        List<Pax> pax = new ArrayList<>();
        List<Leg> legs = new ArrayList<>();
        double total, paid;
        JSONObject contact;

        int adults() {
            int n = 0;
            for (Pax p : pax) if (p.type.equals("ADULT")) n++;
            return n;
        }

        int infants() {
            int n = 0;
            for (Pax p : pax) if (p.infant != null) n++;
            return n;
        }
    }

    /** A sale in progress: a new booking (base null) or a change of the stored booking base. */
    static class Session {
        int id, keys;
        String currency;
        int adults, children, infants;
        List<Leg> legs = new ArrayList<>();
        List<Pax> pax; // null until UpdatePassenger (always set for a change)
        Booking base;
        List<Integer> changedLegs = new ArrayList<>();
        List<Integer> renamed = new ArrayList<>();
        JSONObject contact;
    }

    static class Txn {
        String id, locator, number;
        Session session;
        double amount;
        boolean paid;
    }
}
