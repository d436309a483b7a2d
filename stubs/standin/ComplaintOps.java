// Part of the stand-in web service (see ServiceStandIn): the facility complaints that staff and
// tenants raise, list, read and update, and their photos.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ComplaintOps {
    static void register(final ServiceStandIn s) {
        // A site's complaints in one status; a tenant (RoleId 10) sees only their own. The
        // cleared and closed lists send no site (BId 0): the user's own site then.
        s.op("TFMComplaints_GetNew", p -> {
            JSONObject user = s.find("users", "UserId", p.get("User_Id"));
            boolean tenant = user != null && user.optInt("RoleId") == 10;
            String site = "0".equals(p.get("BId")) && user != null ? user.optString("SiteId") : p.get("BId");
            JSONArray rows = s.where("complaints", "BranchId", site), reply = new JSONArray();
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
            int id = newId(s);
            JSONObject zone = s.find("zones", "ZoneId", p.get("ZoneId"));
            s.table("complaints").put(new JSONObject().put("ComplaintId", id).put("Series", "C" + id)
                    .put("BranchId", Integer.parseInt(p.get("BranchId"))).put("CreatedBy", Integer.parseInt(p.get("UserIdNew")))
                    .put("Description", p.get("Description")).put("IssueType", "General").put("Deptname", "Facility")
                    .put("Locations", zone == null ? "" : zone.getString("ZoneName")).put("ZoneId", p.get("ZoneId"))
                    .put("StatusId", 0).put("Status", "Registered").put("AssignedTo", JSONObject.NULL)
                    .put("EstCompletionDate", "").put("EstCompletionTime", "").put("Rating", 0)
                    .put("FeedBack_Remark", JSONObject.NULL).put("Remarks", "").put("ChangedDate", now()));
            addPhotos(s, id, p);
            return String.valueOf(id);
        });
        // One complaint as the detail screens read it (every caller sends MethodName
        // "Get_ComplaintData"); the read-only request screen asks it for engineering requests too.
        s.op("TFMComplaints_Details", p -> {
            JSONObject c = s.find("complaints", "ComplaintId", p.get("ComplaintIdNew"));
            if (c == null) {
                return EngiOps.details(s, p.get("ComplaintIdNew"));
            }
            JSONObject user = s.find("users", "UserId", c.get("CreatedBy"));
            return new JSONArray().put(new JSONObject().put("CompNo", c.get("Series")).put("Description", c.get("Description"))
                    .put("Status", c.get("Status")).put("Assignee", c.get("AssignedTo"))
                    .put("Name", user == null ? "" : user.getString("FirstName") + " " + user.getString("LastName"))
                    .put("ChangedDate", c.get("ChangedDate")).put("Remarks", c.get("Remarks")).put("Deptname", c.get("Deptname"))
                    .put("IssueType", c.get("IssueType")).put("FeedBack_Remark", c.get("FeedBack_Remark"))
                    .put("Rating", c.optInt("Rating") == 0 ? JSONObject.NULL : c.get("Rating"))
                    .put("Locations", c.get("Locations")).put("CreatedBy", c.get("CreatedBy"))).toString();
        });
        // The photos of a complaint or an engineering request.
        s.op("TFMComplaints_GetImage", p -> photos(s, p.get("ComplaintId")));
        // A status change (15 cleared, 5 closed) with remarks and photos (TypeId 2); "1" when done.
        s.op("TFMComplaints_UpdateStatus_Image", p -> {
            JSONObject c = s.find("complaints", "ComplaintId", p.get("ComplaintId"));
            c.put("StatusId", Integer.parseInt(p.get("Status"))).put("Status", statusText(p.get("Status")))
                    .put("Remarks", p.get("Description")).put("ChangedDate", now());
            addPhotos(s, c.getInt("ComplaintId"), p);
            return "1";
        });
    }

    /** Complaints and engineering requests share one numbering, as the details op serves both. */
    static int newId(ServiceStandIn s) {
        return Math.max(s.nextId("complaints", "ComplaintId"), s.nextId("engi_complaints", "ComplaintId"));
    }

    static String statusText(String statusId) {
        return "15".equals(statusId) ? "Clear By Technician" : "5".equals(statusId) ? "Closed" : "Registered";
    }

    static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }

    /** Keeps the sent Photo1..Photo5 that are not empty in complaint_images. */
    static void addPhotos(ServiceStandIn s, int id, java.util.Map<String, String> p) throws Exception {
        for (int i = 1; i <= 5; i++) {
            if (!p.getOrDefault("Photo" + i, "").isEmpty()) {
                s.table("complaint_images").put(new JSONObject().put("ComplaintId", id).put("Photo", p.get("Photo" + i)).put("TypeId", p.get("TypeId")));
            }
        }
    }

    /** The photos as the screens read them; all were sent from the app (DeviceId 1, no web copy). */
    static String photos(ServiceStandIn s, String id) throws Exception {
        JSONArray rows = s.where("complaint_images", "ComplaintId", id), reply = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            reply.put(new JSONObject().put("ComplaintId", rows.getJSONObject(i).get("ComplaintId"))
                    .put("Photo", rows.getJSONObject(i).get("Photo")).put("WebPhoto", "").put("DeviceId", 1));
        }
        return reply.toString();
    }
}
