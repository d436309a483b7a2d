/*
 * Builds a SOAP 1.1 envelope by hand for each operation, posts it with HttpURLConnection, and
 * reads the text of the <operation>Result element from the reply with a DOM parser. Every public
 * method is a thin wrapper that passes its operation name and alternating name/value pairs to
 * call. Adding an operation means one more such wrapper, with the parameter names the service
 * expects. Values of any type become text through String.valueOf. Nothing is kept between calls,
 * and each request opens and closes its own connection.
 */
package com.melmevio.eka;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The SOAP 1.1 client of the web service. Each method sends the operation of its own name, with
 * its parameters named as the Caller fields it is given, and returns the text of the operation's
 * result element; on any failure it returns the exception's toString(), never null.
 */
public class CallSoap {
    /**
     * Used both as the xmlns of the operation element and as the prefix of the SOAPAction header,
     * so the service has to accept it in both places.
     */
    public static final String NAMESPACE = "http://tempuri.org/";
    /** The service address; the system property eka.service.url, read at each request, overrides it. */
    public static final String URL = "http://api.backend.example/Service.asmx";
    /**
     * Milliseconds, applied separately to connecting and to reading. A reply slower than 30 s
     * comes back as the timeout exception's text.
     */
    public static final int TIMEOUT = 30000;

    /**
     * nameValues must alternate name and value. An odd count throws ArrayIndexOutOfBoundsException
     * inside the try and is returned as text. Names go into the tags as they are, without
     * escaping.
     */
    protected String call(String operation, Object... nameValues) {
        try {
            StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                    + operation + " xmlns=\"" + NAMESPACE + "\">");
            // For call("ChangePassword", "UserName", "a&b", "Password", null) the body gets
            // <UserName>a&amp;b</UserName><Password></Password>.
            for (int i = 0; i < nameValues.length; i += 2) {
                // A null value becomes an empty element, not the word "null".
                String value = nameValues[i + 1] == null ? "" : String.valueOf(nameValues[i + 1]);
                // & is replaced first, so the &lt; and &gt; added after it are not escaped a
                // second time.
                body.append('<').append(nameValues[i]).append('>')
                        .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                        .append("</").append(nameValues[i]).append('>');
            }
            body.append("</").append(operation).append("></soap:Body></soap:Envelope>");

            // The property is read on each request, so changing it takes effect on the next call
            // without a new instance.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("eka.service.url", URL)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Output has to be enabled before getOutputStream can send the body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // SOAP 1.1 wants the namespace followed by the operation name, in double quotes.
            connection.setRequestProperty("SOAPAction", "\"" + NAMESPACE + operation + "\"");
            OutputStream out = connection.getOutputStream();
            // Encoded as UTF-8 to match both the XML declaration and the Content-Type charset.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status such as 500 this throws IOException, so a SOAP fault is
            // returned as that exception's text and is never parsed.
            InputStream in = connection.getInputStream();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Namespace awareness is needed for getElementsByTagNameNS. The "*" then matches
                // the Result element whatever namespace the reply puts it in.
                factory.setNamespaceAware(true);
                Document reply = factory.newDocumentBuilder().parse(in);
                NodeList result = reply.getElementsByTagNameNS("*", operation + "Result");
                // Only the first match is read. getTextContent joins the text of all nested
                // elements, and a reply without the element yields "".
                return result.getLength() == 0 ? "" : result.item(0).getTextContent();
            } finally {
                // Runs even when parsing throws. The exception then reaches the outer catch after
                // the stream is closed.
                in.close();
                connection.disconnect();
            }
        } catch (Exception ex) {
            // Catches every exception type, from a bad URL to a parse error, as its toString.
            return ex.toString();
        }
    }

    public String ChangePassword(String UserName, String Password) {
        return call("ChangePassword", "UserName", UserName, "Password", Password);
    }

    /**
     * Twenty values, written in this order. Photo1 to Photo5 go into the same slots the forms
     * fill.
     */
    public String Complaint_Insert_Image(String ComplaintId, String BranchId, String Dept_Id, String Issue_Type, String Description, String UserIdNew, String Assigned_To, String EstCompDate, String EstCompTime, String ZoneId, String RaisedBy, String SMS, String Email, String IssueDetails, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId) {
        return call("Complaint_Insert_Image", "ComplaintId", ComplaintId, "BranchId", BranchId, "Dept_Id", Dept_Id, "Issue_Type", Issue_Type, "Description", Description, "UserIdNew", UserIdNew, "Assigned_To", Assigned_To, "EstCompDate", EstCompDate, "EstCompTime", EstCompTime, "ZoneId", ZoneId, "RaisedBy", RaisedBy, "SMS", SMS, "Email", Email, "IssueDetails", IssueDetails, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId);
    }

    public String Complaint_feedback(String ComplaintId, String Rating, String Remark) {
        return call("Complaint_feedback", "ComplaintId", ComplaintId, "Rating", Rating, "Remark", Remark);
    }

    public String DieselReadings_Insert(String date, String ReadingId, String MeterId, String Reading, String NewStockReading, String TotalLimit, String UserId) {
        return call("DieselReadings_Insert", "date", date, "ReadingId", ReadingId, "MeterId", MeterId, "Reading", Reading, "NewStockReading", NewStockReading, "TotalLimit", TotalLimit, "UserId", UserId);
    }

    public String EmailandMobile_Get(String User_Id, String Type1) {
        return call("EmailandMobile_Get", "User_Id", User_Id, "Type1", Type1);
    }

    public String EngComplaints_InsertWithoutQR(String ComplaintId, String EquipmentStringId, String BlockId, String SiteId1, String Description, String CreatedBy, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId) {
        return call("EngComplaints_InsertWithoutQR", "ComplaintId", ComplaintId, "EquipmentStringId", EquipmentStringId, "BlockId", BlockId, "SiteId1", SiteId1, "Description", Description, "CreatedBy", CreatedBy, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId);
    }

    public String EngiComplaints_GetNew(String BranchId, String Status, String UserIdNew) {
        return call("EngiComplaints_GetNew", "BranchId", BranchId, "Status", Status, "UserIdNew", UserIdNew);
    }

    public String EngiComplaints_UpdateStatus(String ComplaintId, String Description, String Status, String UserIdNew, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId) {
        return call("EngiComplaints_UpdateStatus", "ComplaintId", ComplaintId, "Description", Description, "Status", Status, "UserIdNew", UserIdNew, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId);
    }

    /**
     * With no pairs, the operation element goes out with no children.
     */
    public String FillDepartment() {
        return call("FillDepartment");
    }

    /**
     * MethodName goes as an ordinary parameter, apart from the operation name used in the envelope
     * and the SOAPAction.
     */
    public String FillEquipmentWithCode(String BlockId, String Group_Id, String MethodName) {
        return call("FillEquipmentWithCode", "BlockId", BlockId, "Group_Id", Group_Id, "MethodName", MethodName);
    }

    public String FillGroups(String HigherId, String SiteId1, String MethodName) {
        return call("FillGroups", "HigherId", HigherId, "SiteId1", SiteId1, "MethodName", MethodName);
    }

    /**
     * The int is written with String.valueOf, so 7 becomes <BranchIdi>7</BranchIdi>.
     */
    public String FillMeters(int BranchIdi) {
        return call("FillMeters", "BranchIdi", BranchIdi);
    }

    public String FillZonesGroup_FloorWise(String FloorId1, String MethodName) {
        return call("FillZonesGroup_FloorWise", "FloorId1", FloorId1, "MethodName", MethodName);
    }

    public String FillZones_ZoneGroupWise(String FloorID, String GroupId, String MethodName) {
        return call("FillZones_ZoneGroupWise", "FloorID", FloorID, "GroupId", GroupId, "MethodName", MethodName);
    }

    public String GetHKPPMChecklist(String EquipmentId, int ScheduleId) {
        return call("GetHKPPMChecklist", "EquipmentId", EquipmentId, "ScheduleId", ScheduleId);
    }

    /**
     * ints and Strings mix freely, since call turns each value into text.
     */
    public String GetMonthHKPPM(int FloorId, int Site_Id, int Month_Id, int Year_Id, int Status_Id, String GrpID, String UserId) {
        return call("GetMonthHKPPM", "FloorId", FloorId, "Site_Id", Site_Id, "Month_Id", Month_Id, "Year_Id", Year_Id, "Status_Id", Status_Id, "GrpID", GrpID, "UserId", UserId);
    }

    public String GetNotificationStatus(String UserIdNew) {
        return call("GetNotificationStatus", "UserIdNew", UserIdNew);
    }

    public String GetPPMCkeckList(int ScheduleId) {
        return call("GetPPMCkeckList", "ScheduleId", ScheduleId);
    }

    public String GetPPMDaily(int FloorId, int Site_Id, String To_Date, int Status_Id, String GrpID, String UserId) {
        return call("GetPPMDaily", "FloorId", FloorId, "Site_Id", Site_Id, "To_Date", To_Date, "Status_Id", Status_Id, "GrpID", GrpID, "UserId", UserId);
    }

    public String GetPPMMonthly(int Site_Id, int Month_Id, int Year_Id, int Status_Id, int UserId1) {
        return call("GetPPMMonthly", "Site_Id", Site_Id, "Month_Id", Month_Id, "Year_Id", Year_Id, "Status_Id", Status_Id, "UserId1", UserId1);
    }

    public String GetSchedules(int EquipmentId_d) {
        return call("GetSchedules", "EquipmentId_d", EquipmentId_d);
    }

    public String GetTPMCkeckList(int ScheduleId) {
        return call("GetTPMCkeckList", "ScheduleId", ScheduleId);
    }

    public String GetTPMDaily(int FloorId, int Site_Id, String To_Date, int Status_Id, String UserId) {
        return call("GetTPMDaily", "FloorId", FloorId, "Site_Id", Site_Id, "To_Date", To_Date, "Status_Id", Status_Id, "UserId", UserId);
    }

    public String GetTPMMonthly(int Site_Id, int Month_Id, int Year_Id, int Status_Id, int FloorId, String UserId) {
        return call("GetTPMMonthly", "Site_Id", Site_Id, "Month_Id", Month_Id, "Year_Id", Year_Id, "Status_Id", Status_Id, "FloorId", FloorId, "UserId", UserId);
    }

    public String GetUPINDetails(String ZoneId, String MethodName) {
        return call("GetUPINDetails", "ZoneId", ZoneId, "MethodName", MethodName);
    }

    /**
     * A null Long is sent as an empty ComplaintIdNew element.
     */
    public String Get_EngiComplaintData(Long ComplaintIdNew, String MethodName) {
        return call("Get_EngiComplaintData", "ComplaintIdNew", ComplaintIdNew, "MethodName", MethodName);
    }

    public String Get_LoginDetails(String UserName, String MobileNo, String MethodName) {
        return call("Get_LoginDetails", "UserName", UserName, "MobileNo", MobileNo, "MethodName", MethodName);
    }

    public String HK_PPM_CheckList_Insert(String CId, String CheckListId, String Remark, String CheckValue, String PpmId) {
        return call("HK_PPM_CheckList_Insert", "CId", CId, "CheckListId", CheckListId, "Remark", Remark, "CheckValue", CheckValue, "PpmId", PpmId);
    }

    public String HK_PPM_Insert(String PPMId, String EquipId, String CreatedBy, String ScheduleId_d) {
        return call("HK_PPM_Insert", "PPMId", PPMId, "EquipId", EquipId, "CreatedBy", CreatedBy, "ScheduleId_d", ScheduleId_d);
    }

    /**
     * Twelve values, sent in the order of the parameters.
     */
    public String Insert_PPMCheckList(String chkId, String schId, String equipId, String clId, String cname, String done, String remarks, String statusId, String CreatedBye, String cdate, String ctime, String staffid) {
        return call("Insert_PPMCheckList", "chkId", chkId, "schId", schId, "equipId", equipId, "clId", clId, "cname", cname, "done", done, "remarks", remarks, "statusId", statusId, "CreatedBye", CreatedBye, "cdate", cdate, "ctime", ctime, "staffid", staffid);
    }

    /**
     * Id is an int, and the other five are passed as text.
     */
    public String Insert_PPMSignature(int Id, String SiteIde, String CreatedBye, String CreatedDatee, String Signe, String equipId) {
        return call("Insert_PPMSignature", "Id", Id, "SiteIde", SiteIde, "CreatedBye", CreatedBye, "CreatedDatee", CreatedDatee, "Signe", Signe, "equipId", equipId);
    }

    public String Insert_TPMCheckList(String chkId, String schId, String equipId, String clId, String cname, String done, String remarks, String statusId, String CreatedBye, String cdate, String ctime, String staffid) {
        return call("Insert_TPMCheckList", "chkId", chkId, "schId", schId, "equipId", equipId, "clId", clId, "cname", cname, "done", done, "remarks", remarks, "statusId", statusId, "CreatedBye", CreatedBye, "cdate", cdate, "ctime", ctime, "staffid", staffid);
    }

    public String Insert_TPMSignature(int Id, String SiteIde, String CreatedBye, String CreatedDatee, String Signe, String equipId) {
        return call("Insert_TPMSignature", "Id", Id, "SiteIde", SiteIde, "CreatedBye", CreatedBye, "CreatedDatee", CreatedDatee, "Signe", Signe, "equipId", equipId);
    }

    public String LocationChecklist_Get(String LocId) {
        return call("LocationChecklist_Get", "LocId", LocId);
    }

    public String LocationChecklist_Save(String LCId, String LocId, String CheckId, String Checklist, String StatusId, String Remark, String UserId) {
        return call("LocationChecklist_Save", "LCId", LCId, "LocId", LocId, "CheckId", CheckId, "Checklist", Checklist, "StatusId", StatusId, "Remark", Remark, "UserId", UserId);
    }

    public String TFMComplaints_Details(Long ComplaintIdNew, String MethodName) {
        return call("TFMComplaints_Details", "ComplaintIdNew", ComplaintIdNew, "MethodName", MethodName);
    }

    /**
     * BId and User_Id are written as digits, with no quoting or formatting.
     */
    public String TFMComplaints_GetNew(int BId, String Status, Long User_Id) {
        return call("TFMComplaints_GetNew", "BId", BId, "Status", Status, "User_Id", User_Id);
    }

    public String TFMComplaints_InsertNew(String ComplaintId, String BranchId, String IssueType, String Description, String Email, String DeptId, Long User_Id, String MethodName, String EmpId, String Dated, String IncTime) {
        return call("TFMComplaints_InsertNew", "ComplaintId", ComplaintId, "BranchId", BranchId, "IssueType", IssueType, "Description", Description, "Email", Email, "DeptId", DeptId, "User_Id", User_Id, "MethodName", MethodName, "EmpId", EmpId, "Dated", Dated, "IncTime", IncTime);
    }

    /**
     * A null User_Id gives an empty element, the same as a null String.
     */
    public String User_InsertNew(Long User_Id, String Mobile_up, String Email_up) {
        return call("User_InsertNew", "User_Id", User_Id, "Mobile_up", Mobile_up, "Email_up", Email_up);
    }

    public String Work_Permit_Details(String UserId) {
        return call("Work_Permit_Details", "UserId", UserId);
    }

    public String Work_Permit_Details_Approval(String Idd, String WPId, String StatusId, String Comment, String UserId) {
        return call("Work_Permit_Details_Approval", "Idd", Idd, "WPId", WPId, "StatusId", StatusId, "Comment", Comment, "UserId", UserId);
    }

    public String Work_Permit_Details_GetData(String WPId) {
        return call("Work_Permit_Details_GetData", "WPId", WPId);
    }

    /**
     * Twenty-six values: team names 1 to 10, then images 1 to 5, in this exact order.
     */
    public String Work_Permit_Details_Insert(String WPId, String SiteIdd, String WorkingType, String StartDate, String EndDate, String WLocation, String CompanyName, String TeamName1, String TeamName2, String TeamName3, String TeamName4, String TeamName5, String TeamName6, String TeamName7, String TeamName8, String TeamName9, String TeamName10, String Image1, String Image2, String Image3, String Image4, String Image5, String WDetails, String Requirement, String StatusId, String UserId) {
        return call("Work_Permit_Details_Insert", "WPId", WPId, "SiteIdd", SiteIdd, "WorkingType", WorkingType, "StartDate", StartDate, "EndDate", EndDate, "WLocation", WLocation, "CompanyName", CompanyName, "TeamName1", TeamName1, "TeamName2", TeamName2, "TeamName3", TeamName3, "TeamName4", TeamName4, "TeamName5", TeamName5, "TeamName6", TeamName6, "TeamName7", TeamName7, "TeamName8", TeamName8, "TeamName9", TeamName9, "TeamName10", TeamName10, "Image1", Image1, "Image2", Image2, "Image3", Image3, "Image4", Image4, "Image5", Image5, "WDetails", WDetails, "Requirement", Requirement, "StatusId", StatusId, "UserId", UserId);
    }
}
