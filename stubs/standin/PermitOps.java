// Part of the stand-in web service (see ServiceStandIn): the work permits that staff request, list
// and approve or reject.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class PermitOps {
    static void register(final ServiceStandIn s) {
        // A new permit, undecided (Comment null); its photos are kept on it. The reply is its WPId.
        s.op("Work_Permit_Details_Insert", p -> {
            int id = s.nextId("work_permits", "WPId");
            JSONObject wp = new JSONObject().put("WPId", id).put("PermitSeries", String.format("WP-%04d", id))
                    .put("SiteId", p.get("SiteIdd")).put("UserId", p.get("UserId")).put("Status", "Requested")
                    .put("Comment", JSONObject.NULL).put("Photos", new JSONArray());
            for (String key : new String[]{"WorkingType", "StartDate", "EndDate", "WLocation", "CompanyName", "WDetails", "Requirement"}) {
                wp.put(key, p.get(key));
            }
            for (int i = 1; i <= 10; i++) {
                wp.put("TeamName" + i, p.get("TeamName" + i));
            }
            for (int i = 1; i <= 5; i++) {
                if (!p.get("Image" + i).isEmpty()) {
                    wp.getJSONArray("Photos").put(p.get("Image" + i));
                }
            }
            s.table("work_permits").put(wp);
            return String.valueOf(id);
        });
        // The permits the user requested.
        s.op("Work_Permit_Details", p -> rows(s.where("work_permits", "UserId", p.get("UserId"))));
        s.op("Work_Permit_Details_GetData", p -> rows(s.where("work_permits", "WPId", p.get("WPId"))));
        // StatusId 3 approves, 2 rejects; the comment marks the permit as decided. "0" for an unknown permit.
        s.op("Work_Permit_Details_Approval", p -> {
            JSONObject wp = s.find("work_permits", "WPId", p.get("WPId"));
            if (wp == null) {
                return "0";
            }
            wp.put("Status", p.get("StatusId").equals("3") ? "Approved" : "Rejected").put("Comment", p.get("Comment"))
                    .put("ApprovedBy", p.get("UserId"));
            return "1";
        });
    }

    /** The permits as the screens parse them, without their photos. */
    private static String rows(JSONArray permits) throws Exception {
        JSONArray reply = new JSONArray();
        for (int i = 0; i < permits.length(); i++) {
            JSONObject wp = new JSONObject(permits.getJSONObject(i).toString());
            wp.remove("Photos");
            reply.put(wp);
        }
        return reply.toString();
    }
}
