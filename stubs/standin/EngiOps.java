// Part of the stand-in web service (see ServiceStandIn): the engineering requests raised on a
// piece of equipment (table engi_complaints; their photos are kept with the complaints' ones).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class EngiOps {
    static void register(final ServiceStandIn s) {
        // A site's requests in one status.
        s.op("EngiComplaints_GetNew", p -> {
            JSONArray rows = s.where("engi_complaints", "BranchId", p.get("BranchId")), reply = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).optString("StatusId").equals(p.get("Status"))) {
                    reply.put(rows.getJSONObject(i));
                }
            }
            return reply.toString();
        });
        // Raised on a scanned piece of equipment, filed under the site sent; "1" when stored.
        s.op("EngComplaints_Insert", p -> insert(s, p, p.get("EquipmentId"), p.get("BranchId"), "QR"));
        // Raised by block, group and equipment, filed under the site sent.
        s.op("EngComplaints_InsertWithoutQR", p -> insert(s, p, p.get("EquipmentStringId"), p.get("SiteId1"), "Manual"));
        s.op("Get_EngiComplaintData", p -> details(s, p.get("ComplaintIdNew")));
        s.op("EngiComplaints_GetImage", p -> ComplaintOps.photos(s, p.get("ComplaintId")));
        // A status change (15 cleared, 5 closed) with remarks and photos; "1" when done.
        s.op("EngiComplaints_UpdateStatus", p -> {
            JSONObject c = s.find("engi_complaints", "ComplaintId", p.get("ComplaintId"));
            c.put("StatusId", Integer.parseInt(p.get("Status"))).put("ComplaintStatus", ComplaintOps.statusText(p.get("Status")))
                    .put("Remarks", p.get("Description")).put("ChangedDate", ComplaintOps.now());
            ComplaintOps.addPhotos(s, c.getInt("ComplaintId"), p);
            return "1";
        });
    }

    private static String insert(ServiceStandIn s, Map<String, String> p, String equipmentId, String site, String callType) throws Exception {
        JSONObject equipment = s.find("equipment", "EquipmentId", equipmentId);
        JSONObject group = s.find("groups", "EquipGroupId", equipment.get("EquipGroupId"));
        int id = ComplaintOps.newId(s);
        s.table("engi_complaints").put(new JSONObject().put("ComplaintId", id).put("ComplaintNo", "E" + id)
                .put("BranchId", Integer.parseInt(site))
                .put("EquipmentId", equipment.getInt("EquipmentId")).put("EquipName", equipment.getString("EquipName"))
                .put("GroupName", group.getString("Groupname")).put("Description", p.get("Description"))
                .put("StatusId", 0).put("ComplaintStatus", "Registered").put("CallType", callType)
                .put("ReceivedDt", new SimpleDateFormat("dd/MM/yyyy").format(new Date())).put("EstCompTime", "")
                .put("Remarks", "").put("ChangedDate", ComplaintOps.now()).put("CreatedBy", Integer.parseInt(p.get("CreatedBy"))));
        ComplaintOps.addPhotos(s, id, p);
        return "1";
    }

    /** A request in the shape of the complaint detail screens (an array of one row). */
    static String details(ServiceStandIn s, String id) throws Exception {
        JSONObject c = s.find("engi_complaints", "ComplaintId", id);
        return new JSONArray().put(new JSONObject().put("CompNo", c.get("ComplaintNo")).put("Description", c.get("Description"))
                .put("Status", c.get("ComplaintStatus")).put("Assignee", "").put("ChangedDate", c.get("ChangedDate"))
                .put("Remarks", c.get("Remarks")).put("Locations", c.get("EquipName"))).toString();
    }
}
