// Part of the stand-in web service (see ServiceStandIn): the facility complaints that staff and
// tenants raise and list.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ComplaintOps {
    static void register(final ServiceStandIn s) {
        // A site's complaints in one status; a tenant (RoleId 10) sees only their own.
        s.op("TFMComplaints_GetNew", p -> {
            JSONObject user = s.find("users", "UserId", p.get("User_Id"));
            boolean tenant = user != null && user.optInt("RoleId") == 10;
            JSONArray rows = s.where("complaints", "BranchId", p.get("BId")), reply = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject c = rows.getJSONObject(i);
                if (c.optString("StatusId").equals(p.get("Status")) && (!tenant || c.optString("CreatedBy").equals(p.get("User_Id")))) {
                    reply.put(c);
                }
            }
            return reply.toString();
        });
        // "ComplaintsInsertNew": a new registered complaint in a zone, with up to five photos kept
        // in complaint_images. The reply is the new ComplaintId.
        s.op("Complaint_Insert_Image", p -> {
            int id = s.nextId("complaints", "ComplaintId");
            JSONObject zone = s.find("zones", "ZoneId", p.get("ZoneId"));
            String now = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
            s.table("complaints").put(new JSONObject().put("ComplaintId", id).put("Series", "C" + id)
                    .put("BranchId", Integer.parseInt(p.get("BranchId"))).put("CreatedBy", Integer.parseInt(p.get("UserIdNew")))
                    .put("Description", p.get("Description")).put("IssueType", "General").put("Deptname", "Facility")
                    .put("Locations", zone == null ? "" : zone.getString("ZoneName")).put("ZoneId", p.get("ZoneId"))
                    .put("StatusId", 0).put("Status", "Registered").put("AssignedTo", JSONObject.NULL)
                    .put("EstCompletionDate", "").put("EstCompletionTime", "").put("Rating", 0)
                    .put("FeedBack_Remark", JSONObject.NULL).put("Remarks", "").put("ChangedDate", now));
            for (int i = 1; i <= 5; i++) {
                if (!p.getOrDefault("Photo" + i, "").isEmpty()) {
                    s.table("complaint_images").put(new JSONObject().put("ComplaintId", id).put("Photo", p.get("Photo" + i)).put("TypeId", p.get("TypeId")));
                }
            }
            return String.valueOf(id);
        });
    }
}
