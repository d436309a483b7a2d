// Part of the stand-in web service (see ServiceStandIn): the housekeeping PPM schedules of a floor
// (the day's list is PpmOps' GetPPMDaily with GrpID 1), the schedule kinds and checklists of an
// equipment, and the synced PPM visits with their checklist rows.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

class HkOps {
    static void register(final ServiceStandIn s) {
        s.op("GetMonthHKPPM", p -> PpmOps.list(s, "hk_schedules", p));
        // The schedule kinds (SchId) the equipment has, as the checklist screen's schedule choice.
        s.op("GetSchedules", p -> {
            JSONArray schedules = s.where("hk_schedules", "EquipmentId", p.get("EquipmentId_d")), reply = new JSONArray();
            Set<Object> kinds = new HashSet<>();
            for (int i = 0; i < schedules.length(); i++) {
                JSONObject sch = schedules.getJSONObject(i);
                if (kinds.add(sch.get("SchId"))) {
                    reply.put(new JSONObject().put("ScheduleId", sch.get("SchId")).put("Schedule", sch.get("ScheduleName")));
                }
            }
            return reply.toString();
        });
        s.op("GetHKPPMChecklist", p -> PpmOps.checklist(s, p.get("ScheduleId")));
        // A visit of the equipment, for its first schedule that is due (today or earlier) and not
        // done; the reply is the visit's PpmId.
        s.op("HK_PPM_Insert", p -> {
            int id = s.nextId("hk_visits", "PpmId");
            JSONObject visit = new JSONObject().put("PpmId", id).put("EquipmentId", Integer.parseInt(p.get("EquipId")))
                    .put("CreatedBy", p.get("CreatedBy")).put("ScheduleId_d", p.get("ScheduleId_d"));
            JSONArray schedules = s.where("hk_schedules", "EquipmentId", p.get("EquipId"));
            for (int i = 0; i < schedules.length() && !visit.has("ScheduleId"); i++) {
                JSONObject sch = schedules.getJSONObject(i);
                if (sch.getInt("StatusId") != 11 && !PpmOps.date(sch).after(Calendar.getInstance())) {
                    visit.put("ScheduleId", sch.get("ScheduleId"));
                }
            }
            s.table("hk_visits").put(visit);
            return String.valueOf(id);
        });
        // One checklist row of a visit; the visit's schedule is then done (status 11).
        s.op("HK_PPM_CheckList_Insert", p -> {
            int id = s.nextId("checklist_results", "ResultId");
            JSONObject visit = s.find("hk_visits", "PpmId", p.get("PpmId"));
            s.table("checklist_results").put(new JSONObject().put("ResultId", id).put("Schedules", "hk_schedules")
                    .put("ScheduleId", visit.opt("ScheduleId")).put("PpmId", visit.get("PpmId"))
                    .put("CheckListId", Integer.parseInt(p.get("CheckListId"))).put("Done", p.get("CheckValue")).put("Remarks", p.get("Remark")));
            if (visit.has("ScheduleId")) {
                s.find("hk_schedules", "ScheduleId", visit.get("ScheduleId")).put("StatusId", 11);
            }
            return String.valueOf(id);
        });
    }
}
