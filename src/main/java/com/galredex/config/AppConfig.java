/*
 * Holds app-wide constants and defaults, including a shared preference key and -1 as the marker
 * for an unset ID; only the login flag has an accessor.
 */
package com.galredex.config;

public class AppConfig {
	
	public static String userDetailsKey = "user_details";
	public static int unsetId = -1;
	private String firstNameKey = "firstname";
	private String supportEmail = "contact@mail.example";

	private String supportPhone = "5550100199";
	private String productInfoKey = "product_info";
	private boolean loggedIn = false;
	private String maxItems = "10";

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
