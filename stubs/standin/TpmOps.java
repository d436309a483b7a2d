// Part of the stand-in web service (see ServiceStandIn): the TPM schedules of a floor, of the month
// and of the day, their checklists and the checklist rows saved for them (helpers in PpmOps).
package standin;

class TpmOps {
    static void register(final ServiceStandIn s) {
        // "GetMonthTPM": the user's schedules on FloorId; the screen sends month and year 0.
        s.op("GetTPMMonthly", p -> PpmOps.list(s, "tpm_schedules", p));
        s.op("GetTPMDaily", p -> PpmOps.list(s, "tpm_schedules", p));
        s.op("GetTPMCkeckList", p -> PpmOps.checklist(s, s.find("tpm_schedules", "ScheduleId", p.get("ScheduleId")).get("SchId")));
        s.op("Insert_TPMCheckList", p -> PpmOps.save(s, "tpm_schedules", p));
    }
}
