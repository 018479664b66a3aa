/*
 * Holds one property listing as plain string fields plus a list of media strings, with getters,
 * setters and Parcelable support so a listing can be passed between Android components. Numeric
 * values such as price, beds, baths and square feet are kept as text and are never parsed here, so
 * callers show or convert them as they need. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order. That order differs from the order the fields are declared
 * in; status, for example, is declared first but written last. The no-argument constructor leaves
 * every field null until setters fill it.
 */
package com.velnonia.realestate.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Property implements Parcelable {

    /**
     * Declared first but written and read last in the parcel; the parcel order, not this
     * declaration order, is what must match.
     */
    private String status;

    /**
     * Kept as text; FeaturedListAdapter shows it unchanged, so any currency or thousands
     * formatting must already be in the string.
     */
    private String basic_price;

    private String basic_address;

    /**
     * Beds, baths and square feet are strings, so a value such as "3" or "2.5" is stored and shown
     * exactly as given.
     */
    private String basic_beds;

    private String basic_baths;

    private String basic_sqrFt;

    private String basic_days;

    private String agent_name;

    private String agent_agentRemarks;

    private String agent_mikesComments;

    private String important_propertyStatus;

    private String important_neighborhood;

    private String important_complex;

    private String important_propertyType;

    private String important_yearBuilt;

    private String important_hoaDues;

    private String important_lotSize;

    /**
     * FeaturedListAdapter passes this value as the "id" extra when it opens the detail screen.
     */
    private String important_mlsNumber;

    private String features_interior_Stories;

    private String features_interior_coolingSystem;

    private String features_exterior_view;

    private String features_exterior_pool;

    private String features_exterior_parking;

    private String features_exterior_roof;

    private String listingAgent_listingAgent;

    private String listingAgent_listingOfficeName;

    private String basic_parking;

    /**
     * FeaturedSliderFragmentAdapter uses this as each slide's page title.
     */
    private String city;

    /**
     * May be null; a null list is written to the parcel as null and read back as null, not as an
     * empty list.
     */
    private List<String> media;

    /**
     * FeaturedListAdapter passes this string to Picasso as the image to load.
     */
    private String image;

    /**
     * Stored as a string rather than a boolean, so callers compare text to decide whether a
     * listing is a favorite.
     */
    private String favorite;

    /**
     * Creates an empty listing with every field null, to be filled through the setters.
     */
    public Property() {
    }


    public String getBasic_address() {
        return basic_address;
    }


    public void setBasic_address(String basic_address) {
        this.basic_address = basic_address;
    }

    public String getBasic_beds() {
        return basic_beds;
    }

    public void setBasic_beds(String basic_beds) {
        this.basic_beds = basic_beds;
    }

    public String getBasic_baths() {
        return basic_baths;
    }

    public void setBasic_baths(String basic_baths) {
        this.basic_baths = basic_baths;
    }

    public String getBasic_sqrFt() {
        return basic_sqrFt;
    }

    public void setBasic_sqrFt(String basic_sqrFt) {
        this.basic_sqrFt = basic_sqrFt;
    }

    public String getBasic_days() {
        return basic_days;
    }

    public void setBasic_days(String basic_days) {
        this.basic_days = basic_days;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getAgent_agentRemarks() {
        return agent_agentRemarks;
    }

    public void setAgent_agentRemarks(String agent_agentRemarks) {
        this.agent_agentRemarks = agent_agentRemarks;
    }

    public String getAgent_mikesComments() {
        return agent_mikesComments;
    }

    public void setAgent_mikesComments(String agent_mikesComments) {
        this.agent_mikesComments = agent_mikesComments;
    }

    public String getImportant_propertyStatus() {
        return important_propertyStatus;
    }

    public void setImportant_propertyStatus(String important_propertyStatus) {
        this.important_propertyStatus = important_propertyStatus;
    }

    public String getImportant_neighborhood() {
        return important_neighborhood;
    }

    public void setImportant_neighborhood(String important_neighborhood) {
        this.important_neighborhood = important_neighborhood;
    }

    public String getImportant_complex() {
        return important_complex;
    }

    public void setImportant_complex(String important_complex) {
        this.important_complex = important_complex;
    }

    public String getImportant_yearBuilt() {
        return important_yearBuilt;
    }

    public void setImportant_yearBuilt(String important_yearBuilt) {
        this.important_yearBuilt = important_yearBuilt;
    }

    public String getImportant_hoaDues() {
        return important_hoaDues;
    }

    public void setImportant_hoaDues(String important_hoaDues) {
        this.important_hoaDues = important_hoaDues;
    }

    public String getImportant_lotSize() {
        return important_lotSize;
    }

    public void setImportant_lotSize(String important_lotSize) {
        this.important_lotSize = important_lotSize;
    }

    public String getImportant_mlsNumber() {
        return important_mlsNumber;
    }

    public void setImportant_mlsNumber(String important_mlsNumber) {
        this.important_mlsNumber = important_mlsNumber;
    }

    public String getFeatures_interior_Stories() {
        return features_interior_Stories;
    }

    public void setFeatures_interior_Stories(String features_interior_Stories) {
        this.features_interior_Stories = features_interior_Stories;
    }

    public String getFeatures_interior_coolingSystem() {
        return features_interior_coolingSystem;
    }

    public void setFeatures_interior_coolingSystem(String features_interior_coolingSystem) {
        this.features_interior_coolingSystem = features_interior_coolingSystem;
    }

    public String getFeatures_exterior_view() {
        return features_exterior_view;
    }

    public void setFeatures_exterior_view(String features_exterior_view) {
        this.features_exterior_view = features_exterior_view;
    }

    public String getFeatures_exterior_pool() {
        return features_exterior_pool;
    }

    public void setFeatures_exterior_pool(String features_exterior_pool) {
        this.features_exterior_pool = features_exterior_pool;
    }

    public String getFeatures_exterior_parking() {
        return features_exterior_parking;
    }

    public void setFeatures_exterior_parking(String features_exterior_parking) {
        this.features_exterior_parking = features_exterior_parking;
    }

    public String getFeatures_exterior_roof() {
        return features_exterior_roof;
    }

    public void setFeatures_exterior_roof(String features_exterior_roof) {
        this.features_exterior_roof = features_exterior_roof;
    }

    public String getListingAgent_listingAgent() {
        return listingAgent_listingAgent;
    }

    public void setListingAgent_listingAgent(String listingAgent_listingAgent) {
        this.listingAgent_listingAgent = listingAgent_listingAgent;
    }

    public String getListingAgent_listingOfficeName() {
        return listingAgent_listingOfficeName;
    }

    public void setListingAgent_listingOfficeName(String listingAgent_listingOfficeName) {
        this.listingAgent_listingOfficeName = listingAgent_listingOfficeName;
    }

    public String getBasic_price() {
        return basic_price;
    }

    public void setBasic_price(String basic_price) {
        this.basic_price = basic_price;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public List<String> getMedia() {
        return media;
    }

    /**
     * Keeps the caller's list reference; later changes to that list change this listing's media.
     */
    public void setMedia(List<String> media) {
        this.media = media;
    }


    public String getImportant_propertyType() {
        return important_propertyType;
    }

    public void setImportant_propertyType(String important_propertyType) {
        this.important_propertyType = important_propertyType;
    }

    public String getBasic_parking() {
        return basic_parking;
    }

    public void setBasic_parking(String basic_parking) {
        this.basic_parking = basic_parking;
    }

    /**
     * The parcel holds only strings and a string list, with no file descriptors, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract with the Parcel constructor; a new field must be
     * written and read at the same position in both, or every field after it reads the wrong
     * value. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.basic_price);
        dest.writeString(this.basic_address);
        dest.writeString(this.basic_beds);
        dest.writeString(this.basic_baths);
        dest.writeString(this.basic_sqrFt);
        dest.writeString(this.basic_days);
        dest.writeString(this.agent_name);
        dest.writeString(this.agent_agentRemarks);
        dest.writeString(this.agent_mikesComments);
        dest.writeString(this.important_propertyStatus);
        dest.writeString(this.important_neighborhood);
        dest.writeString(this.important_complex);
        dest.writeString(this.important_propertyType);
        dest.writeString(this.important_yearBuilt);
        dest.writeString(this.important_hoaDues);
        dest.writeString(this.important_lotSize);
        dest.writeString(this.important_mlsNumber);
        dest.writeString(this.features_interior_Stories);
        dest.writeString(this.features_interior_coolingSystem);
        dest.writeString(this.features_exterior_view);
        dest.writeString(this.features_exterior_pool);
        dest.writeString(this.features_exterior_parking);
        dest.writeString(this.features_exterior_roof);
        dest.writeString(this.listingAgent_listingAgent);
        dest.writeString(this.listingAgent_listingOfficeName);
        dest.writeString(this.basic_parking);
        dest.writeString(this.city);
        // Writes the list's size and then each string; the matching read is createStringArrayList
        // in the Parcel constructor.
        dest.writeStringList(this.media);
        dest.writeString(this.image);
        dest.writeString(this.favorite);
        // Written last to match the last read in the Parcel constructor, even though status is
        // declared first.
        dest.writeString(this.status);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping two lines would swap
     * those two values in every rebuilt listing.
     */
    protected Property(Parcel in) {
        this.basic_price = in.readString();
        this.basic_address = in.readString();
        this.basic_beds = in.readString();
        this.basic_baths = in.readString();
        this.basic_sqrFt = in.readString();
        this.basic_days = in.readString();
        this.agent_name = in.readString();
        this.agent_agentRemarks = in.readString();
        this.agent_mikesComments = in.readString();
        this.important_propertyStatus = in.readString();
        this.important_neighborhood = in.readString();
        this.important_complex = in.readString();
        this.important_propertyType = in.readString();
        this.important_yearBuilt = in.readString();
        this.important_hoaDues = in.readString();
        this.important_lotSize = in.readString();
        this.important_mlsNumber = in.readString();
        this.features_interior_Stories = in.readString();
        this.features_interior_coolingSystem = in.readString();
        this.features_exterior_view = in.readString();
        this.features_exterior_pool = in.readString();
        this.features_exterior_parking = in.readString();
        this.features_exterior_roof = in.readString();
        this.listingAgent_listingAgent = in.readString();
        this.listingAgent_listingOfficeName = in.readString();
        this.basic_parking = in.readString();
        this.city = in.readString();
        // Builds a new ArrayList from the count and strings that writeStringList wrote, or null if
        // a null list was written.
        this.media = in.createStringArrayList();
        this.image = in.readString();
        this.favorite = in.readString();
        this.status = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild Property objects
     * from a parcel.
     */
    public static final Parcelable.Creator<Property> CREATOR = new Parcelable.Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel source) {
            return new Property(source);
        }

        @Override
        public Property[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the platform to
            // fill with rebuilt listings.
            return new Property[size];
        }
    };

    /**
     * Returns the raw favorite string, which is null when it was never set.
     */
    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns the raw status string, which is null when it was never set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
