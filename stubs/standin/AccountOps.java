// Part of the stand-in web service (see ServiceStandIn): the account operations - log in, password
// change, and the complaint notifications of a user.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountOps {
    static void register(final ServiceStandIn s) {
        // UserName is the user code and MobileNo the password. A wrong login gets an empty array.
        s.op("Get_LoginDetails", p -> {
            JSONObject user = s.find("users", "UserCode", p.get("UserName"));
            if (user == null || !user.getString("Password").equals(p.get("MobileNo"))) {
                return "[]";
            }
            JSONObject reply = new JSONObject();
            for (String key : new String[]{"UserId", "MobilNo", "FirstName", "LastName", "UserCode", "EmailId", "LoginStatus", "RoleName", "RoleId"}) {
                reply.put(key, user.get(key));
            }
            return new JSONArray().put(reply).toString();
        });
        // The next login checks the new password and no longer asks for a change.
        s.op("ChangePassword", p -> {
            JSONObject user = s.find("users", "UserCode", p.get("UserName"));
            if (user == null) {
                return "0";
            }
            user.put("Password", p.get("Password"));
            user.put("LoginStatus", 0);
            return "1";
        });
        // The complaints raised by the user whose StatusId differs from the last one reported to
        // them (ReportedStatusId, absent = 0, so a new complaint is no change); each change is
        // reported once.
        s.op("GetNotificationStatus", p -> {
            JSONArray rows = s.where("complaints", "CreatedBy", p.get("UserIdNew")), changes = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject c = rows.getJSONObject(i);
                if (c.optInt("StatusId") != c.optInt("ReportedStatusId")) {
                    changes.put(new JSONObject().put("ComplaintId", c.get("ComplaintId")).put("CompSeries", c.get("Series"))
                            .put("Status", c.get("Status")).put("ChangedDate", c.optString("ChangedDate")));
                    c.put("ReportedStatusId", c.getInt("StatusId"));
                }
            }
            return changes.toString();
        });
    }
}
