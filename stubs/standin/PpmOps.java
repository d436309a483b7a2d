// Part of the stand-in web service (see ServiceStandIn): the PPM schedules of the month and of the
// day, their checklists and the checklist rows saved for them. TpmOps and HkOps list, load and
// save their own schedules with the helpers here.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

class PpmOps {
    static void register(final ServiceStandIn s) {
        // "GetMonthPPM": the user's schedules (UserId1); the screen sends month and year 0.
        s.op("GetPPMMonthly", p -> list(s, "ppm_schedules", p));
        // "GetPPMDaily" and "GetHKPPMDaily": the schedules of To_Date; the housekeeping one sends GrpID 1.
        s.op("GetPPMDaily", p -> list(s, "1".equals(p.get("GrpID")) ? "hk_schedules" : "ppm_schedules", p));
        s.op("GetPPMCkeckList", p -> checklist(s, s.find("ppm_schedules", "ScheduleId", p.get("ScheduleId")).get("SchId")));
        s.op("Insert_PPMCheckList", p -> save(s, "ppm_schedules", p));
    }

    /** A schedule's date: today moved by its DayOffset. */
    static Calendar date(JSONObject schedule) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, schedule.optInt("DayOffset"));
        return day;
    }

    /**
     * The schedules of the table for the site and the staff member (UserId1 or UserId); Status_Id
     * above 1 keeps that status only, FloorId above 0 that floor, To_Date that day, Month_Id above
     * 0 that month of Year_Id.
     */
    static String list(ServiceStandIn s, String table, Map<String, String> p) throws Exception {
        String user = p.containsKey("UserId1") ? p.get("UserId1") : p.get("UserId");
        int status = Integer.parseInt(p.get("Status_Id")), floor = Integer.parseInt(p.getOrDefault("FloorId", "0"));
        int month = Integer.parseInt(p.getOrDefault("Month_Id", "0"));
        JSONArray schedules = s.where(table, "StaffId", user), reply = new JSONArray();
        for (int i = 0; i < schedules.length(); i++) {
            JSONObject sch = schedules.getJSONObject(i), row = row(s, sch);
            JSONObject equipment = s.find("equipment", "EquipmentId", sch.get("EquipmentId"));
            Calendar day = date(sch);
            if (s.find("blocks", "BlockId", equipment.get("BlockId")).optString("SiteId").equals(p.get("Site_Id"))
                    && (status <= 1 || status == sch.getInt("StatusId"))
                    && (floor <= 0 || floor == equipment.getInt("FloorId"))
                    && (!p.containsKey("To_Date") || row.getString("Start").equals(p.get("To_Date")))
                    && (month <= 0 || (month == day.get(Calendar.MONTH) + 1 && p.get("Year_Id").equals(String.valueOf(day.get(Calendar.YEAR)))))) {
                reply.put(row);
            }
        }
        return reply.toString();
    }

    /** A schedule as the list screens parse it, with its equipment, place, assignee and status. */
    static JSONObject row(ServiceStandIn s, JSONObject sch) throws Exception {
        JSONObject equipment = s.find("equipment", "EquipmentId", sch.get("EquipmentId"));
        JSONObject staff = s.find("users", "UserId", sch.get("StaffId"));
        String block = s.find("blocks", "BlockId", equipment.get("BlockId")).getString("BlockName");
        String floor = s.find("floors", "FloorId", equipment.get("FloorId")).getString("FloorName");
        String zone = s.find("zones", "ZoneId", equipment.get("ZoneId")).getString("ZoneName");
        String start = new SimpleDateFormat("dd/MM/yyyy").format(date(sch).getTime());
        int statusId = sch.getInt("StatusId");
        return new JSONObject().put("ComplaintId", sch.get("ComplaintId")).put("ScheduleId", sch.get("ScheduleId"))
                .put("EquipmentId", sch.get("EquipmentId")).put("EquipName", equipment.get("EquipName"))
                .put("ComplaintStatus", statusId == 11 ? "Check List Done" : statusId == 6 ? "Closed" : statusId == 2 ? "Assigned" : "Registered")
                .put("Start", start).put("StartDate", start).put("StartDtTime", start + " " + sch.optString("StartTime"))
                .put("StaffId", sch.get("StaffId")).put("Assignee", staff.getString("FirstName") + " " + staff.getString("LastName"))
                .put("SchId", sch.get("SchId")).put("ScheduleName", sch.get("ScheduleName")).put("Series", sch.get("Series"))
                .put("BlockName", block).put("FloorName", floor).put("ZoneName", zone).put("Location", block + ", " + floor + ", " + zone);
    }

    /** The checklist items of a schedule kind (SchId), unticked, with no remark. */
    static String checklist(ServiceStandIn s, Object schId) throws Exception {
        JSONArray items = s.where("checklist_items", "SchId", schId), reply = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            reply.put(new JSONObject().put("CheckListId", items.getJSONObject(i).get("CheckListId"))
                    .put("CheckList", items.getJSONObject(i).get("CheckList")).put("Remarks", ""));
        }
        return reply.toString();
    }

    /** Keeps one checklist row of schedule schId and gives the schedule the status sent (11, done); the reply is the row's id, or 0 for a schedule it does not hold. */
    static String save(ServiceStandIn s, String table, Map<String, String> p) throws Exception {
        JSONObject schedule = s.find(table, "ScheduleId", p.get("schId"));
        if (schedule == null) {
            return "0";
        }
        int id = s.nextId("checklist_results", "ResultId");
        s.table("checklist_results").put(new JSONObject().put("ResultId", id).put("Schedules", table)
                .put("ScheduleId", Integer.parseInt(p.get("schId"))).put("CheckListId", Integer.parseInt(p.get("clId")))
                .put("Done", p.get("done")).put("Remarks", p.get("remarks")).put("CreatedBy", p.get("CreatedBye")));
        schedule.put("StatusId", Integer.parseInt(p.get("statusId")));
        return String.valueOf(id);
    }
}
