/*
 * Each public method forwards one remote operation to the inherited call method and returns its
 * String result unchanged. The first argument is always the operation name, which matches the Java
 * method name. The remaining arguments alternate between a parameter name and its value, in the
 * same order as the Java parameters. No method here keeps any state or checks its input before
 * forwarding it.
 */
package com.melmevio.eka;

/**
 * The second client Caller holds; it reaches the same service through CallSoap's request.
 */
public class CallSoapUser extends CallSoap {

    /**
     * Passes a mix of int, String and Long values. Complaint_Id and Status_Id are primitives,
     * while User_Id goes over as the Long object it receives.
     */
    public String Close_Complaint(int Complaint_Id, String Description, String EstCompTime, String EstCompDate, String Assigned_To, int Status_Id, Long User_Id) {
        return call("Close_Complaint", "Complaint_Id", Complaint_Id, "Description", Description, "EstCompTime", EstCompTime, "EstCompDate", EstCompDate, "Assigned_To", Assigned_To, "Status_Id", Status_Id, "User_Id", User_Id);
    }

    /**
     * Sends eleven String pairs in declared order. The five photos travel as text values like the
     * other fields.
     */
    public String EngComplaints_Insert(String ComplaintId, String EquipmentId, String TypeId, String Description, String CreatedBy, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String BranchId) {
        return call("EngComplaints_Insert", "ComplaintId", ComplaintId, "EquipmentId", EquipmentId, "TypeId", TypeId, "Description", Description, "CreatedBy", CreatedBy, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "BranchId", BranchId);
    }

    public String EngiComplaints_GetImage(String ComplaintId) {
        return call("EngiComplaints_GetImage", "ComplaintId", ComplaintId);
    }

    /**
     * MethodName is an ordinary named pair in the request, separate from the operation name
     * "FillBlock".
     */
    public String FillBlock(int Site_Id, String MethodName) {
        return call("FillBlock", "Site_Id", Site_Id, "MethodName", MethodName);
    }

    public String FillEmployees(Long SiteId) {
        return call("FillEmployees", "SiteId", SiteId);
    }

    /**
     * Takes BlockId as a String, whereas FillBlock takes its Site_Id as an int.
     */
    public String FillFloor(String BlockId, String MethodName) {
        return call("FillFloor", "BlockId", BlockId, "MethodName", MethodName);
    }

    /**
     * Takes the same pairs as FillFloor but names a different operation, "FillFloor1".
     */
    public String FillFloor1(String BlockId, String MethodName) {
        return call("FillFloor1", "BlockId", BlockId, "MethodName", MethodName);
    }

    public String FillIssueTypes(String DeptId) {
        return call("FillIssueTypes", "DeptId", DeptId);
    }

    public String FillZone(String FloorID, String MethodName) {
        return call("FillZone", "FloorID", FloorID, "MethodName", MethodName);
    }

    /**
     * Sends only the operation name, with no name and value pairs.
     */
    public String Fill_Floors() {
        return call("Fill_Floors");
    }

    /**
     * Its pair names are the same as the Caller fields that DisplayActivity.InsertData sets for
     * "InsertData_Meters".
     */
    public String Insert_Meters(String Idd, String MeterName, String ReadingValue, String MtrDate, String MethodName, String MeterImg) {
        return call("Insert_Meters", "Idd", Idd, "MeterName", MeterName, "ReadingValue", ReadingValue, "MtrDate", MtrDate, "MethodName", MethodName, "MeterImg", MeterImg);
    }

    public String TFMComplaints_GetImage(String ComplaintId) {
        return call("TFMComplaints_GetImage", "ComplaintId", ComplaintId);
    }

    /**
     * Sends twelve String pairs in declared order, ending with TypeId and Signe.
     */
    public String TFMComplaints_UpdateStatus_Image(String MethodName, String ComplaintId, String Description, String Status, String UserIdNew, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId, String Signe) {
        return call("TFMComplaints_UpdateStatus_Image", "MethodName", MethodName, "ComplaintId", ComplaintId, "Description", Description, "Status", Status, "UserIdNew", UserIdNew, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId, "Signe", Signe);
    }
}
