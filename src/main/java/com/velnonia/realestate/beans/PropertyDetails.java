/*
 * Gives read-only access to one listing reply. Scalar facts arrive as strings, numbers such as
 * price and beds included, so any formatting is left to the caller. The keyed sections use Gson's
 * LinkedTreeMap, which keeps keys in the order they were read, so they come back in reply order.
 */
package com.velnonia.realestate.beans;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

/**
 * One listing as "getpropertybymls" returns it for the detail screen.
 */
public class PropertyDetails {

    /**
     * Image addresses in reply order; null when the reply has no media key, since nothing here
     * supplies a default.
     */
    private List<String> media;

    private String address;

    private String address2;

    private String share;

    private String price;

    private String beds;

    private String baths;

    private String sqrFt;

    private String days;

    /**
     * Favourite flag kept as the server's text, so it is compared as a string rather than tested
     * as a boolean.
     */
    private String favorite;

    /**
     * Flat label-to-text map in reply order; null when absent.
     */
    private LinkedTreeMap<String, String> agentRemarks;

    /**
     * Group name, such as "Interior", to its label/value pairs.
     */
    private LinkedTreeMap<String, LinkedTreeMap<String, String>> features;

    /**
     * Important details; holds the "MLS-Number" entry.
     */
    private LinkedTreeMap<String, String> details;

    /**
     * Same flat label-to-value shape as details, also kept in reply order.
     */
    private LinkedTreeMap<String, String> listingDetails;

    public List<String> getMedia() {
        return media;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getShare() {
        return share;
    }

    public String getPrice() {
        return price;
    }

    public String getBeds() {
        return beds;
    }

    public String getBaths() {
        return baths;
    }

    public String getSqrFt() {
        return sqrFt;
    }

    public String getDays() {
        return days;
    }

    public String getFavorite() {
        return favorite;
    }

    public LinkedTreeMap<String, String> getAgentRemarks() {
        return agentRemarks;
    }

    public LinkedTreeMap<String, LinkedTreeMap<String, String>> getFeatures() {
        return features;
    }

    public LinkedTreeMap<String, String> getDetails() {
        return details;
    }

    public LinkedTreeMap<String, String> getListingDetails() {
        return listingDetails;
    }
}
