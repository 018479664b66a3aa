/*
 * Holds one menu reply read-only: every field is a string with only a getter, so values come only
 * from the parser that reads the reply, and any key the reply lacks stays null.
 */
package com.velnonia.realestate.beans;

/**
 * The menu texts and contact details of "getfreshdata", with the device's notification status.
 */
public class Menu {

    private String about;

    private String terms;

    private String privacy;

    private String ftext;

    private String address;

    private String copyright;

    private String phone;

    private String email;

    private String DRE;

    /**
     * The underscored field name stays as it is and is exposed as getNotificationStatus; the value
     * stays text and is never turned into a boolean here.
     */
    private String notification_status;

    public String getAbout() {
        return about;
    }

    public String getTerms() {
        return terms;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getFtext() {
        return ftext;
    }

    public String getAddress() {
        return address;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getDRE() {
        return DRE;
    }

    public String getNotificationStatus() {
        return notification_status;
    }
}
