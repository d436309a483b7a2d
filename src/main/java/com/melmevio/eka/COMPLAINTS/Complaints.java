/*
 * Plain value object for one complaint row shown by the two list adapters. Its four constructors
 * each fill a different subset of fields; anything not passed stays null, and rating stays 0. The
 * adapters call getCompnum, getAssign, getStatus and others directly, so the constructor used
 * decides which getters return null. That matters to getView and filter, which call methods on
 * those strings.
 */
package com.melmevio.eka.COMPLAINTS;

public class Complaints {

    String status;

    String compnum;

    int rating;

    String complaintId, description, Assign, Locations, Issue, compdate, comptime, tdate;

    public Complaints(String Id, String num, String status, String desc, String assign, String issue, String cLocation) {
        this.complaintId = Id;
        this.compnum = num;
        this.status = status;
        this.description = desc;
        this.Assign = assign;
        this.Issue = issue;
        this.Locations = cLocation;
    }

    /**
     * Same as the seven-argument form plus compdate and comptime. compdate is what both adapters
     * show in the due date field.
     */
    public Complaints(String Id, String num, String status, String desc, String assign,
               String issue, String cLocation, String date, String time) {
        this.complaintId = Id;
        this.compnum = num;
        this.status = status;
        this.description = desc;
        this.Assign = assign;
        this.Issue = issue;
        this.Locations = cLocation;
        this.compdate = date;
        this.comptime = time;
    }

    /**
     * Fills only id, number, status and tdate. description, Assign, Issue, Locations and compdate
     * all stay null.
     */
    public Complaints(String Id, String num, String status, String date) {
        this.complaintId = Id;
        this.compnum = num;
        this.status = status;
        this.tdate = date;
    }

    /**
     * The only constructor that sets rating. DisplayAdapterComplaints hides the rating bar when
     * rating is 0, the value the other three constructors leave. Issue stays null here.
     */
    public Complaints(String Id, String num, String status, String desc, int rating, String Assign, String Location) {
        this.complaintId = Id;
        this.compnum = num;
        this.status = status;
        this.rating = rating;
        this.description = desc;
        this.Assign = Assign;
        this.Locations = Location;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getCompnum() {
        return compnum;
    }

    public void setCompnum(String compnum) {
        this.compnum = compnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }


    public String getAssign() {
        return Assign;
    }

    public String getIssue() {
        return Issue;
    }

    public String getLocation() {
        return Locations;
    }

    /**
     * tdate is set only by the four-argument constructor; compdate and comptime are set only by
     * the nine-argument one.
     */
    public String getTdate() {
        return tdate;
    }

    public String getCompdate() {
        return compdate;
    }

    public String getComptime() {
        return comptime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
