/*
 * Holds one complaint record; four constructors fill different subsets of the fields, and getters
 * read them back.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

public class Complaints {
    int rating;
    /**
     * Fields a constructor does not set stay null, and rating stays 0 unless the rating
     * constructor or setRating sets it.
     */
    String complaintId, compnum, status, Assign, Issue, Locations, description, tdate, compdate, comptime;

    /**
     * Sets no dates, so getTdate, getCompdate and getComptime return null for objects built here.
     */
    public Complaints(String complaintId, String compnum, String status, String description, String Assign, String Issue, String Locations) {
        this.complaintId = complaintId;
        this.compnum = compnum;
        this.status = status;
        this.description = description;
        this.Assign = Assign;
        this.Issue = Issue;
        this.Locations = Locations;
    }

    /**
     * Only this constructor sets compdate and comptime.
     */
    public Complaints(String complaintId, String compnum, String status, String description, String Assign, String Issue, String Locations, String compdate, String comptime) {
        this.complaintId = complaintId;
        this.compnum = compnum;
        this.status = status;
        this.description = description;
        this.Assign = Assign;
        this.Issue = Issue;
        this.Locations = Locations;
        this.compdate = compdate;
        this.comptime = comptime;
    }

    /**
     * Sets only id, number, status and tdate, so getDescription, getAssign, getIssue and
     * getLocation return null.
     */
    public Complaints(String complaintId, String compnum, String status, String tdate){
        this.complaintId = complaintId;
        this.compnum = compnum;
        this.status = status;
        this.tdate = tdate;
    }

    /**
     * The Location argument fills the Locations field read by getLocation, while Issue stays null.
     */
    public Complaints(String complaintId, String compnum, String status, String description, int rating, String Assign, String Location) {
        this.complaintId = complaintId;
        this.compnum = compnum;
        this.status = status;
        this.rating = rating;
        this.description = description;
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

    /**
     * Assign, Issue and the date fields have getters but no setters, so only a constructor can set
     * them.
     */
    public String getAssign() { return Assign; }

    public String getIssue() { return Issue; }

    public String getLocation(){return Locations;}

    public String getTdate() { return tdate; }

    public String getCompdate() { return compdate; }

    public String getComptime() { return comptime; }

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
