/*
 * A centre entry in which every field is a String that starts null. Nothing converts latitude or
 * longitude, so a caller that needs coordinates must parse them itself and handle null or
 * malformed text.
 */
package com.dorvanex.mvc.models.fundacion;

/**
 * A dialysis centre. Latitude and longitude are kept as the text of the places file.
 */
public class Place {

    private String name;
    private String latitude;
    private String longitude;
    private String description;
    /**
     * Kept as plain text, so any spacing or prefix in the source is preserved.
     */
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
