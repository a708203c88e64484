/*
 * Pairs an integer status code with an optional message; the code starts at 0 and the message at
 * null until a caller sets them.
 */
package com.galredex.model;

public class ApiResult {

	private int statusCode;
	private String message = null;
	
	/**
	 * @return the statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}
	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	public void setMessage(String message){
		this.message = message;
	}
	
	public String getMessage(){
		return message;
	}
}
