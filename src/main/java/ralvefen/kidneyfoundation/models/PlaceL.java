/*
 * Holds a centre's name, coordinates, description and phone number as plain strings. Each one
 * stays null until its setter runs, and the class is Serializable so that a list of places can be
 * written as one object.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;

/**
 * A dialysis centre, stored in "placeList".
 */
public class PlaceL implements Serializable {

    private String name;
    /**
     * Coordinates are kept as text and are neither parsed nor range-checked here, so a malformed
     * value is stored unchanged.
     */
    private String latitude;
    private String longitude;
    private String description;
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
