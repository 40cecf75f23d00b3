// Part of the stand-in for the booking web service (see BookingServiceStub): sessions, sales,
// add-ons, seats, payments, stored bookings and changes.
package bookingservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import bookingservice.Model.Booking;
import bookingservice.Model.Leg;
import bookingservice.Model.Pax;
import bookingservice.Model.Session;
import bookingservice.Model.Txn;

import static bookingservice.BookingServiceStub.MDY;
import static bookingservice.BookingServiceStub.MDYHM;
import static bookingservice.BookingServiceStub.fail;
import static bookingservice.BookingServiceStub.money;
import static bookingservice.BookingServiceStub.ok;

/** Sales (sessions keyed by sell keys), add-ons, seats, payment transactions and stored bookings. */
class Sessions {
    /** A refused request: its code and the Description the app shows. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final BookingServiceStub stub;
    final Map<String, Session> byKey = new HashMap<>();
    final List<Session> open = new ArrayList<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<String, Txn> txns = new HashMap<>();
    private final Random random = new Random(7);
    /** Static: a sell key is never given out again, not even by another instance in the same run. */
    private static int sessionCount;
    private int txnCount;

    Sessions(BookingServiceStub stub, JSONObject data) throws Exception {
        this.stub = stub;
        JSONArray list = data.getJSONArray("bookings");
        for (int i = 0; i < list.length(); i++) {
            Booking b = storedBooking(list.getJSONObject(i));
            bookings.put(b.pnr, b);
        }
    }

    JSONObject answer(String method, JSONObject req) throws Exception {
        try {
            switch (method) {
                case "Pricing": return pricing(req.getJSONObject("PricingDetail"));
                case "Sell": return sell(req.getJSONObject("PricingDetail"));
                case "UpdatePassenger": return updatePassenger(req.getJSONObject("PassengerDetail"));
                case "SellSSRs": return ssrs(req.optJSONObject("SSRsDetail"), "SSRS");
                case "RemoveSSRs": return ssrs(req.optJSONObject("SSRsDetail"), "RemoveSSRInfos");
                case "ClearSSRs": return ssrs(req, null);
                case "GetSeatMap": return seatMap(req.getJSONObject("SeatMapDetail"));
                case "ReserveSeat": return reserveSeat(req.getJSONObject("SeatDetail"));
                case "SubmitBooking": return submit(req, req.optString("SellKey"), false);
                case "SubmitChangeBooking": return submit(req, req.optString("ChangeBookingSellKey"), true);
                case "GetBookingStatus": return status(req.optString("TransactionID"));
                case "GetBookingByLocator": return byLocator(req);
                case "ChangeBooking": return changeBooking(req);
                case "ClearSession": {
                    close(session(req.optString("SellKey")));
                    return ok().put("Description", "The session is closed.");
                }
                default: return fail("99", "The service has no method " + method + ".");
            }
        } catch (Refusal r) {
            JSONObject res = fail(r.code, r.getMessage());
            if (method.equals("Sell")) res.put("SellKey", "");
            if (method.equals("ChangeBooking")) {
                res.put("ChangeBookingDetail", new JSONObject().put("ChageBookingSellKey", "").put("BalanceDue", "0.00")
                        .put("SpecialServices", new JSONArray()).put("Benefits", new JSONArray()));
            }
            return res;
        }
    }

    // ------------------------------------------------------------------ sessions and keys

    Session session(String key) {
        Session s = byKey.get(key);
        if (s == null) throw new Refusal("01", "No open session has the key '" + key + "'.");
        return s;
    }

    String newKey(Session s) {
        String key = "S" + s.id + "-" + (++s.keys);
        byKey.put(key, s);
        return key;
    }

    void close(Session s) {
        open.remove(s);
        byKey.values().removeIf(v -> v == s);
    }

    // ------------------------------------------------------------------ prices

    double cur(double base, String currency) throws Exception {
        return stub.convert(base, currency);
    }

    boolean domestic(Leg l) throws Exception {
        return stub.domesticFlight(l.flight);
    }

    /** The taxes each passenger (not infants) pays on a flight. */
    JSONArray taxes(Leg l, String currency) throws Exception {
        JSONObject t = stub.fees.getJSONObject("taxes");
        JSONObject names = stub.config.getJSONObject("texts").getJSONObject("en-US");
        JSONArray list = new JSONArray();
        for (Iterator<String> it = t.keys(); it.hasNext(); ) {
            String code = it.next();
            JSONObject tax = t.getJSONObject(code);
            JSONObject byAirport = tax.optJSONObject("airports");
            String from = l.flight.getString("from");
            double base = byAirport != null && byAirport.has(from) ? byAirport.getDouble(from)
                    : tax.getDouble(domestic(l) ? "domestic" : "international");
            list.put(new JSONObject().put("Code", code).put("Name", names.optString(code, code))
                    .put("Amount", money(cur(base, currency))));
        }
        return list;
    }

    double taxTotal(Leg l, String currency) throws Exception {
        JSONArray t = taxes(l, currency);
        double sum = 0;
        for (int i = 0; i < t.length(); i++) sum += t.getJSONObject(i).getDouble("Amount");
        return sum;
    }

    double infantFee(Leg l, String currency) throws Exception {
        return cur(stub.fees.getJSONObject("infantFee").getDouble(domestic(l) ? "domestic" : "international"), currency);
    }

    /** A change fee (NCHG, XCHG) with its tax. */
    double fee(String code, String currency) throws Exception {
        JSONArray f = stub.fees.getJSONArray("fees");
        for (int i = 0; i < f.length(); i++) {
            JSONObject o = f.getJSONObject(i);
            if (o.getString("Code").equals(code)) return cur(o.getDouble("Amount") + o.getDouble("Tax"), currency);
        }
        throw new IllegalStateException("fees.json has no " + code);
    }

    int includedBag(String tier) throws Exception {
        String code = stub.products.getJSONObject("includedBaggage").optString(tier, "");
        return code.isEmpty() ? 0 : weight(code);
    }

    static int weight(String code) {
        try {
            return code.length() > 2 ? Integer.parseInt(code.substring(2)) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The fee of a bag of that weight on the flight (0 for none), -1 when none is sold. */
    double bagFee(Leg l, int kg) throws Exception {
        if (kg <= 0) return 0;
        JSONArray bags = stub.products.getJSONArray("baggage");
        for (int i = 0; i < bags.length(); i++) {
            JSONObject b = bags.getJSONObject(i);
            if (b.getInt("weight") == kg) return b.getDouble(domestic(l) ? "domestic" : "international");
        }
        return -1;
    }

    /** What a passenger pays for a bag on this flight: its fee less the fee of the bag the fare includes. */
    double bagPrice(Leg l, String code, String currency) throws Exception {
        if (code == null) return 0;
        int kg = weight(code), inc = includedBag(l.tier);
        return kg <= inc ? 0 : cur(bagFee(l, kg) - bagFee(l, inc), currency);
    }

    boolean mealsIncluded(String tier) throws Exception {
        JSONArray m = stub.products.getJSONArray("mealIncluded");
        for (int i = 0; i < m.length(); i++) if (m.getString(i).equals(tier)) return true;
        return false;
    }

    JSONObject cabin(Leg l, String name) throws Exception {
        return stub.cabins.getJSONObject(l.flight.getString("aircraft")).optJSONObject(name);
    }

    String cabinName(Leg l) {
        return l.tier.equals("Biz") ? "business" : "economy";
    }

    /** The seat group of a row of a cabin: the first of its groups whose rows hold it. */
    static JSONObject group(JSONObject cabin, int row) throws Exception {
        JSONArray g = cabin.getJSONArray("groups");
        for (int i = 0; i < g.length(); i++) {
            JSONArray r = g.getJSONObject(i).getJSONArray("rows");
            if (row >= r.getInt(0) && row <= r.getInt(1)) return g.getJSONObject(i);
        }
        throw new IllegalStateException("no seat group for row " + row);
    }

    /** The seat's group in the passenger's cabin, or null when that cabin has no such seat. */
    JSONObject seatGroup(Leg l, String seat) throws Exception {
        JSONObject c = cabin(l, cabinName(l));
        if (c == null || seat == null || seat.length() < 2) return null;
        String letter = seat.substring(seat.length() - 1);
        int row;
        try {
            row = Integer.parseInt(seat.substring(0, seat.length() - 1));
        } catch (NumberFormatException e) {
            return null;
        }
        JSONArray rows = c.getJSONArray("rows");
        if (row < rows.getInt(0) || row > rows.getInt(1) || !c.getString("letters").contains(letter)) return null;
        return group(c, row);
    }

    double seatPrice(Leg l, String seat, String currency) throws Exception {
        JSONObject g = seat == null ? null : seatGroup(l, seat);
        return g == null ? 0 : cur(g.getDouble("fee"), currency);
    }

    /** Fares, taxes and infant fees of one flight for a party. */
    double fareCost(Leg l, int adults, int children, int infants, String currency) throws Exception {
        double tax = taxTotal(l, currency);
        return adults * (l.fareAdult + tax) + children * (l.fareChild + tax) + infants * infantFee(l, currency);
    }

    /** Bags and seats bought on a flight; with a former leg, only what is new against it. */
    double addOnCost(Leg l, Leg former, String currency) throws Exception {
        double sum = 0;
        for (Map.Entry<Integer, String> b : l.bag.entrySet()) {
            double before = former == null ? 0 : bagPrice(former, former.bag.get(b.getKey()), currency);
            sum += Math.max(0, bagPrice(l, b.getValue(), currency) - before);
        }
        for (Map.Entry<Integer, String> s : l.seat.entrySet()) {
            boolean kept = l.sameFlight(former) && s.getValue().equals(former.seat.get(s.getKey()));
            if (!kept) sum += seatPrice(l, s.getValue(), currency);
        }
        return sum;
    }

    double saleCost(List<Leg> legs, int adults, int children, int infants, String currency) throws Exception {
        double sum = 0;
        for (Leg l : legs) sum += fareCost(l, adults, children, infants, currency) + addOnCost(l, null, currency);
        return round(sum);
    }

    /** What a session still has to pay: a whole sale, or for a change its difference and fees. */
    double balance(Session s) throws Exception {
        if (s.base == null) return saleCost(s.legs, s.adults, s.children, s.infants, s.currency);
        double sum = s.renamed.size() * fee("NCHG", s.currency);
        for (int i = 0; i < s.legs.size(); i++) {
            Leg l = s.legs.get(i), former = s.base.legs.get(i);
            if (s.changedLegs.contains(i)) {
                sum += s.adults * Math.max(0, l.fareAdult - former.fareAdult)
                        + s.children * Math.max(0, l.fareChild - former.fareChild)
                        + (s.adults + s.children) * fee("XCHG", s.currency);
            }
            sum += addOnCost(l, former, s.currency);
        }
        return round(sum);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ------------------------------------------------------------------ seats held

    int seatsLeft(JSONObject f, LocalDate day, Session except) throws Exception {
        JSONObject cabins = stub.cabins.getJSONObject(f.getString("aircraft"));
        int left = 0;
        for (Iterator<String> it = cabins.keys(); it.hasNext(); ) {
            JSONObject c = cabins.getJSONObject(it.next());
            JSONArray r = c.getJSONArray("rows");
            left += (r.getInt(1) - r.getInt(0) + 1) * c.getString("letters").length();
        }
        for (Booking b : bookings.values()) {
            for (Leg l : b.legs) if (l.flight == f && l.day.equals(day)) left -= b.pax.size();
        }
        for (Session s : open) {
            if (s == except || s.base != null) continue;
            for (Leg l : s.legs) if (l.flight == f && l.day.equals(day)) left -= s.adults + s.children;
        }
        return left;
    }

    /** Seats that stored bookings and other sessions hold on a flight (a change's own booking excluded). */
    Set<String> taken(JSONObject f, LocalDate day, Session except) {
        Set<String> seats = new HashSet<>();
        for (Booking b : bookings.values()) {
            if (except != null && b == except.base) continue;
            for (Leg l : b.legs) if (l.flight == f && l.day.equals(day)) seats.addAll(l.seat.values());
        }
        for (Session s : open) {
            if (s == except) continue;
            for (Leg l : s.legs) if (l.flight == f && l.day.equals(day)) seats.addAll(l.seat.values());
        }
        return seats;
    }

    // ------------------------------------------------------------------ Pricing and Sell

    int[] party(JSONObject d) {
        int a = d.optInt("adult", 1), c = d.optInt("child"), i = d.optInt("infant");
        if (a < 1) throw new Refusal("01", "At least one adult must travel.");
        if (i > a) throw new Refusal("01", "Each infant must travel on an adult's lap.");
        if (a + c > 9) throw new Refusal("01", "At most 9 seats can be sold together.");
        return new int[]{a, c, i};
    }

    /** Reads a fare key and checks that its flight still sells that fare. */
    Leg fareLeg(String fareKey, String journeyKey, String currency, int seats, Session except) throws Exception {
        Object[] k;
        try {
            k = stub.parseKey(fareKey);
        } catch (Exception e) {
            throw new Refusal("02", "The fare '" + fareKey + "' is not offered.");
        }
        Leg l = new Leg();
        l.flight = (JSONObject) k[0];
        l.day = (LocalDate) k[1];
        l.tier = (String) k[2];
        String name = flightName(l);
        if (l.tier == null || (journeyKey != null && !journeyKey.equals(stub.journeyKey(l.flight, l.day)))) {
            throw new Refusal("02", "The fare '" + fareKey + "' does not belong to the journey '" + journeyKey + "'.");
        }
        if (!stub.flights(l.flight.getString("from"), l.flight.getString("to"), l.day).contains(l.flight)) {
            throw new Refusal("03", "Flight " + name + " is not sold any more.");
        }
        l.fareAdult = stub.fare(l.flight, l.day, l.tier, false, currency);
        l.fareChild = stub.fare(l.flight, l.day, l.tier, true, currency);
        if (l.fareAdult <= 0 || (l.tier.equals("Biz") && !stub.hasBusiness(l.flight))) {
            throw new Refusal("02", "Flight " + name + " has no " + l.tier + " fare.");
        }
        if (seatsLeft(l.flight, l.day, except) < seats) {
            throw new Refusal("04", "Flight " + name + " has fewer than " + seats + " seats left.");
        }
        return l;
    }

    String flightName(Leg l) throws Exception {
        return stub.carrier() + " " + l.flight.getString("no") + " on " + l.day.format(MDY);
    }

    List<Leg> legs(JSONObject d, String currency, int seats) throws Exception {
        JSONArray js = d.optJSONArray("journeys");
        if (js == null || js.length() < 1 || js.length() > 2) throw new Refusal("02", "One or two journeys must be asked for.");
        List<Leg> legs = new ArrayList<>();
        for (int i = 0; i < js.length(); i++) {
            JSONObject j = js.getJSONObject(i);
            legs.add(fareLeg(j.optString("Fare"), j.optString("Journey", null), currency, seats, null));
        }
        return legs;
    }

    JSONObject travelInfo(Leg l) throws Exception {
        return stub.travelInfo(l.flight, l.day).put("Class", l.tier.equals("Biz") ? "ScootBiz" : "Economy");
    }

    JSONArray pricingInfos(Leg l, int adults, int children, String currency) throws Exception {
        JSONArray list = new JSONArray();
        list.put(new JSONObject().put("PaxType", "ADT").put("FareAmount", money(l.fareAdult)).put("PaxCount", adults)
                .put("TaxesAndFees", taxes(l, currency)));
        if (children > 0) {
            list.put(new JSONObject().put("PaxType", "CHD").put("FareAmount", money(l.fareChild)).put("PaxCount", children)
                    .put("TaxesAndFees", taxes(l, currency)));
        }
        return list;
    }

    private JSONObject pricing(JSONObject d) throws Exception {
        int[] p = party(d);
        String currency = stub.currency(d.optString("currency"));
        List<Leg> legs = legs(d, currency, p[0] + p[1]);
        JSONArray journeys = new JSONArray(), extras = new JSONArray();
        for (Leg l : legs) {
            JSONArray infos = pricingInfos(l, p[0], p[1], currency);
            journeys.put(new JSONObject().put("JourneyKey", stub.journeyKey(l.flight, l.day))
                    .put("TravelInfos", new JSONArray().put(travelInfo(l))).put("PricingInfos", infos));
            if (p[2] > 0) extras.put(infantService(l, currency));
            // an infant flies on a lap at no fare: its fee is the extra service above
            if (p[2] > 0) infos.put(new JSONObject().put("PaxType", "INF").put("FareAmount", money(0)).put("PaxCount", p[2])
                    .put("TaxesAndFees", new JSONArray()));
        }
        JSONArray cards = new JSONArray(), codes = stub.fees.getJSONArray("cardFees"), fees = stub.fees.getJSONArray("fees");
        for (int i = 0; i < fees.length(); i++) {
            JSONObject f = fees.getJSONObject(i);
            for (int c = 0; c < codes.length(); c++) {
                if (!codes.getString(c).equals(f.getString("Code"))) continue;
                double fee = cur(f.getDouble("Amount"), currency), tax = cur(f.getDouble("Tax"), currency);
                cards.put(new JSONObject().put("Code", f.getString("Code")).put("Description", f.getString("Description"))
                        .put("Fee", money(fee)).put("Tax", money(tax)).put("Amount", money(fee + tax)));
            }
        }
        JSONArray channels = new JSONArray().put(new JSONObject().put("Code", "CC").put("Name", "Credit card").put("PaymentFees", cards));
        return ok().put("CurrencyCode", currency).put("TotalAmount", saleCost(legs, p[0], p[1], p[2], currency))
                .put("Journeys", journeys).put("ExtraServices", extras).put("PaymentChannels", channels);
    }

    JSONObject infantService(Leg l, String currency) throws Exception {
        JSONObject f = stub.fees.getJSONObject("infantFee");
        return new JSONObject().put("Code", f.getString("Code")).put("Name", f.getString("Name"))
                .put("Amount", money(infantFee(l, currency))).put("FlightReference", stub.journeyKey(l.flight, l.day));
    }

    private JSONObject sell(JSONObject d) throws Exception {
        int[] p = party(d);
        Session s = new Session();
        s.currency = stub.currency(d.optString("currency"));
        s.legs = legs(d, s.currency, p[0] + p[1]);
        s.adults = p[0];
        s.children = p[1];
        s.infants = p[2];
        s.id = ++sessionCount;
        for (Leg l : s.legs) {
            int inc = includedBag(l.tier);
            for (int i = 0; inc > 0 && i < p[0] + p[1]; i++) l.bag.put(i, "BX" + inc);
        }
        open.add(s);
        return ok().put("SellKey", newKey(s)).put("CurrencyCode", s.currency).put("BalanceDue", money(balance(s)))
                .put("Benefits", benefits(s, false));
    }

    /** The add-ons of each flight of a session; a change gets bag codes LX and fees as objects. */
    JSONArray benefits(Session s, boolean change) throws Exception {
        JSONArray list = new JSONArray();
        for (Leg l : s.legs) {
            JSONArray bags = new JSONArray(), meals = new JSONArray(), seats = new JSONArray();
            int inc = includedBag(l.tier);
            JSONArray all = stub.products.getJSONArray("baggage");
            for (int i = 0; i < all.length(); i++) {
                int kg = all.getJSONObject(i).getInt("weight");
                if (kg > inc || (change && kg == inc)) bags.put(ssr("BAGG", "BAGGAGE", (change ? "LX" : "BX") + kg, true,
                        feeValue(bagPrice(l, "BX" + kg, s.currency), s.currency, change), "", "WEIGHT", String.valueOf(kg)));
            }
            if (inc > 0 && !change) {
                bags.put(ssr("BAGG", "BAGGAGE", "BX" + inc, false, feeValue(0, s.currency, false), "Included in the fare", "WEIGHT", String.valueOf(inc)));
            }
            JSONArray menu = stub.products.getJSONArray("meals");
            for (int i = 0; mealsIncluded(l.tier) && i < menu.length(); i++) {
                JSONObject m = menu.getJSONObject(i);
                meals.put(ssr("MEAL", "HOTMEAL", m.getString("code"), true, feeValue(0, s.currency, change), "Included in the fare",
                        "IMGPATH", stub.url() + "images/" + m.getString("image")));
            }
            JSONObject c = cabin(l, cabinName(l));
            JSONArray groups = c.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                seats.put(ssr("SEAT", "SEAT", g.getString("group"), true, feeValue(cur(g.getDouble("fee"), s.currency), s.currency, change),
                        "", "CLASS", g.getString("class")));
            }
            JSONArray products = new JSONArray().put(new JSONObject().put("ProductCode", "BAGG").put("SSRs", bags));
            if (meals.length() > 0) products.put(new JSONObject().put("ProductCode", "MEAL").put("SSRs", meals));
            products.put(new JSONObject().put("ProductCode", "SEAT").put("SSRs", seats));
            list.put(new JSONObject().put("DepartureAirport", l.flight.getString("from")).put("ArrivalAirport", l.flight.getString("to"))
                    .put("FlightNumber", stub.carrier() + " " + l.flight.getString("no")).put("Products", products));
        }
        return list;
    }

    static Object feeValue(double amount, String currency, boolean asObject) throws Exception {
        return asObject ? new JSONObject().put("Amount", money(amount)).put("CurrencyCode", currency) : money(amount);
    }

    static JSONObject ssr(String product, String group, String code, boolean choice, Object fee, String note,
                          String property, String value) throws Exception {
        return new JSONObject().put("Default", "false").put("Choice", String.valueOf(choice)).put("SSRCode", code)
                .put("GroupCode", group).put("ProductCode", product).put("SSRFee", fee).put("Note", note)
                .put("Properties", new JSONArray().put(new JSONObject().put("Name", property).put("Value", value)));
    }

    // ------------------------------------------------------------------ passengers

    private JSONObject updatePassenger(JSONObject d) throws Exception {
        Session s = session(d.optString("SellKey"));
        if (s.base != null) throw new Refusal("05", "The names of a booking are changed with ChangeBooking.");
        JSONArray list = d.optJSONArray("Passengers");
        List<Pax> seated = new ArrayList<>(), infants = new ArrayList<>();
        LocalDate flightDay = s.legs.get(0).day;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Pax p = new Pax();
            int type = o.optInt("Type", -1);
            p.type = type == 10 ? "INFANT" : type == 5 ? "CHILD" : type == 0 ? "ADULT" : o.optString("PaxTypeCode").toUpperCase();
            p.title = o.optString("TitleCode", Model.TITLES[Math.min(5, Math.max(0, o.optInt("Title") / 5))]);
            p.first = o.optString("FirstName").trim().toUpperCase();
            p.last = o.optString("LastName").trim().toUpperCase();
            if (p.first.isEmpty() || p.last.isEmpty()) throw new Refusal("05", "Passenger " + (i + 1) + " needs a first and a last name.");
            LocalDate dob;
            try {
                dob = LocalDate.parse(o.optString("DOB"), MDY);
            } catch (RuntimeException e) {
                throw new Refusal("05", "The birth date of " + p.first + " " + p.last + " is not MM/dd/yyyy.");
            }
            p.dob = dob.toString();
            int age = Period.between(dob, flightDay).getYears();
            boolean fits = p.type.equals("ADULT") ? age >= 12 : p.type.equals("CHILD") ? age >= 2 && age < 12
                    : p.type.equals("INFANT") && age < 2 && !dob.isAfter(LocalDate.now());
            if (!fits) throw new Refusal("05", p.first + " " + p.last + " is " + age + " on the day of the flight: not an age for " + p.type + ".");
            if (p.type.equals("INFANT")) infants.add(p);
            else if (p.type.equals("ADULT")) seated.add(countOf(seated, "ADULT"), p);
            else seated.add(p);
        }
        if (countOf(seated, "ADULT") != s.adults || seated.size() != s.adults + s.children || infants.size() != s.infants) {
            throw new Refusal("05", "The sale is for " + s.adults + " adult(s), " + s.children + " child(ren) and "
                    + s.infants + " infant(s).");
        }
        for (int i = 0; i < infants.size(); i++) seated.get(i).infant = infants.get(i);
        s.pax = seated;
        return ok().put("BalanceDue", money(balance(s)));
    }

    static int countOf(List<Pax> list, String type) {
        int n = 0;
        for (Pax p : list) if (p.type.equals(type)) n++;
        return n;
    }

    boolean hasInfant(Session s, int pax) {
        return s.pax != null ? s.pax.get(pax).infant != null : pax < s.infants;
    }

    // ------------------------------------------------------------------ bags and meals

    Leg leg(Session s, String from, String to, String flight) throws Exception {
        String no = flight == null ? "" : flight.replace(stub.carrier(), "").trim();
        for (Leg l : s.legs) {
            if (l.flight.getString("from").equals(from) && l.flight.getString("to").equals(to)
                    && (no.isEmpty() || l.flight.getString("no").equals(no))) return l;
        }
        throw new Refusal("06", "The session has no flight " + flight + " from " + from + " to " + to + ".");
    }

    /** Puts copies of the session's legs in their place and returns the legs to restore if a change is refused. */
    private static List<Leg> copyLegs(Session s) {
        List<Leg> was = s.legs;
        s.legs = new ArrayList<>();
        for (Leg l : was) s.legs.add(l.copy());
        return was;
    }

    /** SellSSRs (list SSRS), RemoveSSRs (RemoveSSRInfos) and ClearSSRs (no list) on a session's copy. */
    private JSONObject ssrs(JSONObject d, String listName) throws Exception {
        if (d == null) throw new Refusal("06", "No SSRsDetail was sent.");
        Session s = session(d.optString("SellKey"));
        List<Leg> was = copyLegs(s);
        try {
            if (listName == null) {
                for (Leg l : s.legs) {
                    l.meal.clear();
                    for (int p = 0; p < s.adults + s.children; p++) setBag(l, p, includedBag(l.tier));
                }
            }
            JSONArray list = listName == null ? null : d.optJSONArray(listName);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Leg l = leg(s, o.optString("DepartureStation"), o.optString("ArrivalStation"), o.optString("FlightNo"));
                String code = o.optString("Code");
                boolean bag = code.startsWith("BX") || code.startsWith("LX");
                JSONArray pax = o.optJSONArray("PaxSSRRequests");
                for (int k = 0; pax != null && k < pax.length(); k++) {
                    int p = pax.getInt(k);
                    if (p < 0 || p >= s.adults + s.children) throw new Refusal("06", "There is no passenger " + p + " to take " + code + ".");
                    if (listName.equals("RemoveSSRInfos")) {
                        if (bag && l.bag.containsKey(p) && weight(l.bag.get(p)) == weight(code)) setBag(l, p, includedBag(l.tier));
                        if (!bag) l.meal.remove(p, code);
                    } else if (bag) {
                        if (bagFee(l, weight(code)) < 0 || weight(code) < includedBag(l.tier)) {
                            throw new Refusal("06", "No " + code + " bag is sold on " + flightName(l) + ".");
                        }
                        setBag(l, p, weight(code));
                    } else {
                        if (!mealsIncluded(l.tier) || !isMeal(code)) throw new Refusal("06", "No meal " + code + " is served on " + flightName(l) + ".");
                        l.meal.put(p, code);
                    }
                }
            }
        } catch (Exception e) {
            s.legs = was;
            throw e;
        }
        return ok().put("SellKey", newKey(s)).put("BalanceDue", money(balance(s)));
    }

    static void setBag(Leg l, int pax, int kg) {
        if (kg > 0) l.bag.put(pax, "BX" + kg);
        else l.bag.remove(pax);
    }

    boolean isMeal(String code) throws Exception {
        JSONArray m = stub.products.getJSONArray("meals");
        for (int i = 0; i < m.length(); i++) if (m.getJSONObject(i).getString("code").equals(code)) return true;
        return false;
    }

    // ------------------------------------------------------------------ seats

    private JSONObject seatMap(JSONObject d) throws Exception {
        String no = d.optString("FlightNumber").replace(stub.carrier(), "").trim();
        JSONObject f;
        LocalDate day;
        try {
            f = stub.flight(no);
            day = LocalDate.parse(d.optString("STD").substring(0, 10), MDY);
        } catch (Exception e) {
            throw new Refusal("07", "There is no flight " + d.optString("FlightNumber") + " on " + d.optString("STD") + ".");
        }
        if (!f.getString("from").equals(d.optString("DepartureStation")) || !f.getString("to").equals(d.optString("ArrivalStation"))) {
            throw new Refusal("07", "Flight " + d.optString("FlightNumber") + " does not fly from "
                    + d.optString("DepartureStation") + " to " + d.optString("ArrivalStation") + ".");
        }
        String key = d.optString("SellKey");
        Session s = key.isEmpty() ? null : session(key);
        for (int i = open.size() - 1; s == null && i >= 0; i--) {
            for (Leg l : open.get(i).legs) if (l.flight == f && l.day.equals(day)) s = open.get(i);
        }
        Set<String> taken = taken(f, day, s);
        JSONObject cabins = stub.cabins.getJSONObject(f.getString("aircraft"));
        String currency = s == null ? stub.currency("") : s.currency;
        JSONArray compartments = new JSONArray(), fees = new JSONArray();
        for (String name : new String[]{"business", "economy"}) {
            JSONObject c = cabins.optJSONObject(name);
            JSONArray seats = new JSONArray();
            if (c != null) {
                JSONArray rows = c.getJSONArray("rows"), g = c.getJSONArray("groups");
                for (int r = rows.getInt(0); r <= rows.getInt(1); r++) {
                    for (char letter : c.getString("letters").toCharArray()) {
                        String seat = "" + r + letter;
                        boolean isExit = listed(c.getJSONArray("exit"), r);
                        JSONArray props = new JSONArray()
                                .put(new JSONObject().put("Code", "INFANT").put("Value", isExit ? "False" : "True"))
                                .put(new JSONObject().put("Code", "NCHILD").put("Value", isExit ? "False" : "True"));
                        if (isExit) props.put(new JSONObject().put("Code", "EXITROW").put("Value", "True"));
                        if (listed(c.getJSONArray("bulkhead"), r)) props.put(new JSONObject().put("Code", "BULKHEAD").put("Value", "True"));
                        seats.put(new JSONObject().put("Designator", seat).put("Group", group(c, r).getString("group"))
                                .put("Assignable", "True").put("Availability", taken.contains(seat) ? "Reserved" : "Open")
                                .put("Properties", props));
                    }
                }
                for (int i = 0; i < g.length(); i++) {
                    JSONObject sg = g.getJSONObject(i);
                    JSONObject fee = new JSONObject().put("Amount", money(cur(sg.getDouble("fee"), currency))).put("CurrencyCode", currency);
                    fees.put(new JSONObject().put("SeatGroup", sg.getString("group")).put("SeatGroupClass", sg.getString("class"))
                            .put("SeatGroupPassengerFee", new JSONObject().put("SSRFee", fee)));
                }
            }
            compartments.put(new JSONObject().put("CompartmentDesignator", name.equals("business") ? "J" : "Y").put("Seats", seats));
        }
        JSONObject detail = new JSONObject().put("SellKey", s == null ? "" : newKey(s))
                .put("FlightNumber", stub.carrier() + " " + no).put("Compartments", compartments).put("SeatGroupFees", fees);
        return ok().put("SeatMapDetail", detail);
    }

    static boolean listed(JSONArray rows, int row) throws Exception {
        for (int i = 0; i < rows.length(); i++) if (rows.getInt(i) == row) return true;
        return false;
    }

    private JSONObject reserveSeat(JSONObject d) throws Exception {
        Session s = session(d.optString("SellKey"));
        List<Leg> was = copyLegs(s);
        try {
            JSONArray seats = d.optJSONArray("Seats");
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; seats != null && i < seats.length(); i++) {
                    JSONObject o = seats.getJSONObject(i);
                    Leg l = leg(s, o.optString("Origin"), o.optString("Destination"), o.optString("FlightNumber"));
                    int p = o.optInt("PassengerNumber", -1);
                    String seat = o.optString("SeatNumber").trim().toUpperCase();
                    if (p < 0 || p >= s.adults + s.children) throw new Refusal("08", "There is no passenger " + p + " to seat.");
                    if (pass == 0 || seat.isEmpty()) {
                        l.seat.remove(p);
                        continue;
                    }
                    JSONObject c = cabin(l, cabinName(l));
                    if (seatGroup(l, seat) == null) throw new Refusal("08", "Seat " + seat + " is not in the " + cabinName(l) + " cabin of " + flightName(l) + ".");
                    if (taken(l.flight, l.day, s).contains(seat)) throw new Refusal("08", "Seat " + seat + " on " + flightName(l) + " is taken.");
                    for (Map.Entry<Integer, String> e : l.seat.entrySet()) {
                        if (e.getKey() != p && e.getValue().equals(seat)) throw new Refusal("08", "Seat " + seat + " is given twice.");
                    }
                    String row = seat.substring(0, seat.length() - 1);
                    if (hasInfant(s, p) && listed(c.getJSONArray("exit"), Integer.parseInt(row))) {
                        throw new Refusal("08", "A passenger with an infant cannot sit in exit row " + row + ".");
                    }
                    l.seat.put(p, seat);
                }
            }
        } catch (Exception e) {
            s.legs = was;
            throw e;
        }
        return ok().put("SellKey", newKey(s)).put("Locator", s.base == null ? "" : s.base.pnr).put("BalanceDue", money(balance(s)));
    }

    // ------------------------------------------------------------------ payment

    private JSONObject submit(JSONObject req, String key, boolean change) throws Exception {
        Session s = session(key);
        if (change != (s.base != null)) {
            throw new Refusal("09", change ? "The key '" + key + "' is not a change of a booking." : "The key '" + key + "' is a change: use SubmitChangeBooking.");
        }
        if (s.pax == null) throw new Refusal("09", "The passengers' names have not been given.");
        JSONObject contact = req.optJSONObject("Contact");
        if (!change) {
            if (contact == null || contact.optString("FirstName").trim().isEmpty() || contact.optString("LastName").trim().isEmpty()) {
                throw new Refusal("09", "The contact needs a first and a last name.");
            }
            if (!contact.optString("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal("09", "The contact e-mail is not valid.");
            if (!contact.optString("Mobile").matches("\\+?\\d{8,15}")) throw new Refusal("09", "The contact mobile number is not valid.");
        }
        double due = balance(s);
        JSONObject card = req.optJSONObject("CreditCardPayment");
        double amount = 0;
        if (due > 0 || card != null) {
            if (card == null) throw new Refusal("09", "A card payment of " + money(due) + " " + s.currency + " is due.");
            if (card.optString("CardHolder").trim().isEmpty()) throw new Refusal("10", "The card holder's name is missing.");
            if (!card.optString("CardNo").matches("\\d{13,19}")) throw new Refusal("10", "The card number must have 13 to 19 digits.");
            if (!card.optString("CVV").matches("\\d{3,4}")) throw new Refusal("10", "The card security code must have 3 or 4 digits.");
            String exp = card.optString("ExpireDate");
            if (!exp.matches("(0[1-9]|1[0-2])\\d\\d")) throw new Refusal("10", "The card expiry date must be MMyy.");
            if (YearMonth.of(2000 + Integer.parseInt(exp.substring(2)), Integer.parseInt(exp.substring(0, 2))).isBefore(YearMonth.now())) {
                throw new Refusal("10", "The card has expired.");
            }
            if (!card.optString("Currency").equals(s.currency)) throw new Refusal("10", "The payment must be in " + s.currency + ".");
            try {
                amount = Double.parseDouble(card.optString("Amount"));
            } catch (NumberFormatException e) {
                amount = -1;
            }
            if (amount < due - 0.5) throw new Refusal("10", "The amount " + card.optString("Amount") + " does not cover the balance due of " + money(due) + ".");
        }
        s.contact = contact;
        Txn t = new Txn();
        t.id = "T" + (1000 + ++txnCount);
        t.session = s;
        t.amount = amount;
        txns.put(t.id, t);
        return ok().put("ReferenceKey", t.id).put("PaymentUrl", stub.url() + "pay/" + t.id);
    }

    private JSONObject status(String id) throws Exception {
        Txn t = txns.get(id);
        if (t == null) return fail("99", "There is no payment transaction '" + id + "'.");
        if (!t.paid) return fail("03", "The payment was not made (transaction " + id + " is unpaid)");
        return ok().put("Description", "The payment was received.").put("BookingNumber", t.number).put("BookingLocator", t.locator);
    }

    /** Pays a transaction: its session becomes a stored booking, or its change goes into the booking. */
    void markPaid(String id) throws Exception {
        Txn t = txns.get(id);
        if (t == null) throw new IllegalArgumentException("There is no payment transaction " + id);
        if (t.paid) return;
        Session s = t.session;
        Booking b = s.base;
        double due = balance(s);
        if (b == null) {
            b = new Booking();
            do {
                b.pnr = "";
                for (int i = 0; i < 6; i++) b.pnr += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
            } while (bookings.containsKey(b.pnr));
            b.number = String.valueOf(7100000000L + bookings.size() * 7919L + random.nextInt(7919));
            b.currency = s.currency;
            b.contact = s.contact;
            bookings.put(b.pnr, b);
        }
        b.pax = s.pax;
        b.legs = s.legs;
        b.total = round(b.total + due);
        b.paid = b.total;
        close(s);
        t.paid = true;
        t.locator = b.pnr;
        t.number = b.number;
    }

    // ------------------------------------------------------------------ stored bookings

    Booking find(String number) {
        for (Booking b : bookings.values()) {
            if (b.pnr.equalsIgnoreCase(number.trim()) || b.number.equals(number.trim())) return b;
        }
        return null;
    }

    private JSONObject byLocator(JSONObject req) throws Exception {
        String number = req.optString("Locator").trim().isEmpty() ? req.optString("BookingNumber") : req.optString("Locator");
        Booking b = find(number);
        if (b == null) return fail("01", "No booking has the number '" + number + "'.");
        String last = req.optString("LastName").trim();
        boolean named = last.isEmpty();
        for (Pax p : b.pax) named |= p.last.equalsIgnoreCase(last);
        if (!named) return fail("02", "Nobody named " + last + " travels on booking " + b.pnr + ".");
        return render(b);
    }

    JSONObject passengerJson(Pax p) throws Exception {
        return new JSONObject().put("FirstName", p.first).put("LastName", p.last).put("DOB", p.dob + "T00:00:00")
                .put("Title", String.valueOf(Model.titleCode(p.title)))
                .put("Type", p.type.equals("ADULT") ? "0" : p.type.equals("CHILD") ? "5" : "10");
    }

    /** A stored booking in the shape GetBookingByLocator answers. */
    JSONObject render(Booking b) throws Exception {
        JSONArray pax = new JSONArray(), journeys = new JSONArray(), extras = new JSONArray();
        int children = countOf(b.pax, "CHILD");
        for (int i = 0; i < b.pax.size(); i++) {
            Pax p = b.pax.get(i);
            Object infant = p.infant == null ? JSONObject.NULL
                    : passengerJson(p.infant).put("Gender", p.infant.title.equals("MSTR") ? "1" : "0");
            pax.put(passengerJson(p).put("PaxNo", String.valueOf(i)).put("Infant", infant));
        }
        for (Leg l : b.legs) {
            JSONArray seats = new JSONArray(), ssrs = new JSONArray();
            for (int i = 0; i < b.pax.size(); i++) {
                Pax p = b.pax.get(i);
                String seat = l.seat.get(i);
                if (seat != null) {
                    seats.put(new JSONObject().put("Origin", l.flight.getString("from")).put("Destination", l.flight.getString("to"))
                            .put("FlightNumber", stub.carrier() + " " + l.flight.getString("no")).put("PassengerNumber", String.valueOf(i))
                            .put("Passenger", p.first + " " + p.last).put("Premium", "false").put("SeatNumber", seat));
                }
                for (String code : new String[]{l.bag.get(i), l.meal.get(i), p.infant == null ? null : "INFT"}) {
                    if (code != null) ssrs.put(new JSONObject().put("Code", code).put("PaxNo", String.valueOf(i)).put("Note", "").put("Detail", ""));
                }
                if (p.infant != null) extras.put(infantService(l, b.currency).put("PaxNo", String.valueOf(i)).put("Vat", "0.00"));
            }
            JSONObject ti = travelInfo(l).put("Seats", seats).put("SSRs", ssrs);
            journeys.put(new JSONObject().put("DepartureAirport", l.flight.getString("from")).put("ArrivalAirport", l.flight.getString("to"))
                    .put("DepartureDate", ti.getString("DepartureDate")).put("ArrivalDate", ti.getString("ArrivalDate"))
                    .put("JourneyKey", stub.journeyKey(l.flight, l.day)).put("TravelInfos", new JSONArray().put(ti))
                    .put("PricingInfos", pricingInfos(l, b.pax.size() - children, children, b.currency)));
        }
        boolean flown = true;
        for (Leg l : b.legs) flown &= stub.departure(l.flight, l.day).isBefore(LocalDateTime.now());
        return ok().put("PNR", b.pnr).put("BookingNumber", b.number).put("Status", flown ? "Flown" : b.status)
                .put("BalanceDue", money(Math.max(0, b.total - b.paid))).put("HoldTimeLimit", "").put("TotalCost", money(b.total))
                .put("CurrencyCode", b.currency).put("Passengers", pax).put("Journeys", journeys).put("ExtraServices", extras);
    }

    /** A booking of bookings.json, made elsewhere: its flights are dated from today ("inDays"). */
    Booking storedBooking(JSONObject o) throws Exception {
        Booking b = new Booking();
        b.pnr = o.getString("pnr");
        b.number = o.getString("number");
        b.currency = o.getString("currency");
        JSONArray pax = o.getJSONArray("passengers");
        for (int i = 0; i < pax.length(); i++) {
            b.pax.add(pax(pax.getJSONObject(i)));
        }
        JSONArray legs = o.getJSONArray("legs");
        for (int i = 0; i < legs.length(); i++) {
            JSONObject j = legs.getJSONObject(i);
            Leg l = new Leg();
            l.flight = stub.flight(j.getString("flight"));
            l.day = stub.today.plusDays(j.getInt("inDays"));
            while (l.flight.getString("days").indexOf('0' + l.day.getDayOfWeek().getValue()) < 0) l.day = l.day.plusDays(1);
            l.tier = j.getString("tier");
            l.fareAdult = stub.fare(l.flight, l.day, l.tier, false, b.currency);
            l.fareChild = stub.fare(l.flight, l.day, l.tier, true, b.currency);
            String[] parts = {"bags", "meals", "seats"};
            List<Map<Integer, String>> maps = Arrays.asList(l.bag, l.meal, l.seat);
            for (int k = 0; k < 3; k++) {
                JSONArray a = j.optJSONArray(parts[k]);
                for (int p = 0; a != null && p < a.length(); p++) if (!a.isNull(p)) maps.get(k).put(p, a.getString(p));
            }
            b.legs.add(l);
        }
        b.total = saleCost(b.legs, b.adults(), b.pax.size() - b.adults(), b.infants(), b.currency);
        b.paid = b.total;
        return b;
    }

    static Pax pax(JSONObject o) throws Exception {
        Pax p = new Pax();
        p.title = o.getString("title");
        p.first = o.getString("first");
        p.last = o.getString("last");
        p.dob = o.getString("dob");
        p.type = o.optString("type", "INFANT");
        if (o.has("infant")) p.infant = pax(o.getJSONObject("infant"));
        return p;
    }

    // ------------------------------------------------------------------ changes

    private JSONObject changeBooking(JSONObject req) throws Exception {
        Booking b = find(req.optString("BookingNo"));
        if (b == null) throw new Refusal("01", "No booking has the number '" + req.optString("BookingNo") + "'.");
        Session former = byKey.get(req.optString("ChageBookingSellKey"));
        if (former != null) close(former);
        Session s = new Session();
        s.id = ++sessionCount;
        s.base = b;
        s.currency = b.currency;
        s.adults = b.adults();
        s.children = b.pax.size() - s.adults;
        s.infants = b.infants();
        s.pax = new ArrayList<>();
        for (Pax p : b.pax) s.pax.add(p.copy());
        for (Leg l : b.legs) s.legs.add(l.copy());
        JSONArray segs = req.optJSONArray("ChangeSegmentRequests");
        for (int i = 0; segs != null && i < segs.length(); i++) {
            JSONObject cur = segs.getJSONObject(i).getJSONObject("CurrentSegment"), nw = segs.getJSONObject(i).getJSONObject("NewSegment");
            int at = -1;
            for (int k = 0; k < b.legs.size(); k++) {
                Leg l = b.legs.get(k);
                if (l.flight.getString("from").equals(cur.optString("DepartureAirport")) && l.flight.getString("to").equals(cur.optString("ArrivalAirport"))
                        && stub.departure(l.flight, l.day).format(MDYHM).equals(cur.optString("DepartureDate"))) at = k;
            }
            if (at < 0) throw new Refusal("11", "Booking " + b.pnr + " has no flight from " + cur.optString("DepartureAirport")
                    + " at " + cur.optString("DepartureDate") + ".");
            Leg old = b.legs.get(at);
            if (stub.departure(old.flight, old.day).isBefore(LocalDateTime.now())) throw new Refusal("11", "Flight " + flightName(old) + " has left.");
            Leg l = fareLeg(nw.optString("Fare"), nw.optString("Journey", null), s.currency, 0, s);
            if (!l.flight.getString("from").equals(old.flight.getString("from")) || !l.flight.getString("to").equals(old.flight.getString("to"))) {
                throw new Refusal("11", "A flight can only be changed for one on the same route.");
            }
            if (!l.sameFlight(old) && seatsLeft(l.flight, l.day, s) < s.adults + s.children) {
                throw new Refusal("04", "Flight " + flightName(l) + " has fewer than " + (s.adults + s.children) + " seats left.");
            }
            for (int p = 0; p < s.adults + s.children; p++) {
                setBag(l, p, Math.max(includedBag(l.tier), old.bag.containsKey(p) ? weight(old.bag.get(p)) : 0));
                if (mealsIncluded(l.tier) && old.meal.containsKey(p)) l.meal.put(p, old.meal.get(p));
                if (l.sameFlight(old) && old.seat.containsKey(p) && cabinName(l).equals(cabinName(old))) l.seat.put(p, old.seat.get(p));
            }
            s.legs.set(at, l);
            if (!l.sameFlight(old) || !l.tier.equals(old.tier)) s.changedLegs.add(at);
        }
        JSONArray names = req.optJSONArray("ChangePassengerRequests");
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject nw = names.getJSONObject(i).getJSONObject("NewPassenger");
            int at = names.getJSONObject(i).getJSONObject("CurrentPassenger").optInt("PaxNo", -1);
            if (at < 0 || at >= s.pax.size()) throw new Refusal("12", "Booking " + b.pnr + " has no passenger " + at + ".");
            Pax p = s.pax.get(at);
            String first = nw.optString("FirstName").trim().toUpperCase(), last = nw.optString("LastName").trim().toUpperCase();
            if (first.isEmpty() || last.isEmpty()) throw new Refusal("12", "A passenger needs a first and a last name.");
            if (!(first.equals(p.first) && last.equals(p.last)) && !s.renamed.contains(at)) s.renamed.add(at);
            p.first = first;
            p.last = last;
            p.title = nw.optString("TitleCode", p.title);
            try {
                p.dob = LocalDate.parse(nw.optString("DOB"), MDY).toString();
            } catch (RuntimeException e) {
                // the birth date stays as booked
            }
            JSONObject inf = nw.optJSONObject("Infant");
            if (inf != null && p.infant != null && !inf.optString("FirstName").trim().isEmpty()) {
                p.infant.first = inf.optString("FirstName").trim().toUpperCase();
                p.infant.last = inf.optString("LastName").trim().toUpperCase();
            }
        }
        open.add(s);
        JSONArray journeys = new JSONArray(), paxFees = new JSONArray();
        for (Leg l : s.legs) journeys.put(new JSONObject().put("TravelInfos", new JSONArray().put(travelInfo(l))));
        for (int i = 0; i < s.pax.size(); i++) {
            JSONArray fees = new JSONArray();
            for (int k = 0; k < s.changedLegs.size(); k++) fees.put(charge("XCHG", s.currency));
            if (s.renamed.contains(i)) fees.put(charge("NCHG", s.currency));
            paxFees.put(new JSONObject().put("PaxNo", String.valueOf(i)).put("PassengerFees", fees));
        }
        JSONObject detail = new JSONObject().put("ChageBookingSellKey", newKey(s)).put("BalanceDue", money(balance(s)))
                .put("RecordLocator", b.pnr).put("SpecialServices", new JSONArray()).put("Benefits", benefits(s, true))
                .put("Journeys", journeys).put("Passengers", paxFees);
        return ok().put("ChangeBookingDetail", detail);
    }

    JSONObject charge(String code, String currency) throws Exception {
        return new JSONObject().put("FeeCode", code).put("ServiceCharges",
                new JSONArray().put(new JSONObject().put("ChargeCode", code).put("Amount", money(fee(code, currency)))));
    }
}
