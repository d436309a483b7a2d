/*
 * Holds one complaint image record: an image string (the ATTACHMENT column when built by
 * Complaints_DB), a title, an attachment row id, and optionally a complaint id, URL and device id.
 * Each constructor fills only its own subset of fields. Fields a constructor skips stay null or 0,
 * except url, which starts as an empty string.
 */
package com.melmevio.eka.COMPLAINTS;

public class Complaint_Image
{

    private String img, title, url = "", compId;

    private int imgid;

    private int deviceId;

    /**
     * The first argument is stored as compId and the second as the image string.
     */
    public Complaint_Image(String staffId, String int_pic, String url, int deviceId) {
        this.compId = staffId;
        this.img = int_pic;
        this.url = url;
        this.deviceId = deviceId;
    }

    public Complaint_Image(String img)
    {
        this.img = img;
    }

    /**
     * compAttId becomes imgid. Complaints_DB passes the CAId column here, so getImgid gives the
     * key that deleteCompImg expects.
     */
    public Complaint_Image(String img, String title, int compAttId)
    {
        this.img = img;
        this.title = title;
        this.imgid = compAttId;
    }

    //	getter and setter methods


    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getImage()
    {
        return img;
    }

    public void setImage(String image)
    {
        this.img = image;
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String url) {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
