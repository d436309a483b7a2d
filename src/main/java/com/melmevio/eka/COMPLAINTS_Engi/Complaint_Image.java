/*
 * Holds one complaint image's text, title, ids and URL in private fields behind getters and
 * setters.
 */
package com.melmevio.eka.COMPLAINTS_Engi;

public class Complaint_Image {
    /**
     * Only url starts as an empty string; any other field a constructor does not set stays null,
     * or 0 for the ints.
     */
    private String img, title, compId, url = "";
    private int imgid, deviceId;

    public Complaint_Image(String img) {
        this.img = img;
    }

    public Complaint_Image(String img, String title, int imgid) {
        this.img = img;
        this.title = title;
        this.imgid = imgid;
    }

    /**
     * Here the first parameter is compId and the second img, unlike the other constructors where
     * img comes first.
     */
    public Complaint_Image(String compId, String img, String url, int deviceId) {
        this.compId = compId;
        this.img = img;
        this.url = url;
        this.deviceId = deviceId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    /**
     * getImage and setImage read and write the img field.
     */
    public String getImage() {
        return img;
    }

    public void setImage(String image) {
        this.img = image;
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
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
