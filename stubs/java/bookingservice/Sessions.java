package bookingservice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** Sessions (keyed by sell keys), payment transactions and stored bookings. */
class Sessions {
    final BookingServiceStub stub;
    final Map<String, Object> byKey = new HashMap<>();

    Sessions(BookingServiceStub stub, JSONObject data) throws Exception {
        this.stub = stub;
    }

    JSONObject answer(String method, JSONObject req) throws Exception {
        switch (method) {
            case "ClearSession": {
                Object s = byKey.get(req.optString("SellKey"));
                if (s == null) return BookingServiceStub.fail("01", "No open session has the key " + req.optString("SellKey") + ".");
                byKey.values().removeIf(v -> v == s);
                return BookingServiceStub.ok().put("Description", "Session closed");
            }
            default:
                return BookingServiceStub.fail("99", "Unknown method " + method);
        }
    }

    int seatsLeft(JSONObject flight, LocalDate day, Object except) throws Exception {
        return 999;
    }

    void markPaid(String transactionId) throws Exception {
    }
}
