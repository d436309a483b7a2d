// Part of the stand-in web service (see ServiceStandIn): the site's electric and diesel meters and
// their readings.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class EnergyOps {
    static void register(final ServiceStandIn s) {
        // The site's meters: MeterId, MeterName, MeterType ("Electric" or "Diesel").
        s.op("FillMeters", p -> {
            JSONArray rows = s.where("meters", "SiteId", p.get("BranchIdi")), reply = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject m = rows.getJSONObject(i);
                reply.put(new JSONObject().put("MeterId", m.get("MeterId")).put("MeterName", m.get("MeterName")).put("MeterType", m.get("MeterType")));
            }
            return reply.toString();
        });
        // "InsertData_Meters": an electric reading, with its photo if one was sent.
        s.op("Insert_Meters", p -> {
            String check = check(s.where("meter_readings", "MeterId", p.get("Idd")), p.get("MtrDate"), p.get("ReadingValue"));
            if (check.equals("1")) {
                s.table("meter_readings").put(new JSONObject().put("MeterId", Integer.parseInt(p.get("Idd")))
                        .put("Date", p.get("MtrDate")).put("Reading", p.get("ReadingValue")).put("Photo", p.get("MeterImg")));
            }
            return check;
        });
        s.op("DieselReadings_Insert", p -> {
            String check = check(s.where("diesel_readings", "MeterId", p.get("MeterId")), p.get("date"), p.get("Reading"));
            if (check.equals("1")) {
                s.table("diesel_readings").put(new JSONObject().put("ReadingId", s.nextId("diesel_readings", "ReadingId"))
                        .put("MeterId", Integer.parseInt(p.get("MeterId"))).put("Date", p.get("date")).put("Reading", p.get("Reading"))
                        .put("NewStock", p.get("NewStockReading")).put("UserId", p.get("UserId")));
            }
            return check;
        });
    }

    /** "2" when the meter has a reading on that date, "-1" when the reading is below its last one, else "1". */
    private static String check(JSONArray readings, String date, String reading) {
        for (int i = 0; i < readings.length(); i++) {
            if (readings.optJSONObject(i).optString("Date").equals(date)) {
                return "2";
            }
        }
        if (readings.length() > 0 && Double.parseDouble(reading) < readings.optJSONObject(readings.length() - 1).optDouble("Reading")) {
            return "-1";
        }
        return "1";
    }
}
