package com.melmevio.eka.COMPLAINTS_Engi;

import com.melmevio.eka.COMPLAINTS.Complaint_Details_Update;

/**
 * An engineering request opened from the list: the facility complaint's update screen with the
 * engineering requests. Its ComplaintDetailsResult and CompImgResult are the ones it inherits.
 */
public class Complaint_Details_UpdateEngi extends Complaint_Details_Update {
    {
        detailsStr = "Get_EngiComplaintData";
        detailsMethod = "Get_EngiComplaintData";
        imageStr = "EngiComplaints_GetImage";
        updateStr = "EngiComplaints_UpdateStatus";
        listClass = Pending_Engi_Complaints.class;
    }
}
