// Part of the stand-in web service (see ServiceStandIn): what the tenant's screens ask for besides
// the complaints themselves - a floor's zone groups, a group's zones, a zone's UPIN details, and
// the raiser's feedback on a closed complaint.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class TenantOps {
    static void register(final ServiceStandIn s) {
        s.op("FillZonesGroup_FloorWise", p -> s.where("zone_groups", "FloorId", p.get("FloorId1")).toString());
        // The zones of the floor that belong to the group (none for GroupId 0, the unchosen group).
        s.op("FillZones_ZoneGroupWise", p -> {
            JSONObject group = s.find("zone_groups", "GId", p.get("GroupId"));
            JSONArray zones = s.where("zones", "FloorId", p.get("FloorID")), reply = new JSONArray();
            for (int i = 0; group != null && i < zones.length(); i++) {
                if (holds(group, zones.getJSONObject(i).get("ZoneId"))) {
                    reply.put(zones.getJSONObject(i));
                }
            }
            return reply.toString();
        });
        // A zone's areas with their status letter, and the group the zone is in.
        s.op("GetUPINDetails", p -> {
            Object groupName = JSONObject.NULL;
            JSONArray groups = s.table("zone_groups"), areas = s.where("upin_details", "ZoneId", p.get("ZoneId")), reply = new JSONArray();
            for (int g = 0; g < groups.length(); g++) {
                if (holds(groups.getJSONObject(g), p.get("ZoneId"))) {
                    groupName = groups.getJSONObject(g).get("GroupName");
                }
            }
            for (int i = 0; i < areas.length(); i++) {
                reply.put(new JSONObject(areas.getJSONObject(i).toString()).put("GroupName", groupName));
            }
            return reply.toString();
        });
        // "ComplaintFeedback": the raiser's rating and remark on a closed complaint; "1" when kept.
        s.op("Complaint_feedback", p -> {
            s.find("complaints", "ComplaintId", p.get("ComplaintId")).put("Rating", Integer.parseInt(p.get("Rating")))
                    .put("FeedBack_Remark", p.get("Remark"));
            return "1";
        });
    }

    static boolean holds(JSONObject group, Object zoneId) throws Exception {
        JSONArray ids = group.getJSONArray("ZoneIds");
        for (int i = 0; i < ids.length(); i++) {
            if (ids.get(i).toString().equals(String.valueOf(zoneId))) {
                return true;
            }
        }
        return false;
    }
}
