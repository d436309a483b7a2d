/*
 * Runs one web-service request off the calling thread and hands the reply to screens through their
 * static fields. A caller sets the public input fields that the chosen request reads, sets Str to
 * a request key, and starts the thread; run builds a CallSoap and a CallSoapUser client and
 * dispatches on Str to one handler. Each handler passes its inputs to one client method and stores
 * the returned String in one or more static result fields of other classes. Several of those
 * fields are written by more than one handler, so the request that finishes last decides what a
 * screen reads. Nothing is returned or signalled, so a reader sees a reply only after the thread
 * has stored it. Most handlers only print a failure and leave the earlier value in place, while
 * InsertData_Meters, DieselReadings_Insert and Get_LoginDetails store the exception text instead.
 */
package com.melmevio.eka;

import android.util.Log;

import com.melmevio.eka.COMPLAINTS.Cleared_Facilty_Complaint;
import com.melmevio.eka.COMPLAINTS.Closed_Facility_Complaint;
import com.melmevio.eka.COMPLAINTS.Complaint_Details;
import com.melmevio.eka.COMPLAINTS.Complaint_Details_Update;
import com.melmevio.eka.COMPLAINTS.Complaint_Details_feedback;
import com.melmevio.eka.COMPLAINTS.FragmentListview;
import com.melmevio.eka.COMPLAINTS.FragmentListviewTenant;
import com.melmevio.eka.COMPLAINTS.New_FacilityComplaint;
import com.melmevio.eka.COMPLAINTS.New_FacilityComplaint_teanant;
import com.melmevio.eka.COMPLAINTS.New_Raised_complaint_tenant;
import com.melmevio.eka.COMPLAINTS.SubComplaints;
import com.melmevio.eka.COMPLAINTS_Engi.Complaint_Details_UpdateEngi;
import com.melmevio.eka.COMPLAINTS_Engi.FragmentListviewEngi;
import com.melmevio.eka.COMPLAINTS_Engi.New_EngiComplaint;
import com.melmevio.eka.COMPLAINTS_Engi.New_Engi_Complaint_WithoutQR;
import com.melmevio.eka.ENERGY.DislplayActivityDiesel;
import com.melmevio.eka.ENERGY.DisplayActivity;
import com.melmevio.eka.ENERGY.QRScan;
import com.melmevio.eka.HK_PPM.HK_PPMCheckListActivity;
import com.melmevio.eka.HK_PPM.HK_PPM_Assigned;
import com.melmevio.eka.HK_PPM.HK_PPM_dayfragment;
import com.melmevio.eka.HK_PPM.HK_PPM_monthfragment;
import com.melmevio.eka.PPM.PPMCheckListActivity;
import com.melmevio.eka.PPM.PPM_Assigned;
import com.melmevio.eka.PPM.PPM_dayfragment;
import com.melmevio.eka.PPM.PPM_monthfragment;
import com.melmevio.eka.SOFTLOGBOOK.SoftLogBook;
import com.melmevio.eka.TPM.TPMCheckListActivity;
import com.melmevio.eka.TPM.TPM_Assigned;
import com.melmevio.eka.TPM.TPM_dayfragment;
import com.melmevio.eka.TPM.TPM_monthfragment;
import com.melmevio.eka.WP.WP_Approver;
import com.melmevio.eka.WP.WP_Request;

/**
 * The inputs are plain instance fields read when run executes, so they must be set before start().
 * A Thread can be started only once, so each request needs a new Caller. Replies go to static
 * fields of other classes, so two Callers running at once for requests that share a result field
 * race on it, and the one finishing last wins.
 */
public class Caller extends Thread {
    public static String TypeAssignnew;
    public CallSoap cs;
    public CallSoapUser csu;
    /**
     * Inputs for the checklist, signature and complaint handlers. Only the fields that the chosen
     * handler passes to its service call matter; the rest keep whatever value they had, null by
     * default. Near-duplicates are separate fields read by different handlers: GetHKPPMChecklist
     * reads EquipmentId while the signature inserts read equipId, and EngiComplaints_UpdateStatus
     * sends Status while the work-permit calls send StatusId.
     */
    public String Str, remarks, EquipmentId, equipId, Signe, chkId, Group_Id, schId, cname, done, statusId, clId, date, staffid, CheckListId, CheckId, CId, Checklist, Status, StatusId, TypeId, Absotherm_Remark, Client_Remark, Technician_Remark, SP_Remark;
    /**
     * Site, floor and user identifiers in String form. Similar names hold different data:
     * FillZonesNew and FillZones_ZoneGroupWise read FloorID, FillZonesGroup_FloorWise reads
     * FloorId1, and the PPM and TPM queries send the int FloorId declared below.
     */
    public String SiteId1, HigherId, GroupId, DeptId, IssueType, EmpId, UserName, UserIdNew, Password, MobileNo, BranchId, SiteIdd, MethodName, ZoneId, FloorId1, BlockId, FloorID;
    /**
     * Complaint inputs. ComplaintId is the String id used by inserts, status updates, feedback and
     * image lookups, while the detail queries use the Long ComplaintIdNew and Close_Complaint uses
     * the int Complaint_Id.
     */
    public String ComplaintId, Name, Email, Issue_Type, Description, CreatedBy, RaisedBy, raisedby, IssueDetails, VisitDate, CompTime, Assigned_To, IncTime, EstCompDate, EstCompTime, Dept_Id, CheckValue, Date, Dated, Equipment, Rating, ResDateTime, State, WorkingType, b, c;
    /**
     * Package-private, unlike the other inputs, so only classes in com.melmevio.eka can set the
     * mobile and email that User_InsertNew sends.
     */
    String Email_up, Mobile_up;
    /**
     * Numeric inputs. Being int, they default to 0, so a handler started without setting them
     * sends 0. Site_Id is the int site sent by the block and PPM/TPM queries, unlike the String
     * SiteId1 and the Long SiteId.
     */
    public int ScheduleId, EquipmentId_d, Id, Complaint_Id, Site_Id, Status_Id, UserId1, Month_Id, FloorId, Year_Id, BId, BranchIdi, a, no;
    /**
     * Image and meter inputs. Photo1 to Photo5 go to the complaint inserts and updates, Image1 to
     * Image5 only to the work-permit insert, and MeterImg goes with the meter reading.
     */
    public String EquipId, Image1, Image2, Image3, Image4, Image5, Photo1, Photo2, Photo3, Photo4, Photo5, MeterName, MeterId, ReadingValue, MtrDate, MeterImg, Idd;
    /**
     * Reading, work-permit and checklist inputs. TeamName1 to TeamName10 are sent in order as ten
     * separate arguments by Work_Permit_Details_Insert.
     */
    public String ReadingId, Reading, NewStockReading, TotalLimit, UserId, Comment, TeamName1, TeamName2, TeamName3, TeamName4, TeamName5, TeamName6, TeamName7, TeamName8, WPId, CompanyName,
            TeamName9, TeamName10, WLocation, Requirement, WDetails, StartDate, EndDate, To_Date, ctime, cdate, CreatedBye, CreatedDatee, Type1, SiteIde,
            GrpID, PPMId, PpmId, ScheduleId_d, Remark, LCId, LocId, SMS, EquipmentStringId;
    /**
     * Boxed ids that default to null rather than 0. ComplaintIdNew feeds the detail queries, and
     * User_Id feeds the user, complaint-list, insert and close requests.
     */
    public Long ComplaintIdNew, User_Id, SiteId;
    public Short CStatusId;

    /**
     * Runs on the new thread once start() is called; calling run() directly does the same work on
     * the calling thread instead.
     */
    public void run() {
        try {
            // Both clients are created before dispatch because each handler uses one or the other.
            // Insert_PPMSignature, Insert_TPMSignature and Get_LoginDetails replace cs with yet
            // another new CallSoap before their call.
            cs = new CallSoap();
            csu = new CallSoapUser();
            // == compares references, so a key matches only when Str is the very String object of
            // the literal, as it is when the caller assigns a string literal, since literals are
            // interned. Text built at runtime, even with equal characters, matches no branch, and
            // neither does an unknown key; then run does nothing and no result field changes.
            // Several keys share a handler: "GetHKPPMDaily" runs GetPPMDaily,
            // "TFMComplaints_GetNewTenant" runs TFMComplaints_GetNewPNF, and
            // "ViewCompImage_Tenant_Feedback" runs GetComplaintImage. Some keys also differ from
            // their handler names, e.g. "LoginDetails" runs Get_LoginDetails.
            if (Str == "FillBlocksNew")
                FillBlocksNew();
            else if (Str == "GetPPMDaily")
                GetPPMDaily();
            else if (Str == "FillBlocksNew1")
                FillBlocksNew1();
            else if (Str == "GetPPMCkeckList")
                GetPPMCkeckList();
            else if (Str == "EngiComplaints_UpdateStatus")
                EngiComplaints_UpdateStatus();
            else if (Str == "GetTPMCkeckList")
                GetTPMCkeckList();
            else if (Str == "GetTPMDaily")
                GetTPMDaily();
            else if (Str == "GetAMCDaily")
                ; // AMC requests have no handler
            else if (Str == "EngComplaints_InsertWithoutQR")
                EngComplaints_InsertWithoutQR();
            else if (Str == "GetMonthPPM")
                GetMonthPPM();
            else if (Str == "FillGroups")
                FillGroups();
            else if (Str == "FillEquipmentWithCode")
                FillEquipmentWithCode();
            else if (Str == "GetMonthTPM")
                GetMonthTPM();
            else if (Str == "GetMonthAMC")
                ; // AMC requests have no handler
            else if (Str == "Insert_PPMCheckList")
                Insert_PPMCheckList();
            else if (Str == "Insert_TPMCheckList")
                Insert_TPMCheckList();
            else if (Str == "Insert_PPMSignature")
                Insert_PPMSignature();
            else if (Str == "Insert_TPMSignature")
                Insert_TPMSignature();
            else if (Str == "AMC_Visit")
                ; // AMC requests have no handler
            else if (Str == "User_InsertNew")
                User_InsertNew();
            else if (Str == "TFMComplaints_GetNewSub")
                TFMComplaints_GetNewSub();
            else if (Str == "TFMComplaints_GetNewCoNF")
                TFMComplaints_GetNewCoNF();
            else if (Str == "TFMComplaints_GetNewPNF")
                TFMComplaints_GetNewPNF();
            else if (Str == "TFMComplaints_GetNewTenant")
                TFMComplaints_GetNewPNF();
            else if (Str == "ComplaintsInsertNew")
                ComplaintsInsertNew();
            else if (Str == "Close_Complaint")
                Close_Complaint();
            else if (Str == "FillDepartmentN")
                FillDepartment();
            else if (Str == "FillEmployeesN")
                FillEmployeesN();
            else if (Str == "FillFloorsNew")
                FillFloorsNew();
            else if (Str == "FillFloorsNew1")
                FillFloorsNew1();
            else if (Str == "FillZonesNew")
                FillZonesNew();
            else if (Str == "EmailandMobile_Get")
                EmailandMobile_Get();
            else if (Str == "FillMeters")
                FillMeters();
            else if (Str == "LoginDetails")
                Get_LoginDetails();
            else if (Str == "FillIssueTypes")
                FillIssueTypes();
            else if (Str == "TFMComplaints_InsertNew")
                TFMComplaints_InsertNew();
            else if (Str == "TFMComplaints_DetailsC")
                TFMComplaints_DetailsC();
            else if (Str == "TFMComplaints_Detailstenant")
                TFMComplaints_DetailsC();
            else if (Str == "ComplaintFeedback")
                Complaint_feedback();
            else if (Str == "TFMComplaints_UpdateStatus")
                TFMComplaints_UpdateStatus();
            else if (Str == "TFMComplaints_Details")
                TFMComplaints_Details();
            else if (Str == "InsertData_Meters")
                InsertData_Meters();
            else if (Str == "ChangePwd")
                ChangePwd();
            else if (Str == "GetNotificationStatus")
                GetNotification();
            else if (Str == "ViewCompImage")
                GetComplaintImage();
            else if (Str == "Work_Permit_Details_Insert")
                Work_Permit_Details_Insert();
            else if (Str == "Work_Permit_Details_GetData")
                Work_Permit_Details_GetData();
            else if (Str == "Work_Permit_Details")
                Work_Permit_Details();
            else if (Str == "Work_Permit_Details_Approval")
                Work_Permit_Details_Approval();
            else if (Str == "DieselReadings_Insert")
                DieselReadings_Insert();
            else if (Str == "GetHKPPMDaily")
                GetPPMDaily();
            else if (Str == "GetMonthHKPPM")
                GetMonthHKPPM();
            else if (Str == "Fill_Floors")
                Fill_Floors();
            else if (Str == "GetHKPPMChecklist")
                GetHKPPMChecklist();
            else if (Str == "HK_PPM_Insert")
                HK_PPM_Insert();
            else if (Str == "HK_PPM_CheckList_Insert")
                HK_PPM_CheckList_Insert();
            else if (Str == "GetSchedules")
                GetSchedules();
            else if (Str == "EngComplaints_Insert")
                EngComplaints_Insert();
            else if (Str == "EngiComplaints_GetNew")
                EngiComplaints_GetNew();
            else if (Str == "Get_EngiComplaintData")
                Get_EngiComplaintData();
            else if (Str == "EngiComplaints_GetImage")
                EngiComplaints_GetImage();
            else if (Str == "ViewCompImage_Tenant_Feedback")
                GetComplaintImage();
            else if (Str == "LocationChecklist_Get")
                LocationChecklist_Get();
            else if (Str == "Location_Checklist")
                Location_ChecklistInsert();
            else if (Str == "FillZonesGroup_FloorWise")
                FillZonesGroup_FloorWise();
            else if (Str == "FillZones_ZoneGroupWise")
                FillZones_ZoneGroupWise();
            else if (Str == "TenantGetUPINDetails")
                TenantGetUPINDetails();

        } catch (Exception ex) {
            // Every handler catches its own exceptions, so this is reached only when a client
            // constructor throws; in that case no handler runs.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the Engi status change with up to five photos. The reply goes into the same field that
     * Get_EngiComplaintData fills with complaint details, so that screen sees whichever of the two
     * finished last.
     */
    public void EngiComplaints_UpdateStatus() {
        String result = "";
        try {
            result = cs.EngiComplaints_UpdateStatus(ComplaintId, Description, Status, UserIdNew, Photo1, Photo2, Photo3, Photo4, Photo5, TypeId);
            Complaint_Details_UpdateEngi.ComplaintDetailsResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing from the call is stored and no static field is written, so the caller gets no sign
     * of the outcome; a failure is only printed.
     */
    public void User_InsertNew() {
        try {
            cs.User_InsertNew(User_Id, Mobile_up, Email_up);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reached by the key "FillBlocksNew". One block list is shared by the four complaint screens,
     * and all four fields are overwritten whichever screen asked.
     */
    public void FillBlocksNew() {
        String NewResult = "";
        try {
            NewResult = csu.FillBlock(Site_Id, MethodName);
            New_FacilityComplaint.Block = NewResult;
            New_FacilityComplaint_teanant.Block = NewResult;
            New_Engi_Complaint_WithoutQR.Block = NewResult;
            New_Raised_complaint_tenant.Block = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same service call as FillBlocksNew, but the result goes only to the TPM month screen.
     */
    public void FillBlocksNew1() {
        String NewResult = "";
        try {
            NewResult = csu.FillBlock(Site_Id, MethodName);
            TPM_monthfragment.Block = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the floors of BlockId with FillFloor1, not the FillFloor call used by FillFloorsNew,
     * and stores them only for the TPM month screen.
     */
    public void FillFloorsNew1() {
        String NewResult = "";
        try {
            NewResult = csu.FillFloor1(BlockId, MethodName);
            TPM_monthfragment.Floor = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches schedules for EquipmentId_d. The reply lands in HK_PPMCheckListActivity.Block, so
     * that screen reads schedules from a field named Block.
     */
    public void GetSchedules() {
        String NewResult = "";
        try {
            NewResult = cs.GetSchedules(EquipmentId_d);
            HK_PPMCheckListActivity.Block = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches groups under HigherId for site SiteId1, for the complaint screen without QR only.
     */
    public void FillGroups() {
        String NewResult = "";
        try {
            NewResult = cs.FillGroups(HigherId, SiteId1, MethodName);
            New_Engi_Complaint_WithoutQR.Group = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Files an Engi complaint identified by EquipmentStringId and BlockId rather than the
     * EquipmentId that EngComplaints_Insert sends. It goes through cs, not csu, and stores the
     * reply in New_Engi_Complaint_WithoutQR.ResultNew.
     */
    public void EngComplaints_InsertWithoutQR() {
        String NewResult = "";
        try {
            NewResult = cs.EngComplaints_InsertWithoutQR(ComplaintId, EquipmentStringId, BlockId, SiteId1, Description, CreatedBy, Photo1, Photo2, Photo3, Photo4, Photo5, TypeId);
            New_Engi_Complaint_WithoutQR.ResultNew = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads Group_Id; the similarly named GroupId is a different field, read only by
     * FillZones_ZoneGroupWise.
     */
    public void FillEquipmentWithCode() {
        String NewResult = "";
        try {
            NewResult = cs.FillEquipmentWithCode(BlockId, Group_Id, MethodName);
            New_Engi_Complaint_WithoutQR.Equipment = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes no inputs and puts the same reply into the Block field of all three month screens.
     * FillBlocksNew1 also writes TPM_monthfragment.Block, so on that screen the later of the two
     * replies stays.
     */
    public void Fill_Floors() {
        String NewResult = "";
        try {
            NewResult = csu.Fill_Floors();
            HK_PPM_monthfragment.Block = NewResult;
            PPM_monthfragment.Block = NewResult;
            TPM_monthfragment.Block = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Files a facility complaint with up to five photos and sends the reply to three screens.
     * TFMComplaints_InsertNew also writes New_FacilityComplaint.ResultNew, so the later request
     * wins there.
     */
    public void ComplaintsInsertNew() {
        String NewResult = "";
        try {
            NewResult = cs.Complaint_Insert_Image(ComplaintId, BranchId, Dept_Id, Issue_Type, Description, UserIdNew, Assigned_To, EstCompDate, EstCompTime, ZoneId, RaisedBy, SMS, Email, IssueDetails, Photo1, Photo2, Photo3, Photo4, Photo5, TypeId);
            New_FacilityComplaint.ResultNew = NewResult;
            New_FacilityComplaint_teanant.ResultNew = NewResult;
            New_Raised_complaint_tenant.ResultNew = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes a complaint using the int Complaint_Id and Status_Id and the Long User_Id, unlike the
     * String ComplaintId used by the status updates.
     */
    public void Close_Complaint() {
        String result = "";
        try {
            result = csu.Close_Complaint(Complaint_Id, Description, EstCompTime, EstCompDate, Assigned_To, Status_Id, User_Id);
            Complaint_Details.CloseComplaints = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reached by the key "FillDepartmentN". It takes no inputs and fills the department list on
     * both facility complaint screens.
     */
    public void FillDepartment() {
        String NewResult = "";
        try {
            NewResult = cs.FillDepartment();
            New_FacilityComplaint.Department = NewResult;
            New_FacilityComplaint_teanant.Department = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The only handler that reads the Long SiteId, so setting Site_Id or SiteId1 has no effect on
     * this request.
     */
    public void FillEmployeesN() {
        String NewResult = "";
        try {
            NewResult = csu.FillEmployees(SiteId);
            New_FacilityComplaint.Employe = NewResult;
            New_FacilityComplaint_teanant.Employe = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the floors of BlockId for three of the four screens that share the block list from
     * FillBlocksNew; the Engi screen without QR gets none.
     */
    public void FillFloorsNew() {
        String NewResult = "";
        try {
            NewResult = csu.FillFloor(BlockId, MethodName);
            New_FacilityComplaint.Floors = NewResult;
            New_FacilityComplaint_teanant.Floors = NewResult;
            New_Raised_complaint_tenant.Floors = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches zones for the String FloorID for the two facility complaint screens. The tenant
     * raised-complaint screen gets its zones from FillZones_ZoneGroupWise instead.
     */
    public void FillZonesNew() {
        String NewResult = "";
        try {
            NewResult = csu.FillZone(FloorID, MethodName);
            New_FacilityComplaint.Zone = NewResult;
            New_FacilityComplaint_teanant.Zone = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared by the keys "GetPPMDaily" and "GetHKPPMDaily". The service call is the same for both,
     * and Str is tested again, with the same reference comparison as run, to pick the screen.
     * Called directly with any other Str, it fetches and logs the result but stores it nowhere.
     */
    public void GetPPMDaily() {
        String result = "";
        try {

            result = cs.GetPPMDaily(FloorId, Site_Id, To_Date, Status_Id, GrpID, UserId);

            if (Str == "GetPPMDaily")
                PPM_dayfragment.Result = result;
            else if (Str == "GetHKPPMDaily")
                HK_PPM_dayfragment.Result = result;

            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the reply to both the PPM and the HK PPM checklist screens. GetHKPPMChecklist writes
     * the HK field too, so the later of the two wins there.
     */
    public void GetPPMCkeckList() {
        String result = "";
        try {
            result = cs.GetPPMCkeckList(ScheduleId);
            PPMCheckListActivity.Checklist = result;
            HK_PPMCheckListActivity.Checklist = result;
            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void GetHKPPMChecklist() {
        String result = "";
        try {
            result = cs.GetHKPPMChecklist(EquipmentId, ScheduleId);
            HK_PPMCheckListActivity.Checklist = result;
            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores into PREPPM_Checklist_Result. HK_PPM_CheckList_Insert fills PPM_Checklist_Result on
     * the same screen, a different field, so the two replies don't overwrite each other.
     */
    public void HK_PPM_Insert() {
        String result = "";
        try {
            result = cs.HK_PPM_Insert(PPMId, EquipId, CreatedBy, ScheduleId_d);
            HK_PPMCheckListActivity.PREPPM_Checklist_Result = result;
            Log.e("HK_PPM_Insert", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the checklist for ScheduleId for the TPM checklist screen only, unlike
     * GetPPMCkeckList, which feeds two screens.
     */
    public void GetTPMCkeckList() {
        String result = "";
        try {
            result = cs.GetTPMCkeckList(ScheduleId);
            TPMCheckListActivity.Checklist = result;
            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same inputs as GetPPMDaily, except that no GrpID is sent.
     */
    public void GetTPMDaily() {
        String result = "";
        try {
            result = cs.GetTPMDaily(FloorId, Site_Id, To_Date, Status_Id, UserId);
            TPM_dayfragment.Result = result;
            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the int UserId1 and no floor, unlike the HK PPM and TPM monthly queries, which send
     * the String UserId and FloorId.
     */
    public void GetMonthPPM() {
        String result = "";
        try {
            result = cs.GetPPMMonthly(Site_Id, Month_Id, Year_Id, Status_Id, UserId1);
            PPM_monthfragment.Result = result;
            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Arguments run floor, site, month, year, status, group, user. GetMonthTPM passes the floor
     * fifth instead, so each call must keep its own order.
     */
    public void GetMonthHKPPM() {
        String result = "";
        try {
            result = cs.GetMonthHKPPM(FloorId, Site_Id, Month_Id, Year_Id, Status_Id, GrpID, UserId);
            HK_PPM_monthfragment.Result = result;
            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void GetMonthTPM() {
        String result = "";
        try {
            result = cs.GetTPMMonthly(Site_Id, Month_Id, Year_Id, Status_Id, FloorId, UserId);
            TPM_monthfragment.Result = result;
            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one checklist item and sends the reply to both the PPM and the HK PPM assigned
     * screens. Insert_TPMCheckList sends the same twelve inputs to the TPM service method.
     */
    public void Insert_PPMCheckList() {
        String result = "";
        try {

            result = cs.Insert_PPMCheckList(chkId, schId, equipId, clId, cname, done, remarks, statusId, CreatedBye, cdate, ctime, staffid);
            PPM_Assigned.PPM_Checklist_Result = result;
            HK_PPM_Assigned.PPM_Checklist_Result = result;
            Log.e("Clr_PCResult", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one HK checklist value under PpmId. That field is distinct from PPMId, which
     * HK_PPM_Insert sends.
     */
    public void HK_PPM_CheckList_Insert() {
        String result = "";
        try {
            result = cs.HK_PPM_CheckList_Insert(CId, CheckListId, Remark, CheckValue, PpmId);
            HK_PPMCheckListActivity.PPM_Checklist_Result = result;
            Log.e("Clr_PCResult", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Insert_TPMCheckList() {
        String result = "";
        try {

            result = cs.Insert_TPMCheckList(chkId, schId, equipId, clId, cname, done, remarks, statusId, CreatedBye, cdate, ctime, staffid);
            TPM_Assigned.TPM_Checklist_Result = result;
            Log.d("Clr TCResult", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the int Id and the signature in Signe with equipId through a fresh CallSoap. The reply
     * goes to both the PPM and the HK PPM assigned screens.
     */
    public void Insert_PPMSignature() {
        String result = "";
        try {
            cs = new CallSoap();
            result = cs.Insert_PPMSignature(Id, SiteIde, CreatedBye, CreatedDatee, Signe, equipId);
            PPM_Assigned.PPM_Sign_Result = result;
            HK_PPM_Assigned.PPM_Sign_Result = result;
            Log.d("CLR_PSResult", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * TPM counterpart of Insert_PPMSignature with the same inputs; its reply goes only to
     * TPM_Assigned.
     */
    public void Insert_TPMSignature() {
        String result = "";
        try {
            cs = new CallSoap();
            result = cs.Insert_TPMSignature(Id, SiteIde, CreatedBye, CreatedDatee, Signe, equipId);
            TPM_Assigned.TPM_Sign_Result = result;
            Log.d("Clr_TSResult", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends User_Id as text. A set value of 42 becomes "42", and an unset one becomes "null",
     * because String.valueOf receives a null Long. The reply fills only New_FacilityComplaint.
     */
    public void EmailandMobile_Get() {
        String result = "";
        try {
            result = cs.EmailandMobile_Get(String.valueOf(User_Id), Type1);
            New_FacilityComplaint.Email_Mobile = result;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the issue types for DeptId for the facility complaint screen only.
     */
    public void FillIssueTypes() {
        String result = "";
        try {
            result = csu.FillIssueTypes(DeptId);
            New_FacilityComplaint.IssueTypes = result;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the reply in the rslt field of both meter screens. If the service returns null,
     * result.equals throws NullPointerException, and the catch stores that exception's text
     * instead. Any other failure likewise leaves its text in rslt rather than the old value.
     */
    public void InsertData_Meters() {
        String result = "";
        try {
            result = csu.Insert_Meters(Idd, MeterName, ReadingValue, MtrDate, MethodName, MeterImg);
            if (result.equals("2")) {
                result = "2";
            } else if (result.equals("-1")) {
                result = "-1";
            }
            DisplayActivity.rslt = result;
            QRScan.rslt = result;
            Log.e("logtag", "Main_Meters" + result);
        } catch (Exception ex) {
            DisplayActivity.rslt = ex.toString();
            QRScan.rslt = ex.toString();
        }
    }

    /**
     * Same handling as InsertData_Meters, for the diesel screen only: the reply, or the exception
     * text when the call fails or returns null, ends up in DislplayActivityDiesel.rslt.
     */
    public void DieselReadings_Insert() {
        String result = "";
        try {
            result = cs.DieselReadings_Insert(date, ReadingId, MeterId, Reading, NewStockReading, TotalLimit, UserId);
            if (result.equals("2")) {
                result = "2";
            } else if (result.equals("-1")) {
                result = "-1";
            }
            DislplayActivityDiesel.rslt = result;
            Log.e("Diesel Response", "Diesel " + result);
        } catch (Exception ex) {
            DislplayActivityDiesel.rslt = ex.toString();
        }
    }

    /**
     * Stores the reply in LoginActivity.LoginResult. On any failure the field gets the exception's
     * toString text, so a failure never leaves the earlier value in place.
     */
    public void Get_LoginDetails() {
        String result = "";
        try {
            cs = new CallSoap();
            result = cs.Get_LoginDetails(UserName, MobileNo, MethodName);
            LoginActivity.LoginResult = result;
        } catch (Exception ex) {
            LoginActivity.LoginResult = ex.toString();
        }
    }

    /**
     * Files a facility complaint without photos. Its reply shares New_FacilityComplaint.ResultNew
     * with ComplaintsInsertNew.
     */
    public void TFMComplaints_InsertNew() {
        String result = "";
        try {
            result = cs.TFMComplaints_InsertNew(ComplaintId, BranchId, IssueType, Description, Email, DeptId, User_Id, MethodName, EmpId, Dated, IncTime);
            New_FacilityComplaint.ResultNew = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike EngComplaints_InsertWithoutQR, this goes through csu and sends EquipmentId together
     * with BranchId.
     */
    public void EngComplaints_Insert() {
        String result = "";
        try {
            result = csu.EngComplaints_Insert(ComplaintId, EquipmentId, TypeId, Description, CreatedBy, Photo1, Photo2, Photo3, Photo4, Photo5, BranchId);
            New_EngiComplaint.ResultNew = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reached by both "TFMComplaints_GetNewPNF" and "TFMComplaints_GetNewTenant". Either key lists
     * complaints for BId, Status and User_Id into both list screens.
     */
    public void TFMComplaints_GetNewPNF() {
        String result = "";
        try {
            result = cs.TFMComplaints_GetNew(BId, Status, User_Id);
            FragmentListview.ComplaintsResult = result;
            FragmentListviewTenant.ComplaintsResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists Engi complaints by the String BranchId and UserIdNew rather than by BId and User_Id.
     */
    public void EngiComplaints_GetNew() {
        String result = "";
        try {
            result = cs.EngiComplaints_GetNew(BranchId, Status, UserIdNew);
            FragmentListviewEngi.ComplaintsResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads Engi complaint details by ComplaintIdNew into the field that
     * EngiComplaints_UpdateStatus also writes.
     */
    public void Get_EngiComplaintData() {
        String result = "";
        try {
            result = cs.Get_EngiComplaintData(ComplaintIdNew, MethodName);
            Complaint_Details_UpdateEngi.ComplaintDetailsResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses csu rather than cs for the same complaint list. A reply of exactly "[]" is stored as
     * "0", and any other reply is stored as is. A null reply stores null, because
     * "[]".equals(null) is false.
     */
    public void TFMComplaints_GetNewSub() {
        String result = "";
        try {
            result = csu.TFMComplaints_GetNew(BId, Status, User_Id);
            if ("[]".equals(result)) {
                SubComplaints.Counts = "0";
            } else {
                SubComplaints.Counts = result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the same call as TFMComplaints_GetNewPNF, but stores the list on the closed and
     * cleared complaint screens.
     */
    public void TFMComplaints_GetNewCoNF() {
        String result = "";
        try {
            result = cs.TFMComplaints_GetNew(BId, Status, User_Id);
            Closed_Facility_Complaint.ComplaintsResult = result;
            Cleared_Facilty_Complaint.ComplaintsResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends MethodName first, then the status change, up to five photos and the signature in
     * Signe, through csu. The reply shares Complaint_Details_Update.ComplaintDetailsResult with
     * TFMComplaints_Details.
     */
    public void TFMComplaints_UpdateStatus() {
        String result = "";
        try {
            result = csu.TFMComplaints_UpdateStatus_Image(MethodName, ComplaintId, Description, Status, UserIdNew, Photo1, Photo2, Photo3, Photo4, Photo5, TypeId, Signe);
            Complaint_Details_Update.ComplaintDetailsResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the same call as TFMComplaints_DetailsC but stores the reply only for the update
     * screen.
     */
    public void TFMComplaints_Details() {
        String result = "";
        try {
            result = cs.TFMComplaints_Details(ComplaintIdNew, MethodName);
            Complaint_Details_Update.ComplaintDetailsResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reached by "TFMComplaints_DetailsC" and "TFMComplaints_Detailstenant", and stores the
     * details on three screens. The second target is written with its full package name because
     * the imported Complaint_Details is the one in COMPLAINTS.
     */
    public void TFMComplaints_DetailsC() {
        String result = "";
        try {
            result = cs.TFMComplaints_Details(ComplaintIdNew, MethodName);
            Complaint_Details.ComplaintDetailsResult = result;
            com.melmevio.eka.COMPLAINTS_Engi.Complaint_Details.ComplaintDetailsResult = result;
            Complaint_Details_feedback.ComplaintDetailsResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Fetches the meter list for BranchIdi into the same rslt fields that InsertData_Meters and
     * DieselReadings_Insert use for their replies. Those fields therefore hold either the list or
     * an insert reply, depending on which request ran last.
     */
    public void FillMeters() {
        String NewResult = "";
        try {
            NewResult = cs.FillMeters(BranchIdi);
            DisplayActivity.rslt = NewResult;
            DislplayActivityDiesel.rslt = NewResult;
            Log.e("log_tag", "FillMeters" + NewResult);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends Rating and Remark for ComplaintId and keeps the reply in Feedbk_Result, apart from the
     * details field on the same screen.
     */
    public void Complaint_feedback() {
        String NewResult = "";
        try {
            NewResult = cs.Complaint_feedback(ComplaintId, Rating, Remark);
            Complaint_Details_feedback.Feedbk_Result = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Calls ChangePassword with UserName and the new Password. A failure is only printed, so
     * PwdResult keeps its previous value.
     */
    public void ChangePwd() {
        String NewResult = "";
        try {
            NewResult = cs.ChangePassword(UserName, Password);
            PasswordChange.PwdResult = NewResult;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reached by the key "GetNotificationStatus"; it queries UserIdNew and leaves the reply in
     * MyAlarmService.NotificationResult.
     */
    public void GetNotification() {
        String NewResult = "";
        try {
            NewResult = cs.GetNotificationStatus(UserIdNew);
            MyAlarmService.NotificationResult = NewResult;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used by both "ViewCompImage" and "ViewCompImage_Tenant_Feedback"; the reply goes to both
     * screens that ask for photos.
     */
    public void GetComplaintImage() {
        String NewResult = "";
        try {

            NewResult = csu.TFMComplaints_GetImage(ComplaintId);
            Complaint_Details_Update.CompImgResult = NewResult;
            Complaint_Details_feedback.CompImgResult = NewResult;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Engi counterpart of GetComplaintImage, called through csu, for the Engi update screen only.
     */
    public void EngiComplaints_GetImage() {
        String NewResult = "";
        try {

            NewResult = csu.EngiComplaints_GetImage(ComplaintId);
            Complaint_Details_UpdateEngi.CompImgResult = NewResult;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends 26 arguments in a fixed order: id, site, work type, dates, location, company, ten team
     * names, five images, details, requirement, status and user. Adding or moving an argument must
     * match the CallSoap method's parameter order.
     */
    public void Work_Permit_Details_Insert() {
        String result = "";
        try {
            result = cs.Work_Permit_Details_Insert(WPId, SiteIdd, WorkingType, StartDate, EndDate, WLocation, CompanyName, TeamName1, TeamName2, TeamName3, TeamName4, TeamName5, TeamName6, TeamName7, TeamName8, TeamName9, TeamName10, Image1, Image2, Image3, Image4, Image5, WDetails, Requirement, StatusId, UserId);
            WP_Request.ResultNew = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads one permit by WPId into both the permit list and the approver screen. The list class
     * is the one in package WP, named in full because the COMPLAINTS FragmentListview is imported.
     */
    public void Work_Permit_Details_GetData() {
        String result = "";
        try {
            result = cs.Work_Permit_Details_GetData(WPId);
            com.melmevio.eka.WP.FragmentListview.WPIResult = result;
            WP_Approver.WPIResult = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists permits for UserId into ResultDetails, a separate field, so it doesn't overwrite a
     * single permit loaded by Work_Permit_Details_GetData.
     */
    public void Work_Permit_Details() {
        String result = "";
        try {
            result = cs.Work_Permit_Details(UserId);
            com.melmevio.eka.WP.FragmentListview.ResultDetails = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends StatusId and Comment for permit WPId together with Idd. Idd is also the id that
     * InsertData_Meters sends, so each request must set it itself.
     */
    public void Work_Permit_Details_Approval() {
        String result = "";
        try {
            result = cs.Work_Permit_Details_Approval(Idd, WPId, StatusId, Comment, UserId);
            WP_Approver.ResultApproval = result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reached by the key "Location_Checklist". It saves one location checklist entry and sends the
     * reply to SoftLogBook.LocInsert_Result, apart from the checklist that LocationChecklist_Get
     * loads.
     */
    public void Location_ChecklistInsert() {
        String result = "";
        try {
            result = cs.LocationChecklist_Save(LCId, LocId, CheckId, Checklist, StatusId, Remark, UserId);
            SoftLogBook.LocInsert_Result = result;
            Log.e("result", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void LocationChecklist_Get() {
        String result = "";
        try {
            result = cs.LocationChecklist_Get(LocId);
            SoftLogBook.ChecklistResult = result;
            Log.e("result get", result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches groups for floor FloorId1 for the tenant raised-complaint screen.
     * FillZones_ZoneGroupWise then takes a GroupId with FloorID to list zones for that same
     * screen.
     */
    public void FillZonesGroup_FloorWise() {
        String NewResult = "";
        try {
            NewResult = csu.FillZonesGroup_FloorWise(FloorId1, MethodName);
            New_Raised_complaint_tenant.Group = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void FillZones_ZoneGroupWise() {
        String NewResult = "";
        try {
            NewResult = csu.FillZones_ZoneGroupWise(FloorID, GroupId, MethodName);
            New_Raised_complaint_tenant.Zone = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads ZoneId and stores the reply in the AreaGroup field of the tenant raised-complaint
     * screen.
     */
    public void TenantGetUPINDetails() {
        String NewResult = "";
        try {
            NewResult = cs.GetUPINDetails(ZoneId, MethodName);
            New_Raised_complaint_tenant.AreaGroup = NewResult;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
