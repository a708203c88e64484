/*
 * Serializable customer profile: an auth token, names, email and phone numbers, birth date and
 * postal address, all kept as strings. Order uses this same type for both the customer and the
 * billing address, so a billing address is a Customer whose address fields carry the data. Every
 * field starts null, and setters store values without trimming or validation. The last name can be
 * set but has no getter here.
 */
package com.galredex.model;

import java.io.Serializable;

public class Customer implements Serializable {
	
	
	
	private String token;
	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	/**
	 * The date of birth is a plain string; no format is parsed or enforced.
	 */
	private String dateOfBirth;
	private String street;
	private String city;
	private String state;
	private String zipCode;
	private String mobile;
	private String country;
	
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getEmail() {
		return email;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getPhone() {
		return phone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getDateOfBirth() {
		return dateOfBirth;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getStreet() {
		return street;
	}
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
	public String getCity() {
		return city;
	}
	public void setStreet(String street) {
		this.street = street;
	}

	public String getState() {
		return state;
	}

	public void setCity(String city) {
		this.city = city;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setState(String state) {
		this.state = state;
	}

    public String getMobile() {
        return mobile;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    public String getCountry() {
        return country;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

	public void setCountry(String country) {
        this.country = country;
    }
}
