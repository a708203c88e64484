/*
 * Holds a signed-in user's ID, token and full name as strings; the ID and token start explicitly
 * null, and the full name is null by default.
 */
package com.galredex.model;

public class Session {
	
	private String userId = null;
	private String token = null;
	private String fullName;
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
}
