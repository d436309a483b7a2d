/*
 * Plain data holder for a work record: ids, assignee, description, remark, schedule, location and
 * an optional image. Callers fill it through one of several constructors and read it back through
 * getters. Each constructor fills a different subset of fields, so which getters return real
 * values depends on how the object was built. No method validates or converts its input.
 */
package com.melmevio.eka.PPM;

public class PPMitems {
    /**
     * Fields are package-private, so code in this package can read or assign them without the
     * accessors. Fields a constructor does not set stay at 0 or null.
     */
    int id, equipid,staffId,compid,schId;
    String assignee,descp,rmrk,schdate,schname,imgname;
    String block,floor,zone,series,StartDtTime;
    int imgsize,imgid;
    byte[] img;

    public PPMitems() {
    }

    /**
     * Minimal assignment record that sets only id, equipid, staffId and assignee; descp, rmrk, the
     * schedule fields and the location fields stay null.
     */
    public PPMitems(int id, int equipid, int staffId, String assignee) {
        this.id = id;
        this.equipid = equipid;
        this.staffId = staffId;
        this.assignee = assignee;
    }

    /**
     * Image-only record. imgsize is not set here and stays 0 until setImgsize is called; the byte
     * array is stored by reference.
     */
    public PPMitems( String imgname, byte[] img, int imgid) {
        this.imgname = imgname;

        this.img = img;
        this.imgid = imgid;
    }

    /**
     * The name, status and date parameters land in descp, rmrk and schdate, which getDesc, getRmrk
     * and getSchDate return. schId and schname stay unset.
     */
    public PPMitems(int id, int equipid, int compid, String name, String status, String date, String assignee,
                    int staffid, String block, String floor, String zone, String series) {
        this.id = id;
        this.equipid = equipid;
        this.compid = compid;
        this.descp = name;
        this.rmrk = status;
        this.schdate = date;
        this.assignee = assignee;
        this.staffId = staffid;
        this.block = block;
        this.floor = floor;
        this.zone = zone;
        this.series = series;
    }

    /**
     * Schedule record without a location: cdate goes into schdate, while rmrk, block, floor, zone,
     * series and StartDtTime stay null.
     */
    public PPMitems( int id, int equipid, int compid, String name, int staffId, String assignee,
                     int schID, String schname, String cdate) {
        this.id = id;
        this.equipid = equipid;
        this.compid = compid;
        this.descp = name;
        this.schId = schID;
        this.schname = schname;
        this.schdate = cdate;
        this.staffId = staffId;
        this.assignee = assignee;
    }

    /**
     * Fullest constructor: it adds schedule id and name plus StartDtTime to the list fields,
     * leaving only the image fields at their defaults.
     */
    public PPMitems(int id, int equipid, int compid, String name, String status, String date,int staffid,String assignee,
                    int schId,String schname, String block, String floor, String zone, String series,String StartDtTime) {
        this.id = id;
        this.equipid = equipid;
        this.descp = name;
        this.compid = compid;
        this.rmrk = status;
        this.schdate = date;
        this.staffId = staffid;
        this.assignee = assignee;
        this.schId=schId;
        this.schname=schname;
        this.block = block;
        this.floor = floor;
        this.zone = zone;
        this.series = series;
        this.StartDtTime=StartDtTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompid() {
        return compid;
    }


    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public int getEquipid() {
        return equipid;
    }

    public void setEquipid(int equipid) {
        this.equipid = equipid;
    }

    /**
     * Reads descp, whose setter is named setDescp, so the getter and setter names differ.
     */
    public String getDesc() {
        return descp;
    }

    public void setDescp(String desc) {
        this.descp = desc;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public String getRmrk() {
        return rmrk;
    }

    public void setRmrk(String rmrk) {
        this.rmrk = rmrk;
    }

    public String getSchDate() {
        return schdate;
    }

    public void setSchDate(String schdate) {
        this.schdate = schdate;
    }

    public int getSchId() {
        return schId;
    }

    public void setSchId(int schId) {
        this.schId = schId;
    }

    public String getSchname() {
        return schname;
    }

    public void setSchname(String schname) {
        this.schname = schname;
    }

    public String getImgname() {
        return imgname;
    }

    public void setImgname(String imgname) {
        this.imgname = imgname;
    }

    public int getImgsize() {
        return imgsize;
    }

    public void setImgsize(int imgsize) {
        this.imgsize = imgsize;
    }

    /**
     * Returns the stored array itself, so writing to the returned bytes changes this object's
     * image.
     */
    public byte[] getImg() {
        return img;
    }

    public void setImg(byte[] img) {
        this.img = img;
    }

    /**
     * Location fields and StartDtTime have only getters; after construction, only direct field
     * access within the package can change them.
     */
    public String getBlock() {
        return block;
    }

    public String getFloor() {
        return floor;
    }

    public String getZone() {
        return zone;
    }

    public String getSeries() {
        return series;
    }

    public String getStartDtTime() {
        return StartDtTime;
    }
}
