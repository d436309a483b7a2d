/*
 * Holds one work-permit row as twenty-one strings, set through the constructor and readable or
 * replaceable one by one through the getters and setters. The list screen builds one per element
 * of the parsed JSON array. The adapter shows three of the fields per row and filters on
 * PermitSeries. A tapped row hands most of its fields on as intent extras. Nothing is parsed or
 * checked here, so dates, status and comment stay as whatever text the caller passed.
 */
package com.melmevio.eka.WP;

/**
 * The fields are package-private, so code in this package can also read and write them without the
 * accessors. There is no equals or hashCode, so two rows with the same values are still different
 * objects to lists and adapters.
 */
public class ComplaintsWP {
    /**
     * Passed on as the WPId extra when a row is opened; the adapter neither shows nor filters on
     * it.
     */
    String WPId;
    /**
     * Shown as the row title, and the only field the adapter's text filter matches, by
     * case-insensitive substring.
     */
    String PermitSeries;
    String WorkingType;
    /**
     * Dates are kept as raw text; nothing here orders, parses or compares them.
     */
    String StartDate;
    String EndDate;
    /**
     * Shown as the row's second line.
     */
    String WLocation;
    String CompanyName;
    /**
     * Ten numbered team slots rather than a list; the fragment fills all ten from same-named JSON
     * keys but forwards only TeamName1 when a row is opened.
     */
    String TeamName1;
    String TeamName2;
    String TeamName3;
    String TeamName4;
    String TeamName5;
    String TeamName6;
    String TeamName7;
    String TeamName8;
    String TeamName9;
    String TeamName10;
    String WDetails;
    String Requirement;
    /**
     * Shown as the row's third line.
     */
    String Status;
    /**
     * The fragment compares this with the text "null" to decide whether a tapped row opens the
     * approver screen or a Done dialog.
     */
    String Comment;

    /**
     * Argument order is the field order above. With twenty-one String parameters a swapped pair
     * still compiles, so every caller must list the values in exactly this order.
     */
    public ComplaintsWP( String WPId, String PermitSeries, String WorkingType, String StartDate, String EndDate, String WLocation, String CompanyName, String TeamName1, String TeamName2 ,String TeamName3, String TeamName4, String TeamName5, String TeamName6, String TeamName7, String TeamName8, String TeamName9, String TeamName10, String WDetails, String Requirement, String Status, String Comment)
    {
        this.WPId=WPId;
        this.PermitSeries=PermitSeries;
        this.WorkingType=WorkingType;
        this.StartDate=StartDate;
        this.EndDate=EndDate;
        this.WLocation=WLocation;
        this.CompanyName=CompanyName;
        this.TeamName1=TeamName1;
        this.TeamName2=TeamName2;
        this.TeamName3=TeamName3;
        this.TeamName4=TeamName4;
        this.TeamName5=TeamName5;
        this.TeamName6=TeamName6;
        this.TeamName7=TeamName7;
        this.TeamName8=TeamName8;
        this.TeamName9=TeamName9;
        this.TeamName10=TeamName10;
        this.WDetails=WDetails;
        this.Requirement=Requirement;
        this.Status=Status;
        this.Comment=Comment;

    }

    public String getWPId() {
        return WPId;
    }

    public void setWPId(String WPId) {
        this.WPId = WPId;
    }
    public String getPermitSeries() {
        return PermitSeries;
    }

    public void setPermitSeries(String PermitSeries) {
        this.PermitSeries = PermitSeries;
    }

    public String getWorkingType() {
        return WorkingType;
    }

    public void setWorkingType(String WorkingType) {
        this.WorkingType = WorkingType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getWLocation() {
        return WLocation;
    }

    public void setWLocation(String WLocation) {
        this.WLocation = WLocation;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }
    public String getTeamName1() {
        return TeamName1;
    }

    public void setTeamName1(String TeamName1) {
        this.TeamName1 = TeamName1;
    }

    public String getTeamName2() {
        return TeamName2;
    }

    public void setTeamName2(String TeamName2) {
        this.TeamName2 = TeamName2;
    }
    public String getTeamName3() {
        return TeamName3;
    }

    public void setTeamName3(String TeamName3) {
        this.TeamName3 = TeamName3;
    }
    public String getTeamName4() {
        return TeamName4;
    }

    public void setTeamName4(String TeamName4) {
        this.TeamName4 = TeamName4;
    }
    public String getTeamName5() {
        return TeamName5;
    }

    public void setTeamName5(String TeamName5) {
        this.TeamName5 = TeamName5;
    }
    public String getTeamName6() {
        return TeamName6;
    }

    public void setTeamName6(String TeamName6) {
        this.TeamName6 = TeamName6;
    }
    public String getTeamName7() {
        return TeamName7;
    }

    public void setTeamName7(String TeamName7) {
        this.TeamName7 = TeamName7;
    }
    public String getTeamName8() {
        return TeamName8;
    }

    public void setTeamName8(String TeamName8) {
        this.TeamName8 = TeamName8;
    }
    public String getTeamName9() {
        return TeamName9;
    }

    public void setTeamName9(String TeamName9) {
        this.TeamName9 = TeamName9;
    }
    public String getTeamName10() {
        return TeamName10;
    }

    public void setTeamName10(String TeamName10) {
        this.TeamName10 = TeamName10;
    }
    public String getWDetails() {
        return WDetails;
    }

    public void setWDetails(String WDetails) {
        this.WDetails = WDetails;
    }
    public String getRequirement() {
        return Requirement;
    }

    public void setRequirement(String Requirement) {
        this.Requirement = Requirement;
    }
    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }
}
