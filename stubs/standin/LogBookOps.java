// Part of the stand-in web service (see ServiceStandIn): the soft log book - a location's checklist
// and the saving of its items.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

class LogBookOps {
    static void register(final ServiceStandIn s) {
        // The items of the location not yet ticked today; when there are none (or the location is
        // unknown) one row with CheckId 0 whose CheckListName is the message SoftLogBook shows.
        s.op("LocationChecklist_Get", p -> {
            JSONObject location = s.find("locations", "LocId", p.get("LocId"));
            if (location == null) {
                return new JSONArray().put(new JSONObject().put("CheckId", 0).put("CheckListName", "No checklist for this location")
                        .put("Location", "").put("ZoneName", "")).toString();
            }
            JSONObject zone = s.find("zones", "ZoneId", location.get("ZoneId"));
            JSONArray items = s.where("location_checklist_items", "LocId", p.get("LocId")), reply = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                if (!tickedToday(s, items.getJSONObject(i).getString("CheckId"))) {
                    reply.put(new JSONObject(items.getJSONObject(i).toString()).put("Location", location.get("Location"))
                            .put("ZoneName", zone == null ? "" : zone.get("ZoneName")));
                }
            }
            if (reply.length() == 0) {
                reply.put(new JSONObject().put("CheckId", 0).put("CheckListName", "The checklist of " + location.get("Location") + " is done for today")
                        .put("Location", location.get("Location")).put("ZoneName", zone == null ? "" : zone.get("ZoneName")));
            }
            return reply.toString();
        });
        // One item as filled (StatusId 1 ticked, 0 with a remark), stored with today's date.
        s.op("LocationChecklist_Save", p -> {
            JSONObject row = new JSONObject(p).put("LCId", s.nextId("location_checklists", "LCId")).put("Date", LocalDate.now().toString());
            s.table("location_checklists").put(row);
            return "1";
        });
    }

    private static boolean tickedToday(ServiceStandIn s, String checkId) throws Exception {
        JSONArray saved = s.where("location_checklists", "CheckId", checkId);
        for (int i = 0; i < saved.length(); i++) {
            JSONObject row = saved.getJSONObject(i);
            if ("1".equals(row.optString("StatusId")) && LocalDate.now().toString().equals(row.optString("Date"))) {
                return true;
            }
        }
        return false;
    }
}
