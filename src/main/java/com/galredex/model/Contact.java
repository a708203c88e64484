/*
 * Holds a street, city, zip code and phone; only the phone and zip code can be read back, while
 * the street and city have setters only.
 */
package com.galredex.model;

public class Contact {
    private String street;
    private String city;
    private String zipCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Declared below its accessors; where a field is declared does not change behaviour.
     */
    private String phone;

    public String getZipCode() {
        return zipCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
